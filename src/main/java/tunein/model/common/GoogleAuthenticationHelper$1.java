package tunein.model.common;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import tunein.log.LogHelper;

class GoogleAuthenticationHelper$1 implements GoogleApiClient.OnConnectionFailedListener {
   final GoogleAuthenticationHelper this$0;

   GoogleAuthenticationHelper$1(GoogleAuthenticationHelper helper) {
      this.this$0 = helper;
   }

   /**
    * Resolution starts only when the result has one and _access$100 allows it. Whoever handles the
    * result must match request code 13.
    */
   public void onConnectionFailed(ConnectionResult result) {
      LogHelper.d(GoogleAuthenticationHelper._access$000(), "Connection failed: %s", new Object[]{result});
      if(result.hasResolution() && GoogleAuthenticationHelper._access$100(this.this$0)) {
         try {
            result.startResolutionForResult(GoogleAuthenticationHelper._access$200(this.this$0), 13);
         } catch (IntentSender.SendIntentException e) {
            LogHelper.d(GoogleAuthenticationHelper._access$000(), "Error resolving signin", new Object[]{e});
            GoogleAuthenticationHelper._access$300(this.this$0).connect();
         }
      } else {
         // The listener is told of the failure before _access$500 runs.
         LogHelper.d(GoogleAuthenticationHelper._access$000(), "Failure not resolvable, failing", new Object[0]);
         GoogleAuthenticationHelper._access$400(this.this$0).onFailure();
         GoogleAuthenticationHelper._access$500(this.this$0);
      }

   }
}
