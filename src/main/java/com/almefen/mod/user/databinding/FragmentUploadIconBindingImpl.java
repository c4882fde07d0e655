/*
 * Concrete binding for fragment_upload_icon. It maps the root and two id-carrying views into a
 * three-slot array, passes the views to the parent constructor, and runs a one-bit dirty-flag
 * cycle with nothing to apply. invalidateAll sets the bit and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it. The flag is accessed only while synchronized on
 * this.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public class FragmentUploadIconBindingImpl extends FragmentUploadIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout contains no include tags.
        sIncludes = null;
        // Slot 0 is the root, so the two ids take slots 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upload_icon_btn, 1);
        sViewsWithIds.put(R.id.upload_icon_confirm, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentUploadIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots = the root plus upload_icon_btn and upload_icon_confirm. The count must cover
        // the highest index, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentUploadIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing is observed. bindings[1] and bindings[2] follow the
        // id table above.
        super(bindingComponent, root, 0
            , (com.almefen.view.rebuild.widgets.RoundCornerImageView) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root tag is cleared before setRootTag stores this binding on root, so the order of
        // the two calls matters.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag, 0x1L, is the only bit, so a plain assignment is enough.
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
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change notification triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to apply. Clearing the flag makes hasPendingBindings false until the
        // next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
