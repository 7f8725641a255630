package tunein.model.feed;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import tunein.model.common.EchoStreamGuideItem;
import tunein.model.common.GuideItem;

/**
 * Makes Gson build GuideItem values in this feed as EchoStreamGuideItem; the requested type is
 * ignored.
 */
class EchoStreamFeed$1 implements InstanceCreator<GuideItem> {
   final EchoStreamFeed this$0;

   EchoStreamFeed$1(EchoStreamFeed feed) {
      this.this$0 = feed;
   }

   public GuideItem createInstance(Type type) {
      return new EchoStreamGuideItem();
   }
}
