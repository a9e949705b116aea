/*
 * Binds one ResultGroup onto a card, refreshing the icon drawable and three text views from the
 * item's fields whenever the dirty flags are set. The constructor maps six view slots, marks
 * everything dirty and schedules the first bind. No variable can be set through setVariable.
 */
package com.brilanor.supercleaner.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brilanor.supercleaner.module.result.entity.ResultGroup;
import com.shere.easycleaner.R;

public class JunkItemBindingImpl extends JunkItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. Slot 5, the count view, is found by its id, while slots 0
        // to 4 are found by their binding tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_see_junk_type, 5);
    }

    /**
     * -1 marks everything dirty until the first executeBindings().
     */
    private long mDirtyFlags = -1;
    private final CardView cardRoot;

    public JunkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private JunkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // Only the tagged views have their tags cleared. Count, found by id, keeps its own tag.
        this.icon.setTag(null);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one locked step, so an invalidateAll() from another thread
        // is either seen now or kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemSubtitle = null;
        String itemDesc = null;
        String itemTitle = null;
        Drawable itemIcon = null;
        ResultGroup item = this.item;

        // The 0x3 mask covers bits 0 and 1. After invalidateAll() the flags are 0x2, and 0x2 & 0x3
        // = 2, so the views are rebound. With the initial -1 every bit is set, so the test also
        // passes.
        if ((dirtyFlags & 0x3L) != 0) {
                // With no item, every local stays null, so the views receive a null drawable and
                // null text.
                if (item != null) {
                    // read item.description
                    itemDesc = item.description;
                    // read item.subtitle
                    itemSubtitle = item.subtitle;
                    // read item.title
                    itemTitle = item.title;
                    // read item.icon
                    itemIcon = item.icon;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, itemIcon);
            TextViewBindingAdapter.setText(this.title, itemSubtitle);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            TextViewBindingAdapter.setText(this.detail, itemDesc);
        }
    }

    /**
     * Assigns 0x2 instead of OR-ing it in, which drops any pending bit. 0x2 is inside the 0x3
     * mask, so the next executeBindings() rebinds all views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flags count, because it holds no nested bindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
