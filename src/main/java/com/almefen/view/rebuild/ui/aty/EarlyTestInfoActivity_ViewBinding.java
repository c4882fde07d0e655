/*
 * Sets EarlyTestInfoActivity's three TextView fields from the given root view, the window's decor
 * view by default. unbind sets them back to null. Each lookup throws when its id is missing or is
 * not a TextView. unbind works only once; a second call throws IllegalStateException.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class EarlyTestInfoActivity_ViewBinding implements Unbinder {
  private EarlyTestInfoActivity target;

  @UiThread
  public EarlyTestInfoActivity_ViewBinding(EarlyTestInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarlyTestInfoActivity_ViewBinding(EarlyTestInfoActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleTv'", TextView.class);
    target.mDesTv = Utils.findRequiredViewAsType(source, R.id.early_test_des_tv, "field 'mDesTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.early_test_tips_tv, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarlyTestInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mDesTv = null;
    target.mTipsTv = null;
  }
}
