package com.brilanor.supercleaner.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;

public class ActivityNavigator {

    /**
     * The rules database: which paths are junk for which package. Every stored value is
     * DataEncryption.encrypt text. The app ships the schema and no rows.
     */
    private static final String[] RULES_SCHEMA = {
            "CREATE TABLE IF NOT EXISTS applist (package_name TEXT, file_path TEXT, file_type TEXT, clean_type TEXT)",
            "CREATE TABLE IF NOT EXISTS uninstall_list (package_name TEXT, file_path TEXT, name_zh TEXT, name_en TEXT)",
            "CREATE TABLE IF NOT EXISTS useless_apk (file_path TEXT)"
    };

    /**
     * Opens a new handle on the rules database on each call; the caller closes it.
     */
    public static SQLiteDatabase openDatabase() {
        File file = CleanApplication.getAppContext().getDatabasePath("rules.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : RULES_SCHEMA) {
            database.execSQL(sql);
        }
        return database;
    }

    /**
     * Plays the audio file, marks it as the playing item and redraws its row.
     */
    public static void playItem(BaseQuickAdapter adapter, FileItem item, int position) {
        AudioUtil.getInstance().play(item.path);
        item.playing = true;
        adapter.notifyItemChanged(position);
    }

    public static void openFile(String path, Context context) {
        File file = new File(path);
        view(context, file, getMimeType(file));
    }

    /**
     * Opens the folder that holds the file.
     */
    public static void openLocation(Context context, String path) {
        view(context, new File(path).getParentFile(), "resource/folder");
    }

    private static void view(Context context, File file, String type) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getMimeType(File file) {
        return MimeUtils.getMimeType(file.getName());
    }

    /**
     * Opens the system settings page of the package, whose result comes back with requestCode.
     */
    public static void openAppDetail(Activity activity, String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }
}
