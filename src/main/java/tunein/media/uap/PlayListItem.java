package tunein.media.uap;

/**
 * One entry of the player's playlist: a stream and what follows it. The player also fills the
 * subscribe template of the items it builds itself.
 */
public class PlayListItem {
    private final String mStreamId;
    private final String mUrl;
    private final String mNextGuideId;
    private final String mNextAction;
    private String mSubscribeTemplate;

    public PlayListItem(String streamId, String url, String nextGuideId, String nextAction) {
        this.mStreamId = streamId;
        this.mUrl = url;
        this.mNextGuideId = nextGuideId;
        this.mNextAction = nextAction;
    }

    public String getStreamId() {
        return this.mStreamId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getNextGuideId() {
        return this.mNextGuideId;
    }

    /**
     * "play", "next_guide_id" or "subscribe", or null when nothing follows.
     */
    public String getNextAction() {
        return this.mNextAction;
    }

    public String getSubscribeTemplate() {
        return this.mSubscribeTemplate;
    }
}
