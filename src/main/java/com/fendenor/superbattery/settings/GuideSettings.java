package com.fendenor.superbattery.settings;

import android.content.Context;

import com.fendenor.superbattery.base.AppPrefs;
import com.fendenor.superbattery.base.PowerApplication;

/**
 * The guide's answers, and the estimates drawn from them and from the power mode.
 */
public class GuideSettings {
    /** Usage answers, as positions in the guide's list; 0 is "not chosen". */
    private static final int CUSTOM_LIGHTLY = 1;
    private static final int CUSTOM_HEAVY = 3;

    /** Power factor by mode: normal, power saving, super power saving. */
    private static final double[] POWER_FACTORS = {1.1, 1.2, 1.3};

    public static boolean isGuideShown(Context context) {
        return AppPrefs.isGuideShown(context);
    }

    public static void skipGuide() {
        AppPrefs.setGuideShown(PowerApplication.getInstance(), true);
    }

    public static void saveGuideChoices(int custom, int duration, int time) {
        Context context = PowerApplication.getInstance();
        AppPrefs.setCustom(context, custom);
        AppPrefs.setDuration(context, duration);
        AppPrefs.setTime(context, time);
        AppPrefs.setGuideShown(context, true);
    }

    public static double getPowerFactor() {
        return POWER_FACTORS[AppPrefs.getMode(PowerApplication.getInstance())];
    }

    /**
     * Minutes left at this battery level: lightly 12 minutes a percent, heavy 6, else 9, times
     * the power factor when optimized.
     */
    public static int estimateMinutes(int level, boolean optimized, double factor) {
        int custom = AppPrefs.getCustom(PowerApplication.getInstance());
        int minutesPerPercent = custom == CUSTOM_LIGHTLY ? 12 : custom == CUSTOM_HEAVY ? 6 : 9;
        double minutes = level * minutesPerPercent;
        if (optimized) {
            minutes *= factor;
        }
        return (int) minutes;
    }
}
