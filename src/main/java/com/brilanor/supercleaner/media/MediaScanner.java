/*
 * Fills the media part of the shared CleanResult by walking a fixed set of common media folders on
 * every storage mount. Each file's MIME type picks its list and its level, and those levels line
 * up with MediaExporter's folder choice: 11 and 12 export to picture, 13 to video, 15 to audio,
 * and 14 to other.
 */
package com.brilanor.supercleaner.media;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.MimeUtils;
import com.brilanor.supercleaner.base.util.StorageUtils;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.FileItem;

import java.io.File;

public class MediaScanner {
    /**
     * Walks the tree depth-first and files every image, audio or video file into a CleanResult
     * list by the part of its MIME type before the slash. Other types are ignored and add nothing
     * to mediaSize.
     */
    private static void scanFolder(File file) {
        // Missing, empty or unlistable folders return at once, so a folder name absent on a device
        // costs one check.
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File subFile : files) {
            if (subFile.isDirectory()) {
                scanFolder(subFile);
            } else {
                FileItem fileItem = new FileItem(subFile);
                // Only the part before the slash is matched, so image/png and image/jpeg both land
                // in the image case.
                switch (MimeUtils.getMimeType(subFile.getName()).split("/")[0]) {
                    case "image":
                        CleanResult.getInstance().mediaSize += fileItem.size;
                        // Screenshot is tested before Camera, and both tests are case-sensitive,
                        // so a path containing both words counts as a screenshot.
                        if (subFile.getAbsolutePath().contains("Screenshot")) {
                            fileItem.level = 11;
                            CleanResult.getInstance().screenshots.add(fileItem);
                        } else if (subFile.getAbsolutePath().contains("Camera")) {
                            fileItem.level = 12;
                            CleanResult.getInstance().cameraPictures.add(fileItem);
                        } else {
                            fileItem.level = 14;
                            CleanResult.getInstance().otherPictures.add(fileItem);
                        }
                        break;
                    case "audio":
                        CleanResult.getInstance().mediaSize += fileItem.size;
                        fileItem.level = 15;
                        CleanResult.getInstance().audioFiles.add(fileItem);
                        break;
                    case "video":
                        CleanResult.getInstance().mediaSize += fileItem.size;
                        fileItem.level = 13;
                        CleanResult.getInstance().videoFiles.add(fileItem);
                        break;
                }
            }
        }
    }

    /**
     * Nothing here clears CleanResult, so each call adds to mediaSize and to the lists again.
     */
    public static void scanMediaFolders() {
        // 构造常用多媒体目录，并扫描入库
        for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            // A listed folder that a mount lacks is skipped by the exists check in scanFolder, so
            // the list can name folders that only some devices have.
            scanFolder(new File(mountPath, "DCIM"));
            scanFolder(new File(mountPath, "Picture"));
            scanFolder(new File(mountPath, "Pictures"));
            scanFolder(new File(mountPath, "PIC"));
            scanFolder(new File(mountPath, "Download"));
            scanFolder(new File(mountPath, "Downloads"));
            scanFolder(new File(mountPath, "Movies"));
            scanFolder(new File(mountPath, "Music"));
            scanFolder(new File(mountPath, "Alarms"));
            scanFolder(new File(mountPath, "Ringtones"));
            scanFolder(new File(mountPath, "MagazineUnlock"));
            scanFolder(new File(mountPath, "huawei/MagazineUnlock"));
        }
    }
}
