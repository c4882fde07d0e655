/*
 * Gives typed access to the follow_list_header layout: a subclass is created with its
 * ClearEditText already found, and the static inflate and bind methods get an instance either by
 * inflating that layout or by wrapping an existing view. Each shortcut overload fills in
 * DataBindingUtil's default component and funnels into one of the two overloads marked deprecated,
 * which pass R.layout.follow_list_header to ViewDataBinding.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.ui.widget.ClearEditText;
import com.almefen.mod.user.R;

public abstract class FollowListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText inputView;

  /**
   * The superclass receives the component, root and local field count; inputView is only stored,
   * so the caller must pass the view already found in the inflated hierarchy.
   */
  public FollowListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText inputView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputView = inputView;
  }

  @NonNull
  public static FollowListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FollowListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FollowListHeaderBinding>inflateInternal(inflater, R.layout.follow_list_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FollowListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the view is inflated without being attached
    // to any parent.
    return ViewDataBinding.<FollowListHeaderBinding>inflateInternal(inflater, R.layout.follow_list_header, null, false, component);
  }

  public static FollowListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for this view, and its result is cast
    // to this type.
    return (FollowListHeaderBinding)bind(component, view, R.layout.follow_list_header);
  }
}
