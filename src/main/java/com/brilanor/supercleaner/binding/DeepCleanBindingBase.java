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

/**
 * View holder for the deep-clean screen. The two empty-state entries are nested
 * LottieJunkItemBindingBase bindings, not plain views.
 */
public abstract class DeepCleanBindingBase extends ViewDataBinding {

    public final LottieJunkItemBindingBase emptyFirst;

    public final LottieJunkItemBindingBase emptySecond;

    public final FrameLayout fragmentAd;

    public final ImageView shareBack;

    public final LinearLayout topLayout;

    public final ExpandedRecyclerView deepList;

    public final ScrollView scrollView;

    public final TextView deepCleanAll;

    public final TextView sizeShare;

    public final TextView sizeTitle;

    public final TextView tipShare;

    protected DeepCleanBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LottieJunkItemBindingBase emptyFirst
        , LottieJunkItemBindingBase emptySecond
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
        this.emptyFirst = emptyFirst;
        // Only the two nested bindings are passed to b(...). Plain views are just stored.
        b(this.emptyFirst);
        this.emptySecond = emptySecond;
        b(this.emptySecond);
        this.fragmentAd = fragmentAd;
        this.shareBack = shareBack;
        this.topLayout = topLayout;
        this.deepList = deepList;
        this.scrollView = scrollView;
        this.deepCleanAll = deepCleanAll;
        this.sizeShare = sizeShare;
        this.sizeTitle = sizeTitle;
        this.tipShare = tipShare;
    }

}
