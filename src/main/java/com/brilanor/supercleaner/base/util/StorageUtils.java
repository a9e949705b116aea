package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * Absolute roots of the mounted storage volumes: the primary external storage when it is
     * mounted, then each other volume the app has a files folder on.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // The first files folder is on the primary storage; each further one is on another volume.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            int index = dirs[i] == null ? -1 : dirs[i].getAbsolutePath().indexOf("/Android/data/");
            if (index > 0) {
                paths.add(dirs[i].getAbsolutePath().substring(0, index));
            }
        }
        return paths;
    }
}
