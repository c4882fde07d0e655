/*
 * Concrete binding for fragment_city_news_list, whose root is a ConstraintLayout. The static table
 * assigns slots 1 to 8 to the id'd views, mapBindings fills a nine-slot array with the root in
 * slot 0, and the constructor passes those slots to the superclass. It then tags the root with the
 * binding and requests the first rebind. The layout has no variables or observed fields, so the
 * dirty flag only records one pending rebind, which executeBindings clears.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

public class FragmentCityNewsListBindingImpl extends FragmentCityNewsListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.city_news_header_bg, 1);
        sViewsWithIds.put(R.id.city_news_appbar_layout, 2);
        sViewsWithIds.put(R.id.city_news_parallax, 3);
        sViewsWithIds.put(R.id.city_news_des_tv, 4);
        sViewsWithIds.put(R.id.city_news_follow_btn, 5);
        sViewsWithIds.put(R.id.city_news_toolbar, 6);
        sViewsWithIds.put(R.id.city_news_refresh, 7);
        // For example city_news_recycler takes slot 8, so bindings[8] is cast to RecyclerView and
        // becomes cityNewsRecycler, while city_news_toolbar at 6 becomes cityNewsToolbar.
        sViewsWithIds.put(R.id.city_news_recycler, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCityNewsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are the root plus eight mapped views; the count has to exceed the highest
        // slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCityNewsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass's alphabetical order, so the order runs 2, 4, 5, 1, 3, 8, 7,
        // 6 rather than layout order. slot 3 is cast only to View, which matches the plain View
        // field it fills.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag was read during mapping and is cleared here so setRootTag can store this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after every field is assigned, so the requested rebind never runs against an
        // unset field.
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
                // Non-zero until executeBindings runs after the last invalidateAll.
                return true;
            }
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the only work is clearing the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
