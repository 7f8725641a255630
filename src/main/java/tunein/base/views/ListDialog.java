/*
 * A titled list dialog built from ContextMenuItems: the constructor copies each item's title into
 * a parallel name array, then builds the dialog in initialize(). Picking a row runs that item and
 * then dismisses the dialog, and every dismissal, picked or cancelled, reaches the
 * OnDialogDismissed callback through onDismiss().
 */
package tunein.base.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A titled list of items; picking one runs it and closes the dialog. Subclasses build another
 * dialog in initialize().
 */
public class ListDialog {
    protected final Context mContext;
    protected final String mTitle;
    protected final List<ContextMenuItem> mItems;
    /**
     * Same order as mItems, so the row index the dialog reports is also the index into mItems;
     * filled once in the constructor.
     */
    protected final String[] mNames;
    protected Dialog mDialog;
    private final OnDialogDismissed mDismissed;

    public ListDialog(Context context, String title, List<ContextMenuItem> items, OnDialogDismissed dismissed) {
        mContext = context;
        mTitle = title;
        mItems = items;
        mDismissed = dismissed;
        mNames = new String[items.size()];
        for (int i = 0; i < mNames.length; i++) {
            mNames[i] = items.get(i).getTitle();
        }
        // Runs last, after every field here is set, so an overriding initialize() can use them.
        initialize();
    }

    protected void initialize() {
        mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setItems(mNames, new ItemClickListener(this)).create();
        // The dismiss listener is what turns any close of the dialog into a call to onDismiss().
        mDialog.setOnDismissListener(new DismissListener(this));
    }

    public void show() {
        mDialog.show();
    }

    protected void onDismiss() {
        if (mDismissed != null) {
            mDismissed.onDismiss();
        }
    }

    static class ItemClickListener implements DialogInterface.OnClickListener {

        final ListDialog dialog;

        ItemClickListener( final ListDialog listDialog ) {
            dialog = listDialog;
        }

        @Override
        public void onClick(final DialogInterface dialogInterface, final int which ) {
            // Ignores which values outside mItems, such as the negative button constants.
            if (which >= 0 && which < dialog.mItems.size()) {
                // The item runs before the dismiss, so its work starts before the
                // OnDialogDismissed callback is called.
                dialog.mItems.get(which).run();
                dialogInterface.dismiss();
            }
        }
    }

    static class DismissListener implements DialogInterface.OnDismissListener {

        final ListDialog dialog;

        DismissListener( final ListDialog listDialog ) {
            dialog = listDialog;
        }

        @Override
        public void onDismiss(final DialogInterface dialogInterface ) {
            // Forwards any dismissal of the dialog to ListDialog.onDismiss.
            dialog.onDismiss();
        }
    }
}
