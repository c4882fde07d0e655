/*
 * Gives typed access to the wallet layout's six views with ids, holds the userInfo variable and
 * offers the static ways to inflate or bind the layout. The subclass sets the final view fields
 * once, in its constructor. mUserInfo is meant to change through setUserInfo, which the subclass
 * implements to mark the variable dirty and schedule a binding pass that copies two of the bean's
 * values into text views.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Views of the wallet screen. The userInfo variable fills the two balances (津币, 津钻); the list shows the credit detail.
 */
public abstract class ActivityWalletBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout myRefresh;

  @NonNull
  public final RecyclerView personMyPost;

  @NonNull
  public final TextView walletExchange;

  @NonNull
  public final TextView walletMore;

  @NonNull
  public final TextView walletRule;

  @NonNull
  public final Toolbar walletToolbar;

  /**
   * Written directly, this field does not mark anything dirty, so the text views keep their old
   * values; go through setUserInfo instead.
   */
  @Bindable
  public UserInfoBean mUserInfo;

  /**
   * The views come in the alphabetical order of the field names (myRefresh first, walletToolbar
   * last), which differs from their slot order; the subclass must pass them in this order, and it
   * passes 0 local fields because the bean itself is not observed.
   */
  public ActivityWalletBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout myRefresh, RecyclerView personMyPost, TextView walletExchange, TextView walletMore, TextView walletRule, Toolbar walletToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myRefresh = myRefresh;
    this.personMyPost = personMyPost;
    this.walletExchange = walletExchange;
    this.walletMore = walletMore;
    this.walletRule = walletRule;
    this.walletToolbar = walletToolbar;
  }

  /**
   * Null is accepted; the subclass then shows empty text in both value views.
   */
  public abstract void setUserInfo(@Nullable UserInfoBean userInfo);

  @Nullable
  public UserInfoBean getUserInfo() {
    // Returns whatever setUserInfo last stored, or null before the first call.
    return mUserInfo;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only lends layout parameters
    // and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityWalletBinding)inflateInternal(inflater, R.layout.activity_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must place the returned root view itself.
    return (ActivityWalletBinding)inflateInternal(inflater, R.layout.activity_wallet, null, false, component);
  }

  /**
   * Meant only for a view inflated from activity_wallet, because the layout id is fixed.
   */
  public static ActivityWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWalletBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWalletBinding)bind(component, view, R.layout.activity_wallet);
  }
}
