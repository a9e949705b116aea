package com.brilanor.supercleaner.base.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeUtils {

    /**
     * The MIME type for the file name's extension, or the any-type wildcard when it has none
     * or it is unknown.
     */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
