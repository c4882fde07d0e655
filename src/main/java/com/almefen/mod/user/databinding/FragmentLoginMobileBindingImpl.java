/*
 * Concrete binding for fragment_login_mobile: the constructor maps the five id'd views and the
 * root into an array and hands all six to the base class, so the root ConstraintLayout is exposed
 * as loginLayoutPhone rather than kept in a private field. Binding state is the single mDirtyFlags
 * word, set by invalidateAll, tested by hasPendingBindings and cleared by executeBindings under
 * the instance lock.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almefen.mod.user.R;

public class FragmentLoginMobileBindingImpl extends FragmentLoginMobileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so these ids take slots 1 to 5 in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView, 1);
        sViewsWithIds.put(R.id.login_phone, 2);
        sViewsWithIds.put(R.id.login_get_code, 3);
        sViewsWithIds.put(R.id.login_rule_cb, 4);
        sViewsWithIds.put(R.id.login_rule, 5);
    }

    public FragmentLoginMobileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentLoginMobileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // loginLayoutPhone receives bindings[0], the root itself, which is why the tag below is
        // cleared through that field.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.loginLayoutPhone.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so pending bindings run at least once
        // after construction.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound; the method only resets the flags so that hasPendingBindings turns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
