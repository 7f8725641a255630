package tunein.ui.actvities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import tunein.library.R;

/**
 * Tells the user about power saving on home; its one button dismisses it.
 */
public class HomeActivity$PowerSavingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.power_saving_title)
                .setMessage(R.string.power_saving_message)
                .setPositiveButton(R.string.power_saving_button, new HomeActivity$PowerSavingDialog$1(this))
                .create();
    }
}
