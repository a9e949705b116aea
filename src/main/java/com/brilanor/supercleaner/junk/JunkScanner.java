/*
 * Finds cleanable items (app caches, folders left by removed apps, stray apk files, per-app data,
 * image folders and memory held by running services), each exposed as a Flowable that scans on the
 * io scheduler. Paths and package names come from rule tables in an encrypted local database, so
 * every query encrypts its arguments with DataEncryption and decrypts each returned column. One
 * shared instance lazily splits installed packages into two lists through isUserRemovable, and
 * getInstance discards both lists on every fetch so the next scan reloads them. Rule paths
 * containing the asterisk pattern are expanded through CacheScanner.findCachePaths before
 * scanning.
 */
package com.brilanor.supercleaner.junk;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.schedulers.Schedulers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brilanor.advert.download.DownloadInfo;
import com.brilanor.advert.util.PrefsUtil;
import com.brilanor.security.DataEncryption;
import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.base.util.StorageUtils;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JunkScanner {

  /**
   * Packages kept out of userPackages even when they carry a system flag; see isUserRemovable.
   */
  private static ArrayList<String> whitelist = new ArrayList<>();

  static {
    whitelist.add("com.sec.android.app.sbrowser");
    whitelist.add("com.sec.android.app.shealth");
    whitelist.add("com.samsung.android.video");
    whitelist.add("com.android.providers.media");

    whitelist.add("com.huawei.appmarket");
    whitelist.add("com.huawei.android.thememanager");
    whitelist.add("com.android.soundrecorder");
    whitelist.add("com.android.gallery3d");
    whitelist.add("com.android.mediacenter");


    whitelist.add("com.miui.video");
    whitelist.add("com.miui.player");
    whitelist.add("com.xiaomi.market");
    whitelist.add("com.xiaomi.gamecenter");
    whitelist.add("com.android.thememanager");

    whitelist.add("com.vivo.browser");
    whitelist.add("com.android.bbksoundrecorder");
    whitelist.add("com.vivo.Tips");
    whitelist.add("com.chaozh.iReader");
    whitelist.add("com.android.bbkmusic");
    whitelist.add("com.bbk.appstore");
    whitelist.add("com.vivo.game");
    whitelist.add("com.bbk.theme");

    whitelist.add("com.oppo.usercenter");
    whitelist.add("com.coloros.soundrecorder");
    whitelist.add("com.oppo.music");
    whitelist.add("com.oppo.market");
    whitelist.add("com.nearme.gamecenter");
    whitelist.add("com.oppo.reader");
    whitelist.add("com.nearme.themespace");
  }

  /**
   * Only one pid is requested, so the result array has one entry. Example: a total PSS of 2,048 KB
   * becomes 2,097,152 bytes.
   */
  private long getPssBytes(int pid) {
    long pssKB = activityManager.getProcessMemoryInfo(new int[] {pid})[0].getTotalPss();
    // 前面是kb，因此乘以1024转化为B
    return pssKB * 1024L;
  }

  private PackageManager packageManager;
  private ActivityManager activityManager;
  private static JunkScanner instance;
  private List<String> userPackages;
  private List<String> systemPackages;

  /**
   * The encrypt call's result is discarded and any exception from it is only printed, so
   * construction succeeds either way.
   */
  private JunkScanner(Context context) {
    packageManager = context.getPackageManager();
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    try {
      DataEncryption.encrypt("test");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every call, not just the first, clears both package lists; a scan that already holds a list
   * reference keeps using that list.
   */
  public static JunkScanner getInstance() {
    if (instance == null) {
      instance = new JunkScanner(CleanApplication.getInstance());
    }
    // flush package lists when fetch instance
    instance.userPackages = null;
    instance.systemPackages = null;
    return instance;
  }

  /**
   * Returns true only for packages flagged system or updated-system that are not in the whitelist.
   * Example: a preinstalled package absent from the whitelist gives true, a whitelisted one false,
   * and an ordinary installed app without either flag false.
   */
  private boolean isUserRemovable(ApplicationInfo appInfo, String packageName) {
    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
        || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
      for (String whitePackage : whitelist) {
        if (TextUtils.equals(whitePackage, packageName)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * One pass over all installed packages fills both lists, so each package lands in exactly one of
   * them.
   */
  private void loadPackageLists() {
    userPackages = new ArrayList<>();
    systemPackages = new ArrayList<>();
    List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
    for (PackageInfo packageInfo : packageInfoList) {
      if (isUserRemovable(packageInfo.applicationInfo, packageInfo.packageName)) {
        userPackages.add(packageInfo.packageName);
      } else {
        systemPackages.add(packageInfo.packageName);
      }
    }
  }

  /**
   * Either getter loads both lists when its own is null; both are synchronized on the instance, so
   * concurrent scans on io threads cannot run the load over one another.
   */
  private synchronized List<String> getSystemPackages() {
    if (systemPackages == null) {
      loadPackageLists();
    }
    return systemPackages;
  }

  private synchronized List<String> getUserPackages() {
    if (userPackages == null) {
      loadPackageLists();
    }
    return userPackages;
  }

  /**
   * True for any installed package, since the two lists together hold all of them.
   */
  private boolean isKnownPackage(String packageName) {
    return getUserPackages().contains(packageName)
        || getSystemPackages().contains(packageName);
  }

  /**
   * Each shard takes a third of every image folder's entries on its own io thread, so the shards
   * may scan at once; the merged stream completes only after all three complete.
   */
  public Flowable<FileItem> observeWechatImages() {
    Flowable<FileItem> shard1 = Flowable.create(this::scanWechatShard1, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io());
    Flowable<FileItem> shard2 = Flowable.create(this::scanWechatShard2, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io());
    Flowable<FileItem> shard3 = Flowable.create(this::scanWechatShard3, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.io());
    return shard1.mergeWith(shard2).mergeWith(shard3);
  }

  private void scanWechatShard1(FlowableEmitter<FileItem> callback) {
    scanWechatImages(callback, 1, 3);
  }

  private void scanWechatShard2(FlowableEmitter<FileItem> callback) {
    scanWechatImages(callback, 2, 3);
  }

  private void scanWechatShard3(FlowableEmitter<FileItem> callback) {
    scanWechatImages(callback, 3, 3);
  }

  /**
   * Every expanded path is tried on each storage mount. Top-level files are emitted as level 1,
   * careful and unselected, and subfolders go through scanWechatFolder with the same marks.
   */
  private void scanWechatImages(FlowableEmitter<FileItem> callback, int part, int partTotal) {
    List<String> list = CacheScanner.findCachePaths("tencent/MicroMsg/********/image2",
        "com.tencent.mm");
    for (String imagePath : list) {
      if (callback.isCancelled()) {
        break;
      }
      for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
        File imageDir = new File(mountPath, imagePath);
        if (imageDir.exists()) {
          File[] entries = imageDir.listFiles();
          // The bounds use integer division and together cover each index once. Example: with 10
          // entries shard 1 takes indices 0 to 2, shard 2 takes 3 to 5 and shard 3 takes 6 to 9.
          int start = (part - 1) * entries.length / partTotal;
          int end = part * entries.length / partTotal;
          for (int i = start; i < end; i++) {
            if (callback.isCancelled()) {
              break;
            }
            if (entries[i].isDirectory()) {
              scanWechatFolder(entries[i], callback);
            } else {
              FileItem itemInfo = new FileItem(entries[i]);
              itemInfo.packageName = "com.tencent.mm";
              itemInfo.careful = true;
              itemInfo.selected = false;
              itemInfo.level = 1;
              callback.onNext(itemInfo);
            }
          }
        }
      }
    }
    callback.onComplete();
  }

  public Flowable<FileItem> observeAppData() {
    return Flowable.create(this::scanAppData, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  /**
   * For the first list, clean_type 1 paths are scanned with emitOwnedAsset and clean_type 0
   * path-and-type rules with emitPackageMedia; the second list repeats this with emitOwnedFile and
   * emitPackageFile. The database is opened once and closed after both passes.
   */
  private void scanAppData(FlowableEmitter<FileItem> callback) {
    SQLiteDatabase database = ActivityNavigator.openDatabase();
    List<String> userSystemNames = getUserPackages();
    for (String packageName : userSystemNames) {
      List<String> startDirs = queryApkPaths(database, packageName);
      for (String startDir : startDirs) {
        if (callback.isCancelled()) {
          break;
        }
        CacheScanner.scanCache(startDir,
            fileItem -> emitOwnedAsset(packageName, callback, fileItem));
      }
      List<Map<String, String>> list = queryFileMaps(database, packageName);
      for (Map<String, String> map : list) {
        if (callback.isCancelled()) {
          break;
        }
        // Integer.valueOf on a type that is not a number throws out of the scan, which
        // Flowable.create delivers to the subscriber as onError.
        CacheScanner.scanCacheWithType(map.get("path"),
            Integer.valueOf(map.get("type")),
            fileItem -> emitPackageMedia(packageName, callback, fileItem));
      }
    }
    List<String> systemNames = getSystemPackages();
    // Moves the fixed package to the end so its data is scanned last; this reorders the cached
    // list itself, not a copy, and leaves its membership unchanged.
    if (systemNames.remove("com.tencent.mm")) systemNames.add("com.tencent.mm");
    for (String packageName : systemNames) {
      List<String> startDirs = queryApkPaths(database, packageName);
      for (String startDir : startDirs) {
        if (callback.isCancelled()) {
          break;
        }
        CacheScanner.scanCache(startDir,
            fileItem -> emitOwnedFile(packageName, callback, fileItem));
      }
      List<Map<String, String>> list = queryFileMaps(database, packageName);
      for (Map<String, String> map : list) {
        if (callback.isCancelled()) {
          break;
        }
        CacheScanner.scanCacheWithType(map.get("path"),
            Integer.valueOf(map.get("type")),
            fileItem -> emitPackageFile(packageName, callback, fileItem));
      }
    }
    database.close();
    callback.onComplete();
  }

  /**
   * Drops zero-size items and tags the rest with the owning package; emitOwnedFile does the same.
   */
  private static void emitOwnedAsset(String packageName,
      FlowableEmitter<FileItem> callback, FileItem item) {
    if (item.size > 0) {
      item.packageName = packageName;
      callback.onNext(item);
    }
  }

  /**
   * Only a lowercase .jpg suffix sets level 1, and other files keep the level the scan gave them;
   * emitPackageFile applies the same rule.
   */
  private static void emitPackageMedia(String packageName,
      FlowableEmitter<FileItem> callback, FileItem item) {
    if (item.size > 0) {
      item.packageName = packageName;
      if (item.fileName.endsWith(".jpg")) {
        item.level = 1;
      }
      callback.onNext(item);
    }
  }

  private static void emitOwnedFile(String packageName,
      FlowableEmitter<FileItem> callback, FileItem item) {
    if (item.size > 0) {
      item.packageName = packageName;
      callback.onNext(item);
    }
  }

  private static void emitPackageFile(String packageName,
      FlowableEmitter<FileItem> callback, FileItem item) {
    if (item.size > 0) {
      item.packageName = packageName;
      if (item.fileName.endsWith(".jpg")) {
        item.level = 1;
      }
      callback.onNext(item);
    }
  }

  public Flowable<PackageItem> observeCaches() {
    return Flowable.create(this::scanCaches, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  /**
   * Emits one type 1 PackageItem per storage mount where a package's cache folder has a positive
   * size, with that folder as its only child.
   */
  private void scanCaches(FlowableEmitter<PackageItem> callback) {
    List<String> packageList = getUserPackages();
    for (String packageName : packageList) {
      if (callback.isCancelled()) {
        break;
      }
      for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
        File cacheDir = new File(mountPath, cacheDirOf(packageName));
        if (cacheDir.exists()) {
          FileItem fileItem = new FileItem(cacheDir);
          if (fileItem.size > 0) {
            PackageItem emitItem = new PackageItem(packageName, packageManager);
            emitItem.type = 1;
            emitItem.size = fileItem.size;
            emitItem.children.add(fileItem);
            callback.onNext(emitItem);
          }
        }
      }
    }

    // 缩略图缓存

    for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
      // The thumbnail cache on each mount is reported under the package name "android", in the
      // same type 1 shape.
      File thumbsDir = new File(mountPath, "DCIM/.thumbnails");
      if (thumbsDir.exists()) {
        FileItem fileItem = new FileItem(thumbsDir);
        if (fileItem.size > 0) {
          PackageItem emitItem = new PackageItem("android", packageManager);
          emitItem.type = 1;
          emitItem.size = fileItem.size;
          emitItem.children.add(fileItem);
          callback.onNext(emitItem);
        }
      }
    }

    callback.onComplete();
  }

  /**
   * The leading slash still nests under the mount, because File(parent, child) resolves the child
   * against the parent.
   */
  private String cacheDirOf(String packageName) {
    return "/Android/data/" + packageName + "/cache";
  }

  /**
   * Reads clean_type 0 rules into maps with "path" and "type" keys. A rule with the asterisk
   * pattern becomes one map per expanded path, all sharing its type. An exception on any row ends
   * the loop and returns the maps gathered so far.
   */
  private List<Map<String, String>> queryFileMaps(SQLiteDatabase database,
      String packageName) {
    List<Map<String, String>> list = new ArrayList<>();
    try {
      Cursor cursor;
      cursor = database.query("applist", new String[]{"file_path", "file_type"},
          "package_name=? and clean_type=?",
          new String[]{DataEncryption.encrypt(packageName),
              DataEncryption.encrypt(String.valueOf(0))
          }, null, null, null);
      while (cursor.moveToNext()) {
        String filePath = DataEncryption.decrypt(cursor.getString(0));
        String fileType = DataEncryption.decrypt(cursor.getString(1));
        if ("Tencent/MicroMsg/********/image2".equals(filePath)) {
          // 微信图片单独扫描
        } else if (filePath.contains("********")) {
          List<String> paths = CacheScanner.findCachePaths(filePath, packageName);
          for (String path : paths) {
            Map<String, String> map = new HashMap<>();
            map.put("path", path);
            map.put("type", fileType);
            list.add(map);
          }
        } else {
          Map<String, String> map = new HashMap<>();
          map.put("path", filePath);
          map.put("type", fileType);
          list.add(map);
        }
      }
      cursor.close();
    } catch (Exception e) {
      DebugLog.log("解密失败：---" + packageName);
    }
    return list;
  }

  private List<String> queryApkPaths(SQLiteDatabase database, String packageName) {
    List<String> list = new ArrayList<>();
    try {
      Cursor cursor;
      cursor = database.query("applist", new String[]{"file_path"},
          "package_name=? and clean_type=?",
          new String[]{DataEncryption.encrypt(packageName),
              DataEncryption.encrypt(String.valueOf(1))
          }, null, null, null);

      while (cursor.moveToNext()) {
        // Unlike queryFileMaps, a row that fails to decrypt is logged and skipped while later rows
        // are still read.
        try {
          String decryptStr = DataEncryption.decrypt(cursor.getString(0));
          if (decryptStr.contains("********")) {
            List<String> paths = CacheScanner.findCachePaths(decryptStr, packageName);
            list.addAll(paths);
          } else {
            list.add(decryptStr);
          }
        } catch (Exception e) {
          DebugLog.log("解密失败：" + packageName + "---" + cursor.getString(0));
        }
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Appended after the query, even when it failed, so every package gets its cache-folder apk
    // rule and the list is never empty.
    list.add(cacheDirOf(packageName) + "/##.apk");
    return list;
  }

  public Flowable<PackageItem> observeUninstalled() {
    return Flowable.create(this::scanUninstalled, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  /**
   * Each uninstall_list row names a package, a leftover path and two labels. Rows for packages
   * still installed are skipped; every mount where the decrypted path exists yields a type 2 item,
   * so one package can appear once per mount.
   */
  private void scanUninstalled(FlowableEmitter<PackageItem> callback) {
    SQLiteDatabase database = ActivityNavigator.openDatabase();
    Cursor cursor;
    cursor = database
        .rawQuery("SELECT package_name,file_path,name_zh,name_en FROM uninstall_list", null);
    String languageCode = Locale.getDefault().getLanguage();
    while (cursor.moveToNext()) {
      if (callback.isCancelled()) {
        break;
      }
      // The try wraps one row, so a row that fails to decrypt is logged and the scan moves on to
      // the next.
      try {
        String pkgName = DataEncryption.decrypt(cursor.getString(0));
        if (isKnownPackage(pkgName)) {
          continue;
        }
        for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
          File uninstallDir = new File(mountPath, DataEncryption.decrypt(cursor.getString(1)));
          if (uninstallDir.exists()) {
            FileItem fileItem = new FileItem(uninstallDir);
            PackageItem emitItem = new PackageItem(pkgName, packageManager);
            emitItem.type = 2;
            emitItem.size = fileItem.size;
            emitItem.children.add(fileItem);
            String label =
                "zh".equals(languageCode) ? cursor.getString(2) : cursor.getString(3);
            emitItem.label = DataEncryption.decrypt(label);
            callback.onNext(emitItem);
          }
        }
      } catch (Exception e) {
        DebugLog.log("解密失败：---" + cursor.getString(0));
      }
    }
    cursor.close();
    database.close();
    callback.onComplete();
  }

  public Flowable<PackageItem> observeRunningServices() {
    return Flowable.create(this::scanRunningServices, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  private void scanRunningServices(FlowableEmitter<PackageItem> callback) {
    // Get running services
    List<ActivityManager.RunningServiceInfo> serviceInfos =
        activityManager.getRunningServices(Integer.MAX_VALUE);
    List<String> scanned = new ArrayList<>();
    for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
      if (callback.isCancelled()) {
        break;
      }
      int pid = serviceInfo.pid;
      String name = stripProcessSuffix(serviceInfo.process);
      // Services of system users, uid below 10000, and this app's own process are skipped. Names are
      // compared after stripping the ":" suffix, so several processes of one package count once,
      // with the PSS of the first pid seen.
      if (serviceInfo.uid < 10000 || pid == android.os.Process.myPid() || scanned.contains(name)) {
        continue;
      }
      scanned.add(name);
      // The stripped process name serves as the package name, and the type 4 item is emitted only
      // when its PSS is positive.
      PackageItem emitItem = new PackageItem(name, packageManager);
      emitItem.type = 4;
      emitItem.size = getPssBytes(pid);
      if (emitItem.size > 0) {
        callback.onNext(emitItem);
      }
    }
    callback.onComplete();
  }

  /**
   * Keeps the part before the first colon. Example: "pkg.name:remote" becomes "pkg.name"; a name
   * without a colon comes back unchanged.
   */
  private String stripProcessSuffix(String processName) {
    if (processName.contains(":")) {
      String[] parts = processName.split(":");
      processName = parts[0];
    }
    return processName;
  }

  public Flowable<PackageItem> observeApks() {
    return Flowable.create(this::scanApks, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());
  }

  /**
   * Walks the top two levels of each mount for apk files under a 10-second limit, then scans paths
   * from the useless_apk table, suppressing the apk whose name is saved under ad_apk_name in the
   * download folder.
   */
  private void scanApks(FlowableEmitter<PackageItem> callback) {
    // Set once before any mount is walked, so the 10-second limit covers all mounts together and a
    // slow first mount can leave later mounts unwalked.
    scanStartTime = System.currentTimeMillis();
    for (String mountPath : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
      scanApkFolder(new File(mountPath), 0, callback);
    }
    SQLiteDatabase database = ActivityNavigator.openDatabase();
    Cursor cursor = database.rawQuery("SELECT file_path FROM useless_apk", null);
    final String adName = PrefsUtil.getString("ad_apk_name");
    String downloadPath = "";
    if (!TextUtils.isEmpty(adName)) {
      downloadPath = new File(DownloadInfo.getDownloadDir(), adName).getAbsolutePath();
    }
    // The lambdas below need an effectively final variable, and downloadPath may be reassigned
    // above, hence the copy.
    final String excludedPath = downloadPath;
    while (cursor.moveToNext()) {
      if (callback.isCancelled()) {
        break;
      }
      try {
        String decryptStr = DataEncryption.decrypt(cursor.getString(0));
        if (decryptStr.contains("********")) {
          List<String> list = CacheScanner.findCachePaths(decryptStr, "getStartDir");
          // 依次展开扫描
          if (list != null && list.size() > 0) {
            for (String path : list) {
              CacheScanner.scanCache(path,
                  (FileItem file) -> emitPackageItem(excludedPath, callback, file));
            }
          }
        } else {
          CacheScanner.scanCache(decryptStr,
              (FileItem file) -> emitExternalItem(excludedPath, callback, file));
        }
      } catch (Exception e) {
        DebugLog.log("解密失败：---" + cursor.getString(0));
      }
    }
    cursor.close();
    database.close();
    callback.onComplete();
  }

  private long scanStartTime;

  /**
   * depth counts levels below the mount: the mount root runs at 1 and its direct subfolders at 2,
   * where directories are no longer entered. Example: a.apk in the root and Download/b.apk are
   * found, Download/x/c.apk is not. A timeout return ends this level, and each caller ends at its
   * own next check.
   */
  private void scanApkFolder(File file, int depth, FlowableEmitter<PackageItem> callback) {
    File[] files = file.listFiles();
    if (files == null) {
      return;
    }
    ++depth;
    for (File f : files) {
      // 限时10秒
      if (System.currentTimeMillis() - scanStartTime > 10000) {
        return;
      }
      if (f.isDirectory() && depth < 2) {
        scanApkFolder(f, depth, callback);
      } else if (f.getName().endsWith(".apk")) {
        FileItem fileItem = new FileItem(f);
        fileItem.careful = false;
        fileItem.selected = true;
        PackageItem item = new PackageItem(fileItem, packageManager);
        // flagged is true when the apk's package is installed on the device.
        item.flagged = isKnownPackage(item.packageName);
        callback.onNext(item);
      }
    }
  }

  /**
   * Emits every file in the tree except .nomedia, with the same marks as the top-level image
   * files.
   */
  private void scanWechatFolder(File file, FlowableEmitter<FileItem> callback) {
    File[] files = file.listFiles();
    if (files == null || files.length <= 0) {
      return;
    }
    for (File subFile : files) {
      if (subFile.isDirectory()) {
        scanWechatFolder(subFile, callback);
      } else if (!subFile.getName().equals(".nomedia")) {
        FileItem fileItem = new FileItem(subFile);
        fileItem.packageName = "com.tencent.mm";
        fileItem.careful = true;
        fileItem.selected = false;
        fileItem.level = 1;
        callback.onNext(fileItem);
      }
    }

  }

  /**
   * 提交找到的apk，路径与广告apk一致的则抑制
   *
   * @param downloadPath 广告apk的绝对路径
   * @param callback 回调函数
   * @param file 找到的文件
   */
  private void emitExternalItem(String downloadPath, FlowableEmitter<PackageItem> callback,
      FileItem file) {
    // The comparison ignores case, so a path that differs from the saved one only in letter case
    // is still suppressed.
    if (file.size > 0 && !file.path.toLowerCase().equals(downloadPath.toLowerCase())) {
      PackageItem emitItem = new PackageItem(file, packageManager);
      emitItem.flagged = isKnownPackage(emitItem.packageName);
      callback.onNext(emitItem);
    }
  }

  /**
   * 提交展开路径中找到的apk，路径与广告apk一致的则抑制
   *
   * @param downloadPath 广告apk的绝对路径
   * @param callback 回调函数
   * @param file 找到的文件
   */
  private void emitPackageItem(String downloadPath, FlowableEmitter<PackageItem> callback,
      FileItem file) {
    // Same size filter, path check and flag as emitExternalItem.
    if (file.size > 0 && !file.path.toLowerCase().equals(downloadPath.toLowerCase())) {
      PackageItem emitItem = new PackageItem(file, packageManager);
      emitItem.flagged = isKnownPackage(emitItem.packageName);
      callback.onNext(emitItem);
    }
  }
}
