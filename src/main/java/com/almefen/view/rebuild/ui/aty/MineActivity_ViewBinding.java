/*
 * Binds MineActivity's annotated fields to views found under a root view, mostly the refresh
 * layout, header, toolbar and the parts of an upload status panel. Five views also get debounced
 * click listeners that call the activity's handlers: delete, modify, test, exchange and like. Each
 * clicked view is stored in a field of its own so unbind() can detach its listener; unbind() nulls
 * every bound field and refuses a second call.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Cleared by unbind(); a null value marks the bindings as already released.
 */
public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View view2131297540;

  private View view2131298351;

  private View view2131298317;

  private View view2131298346;

  private View view2131296618;

  /**
   * Searches the activity's decor view for all bound ids.
   */
  @UiThread
  public MineActivity_ViewBinding(MineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw if an id is missing from the layout or, for the typed
    // ones, has the wrong view type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.mine_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mHeaderView = Utils.findRequiredView(source, R.id.user_center_header, "field 'mHeaderView'");
    target.mToolbar = Utils.findRequiredView(source, R.id.mine_toolbar, "field 'mToolbar'");
    target.mRedDotView = Utils.findRequiredView(source, R.id.mine_red_dot, "field 'mRedDotView'");
    target.mNoDataView = Utils.findRequiredView(source, R.id.mine_no_data_view, "field 'mNoDataView'");
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.user_center_bg_image, "field 'backgroundImageView'", ImageView.class);
    target.mUploadView = Utils.findRequiredView(source, R.id.mine_upload_view, "field 'mUploadView'");
    target.mUploadIv = Utils.findRequiredViewAsType(source, R.id.mine_upload_img, "field 'mUploadIv'", ImageView.class);
    target.mUploadPgb = Utils.findRequiredViewAsType(source, R.id.mine_upload_progress, "field 'mUploadPgb'", QMUIProgressBar.class);
    target.mUploadProgressTv = Utils.findRequiredViewAsType(source, R.id.mine_upload_progress_tv, "field 'mUploadProgressTv'", TextView.class);
    target.mUploadTitle = Utils.findRequiredViewAsType(source, R.id.mine_upload_title, "field 'mUploadTitle'", TextView.class);
    target.mUploadErrorTv = Utils.findRequiredViewAsType(source, R.id.mine_upload_error_tv, "field 'mUploadErrorTv'", TextView.class);
    // Delete is the only handler here that receives the clicked view.
    view = Utils.findRequiredView(source, R.id.mine_upload_delete, "field 'mUploadDelete' and method 'onDelete'");
    target.mUploadDelete = view;
    view2131297540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete(p0);
      }
    });
    // The republish button is bound as a field only; no click listener is attached to it here.
    target.mUploadRepublish = Utils.findRequiredViewAsType(source, R.id.mine_upload_republish_btn, "field 'mUploadRepublish'", Button.class);
    view = Utils.findRequiredView(source, R.id.user_center_header_modify, "field 'mModifyView' and method 'onModifyClick'");
    target.mModifyView = view;
    view2131298351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.um_testing_btn, "field 'mUMTestView' and method 'onTestClick'");
    target.mUMTestView = view;
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestClick();
      }
    });
    // Exchange and like are bound for clicks only and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.user_center_exchange, "method 'onExchange'");
    view2131298346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.center_header_like_btn, "method 'onLikeClick'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  /**
   * Nulls the sixteen bound fields first, then detaches and drops the five clicked views; calling
   * it again throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mHeaderView = null;
    target.mToolbar = null;
    target.mRedDotView = null;
    target.mNoDataView = null;
    target.backgroundImageView = null;
    target.mUploadView = null;
    target.mUploadIv = null;
    target.mUploadPgb = null;
    target.mUploadProgressTv = null;
    target.mUploadTitle = null;
    target.mUploadErrorTv = null;
    target.mUploadDelete = null;
    target.mUploadRepublish = null;
    target.mModifyView = null;
    target.mUMTestView = null;

    // Removing the listeners keeps the views from calling the activity's handlers after unbinding.
    view2131297540.setOnClickListener(null);
    view2131297540 = null;
    view2131298351.setOnClickListener(null);
    view2131298351 = null;
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298346.setOnClickListener(null);
    view2131298346 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
  }
}
