package utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tunein.library.BuildConfig;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.offline.OfflineImageCache;
import tunein.ui.actvities.TuneInBaseActivity;

public class Utils {
    private static final String LOG_TAG = Utils.class.getSimpleName();
    private static final int LOGO_CACHE_SIZE = 145;
    private static OfflineImageCache sOfflineImageCache;

    /**
     * The app's version name, as reported to the guide and the player.
     */
    public static String getVersion() {
        return TuneIn.getAppVersionName();
    }

    /**
     * The partner id the app reports itself under.
     */
    public static String getProvider() {
        return BuildConfig.PARTNER_ID;
    }


    public static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Parses "key=value|key=value" into a map. Keys are trimmed and lower-cased, values are kept
     * as they are and may be empty ("a=" gives a -> ""); parts without "=" or with an empty key
     * are skipped. Null or empty input gives null.
     */
    public static Map<String, String> parseConfiguration(String configuration) {
        if (TextUtils.isEmpty(configuration)) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (String part : configuration.split("\\|")) {
            int separator = part.indexOf('=');
            if (separator <= 0) {
                continue;
            }
            String key = part.substring(0, separator).trim().toLowerCase(Locale.US);
            if (key.length() == 0) {
                continue;
            }
            result.put(key, part.substring(separator + 1));
        }
        return result;
    }

    /** Opens the url in a browser; false when nothing can show it. */
    public static boolean launchUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens an e-mail to the address with the subject and text, through a chooser with the title. */
    public static void shareByEmail(Activity activity, String subject, String text, String to, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /** Shows (true) or hides (false) the soft keyboard for the view; a null view is ignored. */
    public static void showKeyboard(View view, boolean show) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dismissKeyboard(Activity activity) {
        if (activity != null && activity.getCurrentFocus() != null) {
            showKeyboard(activity.getCurrentFocus(), false);
        }
    }

    /** The TuneInBaseActivity the context is or wraps, else null. */
    /**
     * True when a service reply's head reports status 200.
     */
    public static boolean parseJSONResponse(String response) throws JSONException {
        JSONObject head = new JSONObject(response).optJSONObject("head");
        return head != null && "200".equals(head.optString("status"));
    }

    /**
     * Fetches the logo on a background thread and keeps it, scaled to LOGO_CACHE_SIZE pixels
     * square, in the offline image cache, so it shows without a network.
     */
    public static void saveResizedLogoToCache(String url) {
        if (!TextUtils.isEmpty(url)) {
            new LogoCacheThread(url).start();
        }
    }

    public static synchronized OfflineImageCache getOfflineImageCache() {
        if (sOfflineImageCache == null) {
            sOfflineImageCache = new OfflineImageCache();
        }
        return sOfflineImageCache;
    }

    private static class LogoCacheThread extends Thread {
        private final String mUrl;

        LogoCacheThread(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            OfflineImageCache cache = getOfflineImageCache();
            try {
                InputStream in = new URL(mUrl).openStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        cache.putBitmap(mUrl, Bitmap.createScaledBitmap(bitmap, LOGO_CACHE_SIZE, LOGO_CACHE_SIZE, true));
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                LogHelper.d(LOG_TAG, "Logo not cached: " + mUrl, e);
            }
        }
    }

    public static TuneInBaseActivity getTuneInBaseActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof TuneInBaseActivity) {
                return (TuneInBaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
