package tunein.base.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * An alert dialog drawn in the app's AppCompat theme.
 */
public class ThemedAlertDialog extends AlertDialog {
    public ThemedAlertDialog(Context context) {
        super(context);
    }
}
