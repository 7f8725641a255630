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
    private EditText mCurrentPassword;
    private EditText mNewPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_password, container, false);
        mCurrentPassword = (EditText) view.findViewById(R.id.edit_password_current);
        mNewPassword = (EditText) view.findViewById(R.id.edit_password_new);
        view.findViewById(R.id.edit_password_submit).setOnClickListener(new EditPasswordFragment$1(this));
        return view;
    }

    /** Both fields must be filled; an empty one says so. */
    static boolean _access$000(EditPasswordFragment fragment) {
        boolean filled = true;
        for (EditText field : new EditText[] {fragment.mCurrentPassword, fragment.mNewPassword}) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(fragment.getString(R.string.field_required));
                filled = false;
            }
        }
        return filled;
    }

    static void _access$100(EditPasswordFragment fragment) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", fragment.mCurrentPassword.getText().toString());
        params.put("newPassword", fragment.mNewPassword.getText().toString());
        NetworkRequestExecutor.getInstance(fragment.getActivity()).executeRequest(
                new FormPostRequest<>(Opml.getChangePasswordUrl(), RequestTrackingCategory.NONE, OpmlUtil.getParser(), params),
                new EditPasswordFragment$EditPasswordObserver(fragment));
    }

    static void _access$300(EditPasswordFragment fragment) {
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.password_changed, Toast.LENGTH_SHORT).show();
            fragment.getFragmentManager().popBackStack();
        }
    }

    /** The service's fault text; without a reply (or a text), the generic error. */
    static void _access$400(EditPasswordFragment fragment, OpmlResponseObject response) {
        if (fragment.isAdded()) {
            String message = response == null ? null : response.getErrorMessage();
            Toast.makeText(fragment.getActivity(), TextUtils.isEmpty(message) ? fragment.getString(R.string.error_generic) : message,
                    Toast.LENGTH_LONG).show();
        }
    }
}
