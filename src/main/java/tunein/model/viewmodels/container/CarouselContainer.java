package tunein.model.viewmodels.container;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.ViewModelContainer;

/**
 * A row of cells that turns by itself, one cell every rotation time.
 */
public class CarouselContainer extends ViewModelContainer {
    @Expose
    @SerializedName("RotationTime")
    private int mRotationTime;

    /**
     * Milliseconds between turns; 0 lets AnimationRunnable use its default.
     */
    public int getRotationTime() {
        return mRotationTime;
    }

    @Override
    protected ViewModelViewHolder getHolder(View itemView) {
        return new CarouselViewHolder(this, itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carousel_container;
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public boolean scrollsHorizontally() {
        return true;
    }
}
