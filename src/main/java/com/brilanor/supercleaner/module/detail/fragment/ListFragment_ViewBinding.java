/*
 * Finds the rv_list_fragment view and stores it in ListFragment.mRecyclerView when
 * ButterKnife.bind runs; unbind clears that field and may run only once.
 */
package com.brilanor.supercleaner.module.detail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shere.easycleaner.R;

public class ListFragment_ViewBinding implements Unbinder {
    private ListFragment target;

    public ListFragment_ViewBinding(ListFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks that id or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list_fragment, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
