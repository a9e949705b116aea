/*
 * Holds final, typed references to the views of a deep-clean screen layout, so callers reach them
 * without looking them up. These are two nested empty-entry item bindings, an ad frame, a back
 * image, a top row, a recycler list, a scroll view and four text views. A subclass maps the
 * inflated view tree and passes each view into the constructor.
 */
package com.brilanor.supercleaner.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilanor.supercleaner.widget.ExpandedRecyclerView;

public abstract class DeepCleanBindingBase extends ViewDataBinding {

    public final LottieJunkItemBindingBase emptyFile;

    public final LottieJunkItemBindingBase emptyFolder;

    public final FrameLayout fragmentAd;

    public final ImageView ivShareBack;

    public final LinearLayout topLayout;

    public final ExpandedRecyclerView rvDeep;

    public final ScrollView scrollView;

    public final TextView deepCleanAll;

    public final TextView tvSizeShare;

    public final TextView tvSizeTitle;

    public final TextView tipShare;

    /**
     * Arguments are positional, and several names differ from the fields they fill: shareBack goes
     * to ivShareBack, deepList to rvDeep, sizeShare to tvSizeShare and sizeTitle to tvSizeTitle. A
     * subclass must pass them in exactly this order.
     */
    protected DeepCleanBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LottieJunkItemBindingBase emptyFile
        , LottieJunkItemBindingBase emptyFolder
        , FrameLayout fragmentAd
        , ImageView shareBack
        , LinearLayout topLayout
        , ExpandedRecyclerView deepList
        , ScrollView scrollView
        , TextView deepCleanAll
        , TextView sizeShare
        , TextView sizeTitle
        , TextView tipShare
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyFile = emptyFile;
        // Only the two nested bindings are passed to setContainedBinding. Plain views are just stored.
        setContainedBinding(this.emptyFile);
        this.emptyFolder = emptyFolder;
        setContainedBinding(this.emptyFolder);
        this.fragmentAd = fragmentAd;
        this.ivShareBack = shareBack;
        this.topLayout = topLayout;
        this.rvDeep = deepList;
        this.scrollView = scrollView;
        this.deepCleanAll = deepCleanAll;
        this.tvSizeShare = sizeShare;
        this.tvSizeTitle = sizeTitle;
        this.tipShare = tipShare;
    }

}
