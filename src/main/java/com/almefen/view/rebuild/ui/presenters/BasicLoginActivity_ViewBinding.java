/*
 * Connects BasicLoginActivity's views, click handlers and app-name string to a root view, and
 * undoes all of it in unbind. The one-argument constructor uses the window's decor view as the
 * root. Each required view is looked up by id and cast where a type is needed. Clicks on the check
 * button go to onCheckClicked, and clicks on the back button and the three social-login buttons go
 * to onViewClicked. The clickable views are kept in fields so unbind can remove their listeners,
 * and unbind may run only once.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMVideoView;

public class BasicLoginActivity_ViewBinding implements Unbinder {
  private BasicLoginActivity target;

  private View view2131298339;

  private View view2131297399;

  private View view2131297412;

  private View view2131297409;

  private View view2131297411;

  @UiThread
  public BasicLoginActivity_ViewBinding(BasicLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicLoginActivity_ViewBinding(final BasicLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is not found; the quoted text
    // names the field in the error message.
    target.mSysVideoView = Utils.findRequiredViewAsType(source, R.id.sys_video_view, "field 'mSysVideoView'", HMVideoView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.login_container, "field 'mContainer'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.login_header_view, "field 'mHeaderView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.page_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.page_des_tv, "field 'mDescriptionTv'", TextView.class);
    target.mFooterView = Utils.findRequiredView(source, R.id.login_footer_view, "field 'mFooterView'");
    target.mAgreementView = Utils.findRequiredView(source, R.id.user_agreement, "field 'mAgreementView'");
    target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement_tv, "field 'mAgreementTv'", TextView.class);
    // The check button is looked up once and then cast for the field, and the same view also gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.user_agreement_check_btn, "field 'mCheckBtn' and method 'onCheckClicked'");
    target.mCheckBtn = Utils.castView(view, R.id.user_agreement_check_btn, "field 'mCheckBtn'", Button.class);
    view2131298339 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "method 'onViewClicked'");
    view2131297399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_btn, "method 'onViewClicked'");
    view2131297412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq_btn, "method 'onViewClicked'");
    view2131297409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sina_btn, "method 'onViewClicked'");
    view2131297411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Fills mPageTitle, the fallback title that setHeaderVisible uses.
    target.mPageTitle = res.getString(R.string.app_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicLoginActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSysVideoView = null;
    target.mContainer = null;
    target.mHeaderView = null;
    target.mTitleTv = null;
    target.mDescriptionTv = null;
    target.mFooterView = null;
    target.mAgreementView = null;
    target.mAgreementTv = null;
    target.mCheckBtn = null;

    // Removing each listener drops its reference to the activity.
    view2131298339.setOnClickListener(null);
    view2131298339 = null;
    view2131297399.setOnClickListener(null);
    view2131297399 = null;
    view2131297412.setOnClickListener(null);
    view2131297412 = null;
    view2131297409.setOnClickListener(null);
    view2131297409 = null;
    view2131297411.setOnClickListener(null);
    view2131297411 = null;
  }
}
