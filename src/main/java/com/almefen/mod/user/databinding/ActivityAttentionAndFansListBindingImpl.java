/*
 * Concrete binding for the attention-and-fans list layout. mapBindings fills 5 slots: the root
 * LinearLayout in slot 0, the toolbar and header bindings in slots 1 and 2, and the refresh layout
 * and RecyclerView in slots 3 and 4. Dirty bit 0x1 marks a whole-object change in the header and
 * 0x2 one in the toolbar, while 0x4 means everything is invalid. Invalidation, pending checks, the
 * lifecycle owner and binding passes are all forwarded to both nested bindings.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;

public class ActivityAttentionAndFansListBindingImpl extends ActivityAttentionAndFansListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 5 matches the count given to mapBindings. The root in slot 0 holds both
        // includes, stored in slots 1 and 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"custom_toolbar", "follow_list_header"},
            new int[] {1, 2},
            new int[] {com.almefen.jax.base.R.layout.custom_toolbar,
                com.almefen.mod.user.R.layout.follow_list_header});
        // The two plain views found by id take the last slots, 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.user.R.id.tag_refresh, 3);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tag_recycler, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAttentionAndFansListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAttentionAndFansListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed. Note that the field order here (include2, then
        // searchView) differs from the local field ids in onFieldChange.
        super(bindingComponent, root, 2
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[1]
            , (com.almefen.mod.user.databinding.FollowListHeaderBinding) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            );
        setContainedBinding(this.include2);
        // The root LinearLayout is kept only so the inflation tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.searchView);
        setRootTag(root);
        // Runs after both children are registered, so the forwarded invalidateAll reaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the all-invalid bit 0x4 and drops any child bits.
                mDirtyFlags = 0x4L;
        }
        include2.invalidateAll();
        searchView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if the local flags are nonzero or either child still has work. The checks stop
        // at the first hit.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include2.hasPendingBindings()) {
            return true;
        }
        if (searchView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed down so that observers in both included layouts share this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        include2.setLifecycleOwner(lifecycleOwner);
        searchView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is searchView and 1 is include2. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchView((com.almefen.mod.user.databinding.FollowListHeaderBinding) object, fieldId);
            case 1 :
                return onChangeInclude2((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchView(com.almefen.mod.user.databinding.FollowListHeaderBinding SearchView, int fieldId) {
        // Only BR._all marks a change. For example, the header reports _all and the flags go from
        // 0 to 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInclude2(com.almefen.jax.base.databinding.CustomToolbarBinding Include2, int fieldId) {
        // A toolbar _all change sets bit 0x2. If the header already set 0x1, the flags become 0x3.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing happens before the children run, so changes during their pass are recorded
            // again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include2);
        executeBindingsOn(searchView);
    }
    /**
     * All bits start set until the constructor's invalidateAll narrows them to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
