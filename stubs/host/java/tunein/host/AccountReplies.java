// Stand-in for the account part of the app's back end (Account.ashx): sign-in, sign-up, password
// reset, sign-out, token refresh, third-party sign-in, password change and profile update; and the
// user's own profile view model (/profiles/me) with the pictures uploaded (/users/..). Accounts
// start from the data file's "accounts" and are kept in memory, with the tokens handed out; an
// access token lasts the data's "accessTokenLifetime" seconds of the device's clock.
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AccountReplies {
    private static final String DEFAULT_LIFETIME = "3600";

    private final String lifetime;
    /** By lower-cased user name; each holds username, password, firstName, guideId. */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    /** Each access token's end, in the device's elapsed-time milliseconds. */
    private final Map<String, Long> accessExpiries = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Uploaded pictures by "<guideId>/<part name>". */
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    AccountReplies(JsonObject data) {
        lifetime = data.has("accessTokenLifetime") ? data.get("accessTokenLifetime").getAsString() : DEFAULT_LIFETIME;
        if (data.has("accounts")) {
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                add(account.getAsJsonObject().deepCopy());
            }
        }
    }

    /**
     * A request carrying an expired access token is answered 401 as an authentication challenge;
     * only the token refresh takes one. False for any other request.
     */
    synchronized boolean refuseExpired(HttpExchange exchange) throws IOException {
        String token = token(exchange);
        Long expiry = token == null ? null : accessExpiries.get(token);
        if (expiry == null || SystemClock.elapsedRealtime() < expiry || "refresh".equals(parse(exchange.getRequestURI().getRawQuery()).get("c"))) {
            return false;
        }
        System.out.println("[stand-in] access token expired: 401 for " + exchange.getRequestURI().getPath());
        PlayReplies.send(exchange, 401, "application/json; charset=utf-8", fault("401", "fault", "authentication challenge").toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** Answers Account.ashx, /profiles/me and the uploaded pictures; false for any other path. */
    synchronized boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/profiles/me".equals(path)) {
            PlayReplies.send(exchange, 200, "application/json; charset=utf-8",
                    ownProfile("http://" + exchange.getRequestHeaders().getFirst("Host"), bearer(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith("/users/") && images.containsKey(path.substring(7))) {
            PlayReplies.send(exchange, 200, "image/jpeg", images.get(path.substring(7)));
            return true;
        }
        if (!"/Account.ashx".equalsIgnoreCase(path)) {
            return false;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> files = new HashMap<>();
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
            } else {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
        }
        String command = String.valueOf(params.get("c"));
        JsonObject reply;
        int code = 200;
        if ("auth".equals(command)) {
            reply = params.containsKey("platform") ? thirdPartyAuth(params) : auth(params);
        } else if ("create".equals(command)) {
            reply = create(params);
        } else if ("forgotPassword".equals(command)) {
            reply = find(params.get("email")) != null ? status("200") : fault("400", "fault", "No account uses this e-mail address");
        } else if ("logout".equals(command)) {
            reply = logout(params.get("username"));
        } else if ("refresh".equals(command)) {
            reply = refresh(params.get("refreshToken"));
        } else if ("password".equals(command) || "profile".equals(command)) {
            JsonObject account = bearer(exchange);
            if (account == null) {
                code = 401;
                reply = fault("401", "fault", "authentication challenge");
            } else if ("password".equals(command)) {
                reply = changePassword(account, params);
            } else {
                // Profile updates are multipart uploads, judged by their HTTP status alone.
                reply = updateProfile(account, params, files);
                code = reply.getAsJsonObject("head").get("status").getAsInt();
            }
        } else {
            code = 404;
            reply = fault("404", "fault", "No such command: " + command);
        }
        PlayReplies.send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private JsonObject auth(Map<String, String> params) {
        JsonObject account = find(params.get("username"));
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            return fault("400", "fault_code", "validation.invalidCredentials");
        }
        return signedIn(account);
    }

    /** A platform account signs in to the account linked to its id, made on its first sign-in. */
    private JsonObject thirdPartyAuth(Map<String, String> params) {
        String platform = params.get("platform");
        String id = params.get("platformId");
        if (isEmpty(platform) || isEmpty(id) || isEmpty(params.get("token"))) {
            return fault("400", "fault_code", "validation.noAccount");
        }
        String username = id + "@" + platform.toLowerCase(Locale.US);
        JsonObject account = find(username);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("username", username);
            account.addProperty("password", UUID.randomUUID().toString());
            account.addProperty("firstName", platform + " user");
            add(account);
        }
        return signedIn(account);
    }

    private JsonObject create(Map<String, String> params) {
        String username = params.get("username");
        if (isEmpty(username) || isEmpty(params.get("password"))) {
            return fault("400", "fault", "Username and password are required");
        }
        if (find(username) != null) {
            return fault("400", "fault", "Email already in use");
        }
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("password", params.get("password"));
        account.addProperty("firstName", params.get("firstName"));
        add(account);
        JsonObject entry = tokens(account);
        entry.addProperty("guide_id", account.get("guideId").getAsString());
        return withBody(entry);
    }

    /** Drops the user's tokens; a user with none is not associated with this device. */
    private JsonObject logout(String username) {
        JsonObject account = find(username);
        String name = account == null ? null : account.get("username").getAsString();
        boolean hadTokens = name != null && accessTokens.values().removeIf(name::equals);
        hadTokens |= name != null && refreshTokens.values().removeIf(name::equals);
        return hadTokens ? status("200") : fault("400", "fault_code", "validation.deviceNotAssociated");
    }

    /** A known refresh token is exchanged for a new pair; the old pair stops working. */
    private JsonObject refresh(String refreshToken) {
        String username = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (username == null) {
            return fault("400", "fault", "Unknown refresh token");
        }
        accessTokens.values().removeIf(username::equals);
        System.out.println("[stand-in] access token refreshed for " + username);
        return tokens(find(username));
    }

    private JsonObject changePassword(JsonObject account, Map<String, String> params) {
        if (!account.get("password").getAsString().equals(params.get("oldPassword"))) {
            return fault("400", "fault", "The current password is not correct");
        }
        if (isEmpty(params.get("newPassword"))) {
            return fault("400", "fault", "A new password is required");
        }
        account.addProperty("password", params.get("newPassword"));
        return status("200");
    }

    /** A display name sent must not be blank; each picture sent replaces the stored one. */
    private JsonObject updateProfile(JsonObject account, Map<String, String> params, Map<String, byte[]> files) {
        String displayName = params.get("displayName");
        if (displayName != null && displayName.trim().isEmpty()) {
            return fault("400", "fault", "A display name is required");
        }
        if (displayName != null) {
            account.addProperty("displayName", displayName.trim());
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            images.put(account.get("guideId").getAsString() + "/" + file.getKey(), file.getValue());
        }
        return status("200");
    }

    /**
     * The user's own profile: for a known token a UserProfile cell with the display name, user
     * name, uploaded pictures and an "Edit profile" button; otherwise a guest's with "Sign in".
     */
    private JsonObject ownProfile(String base, JsonObject account) {
        String title = account == null ? "Guest" : displayName(account);
        String id = account == null ? "" : account.get("guideId").getAsString();
        JsonObject action = ViewModelReplies.obj("Title", account == null ? "Sign in" : "Edit profile", "IsEnabled", true);
        JsonObject button = ViewModelReplies.obj("StandardButton", ViewModelReplies.obj("Title", action.get("Title").getAsString(),
                "ImageName", account == null ? null : "settings", "IsEnabled", true,
                "Actions", ViewModelReplies.obj(account == null ? "SignInOrSignUp" : "EditProfile", action)));
        JsonObject cell = ViewModelReplies.obj("GuideId", "me", "Title", title,
                "Subtitle", account == null ? null : account.get("username").getAsString(),
                "Image", images.containsKey(id + "/image") ? base + "/users/" + id + "/image" : null,
                "ToolbarImage", images.containsKey(id + "/banner_image") ? base + "/users/" + id + "/banner_image" : null,
                "ProfileButton1", button);
        JsonArray cells = new JsonArray();
        cells.add(ViewModelReplies.obj("UserProfile", cell));
        JsonArray containers = new JsonArray();
        containers.add(ViewModelReplies.obj("HeaderlessList", ViewModelReplies.obj("Children", cells)));
        return ViewModelReplies.obj("Header", ViewModelReplies.obj("Title", title), "Items", containers);
    }

    private static String displayName(JsonObject account) {
        return (account.has("displayName") ? account.get("displayName") : account.get("firstName")).getAsString();
    }

    private JsonObject bearer(HttpExchange exchange) {
        String token = token(exchange);
        String username = token == null ? null : accessTokens.get(token);
        return username == null ? null : find(username);
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header == null || !header.startsWith("Bearer ") ? null : header.substring("Bearer ".length());
    }

    private JsonObject signedIn(JsonObject account) {
        JsonObject entry = tokens(account);
        entry.addProperty("UserName", account.get("username").getAsString());
        entry.addProperty("AccountId", account.get("guideId").getAsString());
        entry.addProperty("FirstName", account.get("firstName").getAsString());
        entry.addProperty("DisplayName", displayName(account));
        return withBody(entry);
    }

    private JsonObject tokens(JsonObject account) {
        String username = account.get("username").getAsString();
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, username);
        accessExpiries.put(access, SystemClock.elapsedRealtime() + Long.parseLong(lifetime) * 1000);
        refreshTokens.put(refresh, username);
        JsonObject entry = new JsonObject();
        entry.addProperty("access_token", access);
        entry.addProperty("refresh_token", refresh);
        entry.addProperty("expires_in", lifetime);
        JsonObject subscription = new JsonObject();
        subscription.addProperty("SubscriptionStatus", "Expired");
        entry.add("Subscription", subscription);
        return entry;
    }

    private void add(JsonObject account) {
        if (!account.has("guideId")) {
            account.addProperty("guideId", "u" + (nextId++));
        }
        accounts.put(account.get("username").getAsString().toLowerCase(Locale.US), account);
    }

    private JsonObject find(String username) {
        return username == null ? null : accounts.get(username.trim().toLowerCase(Locale.US));
    }

    private static JsonObject withBody(JsonObject entry) {
        JsonObject reply = status("200");
        reply.getAsJsonArray("body").add(entry);
        return reply;
    }

    private static JsonObject status(String status) {
        JsonObject head = new JsonObject();
        head.addProperty("status", status);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", new JsonArray());
        return reply;
    }

    private static JsonObject fault(String status, String key, String fault) {
        JsonObject reply = status(status);
        reply.getAsJsonObject("head").addProperty(key, fault);
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The parts of a multipart/form-data body: text parts into params, file parts (those with a
     * file name) into files. Bytes are read as ISO-8859-1, which keeps them as they are.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd || !part.endsWith("\r\n")) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name.group(1), value);
            }
        }
    }


    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
