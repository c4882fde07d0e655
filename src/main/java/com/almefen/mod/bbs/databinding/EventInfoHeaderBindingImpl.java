/*
 * Fills the event info header binding by finding its eleven views in one pass over the layout and
 * handing them to the superclass, then tracks a dirty flag that never leads to view updates. A
 * static table gives each view id a slot from 1 to 11 in the array built by mapBindings, with slot
 * 0 as the root LinearLayout. The private constructor casts slots into superclass parameters. With
 * no variables or observed fields, the other methods only set, read or clear the flag under the
 * instance lock.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

public class EventInfoHeaderBindingImpl extends EventInfoHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are numbered 1 to 11 in the order listed here, independent of the field order in
        // the superclass.
        sViewsWithIds.put(R.id.event_info_image, 1);
        sViewsWithIds.put(R.id.event_info_title, 2);
        sViewsWithIds.put(R.id.event_info_date, 3);
        sViewsWithIds.put(R.id.event_info_views, 4);
        sViewsWithIds.put(R.id.event_info_peoples, 5);
        sViewsWithIds.put(R.id.event_info_people_container, 6);
        sViewsWithIds.put(R.id.event_participate_way, 7);
        sViewsWithIds.put(R.id.event_award_info, 8);
        sViewsWithIds.put(R.id.event_award_image, 9);
        sViewsWithIds.put(R.id.event_winners, 10);
        sViewsWithIds.put(R.id.event_winners_info, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public EventInfoHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven id slots plus the root slot give the size of 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EventInfoHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots feed the alphabetical parameter list: award image 9, award info 8, date 3, info
        // image 1, people container 6, peoples 5, title 2, views 4, participate way 7, winners 10,
        // winners info 11; 0 means no observable fields. Each cast must match the view type
        // declared in the layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag before setRootTag lets the root carry this binding for later bind
        // calls.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After the field initializer, this drops the flag from all ones to 0x1 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set; hasPendingBindings treats any nonzero value as
                // pending.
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
        // Every variable id is accepted and ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False in every case, since no observable is registered.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; the views keep values set elsewhere.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
