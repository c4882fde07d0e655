/*
 * Declares the typed handle to activity_base_web and the static inflate and bind routes that
 * produce ActivityBaseWebBindingImpl. The refresh layout, web view container and custom container
 * are plain views. loadingView and webToolbar are the bindings of the included page_loading and
 * custom_toolbar layouts, so their views are reached through those bindings, for example
 * loadingView.getRoot().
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of R.layout.activity_base_web (written by hand in the shape of the generated bindings):
 * the toolbar and loading page are included layouts with their own bindings.
 */
public abstract class ActivityBaseWebBinding extends ViewDataBinding {
    @NonNull
    public final SmartRefreshLayout baseWebRefresh;

    @NonNull
    public final FrameLayout baseWebViewContainer;

    @NonNull
    public final FrameLayout customContainer;

    /**
     * Its pending bindings run within this binding's executeBindings, not on their own schedule.
     */
    @NonNull
    public final PageLoadingBinding loadingView;

    @NonNull
    public final CustomToolbarBinding webToolbar;

    /**
     * The Impl passes 2 local fields, one for each included binding, whose change reports mark
     * this binding dirty.
     */
    protected ActivityBaseWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SmartRefreshLayout baseWebRefresh, FrameLayout baseWebViewContainer, FrameLayout customContainer,
        PageLoadingBinding loadingView, CustomToolbarBinding webToolbar) {
      super(_bindingComponent, _root, _localFieldCount);
      this.baseWebRefresh = baseWebRefresh;
      this.baseWebViewContainer = baseWebViewContainer;
      this.customContainer = customContainer;
      this.loadingView = loadingView;
      this.webToolbar = webToolbar;
    }

    @NonNull
    public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<ActivityBaseWebBinding>inflateInternal(inflater, R.layout.activity_base_web, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBaseWebBinding inflate(@NonNull LayoutInflater inflater) {
      // Same as the three-argument inflate with no parent and attachToRoot false, so the caller
      // attaches the root.
      return ViewDataBinding.<ActivityBaseWebBinding>inflateInternal(inflater, R.layout.activity_base_web, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBaseWebBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseWebBinding bind(@NonNull View view, @Nullable Object component) {
      // The mapper throws unless the view is activity_base_web's root with its layout tag.
      return (ActivityBaseWebBinding)bind(component, view, R.layout.activity_base_web);
    }
}
