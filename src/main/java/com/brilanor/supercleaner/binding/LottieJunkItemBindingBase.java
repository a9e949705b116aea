/*
 * Holds the views of an animated junk item card, a Lottie animation view and four text views, plus
 * the ResultGroup that a subclass binds onto them. getItem returns that item, and setItem is left
 * to the subclass.
 */
package com.brilanor.supercleaner.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.brilanor.supercleaner.module.result.entity.ResultGroup;

public abstract class LottieJunkItemBindingBase extends ViewDataBinding {

    public final LottieAnimationView animation;

    public final TextView title;

    public final TextView subtitle;

    public final TextView tvSeeJunkType;

    public final TextView detail;

    protected ResultGroup item;

    /**
     * The fourth argument, count, is stored in tvSeeJunkType.
     */
    protected LottieJunkItemBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animation
        , TextView title
        , TextView subtitle
        , TextView count
        , TextView detail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animation = animation;
        this.title = title;
        this.subtitle = subtitle;
        this.tvSeeJunkType = count;
        this.detail = detail;
    }

    public ResultGroup getItem() {
        return item;
    }

    /**
     * In LottieJunkItemBindingImpl this stores the item, sets a dirty bit and requests a rebind.
     */
    public abstract void setItem(ResultGroup item);

}
