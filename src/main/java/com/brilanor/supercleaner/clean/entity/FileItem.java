/*
 * One file or folder found by a scan, shown as list item type 6. It stores path, name and size,
 * with flags for selection, playback and careful handling, and it can delete itself from storage.
 */
package com.brilanor.supercleaner.clean.entity;

import com.brilanor.supercleaner.base.util.AudioUtil;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.junk.CacheScanner;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class FileItem implements MultiItemEntity {
    public int level;
    public boolean selected;
    public boolean playing;
    public boolean careful;

    public String fileName;
    public String packageName;
    public String path;
    public long size;

    public FileItem(){

    }

    public FileItem(File file){
        path = file.getAbsolutePath();
        fileName = file.getName();

        size = CacheScanner.computeSize(file);
    }

    /**
     * Children are deleted first because a directory can only be removed once it is empty.
     * Failures are logged instead of thrown, and a missing file is skipped.
     */
    private void deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if(files!=null && files.length > 0) {
                    for (File d : files) {
                        deleteRecursive(d);
                    }
                }
            }
            if(!file.delete()){
                DebugLog.log("删除失败"+file.getAbsolutePath());
            }
        }
    }

    public void delete(){
        // Playback is stopped before a file that is being played is deleted.
        if(playing){
            AudioUtil.getInstance().release(false);
        }
        File file = new File(path);
        deleteRecursive(file);
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
