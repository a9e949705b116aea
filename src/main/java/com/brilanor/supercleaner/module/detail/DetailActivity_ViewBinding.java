/*
 * ButterKnife binder for DetailActivity that fills its seven bound fields from the inflated
 * layout. Typed lookups fail at once on a missing or mistyped view. mBottomNavigation uses
 * findRequiredView because the field is a plain View.
 */
package com.brilanor.supercleaner.module.detail;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.shere.easycleaner.R;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_detail, "field 'mTitle'", CustomTitle.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_detail, "field 'mFrameLayout'", FrameLayout.class);
    target.mButtonBottom = Utils.findRequiredViewAsType(source, R.id.bt_desc_bottom, "field 'mButtonBottom'", Button.class);
    target.mBottomNavigation = Utils.findRequiredView(source, R.id.bottom_navigation, "field 'mBottomNavigation'");
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm_bottom_navigation, "field 'mConfirm'", TextView.class);
    target.mCopyDetail = Utils.findRequiredViewAsType(source, R.id.tv_view_bottom_navigation, "field 'mCopyDetail'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy_bottom_navigation, "field 'mCopy'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, so the fields are nulled exactly once.
    this.target = null;

    target.mTitle = null;
    target.mFrameLayout = null;
    target.mButtonBottom = null;
    target.mBottomNavigation = null;
    target.mConfirm = null;
    target.mCopyDetail = null;
    target.mCopy = null;
  }
}
