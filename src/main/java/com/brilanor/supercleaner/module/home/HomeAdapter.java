/*
 * Renders a mixed RecyclerView list of clean-up results: section headers, category rows, package
 * groups, sub-group rows and a footer card, each view type mapped to a layout. Every bind looks up
 * the shared row widgets, then switches on the view type to fill titles, icons and formatted
 * sizes. It also decides whether a row shows a spinning progress bar or a checkbox. Checkbox taps
 * are registered as child clicks, so the list's owner handles toggling, and this adapter only
 * shows each item's selection state.
 */
package com.brilanor.supercleaner.module.home;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.brilanor.supercleaner.clean.entity.CategoryItem;
import com.brilanor.supercleaner.clean.entity.PackageGroup;
import com.brilanor.supercleaner.clean.entity.SectionHeader;
import com.brilanor.supercleaner.clean.entity.SubGroup;
import com.brilanor.supercleaner.base.CleanApplication;
import com.brilanor.supercleaner.base.util.SizeFormatter;
import com.brilanor.supercleaner.base.util.ViewUtil;
import com.brilanor.supercleaner.widget.CustomCheckBox;
import com.brilanor.supercleaner.widget.ProgressView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.shere.easycleaner.R;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter {
  /**
   * Types 2 and 3 share one layout and differ only in how bindItem fills it; type 7 has a layout
   * but no case in bindItem, so its row is shown as inflated.
   */
  public HomeAdapter(List data) {
    super(data);
    addItemType(1, R.layout.item_home_section);
    addItemType(2, R.layout.item_home_content);
    addItemType(3, R.layout.item_home_content);
    addItemType(4, R.layout.item_home_content_item);
    addItemType(7, R.layout.item_card_foot);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    // Every item must be a MultiItemEntity, or this cast throws ClassCastException.
    bindItem(helper, (MultiItemEntity) item);
  }

  protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
    CustomCheckBox checkBox = helper.getView(R.id.cb_home_item);
    // Enlarges the checkbox's touch area by 30 on each side so the small box is easier to tap.
    ViewUtil.expandTouchArea(checkBox,30,30,30,30);
    ProgressView progressView = helper.getView(R.id.pv_content);
    ProgressBar progressBar = helper.getView(R.id.pb_home_item);
    Resources resources = CleanApplication.getInstance().getResources();
    // Both tints are loaded on every bind, and the switch keeps only the one that matches the row.
    Drawable pbDrawableRed = resources.getDrawable(R.drawable.progress_drawable_red);
    Drawable pbDrawableBlue = resources.getDrawable(R.drawable.progress_drawable_blue);
    switch (helper.getItemViewType()) {
      //section
      case 1:
        SectionHeader section = (SectionHeader) item;
        helper.setText(R.id.tv_title_home_section, section.title);
        helper.setText(R.id.tv_size_home_section, SizeFormatter.formatSize(section.getSize()));
        helper.setImageDrawable(R.id.iv_icon_home_section, section.icon);
        // The spinner shows while the section is not expanded, and the checkbox takes over once it
        // is.
        helper.setVisible(R.id.pb_home_item,!section.expanded);
        if (section.type == 1) {
          // Copying the current drawable's bounds keeps the swapped-in spinner at the same size
          // and position.
          pbDrawableBlue.setBounds(progressBar.getIndeterminateDrawable().getBounds());
          progressBar.setIndeterminateDrawable(pbDrawableBlue);
        } else {
          pbDrawableRed.setBounds(progressBar.getIndeterminateDrawable().getBounds());
          progressBar.setIndeterminateDrawable(pbDrawableRed);
        }
        // INVISIBLE rather than GONE keeps the checkbox's space, so the row does not shift when it
        // appears.
        checkBox.setVisibility(section.expanded?View.VISIBLE:View.INVISIBLE);
        checkBox.setColor(section.type == 1 ? R.color.checkbox_blue : R.color.checkbox_red);
        if (section.expanded){
          checkBox.setCheckStatus(section.getSelectionState());
          // Registers the checkbox so the adapter's child-click listener receives its taps.
          helper.addOnClickListener(R.id.cb_home_item);
        }
        break;
      case 2:
        // For categories, checked picks between loading and ready. false shows the blue spinner
        // and starts the gray ProgressView; true shows the checkbox with the item's selection
        // state and stops the ProgressView.
        CategoryItem category = (CategoryItem) item;
        helper.setImageDrawable(R.id.iv_content_icon, category.icon);
        helper.setText(R.id.tv_content_name, category.title);
        helper.setText(R.id.tv_content_size, SizeFormatter.formatSize(category.getSize()));
        // Always the plain detail arrow, because categories show no expanded state.
        helper.setImageResource(R.id.iv_expanded, R.mipmap.arrow_detail);
        helper.setVisible(R.id.pb_home_item,!category.checked);
        pbDrawableBlue.setBounds(progressBar.getIndeterminateDrawable().getBounds());
        progressBar.setIndeterminateDrawable(pbDrawableBlue);
        progressView.setColor(R.color.progress_view_gray);
        checkBox.setColor(R.color.checkbox_blue);
        if (category.checked) {
          helper.addOnClickListener(R.id.cb_home_item);
          checkBox.setVisibility(View.VISIBLE);
          checkBox.setCheckStatus(category.getSelectionState());
          progressView.stop();
        }else{
          checkBox.setVisibility(View.INVISIBLE);
          progressView.start();
        }
        break;
      case 3:
        // Same layout as a category, but with red tints, an arrow whose selected state follows
        // isExpanded, and careful playing the role that checked plays for categories.
        PackageGroup group = (PackageGroup) item;
        helper.setImageDrawable(R.id.iv_content_icon, group.icon);
        helper.setText(R.id.tv_content_name, group.label);
        helper.setText(R.id.tv_content_size, SizeFormatter.formatSize(group.getSize()));
        helper.getView(R.id.iv_expanded).setSelected(group.isExpanded());
        helper.setBackgroundRes(R.id.iv_expanded, R.drawable.selector_expanded);
        helper.setVisible(R.id.iv_grey_expanded, group.isExpanded());
        helper.setVisible(R.id.pb_home_item,!group.careful);
        pbDrawableRed.setBounds(progressBar.getIndeterminateDrawable().getBounds());
        progressBar.setIndeterminateDrawable(pbDrawableRed);
        progressView.setColor(R.color.progress_view_red);
        checkBox.setColor(R.color.checkbox_red);
        if (group.careful) {
          helper.addOnClickListener(R.id.cb_home_item);
          checkBox.setVisibility(View.VISIBLE);
          checkBox.setCheckStatus(group.getSelectionState());
          progressView.stop();
        }else{
          checkBox.setVisibility(View.INVISIBLE);
          progressView.start();
        }
        // All cases of a switch share one scope, so case 4 reuses this variable, and each case
        // assigns it before reading it.
        int color;
        // sizes above 1 GB are highlighted in red
        if (group.careful && group.getSize() > 1 << 30) {
          color = resources.getColor(R.color.checkbox_red);
        } else {
          color = resources.getColor(R.color.text_black3);
        }
        helper.setTextColor(R.id.tv_content_size, color);
        break;
      case 4:
        SubGroup subGroup = (SubGroup) item;
        helper.setText(R.id.tv_content_item_name, subGroup.title);
        String text = SizeFormatter.formatSize(subGroup.getSize());
        helper.setText(R.id.tv_content_item_size, text);
        // Sub-group rows always accept checkbox taps and have no loading state.
        helper.addOnClickListener(R.id.cb_home_item);
        checkBox.setColor(R.color.checkbox_red);
        helper.setImageResource(R.id.iv_content_item_icon, subGroup.careful?R.mipmap.type_careful:R.mipmap.type_uncareful);
        checkBox.setCheckStatus(subGroup.getSelectionState());
        // Here the red highlight ignores careful, which only chooses the row icon.
        if (subGroup.getSize() > 1 << 30) {
          color = resources.getColor(R.color.checkbox_red);
        } else {
          color = resources.getColor(R.color.text_black3);
        }
        helper.setTextColor(R.id.tv_content_item_size, color);
        break;
    }
  }
}
