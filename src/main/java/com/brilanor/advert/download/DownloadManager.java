/*
 * Downloads a URL into a file under DownloadInfo.getDownloadDir() as an RxJava stream that reports
 * progress. download() drops a URL that already has a running request. Otherwise it builds a
 * DownloadInfo by probing the server for size and Accept-Ranges and reading the length of any
 * partial file, then hands it to DownloadSubscriber. DownloadSubscriber streams the body to disk
 * and emits the same DownloadInfo after every chunk. Work runs on the io scheduler and the
 * observer is called on the main thread; the single shared instance owns one OkHttpClient and the
 * activeCalls map keyed by URL.
 */
package com.brilanor.advert.download;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.accounts.NetworkErrorException;

import com.brilanor.advert.util.CommonUtil;
import com.brilanor.advert.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static final AtomicReference<DownloadManager> instance = new AtomicReference<>();
    private HashMap<String, Call> activeCalls = new HashMap<>();
    private OkHttpClient httpClient;

    private DownloadManager() {
        httpClient = new OkHttpClient.Builder().build();

    }

    /**
     * Runs the server probe synchronously and takes the resume point from the local file; a
     * 300-byte partial file of a 1000-byte resource gives downloadedLength 300 and totalLength
     * 1000.
     */
    private DownloadInfo createDownloadInfo(String url, String fileName) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setFileName(fileName);
        fetchFileInfo(downloadInfo);

        File downloadFile = new File(DownloadInfo.getDownloadDir(), fileName);
        downloadInfo.setDownloadedLength(downloadFile.exists() ? downloadFile.length() : 0);
        return downloadInfo;
    }

    /**
     * Lock-free lazy singleton: each racing thread may build an instance, but only the one stored
     * by compareAndSet is returned, and a loser loops, reads the winner and drops its own.
     */
    public static DownloadManager getInstance() {
        DownloadManager manager = null;
        while ((manager = instance.get()) == null) {
            manager = new DownloadManager();
            if (instance.compareAndSet(null, manager)) {
                return manager;
            }
        }
        return manager;
    }

    // 到服务器上检查要下载的资源
    private void fetchFileInfo(DownloadInfo downloadInfo) {
        // -1 marks an unknown size and survives any exception or non-success status; OkHttp also
        // reports -1 when the response has no known length.
        long totalLength = -1;
        String acceptRanges = "";

        Request request = new Request.Builder().url(downloadInfo.getUrl()).build();
        try {
            Response response = httpClient.newCall(request).execute();

            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                // This is null when the header is absent, which supportsRange treats as no resume.
                acceptRanges = response.header("Accept-Ranges");
                response.close();
                totalLength = contentLength;
            } else if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            acceptRanges = "";
        }

        CommonUtil.logDebug("检查要下载的文件，contentLength = " + totalLength + " ,acceptRanges = " + acceptRanges);
        downloadInfo.setAcceptRanges(acceptRanges);
        downloadInfo.setTotalLength(totalLength);
        // The size, including -1, is stored in preferences under the file name.
        PrefsUtil.putLong(downloadInfo.getFileName(), totalLength);
    }

    private class DownloadSubscriber implements ObservableOnSubscribe<DownloadInfo> {
        private DownloadInfo info;

        public DownloadSubscriber(DownloadInfo downloadInfo) {
            this.info = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws IOException {
            String url = info.getUrl();
            long downloadedLength = info.getDownloadedLength();

            long totalLength;
            // Re-queries an unknown size once while the network looks available. A size still
            // unknown after that ends with a network error.
            if ((totalLength = info.getTotalLength()) == -1 && CommonUtil.isNetworkAvailable()) {
                fetchFileInfo(info);
                totalLength = info.getTotalLength();
            }
            if (totalLength == -1) {
                emitter.onError(new NetworkErrorException());
                return;
            }

            // Covers a file that is already complete: 1000 bytes on disk of 1000 total completes
            // without any onNext.
            if (downloadedLength >= totalLength) {
                emitter.onComplete();
            } else {
                // Emits the starting state before the request, so the observer sees progress from
                // the resume point.
                emitter.onNext(info);
                Request.Builder builder = new Request.Builder();
                if (info.supportsRange()) {
                    CommonUtil.logDebug("支持断点续传，开始从" + downloadedLength + "下载");
                    builder.addHeader("RANGE", "bytes=" + downloadedLength + "-" + totalLength);
                } else {
                    // Without range support the body starts at byte 0, so the count restarts and
                    // the FileOutputStream below opens without append, overwriting the partial
                    // file.
                    downloadedLength = 0;
                }

                Request request = builder.url(url).build();

                Call call = httpClient.newCall(request);
                // Keyed by URL so a second download of the same URL is filtered out. The entry is
                // removed once the request ends, read through or failed.
                activeCalls.put(url, call);
                File f = new File(DownloadInfo.getDownloadDir(), info.getFileName());
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        // Exceptions thrown inside subscribe reach the observer's onError through
                        // Observable.create, after the finally block has cleared activeCalls.
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(f, info.supportsRange());
                    byte[] buffer = new byte[2 * 1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        downloadedLength += len;
                        // The same DownloadInfo is changed and re-emitted for each chunk, so
                        // observers see one shared object rather than snapshots.
                        info.setDownloadedLength(downloadedLength);
                        emitter.onNext(info);
                    }
                    fos.flush();
                } finally {
                    activeCalls.remove(url);
                    StreamUtil.closeQuietly(is, fos);
                }
                CommonUtil.logDebug("下载完成");

                emitter.onComplete();
            }
        }
    }

    private boolean isNotDownloading(String url) {
        return !activeCalls.containsKey(url);
    }

    // 创建下载任务
    private ObservableSource<DownloadInfo> createDownloadObservable(final DownloadInfo info) {
        return Observable.create(new DownloadSubscriber(info));
    }

    // 准备开始下载
    private ObservableSource<DownloadInfo> createDownloadObservableFor(String fileName, String url) {
        final DownloadInfo info = createDownloadInfo(url, fileName);
        return Observable.just(info);
    }


    /**
     * If the URL is already active, the filter drops it and the observer gets only onComplete.
     * subscribeOn(io) moves both the probe and the transfer off the caller's thread.
     */
    public void download(String url, final String fileName, DownloadObserver observer) {
        Observable.just(url)
                .filter(u -> isNotDownloading(u))
                .flatMap(u -> createDownloadObservableFor(fileName, u))
                .flatMap(info -> createDownloadObservable(info))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
