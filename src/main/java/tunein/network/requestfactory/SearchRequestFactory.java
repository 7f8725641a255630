/*
 * Builds view-model search requests against the "profiles" endpoint. The string overload fills the
 * full-text search and query parameters, then calls the map overload. The map overload adds
 * viewmodel=true and an optional item token, builds the URI from the map, and wraps it in a
 * request tracked as SEARCH and parsed with the shared view-model parser.
 */
package tunein.network.requestfactory;

import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;

import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.network.request.BasicRequest;
import tunein.network.request.RequestTrackingCategory;

public class SearchRequestFactory extends BaseRequestFactory {

    private static final String LOG_TAG = SearchRequestFactory.class.getSimpleName();
    public static final String SEARCH_ENDPOINT = "profiles";
    public static final String SEARCH_PARAM_FULL_TEXT_SEARCH = "fulltextsearch";
    public static final String SEARCH_PARAM_FILTER = "filter";
    public static final String SEARCH_PARAM_QUERY = "query";
    public static final String SEARCH_PARAM_ITEM_TOKEN = "itemToken";
    public static final String SEARCH_PARAM_VIEW_MODEL = "viewmodel";

    public SearchRequestFactory() {
    }

    /**
     * A null or empty token both count as no token.
     */
    private boolean isValidToken(String token) {
        if (token != null && !token.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The caller's map is changed in place. If the token is missing, any itemToken entry already
     * in the map is left as it is, not removed.
     */
    public BaseRequest<IViewModelCollection> buildSearchRequest(SimpleArrayMap<String, String> params, @Nullable String itemToken) {
        params.put(SEARCH_PARAM_VIEW_MODEL, "true");

        if (isValidToken(itemToken)) {
            params.put(SEARCH_PARAM_ITEM_TOKEN, itemToken);
        }

        return (BaseRequest) new BasicRequest(buildUri(SEARCH_ENDPOINT, params).toString(),
                RequestTrackingCategory.SEARCH,
                ViewModelRequestFactory.VIEW_MODEL_NETWORK_PARSER);
    }

    public BaseRequest<IViewModelCollection> buildSearchRequest(String query, @Nullable String itemToken) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        params.put(SEARCH_PARAM_FULL_TEXT_SEARCH, "true");
        params.put(SEARCH_PARAM_QUERY, query);

        return buildSearchRequest(params, itemToken);
    }
}
