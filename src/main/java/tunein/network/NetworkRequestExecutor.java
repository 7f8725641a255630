package tunein.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import tunein.base.network.INetworkProvider;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.response.ResponseHandler;

/**
 * Runs app requests on one Volley queue. Volley parses on its network threads and delivers
 * results to the observers on the main thread.
 */
public class NetworkRequestExecutor implements INetworkProvider {
    private static NetworkRequestExecutor sInstance;

    private final RequestQueue mRequestQueue;

    private NetworkRequestExecutor(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized NetworkRequestExecutor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkRequestExecutor(context);
        }
        return sInstance;
    }

    @Override
    public <T> void executeRequest(BaseRequest<T> request, INetworkProviderObserver<T> observer) {
        ResponseHandler<T> handler = new ResponseHandler<T>(request.getResponseParser(), observer);
        mRequestQueue.add(request.createVolleyRequest(handler));
    }

    /** Forgets cached replies, e.g. after sign-in, so later requests ask the service again. */
    public void clearCache() {
        mRequestQueue.getCache().clear();
    }
}
