/*
 * Robolectric tests of the guide screen. The Next button saves the three answers only once all
 * three are chosen. The Skip button in the title bar shows a notice on the first tap and closes
 * the guide for good on the second. Results are read back through the app_prefs file or
 * GuideSettings, and one test checks that MainActivity then no longer opens the guide.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.fendenor.superbattery.settings.GuideSettings;
import com.fendenor.superbattery.ui.activity.GuideActivity;
import com.fendenor.superbattery.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 and 3: the guide saves the usage habits, or is skipped. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nextSavesAllThreeChoicesOrAsksForTheMissingOne() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The version row shows the platform release string.
        assertEquals("Android " + android.os.Build.VERSION.RELEASE, text(guide, R.id.guide_info_verison_id2));
        ((Spinner) guide.findViewById(R.id.guide_info_custom_id2)).setSelection(2);
        ((Spinner) guide.findViewById(R.id.guide_info_duration_id2)).setSelection(1);

        // The time spinner is still at position 0, which counts as not chosen. The screen must
        // show the failure text, stay open and leave the guide unmarked.
        guide.findViewById(R.id.next_btn_id).performClick();
        assertEquals(app.getString(R.string.next_fail), text(guide, R.id.guide_text_id));
        assertFalse(guide.isFinishing());
        assertFalse(GuideSettings.isGuideShown(app));

        ((Spinner) guide.findViewById(R.id.guide_info_time_id2)).setSelection(5);
        guide.findViewById(R.id.next_btn_id).performClick();
        assertTrue(guide.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Spinner positions are stored as they are: 2, 1 and 5.
        assertEquals(2, prefs.getInt("custom", -1));
        assertEquals(1, prefs.getInt("duration", -1));
        assertEquals(5, prefs.getInt("time", -1));
        assertTrue(GuideSettings.isGuideShown(app));
    }

    @Test
    public void secondTapOnSkipClosesTheGuideForGood() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // title_right is the Skip button.
        guide.findViewById(R.id.title_right).performClick();
        assertEquals(app.getString(R.string.skip_info), text(guide, R.id.guide_text_id));
        assertFalse(guide.isFinishing());

        guide.findViewById(R.id.title_right).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(GuideSettings.isGuideShown(app));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Null means no activity was started, so the guide stays closed for later launches.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
