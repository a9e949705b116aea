/*
 * Binds SweeperActivity's size text and Lottie animation view from its layout and clears both on
 * unbind; a second unbind throws because the stored target is already null.
 */
package com.brilanor.supercleaner.module.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.shere.easycleaner.R;

public class SweeperActivity_ViewBinding implements Unbinder {
  private SweeperActivity target;

  public SweeperActivity_ViewBinding(SweeperActivity target, View source) {
    this.target = target;

    // Throws if either id is absent from source or names a view of another type.
    target.mTvNumberSize = Utils.findRequiredViewAsType(source, R.id.tv_cleaning_anim_size, "field 'mTvNumberSize'", TextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_clean_anim, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SweeperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNumberSize = null;
    target.mAnimationView = null;
  }
}
