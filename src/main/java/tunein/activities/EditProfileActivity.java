package tunein.activities;

import android.os.Bundle;

import tunein.fragments.profile.EditPasswordFragment;
import tunein.fragments.profile.EditProfileFragment;
import tunein.library.R;
import tunein.ui.actvities.TuneInBaseActivity;

/**
 * The signed-in user's profile editor; the password field opens the password change on top of
 * it. Left after a save, it returns RESULT_OK, so the caller shows the new profile.
 */
public class EditProfileActivity extends TuneInBaseActivity {
    private static final String EDIT_PROFILE_FRAGMENT_TAG = "edit_profile_fragment";
    private EditProfileFragment mEditProfileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mEditProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag(EDIT_PROFILE_FRAGMENT_TAG);
        if (mEditProfileFragment == null) {
            mEditProfileFragment = new EditProfileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.edit_profile_content, mEditProfileFragment, EDIT_PROFILE_FRAGMENT_TAG).commit();
        }
    }

    public void onClickPasswordField() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_profile_content, new EditPasswordFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (mEditProfileFragment.isProfileUpdated()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
