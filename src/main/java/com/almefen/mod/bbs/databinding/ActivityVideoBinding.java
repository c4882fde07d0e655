/*
 * Holds typed references to the views of activity_video, among them a CustomVideoPlayer, a
 * QMUIWrapContentScrollView, several DrawableTextView and image views, a FrameLayout and two
 * ConstraintLayouts, with static factories that inflate the layout or bind an existing view. No
 * variable is declared, so the class carries only views, all final and set once by the
 * constructor. Every path into it ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.activity_video.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.third.video.CustomVideoPlayer;
import com.almefen.view.rebuild.widgets.DrawableTextView;
import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.mod.bbs.R;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public abstract class ActivityVideoBinding extends ViewDataBinding {
  /**
   * Every field is non-null and final, so it refers to the same view instance for as long as the
   * binding lives.
   */
  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ConstraintLayout containerBg;

  /**
   * A Guideline is a ConstraintLayout helper view; it is held here like any other view.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageButton videoBackBtn;

  @NonNull
  public final DrawableTextView videoCommentBtn;

  @NonNull
  public final QMUISpanTouchFixTextView videoContentTv;

  @NonNull
  public final TextView videoDatetime;

  @NonNull
  public final TextView videoIp;

  @NonNull
  public final DrawableTextView videoLikeBtn;

  @NonNull
  public final DrawableTextView videoLocationTv;

  @NonNull
  public final ImageView videoMoreBtn;

  @NonNull
  public final TextView videoNickname;

  @NonNull
  public final CustomVideoPlayer videoPlayer;

  @NonNull
  public final Button videoPreviewFocusBtn;

  @NonNull
  public final QMUIWrapContentScrollView videoScrollView;

  @NonNull
  public final ImageView videoShareBtn;

  @NonNull
  public final RoundCornerImageView videoUserIcon;

  /**
   * Stores each view as given, in declaration order; locating them in the hierarchy is left to the
   * caller.
   */
  public ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout commentContainer, ConstraintLayout constraintLayout7,
      ConstraintLayout containerBg, Guideline guideline3, ImageButton videoBackBtn,
      DrawableTextView videoCommentBtn, QMUISpanTouchFixTextView videoContentTv,
      TextView videoDatetime, TextView videoIp, DrawableTextView videoLikeBtn,
      DrawableTextView videoLocationTv, ImageView videoMoreBtn, TextView videoNickname,
      CustomVideoPlayer videoPlayer, Button videoPreviewFocusBtn,
      QMUIWrapContentScrollView videoScrollView, ImageView videoShareBtn,
      RoundCornerImageView videoUserIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentContainer = commentContainer;
    this.constraintLayout7 = constraintLayout7;
    this.containerBg = containerBg;
    this.guideline3 = guideline3;
    this.videoBackBtn = videoBackBtn;
    this.videoCommentBtn = videoCommentBtn;
    this.videoContentTv = videoContentTv;
    this.videoDatetime = videoDatetime;
    this.videoIp = videoIp;
    this.videoLikeBtn = videoLikeBtn;
    this.videoLocationTv = videoLocationTv;
    this.videoMoreBtn = videoMoreBtn;
    this.videoNickname = videoNickname;
    this.videoPlayer = videoPlayer;
    this.videoPreviewFocusBtn = videoPreviewFocusBtn;
    this.videoScrollView = videoScrollView;
    this.videoShareBtn = videoShareBtn;
    this.videoUserIcon = videoUserIcon;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, using the default
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the library's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All parent-aware inflation lands here; with attachToRoot false, a non-null root only
    // supplies layout parameters for the new hierarchy.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless variant: the hierarchy is always inflated detached, whatever the component.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
  }

  public static ActivityVideoBinding bind(@NonNull View view) {
    // Binds a view that was inflated from activity_video elsewhere, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the library returning the binding registered for the activity_video
    // layout id.
    return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
  }
}
