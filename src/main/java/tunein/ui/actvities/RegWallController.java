/*
 * A single shared instance starts RegWallActivity, either plainly from any context or, from an
 * activity, for a result.
 */
package tunein.ui.actvities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import utility.TuneInConstants;

/**
 * Opens the registration wall.
 */
public class RegWallController {
    private static final RegWallController INSTANCE = new RegWallController();

    public static RegWallController getInstance() {
        return INSTANCE;
    }

    public void showRegWall(Context context) {
        Intent intent = new Intent(context, RegWallActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The activity hears the outcome with REGWALL_REQUEST_CODE. */
    public void showRegWallForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RegWallActivity.class), TuneInConstants.REGWALL_REQUEST_CODE);
    }
}
