package tunein.intents;

import android.content.Context;
import android.content.Intent;

import tunein.ui.actvities.HomeActivity;

/**
 * Builds the intents that open the app's screens.
 */
public class IntentFactory {
    /**
     * @param clearTop bring an existing home to the front, closing the screens above it
     */
    public Intent buildHomeIntent(Context context, boolean clearTop) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
