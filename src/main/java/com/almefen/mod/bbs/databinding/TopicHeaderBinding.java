/*
 * Holds the two id'd views of the topic_header layout, an ImageView and a TextView, together with
 * a bindable TopicBean property whose setter a subclass must supply. Static factories inflate the
 * layout or bind an existing root, and every overload ends in ViewDataBinding with the
 * topic_header layout id. The shorter forms add DataBindingUtil's default component.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.bean.TopicBean;
import com.almefen.mod.bbs.R;

/**
 * Views of topic_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class TopicHeaderBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the slot the subclass passes, and never reassigned.
   */
  @NonNull
  public final ImageView topicBanner;

  @NonNull
  public final TextView topicHot;

  /**
   * Marked as a bindable property for the data binding library; it stays null until a subclass's
   * setTopicBean stores a value.
   */
  @Bindable
  protected TopicBean mTopicBean;

  /**
   * The views are passed in field order, banner first and then the hot text. mTopicBean is not set
   * here, so it starts out null.
   */
  protected TopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView topicBanner, TextView topicHot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topicBanner = topicBanner;
    this.topicHot = topicHot;
  }

  /**
   * A subclass stores the bean and schedules a rebind; null is accepted, so getTopicBean can
   * return null.
   */
  public abstract void setTopicBean(@Nullable TopicBean topicBean);

  @Nullable
  public TopicBean getTopicBean() {
    // Returns whatever the last setTopicBean stored, or null if none has been set yet.
    return mTopicBean;
  }

  @NonNull
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, the usual form when no custom component is set up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through, so the result is attached to root only when attachToRoot
    // is true.
    return ViewDataBinding.<TopicHeaderBinding>inflateInternal(inflater, R.layout.topic_header, root, attachToRoot, component);
  }

  @NonNull
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopicHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the root comes back detached and without parent layout params.
    return ViewDataBinding.<TopicHeaderBinding>inflateInternal(inflater, R.layout.topic_header, null, false, component);
  }

  public static TopicHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses the binding already on view or creates one for topic_header; the cast assumes the
    // mapper returns this type for that id.
    return (TopicHeaderBinding)bind(component, view, R.layout.topic_header);
  }
}
