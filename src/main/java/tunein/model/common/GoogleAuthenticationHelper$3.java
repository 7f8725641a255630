package tunein.model.common;

import tunein.authentication.IAuthenticationListener;

/**
 * Both callbacks ignore the step, so no outcome is acted on here.
 */
class GoogleAuthenticationHelper$3 implements IAuthenticationListener {
   final GoogleAuthenticationHelper this$0;

   GoogleAuthenticationHelper$3(GoogleAuthenticationHelper helper) {
      this.this$0 = helper;
   }

   public void onFailure(IAuthenticationListener.Step step) {
   }

   public void onSuccess(IAuthenticationListener.Step step) {
   }
}
