/*
 * Turns a tag, a format string and optional arguments into one android.util.Log call per level.
 * The d, i and w methods share format and findThrowable, while the two e overloads skip formatting
 * and pass the message as given.
 */
package tunein.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Thin wrapper over android.util.Log. Messages with arguments are formatted with String.format;
 * a trailing Throwable argument is also logged with its stack trace.
 */
public class LogHelper {

    /**
     * Uses only the simple name, so classes of the same name in different packages log under one
     * tag.
     */
    public static String getTag(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args), findThrowable(args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args), findThrowable(args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args), findThrowable(args));
    }

    public static void e(String tag, String message) {
        // String.valueOf turns a null message into the text "null" rather than handing null to
        // Log.
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    private static String format(String message, Object[] args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        // A message that doesn't match its arguments, such as "%d" given a String, throws
        // IllegalFormatException and is logged unformatted.
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    private static Throwable findThrowable(Object[] args) {
        // Only the last argument counts, and it is still also a format argument, so d(tag,
        // "failed: %s", e) prints e's toString and its stack trace.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }
}
