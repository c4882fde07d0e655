/*
 * Maps the fragment_user_center tree into 9 slots, one of which holds an included layout's
 * binding, and ties that nested binding into this one's invalidation, pending checks, execution
 * and lifecycle. The layout has no variables of its own. Work therefore flows one way: a change to
 * the whole header or an invalidateAll sets a bit in mDirtyFlags, and executeBindings clears the
 * word and runs the header's pending bindings. userHeader is local field 0, the only observed
 * slot, matching the count of 1 passed to the base class.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.BR;
import com.almefen.mod.bbs.R;

public class FragmentUserCenterBindingImpl extends FragmentUserCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; includes sit in the slots below, under the view holding them.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The inner LinearLayout in slot 1 hosts one include named header_person. Its binding goes
        // into slot 2 and is inflated from the base module's header_person layout.
        sIncludes.setIncludes(1, 
            new String[] {"header_person"},
            new int[] {2},
            new int[] {com.almefen.jax.base.R.layout.header_person});
        // Plain id'd views follow the include and use slots 3 through 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_app_bar, 3);
        sViewsWithIds.put(R.id.parallax_image, 4);
        sViewsWithIds.put(R.id.user_toolbar, 5);
        sViewsWithIds.put(R.id.user_title, 6);
        sViewsWithIds.put(R.id.user_center_refresh, 7);
        sViewsWithIds.put(R.id.user_center_recycler, 8);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentUserCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 covers slots 0 to 8: the root, the include host, the include itself and six id'd
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentUserCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks its slot in field order; for example parallaxImage comes from slot 4
        // and userHeader from slot 2. The 1 reserves local field 0 for userHeader.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (com.almefen.jax.base.databinding.HeaderPersonBinding) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Marks userHeader as contained here, so a rebind it requests is passed up to this binding
        // instead of being scheduled on its own.
        setContainedBinding(this.userHeader);
        setRootTag(root);
        // This must run after super has assigned userHeader, because invalidateAll calls into the
        // header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks this layout as wholly stale, while bit 0x1 is kept for header
                // changes from onChangeUserHeader, so the two causes stay apart.
                mDirtyFlags = 0x2L;
        }
        // The included header is invalidated too; otherwise its own flags would stay clear and its
        // views would not be rebound.
        userHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the local flags: pending work in the included header also counts as
        // pending here.
        if (userHeader.hasPendingBindings()) {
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is userHeader, the only observed field; any other id returns false
                // and is not handled.
                return onChangeUserHeader((com.almefen.jax.base.databinding.HeaderPersonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserHeader(com.almefen.jax.base.databinding.HeaderPersonBinding UserHeader, int fieldId) {
        // Only a change to the whole object sets bit 0x1 and returns true to ask for a rebind; a
        // change to any single field returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same owner as this one.
        userHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header runs, and this layout has no expressions of its
            // own, so executing the header's bindings is the only work.
            mDirtyFlags = 0;
        }
        executeBindingsOn(userHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
