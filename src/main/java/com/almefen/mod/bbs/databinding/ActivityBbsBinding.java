/*
 * Gives typed access to the activity_bbs layout's views: a toolbar and its title, a refresh layout
 * with a recycler, an input view, three badge image views, a custom container, a ConstraintLayout,
 * and the binding of an included page_loading layout. Each field is set once in the constructor
 * and marked non-null. The static factories end in inflateInternal or bind with
 * R.layout.activity_bbs, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). ActivityBbsBindingImpl supplies the views.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.almefen.jax.base.databinding.PageLoadingBinding;
import com.almefen.view.rebuild.widgets.DrawableTextView;
import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBbsBinding extends ViewDataBinding {
  @NonNull
  public final DrawableTextView bbsInputView;

  @NonNull
  public final RecyclerView bbsRecycler;

  @NonNull
  public final Toolbar bbsToolbar;

  @NonNull
  public final TextView bbsToolbarTitle;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final FrameLayout customContainer;

  /**
   * An included layout's binding, not a View; its root view is reached through that binding.
   */
  @NonNull
  public final PageLoadingBinding loadingView;

  /**
   * The three badge views share one type, so a mix-up between them is caught only at run time,
   * never by the compiler.
   */
  @NonNull
  public final BGABadgeImageView postDetailFavour;

  @NonNull
  public final SmartRefreshLayout postDetailRefresh;

  @NonNull
  public final BGABadgeImageView postDetailShare;

  @NonNull
  public final BGABadgeImageView postDetailViews;

  /**
   * Arguments come in field-name order. Three are BGABadgeImageView, so swapping postDetailFavour,
   * postDetailShare or postDetailViews still compiles but wires the wrong view to each field.
   */
  public ActivityBbsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawableTextView bbsInputView, RecyclerView bbsRecycler, Toolbar bbsToolbar,
      TextView bbsToolbarTitle, ConstraintLayout constraintLayout5, FrameLayout customContainer,
      PageLoadingBinding loadingView, BGABadgeImageView postDetailFavour,
      SmartRefreshLayout postDetailRefresh, BGABadgeImageView postDetailShare,
      BGABadgeImageView postDetailViews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bbsInputView = bbsInputView;
    this.bbsRecycler = bbsRecycler;
    this.bbsToolbar = bbsToolbar;
    this.bbsToolbarTitle = bbsToolbarTitle;
    this.constraintLayout5 = constraintLayout5;
    this.customContainer = customContainer;
    this.loadingView = loadingView;
    this.postDetailFavour = postDetailFavour;
    this.postDetailRefresh = postDetailRefresh;
    this.postDetailShare = postDetailShare;
    this.postDetailViews = postDetailViews;
  }

  @NonNull
  public static ActivityBbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root is neither attached nor given parent-based layout
    // parameters.
    return ViewDataBinding.<ActivityBbsBinding>inflateInternal(inflater, R.layout.activity_bbs, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityBbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot false lets root supply layout parameters without adding the
    // view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityBbsBinding>inflateInternal(inflater, R.layout.activity_bbs, root, attachToRoot, bindingComponent);
  }

  public static ActivityBbsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBbsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must have been inflated from activity_bbs for the cast to this type to hold.
    return (ActivityBbsBinding)bind(bindingComponent, view, R.layout.activity_bbs);
  }
}
