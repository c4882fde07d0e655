/*
 * Declares the typed view fields of the events list screen and the static ways to get an instance.
 * The inflate overloads create activity_events_list and return its binding, and bind wraps a view
 * that is already inflated. The overloads without a component pass DataBindingUtil's default
 * component to the ones that take one, and those call ViewDataBinding's inflateInternal or bind
 * with the layout id. A subclass hands the views over through the protected constructor, and after
 * that the final fields never change.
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
 * Views of activity_events_list with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivityEventsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView eventsRecycler;

  @NonNull
  public final SmartRefreshLayout eventsRefresh;

  /**
   * The toolbar comes from an included layout, so this field holds that layout's own binding, not
   * a view; its views are reached through it.
   */
  @NonNull
  public final CustomToolbarBinding eventsToolbar;

  /**
   * _localFieldCount is how many observed fields the subclass tracks. The three views are taken as
   * given and are never replaced later.
   */
  protected ActivityEventsListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView eventsRecycler, SmartRefreshLayout eventsRefresh, CustomToolbarBinding eventsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventsRecycler = eventsRecycler;
    this.eventsRefresh = eventsRefresh;
    this.eventsToolbar = eventsToolbar;
  }

  @NonNull
  public static ActivityEventsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflation. With attachToRoot true, the new views are
    // added to root as well as bound.
    return ViewDataBinding.<ActivityEventsListBinding>inflateInternal(inflater, R.layout.activity_events_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view tree itself.
    return ViewDataBinding.<ActivityEventsListBinding>inflateInternal(inflater, R.layout.activity_events_list, null, false, component);
  }

  public static ActivityEventsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view, and the cast
    // relies on that id belonging to this layout.
    return (ActivityEventsListBinding)bind(component, view, R.layout.activity_events_list);
  }
}
