package tunein.base.network.parser;

import com.android.volley.NetworkResponse;

/**
 * Turns a raw reply into T. Runs on a network thread; may throw on a malformed reply.
 */
public interface NetworkResponseParser<T> {
    T parse(NetworkResponse response);
}
