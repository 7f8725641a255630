/*
 * Runnable that toggles the soft keyboard through the system InputMethodManager, using the context
 * reached via its dismiss listener's provider.
 */
package tunein.ui.contextmenu;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    ShowKeyboardRunnable(final ShowKeyboardOnDismissListener _dismissListener) {
        dismissListener = _dismissListener;
    }

    final ShowKeyboardOnDismissListener dismissListener;

    @Override
    public void run() {
        final InputMethodManager imm = (InputMethodManager) LibraryContextMenuProvider.getContext(dismissListener.provider).getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state. If it is already showing, this call hides
        // it; the 0 sets no hide flags.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
