/*
 * A category row of type 2 that collects PackageItems and reports their total size, selected size
 * and a three-state selection. addApp merges items that have the same package name. A stored
 * default state stands in for the selection while the category is empty.
 */
package com.brilanor.supercleaner.clean.entity;

import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Vector;

public class CategoryItem implements MultiItemEntity {

    public Vector<PackageItem> apps = new Vector<>();

    public String title;
    public Drawable icon;

    public boolean checked;

    public CategoryItem(String title, Drawable icon){
        this.icon = icon;
        this.title = title;
    }

    // selection state reported while there are no apps: 0=none 1=mid 2=all
    private int defaultState = 2;

    public long getSize(){
        long size = 0l;
        for(PackageItem packageItem:apps){
            size = size+packageItem.size;
        }
        return size;
    }

    public int getSelectionState() {
        // With no apps there is nothing to count, so the state last set through setSelection is
        // reported; it starts at 2.
        if(apps.size() == 0){
            return defaultState;
        }

        int cur = 0;
        for (PackageItem packageItem : apps) {
            if (packageItem.selected) {
                cur++;
            }
        }
        if (cur == apps.size()) {
            return 2;
        } else if (cur == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setSelection(int i) {
        if(apps.size() == 0){
            defaultState = i;
        }
        for (PackageItem packageItem : apps) {
            packageItem.selected = (i == 2);
        }
    }

    /**
     * Locks this object so that concurrent merges of the same package do not add it twice. A
     * matching item takes in the new item's children, which also increases its size, and the new
     * item itself is dropped.
     */
    public void addApp(PackageItem packageItemold) {
        synchronized (this) {
            for (int i = apps.size()-1;i>=0;i--) {
                if(apps.get(i).packageName.equals(packageItemold.packageName)){
                    apps.get(i).addChildren(packageItemold.children);
                    return;
                }
            }
            apps.add(packageItemold);
        }
    }

    public long getSelectedSize(){
        long size = 0l;
        for (PackageItem f : apps) {
            size+= f.selected?f.size:0l;
        }
        return size;
    }


    @Override
    public int getItemType() {
        return 2;
    }
}
