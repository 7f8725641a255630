/*
 * Gathers what local playback needs from the system: a CPU wake lock, a Wi-Fi lock, audio focus on
 * the music stream and a receiver for the audio-becoming-noisy broadcast. requestResources stores
 * a callback, takes both locks and asks for focus, and registers the noisy receiver only when
 * focus is held. releaseResources undoes these steps, optionally keeps the locks, and drops the
 * callback. onAudioFocusChange handles focus changes from the system: it updates
 * mCurrentAudioFocus and mLostFocus and forwards each change to the stored callback, so events
 * after a release reach no one.
 */
package tunein.audio.audioservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import tunein.log.LogHelper;

public class LocalPlayerResourceManager {
    
    private static final String LOG_TAG = LogHelper.getTag(LocalPlayerResourceManager.class);

    // Internal focus states tracked in mCurrentAudioFocus
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;
    
    /**
     * Set by requestResources and cleared at the end of releaseResources, so it is null before the
     * first request and after each release; the null checks then drop focus and disconnect events.
     */
    private AudioFocusCallback mResourceCallback;

    /**
     * True from any focus loss until the next gain, and decides whether that gain is reported as
     * regained or granted; requestResources resets it, so the first gain after a new request
     * counts as granted.
     */
    private boolean mLostFocus;

    private final Context mContext;
    
    private final AudioManager mAudioManager;
    private final WifiManager.WifiLock mWifiLock;
    private final PowerManager.WakeLock mWakeLock;
    
    private final IntentFilter mAudioNoisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    
    /**
     * Keeps registration single and prevents unregistering a receiver that is not registered,
     * which Context rejects with IllegalArgumentException.
     */
    private boolean mAudioNoisyReceiverRegistered;
    
    /**
     * In onAudioFocusLost the first flag is true for a transient loss, and the second is true only
     * when the player may lower its volume instead of stopping.
     */
    public interface AudioFocusCallback {
        void onAudioFocusGranted();
        void onAudioFocusRegained();
        void onAudioFocusLost(boolean isTransient, boolean canDuck);
        void onAudioFocusReleased();
        void onAudioOutputDisconnected();
    }
    
    /**
     * The same listener object goes to both requestAudioFocus and abandonAudioFocus; AudioManager
     * matches the two calls by listener, so it has to stay this one final instance.
     */
    private final OnAudioFocusChangeListener mAudioFocusChangeListener = new OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LocalPlayerResourceManager.this.onAudioFocusChange(focusChange);
        }
    };
    
    /**
     * Reacts only to ACTION_AUDIO_BECOMING_NOISY, which the system sends when output is about to
     * switch to the speaker, such as on a headset unplug, and reports it as an output disconnect.
     */
    private final BroadcastReceiver mAudioNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                onAudioOutputDisconnect();
            }
        }
    };
    
    /**
     * Starts without focus, so the first requestResources always asks AudioManager.
     */
    private int mCurrentAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
    
    public LocalPlayerResourceManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        
        // Create wifi lock
        mWifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(
                WifiManager.WIFI_MODE_FULL, "TuneInAudio");
        
        // Create a partial wake lock that keeps the CPU running during playback
        final PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);        
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TuneInAudio");
    }

    /**
     * Example: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK sets CAN_DUCK and calls onAudioFocusLost(true,
     * true); a later AUDIOFOCUS_GAIN finds mLostFocus true, clears it, and calls
     * onAudioFocusRegained instead of onAudioFocusGranted.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // We lost focus for a short time; ducking is allowed only for the can-duck loss
            mLostFocus = true;
            final boolean canDuck = (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            LogHelper.d(LOG_TAG, "onAudioFocusChange. focusChange=lost canDuck=" + canDuck);
            mCurrentAudioFocus = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK 
                    : AUDIO_NO_FOCUS_NO_DUCK;
            if (mResourceCallback != null) {
                mResourceCallback.onAudioFocusLost(true, canDuck);
            }
            break;
        // A permanent loss is reported with isTransient false, and ducking is never allowed.
        case AudioManager.AUDIOFOCUS_LOSS:
            // We have lost focus permanently
            LogHelper.d(LOG_TAG, "Permanent focus loss");
            mLostFocus = true;
            mCurrentAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            if (mResourceCallback != null) {
                mResourceCallback.onAudioFocusLost(false, false);
            }
            break;
        case AudioManager.AUDIOFOCUS_GAIN:
            // We have gained focus
            mCurrentAudioFocus = AUDIO_FOCUSED;
            if (mLostFocus) {
                LogHelper.d(LOG_TAG, "onAudioFocusChange. focusChange=regained");
                mLostFocus = false;
                if (mResourceCallback != null) {
                    mResourceCallback.onAudioFocusRegained();
                }
            } else {
                LogHelper.d(LOG_TAG, "onAudioFocusChange. focusChange=granted");
                if (mResourceCallback != null) {
                    mResourceCallback.onAudioFocusGranted();
                }
            }
            break;
        // Any other code leaves the state and the callback untouched.
        default:
            LogHelper.e(LOG_TAG, "onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
            break;
        }        
    }
    
    private void onAudioOutputDisconnect() {
        LogHelper.d(LOG_TAG, "Audio output disconnect");
        if (mResourceCallback != null) {
            mResourceCallback.onAudioOutputDisconnected();
        }
    }
    
    private void registerAudioNoisyReceiver() {
        if (!mAudioNoisyReceiverRegistered) {
            mContext.registerReceiver(mAudioNoisyReceiver, mAudioNoisyIntentFilter);
            mAudioNoisyReceiverRegistered = true;
        }
    }
    
    private void unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            mContext.unregisterReceiver(mAudioNoisyReceiver);
            mAudioNoisyReceiverRegistered = false;
        }
    }
    
    /**
     * WakeLock is reference counted by default; the isHeld check keeps at most one hold, so a
     * single releaseWakeLock frees it however often resources were requested. acquireWifiLock
     * works the same way.
     */
    public void acquireWakeLock() {
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
            LogHelper.d(LOG_TAG, "Wake lock acquired");
        }
    }

    public void acquireWifiLock() {
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire();
            LogHelper.d(LOG_TAG, "WiFi lock acquired");
        }
    }
    
    /**
     * Runs in this order: receiver off, focus given up, locks released, onAudioFocusReleased,
     * callback cleared. With releaseLocks false, the wake and Wi-Fi locks stay held and only the
     * focus and the receiver are given up.
     */
    public void releaseResources(boolean releaseLocks) {
        LogHelper.d(LOG_TAG, "Releasing resources");

        unregisterAudioNoisyReceiver();
        
        // Abandon audio focus if we have it
        if (mCurrentAudioFocus == AUDIO_FOCUSED) {
            
            final int result = mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mCurrentAudioFocus = AUDIO_NO_FOCUS_NO_DUCK;
            }
        }
        
        // Lock errors are logged and swallowed, so the callback still gets onAudioFocusReleased
        // and is still cleared.
        try {
            if (releaseLocks) {
                releaseWiFiLock();
                releaseWakeLock();
            }
        } catch (Exception e) {
            LogHelper.e(LOG_TAG, "Error releasing wifi / wake locks", e);
        }
        
        if (mResourceCallback != null) {
            mResourceCallback.onAudioFocusReleased();
        }
        
        // Cleared after the notification, so onAudioFocusReleased is the last event the old
        // callback receives.
        mResourceCallback = null;
    }
    
    public void releaseWakeLock() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
            LogHelper.d(LOG_TAG, "Wake lock released");
        }
    }
    
    public void releaseWiFiLock() {
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
            LogHelper.d(LOG_TAG, "WiFi lock released");
        }
    }

    /**
     * Returns false only when AudioManager refuses focus; then the locks stay held, the callback
     * is stored but not told, and no receiver is registered. Returns true after
     * onAudioFocusGranted, whether focus was new or already held. callback must be non-null, since
     * it is invoked without a check.
     */
    public boolean requestResources(AudioFocusCallback callback) {
        mResourceCallback = callback;

        mLostFocus = false;
        
        acquireWakeLock();
        acquireWifiLock();
        
        if (mCurrentAudioFocus != AUDIO_FOCUSED) {
            // Request audio focus for playback
            final int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,  
                    // Use the music stream (media) to manage audio focus   
                    AudioManager.STREAM_MUSIC,   
                    // Request permanent focus
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mCurrentAudioFocus = AUDIO_FOCUSED;
                LogHelper.d(LOG_TAG, "Audio focus granted");
                mResourceCallback.onAudioFocusGranted();
            } else {
                LogHelper.d(LOG_TAG, "Audio focus request failed");
                return false;
            }
        } 
        else {
            LogHelper.d(LOG_TAG, "Audio focus already available");
            mResourceCallback.onAudioFocusGranted();
        }
        
        // Registered only after focus is held, so disconnects are reported only during an active
        // request.
        registerAudioNoisyReceiver();

        return true;
    }   
    
}
