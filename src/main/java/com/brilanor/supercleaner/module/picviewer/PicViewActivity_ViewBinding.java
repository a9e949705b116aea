package com.brilanor.supercleaner.module.picviewer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

/**
 * Sets the activity's three view fields from the layout ids found under the given root view, and
 * unbind sets them back to null. A second unbind throws, because the first call clears the target
 * reference.
 */
public class PicViewActivity_ViewBinding implements Unbinder {
  private PicViewActivity target;

  public PicViewActivity_ViewBinding(PicViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has the wrong type; the
    // quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pic_view, "field 'mViewPager'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_pic_view, "field 'ivBack'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.index_pic_view, "field 'tvIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    PicViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.ivBack = null;
    target.tvIndex = null;
  }
}
