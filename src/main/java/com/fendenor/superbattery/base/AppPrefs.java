/*
 * Reads and writes the app's settings as keys in one private SharedPreferences file. Each setter
 * writes a single key with apply(), so later reads in the process see the new value at once while
 * the disk write finishes in the background. Getters fall back to a default when a key has never
 * been written: first_run to true, guide_shown to false, and mode and custom to resource integers
 * from DeviceInfo. Duration, time, switch and model have setters but no getters here.
 */
package com.fendenor.superbattery.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendenor.superbattery.util.DeviceInfo;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class AppPrefs {
    /**
     * The tests open this file and its keys by name, so renaming either breaks them.
     */
    private static final String FILE = "app_prefs";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String KEY_MODE = "mode";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_CUSTOM = "custom";
    private static final String KEY_TIME = "time";
    private static final String KEY_SWITCH = "switch";
    private static final String KEY_MODEL = "model";

    /**
     * Called for every read and write; Android hands back the same cached instance for a given
     * name within a process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isFirstRun(Context context) {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return prefs(context).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, KEY_FIRST_RUN, firstRun);
    }

    public static boolean isGuideShown(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        putBoolean(context, KEY_GUIDE_SHOWN, shown);
    }

    public static int getMode(Context context) {
        // The resource default is read again on each call while the key is unset, and it is never
        // stored, so changing the resource changes the mode of anyone who never chose one.
        return prefs(context).getInt(KEY_MODE, DeviceInfo.getModeValue(context));
    }

    public static void setMode(Context context, int mode) {
        putInt(context, KEY_MODE, mode);
    }

    public static int getCustom(Context context) {
        return prefs(context).getInt(KEY_CUSTOM, DeviceInfo.getCustomValue(context));
    }

    public static void setCustom(Context context, int custom) {
        putInt(context, KEY_CUSTOM, custom);
    }

    public static void setDuration(Context context, int duration) {
        putInt(context, KEY_DURATION, duration);
    }

    public static void setTime(Context context, int time) {
        putInt(context, KEY_TIME, time);
    }

    public static void setSwitch(Context context, boolean on) {
        putBoolean(context, KEY_SWITCH, on);
    }

    public static void setModel(Context context, String model) {
        prefs(context).edit().putString(KEY_MODEL, model).apply();
    }
}
