/*
 * Click handler that reports the click title to the optional listener. It then starts playback
 * through the action, passing the view's context and that same listener, which may be null.
 */
package tunein.model.viewmodels.action;

import android.view.View;

import tunein.model.viewmodels.IViewModelClickListener;

class PlayClickListener implements View.OnClickListener {
    final PlayAction action;
    final IViewModelClickListener listener;

    PlayClickListener(PlayAction action, IViewModelClickListener listener) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(action.mTitle);
        }

        action.play(view.getContext(), listener);
    }

}
