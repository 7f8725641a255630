package tunein.base.network.parser;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;

import tunein.model.viewmodels.ViewModelResponseContainer;

/**
 * Parses the network response as a JSON string and converts the result to an instance of the given Class<T>.
 * 
 */
public class GsonResponseParser<T> implements NetworkResponseParser<T> {
	
	/**
	 * The class we're trying to parse the JSON into an instance of
	 */
	private final Class<T> mClass;

    
    // for debugging: keep the raw JSON on the parsed model
    /**
     * Whether to keep the raw JSON
     */
    private boolean mKeepJson = false;

    /**
     * Object gson parser
     */
    private final Gson mParser;

    /**
     * Constructor
     * @param objClass The class we're parsing
     */
    public GsonResponseParser(final Class<T> objClass) {
        // A null parser makes getParser build a default Gson on each parse.
        this( objClass, null );
    }

    /**
     * Constructor
     * @param objClass the class we're parsing
     * @param parser a preconfigured gson object to use when parsing
     */
    public GsonResponseParser(final Class<T> objClass, final Gson parser ) {
        mClass = objClass;
        mParser = parser;
    }
	
    /**
     * Gets the parser to use while converting the JSON string to an object
     * @return The parser
     */
    private Gson getParser() {
        // A new default Gson is created for every call when none was supplied.
        if(mParser == null) {
            return new GsonBuilder().create();
        } else {
            return mParser;
        }
    }
    
	@Override
	public T parse(final NetworkResponse response) {
        try {
        	
        	// parse the response into a String and attempt to unmarshal to the class we're parsing
        	final String json = new String( response.data, HttpHeaderParser.parseCharset( response.headers ) );
            final Object parsedObject = getParser().fromJson( json, mClass );
            // Raw JSON is attached only when mKeepJson is set and the parsed object is a
            // ViewModelResponseContainer.
            if ( mKeepJson && parsedObject instanceof ViewModelResponseContainer ) {
                ( (ViewModelResponseContainer) parsedObject ).mDebugJson = json;
            }
            return (T) parsedObject;
            
        } catch (UnsupportedEncodingException e) {
        	
            // An unsupported charset name is rethrown unchecked, because parse declares no checked
            // exceptions.
            throw new RuntimeException( e );
        }
    }
}
