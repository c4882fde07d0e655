/*
 * Declares the post-detail header's views as public final fields, and gives static factories that
 * inflate R.layout.bbs_header or attach to an existing view. One field, postDetailSceneView, holds
 * the binding of an included layout rather than a plain view. A concrete subclass supplies all the
 * views in constructor order. The factories without a component add the default one and hand off
 * to the deprecated overloads, which call into the library.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.view.rebuild.widgets.DrawableTextView;
import com.almefen.mod.bbs.R;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public abstract class BbsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authenticatedIv;

  @NonNull
  public final ConstraintLayout bbsNormalLayout;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final TextView detailCommentCountTv;

  @NonNull
  public final DrawableTextView detailCommentOrderTv;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final BGABanner postDetailBanner;

  @NonNull
  public final ConstraintLayout postDetailBannerView;

  @NonNull
  public final QMUISpanTouchFixTextView postDetailContentTv;

  @NonNull
  public final TextView postDetailDateTv;

  @NonNull
  public final TextView postDetailFocusBtn;

  @NonNull
  public final ImageView postDetailGenderIv;

  @NonNull
  public final TextView postDetailLocation;

  /**
   * This class sets no adapter or layout manager on this RecyclerView, so the caller must supply
   * both before any items show.
   */
  @NonNull
  public final RecyclerView postDetailMultiImageView;

  @NonNull
  public final TextView postDetailRewardTip;

  /**
   * Binding of the included scene layout, so its own views are reached through this object; the
   * concrete subclass forwards invalidation, lifecycle and execution to it.
   */
  @NonNull
  public final SceneViewBinding postDetailSceneView;

  @NonNull
  public final TextView postDetailTagTv;

  @NonNull
  public final TextView postDetailUsernameTv;

  @NonNull
  public final FrameLayout postDetailWebView;

  @NonNull
  public final FrameLayout userFl;

  @NonNull
  public final ImageView userHonorIv;

  @NonNull
  public final ImageView userIv;

  /**
   * view7 and view8 are typed only as View, so callers get no widget-specific methods from them.
   */
  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  /**
   * Parameters run in alphabetical order of field name, and the subclass must pass views in
   * exactly this order. _localFieldCount is how many observables the subclass watches.
   */
  public BbsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authenticatedIv, ConstraintLayout bbsNormalLayout,
      ConstraintLayout contentContainer, TextView detailCommentCountTv,
      DrawableTextView detailCommentOrderTv, ConstraintLayout frameLayout,
      BGABanner postDetailBanner, ConstraintLayout postDetailBannerView,
      QMUISpanTouchFixTextView postDetailContentTv, TextView postDetailDateTv,
      TextView postDetailFocusBtn, ImageView postDetailGenderIv, TextView postDetailLocation,
      RecyclerView postDetailMultiImageView, TextView postDetailRewardTip,
      SceneViewBinding postDetailSceneView, TextView postDetailTagTv, TextView postDetailUsernameTv,
      FrameLayout postDetailWebView, FrameLayout userFl, ImageView userHonorIv, ImageView userIv,
      View view7, View view8) {
    // The parent records the component, the root and the observed-field count before any view
    // field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.authenticatedIv = authenticatedIv;
    this.bbsNormalLayout = bbsNormalLayout;
    this.contentContainer = contentContainer;
    this.detailCommentCountTv = detailCommentCountTv;
    this.detailCommentOrderTv = detailCommentOrderTv;
    this.frameLayout = frameLayout;
    this.postDetailBanner = postDetailBanner;
    this.postDetailBannerView = postDetailBannerView;
    this.postDetailContentTv = postDetailContentTv;
    this.postDetailDateTv = postDetailDateTv;
    this.postDetailFocusBtn = postDetailFocusBtn;
    this.postDetailGenderIv = postDetailGenderIv;
    this.postDetailLocation = postDetailLocation;
    this.postDetailMultiImageView = postDetailMultiImageView;
    this.postDetailRewardTip = postDetailRewardTip;
    this.postDetailSceneView = postDetailSceneView;
    this.postDetailTagTv = postDetailTagTv;
    this.postDetailUsernameTv = postDetailUsernameTv;
    this.postDetailWebView = postDetailWebView;
    this.userFl = userFl;
    this.userHonorIv = userHonorIv;
    this.userIv = userIv;
    this.view7 = view7;
    this.view8 = view8;
  }

  @NonNull
  public static BbsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the component set through DataBindingUtil, which may be null if none was ever
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BbsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates bbs_header, attaching it to root only when asked, and returns the binding the
    // library created for that layout, cast to this type.
    return ViewDataBinding.<BbsHeaderBinding>inflateInternal(inflater, R.layout.bbs_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BbsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, so the root's layout params from a parent are not applied
    // and the caller must add the root view itself.
    return ViewDataBinding.<BbsHeaderBinding>inflateInternal(inflater, R.layout.bbs_header, null, false, component);
  }

  public static BbsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BbsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a bbs_header layout.
    return (BbsHeaderBinding)bind(component, view, R.layout.bbs_header);
  }
}
