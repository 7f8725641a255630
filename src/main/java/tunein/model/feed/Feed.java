/*
 * Gives the general feed its Gson, under which each GuideItem in a reply is made as a
 * FeedGuideItem and each AbstractFeed as a new Feed. AbstractFeed.load parses the fetched reply as
 * an AbstractFeed with this Gson, so the reply object and its items keep the general kind.
 */
package tunein.model.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import tunein.model.common.FeedGuideItem;
import tunein.model.common.GuideItem;

/**
 * A general feed: its items are FeedGuideItems and its nested feeds Feeds.
 */
public class Feed extends AbstractFeed {
    @Override
    protected Gson getGson() {
        // A new Gson is built on every call.
        return new GsonBuilder()
                .registerTypeAdapter(GuideItem.class, new GuideItemCreator(this))
                .registerTypeAdapter(AbstractFeed.class, new FeedCreator(this))
                .create();
    }

    static class GuideItemCreator implements InstanceCreator<GuideItem> {
        final Feed feed;

        GuideItemCreator(Feed feed) {
            this.feed = feed;
        }

        public GuideItem createInstance(Type type) {
            return new FeedGuideItem();
        }
    }

    static class FeedCreator implements InstanceCreator<AbstractFeed> {
        final Feed feed;

        FeedCreator(Feed feed) {
            this.feed = feed;
        }

        /**
         * AbstractFeed is abstract, so Gson needs this creator to have an object to fill.
         */
        public AbstractFeed createInstance(Type type) {
            return new Feed();
        }
    }
}
