package tunein.model.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tunein.model.common.GuideItem;

/**
 * A feed of the echo stream: its items are EchoStreamGuideItems and its nested feeds (an echo's
 * item) EchoStreamFeeds; the echoes of the stream reply parse with it too.
 */
public class EchoStreamFeed extends AbstractFeed {
    public EchoStreamFeed() {
    }

    public EchoStreamFeed(String url) {
        super(url);
    }

    @Override
    public Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(GuideItem.class, new EchoStreamFeed$1(this))
                .registerTypeAdapter(AbstractFeed.class, new EchoStreamFeed$2(this))
                .create();
    }
}
