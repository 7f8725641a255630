package tunein.ui.actvities.fragments;

import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import tunein.base.network.INetworkProvider;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;

/**
 * Shows the outcome of a config request. Views are held weakly, so a pending request does not keep
 * a discarded screen in memory.
 */
class ConfigNetworkObserver
  implements INetworkProvider.INetworkProviderObserver<String>
{
  private final String mUrl;
  private final WeakReference<ProgressBar> progressBarRef;
  private final WeakReference<TextView> textviewErrorRef;
  private final WeakReference<TextView> textviewResponseRef;
  
  public ConfigNetworkObserver(TextView responseView, TextView errorView, ProgressBar progressBar, String url)
  {
    this.textviewResponseRef = new WeakReference<TextView>(responseView);
    this.textviewErrorRef = new WeakReference<TextView>(errorView);
    this.progressBarRef = new WeakReference<ProgressBar>(progressBar);
    this.mUrl = url;
  }
  
  public void onResponseError(ErrorInfo errorInfo)
  {
    TextView errorView = this.textviewErrorRef.get();
    ProgressBar progressBar = this.progressBarRef.get();
    // If either view has been collected, the update is dropped and nothing changes on screen.
    if ((errorView == null) || (progressBar == null)) {
      return;
    }
    errorView.setText(Html.fromHtml("<b>Network Error:</b> " + errorInfo.getErrorMessage()));
    errorView.setVisibility(0);
    // 0 is View.VISIBLE and 8 is View.GONE. The error is shown and the spinner is hidden.
    progressBar.setVisibility(8);
  }
  
  public void onResponseSuccess(Response<String> response)
  {
    TextView responseView = this.textviewResponseRef.get();
    ProgressBar progressBar = this.progressBarRef.get();
    // On success only the response view and spinner change. The error view keeps whatever it
    // showed before.
    if ((responseView == null) || (progressBar == null)) {
      return;
    }
    String responseData = (String)response.getResponseData();
    responseView.setText(Html.fromHtml("<b>Request:</b> " + this.mUrl + "<br><b>Response:</b> " + responseData));
    progressBar.setVisibility(8);
  }
}
