package com.fendenor.superbattery.base.analytics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Static wrapper over the TalkingData and UMeng SDKs. Page events go only to TalkingData; activity
 * resume and pause go to both.
 */
public class AnalyticsHelper {
    /**
     * Initializes the TalkingData and UMeng analytics SDKs.
     */
    public static void init(Context context) {
        // turn off TalkingData SDK logging
        TCAgent.LOG_ON = false;
        // The application context keeps the SDK from holding on to the calling Activity.
        TCAgent.init(context.getApplicationContext());
        // let TalkingData report crashes
        TCAgent.setReportUncaughtExceptions(true);

        // UMeng
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Uncaught exceptions are reported only by TalkingData, so UMeng's crash catching stays
        // off.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * Marks the start of a tracked page.
     */
    public static void onPageStart(Context context, String pageName) {
        TCAgent.onPageStart(context, pageName);
    }

    /**
     * Marks the end of a tracked page.
     */
    public static void onPageEnd(Context context, String pageName) {
        TCAgent.onPageEnd(context, pageName);
    }


    /**
     * Call from each tracked activity's onResume, paired with onActivityPause.
     */
    public static void onActivityResume(Activity activity) {
        TCAgent.onResume(activity);
        MobclickAgent.onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        TCAgent.onPause(activity);
        MobclickAgent.onPause(activity);
    }
}
