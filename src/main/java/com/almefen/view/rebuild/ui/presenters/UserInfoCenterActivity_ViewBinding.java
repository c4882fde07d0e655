/*
 * Binds the rl_status_bar view in a UserInfoCenterActivity's layout to its rlStatusBar field, and
 * uses the window's decor view when no source view is given. unbind clears the field and throws if
 * it is called twice.
 */
package com.almefen.view.rebuild.ui.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class UserInfoCenterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private UserInfoCenterActivity target;

  @UiThread
  public UserInfoCenterActivity_ViewBinding(UserInfoCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoCenterActivity_ViewBinding(UserInfoCenterActivity target, View source) {
    this.target = target;

    target.rlStatusBar = Utils.findRequiredViewAsType(source, R.id.rl_status_bar, "field 'rlStatusBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStatusBar = null;
  }
}
