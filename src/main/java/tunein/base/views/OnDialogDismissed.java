package tunein.base.views;

/**
 * Told when a ListDialog goes away, whether an item was picked or the dialog was cancelled.
 */
public interface OnDialogDismissed {
    void onDismiss();
}
