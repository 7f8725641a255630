package tunein.ui.actvities;

import android.content.DialogInterface;
import android.widget.EditText;

import utility.Utils;

class PresetController$2 implements DialogInterface.OnClickListener {
    final PresetController controller;
    final EditText editName;

    PresetController$2(PresetController paramPresetController, EditText paramEditText) {
        this.controller = paramPresetController;
        this.editName = paramEditText;
    }

    /**
     * Cancel path: hides the keyboard for the name field first, then closes the dialog.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        Utils.showKeyboard(editName, false);
        paramDialogInterface.dismiss();
    }
}
