package com.brilanor.advert.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// 保存最近一次收到的下载进度的观察者
public class DownloadObserver implements Observer<Object> {
    /**
     * Holds only the latest DownloadInfo passed to onNext; each new value replaces the previous one.
     */
    protected DownloadInfo downloadInfo;
    protected Disposable subscription;
    @Override
    public void onSubscribe(Disposable subscription) {
        this.subscription = subscription;
    }
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Object o) {
        setDownloadInfo((DownloadInfo) o);
    }

}
