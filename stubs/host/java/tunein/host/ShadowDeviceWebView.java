// Stand-in for the device's web engine behind android.webkit.WebView: Robolectric's web view only
// keeps the URL it is given; this one also fetches an http page and tells the view's client that it
// finished loading, or that it failed.
package tunein.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        if (!url.startsWith("http")) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            try {
                // The stand-in back end's host carries its port, whose ':' Uri.Builder.authority()
                // encodes (%3A) in the pages the app builds; read plain, the page reaches it.
                URL page = new URL(url.replaceFirst("^(http://[^/%]*)%3A", "$1:"));
                code = ((HttpURLConnection) page.openConnection()).getResponseCode();
            } catch (Exception e) {
                code = -1;
            }
            final int status = code;
            main.post(() -> {
                WebViewClient client = getWebViewClient();
                if (client != null && status == 200) {
                    client.onPageFinished(view, url);
                } else if (client != null) {
                    client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "HTTP " + status, url);
                }
            });
        }, "webview").start();
    }
}
