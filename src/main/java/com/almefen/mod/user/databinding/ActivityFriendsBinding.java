/*
 * Abstract holder for the two views of the activity_friends layout, a RecyclerView and a
 * SmartRefreshLayout, plus static factories. Calls without a component use
 * DataBindingUtil.getDefaultComponent(). inflate forwards to inflateInternal and bind to the base
 * bind, each with the activity_friends resource and a cast to this type.
 * ActivityFriendsBindingImpl supplies the two views.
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

import com.almefen.mod.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of the share-to-friend screen: the toolbar and the refreshable list of people.
 */
public abstract class ActivityFriendsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView friendsRecycler;

  @NonNull
  public final SmartRefreshLayout friendsRefresh;

  /**
   * Receives both views already found, along with the count of observable fields the subclass
   * watches.
   */
  public ActivityFriendsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView friendsRecycler, SmartRefreshLayout friendsRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendsRecycler = friendsRecycler;
    this.friendsRefresh = friendsRefresh;
  }

  @NonNull
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false uses root for layout parameters only and does not add the view to it.
    return (ActivityFriendsBinding)inflateInternal(inflater, R.layout.activity_friends, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is built without parent layout parameters.
    return (ActivityFriendsBinding)inflateInternal(inflater, R.layout.activity_friends, null, false, component);
  }

  public static ActivityFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFriendsBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from activity_friends. The cast assumes that layout.
    return (ActivityFriendsBinding)bind(component, view, R.layout.activity_friends);
  }
}
