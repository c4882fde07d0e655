/*
 * Binds PasswordRetrieveFragment to its layout. The constructor stores the phone field, code
 * button and loading view in the fragment and routes debounced button clicks to its onViewClicked.
 * unbind clears those fields and the button's listener.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class PasswordRetrieveFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws on that check.
   */
  private PasswordRetrieveFragment target;

  private View getCodeBtnView;

  @UiThread
  public PasswordRetrieveFragment_ViewBinding(final PasswordRetrieveFragment target, View source) {
    this.target = target;

    View view;
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.retrieve_input_phone, "field 'mPhoneEt'", EditText.class);
    // A missing id or a wrong view type throws at bind time, so the layout must provide all three
    // ids.
    view = Utils.findRequiredView(source, R.id.retrieve_get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
    target.mGetCodeBtn = Utils.castView(view, R.id.retrieve_get_code_btn, "field 'mGetCodeBtn'", Button.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.retrieve_loading_view, "field 'mLoadingView'", QMUILoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordRetrieveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mGetCodeBtn = null;
    target.mLoadingView = null;

    // The button reference is kept so that its listener, which holds the fragment, can be removed
    // here.
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
  }
}
