/*
 * Looks up each view of CopyDetailActivity by id into the activity's fields, and clears those
 * fields again on unbind.
 */
package com.brilanor.supercleaner.module.export;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

public class CopyDetailActivity_ViewBinding implements Unbinder {

    private CopyDetailActivity target;

    public CopyDetailActivity_ViewBinding(CopyDetailActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or is of another type; the quoted
        // field name goes into that error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_careful_detail, "field 'mTitle'", CustomTitle.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_copy_detail, "field 'mProgressBar'", ProgressBar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.ll_content_copy_detail, "field 'mContent'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_careful_desc, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_careful_desc, "field 'mViewPager'", ViewPager.class);
        target.mClean = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mClean'", Button.class);
    }

    @Override
    public void unbind() {
        // Works once only; a second call finds target null and throws. Nulling the fields drops
        // the activity's references to its views.
        CopyDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mProgressBar = null;
        target.mContent = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mClean = null;
    }
}
