package tunein.model.common;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

import tunein.authentication.IThirdPartyConnectListener;

/**
 * Cancel and error both reach the listener as the same onFailure, with no cause passed on.
 */
class FacebookAuthenticationHelper$1 implements FacebookCallback<LoginResult> {
   final FacebookAuthenticationHelper this$0;
   final IThirdPartyConnectListener val$thirdPartyConnectListener;

   FacebookAuthenticationHelper$1(FacebookAuthenticationHelper helper, IThirdPartyConnectListener listener) {
      this.this$0 = helper;
      this.val$thirdPartyConnectListener = listener;
   }

   public void onCancel() {
      this.val$thirdPartyConnectListener.onFailure();
   }

   public void onError(FacebookException error) {
      this.val$thirdPartyConnectListener.onFailure();
   }

   /**
    * The profile may not be loaded yet, so the id can be null. The token comes from the current
    * access token, not from result.
    */
   public void onSuccess(LoginResult result) {
      IThirdPartyConnectListener listener = this.val$thirdPartyConnectListener;
      String id;
      if (Profile.getCurrentProfile() != null) {
         id = Profile.getCurrentProfile().getId();
      } else {
         id = null;
      }

      listener.onSuccess(id, AccessToken.getCurrentAccessToken().getToken(), Platform.Facebook);
   }
}
