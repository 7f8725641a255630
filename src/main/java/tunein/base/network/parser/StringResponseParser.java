package tunein.base.network.parser;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * The reply body as text, in the charset its headers name (ISO-8859-1 when none).
 */
public class StringResponseParser implements NetworkResponseParser<String> {

    @Override
    public String parse(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
