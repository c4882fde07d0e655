/*
 * Binds the two views of the upload-icon layout to UploadIconFragment's fields and routes clicks
 * on both to onViewClicked. The constructor throws if either view is missing. unbind clears the
 * fields and listeners and may run only once.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.ColorFilterImageView;

public class UploadIconFragment_ViewBinding implements Unbinder {
  private UploadIconFragment target;

  /**
   * The views are kept so that unbind can remove their click listeners.
   */
  private View viewUploadIcon;

  private View viewUploadIconConfirm;

  @UiThread
  public UploadIconFragment_ViewBinding(final UploadIconFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.upload_icon_btn, "field 'mUploadImage' and method 'onViewClicked'");
    target.mUploadImage = Utils.castView(view, R.id.upload_icon_btn, "field 'mUploadImage'", ColorFilterImageView.class);
    viewUploadIcon = view;
    // A debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_icon_confirm, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.upload_icon_confirm, "field 'mConfirmBtn'", Button.class);
    viewUploadIconConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadIconFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets fragment code detect the unbound state, as onActivityResult does for
    // mConfirmBtn.
    target.mUploadImage = null;
    target.mConfirmBtn = null;

    viewUploadIcon.setOnClickListener(null);
    viewUploadIcon = null;
    viewUploadIconConfirm.setOnClickListener(null);
    viewUploadIconConfirm = null;
  }
}
