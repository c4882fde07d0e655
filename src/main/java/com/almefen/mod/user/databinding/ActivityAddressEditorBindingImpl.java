/*
 * Builds the address editor binding: mapBindings fills 15 slots, with slot 0 as the root
 * ConstraintLayout and slots 1 to 14 taken from the id table. The private constructor casts each
 * slot to its field type. setVariable dispatches by BR id to setAddressBean, which only stores the
 * bean. executeBindings clears the dirty flags without writing to any view.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class ActivityAddressEditorBindingImpl extends ActivityAddressEditorBinding {

    /**
     * Null because no other binding layouts are included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts
        sIncludes;
    @Nullable
    private static final android.util.SparseIntArray
        sViewsWithIds;

    /**
     * All bits set at construction, so a pass is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.address_editor_toolbar, 1);
        sViewsWithIds.put(R.id.my_refresh, 2);
        sViewsWithIds.put(R.id.layout_name, 3);
        sViewsWithIds.put(R.id.address_editor_name, 4);
        sViewsWithIds.put(R.id.layout_phone, 5);
        sViewsWithIds.put(R.id.address_editor_phone, 6);
        sViewsWithIds.put(R.id.layout_city, 7);
        sViewsWithIds.put(R.id.layout_area, 8);
        sViewsWithIds.put(R.id.address_editor_residedist, 9);
        sViewsWithIds.put(R.id.layout_address, 10);
        sViewsWithIds.put(R.id.address_editor_info, 11);
        sViewsWithIds.put(R.id.address_editor_commit, 12);
        sViewsWithIds.put(R.id.ly_poparea, 13);
        sViewsWithIds.put(R.id.lv, 14);
    }

    public ActivityAddressEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the 14 mapped ids plus the root slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ActivityAddressEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the layout's view types; for example, slot 12 (address_editor_commit)
        // must be a Button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ListView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding once its layout tag is cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // hasPendingBindings only tests for nonzero, so this value just marks a pass as
                // pending.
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
        // Only the addressBean id is accepted; a non-AddressBean value throws ClassCastException,
        // while null passes the cast and clears the bean. Any other id makes the method return
        // false.
        if (BR.addressBean == variableId) {
            setAddressBean((com.almefen.jax.base.bean.AddressBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void setAddressBean(@Nullable com.almefen.jax.base.bean.AddressBean addressBean) {
        // Only stores the reference: it sets no dirty bit and requests no rebind, so the views do
        // not change on this call.
        this.mAddressBean = addressBean;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags completes the pass, because no view expression reads the bean.
            mDirtyFlags = 0;
        }
    }
}
