/*
 * Connects the fields of a SendPost510Activity to views in its layout and routes clicks on three
 * views to its onViewClicked method. The one-argument constructor binds against the window's decor
 * view. The two-argument constructor looks up each id, and the Utils calls fail when a required
 * view is missing or has the wrong type. unbind nulls every bound field and detaches the three
 * click listeners, and it works only once per binding.
 */
package com.almefen.view.rebuild.ui.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class SendPost510Activity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private SendPost510Activity target;

  /**
   * The click views are kept so unbind can detach their listeners; the tv_more_address view has no
   * field on the target.
   */
  private View tvMoreTopicView;
  private View ivTopicCloseView;
  private View tvMoreAddressView;

  @UiThread
  public SendPost510Activity_ViewBinding(SendPost510Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendPost510Activity_ViewBinding(final SendPost510Activity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleTv'", TextView.class);
    target.mTitleBarRight = Utils.findRequiredViewAsType(source, R.id.title_bar_right, "field 'mTitleBarRight'", FrameLayout.class);
    target.mTitleBarRightTv = Utils.findRequiredViewAsType(source, R.id.title_bar_right_tv, "field 'mTitleBarRightTv'", TextView.class);
    target.mTvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'mTvEvent'", TextView.class);
    target.mEventTopicView = Utils.findRequiredView(source, R.id.event_topic_view, "field 'mEventTopicView'");
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.tv_more_topic, "field 'mTvMoreTopic' and method 'onViewClicked'");
    target.mTvMoreTopic = view;
    tvMoreTopicView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_topic_close, "field 'mIvTopicClose' and method 'onViewClicked'");
    // The view was first found as a plain View for the listener, so castView checks that it is an
    // ImageView before assigning the field.
    target.mIvTopicClose = Utils.castView(view, R.id.iv_topic_close, "field 'mIvTopicClose'", ImageView.class);
    ivTopicCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mCircleTv = Utils.findRequiredViewAsType(source, R.id.publish_circle_tv, "field 'mCircleTv'", TextView.class);
    target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
    target.mAddressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'mAddressContainer'", LinearLayout.class);
    target.mNoticeView = Utils.findRequiredView(source, R.id.view_notice, "field 'mNoticeView'");
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mNoticeTv'", TextView.class);
    // This view is bound only for its click; the target gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_more_address, "method 'onViewClicked'");
    tvMoreAddressView = view;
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
    SendPost510Activity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTitleBarRight = null;
    target.mTitleBarRightTv = null;
    target.mTvEvent = null;
    target.mEventTopicView = null;
    target.mTvTopic = null;
    target.mTvMoreTopic = null;
    target.mIvTopicClose = null;
    target.mTvAddress = null;
    target.mCircleTv = null;
    target.mTvHelp = null;
    target.mAddressContainer = null;
    target.mNoticeView = null;
    target.mNoticeTv = null;

    // Removing the listeners stops these views from holding the target through the anonymous
    // listeners that capture it.
    tvMoreTopicView.setOnClickListener(null);
    tvMoreTopicView = null;
    ivTopicCloseView.setOnClickListener(null);
    ivTopicCloseView = null;
    tvMoreAddressView.setOnClickListener(null);
    tvMoreAddressView = null;
  }
}
