/*
 * Abstract binding for the attention-and-fans list layout. It exposes two nested bindings, for the
 * included toolbar and follow-list header, plus a RecyclerView inside a SmartRefreshLayout. The
 * constructor stores each reference once. The static inflate and bind overloads resolve
 * R.layout.activity_attention_and_fans_list through inflateInternal or bind, using the default
 * component when none is given.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.CustomToolbarBinding;
import com.almefen.mod.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityAttentionAndFansListBinding extends ViewDataBinding {
  /**
   * A nested binding from the included toolbar layout, not a plain view.
   */
  @NonNull
  public final CustomToolbarBinding include2;

  /**
   * Also a nested binding, for the included follow_list_header layout. The subclass tracks it as
   * an observable local field.
   */
  @NonNull
  public final FollowListHeaderBinding searchView;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final SmartRefreshLayout tagRefresh;

  /**
   * The subclass passes already-cast references in declaration order, after it has mapped the
   * inflated tree.
   */
  public ActivityAttentionAndFansListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomToolbarBinding include2, FollowListHeaderBinding searchView,
      RecyclerView tagRecycler, SmartRefreshLayout tagRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include2 = include2;
    this.searchView = searchView;
    this.tagRecycler = tagRecycler;
    this.tagRefresh = tagRefresh;
  }

  @NonNull
  public static ActivityAttentionAndFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAttentionAndFansListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAttentionAndFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes the parent to null and attachToRoot to false.
    return ViewDataBinding.<ActivityAttentionAndFansListBinding>inflateInternal(inflater, R.layout.activity_attention_and_fans_list, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ActivityAttentionAndFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to inflateInternal unchanged.
    return ViewDataBinding.<ActivityAttentionAndFansListBinding>inflateInternal(inflater, R.layout.activity_attention_and_fans_list, root, attachToRoot, component);
  }

  public static ActivityAttentionAndFansListBinding bind(@NonNull View view) {
    // Wraps an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAttentionAndFansListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed with the view, and the result is cast to this binding type.
    return (ActivityAttentionAndFansListBinding)bind(component, view, R.layout.activity_attention_and_fans_list);
  }
}
