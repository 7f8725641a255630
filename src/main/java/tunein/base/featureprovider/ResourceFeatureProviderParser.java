/*
 * Builds FeatureConfig entries from a raw properties resource: each property whose key contains
 * FeatureProvider must hold a JSON object with FeatureType, ValueType and Value fields, and is
 * stored in the result under that same key. Other keys are skipped.
 */
package tunein.base.featureprovider;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceFeatureProviderParser implements IFeatureProviderParser<Integer>
{

    /**
     * @param resourceId - raw resource id of the properties file
     */
    @Override
    public HashMap<String, FeatureConfig> parse( Context context, Integer resourceId )
    {
        InputStream rawResource = context.getResources( ).openRawResource( resourceId );
        Properties properties = new Properties();
        try
        {
            // A read failure is swallowed, so whatever loaded before it, possibly nothing, is
            // parsed and the result may be empty.
            properties.load( rawResource );
        }
        catch( IOException e )
        {
        }
        finally
        {
            try
            {
                rawResource.close( );
            }
            catch( IOException e )
            {
            }
        }

        HashMap<String, FeatureConfig> configs = new HashMap<String, FeatureConfig>();
        Set<Map.Entry<Object,Object>> entries = properties.entrySet();
        for ( Map.Entry<Object,Object> entry: entries)
        {
            String key = (String)entry.getKey();
            if ( !key.contains( "FeatureProvider" ) )
            {
                continue;
            }

            String value = (String)entry.getValue();
            try
            {
                // A value that is not valid JSON or lacks a field raises JSONException, which
                // drops just that entry; an unknown type name throws IllegalArgumentException,
                // which this catch does not cover.
                JSONObject jsonObject = new JSONObject( value );
                configs.put(key, new FeatureConfig(
                        FeatureConfig.FeatureType.parseType( jsonObject.getString( FeatureConfig.FIELD_FEATURE_TYPE ) ),
                        FeatureConfig.ValueType.parseType( jsonObject.getString( FeatureConfig.FIELD_Value_TYPE ) ),
                        jsonObject.getString( FeatureConfig.FIELD_Value )));
            }
            catch( JSONException e )
            {
                e.printStackTrace( );
            }
        }
        return configs;
    }
}
