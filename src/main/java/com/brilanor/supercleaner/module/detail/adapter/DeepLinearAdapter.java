/*
 * Binds the same two row types as the grid adapter but in list form: type 5 rows are expandable
 * AppGroupItem headers, and type 6 rows show a FileItem's icon, name and size. When a FileItem is
 * marked playing, its bound row flashes a background view until the animation ends; the end clears
 * the mark and rebinds the row. Animators are tracked in a static list shared by all instances of
 * this class. The per-instance lastItem records which item flashed last, so a newly flashing item
 * can wind the older flashes down.
 */
package com.brilanor.supercleaner.module.detail.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.clean.entity.AppGroupItem;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 专业详情列表的线性模式adapter
 */
public class DeepLinearAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Static, so it outlives any one adapter and collects animators from every DeepLinearAdapter
     * instance.
     */
    private static List<ObjectAnimator> runningAnimators = new ArrayList<>();
    /**
     * The FileItem whose row started flashing most recently; it is compared by reference with the
     * item being bound.
     */
    private FileItem lastItem;



    public DeepLinearAdapter(List data) {
        super(data);
        addItemType(5, R.layout.item_deep_app);
        addItemType(6, R.layout.item_deep_linear);
    }


    /**
     * Collapses without animation and expands with animation. The position is read when the click
     * happens, not when the row was bound.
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
        ViewUtil.expandTouchArea(checkBox, 30, 30, 30, 30);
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
                    final FileItem fileItem = (FileItem) item;
                    // Only levels 2 and 4 set an icon here. For any other level the image view
                    // keeps whatever the layout or an earlier binding put there.
                    switch (fileItem.level) {
                        case 2:
                            helper.setImageResource(R.id.iv_icon_deep_item, R.mipmap.type_audio);
                            break;
                        case 4:
                            helper.setImageResource(R.id.iv_icon_deep_item, R.mipmap.type_file);
                            break;

                    }

                    helper.setText(R.id.tv_name_deep_item, fileItem.fileName);
                    helper.setText(R.id.tv_size_deep_item, SizeFormatter.formatSize(fileItem.size));
                    checkBox.setCheckStatus(fileItem.selected);

                    // The background is shown only while the item is playing, so a row rebound
                    // after its flash ends has the background hidden.
                    helper.setVisible(R.id.rl_bg_detail_item, fileItem.playing);
                    if (fileItem.playing) {
                        //背景闪烁，动画结束后清除标记并刷新该项
                        ObjectAnimator animator = ObjectAnimator.ofFloat(helper.getView(R.id.rl_bg_detail_item), "alpha", 0f, 1f);
                        // A different item starting to flash sets every recorded animator's
                        // repeat count to 0 so each stops after its current cycle, then resets the
                        // list. Rebinding the same item adds another animator without stopping
                        // earlier ones.
                        if (runningAnimators.size() > 0 && lastItem != null && lastItem != item) {
                            for (ObjectAnimator running : runningAnimators) {
                                running.setRepeatCount(0);
                            }
                            runningAnimators.clear();
                        }
                        runningAnimators.add(animator);
                        // With a 1000 ms duration and reverse repeats, the alpha rises from 0 to 1
                        // over one second and falls back over the next, repeating until its repeat
                        // count is lowered.
                        animator.setDuration(1000);
                        animator.setRepeatCount(ValueAnimator.INFINITE);
                        animator.setRepeatMode(ValueAnimator.REVERSE);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Example: item A is flashing, then B is bound as playing. A's
                                // animator gets repeat count 0 and finishes its current cycle.
                                // This callback then clears A's flag and refreshes A's row at its
                                // current index in the data, which hides the background.
                                fileItem.playing = false;
                                notifyItemChanged(getData().indexOf(item));
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                        // Set after the check above, so the comparison uses the item that flashed
                        // before this one.
                        lastItem = fileItem;
                    }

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
