/*
 * Binds UpgradeActivity's annotated view fields and its click handler. The constructor looks up
 * each view by id under the source view, casts it to the field's type, and sends clicks on the
 * download and close buttons to onViewClicked through debouncing listeners. unbind undoes this: it
 * nulls every field and removes both listeners. A second unbind throws because the target is
 * already gone.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public class UpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses it to detect a repeat call.
   */
  private UpgradeActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View downloadBtnView;

  private View closeBtnView;

  @UiThread
  public UpgradeActivity_ViewBinding(UpgradeActivity target) {
    // With the window's decor view as the source, lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeActivity_ViewBinding(final UpgradeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of the wrong type, and the message
    // names the field.
    target.mHeaderIv = Utils.findRequiredViewAsType(source, R.id.upgrade_header_iv, "field 'mHeaderIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.upgrade_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.upgrade_description_tv, "field 'mDescriptionTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.upgrade_progress_bar, "field 'mProgressBar'", QMUIProgressBar.class);
    target.mProgressParentView = Utils.findRequiredView(source, R.id.upgrade_progress_parent, "field 'mProgressParentView'");
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.upgrade_progress_tv, "field 'mProgressTv'", TextView.class);
    target.mParentView = Utils.findRequiredView(source, R.id.upgrade_parent_view, "field 'mParentView'");
    view = Utils.findRequiredView(source, R.id.upgrade_download_btn, "field 'mDownloadBtn' and method 'onViewClicked'");
    target.mDownloadBtn = Utils.castView(view, R.id.upgrade_download_btn, "field 'mDownloadBtn'", Button.class);
    downloadBtnView = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive in quick succession before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.upgrade_close_btn, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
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
    UpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled.
    this.target = null;

    target.mHeaderIv = null;
    target.mTitleTv = null;
    target.mDescriptionTv = null;
    target.mProgressBar = null;
    target.mProgressParentView = null;
    target.mProgressTv = null;
    target.mParentView = null;
    target.mDownloadBtn = null;
    target.mCloseBtn = null;

    // Removing the listeners drops their references to the activity.
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
