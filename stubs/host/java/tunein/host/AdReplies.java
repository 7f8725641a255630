// Stand-in for the ad servers (see StandInServer), from the data's "ads" list:
// /ads/adswizz?zoneId=Z: the audio ad of the listed "adswizz" ad of zone Z (its media file, an ad
// context and its "duration" in seconds), 404 for an unlisted zone; /ads/media/Z: that ad's audio,
// a wave tone of its duration; /ads/track?context=..&event=.. and /ads/report: tracking and report
// posts, answered 204 and kept in events(); the companions' display pages (see answerCompanion);
// Lotame's requests (see answerLotame).
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdReplies {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private final JsonObject data;

    AdReplies(JsonObject data) {
        this.data = data;
    }

    /** What the app reported to the ad servers: "track:<event>" and "report", in order of arrival. */
    public static List<String> events() {
        return EVENTS;
    }

    boolean answer(HttpExchange exchange, String baseUrl) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/lotame/")) {
            return answerLotame(exchange, path);
        }
        if (path.equals("/www/delivery/afr.php")) {
            return answerCompanion(exchange, ViewModelReplies.query(exchange.getRequestURI().getRawQuery()), baseUrl);
        }
        if (!path.startsWith("/ads/")) {
            return false;
        }
        String zone = ViewModelReplies.query(exchange.getRequestURI().getRawQuery()).get("zoneId");
        JsonObject media = path.startsWith("/ads/media/") ? audioAd(path.substring("/ads/media/".length())) : null;
        if (path.equals("/ads/adswizz")) {
            JsonObject ad = audioAd(zone);
            if (ad == null) {
                PlayReplies.send(exchange, 404, "text/plain", "no such zone".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            JsonObject mediaFile = new JsonObject();
            mediaFile.addProperty("source", baseUrl + "/ads/media/" + zone);
            JsonObject reply = new JsonObject();
            reply.add("mediaFile", mediaFile);
            reply.addProperty("context", "zone" + zone + "-" + System.nanoTime());
            reply.addProperty("duration", duration(ad));
            PlayReplies.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (media != null) {
            EVENTS.add("media");
            PlayReplies.send(exchange, 200, "audio/wav", PlayReplies.tone(660, duration(media)));
        } else if (path.equals("/ads/track") || path.equals("/ads/report")) {
            String event = ViewModelReplies.query(exchange.getRequestURI().getRawQuery()).get("event");
            EVENTS.add(event != null ? "track:" + event : "report");
            exchange.sendResponseHeaders(204, -1);
        } else {
            PlayReplies.send(exchange, 404, "text/plain", "no such ad".getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    /**
     * Lotame's data collection ({@code /lotame/bcp.crwdcntrl.net/5/c=<publisher>/e=app/mid=<ad id>/dt=GAID}, 204) and
     * audience extraction ({@code /lotame/ad.crwdcntrl.net/5/c=<network>/e=app/mid=<ad id>/pe=y}: the data's
     * "lotameAudiences" for the config's network id, 400 for another).
     */
    private boolean answerLotame(HttpExchange exchange, String path) throws IOException {
        String config = path.startsWith("/lotame/ad.") ? "lotame.networkid" : "lotame.publisherid";
        JsonElement id = data.getAsJsonObject("config").get(config);
        if (id == null || !path.contains("/c=" + id.getAsString() + "/") || !path.contains("/mid=")) {
            PlayReplies.send(exchange, 400, "text/plain", "unknown id".getBytes(StandardCharsets.UTF_8));
        } else if (config.equals("lotame.publisherid")) {
            EVENTS.add("lotame");
            exchange.sendResponseHeaders(204, -1);
        } else {
            JsonArray audiences = new JsonArray();
            for (JsonElement abbr : data.getAsJsonArray("lotameAudiences")) {
                JsonObject audience = new JsonObject();
                audience.add("abbr", abbr);
                audiences.add(audience);
            }
            JsonObject list = new JsonObject();
            list.add("Audience", audiences);
            JsonObject profile = new JsonObject();
            profile.add("Audiences", list);
            JsonObject reply = new JsonObject();
            reply.add("Profile", profile);
            PlayReplies.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    /**
     * The display page of an audio ad's companion ({@code afr.php?zone_alias=Z&context=C&..}): a page
     * with a link to the advertiser where zone Z's ad has a companion ("companion": true) and the
     * request names the ad's context, 404 otherwise.
     */
    private boolean answerCompanion(HttpExchange exchange, Map<String, String> query, String baseUrl) throws IOException {
        JsonObject ad = audioAd(query.get("zone_alias"));
        if (ad == null || !ad.has("companion") || !ad.get("companion").getAsBoolean() || query.get("context") == null) {
            PlayReplies.send(exchange, 404, "text/plain", "no companion".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        EVENTS.add("companion");
        String page = "<html><body><a href=\"" + baseUrl + "/ads/advertiser/" + query.get("zone_alias") + "\">"
                + ad.get("name").getAsString() + " companion</a></body></html>";
        PlayReplies.send(exchange, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static int duration(JsonObject ad) {
        return ad.has("duration") ? ad.get("duration").getAsInt() : 5;
    }

    private JsonObject audioAd(String zone) {
        if (zone == null || !data.has("ads")) {
            return null;
        }
        for (JsonElement element : data.getAsJsonObject("ads").getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if ("adswizz".equals(ad.get("network").getAsString()) && ad.has("zoneId") && zone.equals(ad.get("zoneId").getAsString())) {
                return ad;
            }
        }
        return null;
    }
}
