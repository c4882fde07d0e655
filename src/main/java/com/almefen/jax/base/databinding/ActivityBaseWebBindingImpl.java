/*
 * Builds activity_base_web's binding in one pass over its views and keeps the two included
 * bindings in step with it. It has no variables of its own. Its dirty bits record only that the
 * toolbar (0x1) or the loading page (0x2) reported a full change, or that invalidateAll ran (0x4).
 * Invalidation, pending checks, lifecycle owner and execution are each passed on to both children.
 */
package com.almefen.jax.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.BR;
import com.almefen.jax.base.R;

public class ActivityBaseWebBindingImpl extends ActivityBaseWebBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: 0 is the root, includes found under the root go to slot 1
        // (custom_toolbar) and slot 2 (page_loading), and the three views with ids take slots 3 to
        // 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"custom_toolbar", "page_loading"},
            new int[] {1, 2},
            new int[] {R.layout.custom_toolbar, R.layout.page_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_web_refresh, 3);
        sViewsWithIds.put(R.id.base_web_view_container, 4);
        sViewsWithIds.put(R.id.custom_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The -1 lasts only until the constructor's invalidateAll sets the flags to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityBaseWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBaseWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local fields: field 0 is webToolbar and field 1 is loadingView, the
        // ids onFieldChange switches on.
        super(bindingComponent, root, 2
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.almefen.jax.base.databinding.PageLoadingBinding) bindings[2]
            , (com.almefen.jax.base.databinding.CustomToolbarBinding) bindings[1]
            );
        // Makes this binding the container of each child, so a rebind either child requests is run
        // through this binding.
        setContainedBinding(this.loadingView);
        setContainedBinding(this.webToolbar);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is kept apart from the two child bits. Example: invalidateAll followed by a
                // toolbar change leaves 0x5, and executeBindings sets it back to 0.
                mDirtyFlags = 0x4L;
        }
        webToolbar.invalidateAll();
        loadingView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending while its own flags are set or while either child still has work, so the
        // included layouts count too.
        if (webToolbar.hasPendingBindings()) {
            return true;
        }
        if (loadingView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The owner is passed to both included bindings, which would otherwise have none.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        webToolbar.setLifecycleOwner(lifecycleOwner);
        loadingView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWebToolbar((com.almefen.jax.base.databinding.CustomToolbarBinding) object, fieldId);
            case 1 :
                return onChangeLoadingView((com.almefen.jax.base.databinding.PageLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWebToolbar(com.almefen.jax.base.databinding.CustomToolbarBinding WebToolbar, int fieldId) {
        // Only BR._all sets the bit. Any other field id is ignored and returns false, so a toolbar
        // report of BR._all gives mDirtyFlags |= 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingView(com.almefen.jax.base.databinding.PageLoadingBinding LoadingView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run. executeBindingsOn then runs each
            // child's pending bindings in this pass, and this layout sets nothing of its own.
            mDirtyFlags = 0;
        }
        executeBindingsOn(webToolbar);
        executeBindingsOn(loadingView);
    }

}
