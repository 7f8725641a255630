package tunein.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser.MediaItem;
import android.os.Bundle;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.player.PlayerStateRepository;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.log.LogHelper;
import tunein.mediasession.MediaSessionManager;
import tunein.recents.RecentItem;
import tunein.recents.RecentsController;

/**
 * The app's media browser (car and watch screens): its root lists the recents to play. It also
 * carries out the media session's MediaBrowserIntentFactory intents: play an item, the next or
 * previous one of the list, or the first one whose title holds a search term.
 */
@TargetApi(21)
public class MediaBrowser extends MediaBrowserService {
    private static final String LOG_TAG = LogHelper.getTag(MediaBrowser.class);
    private static final String ROOT_ID = "root";

    /** The list last shown, which next and previous step through from what is playing, and the place last played. */
    private List<RecentItem> mItems;
    private int mPosition = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        setSessionToken(MediaSessionManager.getInstance(this).getToken());
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaItem>> result) {
        List<MediaItem> children = new ArrayList<>();
        if (ROOT_ID.equals(parentId)) {
            mItems = new RecentsController(this).getRecents();
            for (RecentItem item : mItems) {
                MediaDescription description = new MediaDescription.Builder().setMediaId(item.getGuideId())
                        .setTitle(item.getTitle()).setSubtitle(item.getSubtitle()).build();
                children.add(new MediaItem(description, MediaItem.FLAG_PLAYABLE));
            }
        }
        result.sendResult(children);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        LogHelper.d(LOG_TAG, "onStartCommand: %s", action);
        if ("tunein.services.MediaBrowser.PLAY_GUIDE_ID".equals(action)) {
            String guideId = intent.getStringExtra("guideId");
            mPosition = -1;
            for (int i = 0; i < getItems().size(); i++) {
                if (TextUtils.equals(mItems.get(i).getGuideId(), guideId)) {
                    mPosition = i;
                }
            }
            tune(guideId);
        } else if ("tunein.services.MediaBrowser.NEXT".equals(action) && !getItems().isEmpty()) {
            playAt((playingPosition() + 1) % mItems.size());
        } else if ("tunein.services.MediaBrowser.PREVIOUS".equals(action) && !getItems().isEmpty()) {
            int position = playingPosition();
            playAt(position <= 0 ? mItems.size() - 1 : position - 1);
        } else if ("tunein.services.MediaBrowser.SEARCH".equals(action)) {
            String term = String.valueOf(intent.getStringExtra("searchTerm")).toLowerCase();
            for (int i = 0; i < getItems().size(); i++) {
                if (mItems.get(i).getTitle().toLowerCase().contains(term)) {
                    playAt(i);
                    break;
                }
            }
        }
        return START_NOT_STICKY;
    }

    private List<RecentItem> getItems() {
        if (mItems == null) {
            mItems = new RecentsController(this).getRecents();
        }
        return mItems;
    }

    /** The place in the list of what is playing (or played last); the place last played from when it isn't listed. */
    private int playingPosition() {
        String playing = new PlayerStateRepository(this).restoreState().getAudioMetadata().getPrimaryGuideId();
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(mItems.get(i).getGuideId(), playing)) {
                return i;
            }
        }
        return mPosition;
    }

    private void playAt(int position) {
        mPosition = position;
        tune(mItems.get(position).getGuideId());
    }

    private void tune(String guideId) {
        startService(AudioSessionIntentFactory.createTuneIntent(this, guideId, new TuneConfig()));
    }
}
