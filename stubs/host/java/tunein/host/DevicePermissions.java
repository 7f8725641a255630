// Stand-in for the device's permission prompt: a permission an activity of the app asks for is put to the person with Allow and Deny.
package tunein.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * An activity's permission request reaches the device as a started request for its permission
 * controller; the prompt grants the permissions on Allow (Deny and back grant none), and the
 * answer goes back to the activity as the system's result, which reaches its
 * onRequestPermissionsResult with the request's code.
 */
public final class DevicePermissions {
    private static final String EXTRA_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String EXTRA_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private DevicePermissions() {
    }

    /** Shows the prompt when the started request is a permission request; null when it is not one. */
    public static AlertDialog prompt(final Activity activity, final ShadowActivity.IntentForResult request) {
        final String[] names = request.intent.getStringArrayExtra(EXTRA_NAMES);
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()) || names == null) {
            return null;
        }
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                shadowOf(activity.getApplication()).grantPermissions(names);
            }
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = activity.checkSelfPermission(names[i]);
            }
            // As the system answers: a result for the activity's permission request, which it hands
            // to onRequestPermissionsResult.
            Intent data = new Intent().putExtra(EXTRA_NAMES, names).putExtra(EXTRA_RESULTS, results);
            ReflectionHelpers.callInstanceMethod(activity, "dispatchActivityResult",
                    ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, request.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data),
                    ClassParameter.from(String.class, "permission prompt"));
        };
        StringBuilder asked = new StringBuilder();
        PackageManager manager = activity.getPackageManager();
        for (String name : names) {
            asked.append(asked.length() == 0 ? "" : ", ").append(name.substring(name.lastIndexOf('.') + 1));
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Allow " + activity.getApplicationInfo().loadLabel(manager) + " this permission?")
                .setMessage(asked)
                .setPositiveButton("Allow", answer)
                .setNegativeButton("Deny", answer)
                .setOnCancelListener(dialog -> answer.onClick(dialog, DialogInterface.BUTTON_NEGATIVE))
                .show();
    }
}
