/*
 * Lets the user sort installed apps, check several and uninstall them one after another through
 * the system uninstall screen. The list is CleanResult's appManageItems, used in place, so sorting
 * and removals here also change that shared list. A header above the rows shows free and total
 * external storage with an animated bar. uninstallSelected starts the uninstall for the first
 * selected app and records the installed package count. onActivityResult compares the count
 * afterwards; only if it fell does it remove the app from the lists and the cache store, decrement
 * AppCacheManager.totalApps, refresh the header and move on to the next selection.
 */
package com.brilanor.supercleaner.module.appma;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilanor.supercleaner.base.util.AnimUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.StatusBarUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.module.BaseActivity;
import com.brilanor.supercleaner.module.appma.cache.AppCacheManager;
import com.brilanor.supercleaner.module.result.entity.StorageStatusItem;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.CustomTitle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppManagerActivity extends BaseActivity {
    @BindView(R.id.title_app)
    CustomTitle mTitle;
    @BindView(R.id.tab_app)
    TabLayout mTabLayout;
    @BindView(R.id.rv_app)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_uninstall)
    TextView mUninstall;


    private List<AppInfo> apps;
    private List<AppInfo> selectedApps;
    private PackageManager packageManager;
    /**
     * The installed package count taken just before each uninstall screen opens. onActivityResult
     * compares against it.
     */
    private int installedBeforeUninstall;
    private AppListAdapter adapter;
    RelativeLayout headerView;

    /**
     * Reads current free and total space on each call, so after an uninstall the text and bar
     * reflect the device's new figures. cleaned is 0 on first display, and after an uninstall it
     * is the removed app's size.
     */
    private void updateStorageStatus(long cleaned) {
        long free = Environment.getExternalStorageDirectory().getFreeSpace();
        long total = Environment.getExternalStorageDirectory().getTotalSpace();
        ((TextView)headerView.findViewById(R.id.tv_des))
                .setText(String.format(getString(R.string.storage_status),
                        SizeFormatter.formatSize(free), SizeFormatter.formatSize(total)));
        StorageStatusItem storageStatusItem = new StorageStatusItem(total,free, cleaned);
        AnimUtil.animateProgress((ProgressBar) headerView.findViewById(R.id.pb_status), storageStatusItem);
    }

    private void onUninstallClick(View view){
        uninstallSelected();
    }

    private void onItemCheckChanged(BaseQuickAdapter adapter, View view, int position){
        // check status 2 means checked
        apps.get(position).setChecked(((CustomCheckBox)view).getCheckStatus()
                == 2);
        updateSelection();
    }

    private void scrollToTop(View view) {
        mRecyclerView.scrollToPosition(0);
    }

    private void onBackClick(View view){
        finish();
    }

    /**
     * Must run before initViews, which hands apps to the adapter and sorts it.
     */
    private void initData(){
        packageManager = getPackageManager();
        selectedApps = new ArrayList<>();
        apps = CleanResult.getInstance().appManageItems;
    }

    private void initViews(){
        mTitle.setTitle(getString(R.string.uninstall_app));
        mTitle.hideCb();
        mTitle.setOnBackClickListener(view -> onBackClick(view));
        mTitle.setOnDoubleClickListener(view -> scrollToTop(view));
        //tab
        mTabLayout.addTab(mTabLayout.newTab()
                .setText(R.string.install_time).setTag(1));
        mTabLayout.addTab(mTabLayout.newTab()
                .setText(R.string.app_size).setTag(2));
        mTabLayout.addTab(mTabLayout.newTab()
                .setText(R.string.app_app_name).setTag(3));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's integer tag picks the sort key: 1 sorts by install time, oldest first;
                // 2 by app size, largest first; 3 by name, using the default locale's collation.
                switch ((Integer)tab.getTag()){
                    case 1:
                        Collections.sort(apps,(AppInfo o1, AppInfo o2) -> {
                            if (o1.getInstallTime() > o2.getInstallTime()){
                                return 1;
                            }else if (o1.getInstallTime() == o2.getInstallTime()){
                                return 0;
                            }else {
                                return -1;
                            }
                        });
                        break;
                    case 2:
                        Collections.sort(apps,(AppInfo o1, AppInfo o2)
                                ->Long.compare(o2.getAppSize(), o1.getAppSize()));
                        break;
                    case 3:
                        Collections.sort(apps,(AppInfo o1, AppInfo o2)->
                                Collator.getInstance(Locale.getDefault())
                                        .compare(o1.getName(), o2.getName()));
                        break;
                }
                // Sorting reorders the shared list in place, so a full refresh is enough, and the
                // view returns to the top.
                adapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //list
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new AppListAdapter(apps);
        adapter.bindToRecyclerView(mRecyclerView);
        // Inflated against the RecyclerView for its layout parameters but not attached to it;
        // addHeaderView places it above the rows.
        headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.head_storage_status,mRecyclerView,false);
        adapter.addHeaderView(headerView);
        adapter.setOnItemChildClickListener((AppManagerActivity.this::onItemCheckChanged));

        //bottom
        mUninstall.setOnClickListener(view -> onUninstallClick(view));

        updateStorageStatus(0L);
    }

    /**
     * The title checkbox is hidden in initViews, so unlike the cache screen only the button
     * depends on the selection.
     */
    private void updateSelection() {
        selectedApps.clear();
        for (AppInfo info : apps){
            if (info.isChecked()){
                selectedApps.add(info);
            }
        }
        mUninstall.setEnabled(selectedApps.size() != 0);
    }

    @Override
    protected void initContent(Bundle savedState) {
        setContentView(R.layout.activity_app_manager);
        StatusBarUtil.addStatusBarPlaceholder(this);

        ButterKnife.bind(this);

        initData();
        initViews();
        updateSelection();
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return false;
    }

    /**
     * Handles one package per call. onActivityResult calls it again after each uninstall it
     * confirms. Does nothing when the selection is empty.
     */
    public void uninstallSelected(){
        if (selectedApps.size() != 0){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:"+selectedApps.get(0).getPackageName()));
            // Taken right before the launch, so a later drop in the count can be credited to this
            // uninstall.
            installedBeforeUninstall = packageManager.getInstalledPackages(0).size();
            startActivityForResult(intent,1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            // The result code from the uninstall screen is not used. The uninstall is judged by
            // whether the installed package count has dropped since that screen opened.
            int count = packageManager.getInstalledPackages(0).size();
            // The count did not drop since the uninstall screen opened, for example because the
            // uninstall was cancelled: the app stays in the list and the chain stops.
            if (count < installedBeforeUninstall){
                AppInfo info = selectedApps.remove(0);
                apps.remove(info);
                AppCacheManager.removeAppInfo(info.getPackageName(), this);
                // Keeps the stored total in step with the device. For example, with 50 apps, after
                // one uninstall totalApps becomes 49.
                AppCacheManager.totalApps--;
                adapter.notifyDataSetChanged();
                // Redraws the header, passing the removed app's size as the cleaned amount.
                updateStorageStatus(info.getAppSize());
                // Moves on to the next checked app. The chain ends when the selection is empty or
                // the count shows no drop.
                uninstallSelected();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
