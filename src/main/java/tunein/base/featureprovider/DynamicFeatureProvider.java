/*
 * Feature-flag provider whose values are set at runtime: booleans, strings, integers and floats
 * live in four separate maps keyed by feature name. Each getter checks its own map first and falls
 * back to AbstractFeatureProvider for unknown keys, so added values override the base provider.
 * importFeature and importResource turn parsed FeatureConfig entries into these maps. Every add
 * marks the key list dirty, and getProvidedFeatureNames rebuilds the cached union of keys on its
 * next call.
 */
package tunein.base.featureprovider;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * allows dynamic adding/updating map for feature provider
 */
public class DynamicFeatureProvider extends AbstractFeatureProvider
{
    private static final boolean DEBUG = false;

    /**
     * One map per value type; the same key may sit in several maps, and each getter reads only its
     * own.
     */
    private final HashMap<String, Integer> mIntegerLookup;
    private final HashMap<String, Float> mFloatLookup;
    private final HashMap<String, Boolean> mEnabledLookup;
    private final HashMap<String, String> mStringLookup;

    /**
     * Set by every add and cleared on rebuild, so mAllKeys is recomputed lazily.
     */
    private boolean mDirty;
    /**
     * Null until the first getProvidedFeatureNames call.
     */
    private String[] mAllKeys;

    public DynamicFeatureProvider( )
    {
        mEnabledLookup = new HashMap<String, Boolean>( );
        mStringLookup = new HashMap<String, String>( );
        mIntegerLookup = new HashMap<String, Integer>( );
        mFloatLookup = new HashMap<String, Float>( );

        mAllKeys = null;
        mDirty = true;
    }

    /**
     * adds/updates the feature flag within provider
     */
    public void addFeature( String key, Boolean enabled )
    {
        // Null and empty keys throw IllegalArgumentException; putting an existing key overwrites
        // its value.
        if( TextUtils.isEmpty( key ) )
        {
            throw new IllegalArgumentException( "key" );
        }

        // Rejecting null keeps every value in this map a real Boolean, so unboxing in
        // isFeatureEnabled cannot fail; addFloat and addInteger guard their maps the same way.
        if( enabled == null )
        {
            throw new IllegalArgumentException( "action" );
        }

        mEnabledLookup.put( key, enabled );
        mDirty = true;
    }

    public void addFloat( String key, Float enabled )
    {
        if( TextUtils.isEmpty( key ) )
        {
            throw new IllegalArgumentException( "key" );
        }

        if( enabled == null )
        {
            throw new IllegalArgumentException( "action" );
        }

        mFloatLookup.put( key, enabled );
        mDirty = true;
    }

    public void addInteger( String key, Integer enabled )
    {
        if( TextUtils.isEmpty( key ) )
        {
            throw new IllegalArgumentException( "key" );
        }

        if( enabled == null )
        {
            throw new IllegalArgumentException( "action" );
        }

        mIntegerLookup.put( key, enabled );
        mDirty = true;
    }

    /**
     * Unlike the other adds, a null value is accepted; getStringValue then returns null for that
     * key instead of asking the base provider.
     */
    public void addString( String key, String enabled )
    {
        if( TextUtils.isEmpty( key ) )
        {
            throw new IllegalArgumentException( "key" );
        }

        mStringLookup.put( key, enabled );
        mDirty = true;
    }

    @Override
    public float getFloatValue( String key, float defaultValue, Context context )
    {
        if( mFloatLookup.containsKey( key ) )
        {
            return mFloatLookup.get( key );
        }

        return super.getFloatValue( key, defaultValue, context );
    }

    @Override
    public int getIntValue( String key, int defaultValue, Context context )
    {
        if( mIntegerLookup.containsKey( key ) )
        {
            return mIntegerLookup.get( key );
        }

        return super.getIntValue( key, defaultValue, context );
    }

    /**
     * Returns the cached array; when dirty it rebuilds it under the object lock as the
     * de-duplicated union of all four maps' keys, in no set order, e.g. a key added both as a
     * feature and as a string appears once.
     */
    public String[] getProvidedFeatureNames( )
    {
        if( mDirty )
        {
            synchronized( this )
            {
                mDirty = false;

                Set<String> allKeys = new HashSet<String>( );

                allKeys.addAll( mEnabledLookup.keySet( ) );
                allKeys.addAll( mStringLookup.keySet( ) );
                allKeys.addAll( mFloatLookup.keySet( ) );
                allKeys.addAll( mIntegerLookup.keySet( ) );

                mAllKeys = allKeys.toArray( new String[allKeys.size( )] );
            }
        }

        return mAllKeys;
    }

    @Override
    public String getStringValue( String key, Context context )
    {
        if( mStringLookup.containsKey( key ) )
        {
            return mStringLookup.get( key );
        }

        return super.getStringValue( key, context );
    }

    /**
     * imports feature flag from config
     */
    public void importFeature( String key, FeatureConfig config )
    {
        if( TextUtils.isEmpty( key ) )
        {
            throw new IllegalArgumentException( "key" );
        }

        if( config == null )
        {
            throw new IllegalArgumentException( "config" );
        }

        // parseBoolean yields true only for the text true in any letter case; anything else,
        // including null, becomes false.
        boolean value = Boolean.parseBoolean( config.getValue( ) );
        addFeature( key, value );
    }

    /**
     * imports a float, string or integer resource from config; other value types are ignored
     */
    public void importResource( String key, FeatureConfig config )
    {
        // Boolean-typed configs match no branch and add nothing. Malformed numeric text makes
        // parseFloat or parseInt throw NumberFormatException to the caller.
        FeatureConfig.ValueType valueType = config.getValueType( );
        if( valueType == FeatureConfig.ValueType.Float )
        {
            addFloat( key, Float.parseFloat( config.getValue( ) ) );
        }
        else if( valueType == FeatureConfig.ValueType.String )
        {
            addString( key, config.getValue( ) );
        }
        else if( valueType == FeatureConfig.ValueType.Integer )
        {
            addInteger( key, Integer.parseInt( config.getValue( ) ) );
        }
    }

    @Override
    public boolean isFeatureEnabled( String key, Context context )
    {
        if( mEnabledLookup.containsKey( key ) )
        {
            return mEnabledLookup.get( key );
        }

        return super.isFeatureEnabled( key, context );
    }
}
