/*
 * Looks up the price TextView of WXPayResultActivity by id and clears it again on unbind. The
 * one-argument constructor searches the activity's whole window decor view.
 */
package com.almefen.view.wxapi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class WXPayResultActivity_ViewBinding implements Unbinder {
  private WXPayResultActivity target;

  @UiThread
  public WXPayResultActivity_ViewBinding(WXPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayResultActivity_ViewBinding(WXPayResultActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a TextView.
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.pay_result_price_tv, "field 'mPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayResultActivity target = this.target;
    // Clearing target first means a second unbind() fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceTv = null;
  }
}
