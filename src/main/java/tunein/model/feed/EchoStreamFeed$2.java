package tunein.model.feed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Each AbstractFeed Gson asks for becomes a new EchoStreamFeed.
 */
class EchoStreamFeed$2 implements InstanceCreator<AbstractFeed> {
   final EchoStreamFeed this$0;

   EchoStreamFeed$2(EchoStreamFeed feed) {
      this.this$0 = feed;
   }

   public AbstractFeed createInstance(Type type) {
      return new EchoStreamFeed();
   }
}
