/*
 * Runnable that, when run, fetches the button's click handler for the stored listener and fires it
 * against the stored view.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelButton;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * A runnable that performs an action.
 */
class ActionRunnable implements Runnable {

    IViewModelClickListener mListener;
    IViewModelButton        mButton;
    View                    mView;

    public ActionRunnable(IViewModelButton button, IViewModelClickListener listener, View view) {
        mButton = button;
        // The button is flagged for refresh when the runnable is built, not when it runs.
        mButton.setShouldRefresh(true);

        mListener = listener;
        mView = view;
    }

    @Override
    public void run() {
        if (mButton != null) {
            // A fresh click handler is obtained on each run and invoked at once.
            mButton.getClickListener(mListener).onClick(mView);
        }
    }
}
