package tunein.analytics.metrics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tunein.analytics.AnalyticsSettings;
import tunein.log.LogHelper;

/**
 * Consolidates collected metrics per category, name and label (count, sum, min, max) until a
 * flush. A flush reports each consolidated entry when metrics reporting is enabled by the config
 * and starts over. Reports go to the log.
 */
public class MetricConsolidationService {
    private static final String LOG_TAG = LogHelper.getTag(MetricConsolidationService.class);
    private static final Map<String, MetricReport> sEntries = new LinkedHashMap<>();

    static void collect(String category, String name, String label, long value) {
        String key = category + "\u0000" + name + "\u0000" + label;
        synchronized (sEntries) {
            MetricReport entry = sEntries.get(key);
            if (entry == null) {
                entry = new MetricReport(category, name, label);
                sEntries.put(key, entry);
            }
            entry.add(value);
        }
    }

    /** Reports and clears everything collected; onComplete (may be null) runs afterwards. */
    public static void flush(Runnable onComplete) {
        List<MetricReport> entries;
        synchronized (sEntries) {
            entries = new ArrayList<>(sEntries.values());
            sEntries.clear();
        }
        if (AnalyticsSettings.isMetricsReportingEnabled()) {
            for (MetricReport report : entries) {
                LogHelper.i(LOG_TAG, "metric %s", report);
            }
        }
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
