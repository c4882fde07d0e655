/*
 * Wires BBSAty's views. The constructor finds the ViewPager and two clickable views in the given
 * root, the window's decor view by default, stores the pager in the activity and routes both
 * clicks to onViewClicked through debouncing listeners. The two clickable views are kept in fields
 * so unbind can remove their listeners. unbind clears the pager field and both listeners, and
 * throws IllegalStateException if called a second time.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class BBSAty_ViewBinding implements Unbinder {
  private BBSAty target;

  private View titleViewBar;

  private View tvBbsSearch;

  @UiThread
  public BBSAty_ViewBinding(BBSAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBSAty_ViewBinding(final BBSAty target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is missing from the layout or has the wrong
    // type, so aty_bbs must contain all three ids.
    target.mBBSVp = Utils.findRequiredViewAsType(source, R.id.bbs_vp, "field 'mBBSVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.title_view_bar, "method 'onViewClicked'");
    titleViewBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bbs_search, "method 'onViewClicked'");
    tvBbsSearch = view;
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
    BBSAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBBSVp = null;

    titleViewBar.setOnClickListener(null);
    titleViewBar = null;
    tvBbsSearch.setOnClickListener(null);
    tvBbsSearch = null;
  }
}
