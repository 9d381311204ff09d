package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's full-screen video ad, which no registry here serves: showing it
 * displays nothing and tells the listener that it was shown and closed.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Log.i(TTAdNative.TAG, "showFullScreenVideoAd");
        if (mListener != null) {
            mListener.onAdShow();
            mListener.onAdClose();
        }
    }
}
