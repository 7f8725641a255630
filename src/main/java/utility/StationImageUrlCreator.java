/*
 * Process-wide cache and lookup of station logo URLs, keyed by guide id. createImageUrlForStation
 * answers from the cache at once when it holds a non-empty URL. Otherwise it starts a
 * CreateStationImageUrlTask, which requests the audio detail for the id in the background,
 * extracts the logo through DetailResponseLogoParser and parseLogoUrl, records the result in the
 * cache and reports it from onPostExecute. Cache access is synchronized on the instance because
 * the task writes from a background thread.
 */
package utility;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tunein.base.network.observers.SynchronousResponseObserver;
import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.base.network.parser.StringResponseParser;
import tunein.base.network.request.BaseRequest;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

@SuppressWarnings("deprecation")
public class StationImageUrlCreator {

    private static final StationImageUrlCreator INSTANCE = new StationImageUrlCreator();
    private static final String LOG_TAG = StationImageUrlCreator.class.getSimpleName();
    private static final String JSON_BODY = "body";
    private static final String JSON_KEY = "key";
    private static final String JSON_ELEMENT = "element";
    private static final String JSON_OUTLINE = "outline";
    private static final String JSON_LISTING = "listing";
    private static final String JSON_CHILDREN = "children";
    private static final String JSON_LOGO = "logo";
    /**
     * Values are a logo URL, an empty string after an ERROR or a response without a logo, or null
     * after any other status. A missing key means no lookup has finished.
     */
    private final HashMap<String, String> cachedStationImageUrlsByGuideId = new HashMap<String, String>();

     public static StationImageUrlCreator getInstance() {
        return INSTANCE;
    }

    StationImageUrlCreator() {
    }

    private void addStationImageUrlForGuideId(String stationImageUrl, String guideId) {

        synchronized (this) {
            cachedStationImageUrlsByGuideId.put(guideId, stationImageUrl);
        }

    }

    private static class CreateStationImageUrlTask extends AsyncTask<Void, Void, String> {

        private final IStationImageUrlCreatorCallback callback;
        private final String guideId;
        private final StationImageUrlCreator creator;

        public CreateStationImageUrlTask(StationImageUrlCreator creator, String guideId, IStationImageUrlCreatorCallback callback) {

            super();
            this.creator = creator;
            this.guideId = guideId;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {

            // Re-checks the cache, which another task may have filled in the meantime. A stored
            // empty string skips the network and ends as a failure.
            String logoUrl = creator.getStationImageUrlForGuideId(guideId);
            if (logoUrl == null) {
                final BasicRequest request = new BasicRequest(Opml.getAudioDetailUrl(guideId), RequestTrackingCategory.RECORDING_IMAGE_LOOKUP, new DetailResponseLogoParser());
                SynchronousResponseObserver<String> observer = new SynchronousResponseObserver<String>();
                NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest((BaseRequest) request, observer);
                try {
                    // SUCCESS takes the parsed URL, ERROR records an empty string, and any other
                    // status leaves null.
                    SynchronousResponseObserver.ResponseStatus status = observer.getStatus(0L);
                    switch (status) {
                        case SUCCESS:
                            logoUrl = observer.getResponse().getResponseData();
                            break;
                        case ERROR:
                            logoUrl = "";
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from getStatus or getResponse is rethrown unchecked, so no
                    // cache entry is written.
                    throw new RuntimeException(e);
                }
                // Stores the result of every finished lookup, including empty or null ones.
                creator.addStationImageUrlForGuideId(logoUrl, guideId);
            }

            return logoUrl;
        }

        /**
         * AsyncTask runs this on the UI thread, so the callback reaches views there.
         */
        @Override
        protected void onPostExecute(String stationImageUrl) {

            creator.onCreateStationImageUrlTaskEnded(guideId, callback, stationImageUrl);
        }
    }

    public void createImageUrlForStation(String guideId, IStationImageUrlCreatorCallback callback) {

        // Rejects a null or empty id and a null callback before any lookup starts.
        if (TextUtils.isEmpty(guideId)) {
            throw new IllegalArgumentException("guideId");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback");
        }

        String logoUrl = getStationImageUrlForGuideId(guideId);
        // A cached non-empty URL is reported synchronously, before this method returns.
        if (!TextUtils.isEmpty(logoUrl)) {
            callback.onStationImageUrlFound(guideId, logoUrl);
            return;
        }

        // Otherwise the callback fires after the background task ends. An earlier empty result
        // turns that into a failure callback without a new request.
        new CreateStationImageUrlTask(this, guideId, callback).execute();
    }

    /**
     * Package-private read of the cache. LogoLinearLayout uses it to pick up a URL without waiting
     * for a callback.
     */
    String getStationImageUrlForGuideId(String guideId) {

        synchronized (this) {
            return cachedStationImageUrlsByGuideId.get(guideId);
        }

    }

    private void onCreateStationImageUrlTaskEnded(String guideId, IStationImageUrlCreatorCallback callback, String stationImageUrl) {

        // Null and empty results are both reported as failures.
        if (TextUtils.isEmpty(stationImageUrl)) {
            callback.onStationImageUrlFailed(guideId);
            return;
        }

        callback.onStationImageUrlFound(guideId, stationImageUrl);
    }

    private static class DetailResponseLogoParser extends NetworkResponseParserAdapter<String, String> {
        public DetailResponseLogoParser() {
            super(new StringResponseParser());
        }

        /**
         * JSON that cannot be parsed is rethrown as a RuntimeException.
         */
        @Override
        protected String convert(String content) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                return parseLogoUrl(jsonObj);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Scans the body items for one whose element is outline and whose key is listing, ignoring
     * case, and takes the logo from that listing's first child.
     */
    private static String parseLogoUrl(JSONObject jsonObj) throws JSONException {

        if (jsonObj.has(JSON_BODY)) {

            JSONArray body = jsonObj.getJSONArray(JSON_BODY);
            if (body != null) {

                for (int j = 0; j < body.length(); j++) {

                    JSONObject bodyItem = body.getJSONObject(j);
                    final String element = bodyItem.optString(JSON_ELEMENT);
                    final String key = bodyItem.optString(JSON_KEY);
                    if (element.equalsIgnoreCase(JSON_OUTLINE) && key.equalsIgnoreCase(JSON_LISTING)) {
                        final JSONArray childrenArray = bodyItem.getJSONArray(JSON_CHILDREN);
                        // Only the first child of the listing is inspected.
                        for (int i = 0; i < childrenArray.length(); i++) {
                            final JSONObject children = childrenArray.getJSONObject(i);
                            {
                                // A first child with an empty element or no logo still ends this
                                // inner loop. The outer loop goes on, though, so a later listing
                                // item can still supply the logo.
                                if (children.optString(JSON_ELEMENT).length() > 0) {
                                    final String logoUrl = children.optString(JSON_LOGO);
                                    if (!TextUtils.isEmpty(logoUrl)) {

                                        // Uses the thumbnail form when the app's logo size is at
                                        // most the thumbnail size, so equal sizes give the
                                        // thumbnail. Otherwise it uses the square form.
                                        if (Globals.getLogoSize() <= Opml.getThumbnailLogoSize()) {
                                            return Opml.convertToThumbnail(logoUrl);
                                        }

                                        return Opml.convertToSquare(logoUrl);

                                    }
                                }
                                break;
                            }
                        }

                    }
                }
            }
        }

        // Empty when no listing child carries a logo. The task's caller treats that as a failure.
        return "";
    }

    /**
     * LogoLinearLayout implements this. At most one of the two methods is called for each
     * createImageUrlForStation call.
     */
    public interface IStationImageUrlCreatorCallback {

        void onStationImageUrlFailed(String guideId);

        void onStationImageUrlFound(String guideId, String stationImageUrl);
    }
}
