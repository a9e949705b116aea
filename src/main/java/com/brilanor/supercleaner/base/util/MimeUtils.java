/*
 * Maps a file name's extension to a MIME type through a fixed table that is loaded once into a map
 * when the class is first used.
 */
package com.brilanor.supercleaner.base.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeUtils {

    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        // Flat list of pairs: each extension is followed by its type.
        String[] table = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "heic", "image/heic",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "aac", "audio/aac", "amr", "audio/amr",
                "ogg", "audio/ogg", "flac", "audio/flac", "m4a", "audio/mp4",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "avi", "video/x-msvideo",
                "mov", "video/quicktime", "wmv", "video/x-ms-wmv", "flv", "video/x-flv",
                "txt", "text/plain", "log", "text/plain", "html", "text/html", "xml", "text/xml",
                "pdf", "application/pdf", "zip", "application/zip",
                "apk", "application/vnd.android.package-archive"
        };
        // Steps two at a time, putting each even entry as the key and the next entry as its value.
        for (int i = 0; i < table.length; i += 2) {
            TYPES.put(table[i], table[i + 1]);
        }
    }

    /**
     * The MIME type for the file name's extension, or the any-type wildcard when it has none or
     * it is unknown.
     */
    public static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Uses the text after the last dot, lowercased with Locale.US. For example, "a.tar.ZIP"
        // gives "zip" and application/zip. "notes." gives an empty extension and falls through to
        // the wildcard.
        String type = dot < 0 ? null : TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.US));
        return type == null ? "*/*" : type;
    }
}
