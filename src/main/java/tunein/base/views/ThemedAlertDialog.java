package tunein.base.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert dialog in the app's dialog theme.
 */
public class ThemedAlertDialog extends AlertDialog {
    public ThemedAlertDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
