/*
 * Holds the rules and actions for the rating prompt, with its state kept in preferences. Two flags
 * suppress the prompt, one for good and one for the current version, and shouldShowRate reads
 * both. resetIfNewVersion clears the per-version flag and counters when the stored version code
 * differs from the built-in one. Other methods show the dialog, open the feedback screen, or send
 * the user to the first installed store from a fixed list, falling back to a web page.
 */
package com.brilanor.supercleaner.lib.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.base.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RateManager {
    /**
     * Order matters: stores are tried from first to last, and the first one installed is used.
     */
    private static List<String> marketPackages = new ArrayList<>();

    private static final String CONFIG_OPEN_TIME_KEY = "open_time";
    private static final String CONFIG_FIRST_CLEAN_FINISH_TIME_KEY = "first_clean_finish_time";

    //记录当前版本号
    private static final String KEY_APP_VERSION_CODE = "key_app_version_code";
    //app不再自动弹出评分对话框
    private static final String KEY_NEVER_SHOW = "key_never_show";
    //当前版本不再自动弹出评分对话框
    private static final String KEY_CURRENT_VERSION_NEVER_SHOW = "key_current_version_never_show";


    static {
        marketPackages.add("com.huawei.appmarket");
        marketPackages.add("com.baidu.appsearch");
        marketPackages.add("com.coolapk.market");
        marketPackages.add("com.qihoo.appstore");
        marketPackages.add("com.wandoujia.phoenix2");
        marketPackages.add("com.xiaomi.market");
        marketPackages.add("com.bbk.appstore");
    }


    private static PackageInfo findMarketPackage(PackageManager pm) {
        for (String packageName : marketPackages) {
            PackageInfo pkgInfo = queryPackageInfo(pm, packageName);
            if (pkgInfo != null) {
                return pkgInfo;
            }
        }
        return null;
    }

    /**
     * Any lookup failure, such as the package not being installed, gives null so the search moves
     * on to the next store.
     */
    private static PackageInfo queryPackageInfo(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses the application context, which works because both intents below add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchMarket() {
        openAppStore(CleanApplication.getInstance());
    }


    /**
     * 运行rate Activity评价应用
     */
    public static void startRateActivity(Activity activity) {
        // A null activity, which getActivity returns once a fragment is detached, is silently
        // ignored.
        if (activity != null) {
            Intent intent = new Intent(activity, RateActivity.class);
            activity.startActivity(intent);
        }
    }

    private static void openAppStore(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo marketPkg = findMarketPackage(pm);
        if (marketPkg != null) {
            // Targets the found store by its package with a details link for this app's own
            // package.
            openMarketDetail(context, marketPkg.packageName, context.getPackageName());
        } else {
            String url = "http://android.myapp.com/myapp/detail.htm?apkName=" + context.getPackageName();
            // When no listed store is installed, the app's page is opened in a browser instead.
            openUrl(context, url);
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openMarketDetail(Context context, String marketPackage, String appPackage) {
        try {
            String url = "market://details?id=" + appPackage;
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            marketIntent.setPackage(marketPackage);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRateDialog(AppCompatActivity context, int flag) {
        RateDialogFragment rateDialog = new RateDialogFragment();
        Bundle b = new Bundle();
        b.putInt("flag", flag);
        rateDialog.setArguments(b);
        // The show event is logged right after the dialog is queued, and it carries the same flag
        // the dialog reports on a five-star tap.
        rateDialog.show(context.getSupportFragmentManager(), "RateDialogFragment");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("value", String.valueOf(flag));
        ReportUtil.onEventWithParams("fivestar_show", map);
    }


    public static void setNeverShowAgain(boolean b) {
        PreferenceUtil.putBoolean(KEY_NEVER_SHOW, b);
    }

    /**
     * When the stored version differs, this clears the open count, the first-clean time and the
     * per-version flag, then records the current code so the reset runs only once per version. The
     * permanent never-show flag is left as it is.
     */
    public static void resetIfNewVersion() {
        if (isVersionChanged()) {
            PreferenceUtil.putInt(CONFIG_OPEN_TIME_KEY, 0);
            PreferenceUtil.putLong(CONFIG_FIRST_CLEAN_FINISH_TIME_KEY, 0L);
            PreferenceUtil.putInt(KEY_APP_VERSION_CODE, 1309);
            PreferenceUtil.putBoolean(KEY_CURRENT_VERSION_NEVER_SHOW, false);
        }
    }

    public static void setCurrentVersionNeverShow(boolean b) {
        PreferenceUtil.putBoolean(KEY_CURRENT_VERSION_NEVER_SHOW, b);
    }

    public static boolean shouldShowRate() {
        boolean neverShow = PreferenceUtil.getBoolean(KEY_NEVER_SHOW);
        boolean currentVersionNeverShow = PreferenceUtil.getBoolean(KEY_CURRENT_VERSION_NEVER_SHOW);
        // Both flags must be false for the prompt to show; for example, a five-star tap sets the
        // permanent flag, which no version reset clears.
        if (!neverShow && !currentVersionNeverShow) {
            return true;
        } else {
            return false;
        }
    }


    private static boolean isVersionChanged() {
        int recordVersionCode = PreferenceUtil.getInt(KEY_APP_VERSION_CODE);
        // Any stored value other than the built-in code counts as a version change.
        if (recordVersionCode != 1309) {
            return true;
        } else {
            return false;
        }
    }
}
