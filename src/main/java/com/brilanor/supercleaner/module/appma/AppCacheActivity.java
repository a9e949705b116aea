/*
 * Lists apps with a non-zero cache size and opens the system app-details settings page for each
 * app the user checks, one after another. initContent loads entries from AppCacheManager, drops
 * those with zero cache, and fills the apps list that the adapter renders. updateSelection
 * rebuilds selectedApps from the checked flags and sets the button and title checkbox. After the
 * user confirms, openAppSettings opens settings for the first selected package with request code
 * 1. onActivityResult removes that entry, sets its cache_size row to 0 and opens the next one, so
 * the chain runs until the selection is empty.
 */
package com.brilanor.supercleaner.module.appma;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.base.util.ToastUtil;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.appma.cache.AppCacheManager;
import com.brilanor.supercleaner.module.appma.cache.db.AppInfoDbHelper;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.brilanor.supercleaner.widget.TipDialogFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

public class AppCacheActivity extends BaseActivity {
    @BindView(R.id.title_app)
    CustomTitle mTitle;
    @BindView(R.id.rv_app)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_next)
    Button mUninstall;

    /**
     * The adapter was given this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AppInfo> apps;
    /**
     * The checked subset of apps, in list order. Its first element is the package the settings
     * chain handles next.
     */
    private List<AppInfo> selectedApps;
    private AppListAdapter adapter;
    /**
     * Writable handle opened in initContent and closed in onDestroy. It is used only to set a
     * row's cache_size to 0 once that app's settings page returns.
     */
    private SQLiteDatabase database;

    private void onBackClick(View view){
        finish();
    }

    /**
     * Reads the new state from the tapped checkbox itself, copies it into the AppInfo at that
     * position, then recomputes the selection.
     */
    private void onItemCheckChanged(BaseQuickAdapter adapter, View view, int position){
        // check status 2 means checked
        apps.get(position).setChecked(((CustomCheckBox)view).getCheckStatus()
                == 2);
        updateSelection();
    }

    /**
     * Rebuilds selectedApps from scratch on each call, so it stays correct after a select-all as
     * well as after single taps.
     */
    private void updateSelection(){
        selectedApps.clear();
        for (AppInfo info : apps){
            if (info.isChecked()){
                selectedApps.add(info);
            }
        }
        mUninstall.setEnabled(selectedApps.size() != 0);
        // The title checkbox is checked only when every app is. With an empty list, 0 == 0 also
        // checks it.
        mTitle.setCheckStatus(selectedApps.size() == apps.size());
    }

    @Override
    protected void initContent(Bundle savedState) {
        setContentView(R.layout.activity_app_cache);

        StatusBarUtil.addStatusBarPlaceholder(this);
        ButterKnife.bind(this);

        database = new AppInfoDbHelper(this).getWritableDatabase();

        mTitle.setTitle("系统缓存");
        mTitle.setOnBackClickListener(view -> onBackClick(view));
        // Select-all toggle: copies the title checkbox state onto every entry and redraws all rows
        // before recomputing the selection.
        mTitle.setOnCheckBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AppInfo info:apps){
                    info.setChecked(mTitle.getCheckStatus() == 2);
                }
                adapter.notifyDataSetChanged();
                updateSelection();
            }
        });
        // The button clears nothing by itself. It shows a confirmation dialog, and only the
        // right-hand choice starts the settings chain.
        mUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TipDialogFragment tipDialog = new TipDialogFragment();
                tipDialog.setMessage("应用的全部数据<font color=\"red\">清理后不可恢复</font>，包括所有文件。")
                        .setLeftText("取消")
                        .setLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        })
                        .setRightText("清理")
                        .setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                                openAppSettings();
                            }
                        }).show(getSupportFragmentManager(),"TipDialogFragment");
            }
        });

        apps = new ArrayList<>();
        selectedApps = new ArrayList<>();
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new AppListAdapter(apps, true);
        adapter.bindToRecyclerView(mRecyclerView);
        // Rows register only their checkbox as a child-click target, so selection changes arrive
        // here.
        adapter.setOnItemChildClickListener((adapter, view,position)
                -> onItemCheckChanged(adapter,view,position));

        apps.clear();
        List<AppInfo> caches = AppCacheManager.loadAppInfos(this);
        // Walks backwards so that removing an index does not shift the entries still to be
        // checked. For example, cache sizes [0, 5, 0] lose index 2 and then index 0, leaving [5].
        for (int i=caches.size()-1;i>=0;i--){
            if (caches.get(i).getCacheSize() == 0){
                caches.remove(i);
            }
        }
        // Nothing to clear: returns result 2003 to the caller, shows a toast and closes.
        if (caches.size() == 0){
            setResult(2003);
            ToastUtil.showText("没有需要清理的系统缓存。");
            finish();
        }
        apps.addAll(caches);
        adapter.notifyDataSetChanged();
        updateSelection();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    /**
     * Handles only the first selected app per call, and onActivityResult calls back here after
     * each return, so the packages are visited one at a time. With no selection left it only
     * refreshes the button and title state.
     */
    public void openAppSettings(){
        if (selectedApps.size() != 0){
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:"+selectedApps.get(0).getPackageName()));
            startActivityForResult(intent,1);
        }else {
            updateSelection();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && selectedApps.size() != 0){
            // Any return from the settings page counts as done for this app, whatever the
            // resultCode. A screen created again meanwhile has no selection and skips this.
            AppInfo info = selectedApps.remove(0);
            // Sets cache_size to 0 in the appInfo row whose package column matches the returned
            // app's package name.
            ContentValues update = new ContentValues();
            update.put("cache_size",0);
            database.update("appInfo",update,"package LIKE ?",new String[]{info.getPackageName()});
            // AppInfo does not override equals, so this removes the same instance that was taken
            // from selectedApps.
            apps.remove(info);
            adapter.notifyDataSetChanged();
            // Once the last listed app is handled, returns 2003 and closes. selectedApps only ever
            // holds entries of apps, so the openAppSettings call below then finds it empty.
            if (apps.size() == 0){
                setResult(2003);
                finish();
            }
            openAppSettings();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before initContent has assigned the handle.
        if (database != null){
            database.close();
        }
    }
}
