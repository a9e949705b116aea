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

    //深度清理：图片、音频、视频、文件，按应用分组
    public long mediaSize = 0l;
    public List<MultiItemEntity> pictureItems = new ArrayList<>();
    public List<MultiItemEntity> audioItems = new ArrayList<>();
    public List<MultiItemEntity> videoItems = new ArrayList<>();
    public List<MultiItemEntity> fileItems = new ArrayList<>();

    //--------------------------------以下为多媒体目录扫描到的文件列表---------------------------

    //截图
    public List<FileItem> screenshots = new ArrayList<>();
    //相机照片
    public List<FileItem> cameraPictures = new ArrayList<>();
    //其他图片
    public List<FileItem> otherPictures = new ArrayList<>();
    //视频
    public List<FileItem> videoFiles = new ArrayList<>();
    //音频
    public List<FileItem> audioFiles = new ArrayList<>();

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
        mediaSize = 0;
        items.clear();

        clearApps();
        clearSubLists();
        clearMultiItems();
        clearMediaLists();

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
        mediaSize = 0l;
        pictureItems.clear();
        audioItems.clear();
        videoItems.clear();
        fileItems.clear();
    }

    public void clearMediaLists(){
        screenshots.clear();
        videoFiles.clear();
        cameraPictures.clear();
        otherPictures.clear();
        audioFiles.clear();
    }

}
