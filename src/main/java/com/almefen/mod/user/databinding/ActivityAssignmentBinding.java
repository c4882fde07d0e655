/*
 * Declares the typed handle for the assignment screen layout. It holds 30 public final references:
 * plain views, plus two nested bindings for the included toolbar and mission-animation layouts.
 * The constructor assigns each reference exactly once from arguments that a subclass supplies
 * after it maps the inflated tree. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or in bind with R.layout.activity_assignment. Where no component
 * is passed, they use the default data-binding component.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.jax.base.databinding.CustomToolbarBinding;
import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.jax.base.ui.widget.danmaku.CBarrageView;
import com.almefen.mod.user.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

public abstract class ActivityAssignmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView assignmentInfoList;

  @NonNull
  public final TextView assignmentSignInfo;

  @NonNull
  public final RecyclerView assignmentSignRecycler;

  @NonNull
  public final TextView assignmentSignTotalInfo;

  /**
   * A nested binding rather than a View, because the toolbar comes from an included layout. Its
   * views are reached through this object's own fields.
   */
  @NonNull
  public final CustomToolbarBinding assignmentToolbar;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final CBarrageView barrageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivShop;

  @NonNull
  public final RoundCornerImageView ivUser;

  @NonNull
  public final ImageView ivUserAuthorization;

  @NonNull
  public final ImageView ivWelfareCenter;

  /**
   * This is also a nested binding for an included layout. A subclass must forward invalidation,
   * lifecycle and execution calls to it along with assignmentToolbar.
   */
  @NonNull
  public final LayoutAtyMissionAnimationBinding layoutDialog;

  @NonNull
  public final LinearLayout layoutSign;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llMission;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llWallet;

  @NonNull
  public final QMUIProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlShop;

  @NonNull
  public final RelativeLayout rlWelfareCenter;

  @NonNull
  public final TextView tvCoin;

  @NonNull
  public final TextView tvDiamond;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumCoin;

  @NonNull
  public final TextView tvNumDiamond;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvWelfare;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields to track. The
   * remaining arguments arrive already cast by the subclass, in the same order as the field list.
   */
  public ActivityAssignmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView assignmentInfoList, TextView assignmentSignInfo,
      RecyclerView assignmentSignRecycler, TextView assignmentSignTotalInfo,
      CustomToolbarBinding assignmentToolbar, BGABanner banner, CBarrageView barrageView,
      ImageView imageView, ImageView ivShop, RoundCornerImageView ivUser,
      ImageView ivUserAuthorization, ImageView ivWelfareCenter,
      LayoutAtyMissionAnimationBinding layoutDialog, LinearLayout layoutSign, LinearLayout llMiddle,
      LinearLayout llMission, LinearLayout llProgress, LinearLayout llWallet,
      QMUIProgressBar progressBar, RelativeLayout rlRoot, RelativeLayout rlShop,
      RelativeLayout rlWelfareCenter, TextView tvCoin, TextView tvDiamond, TextView tvName,
      TextView tvNumCoin, TextView tvNumDiamond, TextView tvProgress, TextView tvRule,
      TextView tvWelfare) {
    // The base constructor must run first. After that, every final field below is set once and
    // never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.assignmentInfoList = assignmentInfoList;
    this.assignmentSignInfo = assignmentSignInfo;
    this.assignmentSignRecycler = assignmentSignRecycler;
    this.assignmentSignTotalInfo = assignmentSignTotalInfo;
    this.assignmentToolbar = assignmentToolbar;
    this.banner = banner;
    this.barrageView = barrageView;
    this.imageView = imageView;
    this.ivShop = ivShop;
    this.ivUser = ivUser;
    this.ivUserAuthorization = ivUserAuthorization;
    this.ivWelfareCenter = ivWelfareCenter;
    this.layoutDialog = layoutDialog;
    this.layoutSign = layoutSign;
    this.llMiddle = llMiddle;
    this.llMission = llMission;
    this.llProgress = llProgress;
    this.llWallet = llWallet;
    this.progressBar = progressBar;
    this.rlRoot = rlRoot;
    this.rlShop = rlShop;
    this.rlWelfareCenter = rlWelfareCenter;
    this.tvCoin = tvCoin;
    this.tvDiamond = tvDiamond;
    this.tvName = tvName;
    this.tvNumCoin = tvNumCoin;
    this.tvNumDiamond = tvNumDiamond;
    this.tvProgress = tvProgress;
    this.tvRule = tvRule;
    this.tvWelfare = tvWelfare;
  }

  /**
   * Passes the default component through, so the caller only chooses the parent and whether to
   * attach to it.
   */
  @NonNull
  public static ActivityAssignmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the layout is inflated detached. This matches the three-argument form called
   * with null and false.
   */
  @NonNull
  public static ActivityAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Fixes the parent to null and attachToRoot to false, then inflates R.layout.activity_assignment
   * through inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ActivityAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAssignmentBinding>inflateInternal(inflater, R.layout.activity_assignment, null, false, component);
  }

  /**
   * This overload does the actual inflation that the other ViewGroup overload delegates to. root
   * and attachToRoot are passed straight to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static ActivityAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssignmentBinding>inflateInternal(inflater, R.layout.activity_assignment, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from R.layout.activity_assignment, using the default
   * component.
   */
  public static ActivityAssignmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssignmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the returned binding belongs to this layout, because the layout id is
    // passed together with the view.
    return (ActivityAssignmentBinding)bind(component, view, R.layout.activity_assignment);
  }
}
