/*
 * Wraps a themed alert dialog that cannot be cancelled and has two buttons, OK and Cancel, whose
 * clicks call the abstract onOk and onCancel. A subclass supplies only these two reactions and
 * then calls show.
 */
package tunein.ui.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import tunein.base.views.ThemedAlertDialog;

public abstract class ConfirmDialog {
    private final ThemedAlertDialog mAlert;
    private final Context mContext;

    public ConfirmDialog(Context context, String messageText) {
        mContext = context;
        mAlert = new ThemedAlertDialog(mContext);
        mAlert.setMessage(messageText);
        mAlert.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getString(R.string.confirm_ok),
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk();
                    }
                });
        mAlert.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getString(R.string.confirm_cancel),
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel();
                    }
                });

        // With cancelling turned off, the back key cannot close the dialog, so it normally closes
        // through one of the two buttons and its callback.
        mAlert.setCancelable(false);
    }

    public abstract void onOk();

    public abstract void onCancel();

    public void show() {
        mAlert.show();
    }

}
