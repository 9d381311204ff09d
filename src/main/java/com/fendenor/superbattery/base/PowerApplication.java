/*
 * Keeps the running Application in a static field from onCreate on, so code without a Context can
 * reach it, and starts analytics once per process. It also reports the battery level and reads
 * whether ads are on from a boolean resource.
 */
package com.fendenor.superbattery.base;

import android.app.Application;
import android.os.BatteryManager;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.analytics.AnalyticsHelper;

public class PowerApplication extends Application {
    private static PowerApplication sInstance;

    public static PowerApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        sInstance = this;
        AnalyticsHelper.init(this);
    }

    /**
     * The battery level in percent.
     */
    public int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public boolean isAdEnabled() {
        return getResources().getBoolean(R.bool.ad_enabled);
    }
}
