package tunein.fragments.profile;

import android.view.View;

import tunein.library.R;
import tunein.ui.helpers.PhotoPicker;

import utility.Utils;

class EditProfileFragment$3
        implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditProfileFragment$3(EditProfileFragment editprofilefragment) {
        fragment = editprofilefragment;
    }

    @Override
    public void onClick(View view) {
        Utils.dismissKeyboard(fragment.getActivity());
        // Request code 8734 marks a library pick; the background loader decodes these at 640
        // instead of 1024.
        EditProfileFragment._access$202(fragment,
                PhotoPicker.pickPhoto(fragment.getActivity(), fragment, fragment.getActivity().getString(R.string.ACTION_SELECT_FROM_LIBRARY), 8734));
    }
}
