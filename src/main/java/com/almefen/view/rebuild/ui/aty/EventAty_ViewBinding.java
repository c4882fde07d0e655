/*
 * Connects EventAty's back icon, SlidingTabLayout and ViewPager from the given root, the decor
 * view by default. The back icon is stored in mIvBack and also kept in a field so unbind can
 * remove its debounced click listener, which calls onViewClicked. unbind clears the three activity
 * fields and that listener, and throws IllegalStateException if called twice.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.almefen.view.R;

public class EventAty_ViewBinding implements Unbinder {
  private EventAty target;

  private View ivTitleBack;

  @UiThread
  public EventAty_ViewBinding(EventAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventAty_ViewBinding(final EventAty target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView throws when the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_title_back, "field 'mIvBack'", ImageView.class);
    ivTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_title, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mVpEvent = Utils.findRequiredViewAsType(source, R.id.vp_event, "field 'mVpEvent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTabLayout = null;
    target.mVpEvent = null;

    ivTitleBack.setOnClickListener(null);
    ivTitleBack = null;
  }
}
