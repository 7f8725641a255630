package tunein.model.viewmodels;

import android.view.View;

/**
 * A view model that can open a menu when its view is long clicked.
 */
public interface IViewModelLongClickAction {
    View.OnLongClickListener getLongClickListener(IViewModelClickListener clickListener);

    boolean canLongClick();
}
