// Stand-in for the app's back end (see StandInServer): the describe and tune replies of
// the play pipeline and the stations' streams, computed from the data file.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * {@code /Describe.ashx?id=<guideId>}: a "listing" outline with the station, program or topic
 * (followed or not, as the follows kept by {@link ViewModelReplies}; ad and preroll eligible unless
 * "adFree"; its "nielsenId") and, for a station that hosts a program, a "nowplaying" outline naming
 * that show.
 * {@code /Tune.ashx?id=<guideId>}: one "audio" entry naming the stream of the station (a program:
 * of its station; a topic: its audio file), with the item's title, subtitle (a station's: the show
 * on air) and logo.
 * {@code /streams/<stationId>}: a short generated wave tone, for stations with a "format", sent
 * without a length as a live stream is.
 * An unknown id: head status "400" with a fault and an empty body; an unknown stream: HTTP 404.
 */
class PlayReplies {
    private static final int SAMPLE_RATE = 8000;

    private final JsonObject data;
    private final ViewModelReplies follows;

    PlayReplies(JsonObject data, ViewModelReplies follows) {
        this.data = data;
        this.follows = follows;
    }

    /** Writes the reply and returns true for a describe, tune or stream request; false otherwise. */
    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String id = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("id=")) {
                id = pair.substring(3);
            }
        }
        if (path.startsWith("/streams/")) {
            JsonObject station = find("stations", path.substring(9));
            if (station == null || !station.has("format")) {
                send(exchange, 404, "text/plain", "no such stream".getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(tone(station.get("bitrate").getAsInt() * 4));
                }
            }
            return true;
        }
        boolean describe = path.equalsIgnoreCase("/Describe.ashx");
        if (!describe && !path.equalsIgnoreCase("/Tune.ashx")) {
            return false;
        }
        JsonObject item = id == null ? null : find("stations", id);
        JsonObject station = item;
        JsonObject topic = id == null ? null : find("topics", id);
        JsonObject program = find("programs", topic != null ? topic.get("program").getAsString() : id);
        if (item == null && program != null) {
            item = topic != null ? topic : program;
            station = find("stations", program.get("hostedBy").getAsString());
        }
        JsonArray body = new JsonArray();
        if (item == null || station == null) {
            sendJson(exchange, reply("400", "Invalid id: " + id, body));
            return true;
        }
        JsonObject show = item == station ? onAir(id) : null;
        if (describe) {
            JsonObject listing = new JsonObject();
            listing.addProperty("element", item == station ? "station" : topic != null ? "topic" : "program");
            listing.addProperty("guide_id", id);
            listing.addProperty("title", item.get("title").getAsString());
            listing.addProperty("subtitle", item.get("subtitle").getAsString());
            listing.addProperty("logo", base + "/logos/" + id + ".png");
            listing.addProperty("genre_id", program != null ? program.get("genre").getAsString() : item.get("genre").getAsString());
            listing.addProperty("is_preset", follows.isFavorite(id));
            listing.addProperty("ad_eligible", !item.has("adFree"));
            listing.addProperty("preroll_eligible", !item.has("adFree"));
            if (item.has("nielsenId")) {
                listing.addProperty("nielsen_id", item.get("nielsenId").getAsString());
            }
            body.add(section("listing", listing));
            if (show != null) {
                JsonObject nowPlaying = new JsonObject();
                nowPlaying.addProperty("element", "show");
                nowPlaying.addProperty("guide_id", show.get("guideId").getAsString());
                nowPlaying.addProperty("subtitle", show.get("title").getAsString());
                body.add(section("nowplaying", nowPlaying));
            }
        } else {
            JsonObject audio = new JsonObject();
            audio.addProperty("element", "audio");
            audio.addProperty("url", base + (topic != null ? "/downloads/" + id : "/streams/" + station.get("guideId").getAsString()));
            audio.addProperty("stream_id", topic != null ? id : station.get("guideId").getAsString());
            audio.addProperty("guide_id", id);
            audio.addProperty("text", item.get("title").getAsString());
            audio.addProperty("subtext", show != null ? show.get("title").getAsString() : item.get("subtitle").getAsString());
            audio.addProperty("image", base + "/logos/" + id + ".png");
            if (topic == null && station.has("format")) {
                audio.addProperty("media_type", station.get("format").getAsString());
                audio.addProperty("bitrate", station.get("bitrate").getAsInt());
            }
            body.add(audio);
        }
        sendJson(exchange, reply("200", null, body));
        return true;
    }

    private static JsonObject section(String key, JsonObject child) {
        JsonArray children = new JsonArray();
        children.add(child);
        JsonObject section = new JsonObject();
        section.addProperty("element", "outline");
        section.addProperty("key", key);
        section.add("children", children);
        return section;
    }

    /**
     * Half a second of a sine tone at {@code frequency} Hz: a RIFF/WAVE file, 8-bit mono PCM at
     * 8 kHz.
     */
    static byte[] tone(int frequency) {
        return tone(frequency, 0.5);
    }

    /** A wave of the given length in seconds. */
    static byte[] tone(int frequency, double seconds) {
        int samples = (int) (SAMPLE_RATE * seconds);
        ByteArrayOutputStream wave = new ByteArrayOutputStream();
        wave.write('R'); wave.write('I'); wave.write('F'); wave.write('F');
        writeInt(wave, 36 + samples);
        for (char c : "WAVEfmt ".toCharArray()) {
            wave.write(c);
        }
        writeInt(wave, 16);
        writeShort(wave, 1);
        writeShort(wave, 1);
        writeInt(wave, SAMPLE_RATE);
        writeInt(wave, SAMPLE_RATE);
        writeShort(wave, 1);
        writeShort(wave, 8);
        for (char c : "data".toCharArray()) {
            wave.write(c);
        }
        writeInt(wave, samples);
        for (int i = 0; i < samples; i++) {
            wave.write(128 + (int) (100 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE)));
        }
        return wave.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xffff);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    /** The first program the station hosts, or null. */
    private JsonObject onAir(String stationId) {
        for (JsonElement program : data.getAsJsonArray("programs")) {
            if (program.getAsJsonObject().get("hostedBy").getAsString().equals(stationId)) {
                return program.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject find(String list, String guideId) {
        return StandInServer.find(data, list, guideId);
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

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
