/*
 * An app-level entry holding files for one package, with a size that addChild and addChildren keep
 * equal to the sum of its children's sizes. One constructor builds it from an installer archive on
 * disk, and the other from an installed package name. clean either deletes the files or, for type
 * 4, ends the package's background processes.
 */
package com.brilanor.supercleaner.clean.entity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.base.CleanApplication;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

public class PackageItem {
    public String packageName;
    public String label;
    public Drawable icon;

    public int type;
    public long size;
    public boolean selected;
    public boolean flagged;

    //1 应用缓存|2 垃圾文件|3 安装包|4 进程
    public List<FileItem> children = new ArrayList<>();

    public PackageItem(FileItem fileItem, PackageManager pm){
        addChild(fileItem);

        type = 3;
        selected = true;
        try {
            // Pointing sourceDir and publicSourceDir at the archive lets loadLabel and loadIcon
            // read resources from an uninstalled file. Any failure, including a null result for an
            // unreadable archive, falls back to the file name, a default icon and the path as
            // packageName.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(fileItem.path, 0);
            ApplicationInfo info = packageInfo.applicationInfo;

            info.sourceDir  = fileItem.path;
            info.publicSourceDir   = fileItem.path;

            packageName = info.packageName;
            label = info.loadLabel(pm).toString();
            icon = info.loadIcon(pm);
        } catch (Exception e) {
            label = fileItem.fileName;
            icon = CleanApplication.getInstance().getResources().getDrawable(R.mipmap.icon_app_default);
            packageName = fileItem.path;
        }
    }

    public PackageItem(String packageName, PackageManager pm){
        this.packageName = packageName;
        // Here, type stays 0 unless the caller sets it.
        selected = true;
        try {
            ApplicationInfo info = pm.getPackageInfo(packageName,0).applicationInfo;
            label = info.loadLabel(pm).toString();
            icon = info.loadIcon(pm);
        } catch (Exception e) {
            label = CleanApplication.getInstance().getString(R.string.unknow_app);
            icon = CleanApplication.getInstance().getResources().getDrawable(R.mipmap.icon_app_default);
        }
    }

    public void clean() {
        if(type == 4){
            ActivityManager am = (ActivityManager) CleanApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packageName);
        }else{
            for (FileItem fileItem:children) {
                fileItem.delete();
            }
        }
    }

    public void addChild(FileItem fileItem){
        children.add(fileItem);
        size += fileItem.size;
    }

    /**
     * CategoryItem.addApp uses this to merge the children of a duplicate package into an existing
     * item.
     */
    public void addChildren(List<FileItem> items){
        for (FileItem fileItem:items) {
            children.add(fileItem);
            size += fileItem.size;
        }
    }
}
