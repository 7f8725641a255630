package tunein.analytics.metrics;

import android.os.Handler;
import android.os.Looper;

public class MetricCollectorHelper {

    /** A running measurement; stop() reports it to its collector. */
    public interface MetricTimer {
        void stop();
    }

    private static Handler sHandler;

    /** Times from now until stop(), reported as one value. */
    public static MetricTimer createShortTimer(MetricCollector collector, String category, String name, String label) {
        return new SimpleMetricTimer(collector, category, name, label);
    }

    static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
