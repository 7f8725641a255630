/*
 * Fixed answers for a four-cell widget without recording. Rewind, play/pause and stop return true;
 * record and fast forward return false.
 */
package tunein.library.widget;

/**
 * Four cells wide, no recording: rewind, play/pause and stop.
 */
public class ExpandablePlayerControlRules4x1Free extends AbstractExpandablePlayerControlRules {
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

    /**
     * 5x1Free extends this class and overrides only this method, to true.
     */
    @Override
    public boolean showButtonFastForward() {
        return false;
    }
}
