/*
 * Lists and deletes the player's recordings through a Player engine opened on the recording folder
 * for each call and released in a finally block. The folder is external storage under the app's
 * name when storage is mounted and the DeviceManager check is false, else the app cache.
 * startWatchingStorage() installs one FileObserver that broadcasts RECORDING_ADDED to this
 * package.
 */
package audio.library;

import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tunein.library.R;
import tunein.library.common.DeviceManager;
import tunein.library.common.TuneIn;
import tunein.media.uap.Player;
import tunein.media.uap.Recording;

/**
 * The recordings the player made, read and deleted through the engine in the recording folder the
 * player uses: on external storage when it is mounted, else in the app's cache. While storage is
 * watched, a recording file written there is announced as RECORDING_ADDED.
 */
public class RecordingLibrary {
    public static final String RECORDING_ADDED = "audio.library.RECORDING_ADDED";

    /**
     * Created at class load; every caller shares this one instance and its observer.
     */
    private static final RecordingLibrary sInstance = new RecordingLibrary();

    private FileObserver mStorageObserver;

    public static RecordingLibrary getRecordingLibrary() {
        return sInstance;
    }

    /**
     * Whether external storage, where recordings go, is there to write to.
     */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static boolean isOnSdCard() {
        return isMounted() && !DeviceManager.isGenyMotion();
    }

    private static String getRecordingPath() {
        if (isOnSdCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + TuneIn.get().getResources().getString(R.string.app_name);
        }
        return TuneIn.get().getCacheDir().getAbsolutePath();
    }

    /** An engine on the recording folder, for reading and deleting its recordings. */
    private static Player openEngine() {
        String cachePath = TuneIn.get().getCacheDir().getAbsolutePath();
        return new Player(cachePath, getRecordingPath(), 0);
    }

    public synchronized void startWatchingStorage() {
        if (mStorageObserver == null) {
            // Synchronized with the null check so two threads cannot install two observers; the
            // folder is fixed at this first call and does not follow later mount changes.
            mStorageObserver = new RecordingObserver(getRecordingPath());
            mStorageObserver.startWatching();
        }
    }

    /** The recordings, the latest first. */
    public List<audio.library.Recording> getRecordings() {
        List<audio.library.Recording> recordings = new ArrayList<>();
        Player engine = openEngine();
        try {
            Recording[] found = engine.getRecordings();
            for (int i = 0; found != null && i < found.length; i++) {
                // Each recording is marked by where the folder is now, through a fresh
                // isOnSdCard() call per item.
                recordings.add(new audio.library.Recording(found[i], isOnSdCard()));
            }
        } finally {
            // Released even when getRecordings throws, so the engine is not left open.
            engine.releaseWrapper();
        }
        Collections.sort(recordings, new NewestFirst());
        return recordings;
    }

    public Recording readRecordingInfo(String recordingId) {
        Player engine = openEngine();
        try {
            Recording[] found = engine.getRecordings();
            for (int i = 0; found != null && i < found.length; i++) {
                // The first recording with a matching id wins; the method returns null when none
                // matches or the engine returns no array.
                if (found[i].getRecordingId().equals(recordingId)) {
                    return found[i];
                }
            }
            return null;
        } finally {
            engine.releaseWrapper();
        }
    }

    public void deleteRecording(String recordingId) {
        deleteRecordings(Collections.singletonList(recordingId));
    }

    public void deleteRecordings(List<String> recordingIds) {
        Player engine = openEngine();
        try {
            for (String recordingId : recordingIds) {
                // Ids are deleted one by one on a single engine; an exception stops the loop, but
                // the finally block still releases the engine.
                engine.deleteRecording(recordingId);
            }
        } finally {
            engine.releaseWrapper();
        }
    }

    public void deleteAllRecordings() {
        List<String> ids = new ArrayList<>();
        // Collects the ids with one engine, then deletes them with a second one opened by
        // deleteRecordings.
        for (audio.library.Recording recording : getRecordings()) {
            ids.add(recording.getId());
        }
        deleteRecordings(ids);
    }

    private static class NewestFirst implements java.util.Comparator<audio.library.Recording> {
        @Override
        public int compare(audio.library.Recording a, audio.library.Recording b) {
            // Arguments are swapped for descending order: creation times 200 and 100 sort as 200
            // first; equal times keep engine order, as Collections.sort is stable.
            return Long.compare(b.getCreationTime(), a.getCreationTime());
        }
    }

    /** Announces each file written into the recording folder. */
    private static class RecordingObserver extends FileObserver {
        RecordingObserver(String path) {
            super(path, FileObserver.CLOSE_WRITE);
        }

        @Override
        public void onEvent(int event, String path) {
            // Runs for every file closed after writing, whatever its name, on the observer's own
            // thread; the intent is limited to this app's package.
            TuneIn.get().sendBroadcast(new Intent(RECORDING_ADDED).setPackage(TuneIn.get().getPackageName()));
        }
    }
}
