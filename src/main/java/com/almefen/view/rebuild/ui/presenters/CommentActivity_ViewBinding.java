/*
 * A ButterKnife binder that sets CommentActivity.submitBtn from the submit_btn view and sets it
 * back to null on unbind.
 */
package com.almefen.view.rebuild.ui.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.submitBtn = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // The target is cleared before the field, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitBtn = null;
  }
}
