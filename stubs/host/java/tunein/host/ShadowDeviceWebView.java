// Stand-in for the device's web engine behind android.webkit.WebView: Robolectric's web view only
// keeps the URL it is given; this one also fetches an http page (or reads a data: page), tells the
// view's client that it finished loading, or that it failed, and lets a person tap the page's links.
package tunein.host;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    private static final Pattern LINK = Pattern.compile("<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView view;
    /** The HTML of the page shown. */
    private String page = "";

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        page = url.startsWith("data:text/html,") ? Uri.decode(url.substring(url.indexOf(',') + 1)) : "";
        if (!url.startsWith("http")) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                // The stand-in back end's host carries its port, whose ':' Uri.Builder.authority()
                // encodes (%3A) in the pages the app builds; read plain, the page reaches it.
                HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^(http://[^/%]*)%3A", "$1:")).openConnection();
                code = connection.getResponseCode();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                code = -1;
            }
            final int status = code;
            main.post(() -> {
                WebViewClient client = getWebViewClient();
                if (status == 200) {
                    page = new String(body.toByteArray(), StandardCharsets.UTF_8);
                }
                if (client != null && status == 200) {
                    client.onPageFinished(view, url);
                } else if (client != null) {
                    client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "HTTP " + status, url);
                }
            });
        }, "webview").start();
    }

    /** The links of the page shown, each link's text to its target, in the page's order. */
    public Map<String, String> links() {
        Map<String, String> links = new LinkedHashMap<>();
        for (Matcher link = LINK.matcher(page); link.find(); ) {
            links.put(link.group(2).replaceAll("<[^>]*>", "").trim(), link.group(1));
        }
        return links;
    }

    /**
     * A tap on the page's link with that text: the view's client may take the link, else the view
     * loads it. False when the page has no such link.
     */
    public boolean tap(String text) {
        for (Map.Entry<String, String> link : links().entrySet()) {
            if (link.getKey().equalsIgnoreCase(text)) {
                WebViewClient client = getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(view, link.getValue())) {
                    view.loadUrl(link.getValue());
                }
                return true;
            }
        }
        return false;
    }
}
