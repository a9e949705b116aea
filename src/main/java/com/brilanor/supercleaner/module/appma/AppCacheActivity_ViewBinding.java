/*
 * Fills AppCacheActivity's title, list and button fields with views found by id under the given
 * root. Construction fails if any of the three views is missing or has the wrong type. unbind sets
 * those fields to null and drops the target, so a second call throws IllegalStateException.
 */
package com.brilanor.supercleaner.module.appma;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.shere.easycleaner.R;

public class AppCacheActivity_ViewBinding implements Unbinder {
  private AppCacheActivity target;

  public AppCacheActivity_ViewBinding(AppCacheActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_app, "field 'mTitle'", CustomTitle.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'mRecyclerView'", RecyclerView.class);
    target.mUninstall = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mUninstall'", Button.class);
  }

  @Override
  public void unbind() {
    AppCacheActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRecyclerView = null;
    target.mUninstall = null;
  }
}
