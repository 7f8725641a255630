/*
 * Holds a container's pivot as Gson reads it. getClickListener takes the one action out of the
 * optional "Actions" object and lets that action build the click listener.
 */
package tunein.model.viewmodels;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.action.BaseViewModelAction;

/**
 * A container's pivot: a titled link ("More") to the container's full list.
 */
public class ViewModelContainerNavigation {
    @Expose
    @SerializedName("Title")
    private String mTitle;
    @Expose
    @SerializedName("Actions")
    private ViewModelCellAction mActions;

    public String getTitle() {
        return mTitle;
    }

    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        // A missing "Actions" object, or one holding no action, yields a null listener instead of
        // an exception.
        BaseViewModelAction action = mActions == null ? null : mActions.getAction();
        return action == null ? null : action.getClickListener(clickListener);
    }
}
