package tunein.audio.audioservice.dataaccess;

import java.util.HashMap;

import org.json.JSONArray;

import tunein.base.network.parser.NetworkResponseParserAdapter;
import tunein.base.network.parser.StringResponseParser;
import tunein.library.opml.Opml;

/**
 * Reads the body as a plain string first, then converts it into JSON arrays keyed by section name,
 * such as "listing", "nowplaying" and "options".
 */
class OpmlDetailParser extends NetworkResponseParserAdapter<HashMap<String, JSONArray>, String> {
    public OpmlDetailParser() {
        super(new StringResponseParser());
    }

    @Override
    protected HashMap<String, JSONArray> convert(String opmlResponse) {
        return Opml.parseAudioDetailData(opmlResponse);
    }
}
