// Stand-in for the app's back end (see StandInServer): the browse, profile and search
// view-model replies, favorites.ashx (follows and the queue, kept in memory) and the item logos.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Answers, from the data file and the request:
 * {@code /categories/home} (the root), {@code /categories/<id>[?offset=n]} (a category's items, paged, or
 * its sections),
 * {@code /profiles/<guideId>}, {@code /profiles?fulltextsearch=true&query=Q[&offset=n]},
 * {@code /favorites.ashx?c=add|remove|addQueueItem|removeQueueItem&id=..|favoriteId=..|itemToken=..},
 * {@code /favorites.ashx?c=add&url=..}, {@code /menus/<guideId>} and {@code /logos/<id>.png}.
 * Item tokens are "<where listed>:<guideId>".
 */
class ViewModelReplies {
    private static final int LOGO_SIZE = 48;

    private final JsonObject data;
    private final Set<String> favorites = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> queue = Collections.synchronizedSet(new LinkedHashSet<String>());

    ViewModelReplies(JsonObject data) {
        this.data = data;
    }

    /** Whether the guide id is among the follows. */
    boolean isFavorite(String guideId) {
        return favorites.contains(guideId);
    }

    /** Writes the reply and returns true when the request is one of the above; false otherwise. */
    boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String rest = without(exchange.getRequestURI().getRawQuery(), "offset");
        String next = base + path + "?" + (rest.isEmpty() ? "" : rest + "&") + "offset=";
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        JsonObject reply;
        if (path.equalsIgnoreCase("/favorites.ashx")) {
            reply = favorites(query);
        } else if (path.startsWith("/logos/") && path.endsWith(".png")) {
            PlayReplies.send(exchange, 200, "image/png", logo(path.substring(7, path.length() - 4)));
            return true;
        } else if (path.equals("/profiles") && "true".equals(query.get("fulltextsearch"))) {
            reply = search(base, next, offset, query.get("query"));
        } else if (path.startsWith("/profiles/") && item(path.substring(10)) != null) {
            reply = profile(base, item(path.substring(10)));
        } else if (path.startsWith("/menus/") && item(path.substring(7)) != null) {
            reply = menu(base, item(path.substring(7)));
        } else if (path.equals("/categories/home")) {
            reply = home(base);
        } else if (path.startsWith("/categories/") && item(path.substring(12)) != null && item(path.substring(12)).has("sections")) {
            JsonObject category = item(path.substring(12));
            reply = obj("Header", obj("Title", text(category, "title")), "Items", sections(base, category.getAsJsonArray("sections"), "browse"));
        } else if (path.startsWith("/categories/") && item(path.substring(12)) != null) {
            JsonObject category = item(path.substring(12));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : category.getAsJsonArray("items")) {
                items.add(item(id.getAsString()));
            }
            reply = list(base, next, offset, text(category, "title"), text(category, "title"), items, "browse");
        } else {
            return false;
        }
        PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The root: the data's "home" sections. */
    private JsonObject home(String base) {
        return obj("Header", obj("Title", "Home"), "Items", sections(base, data.getAsJsonArray("home"), "home"));
    }

    /**
     * One container per section, of the type it names, with its title, the cells of its items and
     * the section's "fields" as written.
     */
    private JsonArray sections(String base, JsonArray sections, String where) {
        JsonArray containers = new JsonArray();
        for (JsonElement element : sections) {
            JsonObject entry = element.getAsJsonObject();
            JsonArray cells = new JsonArray();
            for (JsonElement id : entry.getAsJsonArray("items")) {
                cells.add(cell(base, item(id.getAsString()), where, true));
            }
            JsonObject container = entry.has("fields") ? written(base, entry.get("fields")).getAsJsonObject() : new JsonObject();
            if (entry.has("title")) {
                container.addProperty("Title", text(entry, "title"));
            }
            container.add("Children", cells);
            containers.add(obj(text(entry, "container"), container));
        }
        return containers;
    }

    /** Stations and programs whose title, subtitle or genre holds the query; a blank query finds none. */
    private JsonObject search(String base, String next, int offset, String query) {
        String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items("stations", "programs")) {
            String words = (text(item, "title") + "\n" + text(item, "subtitle") + "\n" + text(item, "genre")).toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && words.contains(wanted)) {
                found.add(item);
            }
        }
        return list(base, next, offset, query, null, found, "search");
    }

    /**
     * One page (the data's "pageSize") of items from offset on: a "List" titled containerTitle on the
     * first page (a "HeaderlessList" without a title, and on later pages), with Paging.Next while
     * more follow. No items gives an empty "Items".
     */
    private JsonObject list(String base, String next, int offset, String title, String containerTitle,
                            List<JsonObject> items, String where) {
        int end = Math.min(items.size(), offset + data.get("pageSize").getAsInt());
        JsonArray cells = new JsonArray();
        for (JsonObject item : items.subList(Math.min(offset, end), end)) {
            cells.add(cell(base, item, where, true));
        }
        JsonArray containers = new JsonArray();
        if (cells.size() > 0) {
            boolean titled = containerTitle != null && offset == 0;
            containers.add(obj(titled ? "List" : "HeaderlessList", obj("Title", titled ? containerTitle : null, "Children", cells)));
        }
        JsonObject reply = obj("Header", obj("Title", title), "Items", containers);
        if (end < items.size()) {
            reply.add("Paging", obj("Next", next + end));
        }
        return reply;
    }

    /**
     * A station's or program's profile: its cell and a button strip (Follow/Unfollow as the
     * favourites hold it, Share, and Play for a station or Add to/Remove from queue for a program),
     * then the station's programs or the program's station, a program's episodes (topics), each
     * with a download button, then one that downloads them all, and last the view models its
     * "profile" names.
     */
    private JsonObject profile(String base, JsonObject item) {
        String id = text(item, "guideId");
        String token = "profile:" + id;
        boolean program = items("programs").contains(item);
        JsonObject strip = obj("GuideId", id,
                "PrimaryButton", toggle(favorites.contains(id),
                        state("Following", "following", "Unfollow", action("Unfollow", id, token)),
                        state("Follow", "follow", "Follow", action("Follow", id, token))),
                "SecondaryButton", share(base, item),
                "TertiaryButton", program
                        ? toggle(queue.contains(id),
                                state("Remove from queue", "queued", "RemoveFromQueue", action("Remove from queue", id, token)),
                                state("Add to queue", "queue", "AddToQueue", action("Add to queue", id, token)))
                        : obj("StandardButton", obj("Title", "Play", "ImageName", "play", "IsEnabled", true,
                                "Actions", obj("Play", action("Play", id, token)))));
        JsonArray top = new JsonArray();
        top.add(cell(base, item, "profile", false));
        top.add(obj("ProfileButtonStrip", strip));
        JsonArray related = new JsonArray();
        for (JsonObject other : items("stations", "programs")) {
            if (id.equals(text(other, "hostedBy")) || text(other, "guideId").equals(text(item, "hostedBy"))) {
                related.add(cell(base, other, "profile", true));
            }
        }
        JsonArray containers = new JsonArray();
        containers.add(obj("HeaderlessList", obj("Children", top)));
        if (related.size() > 0) {
            containers.add(obj("List", obj("Title", program ? "Station" : "Programs", "Children", related)));
        }
        JsonArray episodes = new JsonArray();
        for (JsonObject topic : items("topics")) {
            if (id.equals(text(topic, "program"))) {
                episodes.add(obj("StatusCell", obj("GuideId", text(topic, "guideId"), "Title", text(topic, "title"),
                        "Subtitle", text(topic, "subtitle"), "Actions", obj("Play", action("Play", text(topic, "guideId"), token)),
                        "MoreButton", download("Download", text(topic, "guideId"), id, token))));
            }
        }
        if (episodes.size() > 0) {
            episodes.add(obj("StatusCell", obj("GuideId", id, "Title", "All episodes", "MoreButton", download("Download all", id, id, token))));
            containers.add(obj("List", obj("Title", "Episodes", "Children", episodes)));
        }
        for (JsonElement viewModel : item.has("profile") ? item.getAsJsonArray("profile") : new JsonArray()) {
            containers.add(cell(base, item(viewModel.getAsString()), "profile", false));
        }
        return obj("Header", obj("Title", text(item, "title")), "Items", containers);
    }

    /**
     * A station's or program's menu (a long press on its cell): Follow or Unfollow, as the
     * favourites hold it, Share and Play.
     */
    private JsonObject menu(String base, JsonObject item) {
        String id = text(item, "guideId");
        String follow = favorites.contains(id) ? "Unfollow" : "Follow";
        JsonArray items = new JsonArray();
        items.add(obj("StandardButton", obj("Title", follow, "IsEnabled", true,
                "Actions", obj(follow, action(follow, id, "menu:" + id)))));
        items.add(share(base, item));
        items.add(obj("StandardButton", obj("Title", "Play", "IsEnabled", true, "Actions", obj("Play", action("Play", id, "menu:" + id)))));
        return obj("Items", items);
    }

    private static JsonObject share(String base, JsonObject item) {
        return obj("StandardButton", obj("Title", "Share", "ImageName", "share", "IsEnabled", true,
                "Actions", obj("Share", obj("Title", "Share", "IsEnabled", true,
                        "ShareText", text(item, "title") + " - " + text(item, "subtitle"),
                        "ShareUrl", base + "/profiles/" + text(item, "guideId")))));
    }

    /**
     * c=add|remove follow or unfollow, c=addQueueItem|removeQueueItem (mode=queue) queue or unqueue
     * the stations and programs named by id, favoriteId or, without those, itemToken; c=add&url=..
     * follows a custom http(s) stream URL.
     */
    private JsonObject favorites(Map<String, String> query) {
        List<String> ids = new ArrayList<>(values(query.get("id")));
        ids.addAll(values(query.get("favoriteId")));
        if (ids.isEmpty()) {
            for (String token : values(query.get("itemToken"))) {
                ids.add(token.substring(token.lastIndexOf(':') + 1));
            }
        }
        String command = String.valueOf(query.get("c"));
        String url = query.get("url");
        if ("add".equals(command) && url != null) {
            if (!url.matches("(?i)https?://\\S+")) {
                return head("400", "Not an http URL: " + url);
            }
            favorites.add(url);
            return head("200", null);
        }
        Set<String> target = command.endsWith("QueueItem") ? queue : favorites;
        if (!Arrays.asList("add", "remove", "addQueueItem", "removeQueueItem").contains(command)) {
            return head("400", "Unsupported command: " + command);
        }
        if (ids.isEmpty()) {
            return head("400", "No id given");
        }
        for (String id : ids) {
            JsonObject item = item(id);
            if (item == null || item.has("items")) {
                return head("400", "Unknown id: " + id);
            }
        }
        if (command.startsWith("add")) {
            target.addAll(ids);
        } else {
            target.removeAll(ids);
        }
        return head("200", null);
    }

    /**
     * The item's "viewModel" as written, else a cell for a category (Browse), a link to a screen of
     * the app (the action it names) or a station or program (Play, and Profile when wanted; a long
     * press opens its menu).
     */
    private static JsonObject cell(String base, JsonObject item, String where, boolean withProfile) {
        if (item.has("viewModel")) {
            return written(base, item.get("viewModel")).getAsJsonObject();
        }
        String id = text(item, "guideId");
        String token = where + ":" + id;
        JsonObject actions;
        JsonObject menu = null;
        if (item.has("action")) {
            actions = obj(text(item, "action"), obj("Title", text(item, "title"), "GuideId", id, "IsEnabled", true));
        } else if (item.has("items")) {
            actions = obj("Browse", obj("Title", text(item, "title"), "GuideId", id, "IsEnabled", true,
                    "DestinationInfo", obj("RequestType", "Browse", "Id", id)));
        } else {
            actions = obj("Play", action("Play", id, token));
            menu = obj("Menu", obj("Title", text(item, "title"), "Url", base + "/menus/" + id));
            if (withProfile) {
                JsonObject profile = action(text(item, "title"), id, token);
                profile.add("DestinationInfo", obj("RequestType", "Profile", "Id", id));
                actions.add("Profile", profile);
            }
        }
        return obj("Cell", obj("GuideId", id, "Title", text(item, "title"), "Subtitle", item.has("subtitle") ? text(item, "subtitle") : null,
                "Image", base + "/logos/" + id + ".png", "Actions", actions, "ContextMenu", menu));
    }

    /** A download button for the item; cancel and delete act on the whole program's downloads. */
    private static JsonObject download(String title, String id, String programId, String token) {
        return obj("DownloadButton", obj("IsEnabled", true, "States", obj(
                "NotStarted", state(title, "download", "Download", action(title, id, token)),
                "InProgress", state("Cancel", "download_in_progress", "CancelDownload", action("Cancel", programId, token)),
                "Completed", state("Delete", "download_completed", "DeleteDownload", action("Delete", programId, token)))));
    }

    private static JsonObject action(String title, String id, String token) {
        return obj("Title", title, "GuideId", id, "ItemToken", token, "IsEnabled", true);
    }

    private static JsonObject toggle(boolean on, JsonObject onState, JsonObject offState) {
        return obj("ToggleButton", obj("IsEnabled", true, "InitialState", on ? "On" : "Off",
                "States", obj("On", onState, "Off", offState)));
    }

    private static JsonObject state(String title, String image, String actionKey, JsonObject action) {
        return obj("Title", title, "ImageName", image, "Actions", obj(actionKey, action));
    }

    /** A square of one colour, its hue spread from the id's hash (golden-ratio step). */
    private static byte[] logo(String id) throws IOException {
        BufferedImage image = new BufferedImage(LOGO_SIZE, LOGO_SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((id.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.8f);
        for (int y = 0; y < LOGO_SIZE; y++) {
            for (int x = 0; x < LOGO_SIZE; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A view model of the data as written, "{standin}" standing for this server's host and port. */
    private static JsonElement written(String base, JsonElement viewModel) {
        return JsonParser.parseString(viewModel.toString().replace("{standin}", base.substring("http://".length())));
    }

    /** The category, station, program, link or view model with that guide id, or null. */
    private JsonObject item(String id) {
        for (JsonObject item : items("categories", "stations", "programs", "links", "viewModels")) {
            if (text(item, "guideId").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> items(String... kinds) {
        List<JsonObject> items = new ArrayList<>();
        for (String kind : kinds) {
            for (JsonElement element : data.getAsJsonArray(kind)) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) ? object.get(key).getAsString() : "";
    }

    /** "a" or "[a,b]" (as the favorites requests list several ids) to its values; null to none. */
    private static List<String> values(String value) {
        if (value == null || value.isEmpty()) {
            return Collections.emptyList();
        }
        return Arrays.asList(value.replaceAll("^\\[|\\]$", "").split(","));
    }

    private static JsonObject head(String status, String fault) {
        return obj("head", obj("status", status, "fault", fault), "body", new JsonArray());
    }

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else if (value != null) {
                object.addProperty((String) pairs[i], value.toString());
            }
        }
        return object;
    }

    static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** The raw query less the named parameter. */
    private static String without(String rawQuery, String name) {
        return rawQuery == null ? "" : rawQuery.replaceAll("(^|&)" + name + "=[^&]*", "").replaceAll("^&", "");
    }

}
