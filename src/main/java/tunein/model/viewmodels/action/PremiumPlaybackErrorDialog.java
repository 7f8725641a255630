/*
 * Dialog fragment for a failed premium playback. It always offers a not-now button. Only while the
 * device has internet does it add a sign-in button, which launches the upsell flow. The guide id
 * is kept in the fragment arguments, so it survives recreation and reaches the upsell bundle.
 */
package tunein.model.viewmodels.action;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import tunein.controllers.UpsellController;
import tunein.library.common.NetworkSettings;
import tunein.library.common.TuneIn;

/**
 * A dialog that prompts Premium upsell on premium playback error
 */
public class PremiumPlaybackErrorDialog extends DialogFragment {

    /**
     * Use this factory so that the arguments bundle holding guide_id exists when the sign-in
     * button is tapped.
     */
    public static PremiumPlaybackErrorDialog newInstance(String guideId) {
        PremiumPlaybackErrorDialog dialog = new PremiumPlaybackErrorDialog();
        Bundle args = new Bundle();
        args.putString("guide_id", guideId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(R.string.alert_upsell_required);
        builder.setNegativeButton(TuneIn.get().getString(R.string.not_now), null);

        // Connectivity is checked once, when the dialog is built. A connection that returns later
        // does not add the button.
        if (NetworkSettings.haveInternet()) {
            builder.setPositiveButton(R.string.sign_in_dialog_sign_in,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            // The upsell is tagged as coming from the download screen and is told
                            // not to finish on exit.
                            bundle.putString("key_upsell_from_screen", "download");
                            bundle.putBoolean("extra_key_finish_on_exit", false);
                            bundle.putString("extra_key_guide_id", getArguments().getString("guide_id"));
                            new UpsellController(getContext()).launchUpsell(bundle);
                        }
                    });
        }

        return builder.create();
    }
}
