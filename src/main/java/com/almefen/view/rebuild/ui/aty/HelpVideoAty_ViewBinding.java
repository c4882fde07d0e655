/*
 * Binds HelpVideoAty's video view field and routes taps on the close icon, through a debouncing
 * listener, to onViewClicked. unbind clears the field and detaches that listener, and it throws if
 * called twice.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMVideoView;

public class HelpVideoAty_ViewBinding implements Unbinder {
  private HelpVideoAty target;

  /**
   * The close icon has no activity field and is bound only for its click, so it is kept here for
   * unbind to remove the listener.
   */
  private View ivCloseView;

  @UiThread
  public HelpVideoAty_ViewBinding(HelpVideoAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpVideoAty_ViewBinding(final HelpVideoAty target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view there is not an HMVideoView.
    target.mVideoHelp = Utils.findRequiredViewAsType(source, R.id.video_help, "field 'mVideoHelp'", HMVideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpVideoAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoHelp = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
