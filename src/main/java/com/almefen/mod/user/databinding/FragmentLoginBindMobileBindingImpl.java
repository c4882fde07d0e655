/*
 * Concrete binding for fragment_login_bind_mobile: the constructor finds the six id'd views once,
 * passes them to the base class and keeps the root FrameLayout privately. No variables or observed
 * fields exist, so mDirtyFlags alone tracks pending work: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reads it, and executeBindings only resets it.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almefen.mod.user.R;

public class FragmentLoginBindMobileBindingImpl extends FragmentLoginBindMobileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 6 follow the layout's order of views, with slot 0 kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bind_mobile_phone, 1);
        sViewsWithIds.put(R.id.bind_get_code_btn, 2);
        sViewsWithIds.put(R.id.bind_loading_view, 3);
        sViewsWithIds.put(R.id.user_agreement, 4);
        sViewsWithIds.put(R.id.user_agreement_check_btn, 5);
        sViewsWithIds.put(R.id.user_agreement_tv, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentLoginBindMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the array as six id'd views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in field order, so for example bindGetCodeBtn is bindings[2] while
        // bindMobilePhone, first in the layout, is bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (com.qmuiteam.qmui.widget.QMUILoadingView) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Stores nothing and returns true for any id or value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered; the local field count passed up
        // is 0.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
