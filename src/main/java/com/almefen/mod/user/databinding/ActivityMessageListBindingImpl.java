/*
 * Binds the message list layout, which carries no variables or expressions. The constructor maps
 * the root LinearLayout and four id-tagged views into a five-slot array, hands slots 1 to 4 to the
 * parent, and then calls invalidateAll. The only state is a dirty flag. invalidateAll sets it and
 * requests a rebind, hasPendingBindings reports it, and executeBindings just clears it, since no
 * view receives data.
 */
package com.almefen.mod.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public class ActivityMessageListBindingImpl extends ActivityMessageListBinding {
    @Nullable
     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
     private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
                // Each entry maps a view id to its slot in the bindings array; slot 0 is the root,
                // so the ids take slots 1 to 4 and mapBindings is asked for five slots.
                sViewsWithIds.put(R.id.msg_toolbar, 1);
                sViewsWithIds.put(R.id.msg_title, 2);
                sViewsWithIds.put(R.id.msg_refresh, 3);
                sViewsWithIds.put(R.id.msg_recycler, 4);
    }
    // views
    @NonNull
     private final LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public ActivityMessageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
     // The slot count 5 must stay one above the highest index in sViewsWithIds, or the casts below
     // would read past the array.
     this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
     private ActivityMessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
       super(bindingComponent, root, 0
                      ,(androidx.recyclerview.widget.RecyclerView) bindings[4]
                      ,(com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[3]
                      ,(android.widget.TextView) bindings[2]
                      ,(androidx.appcompat.widget.Toolbar) bindings[1]
            );
                        // Slot 0 is the root LinearLayout; its tag is cleared once mapping has
                        // used it.
                        this.mboundView0 = (LinearLayout) bindings[0];
                        this.mboundView0.setTag(null);
                        // Stores this binding on the root view so a later lookup on the same view
                        // finds it.
                        setRootTag(root);
                        // Replaces the initial -1 flag with 1 and schedules a rebind, so the first
                        // frame runs executeBindings once.
                        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding holds no variables, so the id and value are ignored and true is returned
        // for every call.
        return true;
    }
    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flag.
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                // The local field count is 0, so no observable is watched and every change reports
                // false.
                return false;
        }
    }
    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; no view is written.
            mDirtyFlags = 0;
        }
    }
}
