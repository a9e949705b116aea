/*
 * Fills the activity's view fields from views found by id under a source view, and clears them
 * again. The constructor looks up all eleven fields; unbind nulls them and can run only once per
 * instance.
 */
package com.brilanor.supercleaner.module.emptyfile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class EmptyFileActivity_ViewBinding implements Unbinder {
    private EmptyFileActivity target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or its view is not the
     * requested class. The quoted field name goes into that error message, so the whole bind fails
     * before the activity uses any view.
     */
    public EmptyFileActivity_ViewBinding(EmptyFileActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_empty, "field 'lv'", ListView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
        target.ivLoad1 = Utils.findRequiredViewAsType(source, R.id.iv_load1, "field 'ivLoad1'", ImageView.class);
        target.ivLoad2 = Utils.findRequiredViewAsType(source, R.id.iv_load2, "field 'ivLoad2'", ImageView.class);
        target.ivLoad3 = Utils.findRequiredViewAsType(source, R.id.iv_load3, "field 'ivLoad3'", ImageView.class);
        target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    }

    @Override
    public void unbind() {
        EmptyFileActivity target = this.target;
        // target is nulled first, so a second call throws instead of clearing an activity that is
        // already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvTip = null;
        target.lv = null;
        target.mTvCount = null;
        target.mTvDes = null;
        target.ivFinish = null;
        target.ivLoad1 = null;
        target.ivLoad2 = null;
        target.ivLoad3 = null;
        target.btNext = null;
    }
}
