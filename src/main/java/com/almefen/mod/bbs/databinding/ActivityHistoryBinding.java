/*
 * Exposes the history screen's toolbar, list and refresh layout as final typed fields and provides
 * static inflate and bind entry points. Each entry point passes the activity_history layout id to
 * ViewDataBinding. The overloads without a component first take DataBindingUtil's default
 * component. Subclasses fill the fields once, through the protected constructor.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_history with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivityHistoryBinding extends ViewDataBinding {
  /**
   * A plain Toolbar view, not an included binding as on the events and forum list screens.
   */
  @NonNull
  public final Toolbar collectionToolbar;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final SmartRefreshLayout historyRefresh;

  /**
   * Stores the three views the subclass maps; _localFieldCount goes up to ViewDataBinding
   * unchanged.
   */
  protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar collectionToolbar, RecyclerView historyList, SmartRefreshLayout historyRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectionToolbar = collectionToolbar;
    this.historyList = historyList;
    this.historyRefresh = historyRefresh;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching here, so the caller places the returned root.
    return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, null, false, component);
  }

  public static ActivityHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for view using this layout id; the cast relies on the view coming from
    // activity_history.
    return (ActivityHistoryBinding)bind(component, view, R.layout.activity_history);
  }
}
