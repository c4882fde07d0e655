/*
 * Looks up the home-focus fragment's list, refresh layout and empty-state views in an inflated
 * layout and assigns them to the fragment's fields. It also wires the empty-state button to the
 * fragment's onViewClick through a debouncing click listener. The constructor does all of the
 * binding at once. unbind reverses it by nulling each field and detaching the listener. unbind may
 * run only once: a second call finds the target already cleared and throws.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFocusFragment_ViewBinding implements Unbinder {
  private HomeFocusFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still detach the click listener after
   * target.mNoDataBtn has been nulled.
   */
  private View mNoDataBtnView;

  @UiThread
  public HomeFocusFragment_ViewBinding(final HomeFocusFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.fg_home_focus_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.fg_home_focus_refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mNoDataIv = Utils.findRequiredViewAsType(source, R.id.page_no_data_iv, "field 'mNoDataIv'", ImageView.class);
    target.mNoDataTitle = Utils.findRequiredViewAsType(source, R.id.page_no_data_title, "field 'mNoDataTitle'", TextView.class);
    target.mNoDataDes = Utils.findRequiredViewAsType(source, R.id.page_no_data_des, "field 'mNoDataDes'", TextView.class);
    // One lookup serves both the field and the click handler; if the id is absent,
    // findRequiredView fails with an error that uses this description.
    view = Utils.findRequiredView(source, R.id.page_no_data_btn, "field 'mNoDataBtn' and method 'onViewClick'");
    target.mNoDataBtn = Utils.castView(view, R.id.page_no_data_btn, "field 'mNoDataBtn'", Button.class);
    mNoDataBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mNoDataView = Utils.findRequiredView(source, R.id.fg_home_no_data_view, "field 'mNoDataView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFocusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeated unbind reaches the throw
    // above instead of running twice.
    this.target = null;

    target.mRecycler = null;
    target.mRefresh = null;
    target.mNoDataIv = null;
    target.mNoDataTitle = null;
    target.mNoDataDes = null;
    target.mNoDataBtn = null;
    target.mNoDataView = null;

    // Detached through the retained view, because target.mNoDataBtn is already null at this point.
    mNoDataBtnView.setOnClickListener(null);
    mNoDataBtnView = null;
  }
}
