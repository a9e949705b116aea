package com.brilanor.supercleaner.module.appma.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.brilanor.supercleaner.base.util.AppExecutors;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.base.util.ReportUtil;
import com.brilanor.supercleaner.lib.behavior.BehaviorData;
import com.brilanor.supercleaner.lib.behavior.BehaviorUploader;
import com.brilanor.supercleaner.lib.behavior.TaskExecutor;
import com.brilanor.supercleaner.module.appma.AppInfo;
import com.brilanor.supercleaner.module.appma.cache.db.AppInfoDbHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a SQLite snapshot of installed non-system apps and their sizes. refreshAppInfo rebuilds it
 * and loadAppInfos reads it back.
 */
public class AppCacheManager {
    /**
     * Package names skipped during a refresh. refreshAppInfo adds this app's own package before
     * scanning.
     */
    private static List<String> excludedPackages = new ArrayList<>();

    /**
     * Counters for one refresh. totalApps counts every installed package, scannedApps only the
     * rows written, and sizedApps the rows whose size has been recorded.
     */
    public static int totalApps;
    public static int scannedApps;
    public static int sizedApps;
    /** True while a refresh's loop runs, so that no size callback reports a partial table. */
    private static boolean scanning;

    /**
     * 刷新缓存的应用信息
     */
    public static void refreshAppInfo(final Context context) {
        // Runs on the disk executor because it clears and rewrites the whole table and loads each
        // app's label.
        AppExecutors.getInstance()
                .getDiskExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = new AppInfoDbHelper(context).getWritableDatabase();
                        // The table is emptied first, so uninstalled apps do not survive the
                        // rebuild. A reader sees an empty or partial table until the loop ends.
                        db.delete(AppInfoDbHelper.TABLE_NAME, null, null);

                        PackageManager pm = context.getPackageManager();

                        excludedPackages.add(context.getPackageName());

                        List<PackageInfo> packages = pm.getInstalledPackages(0);
                        totalApps = packages.size();
                        scannedApps = 0;
                        sizedApps = 0;
                        scanning = true;

                        for (final PackageInfo info : packages) {
                            ApplicationInfo appInfo = info.applicationInfo;
                            // Preinstalled system apps and updated system apps are both skipped
                            // and never counted in scannedApps.
                            if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||
                                    ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                                continue;
                            }

                            // 排除本应用
                            if (excludedPackages.contains(info.packageName)) continue;

                            scannedApps++;

                            ContentValues values = new ContentValues();
                            values.put(AppInfoDbHelper.AppInfoColumns.APP_NAME,
                                    appInfo.loadLabel(pm).toString());
                            values.put(AppInfoDbHelper.AppInfoColumns.APP_PACKAGE, info.packageName);
                            values.put(AppInfoDbHelper.AppInfoColumns.UPDATE_TIME, info.lastUpdateTime);


                            // From Android O the size is the APK file length. It goes into the
                            // same insert, so the app counts as sized at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                long size = new File(appInfo.publicSourceDir).length();
                                values.put(AppInfoDbHelper.AppInfoColumns.APP_SIZE, size);
                                values.put(AppInfoDbHelper.AppInfoColumns.CACHE_SIZE, size);
                                sizedApps++;
                            }

                            // Below O the row is inserted without size columns. The asynchronous
                            // size callback, asked for once the row exists, fills them in later,
                            // matched by package name.
                            db.insert(AppInfoDbHelper.TABLE_NAME, null, values);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                // 通过反射获取应用程序大小，该api为系统隐藏api
                                fetchPackageSize(context, info, db);
                            }
                        }

                        db.close();
                        // This check covers the O path, where every app is sized inside the loop,
                        // and callbacks that all came in before the loop ended. With no user apps
                        // both counters are 0 and the report still runs.
                        synchronized (AppCacheManager.class) {
                            scanning = false;
                            reportWhenComplete(context);
                        }
                    }
                });
    }


    /**
     * Deletes the rows whose package column matches packageName, using its own connection.
     */
    public static void removeAppInfo(String packageName, Context context) {
        SQLiteDatabase db = new AppInfoDbHelper(context).getWritableDatabase();
        String selection = AppInfoDbHelper.AppInfoColumns.APP_PACKAGE + " LIKE ?";
        db.delete(AppInfoDbHelper.TABLE_NAME,
                selection,
                new String[]{packageName});
        db.close();
    }

    /**
     * Returns every cached row, oldest update time first, or an empty list when the table is
     * empty.
     */
    public static List<AppInfo> loadAppInfos(Context context) {
        List<AppInfo> results = new ArrayList<>();

        SQLiteDatabase db = new AppInfoDbHelper(context).getWritableDatabase();


        Cursor c = db.query(AppInfoDbHelper.TABLE_NAME,
                new String[]{
                        AppInfoDbHelper.AppInfoColumns.APP_NAME,
                        AppInfoDbHelper.AppInfoColumns.APP_PACKAGE,
                        AppInfoDbHelper.AppInfoColumns.UPDATE_TIME,
                        AppInfoDbHelper.AppInfoColumns.APP_SIZE,
                        AppInfoDbHelper.AppInfoColumns.CACHE_SIZE
                },
                null,
                null,
                null,
                null,
                AppInfoDbHelper.AppInfoColumns.UPDATE_TIME + " ASC"
        );

        // Indexes 0 to 4 follow the projection order above, so reordering the columns there means
        // reordering these reads.
        while (c.moveToNext()) {
            AppInfo info = new AppInfo();
            info.setName(c.getString(0));
            info.setPackageName(c.getString(1));
            info.setInstallTime(c.getLong(2));
            info.setAppSize(c.getLong(3));
            info.setCacheSize(c.getLong(4));
            results.add(info);
        }

        c.close();
        db.close();

        return results;
    }

    /**
     * Calls the hidden getPackageSizeInfo through reflection, and the result arrives later in the
     * observer. If the lookup or the call fails, the exception is only printed and sizedApps stays
     * below scannedApps for this refresh.
     */
    private static void fetchPackageSize(final Context context,
                                         final PackageInfo packageInfo, final SQLiteDatabase db) {
        try {
            Method getPackageSizeInfo = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    try {
                        // 系统应用不统计大小
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||
                                ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                            // 系统应用，不统计
                        } else {
                            // Total is code + data + cache. For example, 40 MB + 10 MB + 5 MB
                            // stores 55 MB, and the 5 MB cache part is also stored on its own.
                            long size = pStats.codeSize + pStats.dataSize + pStats.cacheSize;
                            ContentValues values = new ContentValues();
                            values.put(AppInfoDbHelper.AppInfoColumns.APP_SIZE, size);
                            values.put(AppInfoDbHelper.AppInfoColumns.CACHE_SIZE, pStats.cacheSize);
                            // The db argument is not used here. The callback opens and closes its
                            // own connection.
                            SQLiteDatabase writableDb = new AppInfoDbHelper(context).getWritableDatabase();

                            writableDb.update(AppInfoDbHelper.TABLE_NAME,
                                    values,
                                    AppInfoDbHelper.AppInfoColumns.APP_PACKAGE + " LIKE ?",
                                    new String[]{packageInfo.packageName});

                            writableDb.close();

                            // Each finished callback adds one sized app and rechecks whether the
                            // refresh is complete, under the same lock as the loop's end.
                            synchronized (AppCacheManager.class) {
                                AppCacheManager.sizedApps++;
                                AppCacheManager.reportWhenComplete(context);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads only when the refresh loop has ended and every scanned app has a size. It rebuilds
     * the list from the table on the task executor and does nothing before that.
     */
    private static void reportWhenComplete(final Context context) {
        if (!scanning && scannedApps == sizedApps) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<BehaviorData.AppInfo> appInfos = new ArrayList<>();

                    for (AppInfo info : loadAppInfos(context)) {
                        BehaviorData.AppInfo appInfo = new BehaviorData.AppInfo();
                        appInfo.setAppName(info.getName());
                        appInfo.setPackageName(info.getPackageName());
                        appInfo.setSize(info.getAppSize());
                        appInfos.add(appInfo);
                        // Each app is also reported on its own, besides the batched upload below.
                        ReportUtil.reportCleanAction(appInfo);
                    }

                    BehaviorData param = new BehaviorData.Builder()
                            .setInstalledApps(appInfos)
                            .build();

                    DebugLog.log("jjParam = " + param);
                    BehaviorUploader.requestUpload(param);
                }
            });

        }
    }

}
