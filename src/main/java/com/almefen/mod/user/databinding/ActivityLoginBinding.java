/*
 * Abstract holder for the nine views of the activity_login layout, with static factories to
 * inflate or attach it. The plain inflate and bind overloads pass
 * DataBindingUtil.getDefaultComponent() to their component overloads. Those call inflateInternal
 * or the base bind with the activity_login resource and cast the result to this type.
 * ActivityLoginBindingImpl resolves the nine views for the constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Views of the login screen: the video background, the header, the slot the login steps are put in and the footer with the third-party buttons.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView loginBack;

  @NonNull
  public final LinearLayout loginFooterView;

  @NonNull
  public final LinearLayout loginHeaderView;

  @NonNull
  public final FrameLayout loginLayoutContent;

  @NonNull
  public final ImageView loginQqBtn;

  @NonNull
  public final ImageView loginSinaBtn;

  @NonNull
  public final FrameLayout loginVideoPreview;

  @NonNull
  public final ImageView loginWechatBtn;

  /**
   * All nine views come in already resolved, in the order the fields are declared.
   * _localFieldCount goes to the base class as the number of watched observable fields.
   */
  public ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentContainer, ImageView loginBack, LinearLayout loginFooterView, LinearLayout loginHeaderView, FrameLayout loginLayoutContent, ImageView loginQqBtn, ImageView loginSinaBtn, FrameLayout loginVideoPreview, ImageView loginWechatBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentContainer = contentContainer;
    this.loginBack = loginBack;
    this.loginFooterView = loginFooterView;
    this.loginHeaderView = loginHeaderView;
    this.loginLayoutContent = loginLayoutContent;
    this.loginQqBtn = loginQqBtn;
    this.loginSinaBtn = loginSinaBtn;
    this.loginVideoPreview = loginVideoPreview;
    this.loginWechatBtn = loginWechatBtn;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only contributes layout parameters, and the view comes back
    // unattached.
    return (ActivityLoginBinding)inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the root view gets no parent layout parameters.
    return (ActivityLoginBinding)inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view inflated from activity_login. The cast holds only
    // for that layout.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
