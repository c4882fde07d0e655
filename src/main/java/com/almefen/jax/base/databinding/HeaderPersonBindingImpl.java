/*
 * Builds the header_person binding by mapping inflated views into the fields of
 * HeaderPersonBinding, and tracks pending work in a single long of dirty flags. The constructor
 * runs mapBindings over a 25-slot array using the id-to-slot table and casts each slot to its view
 * type. It then clears the container's tag, records the root tag and calls invalidateAll, so a
 * rebind is requested at once. All reads and writes of mDirtyFlags happen under the instance lock,
 * and executeBindings only clears them.
 */
package com.almefen.jax.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.almefen.jax.base.BR;
import com.almefen.jax.base.R;
import com.almefen.jax.base.bean.UserInfoBean;

public class HeaderPersonBindingImpl extends HeaderPersonBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is not listed because the
        // constructor reads it as the container userCenterHeader. For example,
        // R.id.user_center_nickname maps to slot 4, so bindings[4] is cast to TextView and passed
        // as userCenterNickname.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_center_icon_view, 1);
        sViewsWithIds.put(R.id.user_center_icon, 2);
        sViewsWithIds.put(R.id.user_center_vip_iv, 3);
        sViewsWithIds.put(R.id.user_center_nickname, 4);
        sViewsWithIds.put(R.id.user_id, 5);
        sViewsWithIds.put(R.id.user_center_level_tv, 6);
        sViewsWithIds.put(R.id.user_ip, 7);
        sViewsWithIds.put(R.id.user_center_follow_btn, 8);
        sViewsWithIds.put(R.id.user_center_sms_btn, 9);
        sViewsWithIds.put(R.id.user_center_authorization_tv, 10);
        sViewsWithIds.put(R.id.user_center_signature, 11);
        sViewsWithIds.put(R.id.bottom_action_view, 12);
        sViewsWithIds.put(R.id.linearLayout, 13);
        sViewsWithIds.put(R.id.center_header_like_btn, 14);
        sViewsWithIds.put(R.id.center_header_like_num_tv, 15);
        sViewsWithIds.put(R.id.center_header_focus_btn, 16);
        sViewsWithIds.put(R.id.center_header_focus_num_tv, 17);
        sViewsWithIds.put(R.id.center_header_fans_btn, 18);
        sViewsWithIds.put(R.id.center_header_fans_num_tv, 19);
        sViewsWithIds.put(R.id.center_header_gold_btn, 20);
        sViewsWithIds.put(R.id.center_header_gold_num_tv, 21);
        sViewsWithIds.put(R.id.center_header_medal_btn, 22);
        sViewsWithIds.put(R.id.center_header_diamond_num_tv, 23);
        sViewsWithIds.put(R.id.user_center_header_modify, 24);
    }

    public HeaderPersonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 25 covers slot 0 plus slots 1 to 24 from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private HeaderPersonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of HeaderPersonBinding rather than slot order, so
        // bottomActionView takes bindings[12] and userCenterHeader takes bindings[0]. The local
        // field count is 0, matching onFieldChange, which ignores every change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.userCenterHeader.setTag(null);
        setRootTag(root);
        // By now the field initializer has set mDirtyFlags to all ones; invalidateAll replaces
        // that with 0x2 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the single 0x2 bit.
                mDirtyFlags = 0x2L;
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
        // Only the userInfo id is accepted. A non-null value of another type makes the cast throw
        // ClassCastException, and any other id returns false with no state changed.
        if (BR.userInfo == variableId) {
            setUserInfo((com.almefen.jax.base.bean.UserInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfoBean UserInfo) {
        // Stores the reference only: no dirty bit is set and no rebind is requested, so
        // getUserInfo sees the new value at once.
        this.mUserInfo = UserInfo;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // No expressions are bound in this layout; only the dirty flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Guarded by this: all ones until the constructor runs invalidateAll, 0x2 after it, and 0
     * after executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
