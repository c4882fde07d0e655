/*
 * Exposes the eight id'd views of fragment_city_news_list as final fields: an AppBarLayout, a
 * Toolbar, a header ImageView, a plain View, two TextViews, a SmartRefreshLayout and a
 * RecyclerView. Static inflate overloads build the tree from R.layout.fragment_city_news_list, and
 * bind overloads wrap one that exists. Overloads without a component forward DataBindingUtil's
 * default component to the deprecated ones that take it. The subclass maps the views and passes
 * them to the abstract constructor, which stores each one.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of fragment_city_news_list with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FragmentCityNewsListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout cityNewsAppbarLayout;

  @NonNull
  public final TextView cityNewsDesTv;

  @NonNull
  public final TextView cityNewsFollowBtn;

  @NonNull
  public final ImageView cityNewsHeaderBg;

  /**
   * Typed only as View, so callers that need layout-specific methods must cast it themselves.
   */
  @NonNull
  public final View cityNewsParallax;

  @NonNull
  public final RecyclerView cityNewsRecycler;

  @NonNull
  public final SmartRefreshLayout cityNewsRefresh;

  @NonNull
  public final Toolbar cityNewsToolbar;

  /**
   * The eight parameters follow alphabetical field order, which the subclass's super call must
   * reproduce. cityNewsDesTv and cityNewsFollowBtn are both TextViews, so swapping them would
   * compile but bind the wrong views.
   */
  protected FragmentCityNewsListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout cityNewsAppbarLayout, TextView cityNewsDesTv, TextView cityNewsFollowBtn, ImageView cityNewsHeaderBg, View cityNewsParallax, RecyclerView cityNewsRecycler, SmartRefreshLayout cityNewsRefresh, Toolbar cityNewsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityNewsAppbarLayout = cityNewsAppbarLayout;
    this.cityNewsDesTv = cityNewsDesTv;
    this.cityNewsFollowBtn = cityNewsFollowBtn;
    this.cityNewsHeaderBg = cityNewsHeaderBg;
    this.cityNewsParallax = cityNewsParallax;
    this.cityNewsRecycler = cityNewsRecycler;
    this.cityNewsRefresh = cityNewsRefresh;
    this.cityNewsToolbar = cityNewsToolbar;
  }

  @NonNull
  public static FragmentCityNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCityNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; when attachToRoot is false,
    // root supplies only layout params.
    return ViewDataBinding.<FragmentCityNewsListBinding>inflateInternal(inflater, R.layout.fragment_city_news_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCityNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCityNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the returned tree is detached, and its root gets no LayoutParams from a
    // parent.
    return ViewDataBinding.<FragmentCityNewsListBinding>inflateInternal(inflater, R.layout.fragment_city_news_list, null, false, component);
  }

  public static FragmentCityNewsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCityNewsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning this type for the fragment_city_news_list layout id.
    return (FragmentCityNewsListBinding)bind(component, view, R.layout.fragment_city_news_list);
  }
}
