/*
 * A top-level row of type 3 for one installed app, splitting its files into SubGroups by the
 * careful flag. Because addFile reuses the subgroup with a matching flag, a group has at most two
 * children: one careful and one not. Size and selection are derived from the subgroups. removeFile
 * prunes a file and any subgroup that it leaves empty; AppGroupItem calls it on every group in
 * CleanResult.items.
 */
package com.brilanor.supercleaner.clean.entity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.base.CleanApplication;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageGroup implements IExpandable<SubGroup>,MultiItemEntity {

    public String packageName;
    public String label;
    public Drawable icon;
    public boolean careful;

    public List<SubGroup> children;

    private boolean expanded = false;

    public long getSize(){
        long size = 0;
        for (SubGroup sub:children) {
            size+=sub.getSize();
        }
        return size;
    }

    public void setSelection(int status){
        for (SubGroup sub:children) {
            sub.setSelection(status);
        }
    }

    /**
     * Returns null when the package cannot be looked up, so callers must check the result;
     * children is created only on success.
     */
    public static PackageGroup create(FileItem fileItem){
        PackageGroup app = new PackageGroup();
        try {
            PackageManager pm = CleanApplication.getInstance().getPackageManager();
            ApplicationInfo info = pm.getPackageInfo(fileItem.packageName, 0).applicationInfo;

            app.packageName = fileItem.packageName;
            app.label = info.loadLabel(pm).toString();
            app.icon = info.loadIcon(pm);
            app.children = new ArrayList<>();
            app.addFile(fileItem);
        } catch (Exception e) {
            e.printStackTrace();
            app = null;
        }
        return app;
    }

    public void addFile(FileItem file){
        for (SubGroup sub:children) {
            if(sub.careful == file.careful){
                sub.files.add(file);
                return;
            }
        }

        children.add(SubGroup.create(file));
    }

    //0=none 1=mid 2=all
    public int getSelectionState(){
        int allSelect = 0;
        for (SubGroup sub:children) {
            // Any partly selected subgroup makes the whole group partly selected. An empty group
            // counts 0 of 0 and reports 2. Example: one subgroup fully selected and one unselected
            // gives allSelect 1 of 2, so the result is 1.
            if(sub.getSelectionState() == 1){
                return 1;
            }
            if(sub.getSelectionState() == 2){
                ++allSelect;
            }
        }

        if(allSelect == children.size()){
            return 2;
        }

        if(allSelect == 0){
            return 0;
        }

        return 1;
    }

    /**
     * List.remove matches with equals, which FileItem does not override, so only the same object
     * is removed. The iterator allows emptied subgroups to be deleted during the loop.
     */
    public void removeFile(FileItem fileItem){
        if(!fileItem.packageName.equals(packageName)){
            return;
        }
        Iterator<SubGroup> iterator = children.iterator();
        while (iterator.hasNext()) {
            SubGroup sub = iterator.next();
            sub.files.remove(fileItem);
            if(sub.files.size() == 0){
                iterator.remove();
            }
        }
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public List<SubGroup> getSubItems() {
        return children;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
