package tunein.library.widget;

/**
 * Five cells wide, no recording: rewind, play/pause, stop and fast forward.
 */
public class ExpandablePlayerControlRules5x1Free extends ExpandablePlayerControlRules4x1Free {
    @Override
    public boolean showButtonFastForward() {
        return true;
    }
}
