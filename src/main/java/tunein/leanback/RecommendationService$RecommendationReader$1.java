package tunein.leanback;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

import tunein.model.common.GuideItem;
import tunein.model.explore.ExploreGuideItem;

class RecommendationService$RecommendationReader$1
  implements InstanceCreator<GuideItem>
{
  final RecommendationService.RecommendationReader reader;
  
  RecommendationService$RecommendationReader$1(RecommendationService.RecommendationReader reader)
  {
    this.reader = reader;
  }
  
  /**
   * Gson calls this whenever it needs a GuideItem. Every GuideItem it deserializes is therefore an
   * ExploreGuideItem.
   */
  public GuideItem createInstance(Type type)
  {
    return new ExploreGuideItem();
  }
}
