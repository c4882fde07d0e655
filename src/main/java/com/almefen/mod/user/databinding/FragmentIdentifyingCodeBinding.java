/*
 * Gives typed access to the fragment_identifying_code layout through three views: a
 * VerificationCodeView for the code and two TextViews for the tip and the resend control. A
 * subclass is built with those views already found; the static inflate and bind methods produce
 * one either by inflating the layout or by wrapping an existing view. The shortcut overloads add
 * DataBindingUtil's default component and reach ViewDataBinding through the overloads marked
 * deprecated.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;
import com.jyn.vcview.VerificationCodeView;

public abstract class FragmentIdentifyingCodeBinding extends ViewDataBinding {
  @NonNull
  public final VerificationCodeView identifyingCodeEt;

  @NonNull
  public final TextView identifyingCodeResend;

  @NonNull
  public final TextView identifyingCodeTip;

  /**
   * The view arguments arrive in field order, not layout order, so a caller must match each
   * parameter to its own view.
   */
  public FragmentIdentifyingCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, VerificationCodeView identifyingCodeEt, TextView identifyingCodeResend,
      TextView identifyingCodeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.identifyingCodeEt = identifyingCodeEt;
    this.identifyingCodeResend = identifyingCodeResend;
    this.identifyingCodeTip = identifyingCodeTip;
  }

  @NonNull
  public static FragmentIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentIdentifyingCodeBinding>inflateInternal(inflater, R.layout.fragment_identifying_code, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentIdentifyingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIdentifyingCodeBinding>inflateInternal(inflater, R.layout.fragment_identifying_code, null, false, component);
  }

  public static FragmentIdentifyingCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIdentifyingCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding with this layout id so the library can find the binding class
    // for the view, then casts the result.
    return (FragmentIdentifyingCodeBinding)bind(component, view, R.layout.fragment_identifying_code);
  }
}
