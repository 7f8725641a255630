/*
 * A metric timer for one span. The start is taken with elapsedRealtime at construction, and stop
 * sends the milliseconds since then to the collector.
 */
package tunein.analytics.metrics;

import android.os.SystemClock;

final class SimpleMetricTimer implements MetricCollectorHelper.MetricTimer {
    final String category;
    final MetricCollector collector;
    final String label;
    final String name;

    private long mStartElapsed;

    SimpleMetricTimer(MetricCollector collector, String category, String name, String label) {
        this.collector = collector;
        this.category = category;
        this.name = name;
        this.label = label;
        this.mStartElapsed = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // Stop does not reset the start, so a second call reports a span that overlaps the first.
        this.collector.collectMetric(this.category, this.name, this.label, SystemClock.elapsedRealtime() - this.mStartElapsed);
    }
}
