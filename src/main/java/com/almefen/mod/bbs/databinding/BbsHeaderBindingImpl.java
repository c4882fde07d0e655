/*
 * Concrete binding for the post-detail header, whose root LinearLayout holds an included scene
 * layout with its own binding. The static tables put that include at slot 1 and the 23 id'd views
 * at slots 2 to 24. The constructor maps all 25 slots, passes them up in field order and links the
 * included binding as a child. From then on, invalidation, pending checks, the lifecycle owner and
 * rebind passes are all forwarded to the child. No data is bound in this layout itself.
 */
package com.almefen.mod.bbs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.almefen.mod.bbs.BR;
import com.almefen.mod.bbs.R;

public class BbsHeaderBindingImpl extends BbsHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a whole-object change reported by the included binding, and 0x2 marks a full
     * invalidation. The all-ones start keeps a pass pending until the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    static {
        // Room for 25 binding slots. setIncludes says the view at slot 0, the root, holds a
        // scene_view include whose binding goes in slot 1, which matches the SceneViewBinding cast
        // below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        sIncludes.setIncludes(0, 
            new String[] {"scene_view"},
            new int[] {1},
            new int[] {R.layout.scene_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 2);
        sViewsWithIds.put(R.id.post_detail_web_view, 3);
        sViewsWithIds.put(R.id.bbs_normal_layout, 4);
        sViewsWithIds.put(R.id.user_fl, 5);
        sViewsWithIds.put(R.id.user_iv, 6);
        sViewsWithIds.put(R.id.authenticated_iv, 7);
        sViewsWithIds.put(R.id.user_honor_iv, 8);
        sViewsWithIds.put(R.id.post_detail_username_tv, 9);
        sViewsWithIds.put(R.id.post_detail_gender_iv, 10);
        sViewsWithIds.put(R.id.post_detail_date_tv, 11);
        sViewsWithIds.put(R.id.post_detail_focus_btn, 12);
        sViewsWithIds.put(R.id.post_detail_content_tv, 13);
        sViewsWithIds.put(R.id.post_detail_multi_image_view, 14);
        sViewsWithIds.put(R.id.post_detail_location, 15);
        sViewsWithIds.put(R.id.post_detail_tag_tv, 16);
        sViewsWithIds.put(R.id.post_detail_reward_tip, 17);
        sViewsWithIds.put(R.id.post_detail_banner_view, 18);
        sViewsWithIds.put(R.id.view7, 19);
        sViewsWithIds.put(R.id.post_detail_banner, 20);
        sViewsWithIds.put(R.id.frameLayout, 21);
        sViewsWithIds.put(R.id.view8, 22);
        sViewsWithIds.put(R.id.detail_comment_count_tv, 23);
        sViewsWithIds.put(R.id.detail_comment_order_tv, 24);
    }

    public BbsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private BbsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observed field, numbered 0, for the included binding; that is the only id
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[23]
            , (com.almefen.view.rebuild.widgets.DrawableTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (cn.bingoogolapple.bgabanner.BGABanner) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (com.almefen.mod.bbs.databinding.SceneViewBinding) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the included binding to this one so its rebinds run as part of this binding's
        // passes; it has to follow super so the field is already set.
        setContainedBinding(this.postDetailSceneView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating only this binding would leave the included views stale, so the child is
        // invalidated too before the pass is scheduled.
        postDetailSceneView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock because the child keeps its own flags; pending work there
        // counts as pending here.
        if (postDetailSceneView.hasPendingBindings()) {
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
        // Passes the same owner on, so the included binding never runs with a different or missing
        // owner.
        postDetailSceneView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePostDetailSceneView((com.almefen.mod.bbs.databinding.SceneViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePostDetailSceneView(com.almefen.mod.bbs.databinding.SceneViewBinding PostDetailSceneView, int fieldId) {
        // Only a whole-object change (BR._all) marks the header dirty; a change to a single field
        // of the child returns false and leaves the flags untouched.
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
            // Clears the flags under the lock, then lets the child run its own pending bindings;
            // nothing in this layout is written directly.
            mDirtyFlags = 0;
        }
        executeBindingsOn(postDetailSceneView);
    }
}
