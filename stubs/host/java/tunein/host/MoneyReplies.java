// Stand-in for the app's back end (see StandInServer): the unlock reply (Unlock.ashx). A campaign
// of the data's "unlockCampaigns" is unlocked when the request names it and its unlockProviderData
// (base64url) carries a non-empty signature; the reply is that campaign's grant. Any other request
// is refused (head status 400).
package tunein.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

class MoneyReplies {
    private final JsonObject data;

    MoneyReplies(JsonObject data) {
        this.data = data;
    }

    boolean answer(HttpExchange exchange) throws IOException {
        if (!"/Unlock.ashx".equalsIgnoreCase(exchange.getRequestURI().getPath())) {
            return false;
        }
        Map<String, String> query = ViewModelReplies.query(exchange.getRequestURI().getRawQuery());
        JsonObject campaign = campaign(query.get("campaignId"));
        JsonObject head = new JsonObject();
        JsonArray body = new JsonArray();
        if (campaign == null) {
            head.addProperty("status", 400);
            head.addProperty("fault", "Unknown campaign");
        } else if (!signed(query.get("unlockProviderData"))) {
            head.addProperty("status", 400);
            head.addProperty("fault", "No signature");
        } else {
            head.addProperty("status", 200);
            JsonObject grant = new JsonObject();
            grant.addProperty("CampaignId", campaign.get("campaignId").getAsInt());
            grant.addProperty("IsUnlocked", true);
            grant.addProperty("NflUnlocks", campaign.get("nflUnlocks").getAsInt());
            grant.addProperty("DisableWelcomestitial", campaign.get("disableWelcomestitial").getAsBoolean());
            grant.addProperty("UnlockAction", campaign.get("unlockAction").getAsString());
            grant.addProperty("UnlockActionGuideId", campaign.get("guideId").getAsString());
            body.add(grant);
        }
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        PlayReplies.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private JsonObject campaign(String campaignId) {
        if (campaignId == null || !data.has("unlockCampaigns")) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("unlockCampaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            if (campaign.get("campaignId").getAsString().equals(campaignId)) {
                return campaign;
            }
        }
        return null;
    }

    /** The provider data decodes to "...&signature=<value>" with a value. */
    private static boolean signed(String providerData) {
        if (providerData == null) {
            return false;
        }
        String decoded;
        try {
            decoded = new String(Base64.getUrlDecoder().decode(providerData), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int at = decoded.lastIndexOf("signature=");
        return at >= 0 && at + "signature=".length() < decoded.length();
    }
}
