/*
 * Fills the about screen's binding by mapping each view id in the layout to a fixed slot index.
 * mapBindings walks the inflated tree into a 32-slot array: slot 0 holds the root ConstraintLayout
 * and slots 1 to 31 hold the views listed in the static table. The private constructor casts each
 * slot to its field type and passes it to the base class. With no layout variables, the dirty
 * flags only record whether a pass is pending, and executeBindings just clears them.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public class ActivityAboutBindingImpl extends ActivityAboutBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts
        sIncludes;
    /**
     * Maps a view id to its slot in the bindings array; numbering starts at 1 because slot 0 is
     * reserved for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray
        sViewsWithIds;

    /**
     * All bits start set, so hasPendingBindings reports true until the first executeBindings;
     * reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    /**
     * The layout root, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.about_toolbar, 1);
        sViewsWithIds.put(R.id.content_frame, 2);
        sViewsWithIds.put(R.id.ly_about_image, 3);
        sViewsWithIds.put(R.id.about_image, 4);
        sViewsWithIds.put(R.id.line1, 5);
        sViewsWithIds.put(R.id.r1, 6);
        sViewsWithIds.put(R.id.version, 7);
        sViewsWithIds.put(R.id.line2, 8);
        sViewsWithIds.put(R.id.r2, 9);
        sViewsWithIds.put(R.id.agreement_view, 10);
        sViewsWithIds.put(R.id.privacy_view, 11);
        sViewsWithIds.put(R.id.linek, 12);
        sViewsWithIds.put(R.id.line3, 13);
        sViewsWithIds.put(R.id.r3, 14);
        sViewsWithIds.put(R.id.line4, 15);
        sViewsWithIds.put(R.id.r4, 16);
        sViewsWithIds.put(R.id.tvq, 17);
        sViewsWithIds.put(R.id.conQQ, 18);
        sViewsWithIds.put(R.id.line5, 19);
        sViewsWithIds.put(R.id.r5, 20);
        sViewsWithIds.put(R.id.tvwx, 21);
        sViewsWithIds.put(R.id.line6, 22);
        sViewsWithIds.put(R.id.r6, 23);
        sViewsWithIds.put(R.id.tvdgh, 24);
        sViewsWithIds.put(R.id.con1, 25);
        sViewsWithIds.put(R.id.con2, 26);
        sViewsWithIds.put(R.id.line7, 27);
        sViewsWithIds.put(R.id.about_bottom, 28);
        sViewsWithIds.put(R.id.view_xg_token, 29);
        sViewsWithIds.put(R.id.tv_xg_token, 30);
        sViewsWithIds.put(R.id.copyright, 31);
    }

    public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the 31 mapped ids plus the root slot. Adding an id to the table without raising
        // this count leaves its index outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields. Each cast must match the view's real type, or construction
        // throws ClassCastException; for example, slot 28 (about_bottom) becomes aboutBottom.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[31]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[29]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding after the root's own tag has been cleared.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any earlier flags are replaced by the one bit.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending work.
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
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, because no view in this layout has a bound
            // expression.
            mDirtyFlags = 0;
        }
    }
}
