/*
 * Builds the toast_custom_1 binding: the constructor fills a 4-slot array through mapBindings and
 * passes slots 3, 2 and 1 to the parent as toastCustomActionBtn, toastCustomTitle and
 * toastStartImg. It keeps slot 0 as the LinearLayout container and requests a rebind. No variables
 * or observed fields exist, so the dirty flags only switch between 0x1 and 0 under the instance
 * lock.
 */
package com.almefen.jax.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.almefen.jax.base.R;

public class ToastCustom1BindingImpl extends ToastCustom1Binding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3; slot 0 stays free for the container read into mboundView0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toast_start_img, 1);
        sViewsWithIds.put(R.id.toast_custom_title, 2);
        sViewsWithIds.put(R.id.toast_custom_action_btn, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ToastCustom1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 covers the container slot plus the three ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ToastCustom1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent parameter order is the reverse of slot order: toastCustomActionBtn takes
        // bindings[3] and toastStartImg takes bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x1 and requests a rebind.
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override

    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override

    public void executeBindings() {
        // No expressions are bound in this layout; only the dirty flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Guarded by this; 0x1 after construction and 0 after executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
