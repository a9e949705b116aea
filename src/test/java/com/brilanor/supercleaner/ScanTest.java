/*
 * Robolectric tests that drive the junk, cache-rule, media, deletion and export code against files
 * written on the emulated external storage, packages installed through the shadow package manager,
 * and rule rows inserted into the database that ActivityNavigator.openDatabase opens. The scanners
 * answer with Rx streams, which the tests collect with toList().blockingGet() so that each
 * assertion runs only after a scan has finished. Media results are read back from the CleanResult
 * singleton after a synchronous scan.
 */
package com.brilanor.supercleaner;

import static com.brilanor.supercleaner.TestPhone.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.brilanor.security.DataEncryption;
import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.data.task.MediaExporter;
import com.brilanor.supercleaner.junk.CacheScanner;
import com.brilanor.supercleaner.junk.JunkScanner;
import com.brilanor.supercleaner.media.MediaScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Runs before each test: started() grants both storage permissions and READ_PHONE_STATE, sets
     * AppStateManager's state to 1 and mounts the external storage, so the scanners find readable
     * storage.
     */
    @Before
    public void setUp() {
        started();
    }

    /**
     * Arguments alternate column name and value, for example ("package_name", "com.example.gone",
     * "file_path", "gonefolder") fills two columns. Each value is stored as DataEncryption.encrypt
     * gives it, not as plain text. An odd argument count fails on index i + 1. The database is
     * closed after every single insert.
     */
    private static void rule(String table, String... columnsAndValues) {
        SQLiteDatabase database = ActivityNavigator.openDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], DataEncryption.encrypt(columnsAndValues[i + 1]));
        }
        database.insert(table, null, values);
        database.close();
    }

    /**
     * Maps items to their path strings so a result list compares by value and order with
     * assertEquals.
     */
    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void findsCachesLeftoversAndApksWithTheirSizes() {
        install("com.example.cached", true);
        file("Android/data/com.example.cached/cache/a.tmp", 3000);
        rule("uninstall_list", "package_name", "com.example.gone", "file_path", "gonefolder",
                "name_zh", "已卸载", "name_en", "Gone app");
        file("gonefolder/data.bin", 4000);
        file("Download/old.apk", 5000);

        // Only the installed package with a file under its Android/data cache folder is listed,
        // with the cache file's 3000 bytes as its size.
        List<PackageItem> caches = JunkScanner.getInstance().observeCaches().toList().blockingGet();
        assertEquals(1, caches.size());
        assertEquals("com.example.cached", caches.get(0).packageName);
        assertEquals(3000, caches.get(0).size);

        List<PackageItem> leftovers = JunkScanner.getInstance().observeUninstalled().toList().blockingGet();
        assertEquals(1, leftovers.size());
        // The label is expected from name_en, not name_zh, and the size from the 4000-byte file in
        // the rule's folder.
        assertEquals("Gone app", leftovers.get(0).label);
        assertEquals(4000, leftovers.get(0).size);

        List<PackageItem> apks = JunkScanner.getInstance().observeApks().toList().blockingGet();
        assertEquals(1, apks.size());
        assertEquals(5000, apks.get(0).size);
        // The APK item is expected to carry type 3 and the 5000 bytes of Download/old.apk.
        assertEquals(3, apks.get(0).type);
    }

    @Test
    public void leftoversOfAnInstalledPackageAreNotListed() {
        install("com.example.kept", false);
        rule("uninstall_list", "package_name", "com.example.kept", "file_path", "kept",
                "name_zh", "留", "name_en", "Kept");
        file("kept/data.bin", 100);
        // The rule row and its 100-byte folder exist, yet no leftover is expected because the
        // package is still installed.
        assertTrue(JunkScanner.getInstance().observeUninstalled().toList().blockingGet().isEmpty());
    }

    @Test
    public void appDataRulesGiveCarefulTypedFilesAndPlainCacheFiles() {
        install("com.example.notes", false);
        rule("applist", "package_name", "com.example.notes", "file_path", "notes/pics/*.jpg",
                "file_type", "3", "clean_type", "0");
        file("notes/pics/a.jpg", 10);
        file("notes/pics/b.txt", 10);
        file("Android/data/com.example.notes/cache/tmp/x.bin", 20);
        // This APK under the cache folder is not expected among the two results, unlike x.bin
        // beside it.
        file("Android/data/com.example.notes/cache/keep.apk", 20);

        List<FileItem> files = JunkScanner.getInstance().observeAppData().toList().blockingGet();
        assertEquals(2, files.size());
        // The order of the two items is not asserted, so they are told apart by the careful flag.
        FileItem careful = files.get(0).careful ? files.get(0) : files.get(1);
        FileItem plain = careful == files.get(0) ? files.get(1) : files.get(0);
        assertTrue(careful.path.endsWith("notes/pics/a.jpg"));
        assertEquals(1, careful.level);
        assertFalse(careful.selected);
        assertTrue(plain.path.endsWith("cache/tmp/x.bin"));
        assertTrue(plain.selected);
    }

    @Test
    public void rulePathsExpandAsTheGrammarSays() {
        file("logs/a.log", 1);
        file("logs/b.txt", 1);
        file("logs/sub/c.log", 1);
        List<FileItem> matching = new ArrayList<>();
        // "*.log" gives only a.log: b.txt fails the suffix and sub/c.log lies one level deeper.
        CacheScanner.scanCache("logs/*.log", matching::add);
        assertEquals(Arrays.asList(storage("logs/a.log").getAbsolutePath()), paths(matching));
        List<FileItem> other = new ArrayList<>();
        // "#.log" gives the file in logs that does not end in .log; neither the sub folder nor its
        // c.log is returned.
        CacheScanner.scanCache("logs/#.log", other::add);
        assertEquals(Arrays.asList(storage("logs/b.txt").getAbsolutePath()), paths(other));
        List<FileItem> deep = new ArrayList<>();
        // "**.log" also descends into sub, so a.log and sub/c.log make two.
        CacheScanner.scanCache("logs/**.log", deep::add);
        assertEquals(2, deep.size());

        String id = "0123456789abcdef0123456789abcdef";
        storage("tencent/MicroMsg/" + id).mkdirs();
        storage("tencent/MicroMsg/short").mkdirs();
        // The eight-star segment matches the existing 32-character folder but not "short", and the
        // answer is a path relative to the storage root.
        assertEquals(Arrays.asList("tencent/MicroMsg/" + id + "/image2"),
                CacheScanner.findCachePaths("tencent/MicroMsg/********/image2", "com.tencent.mm"));
        storage("backup2019").mkdirs();
        storage("backup").mkdirs();
        // Here the eight stars also match the bare "backup", which adds nothing; comparing as sets
        // ignores the order of the two paths.
        assertEquals(new java.util.HashSet<>(Arrays.asList("backup2019/x.apk", "backup/x.apk")),
                new java.util.HashSet<>(CacheScanner.findCachePaths("backup********/x.apk", "getStartDir")));
        // A pattern whose start folder is missing gives an empty list.
        assertTrue(CacheScanner.findCachePaths("nothing/********", "com.unknown").isEmpty());
    }

    @Test
    public void mediaFilesLandInTheirLists() {
        file("DCIM/Screenshots/s.png", 1);
        file("DCIM/Camera/c.jpg", 2);
        file("Pictures/p.png", 3);
        file("Music/m.mp3", 4);
        file("Movies/v.mp4", 5);
        file("Music/notes.txt", 6);
        MediaScanner.scanMediaFolders();
        CleanResult result = CleanResult.getInstance();
        assertEquals(1, result.screenshots.get(0).size);
        assertEquals(2, result.cameraPictures.get(0).size);
        assertEquals(3, result.otherPictures.get(0).size);
        assertEquals(4, result.audioFiles.get(0).size);
        assertEquals(5, result.videoFiles.get(0).size);
        // notes.txt in Music is left out, so the total is 1+2+3+4+5 = 15, not 21.
        assertEquals(15, result.mediaSize);
    }

    @Test
    public void removingTheSelectionDeletesExactlyTheSelectedFiles() {
        File picked = file("pics/a.jpg", 10);
        File kept = file("pics/b.jpg", 20);
        FileItem first = new FileItem(picked);
        first.packageName = "com.example.gallery";
        AppGroupItem group = new AppGroupItem(first);
        group.children.add(new FileItem(kept));
        // Child 0 is the item built from picked, which gives the group; only it is selected.
        group.children.get(0).selected = true;
        // removeSelected deletes the selected file from disk and drops it from children, leaving
        // only kept.
        assertFalse(group.removeSelected());
        assertFalse(picked.exists());
        assertTrue(kept.exists());
        assertEquals(1, group.children.size());
    }

    @Test
    public void exportCopiesIntoKindFoldersRenamingOnAClash() {
        String root = Environment.getExternalStorageDirectory().getPath();
        // Registers stats for the storage root so the exporter's free-space check passes for 200
        // bytes.
        ShadowStatFs.registerStats(root, 1000, 1000, 1000);
        FileItem picture = new FileItem(file("DCIM/a.jpg", 100));
        // Level 1 sends the picture into the picture folder; level 13 below sends the video into
        // video.
        picture.level = 1;
        FileItem video = new FileItem(file("Movies/b.mp4", 100));
        video.level = 13;
        // A 1-byte a.jpg already in the target makes the copy land as a_1.jpg, leaving the old
        // file as it was.
        file("easycleaner_export/picture/a.jpg", 1);
        List<Integer> progress = MediaExporter.observeExport(new HashSet<>(Arrays.asList(picture, video)))
                .toList().blockingGet();
        // One progress value per copied file: 1 after the first copy, 2 after the second.
        assertEquals(Arrays.asList(1, 2), progress);
        assertEquals(100, storage("easycleaner_export/picture/a_1.jpg").length());
        assertEquals(1, storage("easycleaner_export/picture/a.jpg").length());
        assertEquals(100, storage("easycleaner_export/video/b.mp4").length());
    }

    @Test
    public void exportFailsWithTooLittleSpace() {
        // Zero free and zero available blocks leave no room for the 100-byte picture.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 10, 0, 0);
        FileItem picture = new FileItem(file("DCIM/a.jpg", 100));
        picture.level = 1;
        Throwable error = MediaExporter.observeExport(new HashSet<>(Arrays.asList(picture)))
                .ignoreElements().blockingGet();
        assertNotNull(error);
        assertFalse(storage("easycleaner_export/picture/a.jpg").exists());
    }
}
