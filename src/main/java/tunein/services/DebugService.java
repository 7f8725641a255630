/*
 * Runs on the IntentService worker thread. onHandleIntent picks the dump folder and walks every
 * name databaseList returns, and copy streams each database file to a file of the same name there.
 * A failed copy is logged and skipped, so one bad database does not stop the rest.
 */
package tunein.services;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tunein.log.LogHelper;

/**
 * Copies the app's databases to "dbdump" in the app's external files folder (internal when there
 * is none), where they can be pulled and read, then stops.
 */
public class DebugService extends IntentService {
    private static final String LOG_TAG = LogHelper.getTag(DebugService.class);

    public DebugService() {
        super("DebugService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File base = getExternalFilesDir(null);
        File dumpDir = new File(base != null ? base : getFilesDir(), "dbdump");
        // The result of mkdirs is not checked; if the folder cannot be made, each FileOutputStream
        // fails and that database is logged as not dumped.
        dumpDir.mkdirs();
        for (String name : databaseList()) {
            File target = new File(dumpDir, name);
            try {
                // A file of the same name left from an earlier dump is overwritten, since
                // FileOutputStream truncates it.
                copy(getDatabasePath(name), target);
                LogHelper.d(LOG_TAG, "Dumped %s to %s", name, target.getAbsolutePath());
            } catch (IOException e) {
                LogHelper.e(LOG_TAG, "Failed to dump " + name, e);
            }
        }
    }

    private static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        // The nested try/finally blocks close the output before the input, and still close the
        // input when opening the output throws.
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, so the loop stops there after writing only the
                // bytes actually read into the buffer.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
