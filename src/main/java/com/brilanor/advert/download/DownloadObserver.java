package com.brilanor.advert.download;

import a.a.b.b_2;
import a.a.k;

// 保存最近一次收到的下载进度的观察者
public class DownloadObserver implements k {
    /**
     * Holds only the latest DownloadInfo passed to a_; each new value replaces the previous one.
     */
    protected DownloadInfo downloadInfo;
    protected b_2 subscription;
    @Override
    public void a(b_2 subscription) {
        this.subscription = subscription;
    }
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    @Override
    public void f_() {

    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void a_(Object o) {
        setDownloadInfo((DownloadInfo) o);
    }

}
