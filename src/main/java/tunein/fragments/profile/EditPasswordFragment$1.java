package tunein.fragments.profile;

import android.view.View;

class EditPasswordFragment$1
        implements View.OnClickListener {

    final EditPasswordFragment fragment;

    EditPasswordFragment$1(EditPasswordFragment editpasswordfragment) {
        fragment = editpasswordfragment;
    }

    @Override
    public void onClick(View view) {
        // Submits only when _access$000 returns true for the fragment.
        if (EditPasswordFragment._access$000(fragment)) {
            EditPasswordFragment._access$100(fragment);
        }
    }
}
