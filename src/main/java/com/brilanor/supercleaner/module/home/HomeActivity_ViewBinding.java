/*
 * Connects a HomeActivity to the views of its inflated layout. The constructor looks up sixteen
 * views by resource id under the given root and stores each one in the matching activity field,
 * and unbind sets those same sixteen fields back to null. The only state kept is the activity
 * reference, so unbind works once; a second call throws.
 */
package com.brilanor.supercleaner.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.JunkView;
import com.brilanor.supercleaner.widget.TranslateImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.shere.easycleaner.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private HomeActivity target;

  /**
   * source must be a view containing every listed id. findRequiredViewAsType throws
   * IllegalStateException, naming the field from its quoted description, when an id is missing or
   * the view has another type, so a layout that drops or changes one of these views fails here at
   * bind time.
   */
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mJunkView = Utils.findRequiredViewAsType(source, R.id.jv_home, "field 'mJunkView'", JunkView.class);
    target.mFun = Utils.findRequiredViewAsType(source, R.id.iv_fun_home, "field 'mFun'", ImageView.class);
    // The three wave views are cast to TranslateImageView, so the layout must declare that class
    // for these ids rather than a plain ImageView.
    target.mWave1 = Utils.findRequiredViewAsType(source, R.id.iv_wave1, "field 'mWave1'", TranslateImageView.class);
    target.mWave2 = Utils.findRequiredViewAsType(source, R.id.iv_wave2, "field 'mWave2'", TranslateImageView.class);
    target.mWave3 = Utils.findRequiredViewAsType(source, R.id.iv_wave3, "field 'mWave3'", TranslateImageView.class);
    target.mFunBg = Utils.findRequiredViewAsType(source, R.id.iv_fun_bg_home, "field 'mFunBg'", ImageView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.cl_home, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mToolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'mToolbarHome'", Toolbar.class);
    target.mAppBarLayoutHome = Utils.findRequiredViewAsType(source, R.id.appbar_layout_home, "field 'mAppBarLayoutHome'", AppBarLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_home_result, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewSizeSuffix = Utils.findRequiredViewAsType(source, R.id.tv_home_size_suffix, "field 'mTextViewSizeSuffix'", TextView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout_home, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.expand_title_app_name, "field 'mTextViewTitle'", TextView.class);
    target.mButtonClean = Utils.findRequiredViewAsType(source, R.id.bt_home_bottom_clean, "field 'mButtonClean'", Button.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the activity fields can still be cleared after this.target is
    // reset below.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later call fail at the check above.
    this.target = null;

    // Drops every view reference set in the constructor; the activity must not use these fields
    // after unbinding.
    target.mJunkView = null;
    target.mFun = null;
    target.mWave1 = null;
    target.mWave2 = null;
    target.mWave3 = null;
    target.mFunBg = null;
    target.mCoordinatorLayout = null;
    target.mToolbarHome = null;
    target.mAppBarLayoutHome = null;
    target.mNavigationView = null;
    target.mDrawerLayout = null;
    target.mRecyclerView = null;
    target.mTextViewSizeSuffix = null;
    target.mCollapsingToolbarLayout = null;
    target.mTextViewTitle = null;
    target.mButtonClean = null;
  }
}
