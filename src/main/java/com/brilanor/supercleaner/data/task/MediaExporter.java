/*
 * Exports chosen media files into category folders on external storage and lists what those
 * folders already hold. observeExport checks free space, then copies each item to a non-clashing
 * name in the folder picked from its level, reporting a running count. observeItems scans the five
 * export folders through CacheScanner and emits their non-empty files. Both run on the io
 * scheduler and share exportFolderFor, so an item's level decides both where it is written and
 * which scan later finds it.
 */
package com.brilanor.supercleaner.data.task;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import android.os.Environment;
import android.os.StatFs;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.junk.CacheScanner;
import com.shere.easycleaner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;

public class MediaExporter {

  public static Flowable<FileItem> observeItems() {
    // BUFFER holds every scanned item until the subscriber requests it, so none is dropped however
    // slowly results are consumed.
    return Flowable.create(MediaExporter::runExport, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  public static Flowable<Integer> observeExport(HashSet<FileItem> mediaItems) {
    // LATEST keeps only the newest progress count when the subscriber lags, which is enough
    // because each count supersedes the one before.
    return Flowable.create((FlowableEmitter<Integer> callback) -> copyFiles(mediaItems, callback), BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
  }

  /**
   * Creates the category folder if needed, then returns the first free name. Example: with
   * photo.jpg already exported it tries photo_1.jpg, then photo_2.jpg; a name without a dot
   * becomes name_1, name_2.
   */
  private static File resolveTargetFile(FileItem item) {
    String exportBasePath = Environment.getExternalStorageDirectory() + exportFolderFor(item.level);
    File targetDir = new File(exportBasePath);
    if (!targetDir.exists()) {
      targetDir.mkdirs();
    }
    String destPath = exportBasePath + item.fileName;
    int copyNumber = 1;
    File targetFile = new File(destPath);
    while (targetFile.exists()) {
      // 每次都从原始文件名生成新的候选名
      String candidatePath;
      if (destPath.contains(".")) {
        String ext = destPath.substring(destPath.lastIndexOf("."));
        candidatePath = destPath.replace(ext, "_" + copyNumber + ext);
      } else {
        candidatePath = destPath + "_" + copyNumber;
      }
      copyNumber++;
      targetFile = new File(candidatePath);
    }
    return targetFile;
  }

  /**
   * Levels 1, 11 and 12 go to picture, 3 and 13 to video, 2 and 15 to audio, and 4 to file; any
   * other level, such as 14 or 5, falls to other.
   */
  private static String exportFolderFor(int level) {
    switch (level) {
      case 11:
      case 12:
      case 1:
        return "/easycleaner_export/picture/";
      case 13:
      case 3:
        return "/easycleaner_export/video/";
      case 2:
      case 15:
        return "/easycleaner_export/audio/";
      case 4:
        return "/easycleaner_export/file/";
      default:
        return "/easycleaner_export/other/";
    }
  }

  /**
   * Calls the five category scans one after another, each forwarding only items with a positive
   * size, then completes; the type passed to each scan matches the folder it reads.
   */
  private static void runExport(
    FlowableEmitter<FileItem> callback) {
    // 文件
    CacheScanner.scanCacheWithType(exportFolderFor(4), 4, item -> emitFiles(callback, item));
    // 音频
    CacheScanner.scanCacheWithType(exportFolderFor(2), 2, item -> emitAudio(callback, item));
    // 视频
    CacheScanner.scanCacheWithType(exportFolderFor(3), 3, item -> emitVideos(callback, item));
    // 图片
    CacheScanner.scanCacheWithType(exportFolderFor(1), 1, item -> emitPictures(callback, item));
    // 其他
    CacheScanner.scanCacheWithType(exportFolderFor(5), 5, item -> emitOther(callback, item));
    callback.onComplete();
  }

  private static void emitOther(FlowableEmitter<FileItem> callback,
    FileItem item) {
    if (item.size > 0) {
      callback.onNext(item);
    }
  }

  private static void copyFiles(HashSet<FileItem> items,
    FlowableEmitter<Integer> callback) {
    // Space is checked before the loop, so a shortfall fails the whole export with the export_fail
    // string and no file is written.
    if (!hasEnoughSpace(items)) {
      callback.onError(new Exception(CleanApplication.getInstance().getString(R.string.export_fail)));
      return;
    }
    // Counts items reported, not items attempted: with three items where the second copy throws,
    // subscribers see 1 and then 2. A missing source or a directory is still counted, although
    // nothing is copied.
    int index = 1;
    for (FileItem itemInfo : items) {
      // Cancellation ends the loop without onComplete and leaves files already copied in place.
      if (callback.isCancelled()) {
        return;
      }
      // 源文件
      File sourceFile = new File(itemInfo.path);
      // 目标文件
      File targetFile = resolveTargetFile(itemInfo);
      // 赋值粘贴
      if (sourceFile.exists() && !sourceFile.isDirectory()) {
        InputStream is = null;
        OutputStream os = null;
        try {
          is = new FileInputStream(sourceFile);
          os = new FileOutputStream(targetFile);
          byte[] buffer = new byte[1024];
          int length = 0;
          while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
          }
          is.close();
          os.close();
        } catch (Exception e) {
          // A failed copy closes its streams and leaves no partial target behind.
          try {
            if (is != null) is.close();
            if (os != null) os.close();
          } catch (IOException ignored) {
          }
          targetFile.delete();
          continue;
        }
      }
      callback.onNext(index++);
    }
    callback.onComplete();
  }

  private static void emitPictures(FlowableEmitter<FileItem> callback,
    FileItem item) {
    if (item.size > 0) {
      callback.onNext(item);
    }
  }

  private static void emitVideos(FlowableEmitter<FileItem> callback,
    FileItem item) {
    if (item.size > 0) {
      callback.onNext(item);
    }
  }

  private static void emitAudio(FlowableEmitter<FileItem> callback,
    FileItem item) {
    if (item.size > 0) {
      callback.onNext(item);
    }
  }

  private static void emitFiles(FlowableEmitter<FileItem> callback,
    FileItem item) {
    if (item.size > 0) {
      callback.onNext(item);
    }
  }

  /**
   * Free bytes on the external storage volume must be strictly larger than the summed item sizes.
   * Example: 1,000 free blocks of 4,096 bytes give 4,096,000 bytes, so items totalling exactly
   * that fail, while an empty set passes whenever any space is free.
   */
  private static boolean hasEnoughSpace(HashSet<FileItem> items) {
    long blockSize;
    long availableBlockCount;
    long availableSize;
    String sdCardPath = Environment.getExternalStorageDirectory().getPath();
    StatFs statFs = new StatFs(sdCardPath);
    blockSize = statFs.getBlockSize();
    availableBlockCount = statFs.getAvailableBlocks();
    availableSize = blockSize * availableBlockCount;
    long itemSize = 0L;
    for (FileItem itemInfo : items) {
      itemSize = itemSize + itemInfo.size;
    }
    return availableSize > itemSize;
  }

}
