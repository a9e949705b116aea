/*
 * Wraps one private preferences file named "clean" in typed static getters and setters. Each write
 * goes through apply.
 */
package com.brilanor.supercleaner.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilanor.supercleaner.base.CleanApplication;

/**
 * The app's own preferences. Absent keys read as 0, false or null.
 */
public class PreferenceUtil {

    /**
     * Looked up again on every call through the application context, so it works only after the
     * application has been created.
     */
    private static SharedPreferences prefs() {
        return CleanApplication.getAppContext().getSharedPreferences("clean", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void removeKeys(String... keys) {
        // All removals go in one editor and one apply, so they take effect together. Keys that are
        // absent are simply ignored.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
