package tunein.library.widget;

/**
 * Five cells wide, with recording: every button.
 */
public class ExpandablePlayerControlRules5x1Pro extends AbstractExpandablePlayerControlRules {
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
        return true;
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
