package tunein.model.viewmodels;

import android.content.Intent;
import android.view.View;

import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * The screen that shows the view models hears from their actions through this.
 */
public interface IViewModelClickListener {
    /**
     * An action of the item with this title was run.
     */
    void onItemClick(String title);

    /**
     * Starts the activity for a result with this request code.
     */
    void onItemClick(Intent intent, int requestCode);

    /**
     * The item with this guide id may have changed, so the screen reloads its view models.
     */
    void maybeRefresh(String guideId);

    /**
     * Shows (expand true) or hides the cells grouped under the reference id.
     */
    void onExpandCollapseItemClick(String guideId, String referenceId, boolean expand);

    /**
     * Grows (true) or shrinks the cell with the reference id.
     */
    void onGrowShrinkItemClick(String guideId, String referenceId, boolean grow);

    void onOptionsMenuClick(View anchorView, String tag);

    void onOptionsMenuItemClick(BaseViewModelAction action);
}
