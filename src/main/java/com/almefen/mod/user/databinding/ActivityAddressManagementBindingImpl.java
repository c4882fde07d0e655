/*
 * Binds the address-management screen's views to typed fields and evaluates no binding
 * expressions. A static id table gives five views their slots in the array that mapBindings fills,
 * and the private constructor casts those slots into the parent's fields. The mDirtyFlags field is
 * the only state that changes after construction, and it only records whether a rebind is pending.
 * The userInfo variable is stored on request, but executeBindings does nothing except clear the
 * flags.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class ActivityAddressManagementBindingImpl extends ActivityAddressManagementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the bindings array. Slot 0 is the root layout, so five ids plus
        // the root make the size of 6 passed to mapBindings.
        sViewsWithIds.put(R.id.address_management_toolbar, 1);
        sViewsWithIds.put(R.id.my_refresh, 2);
        sViewsWithIds.put(R.id.my_recycler, 3);
        sViewsWithIds.put(R.id.layout_empty, 4);
        sViewsWithIds.put(R.id.address_management_editor, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAddressManagementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has no include tags, so sIncludes is null and mapBindings only uses the id
        // table to fill the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityAddressManagementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            );
        // Slot 0 is the root ConstraintLayout. Clearing its tag removes the marker that data
        // binding inflation put on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit. invalidateAll narrows the
        // flags to the single bit 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag bit this class sets. Any nonzero value makes
                // hasPendingBindings return true.
                mDirtyFlags = 0x2L;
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
        // Only the userInfo id is accepted. Any other id leaves variableSet false, so the caller
        // can tell the variable was not taken.
        if (BR.userInfo == variableId) {
            setUserInfo((com.almefen.jax.base.bean.UserInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable com.almefen.jax.base.bean.UserInfoBean UserInfo) {
        // The bean is stored without touching mDirtyFlags or calling requestRebind.
        this.mUserInfo = UserInfo;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, so hasPendingBindings returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set, so a binding counts as pending even before the constructor
     * calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
