/*
 * Concrete binding for activity_base_post_list. mapBindings walks the root view and fills a
 * four-slot array using two static tables: slot 0 is the root ConstraintLayout, slot 1 the
 * included custom_toolbar binding, and slots 2 and 3 the refresh layout and recycler found by id.
 * The layout declares no variables, so the class only tracks dirty flags and forwards
 * invalidation, lifecycle and execution to the toolbar binding.
 */
package com.almefen.mod.bbs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;
import com.almefen.mod.bbs.BR;

public class ActivityBasePostListBindingImpl extends ActivityBasePostListBinding {

    @SuppressWarnings("unused")
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 4 is the slot count and must match the 4 passed to mapBindings in the public
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include under slot 0 (the root) named custom_toolbar goes into slot 1, using the
        // layout id from the base module's R class imported above.
        sIncludes.setIncludes(
                0, new String[]{"custom_toolbar"},
                new int[]{1}, new int[]{R.layout.custom_toolbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.base_post_refresh, 2);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.base_post_recycler, 3);
    }


    /**
     * All bits set means work is pending until the first bind; the constructor's invalidateAll
     * then sets it to 2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityBasePostListBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityBasePostListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One local field, the toolbar binding, which is why onFieldChange answers only id 0;
        // bindings[3], [2] and [1] are passed in the parent's order: recycler, refresh, toolbar.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
                , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[1]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the toolbar binding as contained in this one, so its rebinds go through this
        // binding instead of being scheduled alone.
        setContainedBinding(this.basePostToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation and bit 0x1 is set only by a toolbar change, so
            // any nonzero value means work is pending.
            mDirtyFlags = 2L;
        }
        // The child is invalidated too; otherwise its own bindings would stay stale after a full
        // invalidate.
        basePostToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar binding counts as pending here, even when this binding's own
        // flags are clear.
        if (basePostToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables; every id is reported as set and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        basePostToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBasePostToolbar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBasePostToolbar(
            com.almefen.jax.base.databinding.CustomToolbarBinding BasePostToolbar, int fieldId) {
        // Only a change to all properties (BR._all) marks this binding dirty; a change to one
        // named property returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the child runs, so a change that arrives during execution
            // sets them again. This layout has no expressions of its own, so running the toolbar
            // binding is all that remains.
            mDirtyFlags = 0;
        }
        executeBindingsOn(basePostToolbar);
    }
}
