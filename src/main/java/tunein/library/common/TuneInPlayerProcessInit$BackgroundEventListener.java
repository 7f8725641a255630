package tunein.library.common;

import tunein.analytics.metrics.MetricCollectorFactory;
import tunein.library.opml.OptionsLoader;
import tunein.utils.AsyncUtil;

/**
 * The events the BackgroundDetector can send are:
 * - Application switched to background
 * - Application switched from background to foreground
 */
class BackgroundEventListener implements BackgroundDetector.ApplicationEventListener {

    @Override
    public void onApplicationBackgrounded() {
        // Flushes collected metrics when the app goes to the background; the empty runnable means
        // nothing runs afterwards.
        MetricCollectorFactory.requestFlush(AsyncUtil.EMPTY_RUNNABLE);
    }

    @Override
    public void onApplicationForegrounded() {
        // The false argument differs from the reload after options load, which passes true;
        // "appForeground" tags the source.
        OptionsLoader.getInstance().refreshConfig(false, "appForeground");
    }
}
