/*
 * Holds typed references to the views of the header_person layout plus a nullable UserInfoBean
 * variable, and offers static factories that either inflate that layout or wrap a view already
 * inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.header_person, and both bind overloads end in ViewDataBinding.bind with the same id.
 * Overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). A concrete
 * subclass supplies the view instances through the constructor and implements setUserInfo, which
 * writes the mUserInfo field that getUserInfo reads.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;
import com.almefen.jax.base.bean.UserInfoBean;

public abstract class HeaderPersonBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomActionView;
    @NonNull
    public final TextView centerHeaderDiamondNumTv;
    /**
     * Like, focus, fans and gold each have a LinearLayout ...Btn field next to a TextView ...NumTv
     * field with the same prefix.
     */
    @NonNull
    public final LinearLayout centerHeaderFansBtn;
    @NonNull
    public final TextView centerHeaderFansNumTv;
    @NonNull
    public final LinearLayout centerHeaderFocusBtn;
    @NonNull
    public final TextView centerHeaderFocusNumTv;
    @NonNull
    public final LinearLayout centerHeaderGoldBtn;
    @NonNull
    public final TextView centerHeaderGoldNumTv;
    @NonNull
    public final LinearLayout centerHeaderLikeBtn;
    @NonNull
    public final TextView centerHeaderLikeNumTv;
    @NonNull
    public final LinearLayout centerHeaderMedalBtn;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView userCenterAuthorizationTv;
    @NonNull
    public final TextView userCenterFollowBtn;
    @NonNull
    public final LinearLayout userCenterHeader;
    @NonNull
    public final TextView userCenterHeaderModify;
    @NonNull
    public final ImageView userCenterIcon;
    @NonNull
    public final FrameLayout userCenterIconView;
    @NonNull
    public final TextView userCenterLevelTv;
    @NonNull
    public final TextView userCenterNickname;
    @NonNull
    public final TextView userCenterSignature;
    @NonNull
    public final ImageView userCenterSmsBtn;
    @NonNull
    public final ImageView userCenterVipIv;
    @NonNull
    public final TextView userId;
    @NonNull
    public final TextView userIp;
    /**
     * Bound user data; it starts as null, is written by the subclass's setUserInfo and is returned
     * unchanged by getUserInfo, so callers must handle null.
     */
    @Bindable
    public UserInfoBean mUserInfo;

    /**
     * Passes the binding component, root view and local field count to ViewDataBinding, then
     * stores the views in parameter order. Neighbouring parameters often share a type; for example
     * centerHeaderFansBtn and centerHeaderFocusBtn are both LinearLayout. A caller that swaps two
     * of them still compiles but wires each field to the wrong view.
     */
    public HeaderPersonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout bottomActionView, TextView centerHeaderDiamondNumTv,
        LinearLayout centerHeaderFansBtn, TextView centerHeaderFansNumTv,
        LinearLayout centerHeaderFocusBtn, TextView centerHeaderFocusNumTv,
        LinearLayout centerHeaderGoldBtn, TextView centerHeaderGoldNumTv,
        LinearLayout centerHeaderLikeBtn, TextView centerHeaderLikeNumTv,
        LinearLayout centerHeaderMedalBtn, LinearLayout linearLayout,
        TextView userCenterAuthorizationTv, TextView userCenterFollowBtn,
        LinearLayout userCenterHeader, TextView userCenterHeaderModify,
        ImageView userCenterIcon, FrameLayout userCenterIconView, TextView userCenterLevelTv,
        TextView userCenterNickname, TextView userCenterSignature, ImageView userCenterSmsBtn,
        ImageView userCenterVipIv, TextView userId, TextView userIp) {
      super(_bindingComponent, _root, _localFieldCount);
      this.bottomActionView = bottomActionView;
      this.centerHeaderDiamondNumTv = centerHeaderDiamondNumTv;
      this.centerHeaderFansBtn = centerHeaderFansBtn;
      this.centerHeaderFansNumTv = centerHeaderFansNumTv;
      this.centerHeaderFocusBtn = centerHeaderFocusBtn;
      this.centerHeaderFocusNumTv = centerHeaderFocusNumTv;
      this.centerHeaderGoldBtn = centerHeaderGoldBtn;
      this.centerHeaderGoldNumTv = centerHeaderGoldNumTv;
      this.centerHeaderLikeBtn = centerHeaderLikeBtn;
      this.centerHeaderLikeNumTv = centerHeaderLikeNumTv;
      this.centerHeaderMedalBtn = centerHeaderMedalBtn;
      this.linearLayout = linearLayout;
      this.userCenterAuthorizationTv = userCenterAuthorizationTv;
      this.userCenterFollowBtn = userCenterFollowBtn;
      this.userCenterHeader = userCenterHeader;
      this.userCenterHeaderModify = userCenterHeaderModify;
      this.userCenterIcon = userCenterIcon;
      this.userCenterIconView = userCenterIconView;
      this.userCenterLevelTv = userCenterLevelTv;
      this.userCenterNickname = userCenterNickname;
      this.userCenterSignature = userCenterSignature;
      this.userCenterSmsBtn = userCenterSmsBtn;
      this.userCenterVipIv = userCenterVipIv;
      this.userId = userId;
      this.userIp = userIp;
    }

    /**
     * The argument may be null; the subclass decides whether storing it triggers any rebind.
     */
    public abstract void setUserInfo(@Nullable UserInfoBean userInfo);

    @Nullable
    public UserInfoBean getUserInfo() {
      return mUserInfo;
    }

    /**
     * Creates a detached hierarchy: the component overload below passes a null root and
     * attachToRoot false to inflateInternal.
     */
    @NonNull
    public static HeaderPersonBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the default component; the new hierarchy is attached to root only when attachToRoot is
     * true.
     */
    @NonNull
    public static HeaderPersonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HeaderPersonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<HeaderPersonBinding>inflateInternal(inflater, R.layout.header_person, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static HeaderPersonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
      return ViewDataBinding.<HeaderPersonBinding>inflateInternal(inflater, R.layout.header_person, null, false, component);
    }

    /**
     * Wraps a view hierarchy already inflated from header_person instead of inflating a new one,
     * using the default component.
     */
    public static HeaderPersonBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderPersonBinding bind(@NonNull View view, @Nullable Object component) {
      // The library call returns a ViewDataBinding, so the result is narrowed to this type for the
      // caller.
      return (HeaderPersonBinding)bind(component, view, R.layout.header_person);
    }
  }
