package tunein.base.network;

import tunein.base.network.request.BaseRequest;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;

/**
 * Runs requests and reports each outcome to the request's observer.
 */
public interface INetworkProvider {

    <T> void executeRequest(BaseRequest<T> request, INetworkProviderObserver<T> observer);

    interface INetworkProviderObserver<T> {
        void onResponseSuccess(Response<T> response);

        void onResponseError(ErrorInfo errorInfo);
    }
}
