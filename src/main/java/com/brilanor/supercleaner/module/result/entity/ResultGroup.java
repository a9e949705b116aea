package com.brilanor.supercleaner.module.result.entity;

import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A result-page group. count is its kind (1 to 4 deep-clean media, 8 and 9 the empty-folder and
 * empty-file cards, 10 system cache). Groups start expanded; a collapsed one ignores clicks.
 */
public class ResultGroup implements MultiItemEntity {
    public String title;
    public String subtitle;
    public String description;
    public String packageName;
    public Drawable icon;
    public int count;
    public List<MultiItemEntity> children;
    public List<List<FileItem>> childGroups = new ArrayList<>();
    private boolean expanded = true;

    public ResultGroup(String title, String subtitle, int count, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.icon = icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The bytes of the app groups in children and of the files in childGroups.
     */
    public long computeTotalSize() {
        long size = 0;
        if (children != null) {
            for (MultiItemEntity child : children) {
                if (child instanceof AppGroupItem) {
                    size += ((AppGroupItem) child).getSize();
                }
            }
        }
        for (List<FileItem> files : childGroups) {
            for (FileItem file : files) {
                size += file.size;
            }
        }
        return size;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
