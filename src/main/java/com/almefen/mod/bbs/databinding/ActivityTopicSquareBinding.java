/*
 * Holds typed references to the toolbar, its title text, the refresh layout and the recycler of
 * activity_topic_square, with static factories that inflate that layout or bind an already
 * inflated view through ViewDataBinding. No variable is declared, so the binding exposes views
 * only.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityTopicSquareBinding extends ViewDataBinding {
  /**
   * Fields are final and non-null, each assigned once in the constructor.
   */
  @NonNull
  public final RecyclerView squareRecycler;

  @NonNull
  public final SmartRefreshLayout squareRefresh;

  @NonNull
  public final TextView squareToolTitle;

  @NonNull
  public final Toolbar topicSquareToolbar;

  /**
   * Receives views already located by ActivityTopicSquareBindingImpl and only stores them;
   * _localFieldCount goes to the parent unchanged.
   */
  public ActivityTopicSquareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView squareRecycler, SmartRefreshLayout squareRefresh, TextView squareToolTitle,
      Toolbar topicSquareToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.squareRecycler = squareRecycler;
    this.squareRefresh = squareRefresh;
    this.squareToolTitle = squareToolTitle;
    this.topicSquareToolbar = topicSquareToolbar;
  }

  @NonNull
  public static ActivityTopicSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component overload; it ends in inflateInternal with a null parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTopicSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true the new hierarchy is added to root; with
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityTopicSquareBinding>inflateInternal(inflater, R.layout.activity_topic_square, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTopicSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicSquareBinding>inflateInternal(inflater, R.layout.activity_topic_square, null, false, component);
  }

  public static ActivityTopicSquareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicSquareBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_topic_square.
    return (ActivityTopicSquareBinding)bind(component, view, R.layout.activity_topic_square);
  }
}
