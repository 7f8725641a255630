package tunein.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import tunein.ui.actvities.UpsellActivity;
import utility.TuneInConstants;

/**
 * Opens the upsell screen (the subscription offer).
 */
public class UpsellController {
    private final Context mContext;

    public UpsellController(Context context) {
        mContext = context;
    }

    /** Opens the offer with the given extras ("key_upsell_from_screen", "auto_purchase", ...). */
    public void launchUpsell(Bundle extras) {
        Intent intent = new Intent(mContext, UpsellActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void launchUpsell(String fromScreen, boolean autoPurchase) {
        Bundle extras = new Bundle();
        extras.putString("key_upsell_from_screen", fromScreen);
        extras.putBoolean("auto_purchase", autoPurchase);
        launchUpsell(extras);
    }

    /** Opens the offer for the activity's result (TuneInConstants.UPSELL_REQUEST_CODE). */
    public void launchUpsellForResult(Activity activity, String fromScreen, String template) {
        Intent intent = new Intent(activity, UpsellActivity.class);
        intent.putExtra("key_upsell_from_screen", fromScreen);
        intent.putExtra("extra_key_upsell_template", template);
        activity.startActivityForResult(intent, TuneInConstants.UPSELL_REQUEST_CODE);
    }

    /** Opens the offer that the "launchUpsell" broadcast asks for (the player's end action). */
    public static class LaunchUpsellReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new UpsellController(context).launchUpsell(intent.getExtras());
        }
    }
}
