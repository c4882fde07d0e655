/*
 * Connects the fragment's annotated view fields to the views in its inflated layout, and clears
 * them again. The constructor looks up each id in the root view; a view that is missing or of the
 * wrong type fails with the quoted field name. unbind sets the same fields to null and drops the
 * target, so a second call throws.
 */
package com.almefen.view.rebuild.ui.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CityNewsFragment_ViewBinding implements Unbinder {
  private CityNewsFragment target;

  /**
   * source is the fragment's inflated root view; the lookups must run on the UI thread.
   */
  @UiThread
  public CityNewsFragment_ViewBinding(CityNewsFragment target, View source) {
    this.target = target;

    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.city_news_appbar_layout, "field 'mAppbar'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.city_news_collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.city_news_follow_btn, "field 'mFollowBtn'", Button.class);
    target.mDesTv = Utils.findRequiredViewAsType(source, R.id.city_news_des_tv, "field 'mDesTv'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.city_news_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_news_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // mEmptyView is declared as a plain View, so there is no type check here.
    target.mEmptyView = Utils.findRequiredView(source, R.id.city_news_empty, "field 'mEmptyView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.city_news_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBgImageView = Utils.findRequiredViewAsType(source, R.id.city_news_header_bg, "field 'mBgImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the null check above rejects any later unbind.
    this.target = null;

    // Callbacks that run after this see these fields as null; the fragment's list callback
    // null-checks mRefreshLayout before ending the animation.
    target.mAppbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mFollowBtn = null;
    target.mDesTv = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mToolbar = null;
    target.mBgImageView = null;
  }
}
