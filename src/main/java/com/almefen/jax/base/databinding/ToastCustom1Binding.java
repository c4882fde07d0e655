/*
 * Holds typed references to the views of the toast_custom_1 layout (two TextViews and an
 * ImageView) and provides static inflate and bind factories for it. Each inflate path ends in
 * ViewDataBinding.inflateInternal with R.layout.toast_custom_1, and each bind path ends in
 * ViewDataBinding.bind with that id. Overloads with no component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;

public abstract class ToastCustom1Binding extends ViewDataBinding {
    @NonNull
    public final TextView toastCustomActionBtn;
    @NonNull
    public final TextView toastCustomTitle;
    @NonNull
    public final ImageView toastStartImg;

    /**
     * toastCustomActionBtn and toastCustomTitle share the TextView type, so swapping those two
     * arguments still compiles but binds each field to the other view.
     */
    public ToastCustom1Binding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView toastCustomActionBtn, TextView toastCustomTitle, ImageView toastStartImg) {
      super(_bindingComponent, _root, _localFieldCount);
      this.toastCustomActionBtn = toastCustomActionBtn;
      this.toastCustomTitle = toastCustomTitle;
      this.toastStartImg = toastStartImg;
    }

    /**
     * Creates a detached hierarchy with a null root and attachToRoot false, via the component
     * overload.
     */
    @NonNull
    public static ToastCustom1Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToastCustom1Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ToastCustom1Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<ToastCustom1Binding>inflateInternal(inflater, R.layout.toast_custom_1, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ToastCustom1Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
      return ViewDataBinding.<ToastCustom1Binding>inflateInternal(inflater, R.layout.toast_custom_1, null, false, component);
    }

    /**
     * Wraps a view already inflated from toast_custom_1 instead of inflating one.
     */
    public static ToastCustom1Binding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToastCustom1Binding bind(@NonNull View view, @Nullable Object component) {
      // Narrows the ViewDataBinding result to this type.
      return (ToastCustom1Binding)bind(component, view, R.layout.toast_custom_1);
    }
  }
