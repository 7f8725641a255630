// Stand-in for the receiver application running on a cast device: it takes loads of a guide id,
// looks the item up at the service (its title, subtitle and logo), plays, pauses, stops and seeks,
// and sends its media status to the connected sender channel on the main looper.
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.WebImage;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CastReceiver {
    static final String APPLICATION_NAME = "Stand-in receiver";
    private static final Map<String, CastReceiver> RECEIVERS = new HashMap<>();
    private static volatile String sServiceBase;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CastDevice mDevice;
    private Cast.MessageReceivedCallback mChannel;
    private String mSessionId;
    private MediaInfo mMedia;
    private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    private long mPosition;

    private CastReceiver(CastDevice device) {
        mDevice = device;
    }

    /** The service base URL the receiver application looks loaded items up at. */
    public static void setServiceBase(String base) {
        sServiceBase = base;
    }

    public static synchronized CastReceiver of(CastDevice device) {
        CastReceiver receiver = RECEIVERS.get(device.getFriendlyName());
        if (receiver == null) {
            receiver = new CastReceiver(device);
            RECEIVERS.put(device.getFriendlyName(), receiver);
        }
        return receiver;
    }

    static CastReceiver of(GoogleApiClient client) {
        return of(((Cast.CastOptions) client.getApiOptions(Cast.API)).mDevice);
    }

    String launch(Cast.Listener listener) {
        if (mSessionId == null) {
            mSessionId = UUID.randomUUID().toString();
        }
        return mSessionId;
    }

    void leave() {
        mSessionId = null;
        mMedia = null;
        mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
    }

    void setChannel(Cast.MessageReceivedCallback channel) {
        mChannel = channel;
    }

    /** The item plays at once when the sender's custom data asks for "audioState" Playing. */
    void load(final MediaInfo request, boolean autoplay, long position, final JSONObject customData) {
        mPosition = position;
        mPlayerState = MediaStatus.PLAYER_STATE_BUFFERING;
        report();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MediaInfo media = describe(request.getContentId());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMedia = media;
                        boolean playing = autoplay || customData == null || "Playing".equals(customData.optString("audioState"));
                        mPlayerState = playing ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
                        report();
                    }
                });
            }
        }, "cast-receiver").start();
    }

    void setPlayerState(int state) {
        if (mMedia != null) {
            mPlayerState = state;
            report();
        }
    }

    void seek(long position) {
        mPosition = position;
        report();
    }

    MediaStatus getStatus() {
        return new MediaStatus(mPlayerState, MediaStatus.IDLE_REASON_NONE, mPosition, mMedia);
    }

    /** Sends a status message to the connected sender, if any. */
    void report() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChannel != null) {
                    mChannel.onMessageReceived(mDevice, "urn:x-cast:com.google.cast.media", "MEDIA_STATUS");
                }
            }
        });
    }

    /** The media the receiver plays for a content id: the service's listing of it, else the id alone. */
    private static MediaInfo describe(String contentId) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.putString(MediaMetadata.KEY_TITLE, contentId);
        try (InputStream in = new URL(sServiceBase + "/Describe.ashx?c=composite&detail=listing&render=json&id="
                + Uri.encode(contentId)).openStream()) {
            JSONArray body = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getJSONArray("body");
            for (int i = 0; i < body.length(); i++) {
                if ("listing".equals(body.getJSONObject(i).optString("key"))) {
                    JSONObject listing = body.getJSONObject(i).getJSONArray("children").getJSONObject(0);
                    metadata.putString(MediaMetadata.KEY_TITLE, listing.optString("title"));
                    metadata.putString(MediaMetadata.KEY_SUBTITLE, listing.optString("subtitle"));
                    metadata.addImage(new WebImage(Uri.parse(listing.optString("logo"))));
                }
            }
        } catch (Exception e) {
            // An item the service doesn't know plays under its id.
        }
        JSONObject customData = new JSONObject();
        try {
            customData.put("contentId", contentId);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return new MediaInfo.Builder(contentId).setMetadata(metadata).setCustomData(customData).build();
    }
}
