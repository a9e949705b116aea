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

/**
 * Slot layout matches JunkItemBindingImpl, except that slot 1 is the animation view.
 */
public class LottieJunkItemBindingImpl extends LottieJunkItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_see_junk_type, 5);
    }

    /**
     * -1 marks everything dirty until the first b().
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
        a(root);
        c();
    }

    /**
     * OR keeps a pending 0x2 full-rebind bit. Bit 0x1 alone also passes the 0x3 mask in b().
     */
    @Override
    public void setItem(ResultGroup Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(1);
        super.f();
    }
    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ResultGroup item = this.item;
        String itemTitle = null;
        String itemAnimation = null;
        String itemSubtitle = null;
        String itemDesc = null;

        // A null item leaves every value null, including the animation name.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.description
                    itemDesc = item.description;
                    // read item.subtitle
                    itemSubtitle = item.subtitle;
                    // read item.animationName
                    itemAnimation = item.animationName;
                    // read item.title
                    itemTitle = item.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The name goes to LottieUtil as read from the item, so it may be null.
            LottieUtil.setAnimationSafe(this.animation, itemAnimation);
            TextViewBindingAdapter.a(this.title, itemSubtitle);
            TextViewBindingAdapter.a(this.subtitle, itemTitle);
            TextViewBindingAdapter.a(this.detail, itemDesc);
        }
    }

    /**
     * Assigns 0x2, which replaces a pending 0x1 from setItem. The next b() still rebinds all
     * views.
     */
    @Override
    public void c() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
