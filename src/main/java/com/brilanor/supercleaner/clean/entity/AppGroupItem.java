/*
 * An expandable list row that groups the files of one app package, shown as item type 5 at level
 * 0. It reports total size and a three-state selection over its children. removeSelected deletes
 * the selected files from storage and keeps the shared CleanResult totals and its PackageGroup
 * rows in step.
 */
package com.brilanor.supercleaner.clean.entity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.clean.CleanResult;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AppGroupItem implements IExpandable<FileItem>,MultiItemEntity {

    public String packageName;
    public String label;
    public Drawable icon;
    public List<FileItem> children = new ArrayList<>();

    private boolean expanded = false;

    public AppGroupItem(){

    }

    /**
     * Label and icon come from the installed package; if the lookup fails they stay null, but the
     * file is still added as the first child.
     */
    public AppGroupItem(FileItem fileItem){
        packageName = fileItem.packageName;
        try {
            PackageManager pm = CleanApplication.getInstance().getPackageManager();
            ApplicationInfo info = pm.getPackageInfo(fileItem.packageName, 0).applicationInfo;
            label = info.loadLabel(pm).toString();
            icon = info.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        children.add(fileItem);
    }

    /**
     * Walks the shared items list from the end, so that removing an entry does not shift indexes
     * not yet visited. Any PackageGroup left with no subgroups is dropped, and
     * PackageGroup.removeFile ignores groups of other packages.
     */
    private void removeChild(FileItem fileItem){
        CleanResult.getInstance().totalSize -= fileItem.size;

        List<MultiItemEntity> list = CleanResult.getInstance().items;
        for(int i= list.size()-1;i>=0;i--){
            if(list.get(i) instanceof PackageGroup) {
                PackageGroup packageGroup = (PackageGroup) list.get(i);
                packageGroup.removeFile(fileItem);
                if(packageGroup.children.size() == 0){
                    list.remove(i);
                }
            }
        }
    }

    public long getSize(){
        long size = 0;
        for(FileItem fileItem:children){
            size+=fileItem.size;
        }
        return size;
    }

    //0=none 1=mid 2=all
    public int getSelectionState() {
        int cur = 0;
        for (FileItem fileItem : children) {
            if (fileItem.selected) {
                cur++;
            }
        }
        // An empty child list gives cur 0, which equals size 0, so it reports 2. Example: 1 of 3
        // selected gives 1.
        if (cur == children.size()) {
            return 2;
        } else if (cur == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setSelection(int i) {
        for (FileItem fileItem : children) {
            // Any value other than 2, including 1, deselects every child.
            fileItem.selected = (i == 2);
        }
    }

    public long getSelectedSize(){
        long size = 0l;
        for (FileItem f : children) {
            size+= f.selected?f.size:0l;
        }
        return size;
    }

    /**
     * Iterates backwards so that children.remove(i) does not skip elements. Each selected file is
     * added to cleanedSize, deleted on disk and pruned from the shared lists. Returns true once
     * the group is empty.
     */
    public boolean removeSelected() {
        int num = children.size();
        for (int i = num-1; i >= 0; i--) {
            if(children.get(i).selected){

                FileItem item = children.get(i);
                CleanResult.getInstance().cleanedSize += item.size;

                item.delete();
                removeChild(item);
                children.remove(i);
            }
        }

        return (children.size()==0);
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public List<FileItem> getSubItems() {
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
