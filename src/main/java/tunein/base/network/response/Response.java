/*
 * Holds the parsed data of a successful reply. The data may be null, which is what
 * IgnoredResponseParser returns.
 */
package tunein.base.network.response;

/**
 * A parsed reply.
 */
public class Response<T> {
    private final T mResponseData;

    public Response(T responseData) {
        mResponseData = responseData;
    }

    public T getResponseData() {
        return mResponseData;
    }
}
