package tunein.library.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;

/**
 * On a connectivity change with a network up, refreshes the app config (remote if due).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetworkSettings.haveInternet()) {
            OptionsLoader.getInstance().refreshConfig(false, "networkChange", OptionsQuery.TIMEOUT_NONE, new NetworkChangeOptionsListener(this));
        }
    }
}
