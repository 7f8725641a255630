/*
 * Wraps one SharedPreferences with read and write overloads that are chosen by the Java type of
 * the default or the value. Each write opens its own editor and applies it, so several writes are
 * separate commits.
 */
package tunein.settings;

import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences store. Writes are applied asynchronously.
 */
public class Settings {
    private final SharedPreferences mPreferences;

    Settings(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException instead
     * of returning the default.
     */
    public String readPreference(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean readPreference(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int readPreference(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long readPreference(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void writePreference(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after sees the value before it is on disk.
        mPreferences.edit().putString(key, value).apply();
    }

    public void writePreference(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void writePreference(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void writePreference(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
