package com.toutiao.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Stand-in for the ad SDK's entry point, which no registry here serves: one stand-in manager.
 */
public class AdSdk {
    private static final TTAdManager sManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
