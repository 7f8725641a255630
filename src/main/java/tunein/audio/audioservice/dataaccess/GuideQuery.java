/*
 * Fetches an item's guide details over the network and hands them to a ResultCallback.
 * getGuideInfo builds a BasicRequest for Opml.getAudioDetailUrl, and its OpmlDetailParser turns
 * the body into JSON arrays keyed by section. GuideInfoObserver then reads "listing" and the
 * optional "nowplaying" and calls parseGuideDetails through the static parseDetails accessor;
 * GuideOptionsObserver reads an "options" section through parseOptions. A network error, a missing
 * section or an unreadable entry each ends in onFailure, which takes no argument.
 */
package tunein.audio.audioservice.dataaccess;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.base.network.parser.StringResponseParser;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

/**
 * Looks up what the guide says of an item (Opml.getAudioDetailUrl) before it is played. The reply's
 * "listing" section describes the item; "nowplaying", when present, names the show on air.
 */
public class GuideQuery {
    private static final String LOG_TAG = LogHelper.getTag(GuideQuery.class);

    /**
     * The observers here call one of the two methods per request; onResult gets GuideDetails from
     * the info observer and an ArrayList<String> of guide ids from the options observer.
     */
    public interface ResultCallback<T> {
        void onResult(T result);

        void onFailure();
    }

    public void getGuideInfo(String guideId, ResultCallback<GuideDetails> callback) {
        // The request carries RequestTrackingCategory.NONE, and OpmlDetailParser turns the body
        // into the section map the observer reads.
        BasicRequest<HashMap<String, JSONArray>> request = new BasicRequest<>(Opml.getAudioDetailUrl(guideId),
                RequestTrackingCategory.NONE, new OpmlDetailParser());
        // The executor singleton is reached with TuneIn.get() as context; the callback is wrapped
        // in GuideInfoObserver, so it never sees the raw response.
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(request, new GuideInfoObserver(this, callback));
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * A static bridge, so that GuideInfoObserver, a static nested class, can call the private
     * parseGuideDetails on its query.
     */
    static GuideDetails parseDetails(GuideQuery query, JSONArray listing, JSONArray nowPlaying) {
        return query.parseGuideDetails(listing, nowPlaying);
    }

    /**
     * The first listing outline gives the details; null when there is none or it can't be read.
     */
    private GuideDetails parseGuideDetails(JSONArray listing, JSONArray nowPlaying) {
        // optJSONObject(0) gives null for an empty array or for a first entry that is not an
        // object, and optString gives "" for a missing guide_id; both cases return null here.
        JSONObject item = listing.optJSONObject(0);
        if (item == null || item.optString("guide_id").isEmpty()) {
            return null;
        }
        GuideDetails details = new GuideDetails();
        // guide_id is read with the plain optString, unlike the fields after it, because it is
        // already known to be non-empty.
        details.setGuideId(item.optString("guide_id"));
        // Optional strings go through the optString helper below, so an absent title stays null
        // rather than becoming "".
        details.setTitle(optString(item, "title"));
        details.setSubtitle(optString(item, "subtitle"));
        details.setImageUrl(optString(item, "logo"));
        details.setGenreId(optString(item, "genre_id"));
        details.setDetailUrl(optString(item, "detail_url"));
        details.setTwitterId(optString(item, "twitter_id"));
        details.setDonationUrl(optString(item, "donation_url"));
        details.setDontationText(optString(item, "donation_text"));
        details.setContentClassification(optString(item, "content_classification"));
        details.setNielsenId(optString(item, "nielsen_id"));
        details.setNielsenProvider(optString(item, "nielsen_provider"));
        // Missing numbers become 0 and missing flags become false, as the org.json opt methods
        // default.
        details.setEchoCount(item.optInt("echo_count"));
        details.setFamilyContent(item.optBoolean("is_family_content"));
        details.setMatureContent(item.optBoolean("is_mature_content"));
        details.setIsEvent(item.optBoolean("is_event"));
        details.setIsOnDemand(item.optBoolean("is_ondemand"));
        details.setIsPreset(item.optBoolean("is_preset"));
        details.setIsCastable(item.optBoolean("can_cast"));
        details.setIsAdEligible(item.optBoolean("ad_eligible"));
        details.setIsPrerollEligible(item.optBoolean("preroll_eligible"));

        // nowplaying is null when the reply has no such section; only its first entry is read.
        JSONObject show = nowPlaying == null ? null : nowPlaying.optJSONObject(0);
        if (show != null) {
            // The show's guide id goes to showId and never replaces the item's own guideId.
            details.setShowId(optString(show, "guide_id"));
            // has is true even for a JSON null, so the subtitle is replaced whenever the key
            // exists. Example: a listing subtitle "Morning news" with nowplaying
            // {"subtitle":"Live"} gives "Live"; with {"subtitle":null} it gives null; with no such
            // key it keeps "Morning news".
            if (show.has("subtitle")) {
                details.setSubtitle(optString(show, "subtitle"));
            }
        }
        return details;
    }

    /**
     * The guide ids of the stream options an item offers.
     */
    static ArrayList<String> parseOptions(JSONArray options) {
        // Keeps the array's order and skips entries that are not objects or have no guide_id; an
        // empty array gives an empty list. Example: [{"guide_id":"a"},{},{"guide_id":"b"}] gives
        // [a, b].
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && option.has("guide_id")) {
                result.add(option.optString("guide_id"));
            }
        }
        return result;
    }

    private static String optString(JSONObject item, String key) {
        // isNull is true both for an absent key and for a JSON null value, so either case yields
        // null.
        return item.isNull(key) ? null : item.optString(key);
    }

    /**
     * Plain mutable holder for one guide item's details. Nothing is validated: string fields stay null
     * and flags stay false until their setter is called, and setters may be called in any order or
     * more than once, the last call winning.
     */
    public static class GuideDetails {
        private String mContentClassification;
        private String mDetailUrl;
        private String mDonationUrl;
        /**
         * The misspelled "Dontation" is the real name of this field and of its getter and setter;
         * callers and the toString output rely on it as spelled.
         */
        private String mDontationText;
        private String mGenreId;
        /**
         * Always non-empty when filled by parseGuideDetails, since an item without a guide_id
         * yields no GuideDetails.
         */
        private String mGuideId;
        /**
         * Comes from the listing's "logo" key.
         */
        private String mImageUrl;
        private String mNielsenId;
        private String mNielsenProvider;
        /**
         * Set only from a nowplaying entry, so it stays null for a reply without one.
         */
        private String mShowId;
        /**
         * May hold the nowplaying subtitle instead of the listing's; see parseGuideDetails.
         */
        private String mSubtitle;
        private String mTitle;
        private String mTwitterId;

        /**
         * Set through setEchoCount and included in toString.
         */
        private int mEchoCount;
        private boolean mFamilyContent;
        private boolean mIsAdEligible;
        /**
         * Filled from the reply's "can_cast" key, whose name differs from the field's.
         */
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

        /**
         * parseGuideDetails calls this twice when nowplaying has a subtitle key, and the second
         * call wins.
         */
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

    /**
     * Reads the body as a plain string first, then converts it into JSON arrays keyed by section name,
     * such as "listing", "nowplaying" and "options".
     */
    private static class OpmlDetailParser extends NetworkResponseParserAdapter<HashMap<String, JSONArray>, String> {
        public OpmlDetailParser() {
            super(new StringResponseParser());
        }

        @Override
        protected HashMap<String, JSONArray> convert(String opmlResponse) {
            // The map's keys come from Opml.parseAudioDetailData; the observers here read
            // "listing", "nowplaying" and "options" from it.
            return Opml.parseAudioDetailData(opmlResponse);
        }
    }

    /**
     * Completes a guide info request with exactly one of onResult or onFailure on every path.
     */
    static class GuideInfoObserver implements INetworkProviderObserver<HashMap<String, JSONArray>> {
        final GuideQuery query;
        /**
         * A raw ResultCallback, so onResult accepts whatever object the observer passes.
         */
        final GuideQuery.ResultCallback callback;

        GuideInfoObserver(GuideQuery query, GuideQuery.ResultCallback callback) {
            this.query = query;
            this.callback = callback;
        }

        @Override
        public void onResponseSuccess(Response<HashMap<String, JSONArray>> response) {
            // getResponseData is the section map built by OpmlDetailParser; get returns null for
            // an absent section.
            JSONArray listing = response.getResponseData().get("listing");
            // The "listing" section is required; "nowplaying" may be absent and is then passed on as
            // null.
            if (listing == null) {
                LogHelper.d(GuideQuery.getLogTag(), "Missing listing response in guide info");
                callback.onFailure();
                return;
            }

            // parseDetails returns null when the first listing entry is not an object or has no
            // guide_id.
            GuideQuery.GuideDetails result = GuideQuery.parseDetails(query, listing, response.getResponseData().get("nowplaying"));
            // A null from parsing is reported as failure, not as an empty result.
            if (result != null) {
                callback.onResult(result);
            } else {
                callback.onFailure();
            }
        }

        @Override
        public void onResponseError(ErrorInfo error) {
            // Any error the executor reports becomes a plain onFailure; the ErrorInfo is not
            // passed on.
            callback.onFailure();
        }
    }

    /**
     * Completes a guide options request with exactly one of onResult or onFailure on every path.
     */
    static class GuideOptionsObserver implements INetworkProviderObserver<HashMap<String, JSONArray>> {
        final GuideQuery query;
        final GuideQuery.ResultCallback callback;

        GuideOptionsObserver(GuideQuery query, GuideQuery.ResultCallback callback) {
            this.query = query;
            this.callback = callback;
        }

        @Override
        public void onResponseSuccess(Response<HashMap<String, JSONArray>> response) {
            JSONArray options = response.getResponseData().get("options");
            // Without an "options" section there is nothing to parse.
            if (options == null) {
                LogHelper.d(GuideQuery.getLogTag(), "Missing listing response in guide options");
                callback.onFailure();
                return;
            }

            // An options section with no usable entries still reaches onResult, as an empty list.
            ArrayList result = GuideQuery.parseOptions(options);
            // A null from parseOptions is reported as failure.
            if (result != null) {
                callback.onResult(result);
            } else {
                callback.onFailure();
            }
        }

        @Override
        public void onResponseError(ErrorInfo error) {
            // As with the info request, the ErrorInfo is not passed on.
            callback.onFailure();
        }
    }
}
