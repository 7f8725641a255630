/*
 * Links explore guide items to the app's content provider. A static block builds the shared
 * content URI and a CREATE TABLE statement for the ExploreGuide table, using the columns that
 * GuideItem supplies. The instance methods hand back the same URIs.
 */
package tunein.model.explore;

import android.net.Uri;

import tunein.data.common.TuneInContentProvider;
import tunein.model.common.GuideItem;

public class ExploreGuideItem extends GuideItem {
   private static final Uri CONTENT_URI;
   public static final String CREATE_TABLE;
   public static final String MEDIA_TYPE = TuneInContentProvider.MEDIA_AUTHORITY_SLASH + "explore_guide_items";

   static {
      CONTENT_URI = Uri.parse(TuneInContentProvider.CONTENT_AUTHORITY_SLASH + "explore_guide_items");
      CREATE_TABLE = "CREATE TABLE ExploreGuide" + getTableColumns("ExploreGuide");
   }

   public static Uri buildContentUri() {
      return CONTENT_URI;
   }

   /**
    * Adds the id as a final path segment, so id abc gives .../explore_guide_items/abc.
    */
   public static Uri buildContentUri(String id) {
      return Uri.withAppendedPath(buildContentUri(), id);
   }

   public Uri getContentUri() {
      return buildContentUri();
   }

   public Uri getContentUri(String guideId) {
      return buildContentUri(guideId);
   }

   protected String getPath() {
      return "explore_guide_items";
   }
}
