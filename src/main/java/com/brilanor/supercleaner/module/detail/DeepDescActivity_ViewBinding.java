/*
 * ButterKnife binder for DeepDescActivity that fills its five @BindView fields from the inflated
 * layout by id. Utils.findRequiredViewAsType fails at once if a view is missing or has the wrong
 * type. unbind nulls the same fields and can run only once.
 */
package com.brilanor.supercleaner.module.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.shere.easycleaner.R;

public class DeepDescActivity_ViewBinding implements Unbinder {
  private DeepDescActivity target;

  public DeepDescActivity_ViewBinding(DeepDescActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_deep_detail, "field 'mTitle'", CustomTitle.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_deep_desc, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.tv_confirm_bottom_navigation, "field 'mButton'", TextView.class);
    target.mCopyDetail = Utils.findRequiredViewAsType(source, R.id.tv_view_bottom_navigation, "field 'mCopyDetail'", TextView.class);
    target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy_bottom_navigation, "field 'mCopy'", TextView.class);
  }

  @Override
  public void unbind() {
    DeepDescActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mButton = null;
    target.mCopyDetail = null;
    target.mCopy = null;
  }
}
