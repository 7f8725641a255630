package tunein.model.common;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import tunein.authentication.IThirdPartyConnectListener;

/**
 * Facebook sign-in: the result reaches the listener through FacebookAuthenticationHelper$1.
 */
public class FacebookAuthenticationHelper {
    private final Activity mActivity;
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public FacebookAuthenticationHelper(Activity activity) {
        mActivity = activity;
    }

    public void signIn(IThirdPartyConnectListener listener) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookAuthenticationHelper$1(this, listener));
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
    }

    public void signOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** The signed-in profile's name, for a sign-up form; null fields when there is no profile. */
    public ThirdPartyAccountInfo getAccountInfo() {
        Profile profile = Profile.getCurrentProfile();
        return new ThirdPartyAccountInfo(profile == null ? null : profile.getName(), null, null, null);
    }
}
