/*
 * Connects a LoginFragment to its inflated layout. The constructor finds each required view under
 * source by id, stores the typed views in the fragment's fields, and attaches debounced click
 * listeners that all forward to the fragment's onViewClicked. The clickable views are also kept in
 * this object's own fields so that unbind can later detach their listeners. unbind clears both
 * sets of references and works only once per binding.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect a second call.
   */
  private LoginFragment target;

  /**
   * Kept only so that unbind can remove the listener; each of these view fields plays that role
   * for one clickable view.
   */
  private View getCodeBtnView;

  private View usePasswordView;

  private View loginBtnView;

  private View loginWithPhoneView;

  private View forgetView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type, and it quotes the description in the message, so the layout must contain every id
    // bound here.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_input_phone, "field 'mPhoneEt'", EditText.class);
    // One lookup serves both the field and the click listener; castView then only checks the type
    // of the view already found.
    view = Utils.findRequiredView(source, R.id.login_get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
    target.mGetCodeBtn = Utils.castView(view, R.id.login_get_code_btn, "field 'mGetCodeBtn'", Button.class);
    getCodeBtnView = view;
    // The debouncing listener drops a click that follows another too quickly. Every listener here
    // calls the same onViewClicked, so the fragment has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.login_loading_view, "field 'mLoadingView'", QMUILoadingView.class);
    view = Utils.findRequiredView(source, R.id.login_with_account, "field 'mUsePassword' and method 'onViewClicked'");
    target.mUsePassword = Utils.castView(view, R.id.login_with_account, "field 'mUsePassword'", TextView.class);
    usePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.pwd_input_username, "field 'mUsername'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.pwd_input_pwd, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPwdContainer = Utils.findRequiredViewAsType(source, R.id.fg_login_password_container, "field 'mPwdContainer'", LinearLayout.class);
    target.mPhoneContainer = Utils.findRequiredViewAsType(source, R.id.fg_login_phone_container, "field 'mPhoneContainer'", LinearLayout.class);
    // This view and the forget view get a listener but no fragment field, so only the reference
    // stored below keeps track of them.
    view = Utils.findRequiredView(source, R.id.login_with_phone, "method 'onViewClicked'");
    loginWithPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'onViewClicked'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call fails here with a clear message, because the first call already set the view
    // fields below to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mGetCodeBtn = null;
    target.mLoadingView = null;
    target.mUsePassword = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mLoginBtn = null;
    target.mPwdContainer = null;
    target.mPhoneContainer = null;

    // Removing the listeners drops the views' references to the fragment.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    usePasswordView.setOnClickListener(null);
    usePasswordView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    loginWithPhoneView.setOnClickListener(null);
    loginWithPhoneView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
