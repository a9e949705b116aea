/*
 * Loads the ad configuration once, then runs the promoted APK download and install.
 * observeAdConfig runs fetchAdConfig on an IO thread and delivers the result on the main thread.
 * fetchAdConfig either makes two cloud requests, parsed by parseCloudConfig and then
 * parseResultPage, or reads the bundled advert.json, and caches the result in adConfig.
 * installOrDownload and preDownload use that cached url and apkName, and the downloading and
 * preloading flags let only one transfer run at a time. Progress and completion share one
 * notification with id 2000, and tapping the finished notification opens the system installer.
 */
package com.brilanor.advert.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.JsonReader;

import androidx.core.content.FileProvider;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.brilanor.advert.AdvertConfig;
import com.brilanor.advert.download.DownloadInfo;
import com.brilanor.advert.download.DownloadManager;
import com.brilanor.advert.download.DownloadObserver;
import com.brilanor.advert.util.CommonUtil;
import com.brilanor.advert.util.PrefsUtil;
import com.brilanor.advert.util.ToastUtil;
import com.brilanor.api.DynamicPolicyApi;
import com.brilanor.api.MatchRequest;
import com.shere.easycleaner.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    private long lastUpdateTime;
    /**
     * True from the start of a visible download until its observer sees an error or completion;
     * checked together with preloading so a second transfer of the same file is not started.
     */
    public boolean downloading;
    /**
     * Same role as downloading, but for the silent pre-download that posts no notification.
     */
    private boolean preloading;
    /**
     * Cached after the first fetch and reset to null on any failure, so a later subscription tries
     * again.
     */
    private AdConfig adConfig;
    public static String indexKey = "ad_index";

    private AdManager() {
        notificationManager = (NotificationManager) AdvertConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new Notification.Builder(AdvertConfig.getContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载");
        // Android O and later do not show notifications posted without a channel, so one is
        // created with lights, vibration and sound off to keep the frequent progress updates
        // quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId("download");
        }
    }

    /**
     * The holder class is loaded, and the single instance built, on the first getInstance call;
     * JVM class initialization makes this creation happen once.
     */
    private static class Holder {
        private static AdManager instance = new AdManager();
    }


    public static AdManager getInstance() {
        return Holder.instance;
    }

    private void fetchAdConfig(FlowableEmitter<AdConfig> emitter) {
        // A cached config is emitted again without touching the network or the assets.
        if (adConfig != null) {
            emitter.onNext(adConfig);
            return;
        }
        try {
            adConfig = new AdConfig();
            // When the SDK is not initialized the config comes from the cloud; otherwise it is
            // read from the bundled asset.
            if (!AdvertConfig.isInitialized()) {
                CommonUtil.logDebug("开始请求云控。");
                String response = DynamicPolicyApi.match(new MatchRequest.Builder().setPosId(AdvertConfig.getAppId()).setChannel(AdvertConfig.getUserId()).setAdCount(1).setSdkType(2).build());
                if (response.isEmpty()) {
                    CommonUtil.logDebug("请求云控异常: 没有数据");
                    adConfig = null;
                    emitter.onNext(null);
                    return;
                }
                parseCloudConfig(adConfig, response);
                // The second request uses the app key instead of the app id and fills the
                // result-page fields; both responses must be non-empty, or the whole config is
                // discarded.
                response = DynamicPolicyApi.match(new MatchRequest.Builder().setPosId(AdvertConfig.getAppKey()).setChannel(AdvertConfig.getUserId()).setAdCount(1).setSdkType(2).build());
                if (response.isEmpty()) {
                    CommonUtil.logDebug("请求云控异常: 没有数据");
                    adConfig = null;
                    emitter.onNext(null);
                    return;
                }
                parseResultPage(adConfig, response);
                CommonUtil.logDebug("请求云控结束。");
            } else {
                CommonUtil.logDebug("开始从本地解析云控。");
                try {
                    readLocalConfig(adConfig);
                } catch (IOException e) {
                    CommonUtil.logDebug("从本地解析云控失败。");
                    adConfig = null;
                    emitter.onNext(null);
                    return;
                }
            }
            emitter.onNext(adConfig);
        } catch (Exception e) {
            CommonUtil.logDebug("请求云控异常:" + e.getMessage());
            adConfig = null;
            emitter.onNext(null);
        }
    }

    /**
     * Reads only the six keys handled below; on this path fields such as the picture lists, url
     * and packageName keep their Java defaults.
     */
    private void readLocalConfig(AdConfig adConfig) throws IOException {
        InputStream inputStream = AdvertConfig.getContext().getAssets().open("advert.json");
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream));
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            switch (name) {
                case "openAds":
                    adConfig.openAds = reader.nextInt();
                    break;
                case "neituiSwitch":
                    adConfig.neituiSwitch = reader.nextBoolean();
                    break;
                case "gdtSwitch":
                    adConfig.gdtSwitch = reader.nextBoolean();
                    break;
                case "gdtFakeSkip":
                    adConfig.gdtFakeSkip = reader.nextBoolean();
                    break;
                case "gdtIdLauncher":
                    // String.split keeps the ids in their comma-separated order, and an empty
                    // string yields a single empty id.
                    adConfig.gdtIdLauncher = reader.nextString().split(",");
                    break;
                case "gdtIdResult":
                    adConfig.gdtIdResult = reader.nextString().split(",");
                    break;
            }
        }
        reader.endObject();
        reader.close();
    }


    private void parseResultPage(AdConfig adConfig, String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // Only the first entry of "contents" is used; a missing "contents" throws JSONException,
        // and a missing first entry leaves object null.
        JSONArray array = json.getJSONArray("contents");
        JSONObject object = array.optJSONObject(0);

        List<String> pictures = new ArrayList<>();
        // optString returns an empty string for a missing key, which addHttpUrl skips, so only the
        // present links starting with "http" are kept, in slot order, up to ten.
        addHttpUrl(pictures, object.optString("pic"));
        addHttpUrl(pictures, object.optString("pic2"));
        addHttpUrl(pictures, object.optString("pic3"));
        addHttpUrl(pictures, object.optString("pic4"));
        addHttpUrl(pictures, object.optString("pic5"));
        addHttpUrl(pictures, object.optString("pic6"));
        addHttpUrl(pictures, object.optString("pic7"));
        addHttpUrl(pictures, object.optString("pic8"));
        addHttpUrl(pictures, object.optString("pic9"));
        addHttpUrl(pictures, object.optString("pic10"));
        // The result-page ids replace any gdtIdResult value set earlier.
        adConfig.gdtIdResult = object.optString("gdtId").split(",");
        adConfig.resultPics = pictures;
        adConfig.title = object.optString("title");
        adConfig.subtitle = object.optString("subtitle");
        adConfig.name = object.optString("name");
    }

    private void installApk(File apkFile) {
        Context context = AdvertConfig.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileProvider";
            apkUri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void addHttpUrl(List<String> pictures, String url) {
        // A prefix match, so both http and https links pass.
        if (url.startsWith("http")) {
            pictures.add(url);
        }
    }

    private void parseCloudConfig(AdConfig adConfig, String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        JSONArray array = json.getJSONArray("contents");
        JSONObject object = array.optJSONObject(0);

        List<String> pictures = new ArrayList<>();
        addHttpUrl(pictures, object.optString("pic"));
        addHttpUrl(pictures, object.optString("pic2"));
        addHttpUrl(pictures, object.optString("pic3"));
        addHttpUrl(pictures, object.optString("pic4"));
        addHttpUrl(pictures, object.optString("pic5"));
        addHttpUrl(pictures, object.optString("pic6"));
        addHttpUrl(pictures, object.optString("pic7"));
        addHttpUrl(pictures, object.optString("pic8"));
        addHttpUrl(pictures, object.optString("pic9"));
        addHttpUrl(pictures, object.optString("pic10"));
        adConfig.openAds = object.optInt("openAds");
        adConfig.gdtSwitch = object.optBoolean("gdtSwitch");
        adConfig.gdtFakeSkip = object.optBoolean("gdtFakeSkip");
        adConfig.gdtIdLauncher = object.optString("gdtId").split(",");
        adConfig.neituiSwitch = object.optBoolean("neituiSwitch");
        adConfig.autoDownload = object.optBoolean("autoDownload");
        // A missing or non-numeric time falls back to 5.
        adConfig.time = object.optInt("time", 5);
        adConfig.url = object.optString("url");
        adConfig.kaipingPics = pictures;
        adConfig.packageName = object.optString("packageName");
        adConfig.apkName = adConfig.packageName + ".apk";
        // new File(name).getName() strips any directory part, so a name containing a separator
        // fails the match, as "../x.apk" gives "x.apk"; "." and ".." are rejected separately. The
        // thrown JSONException discards the whole config in fetchAdConfig.
        if (!isPlainFileName(adConfig.apkName)) {
            throw new JSONException("invalid packageName: " + adConfig.packageName);
        }
        PrefsUtil.putString("ad_apk_name", adConfig.apkName);
    }

    private static boolean isPlainFileName(String name) {
        return !name.equals(".") && !name.equals("..") && new File(name).getName().equals(name);
    }

    private void downloadApk() {
        if (downloading || preloading) {
            return;
        }
        downloading = true;
        // Zero makes the first progress callback always post a notification.
        lastUpdateTime = 0;
        DownloadManager.getInstance().download(adConfig.url, adConfig.apkName, new DownloadObserver() {
            @Override
            public void setDownloadInfo(DownloadInfo downloadInfo) {
                super.setDownloadInfo(downloadInfo);
                // Progress is posted at most about once every 500 ms.
                if ((System.currentTimeMillis() - lastUpdateTime) > 500) {
                    lastUpdateTime = System.currentTimeMillis();
                    // The lengths are cast to int because Notification.Builder.setProgress takes
                    // int values.
                    notificationBuilder.setProgress((int) (downloadInfo.getTotalLength()), (int) downloadInfo.getDownloadedLength(), false)
                            .setContentTitle("正在下载")
                            .setContentText(CommonUtil.formatSize(downloadInfo.getDownloadedLength()) + "/" +
                                    CommonUtil.formatSize(downloadInfo.getTotalLength()));
                    notificationManager.notify(2000, notificationBuilder.build());
                }
            }

            @Override
            public void onNext(Object downloadInfo) {
                setDownloadInfo((DownloadInfo) downloadInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clearing the flag lets installOrDownload or preDownload start a new attempt.
                downloading = false;
                ToastUtil.showToast("下载失败");

            }

            @Override
            public void onComplete() {
                super.onComplete();
                downloading = false;

                // Builds the same install intent as installApk, but wraps it in a PendingIntent so
                // installation starts only when the user taps the notification.
                File file = new File(DownloadInfo.getDownloadDir(), adConfig.apkName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = AdvertConfig.getContext().getPackageName() + ".fileProvider";
                    apkUri = FileProvider.getUriForFile(AdvertConfig.getContext(), authority, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    apkUri = Uri.fromFile(file);
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Android 12 and later require a mutability flag on PendingIntents;
                // FLAG_UPDATE_CURRENT replaces the data of any earlier intent with request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(AdvertConfig.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentTitle("下载完成")
                        .setContentText("点击安装")
                        .setContentInfo("")
                        .setAutoCancel(true)
                        .setProgress(10000, 10000, false)
                        .setContentIntent(pendingIntent);
                Notification notification = notificationBuilder.build();
                // Reusing id 2000 replaces the progress notification instead of adding a second
                // one.
                notificationManager.notify(2000, notification);
            }
        });
    }

    /**
     * Moves the shared "ad_index" counter without any bound; AdConfig wraps it into a picture
     * position on the next read.
     */
    public void incrementIndex() {
        int current = PrefsUtil.getInt(indexKey);
        PrefsUtil.putInt(indexKey, current + 1);
    }

    /**
     * Moves the counter back by one; AdConfig wraps any negative value on the next read.
     */
    public void decrementIndex() {
        int current = PrefsUtil.getInt(indexKey);
        PrefsUtil.putInt(indexKey, current - 1);
    }

    /**
     * Each subscription gets exactly one onNext; BUFFER holds that value if the subscriber is
     * slower.
     */
    public Flowable<AdConfig> observeAdConfig() {
        return Flowable.<AdConfig>create(emitter -> {
            fetchAdConfig(emitter);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Needs a loaded config, because adConfig fields are read directly.
     */
    public void installOrDownload() {
        File file = new File(DownloadInfo.getDownloadDir(), adConfig.apkName);
        long length = file.length();
        // The file counts as complete only when it is a non-empty regular file whose size equals
        // the length stored in preferences under the apk name; a partial or stale file falls
        // through to a fresh download.
        if (file.exists() && !file.isDirectory() && (length != 0) && (PrefsUtil.getLong(adConfig.apkName) == length)) {
            installApk(file);
        } else {
            // Steps the shared picture index back by one before starting the download.
            AdManager.getInstance().decrementIndex();
            downloadApk();
        }
    }

    /**
     * Downloads the same file silently; completion only clears preloading and leaves the file for
     * the size check in installOrDownload.
     */
    public void preDownload() {
        if (downloading || preloading) {
            return;
        }
        preloading = true;
        DownloadManager.getInstance().download(adConfig.url, adConfig.apkName, new DownloadObserver() {
            @Override
            public void setDownloadInfo(DownloadInfo downloadInfo) {
                super.setDownloadInfo(downloadInfo);
            }

            @Override
            public void onNext(Object downloadInfo) {
                setDownloadInfo((DownloadInfo) downloadInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                preloading = false;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                preloading = false;
            }
        });
    }
}
