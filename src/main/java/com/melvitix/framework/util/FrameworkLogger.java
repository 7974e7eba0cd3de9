/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null",
 * so Log never receives null.
 */
package com.melvitix.framework.util;

import android.util.Log;

/**
 * The framework's log, one method per level.
 */
public class FrameworkLogger {

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
