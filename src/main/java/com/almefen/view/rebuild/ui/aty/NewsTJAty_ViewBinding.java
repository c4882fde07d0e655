/*
 * Connects NewsTJAty's fields and click handler to views found under a given root, by default the
 * activity's decor view. The constructor looks up each required view by id and casts it into the
 * matching field. For the back button and the title it also installs a debouncing listener that
 * forwards to onViewClicked. unbind clears those fields and listeners and may run only once.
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
import com.almefen.view.rebuild.ui.views.MyRefreshRecyclerView;

public class NewsTJAty_ViewBinding implements Unbinder {
  private NewsTJAty target;

  /**
   * These views are kept so unbind can remove the click listeners it installed.
   */
  private View setBackView;

  private View titleView;

  @UiThread
  public NewsTJAty_ViewBinding(NewsTJAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsTJAty_ViewBinding(final NewsTJAty target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_set_back, "field 'mIvSetBack' and method 'onViewClicked'");
    target.mIvSetBack = Utils.castView(view, R.id.iv_set_back, "field 'mIvSetBack'", ImageView.class);
    setBackView = view;
    // Debouncing drops repeat taps that arrive in quick succession, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onViewClicked'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMyRefreshRv = Utils.findRequiredViewAsType(source, R.id.my_refresh_rv, "field 'mMyRefreshRv'", MyRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTJAty target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSetBack = null;
    target.mTvTitle = null;
    target.mMyRefreshRv = null;

    setBackView.setOnClickListener(null);
    setBackView = null;
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
