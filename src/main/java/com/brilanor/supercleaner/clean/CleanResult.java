/*
 * Holds the shared state of one cleaning session in a single instance. This covers the running
 * byte totals, the flat items list shown on the result screen, and separate file lists for cache,
 * careful handling, export, deep clean and media folders. Other classes read and change these
 * public fields directly; for example, AppGroupItem lowers totalSize and prunes items when it
 * deletes files. Each clear method empties one group. reset zeroes the totals, empties items and
 * calls four of the clear methods before a new scan.
 */
package com.brilanor.supercleaner.clean;

import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.module.appma.AppInfo;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CleanResult {

    /**
     * The JVM initialises the holder class only on the first getInstance call, so the instance is
     * built once and lazily, without explicit locking.
     */
    private static class InstanceHolder {
        private final static CleanResult instance = new CleanResult();
    }

    public static CleanResult getInstance() {
        return CleanResult.InstanceHolder.instance;
    }

    /**
     * AppGroupItem subtracts each deleted file's size from totalSize and adds it to cleanedSize.
     */
    public long totalSize;
    public long cleanedSize;

    /**
     * Mixed list of category rows and package groups; SectionHeader sums and selects over it
     * according to each item's class.
     */
    public List<MultiItemEntity> items = new ArrayList<>();

    //应用
    public List<FileItem> cacheFiles = new ArrayList<>();
    public long cacheSize = 0l;
    public List<PackageItem> cacheApps = new ArrayList<>();
    public long cacheAppSize = 0l;

    //需谨慎处理的分组：图片、音频、视频、文件
    public List<FileItem> carefulPictures = new ArrayList<>();
    public List<FileItem> carefulAudio = new ArrayList<>();
    public List<FileItem> carefulVideos = new ArrayList<>();
    public List<FileItem> carefulFiles = new ArrayList<>();


    //已导出的文件：图片、音频、视频、文件、其他
    public List<FileItem> exportPictures = new ArrayList<>();
    public List<FileItem> exportAudio = new ArrayList<>();
    public List<FileItem> exportVideos = new ArrayList<>();
    public List<FileItem> exportFiles = new ArrayList<>();
    public List<FileItem> exportOthers = new ArrayList<>();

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

    /**
     * Private, so getInstance is the only way to reach this state.
     */
    private CleanResult(){

    }

    /**
     * Prepares for a new scan. The export lists and appManageItems are left untouched;
     * clearExportLists empties the former.
     */
    public void reset(){
        totalSize = 0l;
        cleanedSize = 0l;
        mediaSize = 0;
        items.clear();

        clearApps();
        clearCarefulLists();
        clearMultiItems();
        clearMediaLists();

    }

    public void clearApps(){
        cacheFiles.clear();
        cacheSize = 0l;
        cacheApps.clear();
        cacheAppSize = 0l;
    }

    public void clearExportLists(){
        exportPictures.clear();
        exportAudio.clear();
        exportVideos.clear();
        exportFiles.clear();
        exportOthers.clear();
    }

    public void clearCarefulLists(){
        carefulPictures.clear();
        carefulAudio.clear();
        carefulVideos.clear();
        carefulFiles.clear();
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
