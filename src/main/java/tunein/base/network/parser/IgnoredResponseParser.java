package tunein.base.network.parser;

import com.android.volley.NetworkResponse;

/**
 * For requests whose reply body means nothing to the app: it is dropped.
 */
public class IgnoredResponseParser implements NetworkResponseParser<Void> {
    @Override
    public Void parse(NetworkResponse response) {
        return null;
    }
}
