package tunein.model.common;

import android.os.AsyncTask;

import tunein.authentication.AuthenticationHelper;

class GoogleAuthenticationHelper$4 extends AsyncTask<Void, Void, String> {
   final GoogleAuthenticationHelper this$0;
   final AuthenticationHelper val$authenticationHelper;

   GoogleAuthenticationHelper$4(GoogleAuthenticationHelper helper, AuthenticationHelper authenticationHelper) {
      this.this$0 = helper;
      this.val$authenticationHelper = authenticationHelper;
   }

   /**
    * Runs off the main thread; the token may be null.
    */
   protected String doInBackground(Void... params) {
      return GoogleAuthenticationHelper._access$900(this.this$0);
   }

   /**
    * The dialog is hidden even when there is no token. A null token ends the flow silently, with
    * no failure reported.
    */
   protected void onPostExecute(String token) {
      this.val$authenticationHelper.hideProgressDialog(GoogleAuthenticationHelper._access$200(this.this$0));
      if(token != null) {
         // The token is stored before _access$800 runs.
         GoogleAuthenticationHelper._access$702(this.this$0, token);
         GoogleAuthenticationHelper._access$800(this.this$0);
      }

   }

   protected void onPreExecute() {
      this.val$authenticationHelper.showProgressDialog(GoogleAuthenticationHelper._access$200(this.this$0));
   }
}
