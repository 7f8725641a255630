package tunein.fragments.profile;

import android.view.View;

class EditProfileFragment$2
        implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditProfileFragment$2(EditProfileFragment editprofilefragment) {
        fragment = editprofilefragment;
    }

    @Override
    public void onClick(View view) {
        // Forwards the click to _access$100 on the fragment.
        EditProfileFragment._access$100(fragment);
    }
}
