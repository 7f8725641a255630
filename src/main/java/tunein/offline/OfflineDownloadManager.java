/*
 * Starts system downloads for topics and tracks them through OfflineMetadataStore. download writes
 * the program and topic rows, and the topic row carries the download manager id. When a download
 * finishes, onDownloadComplete finds the topic by that id and either marks it complete or removes
 * it. cancel, deleteProgram and a failed download all go through removeTopic. That method drops
 * the program row once its last topic is gone, so no stored program is left without topics.
 * Listeners hear each per-topic outcome first, then a general state change.
 */
package tunein.offline;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tunein.intents.IntentFactory;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;

/**
 * Downloads topics through the system download manager into the app's files, one request per
 * topic, and keeps what is on the device in OfflineMetadataStore. Listeners hear each topic that
 * completes or fails, and any change of state.
 */
public class OfflineDownloadManager {
    private static final String LOG_TAG = OfflineDownloadManager.class.getSimpleName();
    /**
     * Built on the first getInstance call from TuneIn.get(), and that context is kept for every
     * store and download call.
     */
    private static OfflineDownloadManager sInstance;

    private final Context mContext;
    private final DownloadManager mDownloadManager;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a notification loop runs
     * without breaking the iteration.
     */
    private final List<IDownloadStatusListener> mListeners = new CopyOnWriteArrayList<>();

    public interface IDownloadStatusListener {
        void onDownloadStateChanged();

        void onDownloadTopicComplete(OfflineTopic topic, OfflineProgram program);

        void onDownloadTopicFailed(OfflineTopic topic, OfflineProgram program);
    }

    public interface IDeleteProgramCompleteListener {
        void onDeleteProgramComplete(String programId);
    }

    private OfflineDownloadManager(Context context) {
        mContext = context;
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // One receiver takes both completion broadcasts and taps on the download notification.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // From API 33 the registration is given an explicit export flag. The receiver is marked
        // exported so broadcasts sent by the system download service reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new DownloadReceiver(this), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new DownloadReceiver(this), filter);
        }
    }

    /**
     * Synchronized so that two first calls build one manager and register one receiver.
     */
    public static synchronized OfflineDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new OfflineDownloadManager(TuneIn.get());
        }
        return sInstance;
    }

    static DownloadManager getDownloadManager(OfflineDownloadManager manager) {
        return manager.mDownloadManager;
    }

    public void addDownloadStatusListener(IDownloadStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeDownloadStatusListener(IDownloadStatusListener listener) {
        mListeners.remove(listener);
    }

    public void notifyOnDownloadStateChanged() {
        for (IDownloadStatusListener listener : mListeners) {
            listener.onDownloadStateChanged();
        }
    }

    /**
     * Asks the download manager for the topic's file and stores the program and the topic.
     */
    public void download(OfflineTopic topic, OfflineProgram program) {
        // The file is named by topic id alone, so downloading the same topic again targets the
        // same path.
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), topic.getTopicId());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(topic.getDownloadUrl()))
                .setTitle(topic.getTitle())
                .setDescription(program.getTitle())
                .setDestinationUri(Uri.fromFile(file));
        long downloadId = mDownloadManager.enqueue(request);
        LogHelper.d(LOG_TAG, "download " + topic.getTopicId() + " as " + downloadId);
        // The id must be set before saveTopic, because completion broadcasts find the topic by the
        // stored download id.
        topic.setDownload(downloadId, file.getPath());
        // The program is saved first and replaces any stored row with the same id, so each new
        // topic refreshes its program's title and logo.
        OfflineMetadataStore.getInstance().saveProgram(mContext, program);
        OfflineMetadataStore.getInstance().saveTopic(mContext, topic);
        notifyOnDownloadStateChanged();
    }

    /**
     * Stops the topic's download and forgets it; its program goes when no topic is left.
     */
    public void cancel(String topicId) {
        OfflineTopic topic = getTopic(topicId);
        // An unknown id returns without notifying listeners.
        if (topic == null) {
            return;
        }
        removeTopic(topic);
        notifyOnDownloadStateChanged();
    }

    public OfflineProgram getProgram(String programId) {
        return OfflineMetadataStore.getInstance().getProgram(mContext, programId);
    }

    public List<OfflineProgram> getPrograms() {
        return OfflineMetadataStore.getInstance().getPrograms(mContext);
    }

    public List<OfflineTopic> getTopicsForProgram(String programId) {
        return OfflineMetadataStore.getInstance().getTopicsForProgram(mContext, programId);
    }

    public OfflineTopic getTopic(String topicId) {
        return OfflineMetadataStore.getInstance().getTopic(mContext, topicId);
    }

    public void deleteProgramAsync(OfflineProgram program, IDeleteProgramCompleteListener listener) {
        new DeleteProgramTask(this, program, listener).execute();
    }

    /**
     * Removes the program, its topics and their files, stopping the downloads still running.
     */
    void deleteProgram(OfflineProgram program) {
        for (OfflineTopic topic : OfflineMetadataStore.getInstance().getTopicsForProgram(mContext, program.getProgramId())) {
            // removeTopic may already drop the program when the last topic goes. The removeProgram
            // below then deletes nothing, but it still removes a program that had no topics.
            removeTopic(topic);
        }
        OfflineMetadataStore.getInstance().removeProgram(mContext, program.getProgramId());
    }

    private void removeTopic(OfflineTopic topic) {
        // DownloadManager.remove stops a running download and deletes any partial file. Complete
        // topics skip it, and their file is deleted by the store.
        if (!topic.isComplete()) {
            mDownloadManager.remove(topic.getDownloadId());
        }
        OfflineMetadataStore.getInstance().removeTopic(mContext, topic);
        if (OfflineMetadataStore.getInstance().getTopicsForProgram(mContext, topic.getProgramId()).isEmpty()) {
            OfflineMetadataStore.getInstance().removeProgram(mContext, topic.getProgramId());
        }
    }

    /**
     * A finished download: the topic is complete, or, when it failed, forgotten. Ids of downloads
     * no longer stored (cancelled) are ignored.
     */
    static void onDownloadComplete(OfflineDownloadManager manager, long downloadId, DownloadQueryStatus status) {
        OfflineTopic topic = OfflineMetadataStore.getInstance().getTopicForDownloadId(manager.mContext, downloadId);
        // A cancelled or deleted topic no longer has a row, so its late broadcast is ignored here.
        if (topic == null) {
            return;
        }
        // Read before any change, so on failure the listeners still get the program even if
        // removeTopic has just deleted it.
        OfflineProgram program = manager.getProgram(topic.getProgramId());
        // Only STATUS_SUCCESSFUL counts as done; any other status removes the topic and its file.
        if (status.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
            topic.setComplete(true);
            OfflineMetadataStore.getInstance().saveTopic(manager.mContext, topic);
            // Read again after saving so the counts include this topic. For example, a program
            // with 3 topics, 1 complete, now reports 3 and 2.
            program = manager.getProgram(topic.getProgramId());
            for (IDownloadStatusListener listener : manager.mListeners) {
                listener.onDownloadTopicComplete(topic, program);
            }
        } else {
            LogHelper.d(LOG_TAG, "download failed: " + topic.getTopicId() + " reason " + status.getReason());
            manager.removeTopic(topic);
            for (IDownloadStatusListener listener : manager.mListeners) {
                listener.onDownloadTopicFailed(topic, program);
            }
        }
        // Runs after the per-topic callbacks, on both branches.
        manager.notifyOnDownloadStateChanged();
    }

    /**
     * A tap on the download manager's notification opens the app.
     */
    static void onNotificationClicked(OfflineDownloadManager manager) {
        Intent intent = new IntentFactory().buildHomeIntent(manager.mContext, true);
        // Starting an activity from a context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.mContext.startActivity(intent);
    }
}
