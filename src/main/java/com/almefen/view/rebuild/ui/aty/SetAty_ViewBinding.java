/*
 * Connects SetAty's fields to the views in its layout and routes clicks on the two back views to
 * onViewClicked. Construction looks up every view by id, and unbind clears the fields and click
 * listeners again.
 */
package com.almefen.view.rebuild.ui.aty;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;

public class SetAty_ViewBinding implements Unbinder {
  private SetAty target;

  private View ivSetBackView;

  private View tvSetBackView;

  @UiThread
  public SetAty_ViewBinding(SetAty target) {
    // Without an explicit source view, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAty_ViewBinding(final SetAty target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, and the description string names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.iv_set_back, "field 'mIvSetBack' and method 'onViewClicked'");
    target.mIvSetBack = Utils.castView(view, R.id.iv_set_back, "field 'mIvSetBack'", ImageView.class);
    ivSetBackView = view;
    // Clicks go through DebouncingOnClickListener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvSet = Utils.findRequiredViewAsType(source, R.id.rv_set, "field 'mRvSet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_back, "field 'mTvSetBack' and method 'onViewClicked'");
    target.mTvSetBack = Utils.castView(view, R.id.tv_set_back, "field 'mTvSetBack'", TextView.class);
    tvSetBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mMineExchangeAccount = Utils.findRequiredViewAsType(source, R.id.mine_exchange_account, "field 'mMineExchangeAccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAty target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSetBack = null;
    target.mRvSet = null;
    target.mTvSetBack = null;
    target.mTvTitle = null;
    target.mMineExchangeAccount = null;

    // Listeners are removed before the view references are dropped, so the views stop calling back
    // into the activity.
    ivSetBackView.setOnClickListener(null);
    ivSetBackView = null;
    tvSetBackView.setOnClickListener(null);
    tvSetBackView = null;
  }
}
