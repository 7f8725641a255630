package audio.library;

import android.os.Environment;

import tunein.media.uap.Recording;

/**
 * The recordings the player made. Recording is not part of this build, so the library holds no
 * recordings and a recording id finds nothing.
 */
public class RecordingLibrary {
    private static final RecordingLibrary sInstance = new RecordingLibrary();

    public static RecordingLibrary getRecordingLibrary() {
        return sInstance;
    }

    /**
     * Whether external storage, where recordings go, is there to write to.
     */
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public Recording readRecordingInfo(String recordingId) {
        return null;
    }
}
