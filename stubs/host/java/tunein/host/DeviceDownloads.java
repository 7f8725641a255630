// Stand-in for the device's side of Android's DownloadManager. Robolectric's
// DownloadManager only keeps the requests the app enqueues: here each pending one is fetched from its
// URI into its destination file, marked successful (or failed on an HTTP error) and announced with
// ACTION_DOWNLOAD_COMPLETE, as the system's download service does.
package tunein.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class DeviceDownloads {
    private DeviceDownloads() {
    }

    /** A device's download ids start at 1 (the app ignores 0); Robolectric's start at 0. */
    public static void start() {
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
    }

    /** Completes every pending download; returns how many it completed. */
    public static int completePending(Context context) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        long lastId = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter");
        int done = 0;
        for (long id = 1; id <= lastId; id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null || shadowOf(request).getStatus() > DownloadManager.STATUS_PENDING) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            shadow.setStatus(fetch(shadow.getUri().toString(), new File(shadow.getDestination().getPath()))
                    ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
            done++;
        }
        return done;
    }

    private static boolean fetch(String url, File destination) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                return false;
            }
            destination.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
