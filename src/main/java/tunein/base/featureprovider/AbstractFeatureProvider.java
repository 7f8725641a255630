package tunein.base.featureprovider;

import android.content.Context;

/**
 * A source of feature flags and feature values. A key this provider doesn't know gives the
 * default (the given one; null for strings; disabled for flags).
 */
public abstract class AbstractFeatureProvider {
    public float getFloatValue(String key, float defaultValue, Context context) {
        return defaultValue;
    }

    public int getIntValue(String key, int defaultValue, Context context) {
        return defaultValue;
    }

    public String getStringValue(String key, Context context) {
        return null;
    }

    public boolean isFeatureEnabled(String key, Context context) {
        return false;
    }
}
