/*
 * Gives typed access to the views of the user detail layout: an avatar, text rows for name,
 * mobile, sign, sex and area, and their row containers and arrow images. It also exposes two popup
 * sections, ly_poptoolbar and ly_poparea, with their child views and a ListView. Alongside them
 * sits one bindable UserInfoBean whose setter a concrete subclass implements. Static bind and
 * inflate overloads tie the class to R.layout.activity_new_user_info_detail. The undeprecated ones
 * supply DataBindingUtil's default component and forward to the deprecated ones, which cast the
 * base class result.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.bean.UserInfoBean;
import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.mod.user.R;

/**
 * Declares the views and the userInfo variable; the subclass decides how setting userInfo reaches
 * the text views.
 */
public abstract class ActivityNewUserInfoDetailBinding extends ViewDataBinding {
  @NonNull
  public final RoundCornerImageView imageViewAvatar;

  @NonNull
  public final ImageView ivNan;

  @NonNull
  public final ImageView ivNv;

  @NonNull
  public final ListView lv;

  @NonNull
  public final LinearLayout lyPoparea;

  @NonNull
  public final LinearLayout lyPoptoolbar;

  @NonNull
  public final RelativeLayout ryNan;

  @NonNull
  public final RelativeLayout ryNv;

  @NonNull
  public final Toolbar settingToolbar;

  /**
   * textViewArea, textViewMobile and textViewUserName receive their text from userInfo in the
   * subclass; the other text views here are only exposed for callers to set.
   */
  @NonNull
  public final TextView textViewArea;

  @NonNull
  public final TextView textViewMobile;

  @NonNull
  public final TextView textViewSex;

  @NonNull
  public final TextView textViewSign;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView tvNan;

  @NonNull
  public final TextView tvNv;

  @NonNull
  public final TextView uidTv;

  @NonNull
  public final LinearLayout userInfoDetailArea;

  @NonNull
  public final ImageView userInfoDetailArrawArea;

  @NonNull
  public final ImageView userInfoDetailArrawHead;

  @NonNull
  public final ImageView userInfoDetailArrawMobile;

  @NonNull
  public final ImageView userInfoDetailArrawName;

  @NonNull
  public final ImageView userInfoDetailArrawSex;

  @NonNull
  public final ImageView userInfoDetailArrawSign;

  @NonNull
  public final LinearLayout userInfoDetailHead;

  @NonNull
  public final LinearLayout userInfoDetailMobile;

  @NonNull
  public final LinearLayout userInfoDetailName;

  @NonNull
  public final LinearLayout userInfoDetailSex;

  @NonNull
  public final LinearLayout userInfoDetailSign;

  @NonNull
  public final TextView usernameRightDes;

  /**
   * Typed as plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View viewA;

  /**
   * Backing field for the userInfo variable; getUserInfo reads it, and only setUserInfo in the
   * subclass writes it and marks a rebind.
   */
  @Bindable
  public UserInfoBean mUserInfo;

  /**
   * Receives 31 views in the field order after passing the local field count to the base class;
   * many arguments share types such as TextView, ImageView and LinearLayout, so a misordered call
   * compiles but swaps views.
   */
  public ActivityNewUserInfoDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundCornerImageView imageViewAvatar, ImageView ivNan, ImageView ivNv,
      ListView lv, LinearLayout lyPoparea, LinearLayout lyPoptoolbar, RelativeLayout ryNan,
      RelativeLayout ryNv, Toolbar settingToolbar, TextView textViewArea, TextView textViewMobile,
      TextView textViewSex, TextView textViewSign, TextView textViewUserName, TextView tvNan,
      TextView tvNv, TextView uidTv, LinearLayout userInfoDetailArea,
      ImageView userInfoDetailArrawArea, ImageView userInfoDetailArrawHead,
      ImageView userInfoDetailArrawMobile, ImageView userInfoDetailArrawName,
      ImageView userInfoDetailArrawSex, ImageView userInfoDetailArrawSign,
      LinearLayout userInfoDetailHead, LinearLayout userInfoDetailMobile,
      LinearLayout userInfoDetailName, LinearLayout userInfoDetailSex,
      LinearLayout userInfoDetailSign, TextView usernameRightDes, View viewA) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewAvatar = imageViewAvatar;
    this.ivNan = ivNan;
    this.ivNv = ivNv;
    this.lv = lv;
    this.lyPoparea = lyPoparea;
    this.lyPoptoolbar = lyPoptoolbar;
    this.ryNan = ryNan;
    this.ryNv = ryNv;
    this.settingToolbar = settingToolbar;
    this.textViewArea = textViewArea;
    this.textViewMobile = textViewMobile;
    this.textViewSex = textViewSex;
    this.textViewSign = textViewSign;
    this.textViewUserName = textViewUserName;
    this.tvNan = tvNan;
    this.tvNv = tvNv;
    this.uidTv = uidTv;
    this.userInfoDetailArea = userInfoDetailArea;
    this.userInfoDetailArrawArea = userInfoDetailArrawArea;
    this.userInfoDetailArrawHead = userInfoDetailArrawHead;
    this.userInfoDetailArrawMobile = userInfoDetailArrawMobile;
    this.userInfoDetailArrawName = userInfoDetailArrawName;
    this.userInfoDetailArrawSex = userInfoDetailArrawSex;
    this.userInfoDetailArrawSign = userInfoDetailArrawSign;
    this.userInfoDetailHead = userInfoDetailHead;
    this.userInfoDetailMobile = userInfoDetailMobile;
    this.userInfoDetailName = userInfoDetailName;
    this.userInfoDetailSex = userInfoDetailSex;
    this.userInfoDetailSign = userInfoDetailSign;
    this.usernameRightDes = usernameRightDes;
    this.viewA = viewA;
  }

  /**
   * Implementations store the bean, mark it dirty and request a rebind; null is allowed and leaves
   * the bound text views with null text.
   */
  public abstract void setUserInfo(@Nullable UserInfoBean userInfo);

  /**
   * Returns the last value stored by setUserInfo, or null if none was set.
   */
  @Nullable
  public UserInfoBean getUserInfo() {
    return mUserInfo;
  }

  /**
   * Forwards an existing view hierarchy to the two-argument bind with the default component.
   */
  public static ActivityNewUserInfoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewUserInfoDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Supplies this layout's id so the base class produces the matching binding, then casts it.
    return (ActivityNewUserInfoDetailBinding)bind(component, view, R.layout.activity_new_user_info_detail);
  }

  @Deprecated
  @NonNull
  public static ActivityNewUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot unchanged to inflateInternal with this layout id.
    return (ActivityNewUserInfoDetailBinding)inflateInternal(inflater, R.layout.activity_new_user_info_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Adds the default component and forwards to the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the hierarchy is returned unattached.
    return (ActivityNewUserInfoDetailBinding)inflateInternal(inflater, R.layout.activity_new_user_info_detail, null, false, component);
  }
}
