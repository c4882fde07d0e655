/*
 * Holds typed references to the views of the page_loading layout (an error image, error text,
 * error container, a guideline and a LottieAnimationView) and offers static factories for that
 * layout. Inflate overloads end in ViewDataBinding.inflateInternal with R.layout.page_loading, and
 * bind overloads end in ViewDataBinding.bind with the same id. Overloads lacking a component use
 * DataBindingUtil.getDefaultComponent(). The constructor only stores what its subclass supplies.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.almefen.jax.base.R;

public abstract class PageLoadingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView errorImg;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout errorView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final LottieAnimationView loadingLottie;

    /**
     * Hands the component, root and local field count to ViewDataBinding, then stores the views in
     * parameter order.
     */
    public PageLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView errorImg, TextView errorText, LinearLayout errorView, Guideline guideline,
        LottieAnimationView loadingLottie) {
      super(_bindingComponent, _root, _localFieldCount);
      this.errorImg = errorImg;
      this.errorText = errorText;
      this.errorView = errorView;
      this.guideline = guideline;
      this.loadingLottie = loadingLottie;
    }

    @NonNull
    public static PageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
      // Creates a detached hierarchy: the component overload passes a null root and attachToRoot
      // false to inflateInternal.
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageLoadingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PageLoadingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<PageLoadingBinding>inflateInternal(inflater, R.layout.page_loading, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static PageLoadingBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
      return ViewDataBinding.<PageLoadingBinding>inflateInternal(inflater, R.layout.page_loading, null, false, component);
    }

    /**
     * Wraps a view already inflated from page_loading rather than inflating a new one.
     */
    public static PageLoadingBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PageLoadingBinding bind(@NonNull View view, @Nullable Object component) {
      // Narrows the ViewDataBinding result to this type.
      return (PageLoadingBinding)bind(component, view, R.layout.page_loading);
    }
  }
