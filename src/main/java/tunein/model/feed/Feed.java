package tunein.model.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import tunein.model.common.GuideItem;

/**
 * A general feed: its items are FeedGuideItems and its nested feeds Feeds.
 */
public class Feed extends AbstractFeed {
    @Override
    protected Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(GuideItem.class, new Feed$1(this))
                .registerTypeAdapter(AbstractFeed.class, new Feed$2(this))
                .create();
    }
}
