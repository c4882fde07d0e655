/*
 * Binding type for the comments_layout layout, which gives no child view a field, so callers reach
 * its content through getRoot(). The inflate overloads funnel into ViewDataBinding.inflateInternal
 * with R.layout.comments_layout, using DataBindingUtil.getDefaultComponent() when no component is
 * given. bind looks up the binding of a view already inflated from that layout.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of comments_layout with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class CommentsLayoutBinding extends ViewDataBinding {
  /**
   * Takes no views, only the values ViewDataBinding needs; the subclass passes a local field count
   * of 0.
   */
  protected CommentsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks what is inflated, and so the binding object returned.
    return ViewDataBinding.<CommentsLayoutBinding>inflateInternal(inflater, R.layout.comments_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The view is neither attached nor given a parent, so the returned root still has to be added
    // to a container.
    return ViewDataBinding.<CommentsLayoutBinding>inflateInternal(inflater, R.layout.comments_layout, null, false, component);
  }

  public static CommentsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is cast to this type, which fits only views inflated from comments_layout.
    return (CommentsLayoutBinding)bind(component, view, R.layout.comments_layout);
  }
}
