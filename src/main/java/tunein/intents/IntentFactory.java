/*
 * Builds the explicit intents that open the home screen, the player and ViewModelActivity. Every
 * ViewModelActivity intent starts from buildViewModelActivityIntent, which sets the distinguishing
 * action and the title; the KEY_ extras are then added. buildViewModelIntent chooses among the
 * builders by request type. When a caller gives no URL, ViewModelUrlGenerator builds one from the
 * request type, guide id, item token and attributes.
 */
package tunein.intents;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import tunein.model.viewmodels.ViewModelUrlGenerator;
import tunein.ui.actvities.HomeActivity;
import tunein.ui.actvities.PlayerActivity;
import tunein.ui.actvities.ViewModelActivity;

/**
 * Builds the intents that open the app's screens.
 */
public class IntentFactory {
    /** A view-model screen: browse, list, category or profile (KEY_URL). */
    public static final String VIEW_MODEL = "tunein.intents.VIEW_MODEL";
    /** The search screen; KEY_ATTRIBUTES hold the server's search parameters, if any. */
    public static final String SEARCH = "tunein.intents.SEARCH";
    /** The recents kept on the device. */
    public static final String RECENTS = "tunein.intents.RECENTS";
    /** Plays KEY_GUIDE_ID. */
    public static final String TUNE = "tunein.intents.TUNE";

    /**
     * These extra names are shared with the screens that read them; SearchFragment, for one, reads
     * KEY_ATTRIBUTES and KEY_ITEM_TOKEN from its arguments.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_GUIDE_ID = "guideId";
    public static final String KEY_ITEM_TOKEN = "itemToken";
    public static final String KEY_REQUEST_TYPE = "requestType";
    public static final String KEY_ATTRIBUTES = "attributes";

    /**
     * @param clearTop bring an existing home to the front, closing the screens above it
     */
    public Intent buildHomeIntent(Context context, boolean clearTop) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * All view-model screens share one activity class, so the action is what tells a search or
     * recents screen from a VIEW_MODEL one; the title may be null.
     */
    private Intent buildViewModelActivityIntent(Context context, String action, String title) {
        Intent intent = new Intent(context, ViewModelActivity.class);
        intent.setAction(action);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    public Intent buildBrowseViewModelIntent(Context context, String title, String url) {
        return buildViewModelActivityIntent(context, VIEW_MODEL, title).putExtra(KEY_URL, url);
    }

    public Intent buildListViewModelIntent(Context context, String requestType, HashMap<String, String> attributes,
                                           String title, String url, String itemToken, String guideId) {
        return buildViewModelActivityIntent(context, VIEW_MODEL, title)
                .putExtra(KEY_REQUEST_TYPE, requestType)
                .putExtra(KEY_ATTRIBUTES, attributes)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_ITEM_TOKEN, itemToken)
                .putExtra(KEY_GUIDE_ID, guideId);
    }

    public Intent buildSearchIntent(Context context, HashMap<String, String> attributes, String itemToken) {
        return buildViewModelActivityIntent(context, SEARCH, null)
                .putExtra(KEY_ATTRIBUTES, attributes)
                .putExtra(KEY_ITEM_TOKEN, itemToken);
    }

    public Intent buildProfileIntent(Context context, String guideId) {
        return buildProfileIntent(context, guideId, null);
    }

    /**
     * The shorter overloads pass null for the missing item token and URL, so every profile intent
     * is built by the four-argument version.
     */
    public Intent buildProfileIntent(Context context, String guideId, String itemToken) {
        return buildProfileIntent(context, guideId, itemToken, null);
    }

    /**
     * Without a URL, the profile's URL is made from the guide id.
     */
    public Intent buildProfileIntent(Context context, String guideId, String itemToken, String url) {
        // TextUtils.isEmpty covers both null and "". Example: buildProfileIntent(context, "s1001")
        // arrives here with url null and builds the URL from "Profile", "s1001" and a null token.
        if (TextUtils.isEmpty(url)) {
            url = new ViewModelUrlGenerator("Profile", guideId, itemToken, null).constructUrlFromDestinationInfo().toString();
        }
        return buildViewModelActivityIntent(context, VIEW_MODEL, null)
                .putExtra(KEY_REQUEST_TYPE, "Profile")
                .putExtra(KEY_URL, url)
                .putExtra(KEY_ITEM_TOKEN, itemToken)
                .putExtra(KEY_GUIDE_ID, guideId);
    }

    public Intent buildBrowseCategoryIntent(Context context, String guideId, String title) {
        // The category URL always comes from the "Browse" type and the guide id; the guide id is
        // also added as an extra on top of the browse intent.
        String url = new ViewModelUrlGenerator("Browse", guideId, null, null).constructUrlFromDestinationInfo().toString();
        return buildBrowseViewModelIntent(context, title, url).putExtra(KEY_GUIDE_ID, guideId);
    }

    /**
     * The screen for a request type ("Browse", "List", "Profile" or "Search"); an empty URL is made
     * from the type and the guide id.
     */
    public Intent buildViewModelIntent(Context context, String requestType, HashMap<String, String> attributes,
                                       String title, String url, String guideId) {
        // A search ignores title, url and guideId, and its item token is always null from this
        // path.
        if ("Search".equals(requestType)) {
            return buildSearchIntent(context, attributes, null);
        }
        if ("Profile".equals(requestType)) {
            return buildProfileIntent(context, guideId, null, url);
        }
        // Other types, such as "Browse" or "List", pass the attributes both into the generated URL
        // and as an extra. Example: ("List", attrs, "Top", "", "g1") yields a VIEW_MODEL intent
        // titled "Top" whose URL is generated from "List", "g1" and attrs.
        if (TextUtils.isEmpty(url)) {
            url = new ViewModelUrlGenerator(requestType, guideId, null, attributes).constructUrlFromDestinationInfo().toString();
        }
        return buildListViewModelIntent(context, requestType, attributes, title, url, null, guideId);
    }

    public Intent buildLegacyRecentsIntent(Context context, String title) {
        return buildViewModelActivityIntent(context, RECENTS, title);
    }

    /**
     * The player, where the app plays.
     */
    public Intent buildPlayerActivityIntent(Context context, boolean clearTop) {
        // setClass only changes the target, so the CLEAR_TOP flag from buildHomeIntent stays on
        // the player intent.
        return buildHomeIntent(context, clearTop).setClass(context, PlayerActivity.class);
    }

    /**
     * The player, brought to the front, playing the item (KEY_GUIDE_ID).
     */
    public Intent buildTuneIntent(Context context, String guideId) {
        // clearTop is true, so an existing player in the task comes to the front and the screens
        // above it are closed.
        Intent intent = buildPlayerActivityIntent(context, true);
        intent.setAction(TUNE);
        intent.putExtra(KEY_GUIDE_ID, guideId);
        return intent;
    }
}
