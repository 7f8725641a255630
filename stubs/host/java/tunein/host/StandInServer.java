// Stand-in for the app's back end (the service behind the OPML/config URLs): a small local HTTP
// server on 127.0.0.1 that computes its replies from standin-data.json.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server per run, on a free port of the loopback address. {@link #start()} gives the base URL
 * the app's main setting "opml.base.url" is pointed at.
 */
public class StandInServer {
    public static final String DATA_RESOURCE = "/standin-data.json";
    private static final String DEFAULT_TTL = "3600";

    private final JsonObject data;
    private final ViewModelReplies viewModelReplies;
    private final AccountReplies accountReplies;
    private final EchoReplies echoReplies;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private volatile boolean configAvailable = true;
    private volatile String heldQuery;
    private volatile CountDownLatch heldUntil;

    public StandInServer() {
        this(loadData(DATA_RESOURCE));
    }

    public StandInServer(JsonObject data) {
        this.data = data;
        this.viewModelReplies = new ViewModelReplies(data);
        this.accountReplies = new AccountReplies(data);
        this.echoReplies = new EchoReplies(data);
    }

    public static JsonObject loadData(String resource) {
        InputStream in = StandInServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing resource " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    /** The entry of the data's list with the guide id, or null. */
    static JsonObject find(JsonObject data, String list, String guideId) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("guideId").getAsString().equals(guideId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Starts the server (once) and returns its base URL, "http://127.0.0.1:<port>". */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::handle);
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "standin-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** With false, Config.ashx answers 503, so the app must fall back to its stored or bundled config. */
    public void setConfigAvailable(boolean available) {
        configAvailable = available;
    }

    /** Requests whose query holds the text are answered only once the latch opens (a slow reply). */
    public void holdReplies(String queryPart, CountDownLatch latch) {
        heldUntil = latch;
        heldQuery = queryPart;
    }

    /** The echoes posted so far, each {guide id, text}. */
    public List<String[]> getEchoes() {
        return echoReplies.echoes();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if (heldQuery != null && query != null && query.contains(heldQuery)) {
                heldUntil.await();
            }
            if (accountReplies.refuseExpired(exchange) || new OpmlReplies(data).answer(exchange) || new PlayReplies(data, viewModelReplies).answer(exchange)
                    || new OfflineReplies(data, viewModelReplies).answer(exchange) || new MoneyReplies(data).answer(exchange)
                    || new AdReplies(data).answer(exchange, baseUrl)
                    || echoReplies.answer(exchange)
                    || new RecommendationReplies(data).answer(exchange)) {
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if ("/Config.ashx".equalsIgnoreCase(path)) {
                if (configAvailable) {
                    // The visitor's A/B test group, kept by the app as a cookie: the ids the request asks for, else "default".
                    String abTestIds = ViewModelReplies.query(exchange.getRequestURI().getRawQuery()).get("abTestIds");
                    exchange.getResponseHeaders().add("Set-Cookie", "abTestGroup=" + (abTestIds == null ? "default" : abTestIds.replace(',', '-')) + "; Path=/");
                    send(exchange, 200, configReply());
                } else {
                    send(exchange, 503, errorReply("503", "Service unavailable"));
                }
            } else if (!accountReplies.answer(exchange) && !viewModelReplies.answer(exchange)) {
                send(exchange, 404, errorReply("404", "No such resource: " + path));
            }
        } catch (RuntimeException | InterruptedException e) {
            send(exchange, 500, errorReply("500", e.toString()));
        } finally {
            exchange.close();
        }
    }

    /**
     * The config reply: a "configuration" outline whose options string is built from the data's
     * "config" object, with fm.url set to this server; "ads" and "unlock" outlines where the data
     * has those objects. "{standin}" in a value stands for this server's host and port.
     */
    JsonObject configReply() {
        StringBuilder options = new StringBuilder();
        JsonObject config = data.has("config") ? data.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : config.entrySet()) {
            if (entry.getKey().equalsIgnoreCase("fm.url")) {
                continue;
            }
            JsonElement value = entry.getValue();
            options.append(entry.getKey()).append('=').append(value.isJsonNull() ? "" : value.getAsString().replace("{standin}", baseUrl.substring("http://".length()))).append('|');
        }
        options.append("fm.url=").append(baseUrl);

        JsonArray body = new JsonArray();
        JsonObject configuration = outline("configuration");
        configuration.addProperty("options", options.toString());
        body.add(configuration);
        for (String key : new String[] {"ads", "unlock"}) {
            if (data.has(key)) {
                JsonObject child = outline(key);
                child.addProperty("text", key);
                child.addProperty("config", data.get(key).toString().replace("{standin}", baseUrl.substring("http://".length())));
                JsonArray children = new JsonArray();
                children.add(child);
                JsonObject parent = outline(key);
                parent.add("children", children);
                body.add(parent);
            }
        }
        JsonObject head = new JsonObject();
        head.addProperty("status", "200");
        head.addProperty("ttl", data.has("ttl") ? data.get("ttl").getAsString() : DEFAULT_TTL);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        return reply;
    }

    private static JsonObject outline(String key) {
        JsonObject outline = new JsonObject();
        outline.addProperty("element", "outline");
        outline.addProperty("key", key);
        return outline;
    }

    private static JsonObject errorReply(String status, String fault) {
        JsonObject head = new JsonObject();
        head.addProperty("status", status);
        head.addProperty("fault", fault);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", new JsonArray());
        return reply;
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        PlayReplies.send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }
}
