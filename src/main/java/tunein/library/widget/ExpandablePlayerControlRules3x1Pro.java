/*
 * Fixed answers for a three-cell widget with recording. Play/pause, stop and record return true;
 * rewind and fast forward return false.
 */
package tunein.library.widget;

/**
 * Three cells wide, with recording: play/pause, stop and record.
 */
public class ExpandablePlayerControlRules3x1Pro extends AbstractExpandablePlayerControlRules {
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

    /**
     * Rewind is first true at four cells, in 4x1Pro.
     */
    @Override
    public boolean showButtonRewind() {
        return false;
    }

    @Override
    public boolean showButtonFastForward() {
        return false;
    }
}
