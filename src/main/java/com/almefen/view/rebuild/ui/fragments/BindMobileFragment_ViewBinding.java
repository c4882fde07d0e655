/*
 * Binds BindMobileFragment's phone field, code button and loading view by id, and sends debounced
 * clicks on the button to onViewClicked. Each view is required, so a missing id fails when the
 * binding is built. unbind clears the fields and the button's listener.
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

public class BindMobileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private BindMobileFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View mGetCodeBtnView;

  @UiThread
  public BindMobileFragment_ViewBinding(BindMobileFragment target, View source) {
    this.target = target;

    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.bind_mobile_phone, "field 'mPhoneEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bind_get_code_btn, "field 'mGetCodeBtn' and method 'onViewClicked'");
    target.mGetCodeBtn = Utils.castView(view, R.id.bind_get_code_btn, "field 'mGetCodeBtn'", Button.class);
    mGetCodeBtnView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.bind_loading_view, "field 'mLoadingView'", QMUILoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileFragment target = this.target;
    // Calling unbind twice throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEt = null;
    target.mGetCodeBtn = null;
    target.mLoadingView = null;

    mGetCodeBtnView.setOnClickListener(null);
    mGetCodeBtnView = null;
  }
}
