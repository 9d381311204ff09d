/*
 * Thin wrappers that pass debug and info messages to Android's Log.
 */
package com.fendenor.superbattery.util;

import android.util.Log;

public class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
