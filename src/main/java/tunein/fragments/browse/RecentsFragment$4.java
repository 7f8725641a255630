package tunein.fragments.browse;

import android.content.Context;

import tunein.recents.RecentsController;
import tunein.ui.helpers.ConfirmDialog;

class RecentsFragment$4 extends ConfirmDialog {

    final Context context;
    final RecentsFragment fragment;

    RecentsFragment$4(RecentsFragment fragment, Context context1, String message, Context context) {
        super(context1, message);
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Only confirming clears all recents, using the separately passed context rather than the
     * dialog's.
     */
    @Override
    public void onOk() {
        RecentsController controller = new RecentsController(context);
        controller.removeAllRecents();
    }
}
