/*
 * Holds the ad settings that AdManager fills in, and answers display questions from them. The two
 * picture getters read the persisted "ad_index" counter that AdManager increments and decrements.
 * Each getter folds that counter into the bounds of its list, stores the folded value back and
 * reports the chosen picture. The splash and gdt checks both compare the persisted
 * "ad_start_count" with openAds, and the gdt check returns false whenever the splash check passes,
 * so at most one of them is true.
 */
package com.brilanor.advert.model;

import android.content.pm.PackageInfo;

import com.brilanor.advert.AdvertConfig;
import com.brilanor.advert.util.AdvertState;
import com.brilanor.advert.util.DataReporter;
import com.brilanor.advert.util.PrefsUtil;

import java.util.List;

public class AdConfig {
    /**
     * Same key string as AdManager.indexKey, so both classes read and write one shared counter.
     */
    public static String indexKey = "ad_index";
    /**
     * 小于这个次数不加载开屏广告
     */
    public int openAds;
    /**
     * 是否内推
     */
    public boolean neituiSwitch;
    /**
     * 是否展示gdt广告
     */
    public boolean gdtSwitch;
    /**
     * gdt假跳过
     */
    public boolean gdtFakeSkip;
    /**
     * 启动页gdt广告id
     */
    public String[] gdtIdLauncher;
    /**
     * 结果页gdt广告id
     */
    public String[] gdtIdResult;

    /**
     * 结果页标题
     */
    public String title;

    /**
     * 结果页副标题
     */
    public String subtitle;

    /**
     * 结果页图片
     */
    public List<String> resultPics;

    /**
     * 结果页广告名
     */
    public String name;
    /**
     * 是否自动下载
     */
    public boolean autoDownload;
    /**
     * 内推下载地址
     */
    public String url;
    /**
     * 开屏内推图片
     */
    public List<String> kaipingPics;
    public int time;
    public String packageName;
    /**
     * Set by AdManager to packageName plus ".apk" and used as the download file name.
     */
    public String apkName;

    public String nextResultPic() {
        int current = PrefsUtil.getInt(indexKey);
        int stored = current;

        // wrap the stored index into the bounds of the list
        while (current < 0) {
            // Adding or subtracting the list size keeps the same position modulo the size; for
            // three pictures a stored 7 becomes 4 and then 1, and a stored -1 becomes 2.
            current = current + resultPics.size();
        }

        while (current > resultPics.size() - 1) {
            current = current - resultPics.size();
        }

        // Writes back only when folding changed the value, so the stored counter is back in range
        // before later increments.
        if (current != stored) {
            PrefsUtil.putInt(indexKey, current);
        }

        AdvertState.cache.put("index", current + "");
        AdvertState.cache.put("picurl", resultPics.get(current));
        DataReporter.report("h5_resultpage_laqupic", AdvertState.cache);
        return resultPics.get(current);
    }

    public String nextKaipingPic() {
        int current = PrefsUtil.getInt(indexKey);
        int stored = current;
        while (current < 0) {
            current = current + kaipingPics.size();
        }
        while (current > kaipingPics.size() - 1) {
            current = current - kaipingPics.size();
        }

        if (current != stored) {
            PrefsUtil.putInt(indexKey, current);
        }
        // Same folding as nextResultPic, but over the splash pictures and the params map, reading
        // the same shared counter.
        AdvertState.params.put("index", current + "");
        AdvertState.params.put("picurl", kaipingPics.get(current));
        DataReporter.report("h5_kaiping_laqupic", AdvertState.params);

        return kaipingPics.get(current);
    }

    public boolean shouldShowSplash() {
        // With openAds of 3, a stored count of 2 returns false, and a count of 3 goes on to the
        // switch and install checks.
        if (PrefsUtil.getLong("ad_start_count") >= openAds) {
            return neituiSwitch && !isInstalled();
        }
        return false;
    }

    private boolean isInstalled() {
        PackageInfo info = null;
        try {
            // Any lookup failure, such as an unknown package name, leaves info null, so the
            // package counts as not installed.
            info = AdvertConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // treated as not installed
        }
        return info != null;
    }

    public boolean shouldShowGdtAd() {
        // The splash promotion takes priority, so the gdt ad is chosen only when the splash check
        // fails but the count threshold is met.
        if (shouldShowSplash()) {
            return false;
        }
        if (PrefsUtil.getLong("ad_start_count") >= openAds) {
            return gdtSwitch;
        }
        return false;
    }

}
