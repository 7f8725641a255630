/*
 * A lazily created singleton: its setters and trackEvent are synchronized on it, so the config
 * writing the sample rate and dimensions and the broadcast receiver reporting events can run on
 * different threads. Every event is logged with the current sample rate and the whole dimension
 * map.
 */
package tunein.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import tunein.analytics.AnalyticsConstants.CustomDimension;
import tunein.log.LogHelper;

/**
 * Holds the tracker's sample rate and custom dimensions and reports events with them to the log.
 */
public class GATracker {
    private static final String LOG_TAG = LogHelper.getTag(GATracker.class);
    private static GATracker sInstance;

    /**
     * 100 means every user is tracked until setSampleRate changes it; the setter does not check
     * the range.
     */
    private double mSampleRate = 100.0d;
    private final Map<Integer, String> mDimensions = new HashMap<>();

    public static synchronized GATracker getInstance() {
        if (sInstance == null) {
            sInstance = new GATracker();
        }
        return sInstance;
    }

    /** Percentage of users tracked, 0 to 100. */
    public synchronized void setSampleRate(double sampleRate) {
        mSampleRate = sampleRate;
    }

    public synchronized void addDimension(CustomDimension dimension, String value) {
        // Keyed by slot index, so a second value for the same dimension, e.g. AB_TEST_ID at slot
        // 1, replaces the first.
        mDimensions.put(dimension.getIndex(), value);
    }

    public synchronized void trackEvent(String category, String action, String label) {
        LogHelper.i(LOG_TAG, "event %s/%s/%s sampleRate=%s dimensions=%s", category, action, label, mSampleRate, mDimensions);
    }

    /** Receives the events BroadcastEventReporter sends and reports them to the tracker. */
    public static class EventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An extra missing from the broadcast arrives as null and is logged as "null".
            getInstance().trackEvent(intent.getStringExtra(BroadcastEventReporter.EXTRA_CATEGORY),
                    intent.getStringExtra(BroadcastEventReporter.EXTRA_ACTION), intent.getStringExtra(BroadcastEventReporter.EXTRA_LABEL));
        }
    }
}
