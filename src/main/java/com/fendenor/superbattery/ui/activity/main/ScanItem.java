package com.fendenor.superbattery.ui.activity.main;

/**
 * A scanned app: its use in minutes, whether it is whitelisted (ignored) and whether it is to be
 * cleaned (checked).
 */
public class ScanItem {
    private final String packageName;
    private final int power;
    private final boolean ignored;
    private final boolean checked;

    public ScanItem(String packageName, int power, boolean ignored, boolean checked) {
        this.packageName = packageName;
        this.power = power;
        this.ignored = ignored;
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPower() {
        return power;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public boolean isChecked() {
        return checked;
    }
}
