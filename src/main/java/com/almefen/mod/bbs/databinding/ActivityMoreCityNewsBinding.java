/*
 * Declares the typed references for the activity_more_city_news layout: a list, a refresh
 * container and a nested toolbar binding. The concrete subclass sets the three fields once through
 * the constructor. Each inflate overload that takes no component passes DataBindingUtil's default
 * component to the matching deprecated overload, which calls inflateInternal with
 * R.layout.activity_more_city_news. The bind overloads wrap a view that is already inflated in the
 * same way.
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

public abstract class ActivityMoreCityNewsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView newsRecycler;

  @NonNull
  public final SmartRefreshLayout newsRefresh;

  /**
   * Holds the binding object of the included custom_toolbar layout, not a View; its views are
   * reached through that binding's own fields and getRoot.
   */
  @NonNull
  public final CustomToolbarBinding newsTitleBar;

  /**
   * Only stores what it is given; ActivityMoreCityNewsBindingImpl passes a local field count of 1
   * because it observes the nested toolbar binding.
   */
  public ActivityMoreCityNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView newsRecycler, SmartRefreshLayout newsRefresh, CustomToolbarBinding newsTitleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newsRecycler = newsRecycler;
    this.newsRefresh = newsRefresh;
    this.newsTitleBar = newsTitleBar;
  }

  /**
   * Passing a parent lets root supply layout params; attachToRoot decides whether the hierarchy is
   * also added to it.
   */
  @NonNull
  public static ActivityMoreCityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreCityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCityNewsBinding>inflateInternal(inflater, R.layout.activity_more_city_news, root, attachToRoot, component);
  }

  /**
   * Inflates detached: the overload below passes a null parent and false.
   */
  @NonNull
  public static ActivityMoreCityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMoreCityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMoreCityNewsBinding>inflateInternal(inflater, R.layout.activity_more_city_news, null, false, component);
  }

  public static ActivityMoreCityNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMoreCityNewsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The unchecked cast throws ClassCastException if the view belongs to a binding for another
    // layout.
    return (ActivityMoreCityNewsBinding)bind(component, view, R.layout.activity_more_city_news);
  }
}
