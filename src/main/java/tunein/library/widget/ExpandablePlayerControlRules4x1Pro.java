/*
 * Fixed answers for a four-cell widget with recording. Play/pause, stop, record and rewind return
 * true; only fast forward returns false.
 */
package tunein.library.widget;

/**
 * Four cells wide, with recording: rewind, play/pause, stop and record.
 */
public class ExpandablePlayerControlRules4x1Pro extends AbstractExpandablePlayerControlRules {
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

    /**
     * 5x1Pro extends this class and overrides only this method, to true.
     */
    @Override
    public boolean showButtonFastForward() {
        return false;
    }
}
