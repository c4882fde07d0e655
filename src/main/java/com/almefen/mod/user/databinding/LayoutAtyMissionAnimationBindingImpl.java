/*
 * Finds the eleven views of the award overlay layout under a FrameLayout root and tracks whether a
 * binding pass is pending. mapBindings walks the root once, putting the root in slot 0 and each
 * view with an id into slots 1 to 11 in layout order, and the constructor reorders them into the
 * base constructor's alphabetical parameter list. There are no variables, so the single dirty bit
 * only moves between invalidateAll, which sets it, and executeBindings, which clears it.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class LayoutAtyMissionAnimationBindingImpl extends LayoutAtyMissionAnimationBinding {

    /**
     * Null since no binding layout is included.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow layout order: the daily card group takes 1 to 5, the 7-day box group 6 to
        // 8, and the opened box group 9 to 11.
        sViewsWithIds.put(R.id.ll_sign_award_animation, 1);
        sViewsWithIds.put(R.id.rl_sign_dialog, 2);
        sViewsWithIds.put(R.id.tv_sign_award, 3);
        sViewsWithIds.put(R.id.tv_award_coin, 4);
        sViewsWithIds.put(R.id.tv_award_growth, 5);
        sViewsWithIds.put(R.id.rl_sign7_dialog, 6);
        sViewsWithIds.put(R.id.iv_sign7_box, 7);
        sViewsWithIds.put(R.id.rl_sign7_award_animation, 8);
        sViewsWithIds.put(R.id.rl_sign7_open_box_dialog, 9);
        sViewsWithIds.put(R.id.tv_sign7_box_award, 10);
        sViewsWithIds.put(R.id.tv_sign7_award_coin, 11);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LayoutAtyMissionAnimationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is the array size: the root plus eleven views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LayoutAtyMissionAnimationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: ivSign7Box is first in the base parameters but sits in slot
        // 7, and tvSignAward is last but sits in slot 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then ties this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules one initial binding pass.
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
        // Nothing is observed, so no field change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock is the whole pass; hasPendingBindings then
        // returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Replaced with 0x1 by the constructor's invalidateAll before any pass reads it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
