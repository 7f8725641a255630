package tunein.base.network.response;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.parser.NetworkResponseParser;

/**
 * Ties a request's parser to its observer: the Volley request parses through it on a network
 * thread and delivers through it on the main thread.
 */
public class ResponseHandler<T> implements com.android.volley.Response.ErrorListener {
    private final NetworkResponseParser<T> mParser;
    private final INetworkProviderObserver<T> mObserver;

    public ResponseHandler(NetworkResponseParser<T> parser, INetworkProviderObserver<T> observer) {
        mParser = parser;
        mObserver = observer;
    }

    public T parse(NetworkResponse response) {
        return mParser.parse(response);
    }

    public void onResponse(T data) {
        mObserver.onResponseSuccess(new Response<T>(data));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mObserver.onResponseError(new ErrorInfo(error));
    }
}
