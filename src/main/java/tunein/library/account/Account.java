/*
 * Logs the device's account out by fetching the account-logout URL and reading the status in the
 * JSON "head" object of the reply. The constructor takes a TuneIn instance but keeps nothing from
 * it.
 */
package tunein.library.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.Network;
import tunein.network.NetworkBuffer;

public class Account {

    private final static String LOG_TAG = Account.class.getSimpleName();

    public Account(TuneIn tunein) {
    }

    /**
     * Returns false only when a parsed reply has a status other than "200" and no
     * "validation.deviceNotAssociated" fault. A null or empty reply, or one whose JSON cannot be
     * parsed, still returns true.
     */
    public boolean logoutAccount() {
        boolean logoutSuccess = true;
        String url = Opml.getAccountLogoutUrl();

        NetworkBuffer response = Network.readData(url, Globals.getNetworkTimeout(), Globals.getMaxServiceResponseSize(), true, null);
        if (response != null){
            String responseString = response.toString();
            if (!TextUtils.isEmpty(responseString)) {
                try {
                    JSONObject responseHeader = new JSONObject(responseString);
                    JSONObject head = responseHeader.getJSONObject("head");
                    String status = head.getString("status");
                    // Stays empty unless the status is "400", so the fault comparison below can
                    // only match on that status.
                    String fault = "";
                    if (status.equalsIgnoreCase("400")){
                        // Error
                        fault = head.getString("fault_code");
                    }

                    if (status.equalsIgnoreCase("200") || fault.equalsIgnoreCase("validation.deviceNotAssociated")){
                        // Success, either we logged out or device is no longer associated
                        logoutSuccess = true;
                    } else {
                        logoutSuccess = false;
                    }
                } catch (JSONException e) {
                    LogHelper.d(LOG_TAG, "Failed to logout account (" + e.getMessage() + ")");
                }
            }
        }
        return logoutSuccess;
    }
}
