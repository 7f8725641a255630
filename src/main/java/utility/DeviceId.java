package utility;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import tunein.settings.SettingsFactory;

/**
 * The id of this installation: a random serial made on first use and kept in the main settings.
 */
public class DeviceId {
    private static final String KEY = "device.id";

    public DeviceId(Context context) {
    }

    public String get() {
        String id = SettingsFactory.getMainSettings().readPreference(KEY, (String) null);
        if (TextUtils.isEmpty(id)) {
            id = createRandomSerial();
            SettingsFactory.getMainSettings().writePreference(KEY, id);
        }
        return id;
    }

    /** Replaces this installation's serial (developer setting). */
    public void set(String serial) {
        SettingsFactory.getMainSettings().writePreference(KEY, serial);
    }

    public static String createRandomSerial() {
        return UUID.randomUUID().toString();
    }
}
