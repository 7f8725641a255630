package tunein.library.widget;

/**
 * Five cells wide, no recording: rewind, play/pause, stop and fast forward.
 */
public class ExpandablePlayerControlRules5x1Free extends AbstractExpandablePlayerControlRules {
    @Override
    public boolean showButtonPlayPause() {
        return true;
    }

    @Override
    public boolean showButtonStop() {
        return true;
    }

    @Override
    public boolean showButtonRecord() {
        return false;
    }

    @Override
    public boolean showButtonRewind() {
        return true;
    }

    @Override
    public boolean showButtonFastForward() {
        return true;
    }
}
