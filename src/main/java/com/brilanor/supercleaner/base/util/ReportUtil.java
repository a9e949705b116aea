package com.brilanor.supercleaner.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.analytics.agent.EventAgent;
import com.analytics.agent.event.EventRecorder;
import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.lib.behavior.BehaviorData.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds analytics events and sends them through the EventRecorder and EventAgent libraries. It
 * attaches two tags that compare this run with state stored in preferences: the time since the
 * previous stored call, and whether one named package is installed compared with the stored state.
 * Each tag is computed once per process and cached in a static field. Computing a tag writes the
 * new state back, so a second computation would compare against the value just stored.
 */
public class ReportUtil {

    public static String cachedInterval = "";

    private static String cachedJjStatus = "";

    public static String getIntervalTag() {
        if (TextUtils.isEmpty(cachedInterval)) {
            cachedInterval = computeIntervalTag();
        }
        return cachedInterval;
    }

    public static String computeIntervalTag() {
        // Stores now before bucketing, so the next computation measures from this call. Buckets
        // are one day each up to seven days ("1" to "7"), then up to two weeks "8", up to 30 days
        // "9", and otherwise "10"; a stored 0 gives "0". Example: a gap of 36 hours is over one
        // day and at most two, so "2". A gap of 0 or less matches no bucket and gives "10". The
        // 30L keeps the 30-day product, 2,592,000,000, in long range; the two-week product fits in
        // int.
        long previousTime = PreferenceUtil.getLong("last_launcher_time_report");
        long nowTime = System.currentTimeMillis();
        PreferenceUtil.putLong("last_launcher_time_report", nowTime);
        if (previousTime == 0) {
            return "0";
        }
        long timeInterval = nowTime - previousTime;
        if (timeInterval > 0 && timeInterval <= 24 * 60 * 60 * 1000) {
            return "1";
        } else if (timeInterval > 24 * 60 * 60 * 1000 && timeInterval <= 2 * 24 * 60 * 60 * 1000) {
            return "2";
        } else if (timeInterval > 2 * 24 * 60 * 60 * 1000 && timeInterval <= 3 * 24 * 60 * 60 * 1000) {
            return "3";
        } else if (timeInterval > 3 * 24 * 60 * 60 * 1000 && timeInterval <= 4 * 24 * 60 * 60 * 1000) {
            return "4";
        } else if (timeInterval > 4 * 24 * 60 * 60 * 1000 && timeInterval <= 5 * 24 * 60 * 60 * 1000) {
            return "5";
        } else if (timeInterval > 5 * 24 * 60 * 60 * 1000 && timeInterval <= 6 * 24 * 60 * 60 * 1000) {
            return "6";
        } else if (timeInterval > 6 * 24 * 60 * 60 * 1000 && timeInterval <= 7 * 24 * 60 * 60 * 1000) {
            return "7";
        } else if (timeInterval > 7 * 24 * 60 * 60 * 1000 && timeInterval <= 2 * 7 * 24 * 60 * 60 * 1000) {
            return "8";
        } else if (timeInterval > 2 * 7 * 24 * 60 * 60 * 1000 && timeInterval <= 30L * 24 * 60 * 60 * 1000) {
            return "9";
        }

        return "10";
    }

    public static String getJjReportStatus() {
        if (TextUtils.isEmpty(cachedJjStatus)) {
            cachedJjStatus = computeJjReportStatus();
        }
        return cachedJjStatus;
    }

    public static void reportCleanAction(AppInfo appInfo) {
        Map<String, Object> data = new HashMap<>();
        data.put("pacagename", appInfo.getPackageName());
        data.put("appname", appInfo.getAppName());
        data.put("size", SizeFormatter.formatSize(appInfo.getSize()));
        data.put("phonesize", StorageUtil.getTotalStorageSize());
        // "separate" is 1 outside the main process and 0 inside it; "people" and "interval" use
        // the cached tags.
        data.put("separate", !CleanApplication.isMainProcess() ? 1 : 0);
        data.put("people", getJjReportStatus());
        data.put("interval", getIntervalTag());
        reportData("clean_action", data);
    }

    /**
     * Compares whether the "cn.jj" package is installed now with the stored state
     * and stores the current state.
     */
    public static String computeJjReportStatus() {
        int before = PreferenceUtil.getInt("has_jj_report");
        // current stays 1 when the package is missing, because NameNotFoundException skips the
        // assignment. Results: a stored 0 gives "4"; installed both times "2"; newly installed
        // "1"; removed "0"; absent both times "3", as does any other stored value. Example: a
        // stored 1 with the package now installed gives "1".
        int current = 1;
        try {
            PackageInfo packageInfo = CleanApplication.getInstance().getPackageManager().getPackageInfo("cn.jj", 0);
            if (packageInfo != null) {
                current = 2;
            } else {
                current = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putInt("has_jj_report", current);
        if (before == 0) {
            return "4";
        } else if (current == 2 && before == 2) {
            return "2";
        } else if (current == 2 && before == 1) {
            return "1";
        } else if (current == 1 && before == 2) {
            return "0";
        } else if (current == 1 && before == 1) {
            return "3";
        }
        return "3";
    }

    public static void reportData(String key, Map<String, Object> map) {
        EventRecorder.record(CleanApplication.getInstance(), key, map);
        // DebugLog.log does nothing, so only the recorder call has an effect.
        DebugLog.log("数据上报：" + key + map.toString());
    }


    public static void onEvent(String eventId) {
        EventAgent.onEvent(CleanApplication.getInstance(), eventId);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        EventAgent.onEventWithParams(CleanApplication.getInstance(), eventId, params);
    }
}
