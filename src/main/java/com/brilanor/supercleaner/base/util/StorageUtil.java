package com.brilanor.supercleaner.base.util;

import android.os.Environment;

public class StorageUtil {

    /**
     * The size of the primary external storage, formatted.
     */
    public static String getTotalStorageSize() {
        return SizeFormatter.formatSize(Environment.getExternalStorageDirectory().getTotalSpace());
    }
}
