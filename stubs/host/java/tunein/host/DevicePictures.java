// Stand-in for the device's picture picker (its gallery): a pick of an image is answered with a small plain picture of the device's own.
package tunein.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.robolectric.shadows.ShadowActivity;

/**
 * A started request for image content (ACTION_GET_CONTENT of an image type, alone or in a
 * chooser) is answered as a person picking a picture: a plain square picture is written to the
 * device's Pictures folder and handed back to the activity with RESULT_OK and its file URI.
 */
public final class DevicePictures {
    private static final int SIZE = 320;

    private DevicePictures() {
    }

    /** Answers the started request when it asks for a picture, with the picture's file; null when it does not ask for one. */
    public static File answer(Activity activity, ShadowActivity.IntentForResult request) {
        Intent asked = Intent.ACTION_CHOOSER.equals(request.intent.getAction())
                ? (Intent) request.intent.getParcelableExtra(Intent.EXTRA_INTENT) : request.intent;
        if (asked == null || !Intent.ACTION_GET_CONTENT.equals(asked.getAction()) || !String.valueOf(asked.getType()).startsWith("image/")) {
            return null;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File picture = new File(folder, "picture-" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }
}
