/*
 * Gives typed access to the activity_events_info layout's views: a toolbar, two tab TextViews, a
 * post button, a refresh layout, a recycler, a ConstraintLayout and a plain View. There are no
 * included layouts, so every field is a View subtype set once in the constructor. The inflate and
 * bind overloads end in inflateInternal or bind with R.layout.activity_events_info, and use
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityEventsInfoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final Button eventPostButton;

  @NonNull
  public final SmartRefreshLayout eventsInfoRefresh;

  @NonNull
  public final TextView eventsInfoTab;

  @NonNull
  public final Toolbar eventsInfoToolbar;

  @NonNull
  public final RecyclerView eventsPostRecycler;

  @NonNull
  public final TextView eventsPostTab;

  /**
   * Typed only as View, so code must cast it to reach anything beyond View methods.
   */
  @NonNull
  public final View view5;

  /**
   * Views come in field-name order. eventsInfoTab and eventsPostTab are both TextView, so swapping
   * them compiles but binds each field to the other tab.
   */
  public ActivityEventsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout8, Button eventPostButton,
      SmartRefreshLayout eventsInfoRefresh, TextView eventsInfoTab, Toolbar eventsInfoToolbar,
      RecyclerView eventsPostRecycler, TextView eventsPostTab, View view5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout8 = constraintLayout8;
    this.eventPostButton = eventPostButton;
    this.eventsInfoRefresh = eventsInfoRefresh;
    this.eventsInfoTab = eventsInfoTab;
    this.eventsInfoToolbar = eventsInfoToolbar;
    this.eventsPostRecycler = eventsPostRecycler;
    this.eventsPostTab = eventsPostTab;
    this.view5 = view5;
  }

  @NonNull
  public static ActivityEventsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEventsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and no attach, the root is returned on its own, without parent-based
    // layout parameters.
    return ViewDataBinding.<ActivityEventsInfoBinding>inflateInternal(inflater, R.layout.activity_events_info, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityEventsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root with attachToRoot false still lets root supply layout parameters without
    // adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEventsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityEventsInfoBinding>inflateInternal(inflater, R.layout.activity_events_info, root, attachToRoot, bindingComponent);
  }

  public static ActivityEventsInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventsInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Valid only for a view inflated from activity_events_info; the result is cast to this type.
    return (ActivityEventsInfoBinding)bind(bindingComponent, view, R.layout.activity_events_info);
  }
}
