package tunein.offline;

/**
 * A program kept on the device for offline listening, with how many of its topics are stored and
 * how many of those are complete.
 */
public class OfflineProgram {
    private final String mProgramId;
    private final String mTitle;
    private final String mSubtitle;
    private final String mLogoUrl;
    private int mTopicCount;
    private int mCompleteTopicCount;

    public OfflineProgram(String programId, String title, String subtitle, String logoUrl) {
        mProgramId = programId;
        mTitle = title;
        mSubtitle = subtitle;
        mLogoUrl = logoUrl;
    }

    /**
     * The response's program; null when it has none.
     */
    public static OfflineProgram fromDownloadResponse(DownloadApi.DownloadResponse response) {
        if (response == null || response.mProgram == null || response.mProgram.mGuideId == null) {
            return null;
        }
        DownloadApi.DownloadProgram program = response.mProgram;
        return new OfflineProgram(program.mGuideId, program.mTitle, program.mSubtitle, program.mLogoUrl);
    }

    public String getProgramId() {
        return mProgramId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public int getTopicCount() {
        return mTopicCount;
    }

    public int getCompleteTopicCount() {
        return mCompleteTopicCount;
    }

    void setTopicCounts(int topicCount, int completeTopicCount) {
        mTopicCount = topicCount;
        mCompleteTopicCount = completeTopicCount;
    }
}
