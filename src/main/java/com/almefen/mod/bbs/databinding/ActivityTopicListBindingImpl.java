/*
 * Concrete binding for activity_topic_list: the static tables tell mapBindings which slot of an
 * eight-entry array each view or included layout lands in, and the private constructor hands those
 * slots to the parent's fields. Change tracking lives in mDirtyFlags, guarded by synchronizing on
 * this; the two included bindings report changes through onFieldChange, which sets one bit each,
 * and invalidateAll sets another. executeBindings only clears the flags and forwards to the
 * included toolbar and header, so no view here is written from the TopicBean.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;
import com.almefen.jax.base.bean.TopicBean;
import com.almefen.mod.bbs.BR;

public class ActivityTopicListBindingImpl extends ActivityTopicListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 8 matches the count passed to mapBindings: slot 0 is the root, 1 the collapsing
        // layout, 2 and 3 the included toolbar and header, and 4 to 7 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The toolbar include hangs off the root (slot 0) and takes its layout id from the base
        // module's R imported above, whereas the header include under slot 1 uses this module's R.
        sIncludes.setIncludes(0, 
            new String[] {"custom_toolbar"},
            new int[] {2},
            new int[] {R.layout.custom_toolbar});
        sIncludes.setIncludes(1, 
            new String[] {"topic_header"},
            new int[] {3},
            new int[] {com.almefen.mod.bbs.R.layout.topic_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.topic_refresh, 4);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.topic_appbar, 5);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.topic_recycler, 6);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.topic_post_btn, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTopicListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityTopicListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 sizes the table of watched local fields; onFieldChange treats ids 0 and 1 as the
        // header and toolbar bindings.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (com.almefen.mod.bbs.databinding.TopicHeaderBinding) bindings[3]
            , (android.widget.Button) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[4]
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tags that marked these views for mapping, now that mapBindings has located
        // them.
        this.mboundView0.setTag(null);
        this.topicCollapsedView.setTag(null);
        // Makes this binding the container of each included binding, so a rebind they request is
        // routed through this binding.
        setContainedBinding(this.topicHeader);
        setContainedBinding(this.topicToolbar);
        // Stores this binding on the root view so later lookups from that view find it;
        // invalidateAll then schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones start value with a single bit distinct from the 0x1 and 0x2
        // child-change bits, then invalidates both children before asking for one rebind.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        topicToolbar.invalidateAll();
        topicHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in either included binding counts as pending here, so anyone waiting on
        // this binding also waits for the toolbar and header.
        if (topicToolbar.hasPendingBindings()) {
            return true;
        }
        if (topicHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only topicBean is recognised; any other id returns false and stores nothing, and a value
        // that is not a TopicBean fails the cast.
        if (BR.topicBean == variableId) {
            setTopicBean((TopicBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicBean(@Nullable TopicBean TopicBean) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
        this.mTopicBean = TopicBean;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the header and toolbar; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicHeader((com.almefen.mod.bbs.databinding.TopicHeaderBinding) object, fieldId);
            case 1 :
                return onChangeTopicToolbar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicHeader(com.almefen.mod.bbs.databinding.TopicHeaderBinding TopicHeader, int fieldId) {
        // Only a whole-object change (BR._all) marks the header dirty with bit 0x1; a
        // single-property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicToolbar(com.almefen.jax.base.databinding.CustomToolbarBinding TopicToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topicToolbar.setLifecycleOwner(lifecycleOwner);
        topicHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the children run, so a change arriving while
            // they bind sets fresh bits for the next pass; until the constructor's invalidateAll,
            // the field held every bit set.
            mDirtyFlags = 0;
        }
        executeBindingsOn(topicToolbar);
        executeBindingsOn(topicHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
