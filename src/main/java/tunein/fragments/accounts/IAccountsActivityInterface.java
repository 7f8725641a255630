package tunein.fragments.accounts;

import android.support.v4.app.Fragment;

/**
 * An activity that shows the account screens one after another.
 */
public interface IAccountsActivityInterface {
    void showNextFragment(Fragment fragment);
}
