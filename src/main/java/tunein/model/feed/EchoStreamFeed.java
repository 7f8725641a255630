package tunein.model.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import tunein.model.common.EchoStreamGuideItem;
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
                .registerTypeAdapter(GuideItem.class, new GuideItemCreator(this))
                .registerTypeAdapter(AbstractFeed.class, new FeedCreator(this))
                .create();
    }

    /**
     * Makes Gson build GuideItem values in this feed as EchoStreamGuideItem; the requested type is
     * ignored.
     */
    static class GuideItemCreator implements InstanceCreator<GuideItem> {
        final EchoStreamFeed feed;

        GuideItemCreator(EchoStreamFeed feed) {
            this.feed = feed;
        }

        public GuideItem createInstance(Type type) {
            return new EchoStreamGuideItem();
        }
    }

    /**
     * Each AbstractFeed Gson asks for becomes a new EchoStreamFeed.
     */
    static class FeedCreator implements InstanceCreator<AbstractFeed> {
        final EchoStreamFeed feed;

        FeedCreator(EchoStreamFeed feed) {
            this.feed = feed;
        }

        public AbstractFeed createInstance(Type type) {
            return new EchoStreamFeed();
        }
    }
}
