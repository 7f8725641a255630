/*
 * Static device facts read from the Build fields and the app's resources: maker and model as one
 * string, whether the screen counts as portrait, the screen size in pixels, and an emulator check.
 */
package tunein.library.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * What the device is: its name, screen size and orientation.
 */
public class DeviceManager {
    public static String getDeviceString(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isScreenInPortraitMode(Context context) {
        // Anything but landscape counts as portrait, including an undefined orientation.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth() {
        // Needs TuneIn.onCreate to have set the app instance, since get() returns null before
        // that.
        return TuneIn.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return TuneIn.get().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Genymotion emulators name their product "vbox86p".
     */
    public static boolean isGenyMotion() {
        return Build.PRODUCT != null && Build.PRODUCT.contains("vbox");
    }
}
