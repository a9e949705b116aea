/*
 * Holds the views of a junk item card, an icon and four text views, plus the ResultGroup whose
 * fields a subclass copies onto them during binding.
 */
package com.brilanor.supercleaner.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilanor.supercleaner.module.result.entity.ResultGroup;

public abstract class JunkItemBindingBase extends ViewDataBinding {

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView count;

    public final TextView detail;

    /**
     * Read by the subclass's executeBindings(). It is null until assigned.
     */
    protected ResultGroup item;

    /**
     * Views are taken in the order icon, title, subtitle, count, detail, and a subclass must pass
     * them in that order.
     */
    protected JunkItemBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView title
        , TextView subtitle
        , TextView count
        , TextView detail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.detail = detail;
    }

}
