package utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position as "latitude,longitude", or "" when there is none or the app
 * may not read it.
 */
public class LocationUtil {
    private static final LocationUtil sInstance = new LocationUtil();

    public static LocationUtil getInstance() {
        return sInstance;
    }

    public String getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location == null ? "" : location.getLatitude() + "," + location.getLongitude();
        } catch (SecurityException e) {
            return "";
        }
    }
}
