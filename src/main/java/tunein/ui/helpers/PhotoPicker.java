/*
 * Builds and starts a chooser for getting an image. It offers openable local image content plus
 * one capture intent for each installed camera activity, each told to write into a new public
 * image file. pickPhoto creates that file, starts the chooser from the given fragment with the
 * request code, and returns the file's absolute path. If the file cannot be created, no camera
 * options are offered and null is returned.
 */
package tunein.ui.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {
    public static final String LOG_TAG = PhotoPicker.class.getSimpleName();

    private static Intent buildPhotoPickerIntent(Context context, String title, File file) {
        final Intent pickerIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        pickerIntent.setType("image/*");  // image/png etc
        // Filter to only show results that can be "opened", such as
        // a file (as opposed to a list of contacts or timezones)
        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Camera intents need an output location, so without a file the list stays empty and only
        // the content picker appears.
        if (file != null) {
            for(ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                // One explicit copy per resolved activity, so each camera app appears as its own
                // entry in the chooser.
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                final Uri cameraUri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntents.add(intent);
            }
        }

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(pickerIntent, title);

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        return chooserIntent;
    }

    public static String pickPhoto(
            Context context,
            Fragment fragmentToCallback,
            String title,
            int requestCode) {
        File file = null;
        
        try {
            file = UIUtils.createPublicImageFile();
        } catch (final IOException e) {
            Log.e(LOG_TAG, e.toString());
            file = null;
        }

        final Intent chooserIntent = buildPhotoPickerIntent(context, title, file);
        fragmentToCallback.startActivityForResult(chooserIntent, requestCode);

        // Returned as soon as the chooser starts, before any result arrives, so the file may still
        // be empty when the caller gets this path.
        return file != null ? file.getAbsolutePath() : null;
    }
}
