/*
 * Concrete binding for activity_bbs. Two static tables tell mapBindings where to put each view in
 * a 12-slot array: slot 0 is the root, slot 1 the included page_loading binding, and slots 2 to 11
 * the views found by id. The constructor passes those slots to the parent in its argument order.
 * Because the layout declares no variables, the class then only keeps dirty flags and forwards
 * invalidation, lifecycle and execution to the loading binding.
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

public class ActivityBbsBindingImpl extends ActivityBbsBinding {

    @SuppressWarnings("unused")
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 12 slots (the root, one include and ten views with ids), matching the 12 passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The page_loading include under the root fills slot 1, using the layout id from the base
        // module's R class imported above.
        sIncludes.setIncludes(
                0, new String[]{"page_loading"},
                new int[]{1}, new int[]{R.layout.page_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide which array entry each view lands in; the constructor below
        // must read the same indexes.
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.bbs_toolbar, 2);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.bbs_toolbar_title, 3);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_detail_refresh, 4);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.bbs_recycler, 5);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.constraintLayout5, 6);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.bbs_input_view, 7);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_detail_favour, 8);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_detail_share, 9);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_detail_views, 10);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.custom_container, 11);
    }


    /**
     * All bits set marks work as pending until the constructor's invalidateAll replaces the value
     * with 2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityBbsBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityBbsBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are reordered to fit the parent's arguments: bbsInputView is bindings[7] and comes
        // first, bbsRecycler is [5], and loadingView is [1]. Changing a slot number above without
        // changing it here passes the wrong view or fails the cast. One local field, the loading
        // binding, is observed.
        super(bindingComponent, root, 1
                , (com.almefen.view.rebuild.widgets.DrawableTextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[11]
                , (com.almefen.jax.base.databinding.PageLoadingBinding) bindings[1]
                , (cn.bingoogolapple.badgeview.BGABadgeImageView) bindings[8]
                , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
                , (cn.bingoogolapple.badgeview.BGABadgeImageView) bindings[9]
                , (cn.bingoogolapple.badgeview.BGABadgeImageView) bindings[10]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the loading binding as contained in this one, so its rebinds go through this
        // binding.
        setContainedBinding(this.loadingView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is a full invalidation and 0x1 a change in the loading binding; any nonzero
            // value counts as pending.
            mDirtyFlags = 2L;
        }
        // Invalidating the child as well keeps it from being left stale after a full invalidate.
        loadingView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the loading binding also counts as pending for this binding.
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables; any id returns true and the value is ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loadingView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the loading binding; no other ids are observed, so they fall
                // through to false.
                return onChangeLoadingView((com.almefen.jax.base.databinding.PageLoadingBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoadingView(
            com.almefen.jax.base.databinding.PageLoadingBinding LoadingView, int fieldId) {
        // Only a BR._all change marks this binding dirty; a change to a single named property is
        // ignored.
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
            // Clearing flags before running the child means a change that arrives during execution
            // sets them again and is not lost. This layout has no expressions of its own.
            mDirtyFlags = 0;
        }
        executeBindingsOn(loadingView);
    }
}
