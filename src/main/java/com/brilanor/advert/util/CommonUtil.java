/*
 * Static helpers for size formatting, debug logging and connectivity checks, each reading the
 * context from AdvertConfig.
 */
package com.brilanor.advert.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brilanor.advert.AdvertConfig;

import java.util.Locale;

public class CommonUtil {

    /**
     * 获取易阅读的文件大小
     *
     * @param size 文件大小
     */
    public static String formatSize(long size) {
        // Divides by 1024 while the value exceeds 900, with no unit above GB; 950 bytes gives
        // 0.93KB, 1536 gives 1.50KB and 500000 gives 488KB. Fewer decimals are shown as the value
        // grows, and the default locale may print a comma separator.
        float s = size;
        String unit = "B";

        if (s > 900) {
            unit = "KB";
            s /= 1024f;
        }
        if (s > 900) {
            unit = "MB";
            s /= 1024f;
        }
        if (s > 900) {
            unit = "GB";
            s /= 1024f;
        }

        if (s < 1f) {
            return String.format(Locale.getDefault(), "%.2f", s) + unit;
        }
        if (s < 10f) {
            return String.format(Locale.getDefault(), "%.2f", s) + unit;
        }
        if (s < 100f) {
            return String.format(Locale.getDefault(), "%.1f", s) + unit;
        }
        return String.format(Locale.getDefault(), "%.0f", s) + unit;
    }

    public static void logDebug(String message) {
        // Writes under the tag "advert" only while AdvertConfig.isSkipAd() returns true; otherwise
        // the message is dropped.
        if (AdvertConfig.isSkipAd()) {
            Log.d("advert", message);
        }
    }

    /**
     * 判断是否连接了网络，查询失败时按已连接处理
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {

        // Starts true, so a failed query counts as connected; only a null or unavailable active
        // network gives false.
        boolean result = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) AdvertConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 当前网络是 wifi 吗
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifi() {
        // Starts false, so any failure counts as not on Wi-Fi.
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AdvertConfig.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            result = activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
        }
        return result;
    }
}
