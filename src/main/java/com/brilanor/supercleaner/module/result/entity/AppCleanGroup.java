/*
 * A plain holder for the app list and its byte total, shown as the result list's type-2 row;
 * nothing here keeps size in step with apps.
 */
package com.brilanor.supercleaner.module.result.entity;

import com.brilanor.supercleaner.module.appma.AppInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The result page's app-manager row: the installed apps and their total size.
 */
public class AppCleanGroup implements MultiItemEntity {
    private List<AppInfo> apps;
    private long size;

    public List<AppInfo> getApps() {
        return apps;
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int getItemType() {
        // Must stay distinct from the other result rows' types 1, 3 and 4.
        return 2;
    }
}
