/*
 * Binds the share screen's views to fields of a ShareActivity and later releases them. The
 * constructor looks up ten views under the given source view by id and stores each in a field of
 * the target. unbind() then sets those same fields to null and drops the target. A binding can be
 * cleared only once; unbinding again throws.
 */
package com.brilanor.supercleaner.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; it is set to null by unbind(), which marks the
   * binding as cleared.
   */
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_share_back, "field 'mImageViewBack'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip_share, "field 'mTip'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size_share, "field 'mSize'", TextView.class);
    target.mSizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_size_title, "field 'mSizeTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_deep, "field 'mRecyclerView'", RecyclerView.class);
    target.mCleanAll = Utils.findRequiredViewAsType(source, R.id.tv_deep_clean_all, "field 'mCleanAll'", TextView.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mTop'", LinearLayout.class);
    // mTitle receives the CollapsingToolbarLayout, not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.ctl_share, "field 'mTitle'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout_share, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_share, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind() fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later unbind() hits the check
    // above.
    this.target = null;

    target.mImageViewBack = null;
    target.mTip = null;
    target.mSize = null;
    target.mSizeTitle = null;
    target.mRecyclerView = null;
    target.mCleanAll = null;
    target.mTop = null;
    target.mTitle = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
  }
}
