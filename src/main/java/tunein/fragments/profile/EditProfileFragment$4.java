package tunein.fragments.profile;

import android.view.View;

import tunein.library.R;
import tunein.ui.helpers.PhotoPicker;

import utility.Utils;

class EditProfileFragment$4
        implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditProfileFragment$4(EditProfileFragment editprofilefragment) {
        fragment = editprofilefragment;
    }

    @Override
    public void onClick(View view) {
        Utils.dismissKeyboard(fragment.getActivity());
        // Request code 8735 marks a camera photo, which the loader reads as a file path and
        // decodes at 1024.
        EditProfileFragment._access$202(fragment,
                PhotoPicker.pickPhoto(fragment.getActivity(), fragment, fragment.getActivity().getString(R.string.ACTION_TAKE_PHOTO), 8735));
    }
}
