/*
 * Builds paged echo-stream requests and turns their JSON replies into content-provider insert
 * operations. buildEchoStreamRequest puts the direction and an optional start position into a
 * parameter map, and BaseRequestFactory.buildUri adds the base URL and the common parameters.
 * EchoStreamRequest keeps the direction for whoever handles the reply, through getPageDirection.
 * EchoStreamParser decodes the body, reads it as an array of EchoStreamGuideItem with the feed's
 * Gson, and makes one insert per echo.
 */
package tunein.network.requestfactory;

import android.content.ContentProviderOperation;
import android.support.v4.util.SimpleArrayMap;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tunein.base.network.parser.NetworkResponseParser;
import tunein.model.common.EchoStreamGuideItem;
import tunein.model.common.PageDirection;
import tunein.model.feed.EchoStreamFeed;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.request.UncachedGetRequest;

/**
 * Requests of the echo service.
 */
public class EchoRequestFactory extends BaseRequestFactory {

    /**
     * A page of the echo stream: {@code <base>/echoes?direction=Next|Previous[&from=<position>]},
     * the echoes before (Next) or after (Previous) the stream position "from", the newest page
     * without it. The reply, a JSON array of echoes, becomes the inserts of their rows.
     */
    public static class EchoStreamRequest extends UncachedGetRequest<ArrayList<ContentProviderOperation>> {
        /**
         * Only getPageDirection reads this field. The URL already carries the same direction as a
         * query parameter.
         */
        private final PageDirection mPageDirection;

        EchoStreamRequest(String url, PageDirection direction) {
            super(url, RequestTrackingCategory.NONE, new EchoStreamParser());
            mPageDirection = direction;
        }

        public PageDirection getPageDirection() {
            return mPageDirection;
        }
    }

    static class EchoStreamParser implements NetworkResponseParser<ArrayList<ContentProviderOperation>> {
        @Override
        public ArrayList<ContentProviderOperation> parse(NetworkResponse response) {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            EchoStreamGuideItem[] echoes = new EchoStreamFeed().getGson()
                    .fromJson(new String(response.data, StandardCharsets.UTF_8), EchoStreamGuideItem[].class);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (EchoStreamGuideItem echo : echoes) {
                // Each echo becomes an insert at a URI built from its guide id, carrying its
                // content values. An empty array gives an empty list.
                operations.add(ContentProviderOperation.newInsert(EchoStreamGuideItem.buildContentUri(echo.getGuideId()))
                        .withValues(echo.getContentValues()).build());
            }
            return operations;
        }
    }

    public EchoStreamRequest buildEchoStreamRequest(PageDirection direction, String fromPosition) {
        SimpleArrayMap<String, String> params = new SimpleArrayMap<>();
        // The enum constant's name goes into the query unchanged, so renaming a PageDirection
        // constant changes what the service receives.
        params.put("direction", direction.name());
        // A null position leaves "from" out, which asks for the newest page.
        if (fromPosition != null) {
            params.put("from", fromPosition);
        }
        // Direction Next with position 120 yields a URL with direction=Next and from=120 plus the
        // common parameters. The parameters come in the map's iteration order, which may differ
        // from the order they were put.
        return new EchoStreamRequest(buildUri("echoes", params).toString(), direction);
    }
}
