/*
 * Concrete binding for the assignment screen layout. mapBindings fills a 31-slot array: slot 0 is
 * the root RelativeLayout, slot 1 an inner RelativeLayout, slots 2 and 3 two included-layout
 * bindings, and the rest views found by id. The dirty bits 0x1 and 0x2 record changes reported by
 * the two nested bindings, and 0x4 means everything is invalid. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this object first and then forward to both
 * nested bindings. Because the layout has no expressions, a binding pass only clears the flags and
 * runs the children's bindings.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;

public class ActivityAssignmentBindingImpl extends ActivityAssignmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to 31, the same count passed to mapBindings, so every slot index used below fits.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // The view in slot 0 contains an include of custom_toolbar. Its binding is stored in slot
        // 2.
        sIncludes.setIncludes(0, 
            new String[] {"custom_toolbar"},
            new int[] {2},
            new int[] {com.almefen.jax.base.R.layout.custom_toolbar});
        // The view in slot 1 contains an include of layout_aty_mission_animation. Its binding is
        // stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"layout_aty_mission_animation"},
            new int[] {3},
            new int[] {com.almefen.mod.user.R.layout.layout_aty_mission_animation});
        // Ids fill slots 4 through 30. With slots 0 to 3 above, all 31 entries are accounted for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.user.R.id.imageView, 4);
        sViewsWithIds.put(com.almefen.mod.user.R.id.barrage_view, 5);
        sViewsWithIds.put(com.almefen.mod.user.R.id.iv_user, 6);
        sViewsWithIds.put(com.almefen.mod.user.R.id.iv_user_authorization, 7);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_name, 8);
        sViewsWithIds.put(com.almefen.mod.user.R.id.progress_bar, 9);
        sViewsWithIds.put(com.almefen.mod.user.R.id.ll_progress, 10);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_progress, 11);
        sViewsWithIds.put(com.almefen.mod.user.R.id.ll_wallet, 12);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_coin, 13);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_num_coin, 14);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_diamond, 15);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_num_diamond, 16);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_rule, 17);
        sViewsWithIds.put(com.almefen.mod.user.R.id.layout_sign, 18);
        sViewsWithIds.put(com.almefen.mod.user.R.id.assignment_sign_recycler, 19);
        sViewsWithIds.put(com.almefen.mod.user.R.id.assignment_sign_info, 20);
        sViewsWithIds.put(com.almefen.mod.user.R.id.assignment_sign_total_info, 21);
        sViewsWithIds.put(com.almefen.mod.user.R.id.banner, 22);
        sViewsWithIds.put(com.almefen.mod.user.R.id.ll_middle, 23);
        sViewsWithIds.put(com.almefen.mod.user.R.id.rl_welfare_center, 24);
        sViewsWithIds.put(com.almefen.mod.user.R.id.iv_welfare_center, 25);
        sViewsWithIds.put(com.almefen.mod.user.R.id.tv_welfare, 26);
        sViewsWithIds.put(com.almefen.mod.user.R.id.rl_shop, 27);
        sViewsWithIds.put(com.almefen.mod.user.R.id.iv_shop, 28);
        sViewsWithIds.put(com.almefen.mod.user.R.id.ll_mission, 29);
        sViewsWithIds.put(com.almefen.mod.user.R.id.assignment_info_list, 30);
    }
    /**
     * The inner RelativeLayout in slot 1. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityAssignmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityAssignmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are tracked, matching the two cases in onFieldChange. Each slot is cast
        // to the type the parent constructor expects for that position.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[30]
            , (android.widget.TextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[2]
            , (cn.bingoogolapple.bgabanner.BGABanner) bindings[22]
            , (com.almefen.jax.base.ui.widget.danmaku.CBarrageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[28]
            , (com.almefen.view.rebuild.widgets.RoundCornerImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (com.almefen.mod.user.databinding.LayoutAtyMissionAnimationBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.qmuiteam.qmui.widget.QMUIProgressBar) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            );
        // Registers each included binding as a child of this one before the first invalidateAll
        // forwards to them.
        setContainedBinding(this.assignmentToolbar);
        setContainedBinding(this.layoutDialog);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // rlRoot is slot 0, the layout root. Its tag is cleared like the inner layout's.
        this.rlRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit above the two child bits. Setting the flags to it replaces any
                // earlier child bits.
                mDirtyFlags = 0x4L;
        }
        // The children are invalidated before requestRebind, so one scheduled pass covers all
        // three bindings.
        assignmentToolbar.invalidateAll();
        layoutDialog.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding's flags are set or if either child has work pending. The
        // children are checked only when the local flags are zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (assignmentToolbar.hasPendingBindings()) {
            return true;
        }
        if (layoutDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The children receive the same owner, so any LiveData inside the included layouts follows
        // this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        assignmentToolbar.setLifecycleOwner(lifecycleOwner);
        layoutDialog.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar and 1 is the dialog binding. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeAssignmentToolbar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
            case 1 :
                return onChangeLayoutDialog((com.almefen.mod.user.databinding.LayoutAtyMissionAnimationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAssignmentToolbar(com.almefen.jax.base.databinding.CustomToolbarBinding AssignmentToolbar, int fieldId) {
        // Only a whole-object change (BR._all) counts. For example, the toolbar reports _all,
        // mDirtyFlags becomes 0x1, and hasPendingBindings returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutDialog(com.almefen.mod.user.databinding.LayoutAtyMissionAnimationBinding LayoutDialog, int fieldId) {
        // The same rule as the toolbar handler, but recorded in bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The local flags are cleared before the children run, so a change that arrives during
            // their pass sets a fresh bit.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings, in the same order used by invalidateAll and
        // setLifecycleOwner.
        executeBindingsOn(assignmentToolbar);
        executeBindingsOn(layoutDialog);
    }
    /**
     * Starts all-ones so a binding is pending until the constructor's invalidateAll sets it to
     * 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
