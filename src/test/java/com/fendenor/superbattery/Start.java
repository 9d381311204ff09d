/*
 * Walks the app's screens in a chain: the launch intent picks the first activity. Each activity is
 * set up, given a fixed stretch of main-looper time, then printed and drawn. The intent it
 * started, if any, picks the next one. The battery level is seeded before the first activity
 * starts.
 */
package com.fendenor.superbattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would, with Robolectric as the host (not part of the test run; see
 * the README): the manifest's launcher activity, then each activity it starts. Prints each
 * screen's texts and writes a picture of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Run with -Dbattery=N to set the capacity the app reads; without it the app sees 80.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(
                BatteryManager.BATTERY_PROPERTY_CAPACITY, Integer.getInteger("battery", 80));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The condition never holds, so this always runs the full three seconds of app time
            // before the screen is read.
            MainLoop.runUntil(() -> false, Duration.ofSeconds(3));
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + type.getSimpleName());
            printTexts(screen);
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/" + type.getSimpleName() + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // This is null when the activity started nothing, which ends the loop. If it started
            // several, only the earliest is followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // Only shown, non-empty texts print. A hidden ViewGroup is still walked, but none of its
        // texts count as shown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
