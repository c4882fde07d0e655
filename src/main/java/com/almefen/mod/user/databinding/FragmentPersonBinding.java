/*
 * Holds typed references to the views of the fragment_person layout, including a nested
 * HeaderPersonBinding for its included header, and provides static factories that inflate the
 * layout or bind an existing view. The overloads without a component fetch DataBindingUtil's
 * default component and delegate to the deprecated overloads, which call ViewDataBinding's bind or
 * inflateInternal with R.layout.fragment_person and cast the result. The constructor stores 25
 * references once into final fields, so a subclass must have every view and the header binding in
 * hand before calling it.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.HeaderPersonBinding;
import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.mod.user.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract because finding the views and the included header is left to a subclass, such as
 * FragmentPersonBindingImpl.
 */
public abstract class FragmentPersonBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameRight;

  /**
   * A binding rather than a View: this is the included layout's own binding object. A subclass
   * that observes it can forward invalidation, pending-binding checks and lifecycle owner to it.
   */
  @NonNull
  public final HeaderPersonBinding header;

  /**
   * Typed only as View, so a caller gets no widget-specific API on it without a cast.
   */
  @NonNull
  public final View mineRedDot;

  @NonNull
  public final ConstraintLayout mineToolbar;

  @NonNull
  public final ImageView mineUploadDelete;

  @NonNull
  public final TextView mineUploadErrorTv;

  @NonNull
  public final FrameLayout mineUploadImage;

  @NonNull
  public final RoundCornerImageView mineUploadImg;

  @NonNull
  public final QMUIProgressBar mineUploadProgress;

  @NonNull
  public final TextView mineUploadProgressTv;

  @NonNull
  public final TextView mineUploadRepublishBtn;

  @NonNull
  public final TextView mineUploadTitle;

  @NonNull
  public final ConstraintLayout mineUploadView;

  @NonNull
  public final TextView personCenterExchange;

  @NonNull
  public final RecyclerView personMyPost;

  @NonNull
  public final ImageView personParallax;

  @NonNull
  public final ImageView personPoticImage;

  @NonNull
  public final ConstraintLayout personRandomTopic;

  @NonNull
  public final SmartRefreshLayout personRefresh;

  @NonNull
  public final NestedScrollView personScrollView;

  @NonNull
  public final TextView personTopicDesc;

  @NonNull
  public final TextView personTopicName;

  @NonNull
  public final Button personTopicPublish;

  @NonNull
  public final TextView umTestingBtn;

  @NonNull
  public final ImageView userCenterMore;

  /**
   * _localFieldCount is forwarded to ViewDataBinding to size its observed-field table. The
   * arguments are stored in the order given, so two arguments of the same type passed in swapped
   * positions are not detected; this class has several TextView, ImageView and ConstraintLayout
   * pairs.
   */
  public FragmentPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameRight, HeaderPersonBinding header, View mineRedDot,
      ConstraintLayout mineToolbar, ImageView mineUploadDelete, TextView mineUploadErrorTv,
      FrameLayout mineUploadImage, RoundCornerImageView mineUploadImg,
      QMUIProgressBar mineUploadProgress, TextView mineUploadProgressTv,
      TextView mineUploadRepublishBtn, TextView mineUploadTitle,
      ConstraintLayout mineUploadView, TextView personCenterExchange,
      RecyclerView personMyPost, ImageView personParallax, ImageView personPoticImage,
      ConstraintLayout personRandomTopic, SmartRefreshLayout personRefresh,
      NestedScrollView personScrollView, TextView personTopicDesc, TextView personTopicName,
      Button personTopicPublish, TextView umTestingBtn, ImageView userCenterMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameRight = frameRight;
    this.header = header;
    this.mineRedDot = mineRedDot;
    this.mineToolbar = mineToolbar;
    this.mineUploadDelete = mineUploadDelete;
    this.mineUploadErrorTv = mineUploadErrorTv;
    this.mineUploadImage = mineUploadImage;
    this.mineUploadImg = mineUploadImg;
    this.mineUploadProgress = mineUploadProgress;
    this.mineUploadProgressTv = mineUploadProgressTv;
    this.mineUploadRepublishBtn = mineUploadRepublishBtn;
    this.mineUploadTitle = mineUploadTitle;
    this.mineUploadView = mineUploadView;
    this.personCenterExchange = personCenterExchange;
    this.personMyPost = personMyPost;
    this.personParallax = personParallax;
    this.personPoticImage = personPoticImage;
    this.personRandomTopic = personRandomTopic;
    this.personRefresh = personRefresh;
    this.personScrollView = personScrollView;
    this.personTopicDesc = personTopicDesc;
    this.personTopicName = personTopicName;
    this.personTopicPublish = personTopicPublish;
    this.umTestingBtn = umTestingBtn;
    this.userCenterMore = userCenterMore;
  }

  /**
   * Binds an already inflated hierarchy. The view must come from fragment_person for the later
   * cast to hold.
   */
  public static FragmentPersonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the result is added to root. With false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build, and the cast narrows the
    // ViewDataBinding it returns to this type.
    return (FragmentPersonBinding)bind(component, view, R.layout.fragment_person);
  }

  @Deprecated
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. In that case, by LayoutInflater rules, the new root gets no parent-derived
    // layout parameters and attachToRoot has no effect.
    return (FragmentPersonBinding)inflateInternal(inflater, R.layout.fragment_person, root, attachToRoot, component);
  }

  /**
   * Inflates detached from any container; the caller must add the root view itself.
   */
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here is what keeps the inflated hierarchy detached.
    return (FragmentPersonBinding)inflateInternal(inflater, R.layout.fragment_person, null, false, component);
  }
}
