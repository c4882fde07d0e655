/*
 * Binds activity_tag_list, made of an included custom_toolbar layout plus four views with ids, and
 * drives the toolbar's binding from its own. The constructor maps six slots, makes tagToolbar a
 * contained binding and invalidates both bindings. onFieldChange turns the toolbar's full-change
 * notice into a dirty bit. hasPendingBindings also asks the toolbar, and executeBindings clears
 * the flags and then runs the toolbar's pass, so every rebind here covers the include too.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.BR;
import com.almefen.mod.bbs.R;

public class ActivityTagListBindingImpl extends ActivityTagListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; includes sit in the slots below, under the view holding them.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The custom_toolbar include hangs under the root in slot 0 and its binding fills slot 1,
        // which the constructor casts to CustomToolbarBinding.
        sIncludes.setIncludes(0, 
            new String[] {"custom_toolbar"},
            new int[] {1},
            new int[] {com.almefen.jax.base.R.layout.custom_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Plain views with ids take slots 2 to 5, after the root and the include.
        sViewsWithIds.put(R.id.popup_anchor, 2);
        sViewsWithIds.put(R.id.tag_refresh, 3);
        sViewsWithIds.put(R.id.tag_recycler, 4);
        sViewsWithIds.put(R.id.tag_partake_btn, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTagListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 matches the IncludedLayouts size above: the root, the include and four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityTagListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field for the toolbar include. The casts reorder the slots to the parent's
        // order: anchor 2, button 5, recycler 4, refresh 3, toolbar 1.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties the include to this binding, so rebinds it requests are handled by this one.
        setContainedBinding(this.tagToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate bit, kept apart from bit 0x1, which is set on
                // toolbar changes.
                mDirtyFlags = 0x2L;
        }
        // The toolbar's flags are separate, so without this call its views would not be redone on
        // the next pass.
        tagToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work that exists only in the toolbar.
        if (tagToolbar.hasPendingBindings()) {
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
                return onChangeTagToolbar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTagToolbar(com.almefen.jax.base.databinding.CustomToolbarBinding TagToolbar, int fieldId) {
        // Only BR._all from the include, meaning all its fields changed, marks this binding, and
        // returning true lets the library schedule a rebind. Other ids return false and change
        // nothing. Example: flags 0x2 become 0x3 after such a notice.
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
        // Passes the same lifecycle owner down to the toolbar binding.
        tagToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Executes the toolbar's pending bindings as part of this pass, after this binding's flags
        // are reset.
        executeBindingsOn(tagToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
