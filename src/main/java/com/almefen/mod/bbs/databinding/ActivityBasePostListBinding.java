/*
 * Gives typed access to the views of the activity_base_post_list layout: a RecyclerView, a
 * SmartRefreshLayout and the binding of an included toolbar layout, each set once in the
 * constructor and marked non-null. The static inflate and bind methods all end in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). ActivityBasePostListBindingImpl is the
 * concrete subclass that supplies the three views.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.CustomToolbarBinding;
import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBasePostListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView basePostRecycler;

  @NonNull
  public final SmartRefreshLayout basePostRefresh;

  @NonNull
  public final CustomToolbarBinding basePostToolbar;

  /**
   * Called by a subclass after it has found the views; _localFieldCount tells the base class how
   * many observed fields to track.
   */
  public ActivityBasePostListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView basePostRecycler, SmartRefreshLayout basePostRefresh,
      CustomToolbarBinding basePostToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basePostRecycler = basePostRecycler;
    this.basePostRefresh = basePostRefresh;
    this.basePostToolbar = basePostToolbar;
  }

  @NonNull
  public static ActivityBasePostListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBasePostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent means the inflated root is not attached anywhere and its layout parameters are
    // not resolved against a container.
    return ViewDataBinding.<ActivityBasePostListBinding>inflateInternal(inflater, R.layout.activity_base_post_list, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityBasePostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBasePostListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityBasePostListBinding>inflateInternal(inflater, R.layout.activity_base_post_list, root, attachToRoot, bindingComponent);
  }

  public static ActivityBasePostListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBasePostListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from activity_base_post_list; the result is cast to this type.
    return (ActivityBasePostListBinding)bind(bindingComponent, view, R.layout.activity_base_post_list);
  }
}
