// Stand-in for the app's back end (see StandInServer): the OPML catalog's browse
// replies, computed from the data file.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * {@code /Browse.ashx}: the root, the "recents" folder (kept on the device, so without a URL) and
 * one folder ("link" outline) per category.
 * {@code /Browse.ashx?id=<category>}: a "Stations" group of station outlines ("audio"), a "Shows"
 * group of program folders and a "Songs" group of the category's songs ("song" outlines, with the URL
 * that buys one where the data names it). {@code /Browse.ashx?id=<program>}: the station that hosts it. Any other
 * id: head status "400" with a fault, as the service answers.
 * {@code /Search.ashx?query=<text>[&types=station]}: the stations (and, without types, the programs)
 * whose title, subtitle or genre holds the text, in any letter case.
 */
class OpmlReplies {
    private final JsonObject data;

    OpmlReplies(JsonObject data) {
        this.data = data;
    }

    /** Writes the reply and returns true for a browse request; false otherwise. */
    boolean answer(HttpExchange exchange) throws IOException {
        boolean search = exchange.getRequestURI().getPath().equalsIgnoreCase("/Search.ashx");
        if (!search && !exchange.getRequestURI().getPath().equalsIgnoreCase("/Browse.ashx")) {
            return false;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String id = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                id = pair.substring(3);
            }
        }
        JsonArray body = new JsonArray();
        if (search) {
            java.util.Map<String, String> params = ViewModelReplies.query(exchange.getRequestURI().getRawQuery());
            String text = String.valueOf(params.get("query")).toLowerCase();
            for (String list : "station".equals(params.get("types")) ? new String[] { "stations" } : new String[] { "stations", "programs" }) {
                for (JsonElement element : data.getAsJsonArray(list)) {
                    JsonObject item = element.getAsJsonObject();
                    String words = (item.get("title") + " " + item.get("subtitle") + " " + item.get("genre")).toLowerCase();
                    if (words.contains(text)) {
                        body.add(list.equals("stations") ? station(base, item) : program(base, item));
                    }
                }
            }
        } else if (id == null) {
            JsonObject recents = outline("link", "Recents");
            recents.addProperty("key", "recents");
            body.add(recents);
            for (JsonElement category : data.getAsJsonArray("categories")) {
                JsonObject outline = outline("link", category.getAsJsonObject().get("title").getAsString());
                outline.addProperty("URL", base + "/Browse.ashx?id=" + category.getAsJsonObject().get("guideId").getAsString());
                body.add(outline);
            }
        } else if (find("categories", id) != null) {
            JsonArray stations = new JsonArray();
            JsonArray shows = new JsonArray();
            for (JsonElement item : find("categories", id).getAsJsonArray("items")) {
                JsonObject station = find("stations", item.getAsString());
                if (station != null) {
                    stations.add(station(base, station));
                } else if (find("programs", item.getAsString()) != null) {
                    shows.add(program(base, find("programs", item.getAsString())));
                }
            }
            addGroup(body, "Stations", stations);
            addGroup(body, "Shows", shows);
            JsonArray songs = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("songs")) {
                JsonObject song = element.getAsJsonObject();
                if (id.equals(song.get("category").getAsString())) {
                    JsonObject outline = outline("song", song.get("title").getAsString());
                    if (song.has("buy")) {
                        outline.add("URL", song.get("buy"));
                    }
                    songs.add(outline);
                }
            }
            addGroup(body, "Songs", songs);
        } else if (find("programs", id) != null) {
            JsonObject station = find("stations", find("programs", id).get("hostedBy").getAsString());
            if (station != null) {
                body.add(station(base, station));
            }
        } else {
            send(exchange, reply("400", "Invalid id: " + id, body));
            return true;
        }
        send(exchange, reply("200", null, body));
        return true;
    }

    private JsonObject find(String list, String guideId) {
        return StandInServer.find(data, list, guideId);
    }

    private static JsonObject outline(String type, String text) {
        JsonObject outline = new JsonObject();
        outline.addProperty("element", "outline");
        outline.addProperty("type", type);
        outline.addProperty("text", text);
        return outline;
    }

    private static JsonObject station(String base, JsonObject station) {
        String guideId = station.get("guideId").getAsString();
        JsonObject outline = outline("audio", station.get("title").getAsString());
        outline.addProperty("subtext", station.get("subtitle").getAsString());
        outline.addProperty("URL", base + "/Tune.ashx?id=" + guideId);
        outline.addProperty("guide_id", guideId);
        outline.addProperty("image", base + "/logos/" + guideId + ".png");
        return outline;
    }

    private static JsonObject program(String base, JsonObject program) {
        String guideId = program.get("guideId").getAsString();
        JsonObject outline = outline("link", program.get("title").getAsString());
        outline.addProperty("URL", base + "/Browse.ashx?id=" + guideId);
        outline.addProperty("guide_id", guideId);
        outline.addProperty("image", base + "/logos/" + guideId + ".png");
        return outline;
    }

    /** A group: an outline holding its children, left out when it has none. */
    private static void addGroup(JsonArray body, String text, JsonArray children) {
        if (children.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("element", "outline");
            group.addProperty("text", text);
            group.add("children", children);
            body.add(group);
        }
    }

    private static JsonObject reply(String status, String fault, JsonArray body) {
        JsonObject head = new JsonObject();
        head.addProperty("status", status);
        if (fault != null) {
            head.addProperty("fault", fault);
        }
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        return reply;
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
