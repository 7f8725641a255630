/*
 * Saves a list's scroll spot as the index of the first visible item plus that item's top pixel
 * offset, and can restore it later. Restoring puts the list back at the same pixel position, not
 * only at the same item.
 */
package tunein.model.common;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollPosition {
   private int mIndex;
   private int mTop;

   public ScrollPosition(int index, int top) {
      this.mIndex = index;
      this.mTop = top;
   }

   public static ScrollPosition getScrollPosition(AbsListView view) {
      if(view != null) {
         int position = view.getFirstVisiblePosition();
         int top = 0;
         View v = view.getChildAt(0);
         if(v != null) {
            top = v.getTop();
         }

         return new ScrollPosition(position, top);
      } else {
         // A null view gives the top of the list: index 0 with no offset.
         return new ScrollPosition(0, 0);
      }
   }

   public static void restoreScrollPosition(ListView view, ScrollPosition position) {
      // A null view or a null position makes the restore do nothing.
      if(view != null && position != null) {
         view.setSelectionFromTop(position.getIndex(), position.getTop());
      }

   }

   public int getIndex() {
      return this.mIndex;
   }

   public int getTop() {
      return this.mTop;
   }

   public void setIndex(int index) {
      this.mIndex = index;
   }
}
