/*
 * Builds the deep-clean binding from an inflated view tree. mapBindings fills thirteen slots by
 * index, two of them holding nested item bindings created from included layouts, and the
 * constructor hands each slot to the base class. The layout binds no variables of its own, so
 * executeBindings, invalidateAll and hasPendingBindings mostly pass their work on to the two
 * nested bindings.
 */
package com.brilanor.supercleaner.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brilanor.supercleaner.widget.ExpandedRecyclerView;
import com.shere.easycleaner.R;

public class DeepCleanBindingImpl extends DeepCleanBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are thirteen slots, indices 0 to 12. The view in slot 1 contains two includes of
        // item_deep_empty, whose bindings are stored in slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, new String[] {"item_deep_empty", "item_deep_empty"},
            new int[] {2, 3},
            new int[] {R.layout.item_deep_empty, R.layout.item_deep_empty});
        // These views carry ids but no binding expressions. They are mapped to slots 4 to 12 so
        // that mapBindings can place them in the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_share_back, 4);
        sViewsWithIds.put(R.id.tv_size_title, 5);
        sViewsWithIds.put(R.id.tv_deep_clean_all, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.ll_top, 8);
        sViewsWithIds.put(R.id.tv_size_share, 9);
        sViewsWithIds.put(R.id.tv_tip_share, 10);
        sViewsWithIds.put(R.id.fragmentAd, 11);
        sViewsWithIds.put(R.id.rv_deep, 12);
    }

    /**
     * -1 sets every bit, so the binding counts as dirty until executeBindings() first clears it.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final LinearLayout emptyEntriesLayout;

    public DeepCleanBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DeepCleanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes emptyFile and slot 2 becomes emptyFolder. The order of the include
        // indices must be kept in step with this.
        super(bindingComponent, root, 2
            , (LottieJunkItemBindingBase) bindings[3]
            , (LottieJunkItemBindingBase) bindings[2]
            , (FrameLayout) bindings[11]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (ExpandedRecyclerView) bindings[12]
            , (ScrollView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[10]
            );
        // Slot 0 is the root and slot 1 is the container of the two includes. Their binding tags
        // are cleared once mapping is done.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyEntriesLayout = (LinearLayout) bindings[1];
        this.emptyEntriesLayout.setTag(null);
        setRootTag(root);
        // This call must come last: invalidateAll() dereferences emptyFolder and emptyFile, which
        // the super call has just assigned, and it schedules the first bind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock so that a concurrent invalidateAll() is not lost. No
        // variables are bound here; only the nested bindings are handed on.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each nested binding runs its own pending work here, folder before file, even when this
        // binding's own flags were already clear.
        executeBindingsOn(emptyFolder);
        executeBindingsOn(emptyFile);
    }

    /**
     * Marks this binding dirty and invalidates both nested bindings before requestRebind().
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value is enough for hasPendingBindings() to report true until the next
            // executeBindings().
            mDirtyFlags = 8;
        }
        emptyFolder.invalidateAll();
        emptyFile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either nested binding has any. The nested checks
        // run only when the binding's own flags are zero.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyFolder.hasPendingBindings()) {
            return true;
        }
        if (emptyFile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field is handled, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted: the value is ignored, and false tells the caller it was not
        // set.
        return false;
    }
}
