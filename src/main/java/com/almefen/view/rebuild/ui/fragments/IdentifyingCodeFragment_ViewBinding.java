/*
 * Binds the code-entry fragment's tip text, resend button and code input view from the inflated
 * layout. Clicks on the resend button go to onViewClicked through a debouncing listener. unbind
 * nulls these fields and detaches the listener, and it throws if called a second time.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMCodeInputView;

public class IdentifyingCodeFragment_ViewBinding implements Unbinder {
  private IdentifyingCodeFragment target;

  /**
   * Retained so that unbind can detach the listener after the fragment's own mResendBtn field is
   * cleared.
   */
  private View mResendBtnView;

  @UiThread
  public IdentifyingCodeFragment_ViewBinding(final IdentifyingCodeFragment target, View source) {
    this.target = target;

    View view;
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.identifying_code_tip, "field 'mTipTv'", TextView.class);
    // If the id is missing, the error names both the field and the click method bound to it.
    view = Utils.findRequiredView(source, R.id.identifying_code_resend, "field 'mResendBtn' and method 'onViewClicked'");
    target.mResendBtn = Utils.castView(view, R.id.identifying_code_resend, "field 'mResendBtn'", TextView.class);
    mResendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.identifying_code_et, "field 'mCodeEt'", HMCodeInputView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifyingCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mResendBtn = null;
    target.mCodeEt = null;

    mResendBtnView.setOnClickListener(null);
    mResendBtnView = null;
  }
}
