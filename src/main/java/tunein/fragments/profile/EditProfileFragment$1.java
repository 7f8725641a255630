package tunein.fragments.profile;

import android.view.View;

class EditProfileFragment$1
        implements View.OnClickListener {

    final EditProfileFragment fragment;

    EditProfileFragment$1(EditProfileFragment editprofilefragment) {
        fragment = editprofilefragment;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when _access$000 yields null for the fragment.
        if (EditProfileFragment._access$000(fragment) != null) {
            EditProfileFragment._access$000(fragment).onClickPasswordField();
        }
    }
}
