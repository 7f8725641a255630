// Stand-in for the app's back end (see StandInServer): the TV recommendations,
// computed from the data file's "recommendations".
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * {@code /recommendations}: a JSON array with, for each guide id of the data's "recommendations"
 * that names a station or program, its "GuideId", "Title" and "Image" (its logo).
 */
class RecommendationReplies {
    private final JsonObject data;

    RecommendationReplies(JsonObject data) {
        this.data = data;
    }

    /** Writes the reply and returns true for a recommendations request; false otherwise. */
    boolean answer(HttpExchange exchange) throws IOException {
        if (!"/recommendations".equals(exchange.getRequestURI().getPath())) {
            return false;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray reply = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommendations")) {
            JsonObject item = find("stations", id.getAsString());
            item = item != null ? item : find("programs", id.getAsString());
            if (item != null) {
                reply.add(ViewModelReplies.obj("GuideId", id.getAsString(), "Title", item.get("title").getAsString(),
                        "Image", base + "/logos/" + id.getAsString() + ".png"));
            }
        }
        PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private JsonObject find(String kind, String id) {
        return StandInServer.find(data, kind, id);
    }
}
