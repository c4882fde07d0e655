/*
 * Base type for the activity_select_address binding. It exposes a progress bar, a RecyclerView, a
 * SmartRefreshLayout, a ClearEditText and titleBar. titleBar is not a view but the nested binding
 * of an included custom_title_bar layout, so that layout's views are reached through it.
 * Subclasses pass all five in through the protected constructor. The static inflate and bind
 * methods take the default component from DataBindingUtil and forward to the deprecated overloads,
 * which give the layout resource to the library.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.CustomTitleBarBinding;
import com.almefen.jax.base.ui.widget.ClearEditText;
import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_select_address with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivitySelectAddressBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar addressLoading;

  @NonNull
  public final RecyclerView addressRecycler;

  @NonNull
  public final SmartRefreshLayout addressRefresh;

  @NonNull
  public final ClearEditText clearEditText;

  /**
   * Holds the include's binding object; its root view lives inside this layout, and the subclass
   * keeps it bound along with this one.
   */
  @NonNull
  public final CustomTitleBarBinding titleBar;

  /**
   * Arguments follow field order; the subclass reads each one from the slot its own table assigns.
   */
  protected ActivitySelectAddressBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar addressLoading, RecyclerView addressRecycler, SmartRefreshLayout addressRefresh, ClearEditText clearEditText, CustomTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLoading = addressLoading;
    this.addressRecycler = addressRecycler;
    this.addressRefresh = addressRefresh;
    this.clearEditText = clearEditText;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the view unattached and uses root only for layout parameters.
    return ViewDataBinding.<ActivitySelectAddressBinding>inflateInternal(inflater, R.layout.activity_select_address, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent gives the inflated root no container layout parameters.
    return ViewDataBinding.<ActivitySelectAddressBinding>inflateInternal(inflater, R.layout.activity_select_address, null, false, component);
  }

  public static ActivitySelectAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on the view if any, otherwise builds one for
    // activity_select_address.
    return (ActivitySelectAddressBinding)bind(component, view, R.layout.activity_select_address);
  }
}
