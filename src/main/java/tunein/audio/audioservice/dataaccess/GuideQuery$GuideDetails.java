package tunein.audio.audioservice.dataaccess;

/**
 * Plain mutable holder for one guide item's details. Nothing is validated: string fields stay null
 * and flags stay false until their setter is called, and setters may be called in any order or
 * more than once, the last call winning.
 */
class GuideDetails {
    private String mContentClassification;
    private String mDetailUrl;
    private String mDonationUrl;
    /**
     * The misspelled "Dontation" is the real name of this field and of its getter and setter;
     * callers and the toString output rely on it as spelled.
     */
    private String mDontationText;
    private String mGenreId;
    private String mGuideId;
    private String mImageUrl;
    private String mNielsenId;
    private String mNielsenProvider;
    private String mShowId;
    private String mSubtitle;
    private String mTitle;
    private String mTwitterId;

    /**
     * Set through setEchoCount and included in toString.
     */
    private int mEchoCount;
    private boolean mFamilyContent;
    private boolean mIsAdEligible;
    private boolean mIsCastable;
    private boolean mIsEvent;
    private boolean mIsOnDemand;
    private boolean mIsPrerollEligible;
    private boolean mIsPreset;
    private boolean mMatureContent;

    public String getContentClassification() {
        return mContentClassification;
    }

    public String getDetailUrl() {
        return mDetailUrl;
    }

    public String getDonationUrl() {
        return mDonationUrl;
    }

    public String getDontationText() {
        return mDontationText;
    }

    public String getGenreId() {
        return mGenreId;
    }

    public String getGuideId() {
        return mGuideId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getNielsenId() {
        return mNielsenId;
    }

    public String getNielsenProvider() {
        return mNielsenProvider;
    }

    public String getShowId() {
        return mShowId;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTwitterId() {
        return mTwitterId;
    }

    public boolean isAdEligible() {
        return mIsAdEligible;
    }

    public boolean isCastable() {
        return mIsCastable;
    }

    public boolean isEvent() {
        return mIsEvent;
    }

    public boolean isFamilyContent() {
        return mFamilyContent;
    }

    public boolean isMatureContent() {
        return mMatureContent;
    }

    public boolean isOnDemand() {
        return mIsOnDemand;
    }

    public boolean isPrerollEligible() {
        return mIsPrerollEligible;
    }

    public boolean isPreset() {
        return mIsPreset;
    }

    public void setContentClassification(String contentClassification) {
        this.mContentClassification = contentClassification;
    }

    public void setDetailUrl(String detailUrl) {
        this.mDetailUrl = detailUrl;
    }

    public void setDonationUrl(String donationUrl) {
        this.mDonationUrl = donationUrl;
    }

    public void setDontationText(String dontationText) {
        this.mDontationText = dontationText;
    }

    public void setEchoCount(int echoCount) {
        this.mEchoCount = echoCount;
    }

    /**
     * Unlike most flags, this setter and its getter take no "Is" prefix: setFamilyContent and
     * isFamilyContent.
     */
    public void setFamilyContent(boolean familyContent) {
        this.mFamilyContent = familyContent;
    }

    public void setGenreId(String genreId) {
        this.mGenreId = genreId;
    }

    public void setGuideId(String guideId) {
        this.mGuideId = guideId;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setIsAdEligible(boolean isAdEligible) {
        this.mIsAdEligible = isAdEligible;
    }

    public void setIsCastable(boolean isCastable) {
        this.mIsCastable = isCastable;
    }

    public void setIsEvent(boolean isEvent) {
        this.mIsEvent = isEvent;
    }

    public void setIsOnDemand(boolean isOnDemand) {
        this.mIsOnDemand = isOnDemand;
    }

    public void setIsPrerollEligible(boolean isPrerollEligible) {
        this.mIsPrerollEligible = isPrerollEligible;
    }

    public void setIsPreset(boolean preset) {
        this.mIsPreset = preset;
    }

    public void setMatureContent(boolean matureContent) {
        this.mMatureContent = matureContent;
    }

    public void setNielsenId(String nielsenId) {
        this.mNielsenId = nielsenId;
    }

    public void setNielsenProvider(String nielsenProvider) {
        this.mNielsenProvider = nielsenProvider;
    }

    public void setShowId(String showId) {
        this.mShowId = showId;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTwitterId(String twitterId) {
        this.mTwitterId = twitterId;
    }

    /**
     * Debug text covering every field; unset strings print as 'null' inside the quotes, for
     * example mTitle='null'.
     */
    @Override
    public String toString() {
        return "GuideDetails{"
                + "mGuideId='" + mGuideId + '\''
                + ", mIsCastable=" + mIsCastable
                + ", mNielsenId='" + mNielsenId + '\''
                + ", mNielsenProvider='" + mNielsenProvider + '\''
                + ", mTitle='" + mTitle + '\''
                + ", mSubtitle='" + mSubtitle + '\''
                + ", mTwitterId='" + mTwitterId + '\''
                + ", mEchoCount=" + mEchoCount
                + ", mDonationUrl='" + mDonationUrl + '\''
                + ", mDontationText='" + mDontationText + '\''
                + ", mDetailUrl='" + mDetailUrl + '\''
                + ", mImageUrl='" + mImageUrl + '\''
                + ", mIsPreset=" + mIsPreset
                + ", mIsAdEligible=" + mIsAdEligible
                + ", mIsPrerollEligible=" + mIsPrerollEligible
                + ", mGenreId='" + mGenreId + '\''
                + ", mFamilyContent=" + mFamilyContent
                + ", mMatureContent=" + mMatureContent
                + ", mContentClassification='" + mContentClassification + '\''
                + ", mIsEvent=" + mIsEvent
                + ", mIsOnDemand=" + mIsOnDemand
                + ", mShowId='" + mShowId + '\''
                + '}';
    }
}
