package tunein.leanback;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionIntentFactory;
import tunein.library.R;
import tunein.library.common.Globals;
import tunein.library.common.PendingIntentIdManager;
import tunein.library.opml.Opml;
import tunein.log.LogHelper;
import tunein.model.common.GuideItem;
import tunein.model.explore.ExploreGuideItem;
import tunein.network.Network;
import tunein.network.NetworkBuffer;

/**
 * Reads the service's recommendations and posts each as a TV recommendation notification, with
 * the item's title and image; choosing one plays the item. The TV home starts it.
 */
public class RecommendationService extends IntentService {
    private static final String LOG_TAG = LogHelper.getTag(RecommendationService.class);
    /** The first recommendation's notification id; the others follow it, so a new read replaces them. */
    private static final int NOTIFICATION_ID = 3000;

    public RecommendationService() {
        super("RecommendationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = Uri.withAppendedPath(Uri.parse(Opml.getOpmlUrl()), "recommendations").toString();
        GuideItem[] items = new RecommendationReader().read(url);
        LogHelper.d(LOG_TAG, "%d recommendations", items.length);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < items.length; i++) {
            manager.notify(NOTIFICATION_ID + i, buildNotification(items[i]));
        }
    }

    private Notification buildNotification(GuideItem item) {
        Intent tune = AudioSessionIntentFactory.createTuneIntent(this, item.getGuideId(), new TuneConfig());
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(item.getTitle())
                .setContentText(getString(R.string.app_name))
                .setLargeIcon(readImage(item.mImageUrl))
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setLocalOnly(true)
                .setContentIntent(PendingIntent.getService(this, PendingIntentIdManager.getNextPendingIntentId(), tune,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    /** The image at url, or null when there is none or it cannot be read. */
    private static Bitmap readImage(String url) {
        NetworkBuffer buffer = TextUtils.isEmpty(url) ? null
                : Network.readData(url, Globals.getNetworkTimeout(), Globals.getMaxServiceResponseSize(), false, null);
        byte[] bytes = buffer == null ? null : buffer.toArray();
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Reads a reply of recommended guide items; each one it reads is an ExploreGuideItem. */
    static class RecommendationReader {
        private final Gson mGson = new GsonBuilder()
                .registerTypeAdapter(GuideItem.class, new ExploreItemCreator(this))
                .create();

        /** The items of the JSON array at url; none when the reply cannot be read. */
        GuideItem[] read(String url) {
            NetworkBuffer buffer = Network.readData(url, Globals.getNetworkTimeout(), Globals.getMaxServiceResponseSize(), true, null);
            GuideItem[] items;
            try {
                items = buffer == null ? null : mGson.fromJson(buffer.toString(), GuideItem[].class);
            } catch (JsonParseException e) {
                items = null;
            }
            return items == null ? new GuideItem[0] : items;
        }

        static class ExploreItemCreator
          implements InstanceCreator<GuideItem>
        {
          final RecommendationReader reader;

          ExploreItemCreator(RecommendationReader reader)
          {
            this.reader = reader;
          }

          /**
           * Gson calls this whenever it needs a GuideItem. Every GuideItem it deserializes is therefore an
           * ExploreGuideItem.
           */
          public GuideItem createInstance(Type type)
          {
            return new ExploreGuideItem();
          }
        }
    }
}
