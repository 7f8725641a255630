/*
 * Sends a password-reset request for the e-mail address typed into this screen and shows a dialog
 * when it fails. The send button's listener reads the address field at click time and passes it,
 * with the activity, to a ForgotPasswordResultHandler. That handler routes errorOccured to
 * showError and ignores success. mEmail is assigned in onCreateView, so a send needs the view to
 * exist first. The screen reports no next button, so the base class never toggles one here.
 */
package tunein.fragments.accounts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.ui.helpers.ForgotPasswordHelper;

/**
 * Asks the account service to e-mail a password reset link to the address typed in.
 */
public class ForgotPasswordFragment extends AccountsBaseFragment {
    /**
     * A message equal to this marker is not shown as is; showError replaces it with the localized
     * generic error text.
     */
    private static final String DEFAULT_ERROR = "defaultError";

    /**
     * Assigned in onCreateView and read only when the send button is clicked, so it gives the text
     * as it stands at that moment.
     */
    private EditText mEmail;

    /**
     * The base class reads this only after hasNextButton returns true, which never happens here,
     * so this value is not used on the resume or text-change paths.
     */
    public boolean isNextButtonEnabled() {
        return true;
    }

    public boolean hasNextButton() {
        return false;
    }

    public boolean isContentLoaded() {
        return true;
    }

    /**
     * The fragment must be attached, since the string is read through getActivity().
     */
    public String getTitle() {
        return getActivity().getString(R.string.forgot_password_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applied before inflating, on every view creation, so a recreated view also gets the
        // account background.
        setBackground();
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        mEmail = (EditText) view.findViewById(R.id.forgot_password_email);
        view.findViewById(R.id.forgot_password_send).setOnClickListener(new ForgotPasswordClickListener(this));
        return view;
    }

    static void sendPasswordReset(ForgotPasswordFragment fragment) {
        // The field is converted to a String at click time and sent without any check here, so an
        // empty field goes out as an empty string.
        new ForgotPasswordResultHandler(fragment).sendForgotPassword(fragment.mEmail.getText().toString(), fragment.getActivity());
    }

    /** The service's fault text, or the generic error when the reply had none. */
    static void showError(ForgotPasswordFragment fragment, String message) {
        // A result that arrives after the user has left builds no dialog, because a dialog needs a
        // live activity window.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        // For example, the message "defaultError" shows R.string.error_generic, while any other
        // text, such as "Invalid address", is shown as given.
        dialog.setMessage(DEFAULT_ERROR.equals(message) ? fragment.getString(R.string.error_generic) : message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fragment.getString(R.string.confirm_ok), new ForgotPasswordDismissListener(fragment));
        // Being cancelable, the dialog also closes on back without running the OK listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    static class ForgotPasswordClickListener
            implements android.view.View.OnClickListener {

        final ForgotPasswordFragment fragment;

        ForgotPasswordClickListener(ForgotPasswordFragment forgotpasswordfragment) {
            fragment = forgotpasswordfragment;

        }

        /**
         * Starts the password reset request for this fragment when clicked.
         */
        public void onClick(View v) {
            ForgotPasswordFragment.sendPasswordReset(fragment);
        }
    }

    /**
     * Errors are shown on the fragment. A successful email needs no action here.
     */
    static class ForgotPasswordResultHandler extends ForgotPasswordHelper
    {

        /**
         * The fragment this handler reports to, held for as long as the request runs.
         */
        final ForgotPasswordFragment fragment;

        ForgotPasswordResultHandler(ForgotPasswordFragment forgotpasswordfragment) {

            fragment = forgotpasswordfragment;
        }

        public void errorOccured(String message) {
            ForgotPasswordFragment.showError(fragment, message);
        }

        /**
         * On success nothing is shown and the screen keeps the entered address.
         */
        public void passwordEmailedSuccessfully() {
        }
    }

    static class ForgotPasswordDismissListener
            implements android.content.DialogInterface.OnClickListener {

        final ForgotPasswordFragment fragment;

        ForgotPasswordDismissListener(ForgotPasswordFragment forgotpasswordfragment) {
            fragment = forgotpasswordfragment;

        }

        /**
         * Does nothing beyond the dialog's own handling of the button click.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
