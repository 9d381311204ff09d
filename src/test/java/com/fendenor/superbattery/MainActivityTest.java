/*
 * Robolectric tests that drive the main screen. They cover the time-left dial, the usage-based
 * estimate, the usage-access prompt, the optimize run that scans, lists and cleans apps, the mode
 * screen and its power factor, the suggestion page's links, and a full synchronous scan. setUp
 * puts each test at a later launch with the battery at 50 and usage answer 2. install fakes an
 * installed app with a given number of foreground minutes. Waits on the main screen use
 * MainLoop.runUntil with a timeout, and each asserts that it returned true.
 */
package com.fendenor.superbattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendenor.superbattery.base.AppPrefs;
import com.fendenor.superbattery.base.threading.TaskExecutor;
import com.fendenor.superbattery.scan.AppInfo;
import com.fendenor.superbattery.scan.ScanListener;
import com.fendenor.superbattery.scan.ScanManager;
import com.fendenor.superbattery.settings.GuideSettings;
import com.fendenor.superbattery.ui.activity.OptimizeResult;
import com.fendenor.superbattery.ui.activity.main.MainActivity;
import com.fendenor.superbattery.ui.activity.main.PrivacyPolicyActivity;
import com.fendenor.superbattery.ui.activity.main.ServicesProtocolsActivity;
import com.fendenor.superbattery.ui.setting.ModeSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

/** Jobs 4 to 8, each through the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A later launch: guide answered with usage "normally", battery at 50. */
    @Before
    public void setUp() {
        // ScanManager keeps its context and whitelist for the whole process. Without this reset a
        // test would reuse an earlier test's application.
        ReflectionHelpers.setStaticField(ScanManager.class, "sInstance", null);
        // Not a first run, so MainActivity does not store the defaults that AppStartTest sees on a
        // first launch.
        AppPrefs.setFirstRun(app, false);
        // Usage answer 2 is neither lightly nor heavy, so the estimate uses 9 minutes per percent.
        // Saving the choices also marks the guide as shown, so the main screen does not open it.
        GuideSettings.saveGuideChoices(2, 1, 1);
        // getBatteryLevel reads this property, so every estimate here starts from 50 percent.
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
    }

    @Test
    public void dialRunsThenTimeLeftShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 50 percent × 9 = 450 minutes = 7 h 30, shown on the dial as 0730.
        assertTrue(MainLoop.runUntil(() -> digits(main).equals("0730"), Duration.ofSeconds(10)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_info_id).getVisibility());
    }

    @Test
    public void estimateFollowsUsageAndPowerFactor() {
        // At level 50, custom 0 and 2 give 9 × 50 = 450, custom 1 gives 12 × 50 = 600, and custom
        // 3 gives 6 × 50 = 300. Optimized, each is multiplied by 1.2: 540, 720, 540, 360.
        int[] notOptimized = {450, 600, 450, 300};
        int[] optimized = {540, 720, 540, 360};
        for (int custom = 0; custom <= 3; custom++) {
            AppPrefs.setCustom(app, custom);
            assertEquals(notOptimized[custom], GuideSettings.estimateMinutes(50, false, 1.2));
            assertEquals(optimized[custom], GuideSettings.estimateMinutes(50, true, 1.2));
        }
    }

    @Test
    public void withoutUsageAccessTheButtonOpensItsSettings() {
        // Denies the usage-stats app-op, so the screen must ask for usage access instead of
        // offering to optimize.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.require_app_usage), text(main, R.id.main_info_text_id));
        assertEquals(app.getString(R.string.apply_usage_stats_permission), text(main, R.id.optimze_btn_id));

        main.findViewById(R.id.optimze_btn_id).performClick();
        // The button must open the system's usage-access settings and show a toast naming the app.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.open_usagemanager_tips, app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());

        // Android 5 to 7.1 keep the same app-op.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        MainActivity older = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.apply_usage_stats_permission), text(older, R.id.optimze_btn_id));
    }

    @Test
    public void optimizeListsAndCleansTheUsedAppsThenLengthensTheEstimate() throws Exception {
        // Of these four apps, only the first two are not system apps and have use above zero, so a
        // recent-only scan lists exactly two.
        install("com.example.used", false, 30);
        install("com.tencent.mm", false, 20);
        install("com.example.system", true, 10);
        install("com.example.unused", false, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(MainLoop.runUntil(() -> digits(main).equals("0730"), Duration.ofSeconds(10)));
        assertEquals(app.getString(R.string.super_battery_optimze), text(main, R.id.optimze_btn_id));
        assertEquals(app.getString(R.string.serious_power_consum), text(main, R.id.main_info_text_id));

        main.findViewById(R.id.optimze_btn_id).performClick();
        RecyclerView grid = main.findViewById(R.id.appList);
        assertTrue(MainLoop.runUntil(() -> grid.getChildCount() == 2, Duration.ofSeconds(10)));
        assertEquals(app.getString(R.string.do_scan_info_tip, 2), text(main, R.id.scanning_tip));
        // After cleaning, the estimate uses mode 0's factor 1.1: 450 × 1.1 = 495 minutes = 8 h 15.
        assertTrue(MainLoop.runUntil(() -> digits(main).equals("0815"), Duration.ofSeconds(20)));

        assertEquals(View.GONE, main.findViewById(R.id.scanning_layout).getVisibility());
        for (int i = 0; i < 2; i++) {
            // 80 is the adapter's cleaned alpha, so both listed icons must be dimmed.
            assertEquals(80, ((ImageView) grid.getChildAt(i)).getImageAlpha());
        }
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // The shadow reports the last package passed to killBackgroundProcesses, so
        // com.example.used must be the last one cleaned.
        assertEquals("com.example.used", shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.consum_cleared), text(main, R.id.main_info_text_id));
        // Cleaning must also trigger a full-screen video ad.
        assertTrue(AppStartTest.logs("AdSdk").contains("showFullScreenVideoAd"));

        // A tap right after cleaning must say there is nothing to clean.
        main.findViewById(R.id.optimze_btn_id).performClick();
        assertEquals(app.getString(R.string.consum_cleared_noneed), text(main, R.id.main_info_text_id));
        // Advancing the main looper by five minutes must bring the screen back to its heavy-use
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(app.getString(R.string.serious_power_consum), text(main, R.id.main_info_text_id));

        // A second run: the scan waits behind two held tasks until the scanning view shows; the
        // grid's apps may then change on the main thread alone.
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 2; i++) {
            TaskExecutor.getInstance().execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        // Resets the last-killed package, so the poll below only sees a kill from this second run.
        am.killBackgroundProcesses("none");
        main.findViewById(R.id.optimze_btn_id).performClick();
        assertTrue(MainLoop.runUntil(() -> main.findViewById(R.id.scanning_layout).getVisibility() == View.VISIBLE,
                Duration.ofSeconds(5)));
        hold.countDown();
        // Polls with short sleeps for up to 1000 × 5 ms = 5 s, rather than through the main
        // looper, until this run's cleaning has happened.
        for (int i = 0; i < 1000 && !"com.example.used".equals(shadowOf(am).getBackgroundPackage()); i++) {
            Thread.sleep(5);
        }
        assertEquals("com.example.used", shadowOf(am).getBackgroundPackage());
        // The count is 2, not 4, so the first run's apps did not remain in the grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(MainLoop.runUntil(() -> main.findViewById(R.id.scanning_layout).getVisibility() == View.GONE,
                Duration.ofSeconds(20)));
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void modeButtonOpensTheModesAndTheChoiceSetsThePowerFactor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mode_btn_id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ListView modes = Robolectric.buildActivity(ModeSettingActivity.class, intent).setup().get()
                .findViewById(R.id.mode_list);
        // The default mode 0 is checked, and its factor is 1.1.
        assertEquals(0, modes.getCheckedItemPosition());
        assertEquals(1.1, GuideSettings.getPowerFactor(), 1e-9);

        // Row 2 stores mode 2, whose factor is 1.3. A freshly built mode screen must then check
        // row 2, read back from AppPrefs.
        modes.performItemClick(null, 2, 2);
        assertEquals(1.3, GuideSettings.getPowerFactor(), 1e-9);
        ModeSettingActivity again = Robolectric.buildActivity(ModeSettingActivity.class, intent).setup().get();
        assertEquals(2, ((ListView) again.findViewById(R.id.mode_list)).getCheckedItemPosition());
    }

    @Test
    public void suggestionsLinkToTheProtocolAndThePolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.intelligent_btn_id).performClick();
        OptimizeResult result = Robolectric.buildActivity(OptimizeResult.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The test checks only the ending because setTitleLeft puts a back arrow before the title.
        assertTrue(text(result, R.id.title_left).endsWith(app.getString(R.string.saving_suggestions)));

        Class<?>[] screens = {ServicesProtocolsActivity.class, PrivacyPolicyActivity.class};
        int[] links = {R.id.services_protocols, R.id.privacy_policy};
        int[] texts = {R.string.services_protocols_text, R.string.privacy_policy_text};
        for (int i = 0; i < 2; i++) {
            TextView link = result.findViewById(links[i]);
            // Each link must carry exactly one underline span.
            assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), UnderlineSpan.class).length);
            link.performClick();
            Intent intent = shadowOf(result).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(app.getString(texts[i]), text(screen, R.id.text_content));
        }
        // title_left is the back button, and it must close the suggestions screen.
        result.findViewById(R.id.title_left).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void fullScanListsEveryAppWithItsUseOneUpdateEach() {
        install("com.example.used", false, 30);
        install("com.example.system", true, 10);
        install("com.example.unused", false, 0);
        List<String> events = new ArrayList<>();
        List<AppInfo> found = new ArrayList<>();
        // System apps are included, recent-only is off and the scan runs synchronously, so every
        // event is recorded before scan returns.
        ScanManager.getInstance(app).scan(true, false, false, new ScanListener() {
            @Override
            public void onScanStart() {
                events.add("start");
            }

            @Override
            public void onProgressUpdate(List<AppInfo> recentApps, int progress) {
                // Records the list size, the newest package and the progress for each update.
                events.add(recentApps.size() + ":" + recentApps.get(recentApps.size() - 1).packageName + ":" + progress);
            }

            @Override
            public void onScanFinish(List<AppInfo> recentApps) {
                events.add("finish");
                found.addAll(recentApps);
            }
        });

        // The installed list holds the test app itself first, then the three fakes, so progress is
        // (i+1) × 100 / 4: 25, 50, 75, 100.
        assertEquals(List.of("start", "1:" + app.getPackageName() + ":25", "2:com.example.used:50",
                "3:com.example.system:75", "4:com.example.unused:100", "finish"), events);
        // The test app is listed as not a system app, with 0 minutes, and is the only excluded
        // entry.
        assertEquals(List.of("false 0 true", "false 30 false", "true 10 false", "false 0 false"),
                found.stream().map(a -> a.isSystemApp + " " + a.powerUsage + " " + a.isExcluded).collect(Collectors.toList()));
    }

    private void install(String packageName, boolean system, int minutesToday) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // FLAG_SYSTEM is what ScanManager tests to mark a system app.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        long now = System.currentTimeMillis();
        // Adds one daily usage entry covering the last hour, with minutes × 60,000 ms in the
        // foreground. ScanManager divides by 60,000 again, so 30 becomes 1,800,000 ms and then 30.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now)
                        .setTotalTimeInForeground(minutesToday * 60_000L).build());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins the hour tens, hour ones, minute tens and minute ones digits, for example 0730 for 7 h
     * 30.
     */
    private static String digits(Activity main) {
        return text(main, R.id.scroll_number_hour_left) + text(main, R.id.scroll_number_hour_right)
                + text(main, R.id.scroll_number_min_left) + text(main, R.id.scroll_number_min_right);
    }
}
