package tunein.fragments.browse;

import tunein.base.views.OnDialogDismissed;

class RecentsFragment$3
        implements OnDialogDismissed {

    final RecentsFragment fragment;

    RecentsFragment$3(RecentsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dismissing the dialog triggers no further action.
     */
    @Override
    public void onDismiss() {
    }
}
