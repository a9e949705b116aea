/*
 * Assigns the activity's eight view fields from views looked up by id under a given root, and
 * clears them again when unbound. Each lookup fails with an exception naming the field if its view
 * is missing or has another type. The binding holds its target until unbind, which may run only
 * once.
 */
package com.brilanor.supercleaner.module.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

public class ResultDeepDetailActivity_ViewBinding implements Unbinder {
  /**
   * The target is set by the constructor and nulled by unbind; null marks the bindings as already
   * cleared.
   */
  private ResultDeepDetailActivity target;

  public ResultDeepDetailActivity_ViewBinding(ResultDeepDetailActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_careful_detail, "field 'mTitle'", CustomTitle.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_copy_detail, "field 'mProgressBar'", ProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content_copy_detail, "field 'mContent'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_careful_desc, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_careful_desc, "field 'mViewPager'", ViewPager.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.tv_confirm_bottom_navigation, "field 'mButton'", TextView.class);
    target.mCopyDetail = Utils.findRequiredViewAsType(source, R.id.tv_view_bottom_navigation, "field 'mCopyDetail'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy_bottom_navigation, "field 'mCopy'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultDeepDetailActivity target = this.target;
    // A second unbind reaches this check and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    target.mTitle = null;
    target.mProgressBar = null;
    target.mContent = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mButton = null;
    target.mCopyDetail = null;
    target.mCopy = null;
  }
}
