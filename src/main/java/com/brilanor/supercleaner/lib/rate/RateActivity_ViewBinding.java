/*
 * Looks up each required view in the source view and stores it in the matching field of the
 * activity, then clears those same fields when unbind is called.
 */
package com.brilanor.supercleaner.lib.rate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class RateActivity_ViewBinding implements Unbinder {
  private RateActivity target;

  public RateActivity_ViewBinding(RateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type, and the error message names
    // the field.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back_title, "field 'mBack'", ImageView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_rate, "field 'mEditText'", EditText.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mNext'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumber'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'mTip'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RateActivity target = this.target;
    // A second unbind fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mEditText = null;
    target.mNext = null;
    target.mNumber = null;
    target.mTip = null;
  }
}
