/*
 * Reads OEM parameters from a native library, but only when the app is installed as an un-updated
 * system app. A failed load or a failed native call sets an error flag, and every later call then
 * returns null without trying again.
 */
package tunein.oem;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import tunein.library.common.TuneIn;

public class Info {

    private static boolean sError = true;
    private static boolean sLoaded = false;

    /**
     * Tries to load the library only on the first call; sLoaded stops any retry, so a failed load
     * leaves sError true for good.
     */
    private static boolean init() {
        if (!sLoaded) {
            try {
                System.load("/system/lib/" + System.mapLibraryName("tunein.oem"));
                sError = false;
            } catch (final Throwable t) {
            }
            sLoaded = true;
        }
        return (sError == false);
    }

    /**
     * Returns true only if FLAG_SYSTEM is set and FLAG_UPDATED_SYSTEM_APP is not. Example: a
     * preinstalled app that was later updated has both flags, so the result is false.
     */
    public static boolean isOemInstall() {

        boolean isOemInstall = false;

        TuneIn tunein = TuneIn.get();
        PackageManager pm = tunein.getPackageManager();
        String packageName = tunein.getPackageName();

        int flags = 0;

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                flags = appInfo.flags;
            } else {
                return false;
            }

        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            isOemInstall = true;
        }

        return isOemInstall;
    }


    public static String getOemParamaters() {
        String params = null;
        if(init() && isOemInstall()) {
            try {
                params = getoemparameters();
            }  catch(final UnsatisfiedLinkError e){
                // Setting the flag makes the next init() return false, so the native call is not
                // attempted again.
                sError = true;
            } catch(final SecurityException s) {
                sError = true;
            }
        }
        return params;
    }

    private native static String getoemparameters();
}
