package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the UMeng analytics SDK, which no registry here serves: each call is logged and
 * nothing is sent.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
        Log.i(TAG, "setCatchUncaughtExceptions " + catchExceptions);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
