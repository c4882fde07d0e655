/*
 * Connects five views of the face layout to FaceLayoutBinding. The public constructor has
 * mapBindings fill a six-slot array from the ids below. The private constructor reorders those
 * slots into the superclass parameters and keeps slot 0 as the root ConstraintLayout. With no
 * variables, the only state is the mDirtyFlags pending-rebind mark, guarded by the instance lock.
 */
package com.almefen.jax.base.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.almefen.jax.base.R;

public class FaceLayoutBindingImpl extends FaceLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids take slots 1 to 5, leaving 0 for the root: pager 1, linearLayout2 2, face_one 3,
        // face_two 4, face_three 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.face_pager, 1);
        sViewsWithIds.put(R.id.linearLayout2, 2);
        sViewsWithIds.put(R.id.face_one, 3);
        sViewsWithIds.put(R.id.face_two, 4);
        sViewsWithIds.put(R.id.face_three, 5);
    }
    private long mDirtyFlags = -1L;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FaceLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 6 is the slot count: the root plus five ids. A smaller count would leave too few slots
        // for the ids mapped above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FaceLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced against the map: slot 3 is face_one, 1 is face_pager, 5 is face_three, 4 is
        // face_two and 2 is linearLayout2. These fit the superclass order faceOne, facePager,
        // faceThree, faceTwo, linearLayout2.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root tag that mapping relied on. setRootTag then attaches this binding to the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit represents the whole layout because no variables exist.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings, because the flags
            // start at -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the superclass was told zero fields are observed.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // A pass has nothing to bind, so it only resets the flags.
            mDirtyFlags = 0;
        }
    }

}
