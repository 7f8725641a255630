// Stand-in for the app's back end (see StandInServer): push registration, the Download
// and AutoDownload replies and the topics' audio files, computed from the data file's "topics".
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * {@code /PushRegistration.ashx?c=register|unregister&token=..&type=..}: head status 200 (400
 * without a token); each registration is logged to the console.
 * {@code /Download?guideId=..}: for a topic, its program and that topic; for a program,
 * "DownloadAll" with all its topics; an unknown id: HTTP 404.
 * {@code /AutoDownload?token=..&includeRecents=..}: the topics of the followed programs after the
 * one the token names (the token is the last topic's id), with the data's "autoDownloadTtl".
 * {@code /downloads/<topicId>}: a short wave tone; 404 for a topic marked "missing".
 */
class OfflineReplies {
    private final JsonObject data;
    private final ViewModelReplies follows;

    OfflineReplies(JsonObject data, ViewModelReplies follows) {
        this.data = data;
        this.follows = follows;
    }

    /** Writes the reply and returns true for a request of this part; false otherwise. */
    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equalsIgnoreCase("/PushRegistration.ashx")) {
            String token = query.get("token");
            System.out.println("[stand-in] push " + query.get("c") + " " + query.get("type") + " token " + token);
            JsonObject head = new JsonObject();
            head.addProperty("status", token == null || token.isEmpty() ? "400" : "200");
            JsonObject reply = new JsonObject();
            reply.add("head", head);
            PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/Download")) {
            String id = query.get("guideId");
            JsonObject topic = find("topics", id);
            JsonObject program = find("programs", topic != null ? topic.get("program").getAsString() : id);
            if (program == null) {
                PlayReplies.send(exchange, 404, "text/plain", "no such item".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            String programId = program.get("guideId").getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("DownloadAll", topic == null);
            JsonObject programReply = new JsonObject();
            programReply.addProperty("GuideId", programId);
            programReply.addProperty("Title", program.get("title").getAsString());
            programReply.addProperty("Subtitle", program.get("subtitle").getAsString());
            programReply.addProperty("LogoUrl", base + "/logos/" + programId + ".png");
            reply.add("Program", programReply);
            JsonArray topics = new JsonArray();
            JsonArray all = topicsOf(programId);
            for (int i = 0; i < all.size(); i++) {
                JsonObject each = all.get(i).getAsJsonObject();
                if (topic == null || each == topic) {
                    JsonObject topicReply = new JsonObject();
                    topicReply.addProperty("GuideId", each.get("guideId").getAsString());
                    topicReply.addProperty("Title", each.get("title").getAsString());
                    topicReply.addProperty("Subtitle", each.get("subtitle").getAsString());
                    topicReply.addProperty("DownloadUrl", base + "/downloads/" + each.get("guideId").getAsString());
                    if (i + 1 < all.size()) {
                        topicReply.addProperty("NextGuideId", all.get(i + 1).getAsJsonObject().get("guideId").getAsString());
                    }
                    topics.add(topicReply);
                }
            }
            reply.add("Topics", topics);
            PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/AutoDownload")) {
            String token = query.get("token");
            boolean afterToken = token == null;
            JsonArray items = new JsonArray();
            String last = token;
            for (JsonElement element : data.getAsJsonArray("topics")) {
                JsonObject each = element.getAsJsonObject();
                String id = each.get("guideId").getAsString();
                if (afterToken && follows.isFavorite(each.get("program").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("TopicGuideId", id);
                    item.addProperty("Priority", items.size() + 1);
                    items.add(item);
                    last = id;
                }
                afterToken |= id.equals(token);
            }
            JsonObject reply = new JsonObject();
            reply.add("DownloadItems", items);
            reply.addProperty("Ttl", data.get("autoDownloadTtl").getAsLong());
            reply.addProperty("NextToken", last);
            PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/downloads/")) {
            JsonObject topic = find("topics", path.substring(11));
            if (topic == null || topic.has("missing")) {
                PlayReplies.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                PlayReplies.send(exchange, 200, "audio/wav", PlayReplies.tone(topic.get("tone").getAsInt()));
            }
        } else {
            return false;
        }
        return true;
    }

    private JsonArray topicsOf(String programId) {
        JsonArray topics = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("topics")) {
            if (element.getAsJsonObject().get("program").getAsString().equals(programId)) {
                topics.add(element);
            }
        }
        return topics;
    }

    private JsonObject find(String list, String guideId) {
        return StandInServer.find(data, list, guideId);
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

}
