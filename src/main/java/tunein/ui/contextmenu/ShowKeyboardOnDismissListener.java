/*
 * Dismiss listener that schedules a soft-keyboard toggle about 20 milliseconds after its dialog
 * closes, handing the work to ShowKeyboardRunnable.
 */
package tunein.ui.contextmenu;

import android.content.DialogInterface;
import android.os.Handler;

class ShowKeyboardOnDismissListener implements DialogInterface.OnDismissListener {
    ShowKeyboardOnDismissListener(final LibraryContextMenuProvider _provider) {
        provider = _provider;
    }

    final LibraryContextMenuProvider provider;

    @Override
    public void onDismiss(final DialogInterface _dialog) {
        // toggle the soft keyboard shortly after the dialog is dismissed
        final Handler handler = new Handler();
        // A Handler built with no arguments uses the calling thread's looper, so the runnable runs
        // later on that same thread, after the dismissal has completed.
        handler.postDelayed(new ShowKeyboardRunnable(this), 20);
    }
}
