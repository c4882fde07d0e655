/*
 * Binds activity_select_address, whose root holds an included custom_title_bar layout plus four
 * views with ids, and keeps the include's binding in step with its own. The constructor maps six
 * slots, registers titleBar as a contained binding and invalidates both bindings. After that, the
 * include's full-change notices reach onFieldChange and mark this binding dirty, and
 * hasPendingBindings asks the include as well. executeBindings runs the include's pass from inside
 * its own, so one rebind of the parent also refreshes the title bar.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.BR;
import com.almefen.mod.bbs.R;

public class ActivitySelectAddressBindingImpl extends ActivitySelectAddressBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; includes sit in the slots below, under the view holding them.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Declares that the include named custom_title_bar sits under the root in slot 0 and that
        // its binding goes in slot 1; the constructor reads slot 1 as CustomTitleBarBinding for
        // this reason.
        sIncludes.setIncludes(0, 
            new String[] {"custom_title_bar"},
            new int[] {1},
            new int[] {com.almefen.jax.base.R.layout.custom_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Views with ids start at slot 2 because slot 1 is taken by the include.
        sViewsWithIds.put(R.id.clear_edit_text, 2);
        sViewsWithIds.put(R.id.address_loading, 3);
        sViewsWithIds.put(R.id.address_refresh, 4);
        sViewsWithIds.put(R.id.address_recycler, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySelectAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 matches the IncludedLayouts size: the root, the include and four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivitySelectAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the title bar include, watched as local field 0. The casts read slots
        // 3, 5, 4, 2 and 1 in the parent's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (com.almefen.jax.base.ui.widget.ClearEditText) bindings[2]
            , (com.almefen.jax.base.databinding.CustomTitleBarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the include to this binding, so a rebind the include requests is passed up to this
        // one.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2 so it does not collide with bit 0x1, which onChangeTitleBar sets.
                mDirtyFlags = 0x2L;
        }
        // The include keeps its own flags, so it must be invalidated separately for the next pass
        // to redo it too.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change pending only in the include still counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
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
            case 0 :
                // Only local field 0 exists; any other id falls through and returns false.
                return onChangeTitleBar((com.almefen.jax.base.databinding.CustomTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.almefen.jax.base.databinding.CustomTitleBarBinding TitleBar, int fieldId) {
        // Only the include's full-change notice marks this binding; any other field id returns
        // false and leaves the flags as they are. Example: after invalidateAll the flags are 0x2,
        // a full change ORs in 0x1 to give 0x3, and executeBindings resets them to 0.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings after this binding's flags are cleared, within the
        // same pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
