package tunein.analytics.metrics;

/**
 * Receives one measured value, e.g. a duration in milliseconds.
 */
public interface MetricCollector {
    void collectMetric(String category, String name, String label, long value);
}
