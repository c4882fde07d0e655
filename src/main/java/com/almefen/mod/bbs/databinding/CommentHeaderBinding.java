/*
 * Exposes the two text views of the comment_header layout as final fields and gives static inflate
 * and bind entry points for it. The inflate overloads that take a component call
 * ViewDataBinding.inflateInternal with R.layout.comment_header, and those without one supply
 * DataBindingUtil.getDefaultComponent(). bind looks up the binding of a view already inflated from
 * that layout. The protected constructor takes commentCountTv before commentOrder, matching the
 * field order.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of comment_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class CommentHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentCountTv;

  @NonNull
  public final TextView commentOrder;

  /**
   * The local field count goes to ViewDataBinding unchanged; the views are stored once and never
   * reassigned.
   */
  protected CommentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView commentCountTv, TextView commentOrder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCountTv = commentCountTv;
    this.commentOrder = commentOrder;
  }

  @NonNull
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a container with attachToRoot false gives the view the container's layout parameters
    // without adding it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.comment_header selects the inflated layout, and so the binding that comes back; the
    // type argument only fixes the declared type.
    return ViewDataBinding.<CommentHeaderBinding>inflateInternal(inflater, R.layout.comment_header, root, attachToRoot, component);
  }

  @NonNull
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller must place the returned root in a container.
    return ViewDataBinding.<CommentHeaderBinding>inflateInternal(inflater, R.layout.comment_header, null, false, component);
  }

  public static CommentHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is sound only for a view inflated from comment_header.
    return (CommentHeaderBinding)bind(component, view, R.layout.comment_header);
  }
}
