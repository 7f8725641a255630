package tunein.model.common;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class GoogleAuthenticationHelper$2 implements GoogleApiClient.ConnectionCallbacks {
   final GoogleAuthenticationHelper this$0;

   GoogleAuthenticationHelper$2(GoogleAuthenticationHelper helper) {
      this.this$0 = helper;
   }

   /**
    * Any successful connection, including a reconnect, hands off to _access$600.
    */
   public void onConnected(Bundle bundle) {
      GoogleAuthenticationHelper._access$600(this.this$0);
   }

   /**
    * A suspended connection reconnects at once, with no retry limit.
    */
   public void onConnectionSuspended(int cause) {
      GoogleAuthenticationHelper._access$300(this.this$0).connect();
   }
}
