/*
 * Declares the forum list screen's binding type, with its recycler, refresh layout and included
 * toolbar binding as final fields. Callers get an instance through the inflate overloads, which
 * create activity_forum_list, or through bind on a view that is already inflated. Overloads
 * without a component supply DataBindingUtil's default component and delegate to those that take
 * one, which reach ViewDataBinding with the layout id. The protected constructor is how a subclass
 * supplies the three parts.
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

/**
 * Views of activity_forum_list with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivityForumListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView forumRecycler;

  @NonNull
  public final SmartRefreshLayout forumRefresh;

  /**
   * This field is the included layout's binding, not a View; the toolbar's own views sit behind
   * it.
   */
  @NonNull
  public final CustomToolbarBinding forumToolbar;

  /**
   * The subclass decides how many observed fields there are and which objects fill these fields.
   * All three are set once and never change.
   */
  protected ActivityForumListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView forumRecycler, SmartRefreshLayout forumRefresh, CustomToolbarBinding forumToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forumRecycler = forumRecycler;
    this.forumRefresh = forumRefresh;
    this.forumToolbar = forumToolbar;
  }

  @NonNull
  public static ActivityForumListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForumListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded as they are. Passing a root with attachToRoot false lets
    // the parent's layout params apply without adding the view.
    return ViewDataBinding.<ActivityForumListBinding>inflateInternal(inflater, R.layout.activity_forum_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForumListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the returned root is not yet part of any view tree.
    return ViewDataBinding.<ActivityForumListBinding>inflateInternal(inflater, R.layout.activity_forum_list, null, false, component);
  }

  public static ActivityForumListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForumListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_forum_list, since the id picks
    // the binding class.
    return (ActivityForumListBinding)bind(component, view, R.layout.activity_forum_list);
  }
}
