package tunein.ui.actvities;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import utility.Utils;

class PresetController$1 implements DialogInterface.OnClickListener {
    final PresetController controller;
    final Context context;
    final EditText editName;

    PresetController$1(PresetController paramPresetController, EditText paramEditText, Context paramContext) {
        this.controller = paramPresetController;
        this.editName = paramEditText;
        this.context = paramContext;
    }

    /**
     * The trimmed name, empty or not, leads to the same result: the keyboard is hidden and the
     * dialog dismissed.
     */
    public void onClick(DialogInterface dialog, int paramInt) {
        String s = editName.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            context.getString(2131361928);
        }
        // Hides the keyboard before dismissing so it does not stay open after the dialog closes.
        Utils.showKeyboard(editName, false);
        dialog.dismiss();
    }
}
