/*
 * Wraps the private SharedPreferences file "advert" with typed getters and setters. Missing keys
 * read as 0 or null, and writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.brilanor.advert.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilanor.advert.AdvertConfig;

public class PrefsUtil {

    /**
     * Set when the class loads, so AdvertConfig's context must exist before any method here is
     * first called.
     */
    private static SharedPreferences prefs = AdvertConfig.getContext().getSharedPreferences("advert", Context.MODE_PRIVATE);

    public static int getInt(String k) {
        return prefs.getInt(k, 0);
    }

    public static void putInt(String k, int v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(k, v);
        editor.apply();
    }

    public static void putLong(String fileName, long contentLength) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(fileName, contentLength);
        editor.apply();
    }

    public static void putString(String k, String v) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(k, v);
        editor.apply();
    }

    public static String getString(String k) {
        return prefs.getString(k, null);
    }

    public static long getLong(String fileName) {
        return prefs.getLong(fileName, 0);
    }

}
