package tunein.model.viewmodels;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import tunein.library.opml.Opml;

/**
 * Builds the URL of a view-model screen from an action's destination: its request type
 * ("Browse", "List", "Profile", "Search" or a service name), id, item token and attributes.
 */
public class ViewModelUrlGenerator {
    private final String mRequestType;
    private final String mId;
    private final String mItemToken;
    private final Map<String, String> mAttributes;

    public ViewModelUrlGenerator(String requestType, String id, String itemToken, Map<String, String> attributes) {
        mRequestType = requestType;
        mId = id;
        mItemToken = itemToken;
        mAttributes = attributes;
    }

    /**
     * Browse and List: {@code <base>/categories/<id>}; Profile: {@code <base>/profiles/<id>};
     * Search: {@code <base>/profiles}; any other type: {@code <base>/<type>}. The attributes become
     * query parameters, then the item token when there is one, then viewmodel=true. Null when a
     * type that needs an id has none.
     */
    public Uri constructUrlFromDestinationInfo() {
        Uri.Builder builder = Uri.parse(Opml.getOpmlUrl()).buildUpon();
        if ("Browse".equals(mRequestType) || "List".equals(mRequestType) || "Profile".equals(mRequestType)) {
            if (TextUtils.isEmpty(mId)) {
                return null;
            }
            builder.appendPath("Profile".equals(mRequestType) ? "profiles" : "categories").appendPath(mId);
        } else if ("Search".equals(mRequestType)) {
            builder.appendPath("profiles");
        } else {
            builder.appendPath(mRequestType);
        }
        if (mAttributes != null) {
            for (Map.Entry<String, String> attribute : mAttributes.entrySet()) {
                builder.appendQueryParameter(attribute.getKey(), attribute.getValue());
            }
        }
        if (!TextUtils.isEmpty(mItemToken)) {
            builder.appendQueryParameter("itemToken", mItemToken);
        }
        builder.appendQueryParameter("viewmodel", "true");
        return builder.build();
    }
}
