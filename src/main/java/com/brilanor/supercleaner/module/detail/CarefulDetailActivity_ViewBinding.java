package com.brilanor.supercleaner.module.detail;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilanor.supercleaner.widget.CustomTitle;
import com.google.android.material.tabs.TabLayout;
import com.shere.easycleaner.R;

/**
 * Butter Knife binding that assigns the six views of CarefulDetailActivity from the layout and
 * clears them on unbind.
 */
public class CarefulDetailActivity_ViewBinding implements Unbinder {
    private CarefulDetailActivity target;

    public CarefulDetailActivity_ViewBinding(CarefulDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field name appears in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_careful_detail, "field 'mTitle'", CustomTitle.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_careful_desc, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_careful_desc, "field 'mViewPager'", ViewPager.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm_bottom_navigation, "field 'mConfirm'", TextView.class);
        target.mCopyDetail = Utils.findRequiredViewAsType(source, R.id.tv_view_bottom_navigation, "field 'mCopyDetail'", TextView.class);
        target.mCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy_bottom_navigation, "field 'mCopy'", TextView.class);
    }

    @Override
    public void unbind() {
        CarefulDetailActivity target = this.target;
        // unbind works once. A second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mConfirm = null;
        target.mCopyDetail = null;
        target.mCopy = null;
    }
}
