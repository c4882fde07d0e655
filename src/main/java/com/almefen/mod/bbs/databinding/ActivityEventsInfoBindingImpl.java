/*
 * Maps the views of the events info layout into typed fields and tracks whether a rebind is owed.
 * A static table gives each view with an id a slot; the constructor has the data binding library
 * fill an array of those slots from the root and passes the views to the superclass. Its only
 * state is a dirty-flag long: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reads it under the same lock, and executeBindings clears it. No variables or observed fields
 * exist, so setVariable and onFieldChange change nothing.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

public class ActivityEventsInfoBindingImpl extends ActivityEventsInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number here is an index into the array the constructor casts from. Slot 0 is the
        // root LinearLayout, so the ids take slots 1 to 8, and the array needs 9 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.events_info_toolbar, 1);
        sViewsWithIds.put(R.id.constraint_layout8, 2);
        sViewsWithIds.put(R.id.events_info_tab, 3);
        sViewsWithIds.put(R.id.events_post_tab, 4);
        sViewsWithIds.put(R.id.view5, 5);
        sViewsWithIds.put(R.id.events_info_refresh, 6);
        sViewsWithIds.put(R.id.events_post_recycler, 7);
        sViewsWithIds.put(R.id.event_post_button, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityEventsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the slot count: the root plus the eight ids above. A count smaller than the
        // highest slot plus one would leave the casts below reading past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityEventsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The casts follow the superclass's
        // parameter order, not slot order: for example, the button comes from slot 8 but is the
        // second view passed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.Button) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's tag is cleared once mapping is done, and setRootTag then stores this binding
        // on the root view, so a later bind on that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the one "everything invalid" bit. The field starts at all ones, so
                // bindings count as pending even before this runs.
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound expressions, clearing the flag is the whole of a rebind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
