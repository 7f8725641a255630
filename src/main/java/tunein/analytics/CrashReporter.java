package tunein.analytics;

import tunein.library.BuildConfig;
import tunein.log.LogHelper;

/**
 * Records non-fatal problems in the log, under the "CrashReporter" tag.
 */
public class CrashReporter {
    private static final String LOG_TAG = LogHelper.getTag(CrashReporter.class);

    public static void logException(Throwable throwable) {
        LogHelper.e(LOG_TAG, "Exception", throwable);
    }

    public static void logException(String message, Throwable throwable) {
        LogHelper.e(LOG_TAG, message, throwable);
    }

    /**
     * A debug build fails at once on the problem; a release build logs it.
     */
    public static void logExceptionOrThrowIfDebug(String message, Throwable throwable) {
        if (BuildConfig.DEBUG) {
            throw new RuntimeException(message, throwable);
        }
        logException(message, throwable);
    }

    public static void logErrorMessage(String message) {
        LogHelper.e(LOG_TAG, message);
    }

    public static void logInfoMessage(String message) {
        LogHelper.i(LOG_TAG, message);
    }
}
