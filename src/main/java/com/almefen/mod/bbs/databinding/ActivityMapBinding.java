/*
 * Declares the typed view references for the activity_map layout and the static factories that
 * build them. A concrete subclass fills the ten final view fields once, through the constructor,
 * from the inflated hierarchy. Each inflate overload that takes no component passes
 * DataBindingUtil's default component to the matching deprecated overload. Those overloads call
 * ViewDataBinding.inflateInternal with R.layout.activity_map. The bind overloads follow the same
 * route for a view that has already been inflated, so callers go through these factories rather
 * than the constructor.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

public abstract class ActivityMapBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final TextView customTitleClose;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final Button mapCloseBtn;

  @NonNull
  public final Button mapNavigateBtn;

  @NonNull
  public final TextView mapTargetLocation;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final View view3;

  /**
   * Only stores the views it is handed; _localFieldCount tells ViewDataBinding how many observable
   * local fields to track, and ActivityMapBindingImpl passes 0 because this layout observes
   * nothing.
   */
  public ActivityMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3,
      TextView customTitleClose, ImageView imageView, ImageView imageView2, Button mapCloseBtn,
      Button mapNavigateBtn, TextView mapTargetLocation, FrameLayout mapView, View view3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.customTitleClose = customTitleClose;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.mapCloseBtn = mapCloseBtn;
    this.mapNavigateBtn = mapNavigateBtn;
    this.mapTargetLocation = mapTargetLocation;
    this.mapView = mapView;
    this.view3 = view3;
  }

  /**
   * Inflates activity_map with a parent so the root gets layout params from root; with
   * attachToRoot true the new hierarchy is also added to that parent.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The generic argument fixes the result type; the binding created for R.layout.activity_map is
    // returned as an ActivityMapBinding.
    return ViewDataBinding.<ActivityMapBinding>inflateInternal(inflater, R.layout.activity_map, root, attachToRoot, component);
  }

  /**
   * With no parent, the overload below passes null and false, so the hierarchy is detached and the
   * root's layout params are not resolved against any parent.
   */
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityMapBinding>inflateInternal(inflater, R.layout.activity_map, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from activity_map instead of inflating a new one.
   */
  public static ActivityMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is unchecked at compile time, so a view bound to a different layout's binding class
    // would fail here with ClassCastException.
    return (ActivityMapBinding)bind(component, view, R.layout.activity_map);
  }
}
