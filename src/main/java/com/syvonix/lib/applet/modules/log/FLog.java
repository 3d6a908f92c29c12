/*
 * Hands each debug or error message, and an optional throwable, directly to android.util.Log under
 * the caller's tag.
 */
package com.syvonix.lib.applet.modules.log;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public final class FLog {
    private FLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
