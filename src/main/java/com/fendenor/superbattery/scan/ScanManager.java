/*
 * Builds a list of installed apps, each with its minutes of foreground use over the last day, and
 * hands it to a ScanListener step by step. It also kills the background processes of the checked
 * ScanItems. A single instance per process holds the application context and the whitelist, which
 * is read once from resources. scan runs doScan either on the calling thread or on the
 * TaskExecutor, and every listener call happens on that same thread, in this order: start, one
 * progress call per kept app, then finish.
 */
package com.fendenor.superbattery.scan;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.fendenor.superbattery.R;
import com.fendenor.superbattery.base.threading.TaskExecutor;
import com.fendenor.superbattery.ui.activity.main.ScanItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the installed apps with their use over the last day, and cleans them.
 */
public class ScanManager {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static ScanManager sInstance;

    private final Context mContext;
    private final List<String> mWhitelist;

    private ScanManager(Context context) {
        mContext = context;
        mWhitelist = Arrays.asList(context.getResources().getStringArray(R.array.whitelist));
    }

    public static synchronized ScanManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept so that the process-wide instance holds no activity.
            sInstance = new ScanManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Scans the installed apps: system apps too when systemApps is set, and only those used in
     * the last day when recentOnly is set. Runs on the TaskExecutor when async is set, else on
     * the calling thread.
     */
    public void scan(final boolean systemApps, final boolean recentOnly, boolean async,
                     final ScanListener listener) {
        Runnable scan = new Runnable() {
            @Override
            public void run() {
                doScan(systemApps, recentOnly, listener);
            }
        };
        if (async) {
            TaskExecutor.getInstance().execute(scan);
        } else {
            scan.run();
        }
    }

    private void doScan(boolean systemApps, boolean recentOnly, ScanListener listener) {
        listener.onScanStart();
        Map<String, Long> foreground = new HashMap<>();
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        // The window can yield several entries for the same package, so foreground times are
        // summed per package name.
        for (UsageStats stats : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DAY, now)) {
            Long time = foreground.get(stats.getPackageName());
            foreground.put(stats.getPackageName(),
                    (time == null ? 0 : time) + stats.getTotalTimeInForeground());
        }
        List<ApplicationInfo> installed = mContext.getPackageManager().getInstalledApplications(0);
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < installed.size(); i++) {
            ApplicationInfo info = installed.get(i);
            AppInfo app = new AppInfo();
            app.packageName = info.packageName;
            Long time = foreground.get(info.packageName);
            // Milliseconds are truncated to whole minutes: 1,800,000 ms gives 30, and 59,999 ms
            // gives 0, which a recentOnly scan then drops.
            app.powerUsage = time == null ? 0 : (int) (time / 60000);
            app.isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // Marks only this app's own package.
            app.isExcluded = info.packageName.equals(mContext.getPackageName());
            if ((systemApps || !app.isSystemApp) && (!recentOnly || app.powerUsage > 0)) {
                apps.add(app);
                // Progress counts position in the full installed list, not kept apps. With 4
                // installed and all kept it reads 25, 50, 75, 100, but skipped apps make it jump.
                // Each call gets a fresh copy of the list.
                listener.onProgressUpdate(new ArrayList<>(apps), (i + 1) * 100 / installed.size());
            }
        }
        // The finish call gets the list built here, not a copy.
        listener.onScanFinish(apps);
    }

    public boolean isWhitelisted(String packageName) {
        return mWhitelist.contains(packageName);
    }

    /**
     * Kills the background processes of each checked item.
     */
    public void cleanApps(List<ScanItem> items) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ScanItem item : items) {
            if (item.isChecked()) {
                am.killBackgroundProcesses(item.getPackageName());
            }
        }
    }
}
