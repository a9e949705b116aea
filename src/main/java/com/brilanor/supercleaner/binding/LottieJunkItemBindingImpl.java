/*
 * Binds a ResultGroup onto an animated card. setItem, or setVariable with id 1, stores the item,
 * sets a dirty bit and requests a rebind. executeBindings then copies four item fields onto the
 * animation view and three text views. The constructor maps six slots and calls invalidateAll(),
 * so a first bind happens even before any item is set.
 */
package com.brilanor.supercleaner.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.brilanor.supercleaner.base.util.LottieUtil;
import com.brilanor.supercleaner.module.result.entity.ResultGroup;
import com.shere.easycleaner.R;

public class LottieJunkItemBindingImpl extends LottieJunkItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // There are no includes. tv_see_junk_type goes to slot 5; it is the only view found by id
        // and the only one whose tag is not cleared below.
        sViewsWithIds.put(R.id.tv_see_junk_type, 5);
    }

    /**
     * -1 marks everything dirty until the first executeBindings().
     */
    private long mDirtyFlags = -1;
    private final CardView cardRoot;

    public LottieJunkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LottieJunkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.animation.setTag(null);
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.detail.setTag(null);
        setRootTag(root);
        // This runs after the views are assigned, because the rebind it schedules reads them. With
        // item still null, the first pass passes null to every setter.
        invalidateAll();
    }

    /**
     * OR keeps a pending 0x2 full-rebind bit. Bit 0x1 alone also passes the 0x3 mask in executeBindings().
     */
    @Override
    public void setItem(ResultGroup Item) {
        // The item is stored before the flag is raised under the lock, so a pass that sees the bit
        // also sees the new item.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 1, the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared under the lock, so a setItem() racing with this pass
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResultGroup item = this.item;
        String itemTitle = null;
        String itemAnimation = null;
        String itemSubtitle = null;
        String itemDesc = null;

        // Example: setItem() after a completed pass leaves the flags at 0x1, and 0x1 & 0x3 = 1, so
        // all four views are rebound, not just the changed ones.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.packageName, the count label
                    itemDesc = item.packageName;
                    // read item.subtitle
                    itemSubtitle = item.subtitle;
                    // read item.description, the animation file name
                    itemAnimation = item.description;
                    // read item.title
                    itemTitle = item.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves itemAnimation null, and that null is what setAnimationSafe
            // receives.
            LottieUtil.setAnimationSafe(this.animation, itemAnimation);
            TextViewBindingAdapter.setText(this.title, itemSubtitle);
            TextViewBindingAdapter.setText(this.subtitle, itemTitle);
            TextViewBindingAdapter.setText(this.detail, itemDesc);
        }
    }

    /**
     * Assigns 0x2, which replaces a pending 0x1 from setItem. The next executeBindings() still rebinds all
     * views.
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
        // Only id 1 is accepted. The value is cast to ResultGroup, so a value of another type
        // throws ClassCastException. Every other id returns false and changes nothing.
        if (variableId == 1) {
            setItem((ResultGroup) variable);
            return true;
        }
        return false;
    }
}
