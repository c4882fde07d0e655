/*
 * Holds typed references to the two TextViews of the toast_custom layout, toastCustomActionBtn and
 * toastCustomTitle, and provides static factories that inflate that layout or wrap a view already
 * inflated from it. Inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.toast_custom, and bind overloads end in ViewDataBinding.bind with that id. Overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;

public abstract class ToastCustomBinding extends ViewDataBinding {
    @NonNull
    public final TextView toastCustomActionBtn;
    @NonNull
    public final TextView toastCustomTitle;

    /**
     * Both view parameters are TextView, so swapping them still compiles but binds each field to
     * the other view.
     */
    public ToastCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView toastCustomActionBtn, TextView toastCustomTitle) {
      super(_bindingComponent, _root, _localFieldCount);
      this.toastCustomActionBtn = toastCustomActionBtn;
      this.toastCustomTitle = toastCustomTitle;
    }

    /**
     * Creates a detached hierarchy with a null root and attachToRoot false, via the component
     * overload.
     */
    @NonNull
    public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<ToastCustomBinding>inflateInternal(inflater, R.layout.toast_custom, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ToastCustomBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
      return ViewDataBinding.<ToastCustomBinding>inflateInternal(inflater, R.layout.toast_custom, null, false, component);
    }

    /**
     * Wraps a view already inflated from toast_custom, using the default component.
     */
    public static ToastCustomBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToastCustomBinding bind(@NonNull View view, @Nullable Object component) {
      // Narrows the ViewDataBinding result to this type.
      return (ToastCustomBinding)bind(component, view, R.layout.toast_custom);
    }
  }
