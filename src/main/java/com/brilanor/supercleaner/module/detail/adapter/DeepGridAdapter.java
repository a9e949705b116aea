/*
 * Binds a two-type RecyclerView list in grid form: rows of view type 5 show an AppGroupItem header
 * that expands or collapses its children on tap, and rows of type 6 show a FileItem as an image
 * thumbnail with its size. The constructor registers one layout per type. The library calls
 * convert for every row, and convert hands off to bindItem, which branches on the row's view type;
 * the instanceof checks mean an item of the wrong class gets no type-specific binding.
 */
package com.brilanor.supercleaner.module.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import com.brilanor.supercleaner.base.util.GlideUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.io.File;
import java.util.List;

/**
 * Describe: 专业详情列表的网格模式adapter
 */
public class DeepGridAdapter extends BaseMultiItemQuickAdapter {



    public DeepGridAdapter( List data) {
        super(data);
        addItemType(5, R.layout.item_deep_app);
        addItemType(6, R.layout.item_deep_grid);
    }

    /**
     * Reads the group's expanded flag at click time and calls the library's expand or collapse at
     * the row's current adapter position. The position stays correct even after earlier rows have
     * been inserted or removed. The arrow's selected state is then set to match the new state.
     */
    private void toggleExpand(final BaseViewHolder helper, MultiItemEntity item, ImageView ivExpand, View v) {
        int pos = helper.getAdapterPosition();
        if (((AppGroupItem) item).isExpanded()) {
            collapse(pos, false);
            ivExpand.setSelected(false);
        } else {
            expand(pos, true);
            ivExpand.setSelected(true);
        }
    }


    protected void bindItem(final BaseViewHolder helper, final MultiItemEntity item) {
        CustomCheckBox checkBox = helper.getView(R.id.cb_deep_item);
        ViewUtil.expandTouchArea(checkBox, 0, 50, 50, 0);
        // Taps on the check box go to the adapter's item-child click listener instead of the row's
        // click handler, which for group rows toggles expansion.
        helper.addOnClickListener(R.id.cb_deep_item);
        switch (helper.getItemViewType()) {
            case 5:
                if (item instanceof AppGroupItem) {
                    AppGroupItem group = (AppGroupItem) item;
                    helper.setImageDrawable(R.id.iv_icon_deep_item, group.icon);
                    helper.setText(R.id.tv_name_deep_item, group.label);

                    final ImageView ivExpand = helper.getView(R.id.iv_expanded_deep_item);
                    ivExpand.setSelected(group.isExpanded());
                    checkBox.setCheckStatus(group.getSelectionState());
                    helper.itemView.setOnClickListener(v -> toggleExpand(helper, item, ivExpand, v));
                }
                break;
            case 6:
                if (item instanceof FileItem) {
                    FileItem fileItem = (FileItem) item;
                    File file = new File(fileItem.path);
                    ImageView ivIcon = helper.getView(R.id.iv_icon_deep_item);
                    GlideUtil.with(mContext).load(file).centerCrop().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic_error).into(ivIcon);
                    // Only level 3 shows the video overlay. Every other level hides it, so a
                    // recycled view never carries the overlay over to another file.
                    helper.setVisible(R.id.iv_foreground_video, fileItem.level == 3);
                    checkBox.setCheckStatus(fileItem.selected);
                    helper.setText(R.id.tv_size_deep_item, SizeFormatter.formatSize(fileItem.size));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }

}
