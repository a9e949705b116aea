package com.brilanor.supercleaner.module.appma.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens apps.db, which holds the single appInfo table written by AppCacheManager.
 */
public class AppInfoDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "apps.db";
    private static final int    VERSION = 1;
    public  static final String TABLE_NAME = "appInfo";

    public AppInfoDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table and column names here must match TABLE_NAME and AppInfoColumns.
        db.execSQL("CREATE TABLE appInfo " +
                                   "(_id INTEGER PRIMARY KEY," +
                                   "name TEXT," +
                                   "package TEXT," +
                                   "time INTEGER," +
                                   "cache_size INTEGER," +
                                   "size INTEGER )");
    }

    /**
     * Raising VERSION runs this method, which leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static class AppInfoColumns {
        public static final String APP_NAME = "name"; // 应用名
        public static final String APP_PACKAGE = "package"; // 包名
        public static final String APP_SIZE = "size"; // 大小
        /**
         * Stores PackageInfo.lastUpdateTime in milliseconds, although AppInfo reads it back as
         * install time.
         */
        public static final String UPDATE_TIME = "time"; // 应用更新时间
        public static final String CACHE_SIZE = "cache_size"; // 缓存大小
    }
}
