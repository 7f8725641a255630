/*
 * Downloads all topics of one program one at a time, with one instance per program id kept in a
 * static map. downloadAllTopics queues the topics and starts the first one. Each instance listens
 * to the shared OfflineDownloadManager, so when a topic of its own program completes, it starts
 * the next topic or finishes. Any failure finishes the whole batch. finish resets the state,
 * unregisters the listener and removes the instance from the map, so the next
 * getInstanceForProgram call for that id creates a fresh instance.
 */
package tunein.offline;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import tunein.log.LogHelper;
import tunein.model.viewmodels.button.ViewModelDownloadButtonStatesCollection;

public class OfflineDownloadAllManager implements OfflineDownloadManager.IDownloadStatusListener {

    private static final String LOG_TAG = OfflineDownloadAllManager.class.getSimpleName();

    /**
     * Entries are added in getInstanceForProgram and removed only in finish.
     */
    private static final HashMap<String,OfflineDownloadAllManager> sDownloadAllManagers =
            new HashMap<String, OfflineDownloadAllManager>();

    /**
     * Topics not yet started, in FIFO order; the topic currently downloading has already been
     * polled off, and its id is kept in mDownloadingTopicId.
     */
    private Queue<OfflineTopic> mDownloadQueue = new ArrayDeque<OfflineTopic>();
    private String mProgramId;
    private String mDownloadingTopicId;
    /**
     * Set by downloadAllTopics and setInFlight, and cleared only by finish.
     */
    private boolean mIsInFlight;
    private String mClientDefinedStateTitle;

    private OfflineDownloadAllManager() {
        // Prevents construction with this constructor
    }

    private OfflineDownloadAllManager(String programId) {
        mProgramId = programId;
    }

    /**
     * Registers the new instance as a status listener exactly once, when it is created; repeated
     * calls return the same instance until finish removes it.
     */
    public static OfflineDownloadAllManager getInstanceForProgram(String programId) {
        OfflineDownloadAllManager manager = sDownloadAllManagers.get(programId);
        if(manager == null) {
            manager = new OfflineDownloadAllManager(programId);
            OfflineDownloadManager.getInstance().addDownloadStatusListener(manager);
            sDownloadAllManagers.put(programId, manager);
        }
        return manager;
    }

    /**
     * Needs a non-empty queue, because poll returns null on an empty one; both callers check for
     * that first.
     */
    private void startDownloadNext(OfflineProgram offlineProgram) {
        LogHelper.d(LOG_TAG, "startDownloadNext");
        OfflineTopic topic = mDownloadQueue.poll();
        mDownloadingTopicId = topic.getTopicId();
        OfflineDownloadManager.getInstance().download(topic, offlineProgram);
    }

    /**
     * Cancels only the topic that is downloading now; the queued topics stay unless quit is true,
     * in which case finish clears them.
     */
    public void cancelInFlightDownload(boolean quit) {
        if(!TextUtils.isEmpty(mDownloadingTopicId)) {
            OfflineDownloadManager.getInstance().cancel(mDownloadingTopicId);
        }
        if (quit) {
            finish();
        }
    }

    /**
     * With an empty list nothing starts, but the flag stays true until finish is called.
     */
    public void downloadAllTopics(final List<OfflineTopic> topics, OfflineProgram program) {
        mIsInFlight = true;
        mDownloadQueue.addAll(topics);
        if (!mDownloadQueue.isEmpty()) {
            startDownloadNext(program);
        }
    }

    public void finish() {
        mIsInFlight = false;
        mDownloadingTopicId = null;
        mDownloadQueue.clear();
        OfflineDownloadManager.getInstance().removeDownloadStatusListener(this);
        sDownloadAllManagers.remove(mProgramId);
        OfflineDownloadManager.getInstance().notifyOnDownloadStateChanged();
    }

    public String getClientDefinedStateTitle() {
        return mClientDefinedStateTitle;
    }

    /**
     * A flight in progress always reports IN_PROGRESS; otherwise the state comes from the stored
     * program. Example: 5 topics with 5 complete gives COMPLETED, 5 topics with 3 complete gives
     * IN_PROGRESS, and a missing program or 0 topics gives NOT_STARTED.
     */
    public ViewModelDownloadButtonStatesCollection.ButtonStateType getCurrentDownloadButtonState() {
        if (mIsInFlight) {
            return ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE;
        }
        OfflineProgram program = OfflineDownloadManager.getInstance().getProgram(mProgramId);
        if(program == null || program.getTopicCount() == 0) {
            return ViewModelDownloadButtonStatesCollection.ButtonStateType.NOT_STARTED_STATE;
        }
        else if(program.getTopicCount() == program.getCompleteTopicCount()) {
            return ViewModelDownloadButtonStatesCollection.ButtonStateType.COMPLETED_STATE;
        }
        else {
            return ViewModelDownloadButtonStatesCollection.ButtonStateType.IN_PROGRESS_STATE;
        }
    }

    public boolean isStillInFlight() {
        return mIsInFlight;
    }

    @Override
    public void onDownloadStateChanged() {
    }

    @Override
    public void onDownloadTopicComplete(OfflineTopic topic, OfflineProgram offlineProgram) {
        // Every instance listens to the same shared manager, so events for other programs are
        // ignored.
        if(!offlineProgram.getProgramId().equals(mProgramId)) {
            return;
        }
        // An empty queue means the topic that just completed was the last one.
        if(mDownloadQueue.isEmpty()) {
            finish();
        }
        else {
            startDownloadNext(offlineProgram);
        }
    }

    @Override
    public void onDownloadTopicFailed(OfflineTopic topic, OfflineProgram program) {
        if(!program.getProgramId().equals(mProgramId)) {
            return;
        }
        LogHelper.d(LOG_TAG, "Download failed for topic: " + topic.getTopicId());
        // A single failure ends the batch and drops any topics still queued.
        finish();
    }

    public void setClientDefinedStateTitle(String title) {
        mClientDefinedStateTitle = title;
    }

    /**
     * Marks the instance in flight without queuing anything, and notifies the status listeners so
     * they can pick up the new button state.
     */
    public void setInFlight() {
        mIsInFlight = true;
        OfflineDownloadManager.getInstance().notifyOnDownloadStateChanged();
    }
}
