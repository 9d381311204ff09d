package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's manager, which no registry here serves: it asks for nothing and hands
 * out stand-in loaders.
 */
public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
        Log.i(TTAdNative.TAG, "requestPermissionIfNecessary");
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
