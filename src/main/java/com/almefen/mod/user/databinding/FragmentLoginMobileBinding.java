/*
 * Gives typed access to the fragment_login_mobile layout through six views: a ConstraintLayout, a
 * phone AppCompatEditText, a get-code AppCompatButton, a rule CheckBox with its TextView, and one
 * more TextView. A subclass passes these in already found; the static inflate methods create an
 * instance from the layout and the bind methods wrap an existing view. Overloads without a
 * component use DataBindingUtil's default one and delegate to the overloads marked deprecated,
 * which name R.layout.fragment_login_mobile.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

public abstract class FragmentLoginMobileBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton loginGetCode;

  @NonNull
  public final ConstraintLayout loginLayoutPhone;

  @NonNull
  public final AppCompatEditText loginPhone;

  @NonNull
  public final TextView loginRule;

  @NonNull
  public final CheckBox loginRuleCb;

  @NonNull
  public final TextView textView;

  /**
   * Stores the views exactly as given, in field order, while the superclass keeps the component,
   * root and local field count.
   */
  public FragmentLoginMobileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton loginGetCode, ConstraintLayout loginLayoutPhone,
      AppCompatEditText loginPhone, TextView loginRule, CheckBox loginRuleCb, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginGetCode = loginGetCode;
    this.loginLayoutPhone = loginLayoutPhone;
    this.loginPhone = loginPhone;
    this.loginRule = loginRule;
    this.loginRuleCb = loginRuleCb;
    this.textView = textView;
  }

  @NonNull
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and keeps the caller's choice of parent and attachment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginMobileBinding>inflateInternal(inflater, R.layout.fragment_login_mobile, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the root gets no layout parameters from
    // a parent.
    return ViewDataBinding.<FragmentLoginMobileBinding>inflateInternal(inflater, R.layout.fragment_login_mobile, null, false, component);
  }

  public static FragmentLoginMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout id so the library can pick the binding for the view, then casts the
    // result to this type.
    return (FragmentLoginMobileBinding)bind(component, view, R.layout.fragment_login_mobile);
  }
}
