/*
 * Exposes the four id'd views of the forum_header layout, including the RecyclerView
 * forumHeaderTopList, as final fields. It also gives static factories. inflate creates a fresh
 * tree from R.layout.forum_header, and bind attaches to a tree that was already inflated. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated ones
 * that take it. The abstract constructor is filled in by the subclass after it maps the views, in
 * alphabetical field order.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;

/**
 * Views of forum_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ForumHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView forumDescription;

  @NonNull
  public final RecyclerView forumHeaderTopList;

  @NonNull
  public final ImageView forumIcon;

  @NonNull
  public final TextView forumName;

  /**
   * The argument order, description, top list, icon, name, is the order the subclass's super call
   * must use; swapping two arguments of the same type, such as the two TextViews, would compile
   * but mix up the fields.
   */
  protected ForumHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView forumDescription, RecyclerView forumHeaderTopList, ImageView forumIcon, TextView forumName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forumDescription = forumDescription;
    this.forumHeaderTopList = forumHeaderTopList;
    this.forumIcon = forumIcon;
    this.forumName = forumName;
  }

  @NonNull
  public static ForumHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForumHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false only lets root supply the layout params.
    return ViewDataBinding.<ForumHeaderBinding>inflateInternal(inflater, R.layout.forum_header, root, attachToRoot, component);
  }

  @NonNull
  public static ForumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForumHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ForumHeaderBinding>inflateInternal(inflater, R.layout.forum_header, null, false, component);
  }

  public static ForumHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ForumHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper picks the binding class by the layout id, and the result is cast to this type.
    return (ForumHeaderBinding)bind(component, view, R.layout.forum_header);
  }
}
