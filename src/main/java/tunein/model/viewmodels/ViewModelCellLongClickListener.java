/*
 * Turns a long press on a cell into the cell's long-press menu action, run against the current
 * activity.
 */
package tunein.model.viewmodels;

import android.view.View;

import tunein.library.common.TuneIn;

class ViewModelCellLongClickListener implements View.OnLongClickListener {

    final IViewModelClickListener listener;
    final ViewModelCell cell;

    ViewModelCellLongClickListener(ViewModelCell cell, IViewModelClickListener listener) {
        this.cell = cell;
        this.listener = listener;
    }

    public boolean onLongClick(View view) {
        // The short-circuit skips the menu when long clicks are off, and returning false leaves
        // the press unconsumed.
        if (cell.canLongClick() && cell.mLongPressAction.menu.onClick(TuneIn.get().getCurrentActivity(), listener, view)) {
            return true;
        }
        return false;
    }
}
