/*
 * Mutable holder for one app's display and selection data: name, package name, icon, install time,
 * app size, cache size and a checked flag. The screens set checked and read it back to build their
 * selections. The list adapter fills in icon the first time it binds a row that has none. No
 * setter validates its input; numeric fields start at 0, the flag at false and objects at null.
 */
package com.brilanor.supercleaner.module.appma;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private long installTime;
    private String name;
    private boolean checked;
    private long appSize;
    private String packageName;
    private Drawable icon;
    private long cacheSize;

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getName() {
        return name;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getAppSize() {
        return appSize;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getCacheSize() {
        return cacheSize;
    }
}
