/*
 * Chains two steps: the wrapped parser turns the reply into In, then convert maps that to Out.
 * Whatever the inner parser returns, null included, reaches convert, and its exceptions pass
 * through.
 */
package tunein.base.network.parser;

import com.android.volley.NetworkResponse;

/**
 * Parses with another parser, then converts its result.
 */
public abstract class NetworkResponseParserAdapter<Out, In> implements NetworkResponseParser<Out> {
    private final NetworkResponseParser<In> mParser;

    public NetworkResponseParserAdapter(NetworkResponseParser<In> parser) {
        mParser = parser;
    }

    @Override
    public Out parse(NetworkResponse response) {
        return convert(mParser.parse(response));
    }

    protected abstract Out convert(In parsed);
}
