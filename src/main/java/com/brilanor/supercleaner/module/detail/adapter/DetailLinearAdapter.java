/*
 * Binds a single-layout list whose rows are either PackageItem or FileItem, told apart by
 * instanceof, so one adapter serves both kinds of detail list. Package rows get an icon, label,
 * size, check state and a description chosen by type. File rows get an icon picked by the careful
 * flag, the level or the MIME type, plus name, size and check state. A FileItem marked playing
 * flashes its background until the animation ends, which clears the mark and rebinds the row.
 * Animators are kept in a static list, and lastItem records the last item to flash.
 */
package com.brilanor.supercleaner.module.detail.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.widget.ImageView;

import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.ActivityNavigator;
import com.brilanor.supercleaner.base.util.GlideUtil;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.clean.entity.FileItem;
import com.brilanor.supercleaner.clean.entity.PackageItem;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shere.easycleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 详情列表的线性模式adapter
 */
public class DetailLinearAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Static, so every DetailLinearAdapter instance, whatever its T, adds to and clears this same
     * list.
     */
    private static List<ObjectAnimator> runningAnimators = new ArrayList<>();
    private FileItem lastItem;




    public DetailLinearAdapter(List<T> data) {
        super(R.layout.item_detail_linear, data);
    }




    @Override
    protected void convert(BaseViewHolder helper, final T item) {

        // Strings and colors come from the application's resources, not the adapter's context.
        Resources resources = CleanApplication.getInstance().getResources();
        helper.addOnClickListener(R.id.cb_detail_item);
        CustomCheckBox checkBox = helper.getView(R.id.cb_detail_item);
        ViewUtil.expandTouchArea(checkBox, 30, 30, 30, 30);

        if (item instanceof PackageItem) {
            PackageItem packageItem = (PackageItem) item;
            helper.setImageDrawable(R.id.iv_icon_detail_item, packageItem.icon);
            helper.setText(R.id.tv_name_detail_item, packageItem.label);
            helper.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(packageItem.size));
            helper.setChecked(R.id.cb_detail_item, packageItem.selected);
            // The custom check box takes a status number: 2 is used for selected and 0 for not
            // selected.
            checkBox.setCheckStatus(packageItem.selected ? 2 : 0);
            // For type 3 the flagged flag picks both text and color: flagged shows the install
            // string in text_black3, otherwise the uninstall string in text_blue.
            if (packageItem.type == 3) {
                helper.setText(R.id.tv_description_detail_item,
                        packageItem.flagged ? resources.getString(R.string.install) : resources.getString(R.string.uninstall));
                helper.setTextColor(R.id.tv_description_detail_item, packageItem.flagged ? resources.getColor(R.color.text_black3) : resources.getColor(R.color.text_blue));
            }
            if (packageItem.type == 2) {
                // A zero size marks a type 2 package as an empty folder; any other size gets the
                // should-clean text.
                helper.setText(R.id.tv_description_detail_item, packageItem.size == 0 ? resources.getString(R.string.empty_folder) :
                        resources.getString(R.string.should_clean));
            }
        }

        if (item instanceof FileItem) {
            final FileItem fileItem = (FileItem) item;
            // Careful items never load a thumbnail. Their icon comes only from the level, and
            // levels other than 2 and 4 fall back to the junk icon.
            if (fileItem.careful) {
                helper.setText(R.id.tv_description_detail_item, resources.getString(R.string.professional_careful));
                switch (fileItem.level) {
                    case 2:
                        helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.type_audio);
                        break;
                    case 4:
                        helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.type_file);
                        break;
                    default:
                        helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.icon_junk_defalult);
                        break;
                }
            } else {
                helper.setText(R.id.tv_description_detail_item,  resources.getString(R.string.should_clean));
                File file = new File(fileItem.path);
                // Prefix checks on the MIME type choose the icon: image or video loads a Glide
                // thumbnail of the file, text gets the file icon, audio the audio icon, and
                // anything else the junk icon. For example, image/png loads a thumbnail.
                String mimeType = ActivityNavigator.getMimeType(file);
                if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
                    ImageView ivIcon = helper.getView(R.id.iv_icon_detail_item);
                    //加载缩略图
                    GlideUtil.with(mContext).load(file).centerCrop().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic_error).into(ivIcon);
                } else if (mimeType.startsWith("text")){
                    helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.type_file);
                } else if(mimeType.startsWith("audio")){
                    helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.type_audio);
                } else {
                    helper.setImageResource(R.id.iv_icon_detail_item, R.mipmap.icon_junk_defalult);
                }

            }
            helper.setText(R.id.tv_name_detail_item, fileItem.fileName);
            helper.setText(R.id.tv_size_detail_item, SizeFormatter.formatSize(fileItem.size));
            checkBox.setCheckStatus(fileItem.selected ? 2 : 0);

            helper.setVisible(R.id.rl_bg_detail_item, fileItem.playing);
            if (fileItem.playing) {
                //背景闪烁，动画结束后清除标记并刷新该项
                ObjectAnimator animator = ObjectAnimator.ofFloat(helper.getView(R.id.rl_bg_detail_item), "alpha", 0f, 1f);
                // Only when a different item starts flashing does every recorded animator get its
                // repeat count set to 0, so each ends after the current cycle; the list is then
                // reset. Rebinding the same item adds another animator without stopping earlier
                // ones.
                if (runningAnimators.size() > 0 && lastItem != null && lastItem != item) {
                    for (ObjectAnimator running : runningAnimators) {
                        running.setRepeatCount(0);
                    }
                    runningAnimators.clear();
                }
                runningAnimators.add(animator);
                animator.setDuration(1000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared before notifying, so the rebind sees playing as
                        // false, hides the background and starts no new animator.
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
                // Updated only after the comparison above, so a later binding of a different item
                // can stop this one.
                lastItem = fileItem;
            }

        }
    }
}
