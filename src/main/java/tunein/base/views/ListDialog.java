package tunein.base.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * A titled list of items; picking one runs it and closes the dialog. Subclasses build another
 * dialog in initialize().
 */
public class ListDialog {
    protected final Context mContext;
    protected final String mTitle;
    protected final List<ContextMenuItem> mItems;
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
        initialize();
    }

    protected void initialize() {
        mDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setItems(mNames, new ListDialog$1(this)).create();
        mDialog.setOnDismissListener(new ListDialog$2(this));
    }

    public void show() {
        mDialog.show();
    }

    protected void onDismiss() {
        if (mDismissed != null) {
            mDismissed.onDismiss();
        }
    }
}
