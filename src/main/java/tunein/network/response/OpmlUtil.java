package tunein.network.response;

import tunein.base.network.parser.GsonResponseParser;
import tunein.base.network.parser.NetworkResponseParser;
import tunein.model.common.OpmlResponseObject;

public class OpmlUtil {

    /**
     * Returns a new Gson parser on every call, so no instance is shared between requests.
     */
    public static NetworkResponseParser<OpmlResponseObject> getParser() {
        return new GsonResponseParser<>(OpmlResponseObject.class);
    }

}
