package tunein.analytics.metrics;

/**
 * Hands out the collector that feeds MetricConsolidationService.
 */
public class MetricCollectorFactory {

    private static final MetricCollector CONSOLIDATING_COLLECTOR = new MetricCollector() {
        @Override
        public void collectMetric(String category, String name, String label, long value) {
            MetricConsolidationService.collect(category, name, label, value);
        }
    };

    public static MetricCollector create() {
        return CONSOLIDATING_COLLECTOR;
    }

    /** Flushes what was collected so far; onComplete runs afterwards. */
    public static void requestFlush(Runnable onComplete) {
        MetricConsolidationService.flush(onComplete);
    }
}
