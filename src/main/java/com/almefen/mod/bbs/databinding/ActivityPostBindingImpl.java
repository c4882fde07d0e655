/*
 * Concrete binding for activity_post, whose only dynamic part is the included face_layout. That
 * layout is bound as a nested FaceLayoutBinding in slot 2, inside bottomView in slot 1. The static
 * tables fix the slot for every view, and the private constructor casts the 23-slot array from
 * mapBindings into the base class's fields. Every invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings call is forwarded to the nested binding. mDirtyFlags,
 * synchronized on this, uses 0x1 for a whole-binding change reported by the face binding and 0x2
 * for a full invalidation.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.almefen.jax.base.R;
import com.almefen.mod.bbs.BR;

public class ActivityPostBindingImpl extends ActivityPostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 23-slot bindings array; the include sits under slot 1 (bottomView), is
        // tagged face_layout, lands in slot 2, and is inflated from R.layout.face_layout of the
        // imported base R.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(1, 
            new String[] {"face_layout"},
            new int[] {2},
            new int[] {R.layout.face_layout});
        // Slots 3 to 22 are the views found by id; the module's own R is written out in full
        // because the imported R is the base package's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_close, 3);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_title, 4);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_send, 5);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.line, 6);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.nestedScrollView, 7);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.top_notice, 8);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_input, 9);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.topic_btn, 10);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.view4, 11);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.normal_layout, 12);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_image_recycler, 13);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_address, 14);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_forward_close, 15);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.address_container, 16);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_topic_recycler, 17);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.constraintLayout4, 18);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_rule, 19);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_voice_btn, 20);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_face_btn, 21);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.post_at_btn, 22);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPostBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: 0 root, 1 bottomView, 2 face binding, and 3 to 22 from sViewsWithIds, so the
        // array size must stay one above the highest index, 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityPostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index follows the tables above, e.g. R.id.address_container is slot 16, so
        // bindings[16] is the first view argument; local field count 1 covers the face binding.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.view.View) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[21]
            , (com.almefen.jax.base.databinding.FaceLayoutBinding) bindings[2]
            , (android.widget.ImageButton) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.ImageButton) bindings[20]
            , (com.almefen.jax.base.ui.widget.MarqueeTextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[11]
            );
        // bottomView has no entry in sViewsWithIds, so mapBindings finds it by the tag it carries
        // as the include's parent; that tag is cleared here, as is the root's tag below.
        this.bottomView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the face binding to this one so that its rebinds run within this binding's passes.
        setContainedBinding(this.postFaceController);
        setRootTag(root);
        // Schedules the first bind pass, which reaches the nested binding through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces the all-ones initial value with the full-invalidation flag
                // 0x2.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested face binding too, so the next pass rebinds both.
        postFaceController.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the face binding keeps this binding reporting pending as well.
        if (postFaceController.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The face binding is given the same lifecycle owner, so both observe with one owner.
        postFaceController.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the face binding; any other id returns false.
                return onChangePostFaceController((com.almefen.jax.base.databinding.FaceLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostFaceController(com.almefen.jax.base.databinding.FaceLayoutBinding PostFaceController, int fieldId) {
        // Only BR._all, meaning the whole nested binding changed, sets bit 0x1 and triggers a
        // rebind; any other field id leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions of its own, the pass clears the flags and then runs whatever the
            // face binding has pending.
            mDirtyFlags = 0;
        }
        executeBindingsOn(postFaceController);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): postFaceController
        flag 1 (0x2L): null
    flag mapping end*/
}
