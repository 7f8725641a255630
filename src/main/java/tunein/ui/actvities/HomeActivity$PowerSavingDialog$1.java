package tunein.ui.actvities;

import android.content.DialogInterface;

class HomeActivity$PowerSavingDialog$1 implements DialogInterface.OnClickListener {
    final HomeActivity$PowerSavingDialog dialog;

    HomeActivity$PowerSavingDialog$1(HomeActivity$PowerSavingDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog and changes nothing else.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
    	dialogInterface.dismiss();
    }
}
