package tunein.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * An OPML service reply as read by Gson: {"head":{...},"body":[outlines]}.
 */
public class OpmlResponseObject {
    public Head head;
    public Element[] body;

    public static class Head {
        public String status;
        public String ttl;
        public String fault;
    }

    public static class Element {
        public String element;
        public String key;
        public String text;
        public String options;
        public String config;
        public Element[] children;
        // Browse outlines: "link" (a folder) or "audio" (a station), with what the row shows.
        public String type;
        @SerializedName("URL")
        public String url;
        @SerializedName("guide_id")
        public String guideId;
        public String subtext;
        public String image;
        @SerializedName("is_preset")
        public boolean isPreset;
        @SerializedName("preset_id")
        public String presetId;
    }

    /** Anything but a head with status "200" is an error. */
    public boolean isError() {
        return head == null || !"200".equals(head.status);
    }

    /** The head's fault text, else its status. */
    public String getErrorMessage() {
        if (head == null) {
            return "noHead";
        }
        return head.fault != null ? head.fault : head.status;
    }
}
