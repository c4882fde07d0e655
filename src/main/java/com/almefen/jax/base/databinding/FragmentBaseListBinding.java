/*
 * Exposes the RecyclerView of R.layout.fragment_base_list and the SmartRefreshLayout around it,
 * with static ways to inflate the layout or bind a view already inflated. Calls without a
 * component supply DataBindingUtil's default and forward to deprecated overloads. Those call
 * ViewDataBinding.bind or inflateInternal with the layout id and cast the result to this type.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentBaseListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView baseListRecycler;

    @NonNull
    public final SmartRefreshLayout baseListRefresh;

    /**
     * The refresh layout comes from slot 0, so it is the layout's root view as well as a named
     * field.
     */
    public FragmentBaseListBinding(Object collection, View view, int i, RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout) {
        super(collection, view, i);
        this.baseListRecycler = recyclerView;
        this.baseListRefresh = smartRefreshLayout;
    }

    /**
     * Binds a view inflated from fragment_base_list using the default component.
     */
    public static FragmentBaseListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * z is the attach-to-parent flag handed to inflateInternal.
     */
    @NonNull
    public static FragmentBaseListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component as Object and casts the returned binding, which must be a
     * FragmentBaseListBinding.
     */
    @Deprecated
    public static FragmentBaseListBinding bind(@NonNull View view, @Nullable Object obj) {
        return (FragmentBaseListBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_base_list);
    }

    @Deprecated
    @NonNull
    public static FragmentBaseListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FragmentBaseListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_base_list, viewGroup, z, obj);
    }

    /**
     * Inflates detached: with no parent, the root's XML layout attributes produce no layout
     * parameters.
     */
    @NonNull
    public static FragmentBaseListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBaseListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentBaseListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_base_list, null, false, obj);
    }
}
