/*
 * Passes debug and error messages, with an optional throwable, straight to android.util.Log under
 * the caller's tag.
 */
package com.beltadex.tuneinadsdkv2.util;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class LogHelper {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
