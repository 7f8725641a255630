/*
 * Sends the item's guide id and the text as a form post, and the reply body is ignored. The echo
 * count is changed before the request leaves, so with a count of 4 the item shows 5 at once.
 * EchoPostObserver brings it back to 4 and shows a toast if the post fails.
 */
package tunein.helpers;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

import tunein.base.network.INetworkProvider;
import tunein.base.network.parser.NetworkResponseParser;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.model.common.GuideItem;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.FormPostRequest;
import tunein.network.request.RequestTrackingCategory;

/**
 * Posts an echo (a comment) on a guide item. The item's echo count goes up at once and back down
 * when the post fails.
 */
public class EchoHelper {

    /**
     * Only success or failure matters here, so any reply parses to null.
     */
    static class EmptyReplyParser implements NetworkResponseParser<Void> {
        @Override
        public Void parse(NetworkResponse response) {
            return null;
        }
    }

    public static void postEcho(GuideItem item, String text) {
        // Uri.withAppendedPath adds "echoes" as one more path segment, so a base path /a/b becomes
        // /a/b/echoes.
        String url = Uri.withAppendedPath(Uri.parse(Opml.getOpmlUrl()), "echoes").toString();
        Map<String, String> params = new HashMap<>();
        params.put("id", item.getGuideId());
        params.put("text", text);
        // Raised before the request is sent, so the new count shows without waiting; only the
        // error callback lowers it again.
        item.increaseEchoCount(1);
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(
                new FormPostRequest<Void>(url, RequestTrackingCategory.NONE, new EmptyReplyParser(), params), new EchoPostObserver(item));
    }

    static final class EchoPostObserver implements INetworkProvider.INetworkProviderObserver<Void> {
        final GuideItem guideItem;

        EchoPostObserver(GuideItem guideItem) {
            this.guideItem = guideItem;
        }

        /**
         * Uses the application context for the toast, since the request can end after the screen
         * that posted it is gone; then reverses the earlier +1.
         */
        public void onResponseError(ErrorInfo error) {
            Toast.makeText(TuneIn.get(), TuneIn.get().getString(R.string.echo_failed), Toast.LENGTH_SHORT).show();
            this.guideItem.increaseEchoCount(-1);
        }

        /**
         * On success the raised count is kept as it is.
         */
        public void onResponseSuccess(Response<Void> response) {
        }
    }
}
