/*
 * Holds the state of one download: the URL, the local file name, the size the server reported (-1
 * when DownloadManager could not learn it), the bytes already on disk, and the server's
 * Accept-Ranges value, which decides whether a download resumes or starts over.
 */
package com.brilanor.advert.download;

import android.os.Environment;

import com.brilanor.advert.AdvertConfig;

import java.io.File;

public class DownloadInfo {

    private String url;
    private String fileName; // 保存到本地的文件名
    private long totalLength; // 文件总大小
    private long downloadedLength; // 已下载的文件大小
    private String acceptRanges; // 只有为：“bytes”时才支持断点续传

    public DownloadInfo(String url) {
        this.url = url;
    }

    /**
     * Uses the app's external files subdirectory "ad". When Android returns null because external
     * storage is unavailable, it builds the same conventional path by hand.
     */
    public static String getDownloadDir() {
        File f = AdvertConfig.getContext().getExternalFilesDir("ad");
        if (f == null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + AdvertConfig.getContext().getPackageName() + "/files/ad";
        } else {
            return f.getAbsolutePath();
        }
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setAcceptRanges(String acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    /**
     * The match is exact and case-sensitive, so a null or "none" header means no resume.
     */
    public boolean supportsRange() {
        return "bytes".equals(acceptRanges);
    }
}
