/*
 * Butter Knife view binding for NewUserInfoDetailActivity: the constructors find the required
 * username description TextView under a root view and store it in the activity's mNameDes, and
 * unbind clears it. The one-argument constructor searches the whole window through its decor view.
 */
package com.almefen.view.usercenter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class NewUserInfoDetailActivity_ViewBinding implements Unbinder {
  private NewUserInfoDetailActivity target;

  @UiThread
  public NewUserInfoDetailActivity_ViewBinding(NewUserInfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserInfoDetailActivity_ViewBinding(NewUserInfoDetailActivity target, View source) {
    this.target = target;

    target.mNameDes = Utils.findRequiredViewAsType(source, R.id.username_right_des, "field 'mNameDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserInfoDetailActivity target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameDes = null;
  }
}
