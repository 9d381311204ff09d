/*
 * Robolectric tests of app start-up. They check that a first launch of the main screen writes
 * default settings and opens the guide, while a later launch does neither, and that analytics
 * start once and see each resume and pause of the main screen. The logs helper gathers the
 * messages logged under one tag, which is how the analytics calls are observed.
 */
package com.fendenor.superbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fendenor.superbattery.base.AppPrefs;
import com.fendenor.superbattery.ui.activity.GuideActivity;
import com.fendenor.superbattery.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1 and 9: the start, the first run and the analytics calls. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStoresDefaultsAndOpensGuideLaterLaunchDoesNot() {
        Robolectric.buildActivity(MainActivity.class).setup();

        // The first launch must start the guide.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        assertFalse(AppPrefs.isFirstRun(app));
        // The -1 fallback tells an unwritten key apart from a stored 0.
        assertEquals(0, prefs.getInt("mode", -1));
        assertEquals(0, prefs.getInt("custom", -1));
        assertTrue(prefs.getBoolean("switch", false));

        // Marking the guide as shown lets the second launch skip it, and mode 2 shows that this
        // launch does not overwrite a stored choice with the defaults.
        AppPrefs.setMode(app, 2);
        AppPrefs.setGuideShown(app, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, AppPrefs.getMode(app));
    }

    @Test
    public void analyticsStartOnceAndSeeEachResumeAndPause() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause();

        // Each analytics log tag must record its own calls in this order, with initialization only
        // once.
        assertEquals(List.of("init", "setReportUncaughtExceptions true", "onPageStart MainActivity",
                "onResume MainActivity", "onPageEnd MainActivity", "onPause MainActivity"), logs("TCAgent"));
        assertEquals(List.of("init 1"), logs("UMConfigure"));
        assertEquals(List.of("setCatchUncaughtExceptions false", "onResume MainActivity",
                "onPause MainActivity"), logs("MobclickAgent"));
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
