/*
 * Holds the five views of the home header layout as public final fields. Static factories inflate
 * R.layout.bbs_home_header or bind a view already inflated from it. Overloads without a component
 * fill in DataBindingUtil's default component and call the deprecated overloads, which do the
 * inflating and binding through ViewDataBinding.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.ui.widget.NestedScrollableBanner;
import com.almefen.mod.bbs.R;

public abstract class BbsHomeHeaderBinding extends ViewDataBinding {
  /**
   * This class sets no adapter or layout manager on either RecyclerView, so the caller must
   * provide both before any items appear.
   */
  @NonNull
  public final RecyclerView headerMenuRecycler;

  @NonNull
  public final TextView headerTitleText;

  @NonNull
  public final RecyclerView headerTopicRecycler;

  @NonNull
  public final NestedScrollableBanner homeHeaderBanner;

  @NonNull
  public final View view2;

  /**
   * Views are passed in the order the fields are declared; a concrete subclass supplies them from
   * its mapped array, and _localFieldCount goes straight to the parent.
   */
  public BbsHomeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView headerMenuRecycler, TextView headerTitleText, RecyclerView headerTopicRecycler,
      NestedScrollableBanner homeHeaderBanner, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerMenuRecycler = headerMenuRecycler;
    this.headerTitleText = headerTitleText;
    this.headerTopicRecycler = headerTopicRecycler;
    this.homeHeaderBanner = homeHeaderBanner;
    this.view2 = view2;
  }

  @NonNull
  public static BbsHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BbsHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BbsHomeHeaderBinding>inflateInternal(inflater, R.layout.bbs_home_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BbsHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view.
    return ViewDataBinding.<BbsHomeHeaderBinding>inflateInternal(inflater, R.layout.bbs_home_header, null, false, component);
  }

  public static BbsHomeHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BbsHomeHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a bbs_home_header layout.
    return (BbsHomeHeaderBinding)bind(component, view, R.layout.bbs_home_header);
  }
}
