/*
 * Collects the current and the new password in two text fields and, once both are non-empty, posts
 * them as a form to the change-password URL. The submit listener runs validateFields before
 * changePassword, and the request's observer routes success to onPasswordChanged and both OPML
 * faults and transport errors to onPasswordChangeFailed. Both result handlers check isAdded first,
 * because the reply can arrive after the fragment has left its activity, and only then show a
 * toast; success also pops the back stack.
 */
package tunein.fragments.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import tunein.base.network.response.ErrorInfo;
import tunein.library.R;
import tunein.library.opml.Opml;
import tunein.model.common.OpmlResponseObject;
import tunein.network.NetworkRequestExecutor;
import tunein.network.request.FormPostRequest;
import tunein.network.request.RequestTrackingCategory;
import tunein.network.response.OpmlUtil;

/**
 * Changes the signed-in user's password: the current and the new one go to the account service;
 * once it is changed the profile editor shows again.
 */
public class EditPasswordFragment extends Fragment {
    /**
     * Both fields are assigned in onCreateView, and validateFields and changePassword read them,
     * so those two must only run once the view exists.
     */
    private EditText mCurrentPassword;
    private EditText mNewPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_password, container, false);
        mCurrentPassword = (EditText) view.findViewById(R.id.edit_password_current);
        mNewPassword = (EditText) view.findViewById(R.id.edit_password_new);
        view.findViewById(R.id.edit_password_submit).setOnClickListener(new SubmitClickListener(this));
        return view;
    }

    /** Both fields must be filled; an empty one says so. */
    static boolean validateFields(EditPasswordFragment fragment) {
        boolean filled = true;
        // Every field is checked with no early exit, so when both are empty both show the
        // required-field error at the same time.
        for (EditText field : new EditText[] {fragment.mCurrentPassword, fragment.mNewPassword}) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(fragment.getString(R.string.field_required));
                filled = false;
            }
        }
        return filled;
    }

    static void changePassword(EditPasswordFragment fragment) {
        // The form carries the raw field text, untrimmed, under oldPassword and newPassword; the
        // reply is parsed by the OPML parser before the observer sees it.
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", fragment.mCurrentPassword.getText().toString());
        params.put("newPassword", fragment.mNewPassword.getText().toString());
        NetworkRequestExecutor.getInstance(fragment.getActivity()).executeRequest(
                new FormPostRequest<>(Opml.getChangePasswordUrl(), RequestTrackingCategory.NONE, OpmlUtil.getParser(), params),
                new EditPasswordObserver(fragment));
    }

    static void onPasswordChanged(EditPasswordFragment fragment) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.password_changed, Toast.LENGTH_SHORT).show();
            // Popping the back stack removes this screen and returns to whatever transaction added
            // it.
            fragment.getFragmentManager().popBackStack();
        }
    }

    /** The service's fault text; without a reply (or a text), the generic error. */
    static void onPasswordChangeFailed(EditPasswordFragment fragment, OpmlResponseObject response) {
        if (fragment.isAdded()) {
            String message = response == null ? null : response.getErrorMessage();
            Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(message) ? fragment.getString(R.string.error_generic) : message,
                    Toast.LENGTH_LONG).show();
        }
    }

    static class SubmitClickListener
            implements View.OnClickListener {

        final EditPasswordFragment fragment;

        SubmitClickListener(EditPasswordFragment editpasswordfragment) {
            fragment = editpasswordfragment;
        }

        @Override
        public void onClick(View view) {
            // Submits only when validateFields returns true for the fragment.
            if (EditPasswordFragment.validateFields(fragment)) {
                EditPasswordFragment.changePassword(fragment);
            }
        }
    }

    /**
     * Routes password-change results back to the fragment.
     */
    static class EditPasswordObserver extends OpmlUtil.OpmlResponseObserver {

        /**
         * Held strongly for the life of the request; the isAdded checks in the fragment's handlers
         * cover a fragment that has been detached in the meantime.
         */
        final EditPasswordFragment fragment;

        EditPasswordObserver(EditPasswordFragment editpasswordfragment) {
            fragment = editpasswordfragment;
        }

        public void onOpmlResponseError(OpmlResponseObject opmlobject) {
            EditPasswordFragment.onPasswordChangeFailed(fragment, opmlobject);
        }

        public void onOpmlResponseSuccess(OpmlResponseObject opmlobject) {
            EditPasswordFragment.onPasswordChanged(fragment);
        }

        /**
         * Transport errors reach the same handler as OPML errors, but with a null response object.
         */
        public void onResponseError(ErrorInfo errorinfo) {
            EditPasswordFragment.onPasswordChangeFailed(fragment,null);
        }
    }
}
