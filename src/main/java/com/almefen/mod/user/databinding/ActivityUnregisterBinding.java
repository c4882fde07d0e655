/*
 * Gives typed access to the account deletion layout's button and toolbar, plus the static ways to
 * inflate or bind it. Each inflate overload ends in inflateInternal with
 * R.layout.activity_unregister, and bind wraps a view already inflated from it. The subclass sets
 * the two final fields once, in its constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Views of the account deletion screen: the toolbar and the button that asks for confirmation.
 */
public abstract class ActivityUnregisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUnregister;

  @NonNull
  public final Toolbar unregisterToolbar;

  /**
   * The views come in the alphabetical order of the field names, button before toolbar, and a
   * subclass must match that; 0 local fields are passed because the layout observes nothing.
   */
  public ActivityUnregisterBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnUnregister, Toolbar unregisterToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUnregister = btnUnregister;
    this.unregisterToolbar = unregisterToolbar;
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; when attachToRoot is false, root only lends layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityUnregisterBinding)inflateInternal(inflater, R.layout.activity_unregister, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root view.
    return (ActivityUnregisterBinding)inflateInternal(inflater, R.layout.activity_unregister, null, false, component);
  }

  /**
   * Meant only for a view inflated from activity_unregister, because the layout id is fixed.
   */
  public static ActivityUnregisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnregisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUnregisterBinding)bind(component, view, R.layout.activity_unregister);
  }
}
