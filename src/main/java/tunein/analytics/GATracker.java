package tunein.analytics;

import java.util.HashMap;
import java.util.Map;

import tunein.analytics.AnalyticsConstants.CustomDimension;

/**
 * Holds the tracker's sample rate and custom dimensions. No analytics service is linked into this
 * build, so nothing is sent.
 */
public class GATracker {
    private static GATracker sInstance;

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
        mDimensions.put(dimension.getIndex(), value);
    }
}
