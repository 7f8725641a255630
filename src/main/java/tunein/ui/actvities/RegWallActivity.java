package tunein.ui.actvities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import tunein.fragments.accounts.IAccountsActivityInterface;
import tunein.fragments.accounts.RegWallFragment;
import tunein.library.R;

/**
 * Hosts the account screens, starting with the registration wall; each next screen goes on the
 * back stack. Returns RESULT_OK once the user has signed in or up.
 */
public class RegWallActivity extends TuneInBaseActivity implements IAccountsActivityInterface {
    private static final int GET_ACCOUNTS_REQUEST_CODE = 401;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regwall);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.regwall_content, new RegWallFragment()).commit();
        }
    }

    @Override
    public void showNextFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.regwall_content, fragment).addToBackStack(null).commit();
    }

    /**
     * A held permission is answered at once; otherwise it is asked for when request is true. The
     * answer goes to onRequestPermissionsResult.
     */
    public void checkAndRequestPermission(String permission, int requestCode, boolean request) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onRequestPermissionsResult(requestCode, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        } else if (request) {
            ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment regWall = getSupportFragmentManager().findFragmentById(R.id.regwall_content);
        if (requestCode == GET_ACCOUNTS_REQUEST_CODE && regWall instanceof RegWallFragment) {
            ((RegWallFragment) regWall).onGetAccountsPermissionResult(
                    grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /** Smart Lock answers go to the screens that asked; sign-in answers to the controller. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        getThirdPartyAuthenticationController().onActivityResult(requestCode, resultCode, data);
    }
}
