/*
 * Holds typed references to the views of the activity_topic_list layout, with static factories
 * that either inflate that layout or attach to an already inflated view, both ending in the data
 * binding library's ViewDataBinding entry points. The two included layouts are exposed as their
 * own bindings, topicHeader and topicToolbar, rather than as plain views. A TopicBean can be
 * attached through the abstract setter, and getTopicBean returns whatever was last stored in
 * mTopicBean.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.almefen.jax.base.bean.TopicBean;
import com.almefen.jax.base.databinding.CustomToolbarBinding;
import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityTopicListBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked non-null, so each one is fixed for the life of the
   * binding once the constructor runs.
   */
  @NonNull
  public final AppBarLayout topicAppbar;

  @NonNull
  public final CollapsingToolbarLayout topicCollapsedView;

  @NonNull
  public final TopicHeaderBinding topicHeader;

  @NonNull
  public final Button topicPostBtn;

  @NonNull
  public final RecyclerView topicRecycler;

  @NonNull
  public final SmartRefreshLayout topicRefresh;

  @NonNull
  public final CustomToolbarBinding topicToolbar;

  /**
   * Backing field for the topicBean variable; it starts null and getTopicBean returns it
   * unchanged.
   */
  @Bindable
  public TopicBean mTopicBean;

  /**
   * Only assigns the references it is handed; ActivityTopicListBindingImpl finds the views in the
   * inflated hierarchy before this call.
   */
  public ActivityTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout topicAppbar, CollapsingToolbarLayout topicCollapsedView,
      TopicHeaderBinding topicHeader, Button topicPostBtn, RecyclerView topicRecycler,
      SmartRefreshLayout topicRefresh, CustomToolbarBinding topicToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicAppbar = topicAppbar;
    this.topicCollapsedView = topicCollapsedView;
    this.topicHeader = topicHeader;
    this.topicPostBtn = topicPostBtn;
    this.topicRecycler = topicRecycler;
    this.topicRefresh = topicRefresh;
    this.topicToolbar = topicToolbar;
  }

  /**
   * The subclass decides what storing the bean does; ActivityTopicListBindingImpl only keeps the
   * reference.
   */
  public abstract void setTopicBean(@Nullable TopicBean topicBean);

  @Nullable
  public TopicBean getTopicBean() {
    return mTopicBean;
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, going through the component overload with the library's default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All parent-aware inflation ends here; a null root with attachToRoot false yields a detached
    // hierarchy.
    return ViewDataBinding.<ActivityTopicListBinding>inflateInternal(inflater, R.layout.activity_topic_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTopicListBinding>inflateInternal(inflater, R.layout.activity_topic_list, null, false, component);
  }

  public static ActivityTopicListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTopicListBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the activity_topic_list layout id; the cast assumes the view was
    // inflated from that layout.
    return (ActivityTopicListBinding)bind(component, view, R.layout.activity_topic_list);
  }
}
