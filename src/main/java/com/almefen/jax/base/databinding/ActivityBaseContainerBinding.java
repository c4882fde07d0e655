/*
 * Declares the typed handle to activity_base_container and the static ways to get one: inflating
 * the layout, or binding a view already inflated from it. Both routes go through the data-binding
 * mappers, where DataBinderMapperImpl creates ActivityBaseContainerBindingImpl.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;

/**
 * Holds the views of R.layout.activity_base_container (written by hand in the shape of the generated
 * bindings): the fragment container; the toolbar is an include without an id, so it has no field.
 */
public abstract class ActivityBaseContainerBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout baseFragmentContainer;

    /**
     * _localFieldCount is the number of observed values. The Impl passes 0, because this layout
     * has no variables.
     */
    protected ActivityBaseContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout baseFragmentContainer) {
      super(_bindingComponent, _root, _localFieldCount);
      this.baseFragmentContainer = baseFragmentContainer;
    }

    @NonNull
    public static ActivityBaseContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<ActivityBaseContainerBinding>inflateInternal(inflater, R.layout.activity_base_container, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
      // Uses a null parent and attachToRoot false, so the caller attaches the returned root
      // itself, and the root's layout_ attributes are not turned into layout params here.
      return ViewDataBinding.<ActivityBaseContainerBinding>inflateInternal(inflater, R.layout.activity_base_container, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseContainerBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseContainerBinding bind(@NonNull View view, @Nullable Object component) {
      // The view must be this layout's root still carrying its "layout/activity_base_container_0"
      // tag, or the mapper throws.
      return (ActivityBaseContainerBinding)bind(component, view, R.layout.activity_base_container);
    }
}
