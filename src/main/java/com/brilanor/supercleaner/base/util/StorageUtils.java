package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Absolute roots of the mounted storage volumes: the primary external storage, then each
     * other volume the app has a files folder on.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        for (File dir : context.getExternalFilesDirs(null)) {
            int index = dir == null ? -1 : dir.getAbsolutePath().indexOf("/Android/data/");
            if (index > 0 && !paths.contains(dir.getAbsolutePath().substring(0, index))) {
                paths.add(dir.getAbsolutePath().substring(0, index));
            }
        }
        return paths;
    }
}
