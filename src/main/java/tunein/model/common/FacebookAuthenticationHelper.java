/*
 * Signs a user in with Facebook for the given activity and reports the outcome to an
 * IThirdPartyConnectListener. signIn registers a FacebookLoginCallback with the shared
 * LoginManager and starts the login. The login's result reaches that callback only after the
 * activity passes its onActivityResult through this helper to the CallbackManager. On success the
 * listener gets the profile id, the access token and Platform.Facebook; a cancel and an error both
 * become onFailure.
 */
package tunein.model.common;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import tunein.authentication.IThirdPartyConnectListener;

/**
 * Facebook sign-in: the result reaches the listener through FacebookLoginCallback.
 */
public class FacebookAuthenticationHelper {
    private final Activity mActivity;
    /**
     * One CallbackManager per helper; the callback registered in signIn is tied to it, so results
     * must come through this helper's onActivityResult.
     */
    private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

    public FacebookAuthenticationHelper(Activity activity) {
        mActivity = activity;
    }

    public void signIn(IThirdPartyConnectListener listener) {
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookLoginCallback(this, listener));
        // Asks only for the public profile and e-mail read permissions.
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

    static class FacebookLoginCallback implements FacebookCallback<LoginResult> {
       final FacebookAuthenticationHelper helper;
       final IThirdPartyConnectListener thirdPartyConnectListener;

       FacebookLoginCallback(FacebookAuthenticationHelper helper, IThirdPartyConnectListener listener) {
          this.helper = helper;
          this.thirdPartyConnectListener = listener;
       }

       public void onCancel() {
          // A cancel carries no detail, so the listener cannot tell it from an error.
          this.thirdPartyConnectListener.onFailure();
       }

       public void onError(FacebookException error) {
          this.thirdPartyConnectListener.onFailure();
       }

       public void onSuccess(LoginResult result) {
          String id;
          // With no current profile the id goes to the listener as null, but the token is still
          // sent.
          if (Profile.getCurrentProfile() != null) {
             id = Profile.getCurrentProfile().getId();
          } else {
             id = null;
          }

          this.thirdPartyConnectListener.onSuccess(id, AccessToken.getCurrentAccessToken().getToken(), Platform.Facebook);
       }
    }
}
