/*
 * Binds the bind-mobile-phone layout by mapping each id-bearing view to a fixed slot of an array
 * and handing those slots to the abstract parent's fields. The public constructor builds the array
 * with mapBindings, and the private one casts each slot to the type the parent expects. The layout
 * has no variables, observables or includes. Its only state is a dirty-flag word: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * it is set.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public class ActivityBindMobilePhoneBindingImpl extends ActivityBindMobilePhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so no slots are set aside for nested bindings.
        sIncludes = null;
        // Maps each view id to its slot index. Slot 0 is kept for the root, so the indices run 1
        // to 11 and the count passed to mapBindings is 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bind_mobile_phone_toolbar, 1);
        sViewsWithIds.put(R.id.setting_group_view, 2);
        sViewsWithIds.put(R.id.top, 3);
        sViewsWithIds.put(R.id.bindphone_iv, 4);
        sViewsWithIds.put(R.id.bmp_phone, 5);
        sViewsWithIds.put(R.id.bmp_get_code, 6);
        sViewsWithIds.put(R.id.ly_yanzhengphone_iv, 7);
        sViewsWithIds.put(R.id.bmp_code, 8);
        sViewsWithIds.put(R.id.bmp_submit_button, 9);
        sViewsWithIds.put(R.id.bmp_tip1, 10);
        sViewsWithIds.put(R.id.bmp_tip2, 11);
    }

    /**
     * Starts with all bits set. The constructor's invalidateAll call replaces it with 0x1 before
     * any rebind runs.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBindMobilePhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock is all this pass does, since no expressions are
            // bound. After it, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    private ActivityBindMobilePhoneBindingImpl(DataBindingComponent bindingComponent, View root,
                                               Object[] bindings) {
        // Each cast must match both the slot given to that view's id in sViewsWithIds and the
        // view's class in the layout; a mismatch throws ClassCastException here. The zero means no
        // local fields are observed.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.Toolbar) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.EditText) bindings[8]
                , (android.widget.Button) bindings[6]
                , (android.widget.EditText) bindings[5]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag and then lets setRootTag mark the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so the first scheduled pass runs and hasPendingBindings is
        // true until then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses. requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
