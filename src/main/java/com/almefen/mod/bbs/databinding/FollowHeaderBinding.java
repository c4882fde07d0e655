/*
 * Exposes the RecyclerView of the follow_header layout as a final field and offers static inflate
 * and bind methods for the binding. The inflate overloads call ViewDataBinding.inflateInternal
 * with R.layout.follow_header, using DataBindingUtil.getDefaultComponent() when no component is
 * given. bind returns the binding of a view already inflated from that layout.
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

import com.almefen.mod.bbs.R;

/**
 * Views of follow_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FollowHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView followHeaderRecycler;

  /**
   * Stores the recycler once; the local field count goes to ViewDataBinding unchanged.
   */
  protected FollowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView followHeaderRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followHeaderRecycler = followHeaderRecycler;
  }

  @NonNull
  public static FollowHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false lends layout parameters only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the inflated layout and the binding returned; the type argument only
    // sets the declared type.
    return ViewDataBinding.<FollowHeaderBinding>inflateInternal(inflater, R.layout.follow_header, root, attachToRoot, component);
  }

  @NonNull
  public static FollowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is used, so the caller attaches the returned root.
    return ViewDataBinding.<FollowHeaderBinding>inflateInternal(inflater, R.layout.follow_header, null, false, component);
  }

  public static FollowHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast matches only views inflated from follow_header.
    return (FollowHeaderBinding)bind(component, view, R.layout.follow_header);
  }
}
