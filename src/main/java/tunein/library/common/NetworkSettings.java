/*
 * Answers whether the device has a connected network by asking the system connectivity service
 * through the application instance.
 */
package tunein.library.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkSettings {

    /** True when the device has a connected network. */
    @SuppressWarnings("deprecation")
    public static boolean haveInternet() {
        ConnectivityManager manager = (ConnectivityManager) TuneIn.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // When there is no active network this is null, which counts as offline, just as a missing
        // service does.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
