/*
 * Binds the user detail layout and copies three fields of a UserInfoBean into text views. The
 * constructor maps a 32-slot array in which the FrameLayout root is slot 0 and three
 * expression-bound text views sit in slots 1 to 3. Slots 4 to 31 hold the views found by id.
 * setUserInfo or setVariable stores the bean, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under a lock and, if
 * either bit is set, writes mobile, residedist and username into their text views.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.almefen.jax.base.bean.UserInfoBean;
import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class ActivityNewUserInfoDetailBindingImpl extends ActivityNewUserInfoDetailBinding {
    @Nullable
     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
     private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
                // Id-mapped views start at slot 4 because slots 1 to 3 are reserved for the
                // expression-bound text views, which mapBindings locates by tag instead of by id.
                sViewsWithIds.put(R.id.setting_toolbar, 4);
                sViewsWithIds.put(R.id.user_info_detail_head, 5);
                sViewsWithIds.put(R.id.imageView_avatar, 6);
                sViewsWithIds.put(R.id.uid_tv, 7);
                sViewsWithIds.put(R.id.user_info_detail_arraw_head, 8);
                sViewsWithIds.put(R.id.user_info_detail_name, 9);
                sViewsWithIds.put(R.id.username_right_des, 10);
                sViewsWithIds.put(R.id.user_info_detail_arraw_name, 11);
                sViewsWithIds.put(R.id.user_info_detail_sign, 12);
                sViewsWithIds.put(R.id.textView_sign, 13);
                sViewsWithIds.put(R.id.user_info_detail_arraw_sign, 14);
                sViewsWithIds.put(R.id.user_info_detail_mobile, 15);
                sViewsWithIds.put(R.id.user_info_detail_arraw_mobile, 16);
                sViewsWithIds.put(R.id.user_info_detail_sex, 17);
                sViewsWithIds.put(R.id.textView_sex, 18);
                sViewsWithIds.put(R.id.user_info_detail_arraw_sex, 19);
                sViewsWithIds.put(R.id.user_info_detail_area, 20);
                sViewsWithIds.put(R.id.user_info_detail_arraw_area, 21);
                sViewsWithIds.put(R.id.ly_poptoolbar, 22);
                sViewsWithIds.put(R.id.ry_nan, 23);
                sViewsWithIds.put(R.id.tv_nan, 24);
                sViewsWithIds.put(R.id.iv_nan, 25);
                sViewsWithIds.put(R.id.view_a, 26);
                sViewsWithIds.put(R.id.ry_nv, 27);
                sViewsWithIds.put(R.id.tv_nv, 28);
                sViewsWithIds.put(R.id.iv_nv, 29);
                sViewsWithIds.put(R.id.ly_poparea, 30);
                sViewsWithIds.put(R.id.lv, 31);
    }
    // views
    @NonNull
     private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public ActivityNewUserInfoDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
     // 32 slots: the root, three expression-bound views and the 28 ids listed in sViewsWithIds (4
     // through 31).
     this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
     private ActivityNewUserInfoDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
       // Casts follow the parent's parameter order, not slot order; for example the first argument
       // is slot 6 (avatar) and textViewUserName is slot 1.
       super(bindingComponent, root, 0
                      ,(com.almefen.view.rebuild.widgets.RoundCornerImageView) bindings[6]
                      ,(android.widget.ImageView) bindings[25]
                      ,(android.widget.ImageView) bindings[29]
                      ,(android.widget.ListView) bindings[31]
                      ,(android.widget.LinearLayout) bindings[30]
                      ,(android.widget.LinearLayout) bindings[22]
                      ,(android.widget.RelativeLayout) bindings[23]
                      ,(android.widget.RelativeLayout) bindings[27]
                      ,(androidx.appcompat.widget.Toolbar) bindings[4]
                      ,(android.widget.TextView) bindings[3]
                      ,(android.widget.TextView) bindings[2]
                      ,(android.widget.TextView) bindings[18]
                      ,(android.widget.TextView) bindings[13]
                      ,(android.widget.TextView) bindings[1]
                      ,(android.widget.TextView) bindings[24]
                      ,(android.widget.TextView) bindings[28]
                      ,(android.widget.TextView) bindings[7]
                      ,(android.widget.LinearLayout) bindings[20]
                      ,(android.widget.ImageView) bindings[21]
                      ,(android.widget.ImageView) bindings[8]
                      ,(android.widget.ImageView) bindings[16]
                      ,(android.widget.ImageView) bindings[11]
                      ,(android.widget.ImageView) bindings[19]
                      ,(android.widget.ImageView) bindings[14]
                      ,(android.widget.LinearLayout) bindings[5]
                      ,(android.widget.LinearLayout) bindings[15]
                      ,(android.widget.LinearLayout) bindings[9]
                      ,(android.widget.LinearLayout) bindings[17]
                      ,(android.widget.LinearLayout) bindings[12]
                      ,(android.widget.TextView) bindings[10]
                      ,(android.view.View) bindings[26]
            );
                        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
                        this.mboundView0.setTag(null);
                    // Clears the tags of the three expression-bound text views after mapping, just
                    // as the root's tag is cleared above.
                    this.textViewArea.setTag(null);
                    this.textViewMobile.setTag(null);
                    this.textViewUserName.setTag(null);
                        setRootTag(root);
                        // Sets the flags to 2 (the invalidate-all bit) and schedules the first
                        // pass, which writes the three texts even while userInfo is still null.
                        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only the userInfo id is handled; any other id returns false so the caller knows it
            // was not accepted.
            if (BR.userInfo == variableId) {
                        // The unchecked cast throws ClassCastException if the value is not a
                        // UserInfoBean.
                        setUserInfo((com.almefen.jax.base.bean.UserInfoBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for all; it differs from the 0x1 userInfo bit, but both pass the 0x3
            // test in executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                // The local field count is 0, so no observable is watched; the bean's own changes
                // do not trigger a rebind unless setUserInfo or invalidateAll is called again.
                return false;
        }
    }
    @Override
    public void executeBindings() {
        // The flags are copied and cleared inside the lock so a setUserInfo racing with this pass
        // leaves its bit for the next rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // mUserInfo is read after the lock is released, so it reflects the latest
                // assignment at this point.
                UserInfoBean userInfo = mUserInfo;
                java.lang.String userInfoResidedist = null;
                java.lang.String userInfoUsername = null;
                java.lang.String userInfoMobile = null;

        // Example: with flags at 1 after setUserInfo, 1 & 0x3 is 1, so the getters run; with flags
        // at 0 both blocks are skipped and the views keep their text.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean the three strings stay null and null is passed to each text
                // view below.
                if (userInfo != null) {
                        // read userInfo.mobile
                        userInfoMobile = userInfo.getMobile();
                        // read userInfo.residedist
                        userInfoResidedist = userInfo.getResidedist();
                        // read userInfo.username
                        userInfoUsername = userInfo.getUsername();
                }
        }
        // Same mask as above, so the text views are written exactly when the values were read or,
        // for a null bean, left null.
        if ((dirtyFlags & 0x3L) != 0) {
                    TextViewBindingAdapter.setText(this.textViewArea, userInfoResidedist);
                    TextViewBindingAdapter.setText(this.textViewMobile, userInfoMobile);
                    TextViewBindingAdapter.setText(this.textViewUserName, userInfoUsername);
        }
    }
    @Override
    public void setUserInfo(@Nullable com.almefen.jax.base.bean.UserInfoBean UserInfo) {
        // Stored before the flag is raised, so the rebind that follows reads the new bean.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // OR keeps bits that are already set; calling the setter twice before a rebind leaves
            // the flags at 1 and produces one pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for the userInfo property before the view rebind is
        // scheduled.
        notifyPropertyChanged(BR.userInfo);
        super.requestRebind();
    }
}
