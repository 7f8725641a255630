package tunein.fragments.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tunein.analytics.CrashReporter;
import tunein.ui.helpers.UIUtils;

/**
 * Copies the picked image to a temp file, decodes it off the main thread, then shows and stores
 * it.
 */
class EditProfileFragment$5 extends AsyncTask<Void, Void, Bitmap> {

    final EditProfileFragment fragment;
    final Activity activity;
    final ProgressDialog dialog;
    final boolean fromCamera;
    final ImageView imageView;
    final String path;
    final int viewCode;

    EditProfileFragment$5(EditProfileFragment editprofilefragment, boolean flag, String s, Activity activity1, int i, ProgressDialog progressdialog, ImageView imageview) {
        fragment = editprofilefragment;
        fromCamera = flag;
        path = s;
        activity = activity1;
        viewCode = i;
        dialog = progressdialog;
        imageView = imageview;
    }

    @Override
    protected Bitmap doInBackground(Void... aobject) {

        Bitmap bitmap;
        bitmap = null;
        InputStream inputstream;
        File file;
        boolean flag;

        try {
            // Camera results arrive as a file path; library picks are content URIs opened through
            // the activity.
            if (fromCamera) {
                inputstream = new FileInputStream(path);
            } else {
                Uri uri = Uri.parse(path);
                inputstream = activity.getContentResolver().openInputStream(uri);
            }

            flag = true;
            file = UIUtils.createTempImageFile();
            if (inputstream != null) {
                try {
                    EditProfileFragment._access$300(inputstream,  new FileOutputStream(file));
                } catch (IOException ioexception) {
                    // A failed copy skips decoding, so the task returns null.
                    flag = false;
                }
                inputstream.close();
            }


            if (flag) {
                int i;
                // 8734 is the library-pick code, decoded at 640; anything else, such as 8735, gets
                // 1024.
                if (viewCode == 8734) {
                    i = 640;
                } else {
                    i = 1024;
                }
                bitmap = EditProfileFragment._access$400(fragment, file, i);
                file.delete();
            }
        } catch (Exception exception) {
            // Any failure, including an unopenable path, is logged and yields null.
            CrashReporter.logException(exception);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Activity activity1;
        try {
             activity1 = fragment.getActivity();
            // Stops when the fragment is detached or the activity is finishing, before touching
            // the dialog or views.
            if (activity1 == null) {
                return;
            }
            if (activity1.isFinishing()) {
                return;
            }
            dialog.dismiss();
            // A null result leaves the stored bitmaps and image view unchanged.
            if (bitmap == null) {
                return;
            }
            if (viewCode == 8734) {
                EditProfileFragment._access$502(fragment, bitmap);
            } else {
                EditProfileFragment._access$602(fragment, bitmap);
            }
            imageView.setImageBitmap(bitmap);
            return;
        } catch (Exception exception) {
            CrashReporter.logException(exception);
            return;
        }
    }
}
