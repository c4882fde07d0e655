/*
 * Exposes typed references to the activity_address_management layout's views: an editor TextView,
 * a toolbar, a LinearLayout, a RecyclerView and a SmartRefreshLayout. It also holds one bindable
 * UserInfoBean variable. A concrete subclass supplies the views and implements setUserInfo, and
 * getUserInfo reads back the same field. The static bind and inflate methods pass
 * R.layout.activity_address_management to ViewDataBinding, with the default component filled in
 * where none is given.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.bean.UserInfoBean;
import com.almefen.mod.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityAddressManagementBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressManagementEditor;

  @NonNull
  public final Toolbar addressManagementToolbar;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView myRecycler;

  @NonNull
  public final SmartRefreshLayout myRefresh;

  @Bindable
  public UserInfoBean mUserInfo;

  /**
   * Arguments are positional and must match the subclass's cast order; each view is assigned once
   * and never replaced.
   */
  public ActivityAddressManagementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addressManagementEditor, Toolbar addressManagementToolbar,
      LinearLayout layoutEmpty, RecyclerView myRecycler, SmartRefreshLayout myRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressManagementEditor = addressManagementEditor;
    this.addressManagementToolbar = addressManagementToolbar;
    this.layoutEmpty = layoutEmpty;
    this.myRecycler = myRecycler;
    this.myRefresh = myRefresh;
  }

  /**
   * The subclass decides whether storing a new value also schedules a rebind.
   */
  public abstract void setUserInfo(@Nullable UserInfoBean userInfo);

  @Nullable
  public UserInfoBean getUserInfo() {
    return mUserInfo;
  }

  /**
   * The layout id is fixed, so the view must come from activity_address_management.
   */
  public static ActivityAddressManagementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the new view is added to root; when false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddressManagementBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general ViewDataBinding result to this type.
    return (ActivityAddressManagementBinding)bind(component, view, R.layout.activity_address_management);
  }

  @Deprecated
  @NonNull
  public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAddressManagementBinding)inflateInternal(inflater, R.layout.activity_address_management, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation that routes through the component overload below, which passes null and
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddressManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityAddressManagementBinding)inflateInternal(inflater, R.layout.activity_address_management, null, false, component);
  }
}
