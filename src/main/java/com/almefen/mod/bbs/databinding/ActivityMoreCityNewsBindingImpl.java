/*
 * Concrete binding for activity_more_city_news, whose only dynamic part is the included
 * custom_toolbar layout. That layout is bound as a nested CustomToolbarBinding in slot 1 and
 * registered as a contained binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each forward to the nested binding after handling this one. In mDirtyFlags, bit
 * 0x1 records that the toolbar binding reported a whole-binding change and 0x2 records a full
 * invalidation. All access to mDirtyFlags is synchronized on this.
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

public class ActivityMoreCityNewsBindingImpl extends ActivityMoreCityNewsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the 4-slot bindings array; the include sits under slot 0
        // (the root), is tagged custom_toolbar, lands in slot 1, and is inflated from
        // R.layout.custom_toolbar of the imported base R.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"custom_toolbar"},
            new int[] {1},
            new int[] {R.layout.custom_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The module's own R is written out in full here because the imported R refers to the base
        // package that owns custom_toolbar.
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.news_refresh, 2);
        sViewsWithIds.put(com.almefen.mod.bbs.R.id.news_recycler, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMoreCityNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are 0 root, 1 toolbar binding, 2 refresh layout and 3 recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMoreCityNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves local field 0 for the nested toolbar binding, which
        // onFieldChange handles as case 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the toolbar binding to this binding so that its rebinds run as part of this
        // binding's passes.
        setContainedBinding(this.newsTitleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The nested binding is invalidated as well, so both halves rebind on the next pass.
        newsTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here even when this binding's own
        // flags are clear.
        if (newsTitleBar.hasPendingBindings()) {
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
        // Forwards the same owner so that the nested toolbar binding observes with the owner this
        // binding uses.
        newsTitleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the toolbar binding; any other id falls through to false.
            case 0 :
                return onChangeNewsTitleBar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNewsTitleBar(com.almefen.jax.base.databinding.CustomToolbarBinding NewsTitleBar, int fieldId) {
        // Only BR._all, meaning the whole nested binding changed, sets bit 0x1 and asks for a
        // rebind; changes to any other single field return false.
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
            // Clears this binding's flags, then runs the nested binding's pending bindings as part
            // of the same pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(newsTitleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): newsTitleBar
        flag 1 (0x2L): null
    flag mapping end*/
}
