package utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tunein.library.common.TuneIn;

/**
 * The kind of network the device is on.
 */
public class NetworkUtil {
    /**
     * "wifi", "mobile", "ethernet" or "other" for the connected network; "none" when not connected.
     */
    public static String getConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) TuneIn.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }

    public static boolean isConnectionTypeWifi() {
        return "wifi".equals(getConnectionType());
    }
}
