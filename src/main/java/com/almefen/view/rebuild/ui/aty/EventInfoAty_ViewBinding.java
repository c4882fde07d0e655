/*
 * Binds EventInfoAty's views into its fields and routes clicks on four of them to the activity's
 * single onViewClicked handler. The constructor looks up every view by id and throws if one is
 * absent or of the wrong type, naming the field in the error. It also keeps the four clicked views
 * in its own fields. unbind later uses them to detach the listeners and then clears the activity's
 * fields, so bind must come before unbind, and unbind may run only once.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EventInfoAty_ViewBinding implements Unbinder {
  private EventInfoAty target;

  /**
   * These four fields each hold one clicked view: the back arrow, the event tab, the bbs tab and
   * the write-bbs button, in constructor order. They exist only so unbind can remove their
   * listeners.
   */
  private View view2131297270;

  private View view2131298194;

  private View view2131298174;

  private View view2131298294;

  @UiThread
  public EventInfoAty_ViewBinding(EventInfoAty target) {
    // The window's decor view is the search root, so every bound id must be somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventInfoAty_ViewBinding(final EventInfoAty target, View source) {
    this.target = target;

    View view;
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSrl'", SmartRefreshLayout.class);
    // One lookup serves both the field and the click listener. The description names both, so a
    // missing view reports which field and which method needed it.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'mIvTitleBack' and method 'onViewClicked'");
    target.mIvTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'mIvTitleBack'", ImageView.class);
    view2131297270 = view;
    // All four listeners call the same onViewClicked, which must tell the views apart by the View
    // it receives. The debouncing listener ignores clicks that arrive before it re-enables, so a
    // fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_event, "field 'mTvEvent' and method 'onViewClicked'");
    target.mTvEvent = Utils.castView(view, R.id.tv_event, "field 'mTvEvent'", TextView.class);
    view2131298194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider lines are stored as plain View with no cast, and they get no listener.
    target.mVLineEvent = Utils.findRequiredView(source, R.id.v_line_event, "field 'mVLineEvent'");
    view = Utils.findRequiredView(source, R.id.tv_bbs, "field 'mTvBbs' and method 'onViewClicked'");
    target.mTvBbs = Utils.castView(view, R.id.tv_bbs, "field 'mTvBbs'", TextView.class);
    view2131298174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVLineBbs = Utils.findRequiredView(source, R.id.v_line_bbs, "field 'mVLineBbs'");
    target.mRvEventBBS = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvEventBBS'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_write_bbs, "field 'mTvWriteBbs' and method 'onViewClicked'");
    target.mTvWriteBbs = Utils.castView(view, R.id.tv_write_bbs, "field 'mTvWriteBbs'", TextView.class);
    view2131298294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlWriteBbs = Utils.findRequiredViewAsType(source, R.id.ll_write_bbs, "field 'mLlWriteBbs'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mLoadingView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInfoAty target = this.target;
    // The target is cleared before the fields, so a second unbind fails here with an exception
    // instead of touching fields that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrl = null;
    target.mIvTitleBack = null;
    target.mTvEvent = null;
    target.mVLineEvent = null;
    target.mTvBbs = null;
    target.mVLineBbs = null;
    target.mRvEventBBS = null;
    target.mTvWriteBbs = null;
    target.mLlWriteBbs = null;
    target.mLoadingView = null;

    // Detaching the listeners drops the anonymous classes, which hold a reference to the activity,
    // from the views.
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131298194.setOnClickListener(null);
    view2131298194 = null;
    view2131298174.setOnClickListener(null);
    view2131298174 = null;
    view2131298294.setOnClickListener(null);
    view2131298294 = null;
  }
}
