/*
 * Finds the rv_list_fragment view and stores it in ExpandableListFragment.mRecyclerView when
 * ButterKnife.bind runs, then clears that field on unbind.
 */
package com.brilanor.supercleaner.module.detail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class ExpandableListFragment_ViewBinding implements Unbinder {
    private ExpandableListFragment target;

    public ExpandableListFragment_ViewBinding(ExpandableListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks that id or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_fragment, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExpandableListFragment target = this.target;
        // A second unbind throws because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
