package com.bytedance.sdk.openadsdk;

import android.util.Log;

/**
 * Stand-in for the ad SDK's loader, which no registry here serves: a load answers at once with a
 * stand-in ad; nothing is fetched.
 */
public class TTAdNative {
    static final String TAG = "AdSdk";

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        Log.i(TAG, "loadFullScreenVideoAd " + adSlot.codeId);
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }
}
