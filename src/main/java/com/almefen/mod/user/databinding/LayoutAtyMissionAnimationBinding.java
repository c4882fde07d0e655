/*
 * Gives typed access to the eleven views of the sign-in award overlay layout, plus the static ways
 * to inflate or bind it. The fields fall into three groups, each a container with its own text
 * views: the daily award card, the 7-day box and the opened box. All inflate overloads end in
 * inflateInternal with R.layout.layout_aty_mission_animation, and bind wraps an existing view from
 * it. The subclass sets every final field once, in its constructor; the binding itself holds no
 * data, so the views' text and visibility come from the code that uses it.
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

import com.almefen.mod.user.R;

/**
 * The sign-in award overlays of the tasks screen: the daily award card, the 7-day box and the opened box.
 */
public abstract class LayoutAtyMissionAnimationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSign7Box;

  @NonNull
  public final LinearLayout llSignAwardAnimation;

  @NonNull
  public final RelativeLayout rlSign7AwardAnimation;

  @NonNull
  public final RelativeLayout rlSign7Dialog;

  @NonNull
  public final RelativeLayout rlSign7OpenBoxDialog;

  @NonNull
  public final RelativeLayout rlSignDialog;

  @NonNull
  public final TextView tvAwardCoin;

  @NonNull
  public final TextView tvAwardGrowth;

  @NonNull
  public final TextView tvSign7AwardCoin;

  @NonNull
  public final TextView tvSign7BoxAward;

  @NonNull
  public final TextView tvSignAward;

  /**
   * The eleven view parameters come in the alphabetical order of the field names, ImageView first
   * and then the linear, relative and text views, which is unrelated to their order in the layout.
   * A subclass must pass them in exactly this order, and since most of them share a type, a swap
   * would compile and wire the wrong view. 0 local fields are passed because nothing is observed.
   */
  public LayoutAtyMissionAnimationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSign7Box, LinearLayout llSignAwardAnimation, RelativeLayout rlSign7AwardAnimation, RelativeLayout rlSign7Dialog, RelativeLayout rlSign7OpenBoxDialog, RelativeLayout rlSignDialog, TextView tvAwardCoin, TextView tvAwardGrowth, TextView tvSign7AwardCoin, TextView tvSign7BoxAward, TextView tvSignAward) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSign7Box = ivSign7Box;
    this.llSignAwardAnimation = llSignAwardAnimation;
    this.rlSign7AwardAnimation = rlSign7AwardAnimation;
    this.rlSign7Dialog = rlSign7Dialog;
    this.rlSign7OpenBoxDialog = rlSign7OpenBoxDialog;
    this.rlSignDialog = rlSignDialog;
    this.tvAwardCoin = tvAwardCoin;
    this.tvAwardGrowth = tvAwardGrowth;
    this.tvSign7AwardCoin = tvSign7AwardCoin;
    this.tvSign7BoxAward = tvSign7BoxAward;
    this.tvSignAward = tvSignAward;
  }

  @NonNull
  public static LayoutAtyMissionAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only lends layout parameters
    // and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAtyMissionAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on this fixed layout id resolving to a subclass of this type.
    return (LayoutAtyMissionAnimationBinding)inflateInternal(inflater, R.layout.layout_aty_mission_animation, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAtyMissionAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAtyMissionAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned FrameLayout root itself.
    return (LayoutAtyMissionAnimationBinding)inflateInternal(inflater, R.layout.layout_aty_mission_animation, null, false, component);
  }

  /**
   * Meant only for a view inflated from layout_aty_mission_animation, because the layout id is
   * fixed.
   */
  public static LayoutAtyMissionAnimationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAtyMissionAnimationBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAtyMissionAnimationBinding)bind(component, view, R.layout.layout_aty_mission_animation);
  }
}
