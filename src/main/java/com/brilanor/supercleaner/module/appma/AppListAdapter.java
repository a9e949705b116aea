/*
 * Draws AppInfo rows into the item_app layout for a BaseQuickAdapter, in one of two modes chosen
 * at construction. In cache mode a row shows the formatted cache size and hides the app-size and
 * install-time views. Otherwise it fills in those two views and leaves the cache view as the
 * layout has it. Icons are fetched from the package manager on first bind and stored back into the
 * AppInfo, so later binds reuse them. Each row registers its checkbox as a child-click target,
 * leaving selection handling to the screen that owns the adapter.
 */
package com.brilanor.supercleaner.module.appma;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shere.easycleaner.R;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter {
    private boolean cacheMode;
    private PackageManager packageManager;

    /**
     * The one-argument form leaves cacheMode false, which gives the size-and-date row.
     */
    public AppListAdapter(List data) {
        super(R.layout.item_app,data);
        packageManager = CleanApplication.getInstance().getPackageManager();
    }

    public AppListAdapter(List<AppInfo> data, boolean cacheMode) {
        super(R.layout.item_app,data);
        this.cacheMode = cacheMode;
        packageManager = CleanApplication.getInstance().getPackageManager();
    }

    protected void bindItem(BaseViewHolder helper, AppInfo item){
        if (cacheMode){
            helper.setVisible(R.id.tv_size_cache,true)
                    .setText(R.id.tv_size_cache, SizeFormatter.formatSize(item.getCacheSize()))
                    .setVisible(R.id.tv_size_app,false)
                    .setVisible(R.id.tv_time_app,false);
        }else {
            helper.setText(R.id.tv_size_app, SizeFormatter.formatSize(item.getAppSize()))
                    .setText(R.id.tv_time_app,SizeFormatter.formatDate(item.getInstallTime()));
        }
        Drawable icon = item.getIcon();
        if (icon == null){
            try {
                ApplicationInfo applicationInfo =
                        packageManager.getPackageInfo(item.getPackageName(), 0)
                                .applicationInfo;
                icon = applicationInfo.loadIcon(packageManager);
                item.setIcon(icon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                icon = mContext.getResources().getDrawable(R.mipmap.other_item_app);
                item.setIcon(icon);
            }
        }
        helper.setText(R.id.tv_name_app, item.getName())
                .setImageDrawable(R.id.iv_icon_app, icon);
        // The checkbox is set from the model on every bind, because recycled views keep the
        // previous row's state.
        helper.addOnClickListener(R.id.cb_app);
        ((CustomCheckBox)helper.getView(R.id.cb_app)).setCheckStatus(item.isChecked());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (AppInfo) item);
    }
}
