/*
 * Binds the video screen's layout by giving each id'd view a fixed slot in a static table. The
 * constructor has the library walk the inflated tree into a 19-slot array and passes the typed
 * views to the parent. The dirty-flag methods then decide when a rebind pass is owed. No variables
 * or observable fields are bound, so every pass only clears the flags.
 */
package com.almefen.mod.bbs.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almefen.mod.bbs.R;

public class ActivityVideoBindingImpl extends ActivityVideoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass;
     * executeBindings is the only place that resets it to zero.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    static {
// Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids run
// 1 to 18, and each number must match the index the constructor casts for that view.
sViewsWithIds = new android.util.SparseIntArray();
sViewsWithIds.put(R.id.video_player, 1);
sViewsWithIds.put(R.id.video_back_btn, 2);
sViewsWithIds.put(R.id.constraintLayout7, 3);
sViewsWithIds.put(R.id.video_location_tv, 4);
sViewsWithIds.put(R.id.video_nickname, 5);
sViewsWithIds.put(R.id.video_datetime, 6);
sViewsWithIds.put(R.id.video_ip, 7);
sViewsWithIds.put(R.id.video_scroll_view, 8);
sViewsWithIds.put(R.id.video_content_tv, 9);
sViewsWithIds.put(R.id.guideline3, 10);
sViewsWithIds.put(R.id.video_more_btn, 11);
sViewsWithIds.put(R.id.video_share_btn, 12);
sViewsWithIds.put(R.id.video_comment_btn, 13);
sViewsWithIds.put(R.id.video_like_btn, 14);
sViewsWithIds.put(R.id.video_user_icon, 15);
sViewsWithIds.put(R.id.video_preview_focus_btn, 16);
sViewsWithIds.put(R.id.container_bg, 17);
sViewsWithIds.put(R.id.comment_container, 18);
}

    public ActivityVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 is the root slot plus the 18 id'd views in the table; adding a view to the
        // table also needs this count raised.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the number of observed fields, since nothing here is watched. The casts
        // follow the parent's parameter order, not slot order, which is why bindings[18] comes
        // first.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (com.almefen.view.rebuild.widgets.DrawableTextView) bindings[13]
            , (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.almefen.view.rebuild.widgets.DrawableTextView) bindings[14]
            , (com.almefen.view.rebuild.widgets.DrawableTextView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (com.almefen.jax.base.third.video.CustomVideoPlayer) bindings[1]
            , (android.widget.Button) bindings[16]
            , (com.qmuiteam.qmui.widget.QMUIWrapContentScrollView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (com.almefen.view.rebuild.widgets.RoundCornerImageView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once it has been mapped. setRootTag then stores this binding on
        // the root view so later lookups from that view return it, and invalidateAll schedules the
        // first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Reports every variable id as accepted and ignores the value; nothing is stored.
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
            // Only clears the flags, because with no variables or fields there is nothing to write
            // to the views.
            mDirtyFlags = 0;
        }
    }
}
