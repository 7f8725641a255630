/*
 * Parses the feature resource once into a shared DynamicFeatureProvider that answers every lookup
 * afterwards. getProvider builds it on first use and imports each entry as a feature when its type
 * is Feature, and as a resource otherwise. getResourceId uses the caller's context, while
 * isFeatureEnabled uses the application object from TuneIn.get().
 */
package tunein.services.featureprovider;

import android.content.Context;

import java.util.Map;

import tunein.base.featureprovider.DynamicFeatureProvider;
import tunein.base.featureprovider.FeatureConfig;
import tunein.base.featureprovider.ResourceFeatureProviderParser;
import tunein.library.common.TuneIn;

/**
 * The app's feature flags, read once from the raw resource feature_provider.properties: keys
 * containing "FeatureProvider", values as ResourceFeatureProviderParser reads them. A key not
 * found there gives the caller's default.
 */
public class FeatureProviderUtils {
    private static DynamicFeatureProvider sProvider;

    /**
     * Synchronized so that two first callers cannot both parse the resource or see a provider that
     * is only half filled.
     */
    private static synchronized DynamicFeatureProvider getProvider(Context context) {
        if (sProvider == null) {
            DynamicFeatureProvider provider = new DynamicFeatureProvider();
            Map<String, FeatureConfig> configs = new ResourceFeatureProviderParser().parse(context, tunein.library.R.raw.feature_provider);
            for (Map.Entry<String, FeatureConfig> entry : configs.entrySet()) {
                // Any type other than Feature goes to importResource, so a FeatureType added later
                // lands there too.
                if (entry.getValue().getFeatureType() == FeatureConfig.FeatureType.Feature) {
                    provider.importFeature(entry.getKey(), entry.getValue());
                } else {
                    provider.importResource(entry.getKey(), entry.getValue());
                }
            }
            sProvider = provider;
        }
        return sProvider;
    }

    public static int getResourceId(String key, int defaultResId, Context context) {
        return getProvider(context).getIntValue(key, defaultResId, context);
    }

    public static boolean isFeatureEnabled(String key) {
        TuneIn context = TuneIn.get();
        return getProvider(context).isFeatureEnabled(key, context);
    }
}
