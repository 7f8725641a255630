package tunein.model.feed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Each AbstractFeed Gson asks for becomes a new Feed.
 */
class Feed$2 implements InstanceCreator<AbstractFeed> {
   final Feed this$0;

   Feed$2(Feed feed) {
      this.this$0 = feed;
   }

   public AbstractFeed createInstance(Type type) {
      return new Feed();
   }
}
