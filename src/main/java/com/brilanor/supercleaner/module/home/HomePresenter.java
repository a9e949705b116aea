/*
 * Runs the home screen's junk scan and clean, with the view as its only output. onSweepStart
 * checks for an app update, refreshes several caches, starts startWechatScan and subscribes four
 * package-item streams from the JunkScanner singleton. Each stream feeds items and sizes to the
 * view and, on finishing, switches a tab and bumps doneCount, so onCleanClicked fires once all
 * four are done. onSweepPaused streams app-data files one at a time. onSweepResumed moves selected
 * entries out of the shared CleanResult lists on a background thread, then cleans and deletes
 * them; setSweeping disposes every live subscriber and marks the scan as stopped.
 */
package com.brilanor.supercleaner.module.home;

import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import android.text.TextUtils;

import com.brilanor.api.DynamicPolicyApi;
import com.brilanor.api.MatchRequest;
import com.brilanor.api.ResultCallback;
import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.DebugLog;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.CategoryItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageGroup;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.clean.entity.SectionHeader;
import com.brilanor.supercleaner.clean.entity.SubGroup;
import com.brilanor.supercleaner.junk.JunkScanner;
import com.brilanor.supercleaner.media.MediaScanner;
import com.brilanor.supercleaner.module.appma.cache.AppCacheManager;
import com.brilanor.supercleaner.module.emptyfile.data.EmptyJunkRepository;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter implements HomeContract.SweepCallback {

    private HomeContract.HomeActions view;

    private CleanResult cleanManager;

    private JunkScanner dataSource;

    /**
     * Assigned only in onSweepPaused, so it stays null until then.
     */
    private DisposableSubscriber<FileItem> cacheObserver;

    private DisposableSubscriber<PackageItem> appCacheObserver;

    private DisposableSubscriber<PackageItem> uninstalledObserver;

    private DisposableSubscriber<PackageItem> apkObserver;

    private DisposableSubscriber<PackageItem> serviceObserver;

    /**
     * Assigned by startWechatScan, which onSweepStart calls.
     */
    private DisposableSubscriber<FileItem> junkObserver;

    /**
     * Counts finished package scans; countFinishedScan compares it with 4.
     */
    private int doneCount;

    //扫描是否已被中止
    private boolean present;

    public HomePresenter(HomeContract.HomeActions view) {
        this.view = view;
        this.dataSource = JunkScanner.getInstance();
        this.cleanManager = CleanResult.getInstance();
    }

    @Override
    public void onSweepStart() {
        // The scans below start whether updateControls answers from the cache or sends an async
        // request.
        updateControls();
        EmptyJunkRepository.Companion.getInstance().refresh();
        AppCacheManager.refreshAppInfo(CleanApplication.getInstance());
        MediaScanner.scanMediaFolders();
        startWechatScan();
        // The four package subscribers share one shape: onError falls through to onComplete, so a
        // failed stream still switches its tab and still counts toward the four finished scans.
        appCacheObserver = new DisposableSubscriber<PackageItem>() {
            @Override
            public void onNext(PackageItem item) {
                view.onGroupAdded(item);
                view.onSizeChanged(item.size);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                // Disposing here makes isDisposed true, so a later setSweeping skips this
                // subscriber in disposeObserver instead of running onComplete and counting it a
                // second time.
                dispose();
                view.onTabChanged(1);
                countFinishedScan();
            }
        };
        uninstalledObserver = new DisposableSubscriber<PackageItem>() {
            @Override
            public void onNext(PackageItem item) {
                view.onGroupAdded(item);
                view.onSizeChanged(item.size);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                view.onTabChanged(2);
                countFinishedScan();
            }
        };
        apkObserver = new DisposableSubscriber<PackageItem>() {
            @Override
            public void onNext(PackageItem item) {
                view.onGroupAdded(item);
                view.onSizeChanged(item.size);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                view.onTabChanged(3);
                countFinishedScan();
            }
        };
        serviceObserver = new DisposableSubscriber<PackageItem>() {
            @Override
            public void onNext(PackageItem packageItem) {
                view.onGroupAdded(packageItem);
                view.onSizeChanged(packageItem.size);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                view.onTabChanged(4);
                countFinishedScan();
            }
        };
        // observeOn moves every view callback of the four streams onto the main thread.
        dataSource.observeCaches().observeOn(AndroidSchedulers.mainThread()).subscribe(appCacheObserver);

        dataSource.observeUninstalled().observeOn(AndroidSchedulers.mainThread()).subscribe(uninstalledObserver);

        dataSource.observeApks().observeOn(AndroidSchedulers.mainThread()).subscribe(apkObserver);

        dataSource.observeRunningServices().observeOn(AndroidSchedulers.mainThread()).subscribe(serviceObserver);
    }

    //停止所有扫描
    @Override
    public void setSweeping(boolean runCompletion) {
        // Set before disposing so that onSweepResumed, which reads present, skips recording clean_time
        // once scanning was stopped.
        present = true;
        // When runCompletion is true the completion handlers run here too, so the four package
        // observers still count toward doneCount.
        disposeObserver(appCacheObserver, runCompletion);
        disposeObserver(uninstalledObserver, runCompletion);
        disposeObserver(apkObserver, runCompletion);
        disposeObserver(serviceObserver, runCompletion);
        // cacheObserver is null until onSweepPaused has run, and disposeObserver skips null.
        disposeObserver(cacheObserver, runCompletion);
        disposeObserver(junkObserver, runCompletion);
    }

    @Override
    public void onSweepPaused() {
        // Uses manual backpressure: onStart asks for the first file, and each onNext asks for
        // exactly one more, so files reach the view one at a time.
        cacheObserver = new DisposableSubscriber<FileItem>() {
            @Override
            public void onNext(FileItem item) {
                view.onSizeChanged(item.size);
                // Selectable items call request(1) at once; the others call it only after a 400 ms
                // delay.
                if (view.isSelectable(item)) {
                    request(1);
                } else {
                    // Flowable.timer emits once after 400 ms on RxJava's computation scheduler by
                    // default, and requestNext then asks for the next file from that thread.
                    Flowable.timer(400, TimeUnit.MILLISECONDS).subscribe(l -> requestNext(l));
                }
            }

            private void requestNext(Long l) {
                request(1);
            }

            @Override
            protected void onStart() {
                request(1);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            // Unlike the package subscribers, this one does not call countFinishedScan.
            @Override
            public void onComplete() {
                dispose();
                view.onSelectAll();
            }
        };
        dataSource.observeAppData().observeOn(AndroidSchedulers.mainThread()).subscribe(cacheObserver);
    }

    @Override
    public void onSweepResumed() {
        // removeChecked only completes the emitter and never emits, which is why onNext is empty.
        // subscribeOn runs it on a new thread, and the results are observed on the io scheduler,
        // so the cleaning and deleting in onComplete also stay off the main thread.
        Flowable.create(this::removeChecked, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .subscribe(new DisposableSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // totalSize reaches 0 here only when removeChecked subtracted every
                        // counted byte. LauncherActivity reads this clean_time value on its next
                        // start.
                        if (cleanManager.totalSize == 0 && !present) {
                            PreferenceUtil.putLong("clean_time", System.currentTimeMillis());
                        }
                        // These two lists were filled by removeChecked just before completion.
                        for (PackageItem cacheApp : cleanManager.cacheApps) {
                            cacheApp.clean();
                        }
                        for (FileItem appJunk : cleanManager.cacheFiles) {
                            appJunk.delete();
                        }
                    }
                });
    }

    //将选中的条目移出列表并加入待清理集合
    private void removeChecked(FlowableEmitter callback) {
        CleanResult instance = CleanResult.getInstance();
        //清空之前的集合
        instance.clearApps();
        instance.clearMultiItems();
        // Walking backwards means removing the current entry never shifts an entry that has not
        // been visited yet; the inner loops use the same pattern.
        for (int i = instance.items.size() - 1; i >= 0; i--) {
            MultiItemEntity item = instance.items.get(i);
            if (item instanceof CategoryItem) {
                CategoryItem category = (CategoryItem) item;
                Vector<PackageItem> apps = category.apps;
                for (int j = apps.size() - 1; j >= 0; j--) {
                    PackageItem app = apps.get(j);
                    // The && short-circuits, so only selected apps are removed, and sizes are
                    // added only when remove actually found the app. For example, a selected app
                    // of size 2048 adds 2048 to both cleanedSize and cacheAppSize.
                    if (app.selected && apps.remove(app)) {
                        instance.cleanedSize += app.size;
                        instance.cacheApps.add(app);
                        instance.cacheAppSize += app.size;
                    }
                }
                if (apps.size() == 0) {
                    // A category left with no apps has its selection reset to 0.
                    category.setSelection(0);
                }
            }
            if (item instanceof PackageGroup) {
                PackageGroup group = (PackageGroup) item;
                group.setExpanded(false);
                List<SubGroup> children = group.children;
                for (int k = children.size() - 1; k >= 0; k--) {
                    SubGroup sub = children.get(k);
                    List<FileItem> files = sub.files;
                    for (int l = files.size() - 1; l >= 0; l--) {
                        FileItem file = files.get(l);
                        if (file.selected) {
                            if (files.remove(file)) {
                                instance.cleanedSize += file.size;
                                instance.cacheFiles.add(file);
                                instance.cacheSize += file.size;
                            }
                        } else if (file.careful) {
                            addItemToTypeList(file);
                        }
                    }
                    // A subgroup left with no size is dropped, and then a group left with no size
                    // is dropped from items.
                    if (sub.getSize() == 0) {
                        children.remove(sub);
                    }
                }
                if (group.getSize() == 0) {
                    instance.items.remove(item);
                }
            }
            // Any SubGroup found directly in items is removed, after every PackageGroup has been
            // collapsed above.
            if (item instanceof SubGroup) {
                instance.items.remove(item);
            }
        }
        // Only the first remaining entry is checked.
        MultiItemEntity item = instance.items.get(0);
        //判断二级页面是否已经空
        if (item instanceof SectionHeader) {
            SectionHeader header = (SectionHeader) item;
            // When the header has no size and its title matches the professional string resource,
            // both the header and the entry that slides into index 0 after it are removed.
            if (header.getSize() == 0 && header.title.equals(CleanApplication.getInstance().getString(R.string.professional))) {
                instance.items.remove(0);
                instance.items.remove(0);
            }
        }
        // Example: totalSize 100, cacheSize 30 and cacheAppSize 20 leave 50; only when everything
        // counted was selected does it reach 0, which onSweepResumed checks.
        cleanManager.totalSize = cleanManager.totalSize - cleanManager.cacheSize - cleanManager.cacheAppSize;
        cleanManager.appManageItems = AppCacheManager.loadAppInfos(CleanApplication.getInstance());
        // Completing the emitter triggers the subscriber's onComplete in onSweepResumed.
        callback.onComplete();
    }

    /**
     * This does nothing for null or for a disposed observer, and runs the completion handler only
     * when runCompletion is set.
     */
    private void disposeObserver(DisposableSubscriber<?> observable, boolean runCompletion) {
        if (observable != null && !observable.isDisposed()) {
            observable.dispose();
            if (runCompletion) {
                observable.onComplete();
            }
        }
    }

    /**
     * Shows update info from preferences while the cache window is open; otherwise clears it and
     * fetches fresh info.
     */
    private void updateControls() {
        int cacheTime = PreferenceUtil.getInt("update_cache_time");
        long lastTime = PreferenceUtil.getLong("update_last_time");
        long currTime = System.currentTimeMillis();
        //缓存时间内直接使用已保存的更新信息
        if ((currTime - lastTime) / 1000 / 60 < cacheTime) {
            // A stored version code of 1309 or less shows no entry, matching the check in
            // parseUpdateResponse.
            if (1309 >= PreferenceUtil.getInt("version_code")) {
                return;
            }
            String versionName = PreferenceUtil.getString("version_name");
            String downloadLog = PreferenceUtil.getString("update_log");
            String downloadUrl = PreferenceUtil.getString("download_link");
            view.addEntry(versionName, downloadLog, downloadUrl, false);
            return;
        }
        removeUpdate();
        // The response goes to parseUpdateResponse; an error is only logged, and nothing is shown.
        DynamicPolicyApi.matchAsync(new MatchRequest.Builder().setPosId("YOUR_APP_ID").setChannel("vivo").setAdCount(1).setSdkType(2).build(), new ResultCallback() {
            @Override
            public void onSuccess(String jsonResp) {
                parseUpdateResponse(jsonResp);
            }

            @Override
            public void onError(int errorCode, String msg) {
                DebugLog.log(msg);
            }
        });
    }

    /**
     * The cache time and timestamp are saved before contents is read, so even a response that
     * fails later opens a new cache window. Only the first element of contents is used, and a
     * missing updateVersionCode reads as 0, which shows nothing.
     */
    private void parseUpdateResponse(String resp) {
        try {
            JSONObject json = new JSONObject(resp);
            int cacheTime = json.optInt("cacheTime");
            PreferenceUtil.putInt("update_cache_time", cacheTime);
            PreferenceUtil.putLong("update_last_time", System.currentTimeMillis());
            // A response with no contents, or an empty array, ends here as a JSONException.
            JSONArray contents = json.getJSONArray("contents");
            JSONObject contentObj = contents.getJSONObject(0);
            int versionCode = contentObj.optInt("updateVersionCode");
            String versionName = contentObj.optString("updateVersionName");
            String updateLog = contentObj.optString("updateLog");
            String updateLink = contentObj.optString("updateLink");
            PreferenceUtil.putInt("version_code", versionCode);
            PreferenceUtil.putString("version_name", versionName);
            PreferenceUtil.putString("update_log", updateLog);
            PreferenceUtil.putString("download_link", updateLink);
            if (1309 < versionCode) {
                view.addEntry(versionName, updateLog, updateLink, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeUpdate() {
        PreferenceUtil.removeKeys("update_cache_time",
                "update_last_time",
                "update_log",
                "version_name",
                "download_link",
                "version_code");
    }

    /**
     * Each file goes to toggleItem, and finishing or failing calls onDeselectAll; this scan does
     * not count toward doneCount.
     */
    public void startWechatScan() {
        junkObserver = new DisposableSubscriber<FileItem>() {
            @Override
            public void onNext(FileItem item) {
                view.toggleItem(item);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                onComplete();
            }

            @Override
            public void onComplete() {
                dispose();
                view.onDeselectAll();
            }
        };
        dataSource.observeWechatImages().observeOn(AndroidSchedulers.mainThread()).subscribe(junkObserver);
    }

    //四项扫描全部完成后通知界面
    private void countFinishedScan() {
        // Pre-increment: the fourth finished package scan triggers onCleanClicked.
        if (++doneCount == 4) {
            view.onCleanClicked();
        }
    }

    /**
     * Routes a file by level: 1 to pictures, 2 to audio, 3 to video and 4 to other files.
     */
    private void addItemToTypeList(FileItem item) {
        List<MultiItemEntity> list;
        // mediaSize grows even for levels outside 1 to 4, which add no item.
        CleanResult.getInstance().mediaSize += item.size;
        switch (item.level) {
            case 1:
                list = CleanResult.getInstance().pictureItems;
                break;
            case 2:
                list = CleanResult.getInstance().audioItems;
                break;
            case 3:
                list = CleanResult.getInstance().videoItems;
                break;
            case 4:
                list = CleanResult.getInstance().fileItems;
                break;
            default:
                return;
        }
        insertItem(item, list);
    }

    private void insertItem(FileItem item, List<MultiItemEntity> list) {
        // Grouping looks only at the head of the list. For example, files from packages A, A, B in
        // that order give [group B, group A with two files], but A, B, A would give three groups.
        if (list.size() != 0 && TextUtils.equals(((AppGroupItem) list.get(0)).packageName, item.packageName)) {
            ((AppGroupItem) list.get(0)).children.add(item);
        } else {
            list.add(0, new AppGroupItem(item));
        }
    }
}
