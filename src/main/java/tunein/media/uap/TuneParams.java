/*
 * Immutable set of values passed in together: guide, offline and preferred stream ids,
 * recommendation token, advertising id, ad URL, decryption key and chunk size, and a bitrate
 * preference. Every value is returned unchanged except the bitrate preference, which
 * getStreamPreference remaps.
 */
package tunein.media.uap;

public class TuneParams {
    /**
     * These are the numbers getStreamPreference returns; the method writes the literals directly
     * rather than using these names.
     */
    private static final int STREAM_PREFERENCE_DEFAULT = 0;
    private static final int STREAM_PREFERENCE_HIGH = 1;
    private static final int STREAM_PREFERENCE_LOW = 2;
    private final String mAdUrl;
    private final int mBitratePreference;
    private final int mDecryptionChunkSize;
    private final String mDecryptionKey;
    private final String mGuideId;
    private final String mIdfa;
    private final String mOfflineGuideId;
    private final String mPreferredStreamId;
    private final String mRecommendationToken;

    public TuneParams(String guideId, String preferredStreamId, String recommendationToken, String idfa, String adUrl, int bitratePreference, String offlineGuideId, String decryptionKey, int decryptionChunkSize) {
        this.mGuideId = guideId;
        this.mPreferredStreamId = preferredStreamId;
        this.mRecommendationToken = recommendationToken;
        this.mIdfa = idfa;
        this.mAdUrl = adUrl;
        this.mBitratePreference = bitratePreference;
        this.mOfflineGuideId = offlineGuideId;
        this.mDecryptionKey = decryptionKey;
        this.mDecryptionChunkSize = decryptionChunkSize;
    }

    public String getAdUrl() {
        return this.mAdUrl;
    }

    public int getDecryptionChunkSize() {
        return this.mDecryptionChunkSize;
    }

    public String getDecryptionKey() {
        return this.mDecryptionKey;
    }

    public String getGuideId() {
        return this.mGuideId;
    }

    public String getIdfa() {
        return this.mIdfa;
    }

    public String getOfflineGuideId() {
        return this.mOfflineGuideId;
    }

    public String getPreferredStreamId() {
        return this.mPreferredStreamId;
    }

    public String getRecommendationToken() {
        return this.mRecommendationToken;
    }

    /**
     * Remaps the stored bitrate preference. 0 becomes 2 (STREAM_PREFERENCE_LOW), 2 becomes 1
     * (STREAM_PREFERENCE_HIGH), and any other value becomes 0 (STREAM_PREFERENCE_DEFAULT). That
     * last case includes 1 and negative numbers, so a stored preference of 1 yields 0, and input
     * and output use different numbering.
     */
    public int getStreamPreference() {
        int bitratePreference = this.mBitratePreference;
        return bitratePreference == 0 ? 2 : bitratePreference == 2 ? 1 : 0;
    }
}
