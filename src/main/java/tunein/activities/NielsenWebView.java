package tunein.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tunein.analytics.NielsenTracker;

/**
 * Nielsen's opt-out page. The page ends on a "nielsenappsdk://" URL, which goes to the SDK, and
 * the screen closes.
 */
public class NielsenWebView extends Activity {
    private static final String SDK_URL_PREFIX = "nielsenappsdk://";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new OptOutClient(this));
        setContentView(webView);
        webView.loadUrl(NielsenTracker.getOptOutUrl(this));
    }

    private static class OptOutClient extends WebViewClient {
        private final Activity mActivity;

        OptOutClient(Activity activity) {
            mActivity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every other URL itself.
            if (!url.startsWith(SDK_URL_PREFIX)) {
                return false;
            }
            NielsenTracker.userOptOut(mActivity, url);
            mActivity.finish();
            // True stops the WebView from loading the SDK URL once it has been handled.
            return true;
        }
    }
}
