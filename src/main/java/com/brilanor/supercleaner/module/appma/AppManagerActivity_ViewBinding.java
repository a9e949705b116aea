/*
 * Fills AppManagerActivity's title, tab strip, list and uninstall-text fields with views found by
 * id under the given root. A missing view, or one of the wrong type, throws during construction.
 * unbind sets the four fields and the stored target to null. Any further unbind then throws
 * IllegalStateException, because the null target marks the bindings as released.
 */
package com.brilanor.supercleaner.module.appma;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_app, "field 'mTitle'", CustomTitle.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_app, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'mRecyclerView'", RecyclerView.class);
    target.mUninstall = Utils.findRequiredViewAsType(source, R.id.tv_uninstall, "field 'mUninstall'", TextView.class);
  }

  @Override
  public void unbind() {
    AppManagerActivity target = this.target;
    // The target reference works as the bound flag: it is non-null only until the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mUninstall = null;
  }
}
