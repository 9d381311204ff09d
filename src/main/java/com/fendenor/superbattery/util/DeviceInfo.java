/*
 * Answers facts about the phone (its model and whether it is charging) and reads each setting's
 * default from the app's resources. AppPrefs falls back to the mode and custom defaults when those
 * keys are unset. Every call reads the resource again; nothing is cached.
 */
package com.fendenor.superbattery.util;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.fendenor.superbattery.R;

/**
 * Facts about the phone, and the first-run defaults of the settings.
 */
public class DeviceInfo {
    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static boolean isCharging(Context context) {
        return ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE)).isCharging();
    }

    public static int getModeValue(Context context) {
        // This value doubles as a row position in the mode list and as an index into the power
        // factors.
        return context.getResources().getInteger(R.integer.default_mode);
    }

    public static int getDurationValue(Context context) {
        return context.getResources().getInteger(R.integer.default_duration);
    }

    public static int getCustomValue(Context context) {
        return context.getResources().getInteger(R.integer.default_custom);
    }

    public static int getTimeValue(Context context) {
        return context.getResources().getInteger(R.integer.default_time);
    }

    public static boolean getSwitchValue(Context context) {
        return context.getResources().getBoolean(R.bool.default_switch);
    }
}
