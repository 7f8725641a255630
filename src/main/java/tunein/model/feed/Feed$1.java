package tunein.model.feed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import tunein.model.common.FeedGuideItem;
import tunein.model.common.GuideItem;

/**
 * Makes Gson build GuideItem values in this feed as FeedGuideItem, whatever type is requested.
 */
class Feed$1 implements InstanceCreator<GuideItem> {
   final Feed this$0;

   Feed$1(Feed feed) {
      this.this$0 = feed;
   }

   public GuideItem createInstance(Type type) {
      return new FeedGuideItem();
   }
}
