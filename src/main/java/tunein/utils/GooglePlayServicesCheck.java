/*
 * Returns true only for ConnectionResult.SUCCESS. Any other status (missing, outdated, disabled)
 * counts as unavailable.
 */
package tunein.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import tunein.library.common.TuneIn;

public class GooglePlayServicesCheck {

	public static boolean checkPlayServicesAvailable() {
		int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(TuneIn.get());

		if (ConnectionResult.SUCCESS == resultCode) {
			return true;
		}

		return false;
	}

}
