/*
 * Network observer for one page request of the echo stream: on success it applies the returned
 * content operations, and on either outcome it lowers the activity's pending-request counter for
 * next-page requests before telling the activity's connection listener.
 */
package tunein.activities;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.model.common.PageDirection;
import tunein.network.requestfactory.EchoRequestFactory;
import tunein.utils.ContentProviderUtil;

class EchoActivityStreamObserver
  implements INetworkProviderObserver<ArrayList<ContentProviderOperation>>
{
  final EchoActivity activity;
  final PageDirection direction;
  final EchoRequestFactory.EchoStreamRequest echoStreamRequest;
  
  EchoActivityStreamObserver(EchoActivity activity, PageDirection direction, EchoRequestFactory.EchoStreamRequest echoStreamRequest)
  {
    this.activity = activity;
    this.direction = direction;
    this.echoStreamRequest = echoStreamRequest;
  }
  
  public void onResponseError(ErrorInfo errorInfo)
  {
    // The counter is lowered only when the request's own page direction is Next; any other
    // direction leaves it unchanged, while the failure report uses the ordinal of this observer's
    // direction field.
    if (this.echoStreamRequest.getPageDirection() == PageDirection.Next) {
      activity.mPendingRequests.decrementAndGet();
    }
    activity.mConnectionListener.onConnectionFail(this.direction.ordinal());
  }
  
  public void onResponseSuccess(Response<ArrayList<ContentProviderOperation>> response)
  {
    // The operations are applied before the listener hears of success, so the data is in place
    // when it reacts.
    ContentProviderUtil.processResponse(response.getResponseData());
    if (this.echoStreamRequest.getPageDirection() == PageDirection.Next) {
      activity.mPendingRequests.decrementAndGet();
    }
    activity.mConnectionListener.onConnectionSuccess();
  }
}
