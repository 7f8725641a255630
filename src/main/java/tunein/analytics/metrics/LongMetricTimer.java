/*
 * A metric timer for long spans. It reports elapsed time to the collector in chunks, one on each
 * 60-second run on the MetricCollectorHelper handler and a last one on stop. Each chunk covers
 * only the time since the previous one, e.g. a stop about 150 s after start sends roughly 60000,
 * 60000 and 30000 ms.
 */
package tunein.analytics.metrics;

import android.os.SystemClock;

class LongMetricTimer implements Runnable, MetricCollectorHelper.MetricTimer {
    private static final long REPORT_INTERVAL = 60000L;
    private final String mCategory;
    private final MetricCollector mCollector;
    private final String mLabel;
    private long mLastElasped;
    private final String mName;

    public LongMetricTimer(MetricCollector collector, String category, String name, String label) {
        this.mCollector = collector;
        this.mCategory = category;
        this.mName = name;
        this.mLabel = label;
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the chunks.
        this.mLastElasped = SystemClock.elapsedRealtime();
        MetricCollectorHelper.getHandler().postDelayed(this, REPORT_INTERVAL);
    }

    private void collect() {
        long current = SystemClock.elapsedRealtime();
        this.mCollector.collectMetric(this.mCategory, this.mName, this.mLabel, current - this.mLastElasped);
        this.mLastElasped = current;
    }

    public void run() {
        collect();
        MetricCollectorHelper.getHandler().postDelayed(this, REPORT_INTERVAL);
    }

    public void stop() {
        // Callbacks are removed before the final collect, so no scheduled run reports again after
        // stop.
        MetricCollectorHelper.getHandler().removeCallbacks(this);
        collect();
    }
}
