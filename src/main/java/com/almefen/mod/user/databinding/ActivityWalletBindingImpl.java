/*
 * Finds the wallet layout's views and writes two values of the bound UserInfoBean into text views.
 * setUserInfo, which setVariable calls on a matching id, stores the bean, sets flag 0x1 and
 * requests a rebind, while invalidateAll sets flag 0x2. executeBindings takes and clears the flags
 * under the lock and, if either bit is set, copies getExtcredits2 and getExtcredits5 into the two
 * text views without ids, held in slots 7 and 8.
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

public class ActivityWalletBindingImpl extends ActivityWalletBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 6 are for views with ids; slots 7 and 8 hold views that mapBindings finds by
        // their binding tags, since those have no id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wallet_toolbar, 1);
        sViewsWithIds.put(R.id.wallet_more, 2);
        sViewsWithIds.put(R.id.wallet_exchange, 3);
        sViewsWithIds.put(R.id.wallet_rule, 4);
        sViewsWithIds.put(R.id.my_refresh, 5);
        sViewsWithIds.put(R.id.person_my_post, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;

    public ActivityWalletBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: the root, six views with ids and two bound text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityWalletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These arguments follow the base constructor's order, not slot order: refresh 5, list 6,
        // exchange 3, more 2, rule 4, toolbar 1.
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Each bound text view's tag is cleared once it has been mapped.
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full pass that rewrites both texts even if userInfo has not
                // changed.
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
        // Lets a caller that only knows the variable id set the bean; any other id returns false
        // and changes nothing.
        if (BR.userInfo == variableId) {
            setUserInfo((com.almefen.jax.base.bean.UserInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable com.almefen.jax.base.bean.UserInfoBean UserInfo) {
        // The field is stored before the flag is set, so the pass scheduled below reads the new
        // bean.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            // The bit is ORed in, so several calls before the scheduled pass still lead to one
            // write of the texts.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is a plain field and is not observed, so changes inside it appear only after
        // setUserInfo or invalidateAll.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The bean is read once into a local, so both texts come from the same object.
        com.almefen.jax.base.bean.UserInfoBean userInfo = mUserInfo;
        java.lang.String userInfoValue7 = null;
        java.lang.String userInfoValue8 = null;
        // Example: after setUserInfo the flags are 0x1, and 0x1 & 0x3 is nonzero, so the values
        // are read; after invalidateAll, 0x2 & 0x3 also passes.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean both strings stay null, and TextView shows null text as empty.
                if (userInfo != null) {
                    userInfoValue7 = userInfo.getExtcredits2();
                    userInfoValue8 = userInfo.getExtcredits5();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Slot 7 shows extcredits2 and slot 8 shows extcredits5.
            this.mboundView7.setText(userInfoValue7);
            this.mboundView8.setText(userInfoValue8);
        }
    }

    /**
     * Flag 0x1 is userInfo and 0x2 means everything; the all-ones start value is replaced with 0x2
     * by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
