package tunein.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in back end's echo replies: a POST to /echoes (form fields id, text) on a station or
 * program of the data keeps the echo in memory and answers head status 200; an unknown id is
 * answered 404.
 */
class EchoReplies {
    private final JsonObject data;
    private final List<String[]> echoes = new ArrayList<>();

    EchoReplies(JsonObject data) {
        this.data = data;
    }

    /** The echoes posted so far, each {guide id, text}. */
    synchronized List<String[]> echoes() {
        return new ArrayList<>(echoes);
    }

    boolean answer(HttpExchange exchange) throws IOException {
        if (!"/echoes".equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
            return false;
        }
        Map<String, String> form = ViewModelReplies.query(read(exchange.getRequestBody()));
        String id = form.get("id");
        int code = 404;
        if (known("stations", id) || known("programs", id)) {
            synchronized (this) {
                echoes.add(new String[] {id, form.get("text")});
            }
            code = 200;
        }
        byte[] reply = ("{\"head\":{\"status\":\"" + code + "\"}}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        return true;
    }

    private boolean known(String kind, String id) {
        for (JsonElement item : data.getAsJsonArray(kind)) {
            if (item.getAsJsonObject().get("guideId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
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
