/*
 * Concrete binding for fragment_person. It maps 27 slots of the inflated hierarchy, including the
 * included header_person binding, passes them to the parent constructor, and keeps the header in
 * step with itself. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * act on this binding and then on header, while onFieldChange sets a dirty bit when header reports
 * a change. mDirtyFlags is accessed only while synchronized on this; the header's own state is
 * handled by its own binding.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.BR;
import com.almefen.mod.user.R;

public class FragmentPersonBindingImpl extends FragmentPersonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 27 must equal the slot count passed to mapBindings below, since include data is indexed
        // by slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The include sits inside the view in slot 1, and the binding for its header_person layout
        // goes into slot 2. The layout id comes from another module's R class, which is where
        // header_person lives.
        sIncludes.setIncludes(1, 
            new String[] {"header_person"},
            new int[] {2},
            new int[] {com.almefen.jax.base.R.layout.header_person});
        // Ids map to slots 3 through 26, because slots 0 to 2 are taken by the root, the include's
        // parent and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.person_refresh, 3);
        sViewsWithIds.put(R.id.person_scroll_view, 4);
        sViewsWithIds.put(R.id.person_parallax, 5);
        sViewsWithIds.put(R.id.mine_toolbar, 6);
        sViewsWithIds.put(R.id.um_testing_btn, 7);
        sViewsWithIds.put(R.id.person_center_exchange, 8);
        sViewsWithIds.put(R.id.frame_right, 9);
        sViewsWithIds.put(R.id.user_center_more, 10);
        sViewsWithIds.put(R.id.mine_red_dot, 11);
        sViewsWithIds.put(R.id.mine_upload_view, 12);
        sViewsWithIds.put(R.id.mine_upload_image, 13);
        sViewsWithIds.put(R.id.mine_upload_img, 14);
        sViewsWithIds.put(R.id.mine_upload_progress_tv, 15);
        sViewsWithIds.put(R.id.mine_upload_progress, 16);
        sViewsWithIds.put(R.id.mine_upload_title, 17);
        sViewsWithIds.put(R.id.mine_upload_error_tv, 18);
        sViewsWithIds.put(R.id.mine_upload_delete, 19);
        sViewsWithIds.put(R.id.mine_upload_republish_btn, 20);
        sViewsWithIds.put(R.id.person_random_topic, 21);
        sViewsWithIds.put(R.id.person_potic_image, 22);
        sViewsWithIds.put(R.id.person_topic_name, 23);
        sViewsWithIds.put(R.id.person_topic_desc, 24);
        sViewsWithIds.put(R.id.person_topic_publish, 25);
        sViewsWithIds.put(R.id.person_my_post, 26);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    public FragmentPersonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots = 0 root, 1 include parent, 2 header binding, 3..26 the 24 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentPersonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves field 0 for header. Cast indexes must match the tables
        // above; for example, person_refresh is slot 3, so bindings[3] becomes personRefresh.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[9]
            , (com.almefen.jax.base.databinding.HeaderPersonBinding) bindings[2]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[13]
            , (com.almefen.view.rebuild.widgets.RoundCornerImageView) bindings[14]
            , (com.qmuiteam.qmui.widget.QMUIProgressBar) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            );
        // Must run after super has stored header. It links the header binding to this one, so
        // header's change notifications arrive in onFieldChange as local field 0.
        setContainedBinding(header);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root tags are cleared before setRootTag, so the binding stored on root is not
        // overwritten afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (0x2L), the bit mapped to null. The header bit is set only by
                // onChangeHeader, and the header is invalidated separately below.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the header before requesting this binding's rebind, so both are pending when
        // executeBindings runs.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included header has work. For example, flags 0
        // with a dirty header still returns true.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to header as well, so LiveData or lifecycle-aware values in the included
        // layout observe the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.almefen.jax.base.databinding.HeaderPersonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.almefen.jax.base.databinding.HeaderPersonBinding HeaderObj, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0 and returns true. A change to a single
        // property of the header returns false and leaves the flags untouched.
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
        // Clears every bit. No bit selects any work here, so clearing first and then running the
        // header is enough.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the header's own pending bindings inside this pass instead of leaving them to a
        // separate frame.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
