package tunein.base.featureprovider;

import android.content.Context;

import java.util.HashMap;

/**
 * Reads feature configs, by key, from a source of type T.
 */
public interface IFeatureProviderParser<T> {
    HashMap<String, FeatureConfig> parse(Context context, T source);
}
