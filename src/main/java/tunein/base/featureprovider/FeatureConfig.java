/*
 * Immutable triple describing one configured entry: whether it is a boolean feature flag or a
 * typed resource, the value's type, and the value kept as raw text for DynamicFeatureProvider to
 * parse.
 */
package tunein.base.featureprovider;

import android.util.Log;

/**
 * abstraction for feature configuration
 */
public class FeatureConfig
{
    public enum ValueType
    {
        Float,
        Integer,
        Boolean,
        String;

        /**
         * valueOf matches the constant name exactly, case included; unknown text throws
         * IllegalArgumentException and null throws NullPointerException.
         */
        public static ValueType parseType( String type )
        {
            return ValueType.valueOf( type );
        }
    }

    public enum FeatureType
    {
        Feature,
        Resource;

        public static FeatureType parseType( String type )
        {
            return FeatureType.valueOf( type );
        }
    }

    /**
     * JSON field names that ResourceFeatureProviderParser reads from each properties value.
     */
    public static final String FIELD_FEATURE_TYPE = "FeatureType";

    public static final String FIELD_Value = "Value";
    public static final String FIELD_Value_TYPE = "ValueType";
    private static final String LOG_TAG = FeatureConfig.class.getSimpleName( );

    private final FeatureType mFeatureType;

    private final String mValue;
    private final ValueType mValueType;

    public FeatureConfig( FeatureType featureType, ValueType valueType, String value )
    {
        mFeatureType = featureType;
        mValueType = valueType;
        mValue = value;
    }

    public void dump( )
    {
        Log.d( FeatureConfig.LOG_TAG, "FeatureConfig: type=[" + mFeatureType + "] valueType=[" + mValueType + "] value=[" + mValue + "]" );
    }

    public FeatureType getFeatureType( )
    {
        return mFeatureType;
    }

    public String getValue( )
    {
        return mValue;
    }

    public ValueType getValueType( )
    {
        return mValueType;
    }
}
