/*
 * Finds files under each storage volume that match relative path rules and reports each one to a
 * ScanCallback. It also builds concrete paths by filling the "********" placeholder with names
 * found on disk. scanCache and scanCacheWithType pick a scanning mode from a marker in the path's
 * last segment; the typed variant marks items careful, and so unselected, and stamps a level on
 * each. findCachePaths picks a name lister by package name or exact path, collects the matching
 * directory entries across volumes and substitutes each into the path. All work runs synchronously
 * on the calling thread through java.io.File, and callbacks fire inline.
 */
package com.brilanor.supercleaner.junk;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.StorageUtils;
import com.brilanor.supercleaner.clean.entity.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CacheScanner {
    /**
     * Returns the total byte length of a file, or of every file under a directory, recursing into
     * subdirectories. A null or missing path counts as 0, and so does an empty directory or one
     * whose listFiles() returns null. Example: a directory with files of 10 and 20 bytes and a
     * subdirectory holding a 5-byte file gives 35.
     */
    public static long computeSize(File file) {
        long length = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        length += computeSize(child);
                    }
                }
            } else {
                // Only regular files add bytes; a directory's own entry size is never counted.
                length = file.length();
            }
        }
        return length;
    }

    /**
     * Collects names made of exactly 16 digits directly under this directory on every volume.
     * findCachePaths uses them for one exact path.
     */
    private static List<String> listTempImageIds() {
        return listMatchingNames("tencent/WeixinWork/tempimagecache", "[0-9]{16}");
    }

    /**
     * Takes the text before the first "********" in path as a prefix. For every top-level entry of
     * each volume whose name starts with that prefix, it returns the rest of the name.
     */
    private static List<String> listIdsAfterPrefix(String path) {
        // The regex matches eight literal asterisks. If path has no placeholder, split[0] is the
        // whole path. If path starts with the placeholder, split[0] is empty, so every top-level
        // name is returned whole.
        String[] split = path.split("\\*\\*\\*\\*\\*\\*\\*\\*");
        List<String> ids = new ArrayList<>();
        for (String root : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            // The empty child keeps this at the volume root itself, so only top-level names are
            // checked. A name "abc123" with prefix "abc" yields "123", and "abc" itself yields "".
            File file = new File(root, "");
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        String name = child.getName();
                        if (name.startsWith(split[0])) {
                            ids.add(name.substring(split[0].length()));
                        }
                    }
                }
            }
        }
        return ids;
    }

    // Expands the "********" placeholder in the path with the ids found for the given package.
    public static List<String> findCachePaths(String path, String packageName) {
        List<String> list = null;
        List<String> paths = new ArrayList<>();
        // packageName must not be null, since equals is called on it. The checks are separate ifs
        // rather than else-ifs, so a later match replaces an earlier list, and the two exact-path
        // checks at the end win over any package choice.
        if (packageName.equals("com.tencent.mm")) {
            list = listWeChatIds();
        }
        if (packageName.equals("com.camerasideas.instashot")) {
            list = listInshotStickerIds();
        }
        if (packageName.equals("com.tencent.mobileqq")) {
            list = listQqIds();
        }
        if (packageName.equals("com.sankuai.meituan")) {
            list = listMeituanIds();
        }
        if (packageName.equals("com.tencent.news")) {
            list = listTencentNewsIds();
        }
        if (packageName.equals("com.kugou.android")) {
            list = listKugouIds();
        }
        if (packageName.equals("com.taobao.taobao")) {
            list = listTaobaoIds();
        }
        if (packageName.equals("com.qiyi.video")) {
            list = listQiyiIds();
        }
        if (packageName.equals("com.eg.android.AlipayGphone")) {
            list = listAlipayIds();
        }
        if (packageName.equals("com.mico")) {
            list = listMicoIds();
        }
        if (packageName.equals("com.parallel.space.lite")) {
            list = listParallelIds();
        }
        if (packageName.equals("com.immomo.momo")) {
            list = listMomoIds();
        }
        if (packageName.equals("getStartDir")) {
            list = listIdsAfterPrefix(path);
        }
        if (packageName.equals("ctrip.android.view")) {
            list = listCtripIds();
        }
        if (packageName.equals("com.changba")) {
            list = listChangbaIds();
        }
        if (packageName.equals("im.xingzhe")) {
            list = listXingzheIds();
        }
        if (packageName.equals("com.shineyie.aijianji")) {
            list = listShineyieIds();
        }
        if (packageName.equals("com.moji.mjweather")) {
            list = listMojiSkinIds();
        }
        // This is exact string equality, so the path must match character for character,
        // placeholder included.
        if (path.equals("tencent/WeixinWork/voicemsg/********")) {
            list = listVoiceMsgIds();
        }
        if (path.equals("tencent/WeixinWork/tempimagecache/********/video_thumb")) {
            list = listTempImageIds();
        }
        // An unrecognised package and path, or no matching names on disk, gives an empty list,
        // never null.
        if (list == null || list.size() <= 0) {
            return paths;
        }
        for (String id : list) {
            paths.add(path.replace("********", id));
        }
        return paths;
    }

    /**
     * Stamps type into item.level and then forwards the item unchanged.
     */
    private static void emitWithType(int type, ScanCallback callback, FileItem item) {
        item.level = type;
        callback.created(item);
    }

    /**
     * Walks the directory depth-first and emits every file except those named ".nomedia".
     * Directories are descended into but never emitted. A careful item starts unselected and any
     * other starts selected, and an unreadable directory yields nothing.
     */
    private static void scanFiles(File directory, ScanCallback callback, boolean careful) {
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFiles(file, callback, careful);
                } else if (!file.getName().equals(".nomedia")) {
                    FileItem item = new FileItem(file);
                    item.careful = careful;
                    item.selected = !careful;
                    callback.created(item);
                }
            }
        }
    }

    /**
     * Works like scanFiles but filters on the end of the absolute path: includeMatching true keeps
     * files ending in suffix, and false keeps all the others. Example: with suffix ".log" and
     * false, "a.txt" is kept and "b.log" dropped. ".nomedia" gets no special treatment here.
     */
    private static void scanFilesBySuffix(File directory, String suffix, boolean includeMatching, boolean careful, ScanCallback callback) {
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanFilesBySuffix(file, suffix, includeMatching, careful, callback);
                } else if (includeMatching == file.getAbsolutePath().endsWith(suffix)) {
                    FileItem item = new FileItem(file);
                    item.careful = careful;
                    item.selected = !careful;
                    callback.created(item);
                }
            }
        }
    }

    /**
     * Uses the same dispatch as scanCache, but every item is marked careful, and so unselected,
     * and gets its level set to type before it reaches callback.
     */
    public static void scanCacheWithType(String path, int type, ScanCallback callback) {
        if (path.contains("/*.")) {
            scanMatchingFiles(path, true, item -> emitSuffixWithType(type, callback, item));
        } else if (path.contains("/#.")) {
            scanNonMatchingFiles(path, true, item -> emitExcludedWithType(type, callback, item));
        } else if (path.contains("/**.")) {
            scanRecursive(path, true, true, item -> emitRecursiveSuffixWithType(type, callback, item));
        } else if (path.contains("/##.")) {
            scanRecursive(path, false, true, item -> emitRecursiveExcludedWithType(type, callback, item));
        } else {
            scanPath(path, true, item -> emitWithType(type, callback, item));
        }
    }

    // "/*." keeps files with the suffix, "/#." files without it; "/**." and "/##." do the same recursively.
    public static void scanCache(String path, ScanCallback callback) {
        if (path.contains("/*.")) {
            scanMatchingFiles(path, false, callback);
        } else if (path.contains("/#.")) {
            scanNonMatchingFiles(path, false, callback);
        } else if (path.contains("/**.")) {
            scanRecursive(path, true, false, callback);
        } else if (path.contains("/##.")) {
            scanRecursive(path, false, false, callback);
        } else {
            // A path without a marker is scanned whole. If it names a directory, all files below
            // it are emitted and selected.
            scanPath(path, false, callback);
        }
    }

    /**
     * Looks only in the parent of the last segment, one level deep. Example: for "cache/#.tmp" the
     * suffix is ".tmp", and every file directly in cache that does not end in ".tmp" is emitted;
     * subdirectories are ignored.
     */
    private static void scanNonMatchingFiles(String relativePath, boolean careful, ScanCallback callback) {
        for (String volumeRoot : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File file = new File(volumeRoot, relativePath);
            File parent = file.getParentFile();
            // substring(1) drops the one-character marker, so the marker must start the last path
            // segment.
            String suffix = file.getName().substring(1);
            if (parent.exists() && parent.isDirectory()) {
                File[] files = parent.listFiles();
                if (files != null && files.length > 0) {
                    for (File subFile : files) {
                        if (!subFile.isDirectory() && !subFile.getAbsolutePath().endsWith(suffix)) {
                            FileItem item = new FileItem(subFile);
                            item.careful = careful;
                            item.selected = !careful;
                            callback.created(item);
                        }
                    }
                }
            }
        }
    }

    private static void scanRecursive(String relativePath, boolean includeMatching, boolean careful, ScanCallback callback) {
        for (String volumeRoot : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File file = new File(volumeRoot, relativePath);
            File parent = file.getParentFile();
            String suffix = file.getName().substring(2);
            if (parent.exists() && parent.isDirectory()) {
                scanFilesBySuffix(parent, suffix, includeMatching, careful, callback);
            }
        }
    }

    private static List<String> listVoiceMsgIds() {
        return listMatchingNames("tencent/WeixinWork/voicemsg", "[0-9]{16}");
    }

    /**
     * Returns every entry name, files and directories alike, directly under firstDir on each
     * volume, with no filtering. A name present on two volumes appears twice.
     */
    private static List<String> listDirNames(String firstDir) {
        List<String> names = new ArrayList<>();
        for (String root : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File file = new File(root, firstDir);
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        names.add(child.getName());
                    }
                }
            }
        }
        return names;
    }

    /**
     * Returns the entry names directly under relativePath on each volume whose whole name matches
     * the regex. Because matches() needs the full name, "[0-9]" accepts only one-digit names and
     * "(skin)" only "skin". Volume order is kept, and duplicates across volumes stay.
     */
    private static List<String> listMatchingNames(String relativePath, String pattern) {
        List<String> names = new ArrayList<>();
        for (String volumeRoot : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File directory = new File(volumeRoot, relativePath);
            Pattern regexPattern = Pattern.compile(pattern);
            if (directory.exists() && directory.isDirectory()) {
                File[] listFiles = directory.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File file : listFiles) {
                        if (regexPattern.matcher(file.getName()).matches()) {
                            names.add(file.getName());
                        }
                    }
                }
            }
        }
        return names;
    }

    private static void emitRecursiveExcludedWithType(int type, ScanCallback callback, FileItem item) {
        item.level = type;
        callback.created(item);
    }

    private static void scanMatchingFiles(String relativePath, boolean careful, ScanCallback callback) {
        for (String volumeRoot : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File file = new File(volumeRoot, relativePath);
            File parent = file.getParentFile();
            String suffix = file.getName().substring(1);
            if (parent.exists() && parent.isDirectory()) {
                File[] children = parent.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        if (!child.isDirectory() && child.getAbsolutePath().endsWith(suffix)) {
                            FileItem item = new FileItem(child);
                            item.careful = careful;
                            item.selected = !careful;
                            callback.created(item);
                        }
                    }
                }
            }
        }
    }

    private static List<String> listMojiSkinIds() {
        return listMatchingNames("moji/resource", "(skin)");
    }

    private static void emitRecursiveSuffixWithType(int type, ScanCallback callback, FileItem item) {
        item.level = type;
        callback.created(item);
    }

    /**
     * If relativePath names a plain file, listFiles() on it returns null, so nothing is emitted.
     * Only directories yield items.
     */
    private static void scanPath(String relativePath, boolean careful, ScanCallback callback) {
        for (String volumeRoot : StorageUtils.getStoragePaths(CleanApplication.getInstance())) {
            File file = new File(volumeRoot, relativePath);
            if (file.exists()) {
                scanFiles(file, callback, careful);
            }
        }
    }

    private static List<String> listShineyieIds() {
        return listMatchingNames("Android/data/com.shineyie.aijianji/files", "[A-Za-z0-9]{32}");
    }

    private static void emitExcludedWithType(int type, ScanCallback callback, FileItem item) {
        item.level = type;
        callback.created(item);
    }

    private static List<String> listXingzheIds() {
        return listMatchingNames("Android/data/im.xingzhe/imxingzhe#imxingzhe", "[0-9]{7}");
    }

    private static void emitSuffixWithType(int type, ScanCallback callback, FileItem item) {
        item.level = type;
        callback.created(item);
    }

    private static List<String> listChangbaIds() {
        return listMatchingNames(".ktv/emotion", "[A-Za-z0-9]{32}");
    }

    /**
     * Accepts names made of "pickertemp" followed by 13 digits, and the whole name, prefix
     * included, becomes the id.
     */
    private static List<String> listCtripIds() {
        return listMatchingNames("Ctrip/", "(pickertemp)[0-9]{13}");
    }

    private static List<String> listWeChatIds() {
        return listMatchingNames("tencent/MicroMsg/", "[A-Za-z0-9]{32}");
    }

    private static List<String> listInshotStickerIds() {
        return listDirNames("inshot/.sticker/");
    }

    /**
     * Concatenates three listings: names of five or more digits not starting with 0 from two
     * directories, then 32-character names of uppercase letters and digits from a third.
     */
    private static List<String> listQqIds() {
        List<String> ids = new ArrayList<>();
        ids.addAll(listMatchingNames("tencent/QQ_Images/QQEditPic/", "[1-9][0-9]{4,}"));
        ids.addAll(listMatchingNames("tencent/MobileQQ/", "[1-9][0-9]{4,}"));
        ids.addAll(listMatchingNames("tencent/MobileQQ/shortvideo/", "^[0-9A-Z]{32}$"));
        return ids;
    }

    private static List<String> listMeituanIds() {
        return listMatchingNames("Android/data/com.sankuai.meituan/files/ADStyles/", "[0-9]{2}");
    }

    private static List<String> listTencentNewsIds() {
        return listMatchingNames("Android/data/com.tencent.news/files/data/", "[0-9]{4}");
    }

    private static List<String> listKugouIds() {
        return listMatchingNames("kugou/.fssingerres/", "[0-9]{4}");
    }

    private static List<String> listTaobaoIds() {
        return listMatchingNames("Android/data/com.taobao.taobao/files/Download/", "[0-9]{9}");
    }

    /**
     * Because matches() needs the full name, only single-digit names qualify.
     */
    private static List<String> listQiyiIds() {
        return listMatchingNames("QYReader/books/", "[0-9]");
    }

    private static List<String> listAlipayIds() {
        return listMatchingNames("alipay/multimedia/", "[A-Za-z0-9]{32}");
    }

    /**
     * Accepts names of exactly 18 digits.
     */
    private static List<String> listMicoIds() {
        return listMatchingNames("mico/", "[0-9]{18}");
    }

    /**
     * Every entry under this directory is returned, with no pattern applied.
     */
    private static List<String> listParallelIds() {
        return listDirNames("Android/data/com.parallel.space.lite/parallel_lite/0/");
    }

    private static List<String> listMomoIds() {
        return listMatchingNames("immomo/users/", "[0-9]{9}");
    }

    /**
     * Receives each FileItem as soon as it is found, on the scanning thread, before the scan moves
     * on.
     */
    public interface ScanCallback {
        void created(FileItem fileItem);
    }
}
