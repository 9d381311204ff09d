package com.fendenor.superbattery.scan;

/**
 * One installed app, as a scan lists it.
 */
public class AppInfo {
    public String packageName;
    /** Minutes in the foreground over the last day. */
    public int powerUsage;
    public boolean isSystemApp;
    /** True for this app itself, which is never cleaned. */
    public boolean isExcluded;
}
