/*
 * Immutable record of a listening report: a duration, a content offset and a listening-time
 * offset, stored as given in that constructor order.
 */
package tunein.media.uap;

public class ListeningReport
{
    private final int mContentOffset;
    private final int mDuration;
    private final int mListeningTimeOffset;

    /**
     * The argument order (duration, contentOffset, listeningTimeOffset) differs from the field
     * order, so callers must match the parameters.
     */
    public ListeningReport(int duration, int contentOffset, int listeningTimeOffset)
    {
        this.mDuration = duration;
        this.mContentOffset = contentOffset;
        this.mListeningTimeOffset = listeningTimeOffset;
    }

    public final int getContentOffset()
    {
        return this.mContentOffset;
    }

    public final int getDuration()
    {
        return this.mDuration;
    }

    public final int getListeningTimeOffset()
    {
        return this.mListeningTimeOffset;
    }
}
