// Stand-in for the app's back end (see StandInServer): the echo replies. A POST to /echoes (form
// fields id, text) on a station or program of the data keeps the echo in memory and answers head
// status 200; an unknown id is answered 404. GET /echoes?direction=Next|Previous[&from=<position>]
// is the echo stream: the data's "echoes" and then the posted ones, numbered 1, 2, … in that order,
// newest first; a page ("pageSize" echoes) of those before "from" (Next) or right after it
// (Previous), the newest page without "from". GET /echoes/feed?id=<guide id> is the feed of an
// echoed item: its title and logo, presented as a live tile for a station.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class EchoReplies {
    private final JsonObject data;
    private final List<String[]> echoes = new ArrayList<>();

    EchoReplies(JsonObject data) {
        this.data = data;
        for (JsonElement echo : data.getAsJsonArray("echoes")) {
            JsonObject seeded = echo.getAsJsonObject();
            echoes.add(new String[] {seeded.get("guideId").getAsString(), seeded.get("text").getAsString()});
        }
    }

    /** The echoes posted so far, each {guide id, text}. */
    synchronized List<String[]> echoes() {
        return new ArrayList<>(echoes.subList(data.getAsJsonArray("echoes").size(), echoes.size()));
    }

    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && ("/echoes".equals(path) || "/echoes/feed".equals(path))) {
            Map<String, String> query = ViewModelReplies.query(exchange.getRequestURI().getRawQuery());
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JsonElement reply = "/echoes".equals(path) ? stream(base, query.get("direction"), query.get("from")) : feed(base, query.get("id"));
            send(exchange, reply == null ? 404 : 200, reply == null ? "{}" : reply.toString());
            return true;
        }
        if (!"/echoes".equals(path) || !"POST".equals(exchange.getRequestMethod())) {
            return false;
        }
        Map<String, String> form = ViewModelReplies.query(read(exchange.getRequestBody()));
        String id = form.get("id");
        int code = 404;
        if (find("stations", id) != null || find("programs", id) != null) {
            synchronized (this) {
                echoes.add(new String[] {id, form.get("text")});
            }
            code = 200;
        }
        send(exchange, code, "{\"head\":{\"status\":\"" + code + "\"}}");
        return true;
    }

    private synchronized JsonArray stream(String base, String direction, String from) {
        int pageSize = data.get("pageSize").getAsInt();
        int newest = echoes.size();
        if (from != null && "Previous".equals(direction)) {
            newest = Math.min(echoes.size(), Integer.parseInt(from) + pageSize);
        } else if (from != null) {
            newest = Integer.parseInt(from) - 1;
        }
        int oldest = from != null && "Previous".equals(direction) ? Integer.parseInt(from) + 1 : Math.max(1, newest - pageSize + 1);
        JsonArray page = new JsonArray();
        for (int position = newest; position >= oldest; position--) {
            String[] echo = echoes.get(position - 1);
            JsonObject feed = new JsonObject();
            feed.addProperty("Url", base + "/echoes/feed?id=" + echo[0]);
            JsonObject item = new JsonObject();
            item.addProperty("GuideId", "e" + position);
            item.addProperty("Title", echo[1]);
            item.addProperty("Position", position);
            item.add("Feed", feed);
            page.add(item);
        }
        return page;
    }

    private JsonObject feed(String base, String id) {
        JsonObject station = find("stations", id);
        JsonObject found = station != null ? station : find("programs", id);
        if (found == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("GuideId", id);
        item.addProperty("Title", found.get("title").getAsString());
        item.addProperty("Image", base + "/logos/" + id + ".png");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject feed = new JsonObject();
        if (station != null) {
            feed.addProperty("Presentation", "LivePlaylistTile");
        }
        feed.add("Items", items);
        return feed;
    }

    private JsonObject find(String kind, String id) {
        return StandInServer.find(data, kind, id);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        PlayReplies.send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
