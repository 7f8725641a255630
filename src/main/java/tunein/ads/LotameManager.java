/*
 * Runs the audience service's two calls for an advertising id and fans the outcomes out to
 * listeners. makeRequests issues the data-collection call and then the audience-extraction call
 * through the shared network executor; each has its own observer, and a successful extraction also
 * saves the returned audience abbreviations into settings before listeners are told.
 */
package tunein.ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tunein.base.network.INetworkProvider.INetworkProviderObserver;
import tunein.base.network.request.BaseRequest;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.common.TuneIn;
import tunein.network.NetworkRequestExecutor;

public class LotameManager
{
  /**
   * Listeners are notified from the network callbacks, always by iterating a copy of this list.
   */
  private final List<LotameManagerListener> mListeners = new ArrayList<>();
  
  private List<LotameManagerListener> getListenersCopy()
  {
    // A snapshot lets a listener add or remove listeners during notification without disturbing
    // the loop.
    return new ArrayList<>(this.mListeners);
  }
  
  private void requestAudienceExtraction(String advertisingId)
  {
    BaseRequest request = LotameApi.buildAudienceExtractionRequest(advertisingId);
    if (request == null) {
      return;
    }
    NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(request, new INetworkProviderObserver<LotameApi.AudienceExtractionResponse>()
    {
      public void onResponseError(ErrorInfo errorInfo)
      {
        Iterator<LotameManagerListener> iterator = LotameManager.this.getListenersCopy().iterator();
        while (iterator.hasNext())
        {
          LotameManager.LotameManagerListener listener = iterator.next();
          // Each listener gets only the error message, not the full ErrorInfo.
          listener.onAudienceExtractionError(errorInfo.getErrorMessage());
        }
      }
      
      public void onResponseSuccess(Response<LotameApi.AudienceExtractionResponse> response)
      {
        LotameApi.AudienceExtractionResponse responseData = response.getResponseData();
        if (responseData != null)
        {
          // A missing Profile, Audiences or Audience level leaves the stored audiences untouched.
          // Example: a reply whose Audience array holds abbr a1 and a2 stores the string a1,a2.
          LotameApi.Audience[] audiences = (responseData.mProfile != null && responseData.mProfile.mAudiences != null)
              ? responseData.mProfile.mAudiences.mAudience : null;
          if (audiences != null)
          {
            ArrayList<String> abbreviations = new ArrayList<>();
            for (LotameApi.Audience audience : audiences) {
              abbreviations.add(audience.mAbbr);
            }
            LotameSettings.setAudiences(abbreviations);
          }
        }
        Iterator<LotameManagerListener> iterator = LotameManager.this.getListenersCopy().iterator();
        while (iterator.hasNext()) {
          // Listeners are told of success even when the parsed body was null, and receive that
          // null.
          iterator.next().onAudienceExtractionSuccess(responseData);
        }
      }
    });
  }
  
  private void requestDataCollection(String advertisingId)
  {
    BaseRequest request = LotameApi.buildDataCollectionRequest(advertisingId);
    if (request == null) {
      return;
    }
    NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(request, new INetworkProviderObserver<Void>()
    {
      public void onResponseError(ErrorInfo errorInfo)
      {
        Iterator<LotameManagerListener> iterator = LotameManager.this.getListenersCopy().iterator();
        while (iterator.hasNext())
        {
          LotameManager.LotameManagerListener listener = iterator.next();
          listener.onDataCollectionError(errorInfo.getErrorMessage());
        }
      }
      
      public void onResponseSuccess(Response<Void> response)
      {
        Iterator<LotameManagerListener> iterator = LotameManager.this.getListenersCopy().iterator();
        while (iterator.hasNext()) {
          // The data-collection reply carries no data, so success is signalled with no arguments.
          iterator.next().onDataCollectionSuccess();
        }
      }
    });
  }
  
  public void makeRequests(String advertisingId)
  {
    // Both calls are asynchronous; the order here sets only which is sent first, not which reply
    // arrives first.
    requestDataCollection(advertisingId);
    requestAudienceExtraction(advertisingId);
  }
  
  public static abstract interface LotameManagerListener
  {
    public abstract void onAudienceExtractionError(String errorMessage);
    
    public abstract void onAudienceExtractionSuccess(LotameApi.AudienceExtractionResponse response);
    
    public abstract void onDataCollectionError(String errorMessage);
    
    public abstract void onDataCollectionSuccess();
  }
}
