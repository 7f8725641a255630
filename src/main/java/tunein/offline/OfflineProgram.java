package tunein.offline;

/**
 * A program kept on the device for offline listening.
 */
public class OfflineProgram {
    private final String mProgramId;
    private final String mTitle;
    private final String mSubtitle;
    private final String mLogoUrl;

    public OfflineProgram(String programId, String title, String subtitle, String logoUrl) {
        mProgramId = programId;
        mTitle = title;
        mSubtitle = subtitle;
        mLogoUrl = logoUrl;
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
}
