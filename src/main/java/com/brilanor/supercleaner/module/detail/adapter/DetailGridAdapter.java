/*
 * Binds a single-layout grid where each row is a FileItem. Convert casts the item, and bindItem
 * loads a center-cropped image of the file at its path, toggles the video overlay, shows the size
 * and sets the check box from the item's selected flag.
 */
package com.brilanor.supercleaner.module.detail.adapter;

import android.widget.ImageView;

import com.brilanor.supercleaner.base.util.GlideUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shere.easycleaner.R;

import java.io.File;
import java.util.List;

/**
 * Describe: 详情列表的网格模式adapter
 */
public class DetailGridAdapter extends BaseQuickAdapter {


    public DetailGridAdapter(List data) {
        super(R.layout.item_detail_grid, data);
    }


    protected void bindItem(BaseViewHolder helper, final FileItem item) {
        File file = new File(item.path);
        ImageView ivIcon = helper.getView(R.id.iv_icon_detail_item);
        //加载图标
        GlideUtil.with(mContext).load(file).centerCrop().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic_error).into(ivIcon);
        //设置视频前景图
        helper.setVisible(R.id.iv_foreground_video, item.level == 3);
        //设置文件大小
        helper.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(item.size));

        CustomCheckBox checkBox = helper.getView(R.id.cb_detail_item);
        ViewUtil.expandTouchArea(checkBox, 0, 50, 50, 0);
        checkBox.setCheckStatus(item.selected);
        // Check box taps are routed to the adapter's item-child click listener, apart from clicks
        // on the row itself.
        helper.addOnClickListener(R.id.cb_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FileItem) item);
    }
}
