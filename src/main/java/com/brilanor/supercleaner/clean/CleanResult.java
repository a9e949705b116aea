package com.brilanor.supercleaner.clean;

import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.module.appma.AppInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of scan results shared by the entity classes. Its lists are public and
 * mutable.
 */
public class CleanResult {

    /**
     * The holder class initializes on the first getInstance call, and JVM class initialization
     * guarantees a single instance without locking.
     */
    private static class InstanceHolder {
        private final static CleanResult instance = new CleanResult();
    }

    public static CleanResult getInstance() {
        return CleanResult.InstanceHolder.instance;
    }

    /**
     * Entities subtract removed files from totalSize and add the same sizes to cleanedSize, so
     * both describe the current scan only.
     */
    public long totalSize;
    public long cleanedSize;

    /**
     * Adapter rows of mixed types. SectionHeader reads this list, and AppGroupItem prunes
     * PackageGroup rows from it.
     */
    public List<MultiItemEntity> items = new ArrayList<>();

    //应用
    public List<FileItem> cacheFiles = new ArrayList<>();
    public long cacheSize = 0l;
    public List<PackageItem> cacheApps = new ArrayList<>();
    public long cacheAppSize = 0l;

    public List<FileItem> appGroups = new ArrayList<>();
    public List<FileItem> fileGroups = new ArrayList<>();
    public List<FileItem> apkGroups = new ArrayList<>();
    public List<FileItem> otherGroups = new ArrayList<>();


    //垃圾分类
    public List<FileItem> trashFiles = new ArrayList<>();   //废弃文件
    public List<FileItem> cacheGroups = new ArrayList<>();  //缓存文件
    public List<FileItem> residueFiles = new ArrayList<>(); //应用残留
    public List<FileItem> logFiles = new ArrayList<>();     //日志残留（应用之外）
    public List<FileItem> emptyFolders = new ArrayList<>();   //空文件夹

    //进程
    public long processSize = 0l;
    public List<MultiItemEntity> processItems = new ArrayList<>();

    //大文件
    public List<MultiItemEntity> bigFiles = new ArrayList<>();

    //重复文件
    public List<MultiItemEntity> duplicateFiles = new ArrayList<>();

    //安装包
    public List<MultiItemEntity> uselessApks = new ArrayList<>();

    //--------------------------------以下为用户选择项应用后删除的文件列表---------------------------


    //历史记录内存进程
    public List<FileItem> memoryProcesses = new ArrayList<>();
    //不用的应用
    public List<FileItem> unusedApps = new ArrayList<>();
    //自启动应用
    public List<FileItem> autoStartApps = new ArrayList<>();
    //后台应用
    public List<FileItem> backgroundApps = new ArrayList<>();
    //无用通知
    public List<FileItem> notifications = new ArrayList<>();

    public List<AppInfo> appManageItems = new ArrayList<>();

    private CleanResult(){

    }

    /**
     * Prepares for a new scan. The category lists and appManageItems are left untouched;
     * clearCategoryLists empties the former.
     */
    public void reset(){
        totalSize = 0l;
        cleanedSize = 0l;
        processSize = 0;
        items.clear();

        clearApps();
        clearSubLists();
        clearMultiItems();
        clearSelectedLists();

    }

    public void clearApps(){
        cacheFiles.clear();
        cacheSize = 0l;
        cacheApps.clear();
        cacheAppSize = 0l;
    }

    public void clearCategoryLists(){
        trashFiles.clear();
        cacheGroups.clear();
        residueFiles.clear();
        logFiles.clear();
        emptyFolders.clear();
    }

    public void clearSubLists(){
        appGroups.clear();
        fileGroups.clear();
        apkGroups.clear();
        otherGroups.clear();
    }

    public void clearMultiItems(){
        processSize = 0l;
        processItems.clear();
        bigFiles.clear();
        duplicateFiles.clear();
        uselessApks.clear();
    }

    public void clearSelectedLists(){
        memoryProcesses.clear();
        backgroundApps.clear();
        unusedApps.clear();
        autoStartApps.clear();
        notifications.clear();
    }

}
