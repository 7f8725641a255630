/*
 * A LinearLayoutManager that reports a fixed amount of extra layout space, so items that far
 * beyond the visible edge are laid out in advance; the carousel passes 1200 pixels.
 */
package tunein.model.viewmodels.container;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class PreCachingLayoutManager extends LinearLayoutManager {
    private final int mExtraLayoutSpace;

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout, int extraLayoutSpace) {
        super(context, orientation, reverseLayout);
        this.mExtraLayoutSpace = extraLayoutSpace;
    }

    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return this.mExtraLayoutSpace;
    }
}
