/*
 * Carries three byte counts for the result page's storage row; the no-argument constructor leaves
 * all three at zero for filling through the setters.
 */
package com.brilanor.supercleaner.module.result.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Storage figures in bytes: total, free and just cleaned.
 */
public class StorageStatusItem implements MultiItemEntity {
    private long totalSpace;
    private long freeSpace;
    private long cleanedSize;

    public StorageStatusItem() {
    }

    /**
     * Values are taken in the order total, free, cleaned; nothing checks that free is at most
     * total.
     */
    public StorageStatusItem(long totalSpace, long freeSpace, long cleanedSize) {
        this.totalSpace = totalSpace;
        this.freeSpace = freeSpace;
        this.cleanedSize = cleanedSize;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }

    public long getCleanedSize() {
        return cleanedSize;
    }

    public void setCleanedSize(long cleanedSize) {
        this.cleanedSize = cleanedSize;
    }

    @Override
    public int getItemType() {
        // Type 1 sets this row apart from AppCleanGroup (2), ResultGroup (3) and
        // ResultSectionHeader (4) in the multi-item list.
        return 1;
    }
}
