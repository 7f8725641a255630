/*
 * Sends one register or unregister request for a push token to the URL built by Opml and records
 * the result in PushSettings. The status written before the request (3 for register, 4 for
 * unregister) matches the values PushStatusThread switches on to repeat the request with the
 * stored token. Only a successful parsed response marks the flow complete and updates the
 * registered flag.
 */
package tunein.library.push;

import android.text.TextUtils;

import org.json.JSONException;

import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.network.Network;
import tunein.network.NetworkBuffer;
import tunein.settings.PushSettings;

import utility.Utils;

public class PushNotificationRegistrationHandler {
	
	private final boolean performRegister;
	private final String token;
	private final String pushType;

	private static final String LOG_TAG 		= LogHelper.getTag(PushNotificationRegistrationHandler.class);

	
	public PushNotificationRegistrationHandler(boolean performRegister, String token, String pushType) {
		this.token = token;
		this.pushType = pushType;
		this.performRegister = performRegister;
	}
	
	/**
	 * Sends the register or unregister request for the push token and updates push settings from the response.
	 */
	public void process() {
		// The status is written before any network work, so it stays set if the request fails or
		// returns nothing.
		if (performRegister) {
			PushSettings.setPushNotificationStatus(3);
		} else {
			
			PushSettings.setPushNotificationStatus(4);
		}

		// Build a request
		String url = Opml.getPushNotificationRegistrationUrl(performRegister, token, pushType);
		int timeout = Globals.getNetworkTimeout();
		int max_size = Globals.getMaxServiceResponseSize();

		// Perform a request
		NetworkBuffer buffer = null;
		buffer = Network.readData(url, timeout, max_size, true, null);

		String data = null;
		// A null buffer leaves data null, which leads to the "Empty registration response" branch.
		if (buffer != null) {
			data = buffer.toString();
		}

		// Handle the response
		if (!TextUtils.isEmpty(data)) {
			try {
				// A false result or a JSONException leaves the status, token and registered flag
				// as they were, and markFlowComplete is not called.
				if (Utils.parseJSONResponse(data)) {
					PushSettings.markFlowComplete();
					if(!performRegister){
						// Succeeded to unregister: remove the stored token
						PushSettings.setPushNotificationToken(TuneIn.get(), "");
						PushSettings.setPushRegistered(false);

						LogHelper.d(LOG_TAG, "Success platform unregister");
					}else{
						PushSettings.setPushRegistered(true);

						LogHelper.d(LOG_TAG, "Success platform register");
					}
				}
			} catch (JSONException e) {
				LogHelper.d(LOG_TAG, "Failed processing registration response", e);
			}
		} else {
			LogHelper.d(LOG_TAG, "Empty registration response");
		}
	}

}
