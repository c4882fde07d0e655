/*
 * Looks up HomeAty's required views by id under a source view, assigns them to the activity's
 * fields, and routes clicks on the sign and search icons to onViewClicked through debouncing
 * listeners that suppress rapid repeat taps. The two clickable views are also kept in this object
 * so unbind can detach their listeners. unbind nulls the activity's fields and may run only once:
 * a second call finds target already null and throws.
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

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMViewPagerTitleIndicator;

public class HomeAty_ViewBinding implements Unbinder {
  private HomeAty target;

  private View homeSignView;

  private View homeSearchView;

  @UiThread
  public HomeAty_ViewBinding(HomeAty target) {
    // The single-argument form binds against the window's decor view, so the layout must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAty_ViewBinding(final HomeAty target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.home_page_indicator, "field 'mIndicator'", HMViewPagerTitleIndicator.class);
    View view;
    // Both icons share onViewClicked, which receives the clicked view and can tell the two apart
    // by its id.
    view = Utils.findRequiredView(source, R.id.iv_home_sign, "field 'mIvHomeSign' and method 'onViewClicked'");
    target.mIvHomeSign = Utils.castView(view, R.id.iv_home_sign, "field 'mIvHomeSign'", ImageView.class);
    homeSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_search, "field 'mIvHomeSearch' and method 'onViewClicked'");
    target.mIvHomeSearch = Utils.castView(view, R.id.iv_home_search, "field 'mIvHomeSearch'", ImageView.class);
    homeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHomeVp = Utils.findRequiredViewAsType(source, R.id.home_vp, "field 'mHomeVp'", ViewPager.class);
    // The red dot is bound as a field only and gets no click listener, so unbind has nothing to
    // detach for it.
    target.mSignRedDot = Utils.findRequiredViewAsType(source, R.id.iv_home_sign_red_dot, "field 'mSignRedDot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mIvHomeSign = null;
    target.mIvHomeSearch = null;
    target.mHomeVp = null;
    target.mSignRedDot = null;

    homeSignView.setOnClickListener(null);
    homeSignView = null;
    homeSearchView.setOnClickListener(null);
    homeSearchView = null;
  }
}
