package com.fendenor.superbattery.scan;

import java.util.List;

public interface ScanListener {
    void onScanStart();

    /**
     * Called once per listed app, with the list so far (the new app last) and the percent done.
     */
    void onProgressUpdate(List<AppInfo> recentApps, int progress);

    void onScanFinish(List<AppInfo> recentApps);
}
