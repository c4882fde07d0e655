/*
 * Concrete binding for the friends layout, which has no variables, so rebinding only sets and
 * clears one flag. mapBindings fills three slots (the root, the refresh layout and the list), the
 * constructor hands the two views to the base class and calls invalidateAll. executeBindings
 * clears the flag without writing any view, which leaves hasPendingBindings false.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class ActivityFriendsBindingImpl extends ActivityFriendsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.friends_refresh, 1);
        // Slot 0 is the root, so the refresh layout takes 1 and the list 2, and mapBindings gets
        // 3.
        sViewsWithIds.put(R.id.friends_recycler, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 covers slots 0 to 2. A view added by id would need both a new slot and a larger
        // count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list in slot 2 is passed first because it comes first in the base constructor, ahead
        // of the refresh layout in slot 1.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag that located the root during mapping is cleared now that the root is held.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the one flag this binding defines.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing is bound, so this only empties the pending flags.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll sets the value to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
