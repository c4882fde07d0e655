/*
 * Holds the five id'd views of the follow_header_item layout as public final fields and offers
 * static ways to get an instance of the binding. The inflate overloads build a new view tree from
 * the layout, while bind wraps a tree that already exists. The overloads that take no component
 * pass on DataBindingUtil's default component. The subclass looks up each view and calls the
 * abstract constructor, so the constructor's parameter order, which is alphabetical by field name,
 * must match that call.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of follow_header_item with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FollowHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView followAuthorization;

  @NonNull
  public final ImageView followAvatar;

  @NonNull
  public final Button followBtn;

  @NonNull
  public final TextView followDesc;

  @NonNull
  public final TextView followUsername;

  /**
   * Each view is stored once and never reassigned, so callers may keep a field for as long as they
   * keep the binding.
   */
  protected FollowHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView followAuthorization, ImageView followAvatar, Button followBtn, TextView followDesc, TextView followUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followAuthorization = followAuthorization;
    this.followAvatar = followAvatar;
    this.followBtn = followBtn;
    this.followDesc = followDesc;
    this.followUsername = followUsername;
  }

  @NonNull
  public static FollowHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.follow_header_item and returns its binding; with
    // attachToRoot false the new tree stays out of root, though root still supplies its layout
    // params.
    return ViewDataBinding.<FollowHeaderItemBinding>inflateInternal(inflater, R.layout.follow_header_item, root, attachToRoot, component);
  }

  @NonNull
  public static FollowHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false the tree is left detached, and the root's layout_
    // attributes have no parent to turn them into LayoutParams.
    return ViewDataBinding.<FollowHeaderItemBinding>inflateInternal(inflater, R.layout.follow_header_item, null, false, component);
  }

  public static FollowHeaderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowHeaderItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the binding mapper for a binding of follow_header_item over view; the cast holds only
    // if the mapper returns this type for that layout id.
    return (FollowHeaderItemBinding)bind(component, view, R.layout.follow_header_item);
  }
}
