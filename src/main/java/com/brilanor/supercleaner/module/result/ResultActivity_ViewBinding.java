/*
 * Copies fifteen views from a layout into fields of ResultActivity, then clears them again. The
 * constructor looks up each view by id under the given source view and stores it in the matching
 * activity field. unbind drops the stored activity first and then nulls every one of those fields.
 * It expects one unbind per construction, and a second call throws.
 */
package com.brilanor.supercleaner.module.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class ResultActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; it becomes null after unbind and serves as the
   * already-unbound marker.
   */
  private ResultActivity target;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // with the quoted field name in the message. A layout missing any of these ids therefore fails
    // here, at bind time.
    target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_share_back, "field 'mImageViewBack'", ImageView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tv_tip_share, "field 'mTip'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size_share, "field 'mSize'", TextView.class);
    target.mSizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_size_title, "field 'mSizeTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_deep, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mAdRoot = Utils.findRequiredViewAsType(source, R.id.ad_root, "field 'mAdRoot'", CardView.class);
    target.mAdCon = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdCon'", CardView.class);
    target.mAdRL = Utils.findRequiredViewAsType(source, R.id.fragment_ad, "field 'mAdRL'", RelativeLayout.class);
    target.mHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'mHot'", ImageView.class);
    target.mAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_card_ad, "field 'mAdTitle'", TextView.class);
    target.mAdName = Utils.findRequiredViewAsType(source, R.id.tv_app_name_card_ad, "field 'mAdName'", TextView.class);
    target.mAdSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_card_ad, "field 'mAdSubTitle'", TextView.class);
    target.mAdPic = Utils.findRequiredViewAsType(source, R.id.iv_pic_card_ad, "field 'mAdPic'", ImageView.class);
    target.mAdBtn = Utils.findRequiredViewAsType(source, R.id.bt_install_card_ad, "field 'mAdBtn'", Button.class);
  }

  /**
   * CallSuper means a subclass overriding unbind must still call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling the field before clearing makes any later call reach the
    // null check and throw instead of clearing twice.
    ResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no reference to these views after unbinding.
    target.mImageViewBack = null;
    target.mTip = null;
    target.mSize = null;
    target.mSizeTitle = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mAdRoot = null;
    target.mAdCon = null;
    target.mAdRL = null;
    target.mHot = null;
    target.mAdTitle = null;
    target.mAdName = null;
    target.mAdSubTitle = null;
    target.mAdPic = null;
    target.mAdBtn = null;
  }
}
