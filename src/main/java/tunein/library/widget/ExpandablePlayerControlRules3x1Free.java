/*
 * Fixed answers for a three-cell widget without recording. Only play/pause and stop return true;
 * record, rewind and fast forward return false.
 */
package tunein.library.widget;

/**
 * Three cells wide, no recording: play/pause and stop.
 */
public class ExpandablePlayerControlRules3x1Free extends AbstractExpandablePlayerControlRules {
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
        // Record is false in every Free rule set, including 5x1Free through 4x1Free.
        return false;
    }

    @Override
    public boolean showButtonRewind() {
        return false;
    }

    @Override
    public boolean showButtonFastForward() {
        return false;
    }
}
