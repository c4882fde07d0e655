/*
 * Binds MainADActivity's annotated fields to views found under a root view and routes clicks on
 * three of them to the activity's handler methods through debounced listeners. Each clicked view
 * is also kept in a field of its own so that unbind() can remove its listener; unbind() then nulls
 * every bound field and may be called only once.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MainADActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind() runs, which is how a second unbind is detected.
   */
  private MainADActivity target;

  /**
   * Kept only so unbind() can detach this view's click listener.
   */
  private View view2131297461;

  private View view2131296574;

  private View view2131297460;

  @UiThread
  public MainADActivity_ViewBinding(MainADActivity target) {
    // Uses the activity's decor view as the root to search for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainADActivity_ViewBinding(final MainADActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is missing from the layout, so every bound
    // view must exist there.
    view = Utils.findRequiredView(source, R.id.main_ad_iv, "field 'mAdIv' and method 'onImageClick'");
    target.mAdIv = Utils.castView(view, R.id.main_ad_iv, "field 'mAdIv'", ImageView.class);
    view2131297461 = view;
    // Debounced listener, so rapid repeated taps do not call the handler again straight away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bottom_view, "field 'mBottomView' and method 'onBottomClick'");
    target.mBottomView = view;
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomClick(p0);
      }
    });
    target.mActionTv = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mActionTv'", TextView.class);
    target.mActionIv = Utils.findRequiredView(source, R.id.iv_action, "field 'mActionIv'");
    target.mVideoParent = Utils.findRequiredView(source, R.id.main_ad_video_parent, "field 'mVideoParent'");
    target.mNormalView = Utils.findRequiredView(source, R.id.main_ad_normal_view, "field 'mNormalView'");
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.main_ad_video_view, "field 'mVideoView'", TXCloudVideoView.class);
    // The close button is bound only for its click and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.main_ad_close_btn, "method 'onButtonClick'");
    view2131297460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainADActivity target = this.target;
    // Calling unbind() a second time fails here instead of touching already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdIv = null;
    target.mBottomView = null;
    target.mActionTv = null;
    target.mActionIv = null;
    target.mVideoParent = null;
    target.mNormalView = null;
    target.mVideoView = null;

    // Listeners are detached before the references are dropped so the views no longer call back
    // into the activity.
    view2131297461.setOnClickListener(null);
    view2131297461 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
  }
}
