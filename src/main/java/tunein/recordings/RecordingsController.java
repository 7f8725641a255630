/*
 * Thin wrapper over the shared RecordingLibrary: it fetches the library once, starts storage
 * watching on construction, and forwards list and delete calls unchanged.
 */
package tunein.recordings;

import audio.library.Recording;
import audio.library.RecordingLibrary;

import java.util.List;

public class RecordingsController {
    private final RecordingLibrary mRecordingLibrary;

    public RecordingsController() {
        mRecordingLibrary = RecordingLibrary.getRecordingLibrary();
        // Watching starts as soon as a controller is built, before any list or delete call reaches
        // the library.
        mRecordingLibrary.startWatchingStorage();
    }

    public void deleteAllRecordings() {
        mRecordingLibrary.deleteAllRecordings();
    }

    public void deleteRecording(final String id) {
        mRecordingLibrary.deleteRecording(id);
    }

    public void deleteRecordings(final List<String> ids) {
        mRecordingLibrary.deleteRecordings(ids);
    }

    public List<Recording> getRecordings() {
        return mRecordingLibrary.getRecordings();
    }
}
