package tunein.network.requestfactory;

import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;

import tunein.library.opml.Opml;

/**
 * Base of the request factories: builds service URLs on the OPML base URL.
 */
public class BaseRequestFactory {

    /**
     * {@code <base>/<endpoint>?<params>} plus the parameters every service request carries.
     */
    protected Uri buildUri(String endpoint, SimpleArrayMap<String, String> params) {
        Uri.Builder builder = Uri.parse(Opml.getOpmlUrl()).buildUpon().appendEncodedPath(endpoint);
        for (int i = 0; i < params.size(); i++) {
            builder.appendQueryParameter(params.keyAt(i), params.valueAt(i));
        }
        return Uri.parse(Opml.getCorrectUrlImpl(builder.toString(), false, false));
    }
}
