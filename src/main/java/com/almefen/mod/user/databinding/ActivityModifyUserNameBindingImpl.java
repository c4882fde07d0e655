/*
 * Binds the user-name editing layout, which has no variables or expressions. The constructor fills
 * a six-slot array from the view tree: the ConstraintLayout root in slot 0 and five id-tagged
 * views in slots 1 to 5. It hands those five to the parent and calls invalidateAll. A single dirty
 * flag records whether a rebind is pending; invalidateAll sets it and requests a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public class ActivityModifyUserNameBindingImpl extends ActivityModifyUserNameBinding {
    @Nullable
     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
     private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
                // Slot numbers here decide which array element each cast below reads, for example
                // the EditText is slot 4 and the Button slot 5.
                sViewsWithIds.put(R.id.modify_user_name_toolbar, 1);
                sViewsWithIds.put(R.id.setting_group_view, 2);
                sViewsWithIds.put(R.id.linear_userName, 3);
                sViewsWithIds.put(R.id.editText_userName, 4);
                sViewsWithIds.put(R.id.submitbutton, 5);
    }
    // views
    @NonNull
     private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public ActivityModifyUserNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
     // Six slots: the root at index 0 plus the five ids mapped in sViewsWithIds.
     this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
     private ActivityModifyUserNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
       // Arguments follow the parent's parameter order, not slot order: slots 4, 3, 1, 2, 5.
       super(bindingComponent, root, 0
                      ,(android.widget.EditText) bindings[4]
                      ,(android.widget.LinearLayout) bindings[3]
                      ,(androidx.appcompat.widget.Toolbar) bindings[1]
                      ,(android.widget.LinearLayout) bindings[2]
                      ,(android.widget.Button) bindings[5]
            );
                        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
                        // The root's tag is cleared after mapping, and then setRootTag attaches
                        // this binding to the root view.
                        this.mboundView0.setTag(null);
                        setRootTag(root);
                        // Turns the initial -1 into 1 and schedules the first rebind.
                        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable exists here, so every id is accepted without storing anything.
        return true;
    }
    @Override
    public boolean hasPendingBindings() {
        // Lock matches the writers in invalidateAll and executeBindings so the flag is read
        // consistently.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                // No observables are registered (local field count 0), so changes are never
                // handled.
                return false;
        }
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            // The only work a rebind does is reset the flag, which makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
}
