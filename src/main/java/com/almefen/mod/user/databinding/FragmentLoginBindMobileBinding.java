/*
 * Gives typed access to the fragment_login_bind_mobile layout: a phone EditText, a get-code
 * Button, a QMUILoadingView, and an agreement row made of a LinearLayout, CheckBox and TextView. A
 * subclass supplies these views already found; the static inflate methods build one from the
 * layout and the bind methods wrap an existing view. Each overload not marked deprecated fills in
 * DataBindingUtil's default component and delegates to one that is, which names
 * R.layout.fragment_login_bind_mobile to ViewDataBinding.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public abstract class FragmentLoginBindMobileBinding extends ViewDataBinding {
  @NonNull
  public final Button bindGetCodeBtn;

  @NonNull
  public final QMUILoadingView bindLoadingView;

  @NonNull
  public final EditText bindMobilePhone;

  @NonNull
  public final LinearLayout userAgreement;

  @NonNull
  public final CheckBox userAgreementCheckBtn;

  @NonNull
  public final TextView userAgreementTv;

  /**
   * The six views are stored as passed, with no check, so the caller must supply them in the same
   * order as the fields.
   */
  public FragmentLoginBindMobileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bindGetCodeBtn, QMUILoadingView bindLoadingView,
      EditText bindMobilePhone, LinearLayout userAgreement, CheckBox userAgreementCheckBtn,
      TextView userAgreementTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bindGetCodeBtn = bindGetCodeBtn;
    this.bindLoadingView = bindLoadingView;
    this.bindMobilePhone = bindMobilePhone;
    this.userAgreement = userAgreement;
    this.userAgreementCheckBtn = userAgreementCheckBtn;
    this.userAgreementTv = userAgreementTv;
  }

  @NonNull
  public static FragmentLoginBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLoginBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller attaches the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBindMobileBinding>inflateInternal(inflater, R.layout.fragment_login_bind_mobile, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBindMobileBinding>inflateInternal(inflater, R.layout.fragment_login_bind_mobile, null, false, component);
  }

  public static FragmentLoginBindMobileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBindMobileBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to create for this view; the returned
    // ViewDataBinding is then cast.
    return (FragmentLoginBindMobileBinding)bind(component, view, R.layout.fragment_login_bind_mobile);
  }
}
