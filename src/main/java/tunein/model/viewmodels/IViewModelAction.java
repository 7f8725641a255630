package tunein.model.viewmodels;

import android.view.View;

/**
 * A view model that runs an action when its view is clicked.
 */
public interface IViewModelAction {
    View.OnClickListener getClickListener(IViewModelClickListener clickListener);
}
