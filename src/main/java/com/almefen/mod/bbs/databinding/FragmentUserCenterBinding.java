/*
 * Holds the id'd views of the fragment_user_center layout as final fields and offers static
 * factories that inflate that layout or bind an existing root. One field, userHeader, is not a
 * View but the nested binding of an included header_person layout, so that header's views are
 * reached through it. Every inflate and bind overload ends in ViewDataBinding with the
 * fragment_user_center layout id. The shorter overloads add DataBindingUtil's default component.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.HeaderPersonBinding;
import com.almefen.mod.bbs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of fragment_user_center with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FragmentUserCenterBinding extends ViewDataBinding {
  /**
   * Each final field is set once by the constructor from a cast slot chosen by the subclass, and
   * never reassigned.
   */
  @NonNull
  public final ImageView parallaxImage;

  @NonNull
  public final AppBarLayout userAppBar;

  @NonNull
  public final RecyclerView userCenterRecycler;

  @NonNull
  public final SmartRefreshLayout userCenterRefresh;

  /**
   * Nested binding of the included layout; the subclass forwards invalidation, pending checks,
   * execution and lifecycle owner to it. Use its own fields for the header's views.
   */
  @NonNull
  public final HeaderPersonBinding userHeader;

  @NonNull
  public final TextView userTitle;

  @NonNull
  public final Toolbar userToolbar;

  /**
   * Parameters come in field-name order, not in layout slot order, so a subclass must pass each
   * cast slot in exactly this sequence.
   */
  protected FragmentUserCenterBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView parallaxImage, AppBarLayout userAppBar, RecyclerView userCenterRecycler, SmartRefreshLayout userCenterRefresh, HeaderPersonBinding userHeader, TextView userTitle, Toolbar userToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parallaxImage = parallaxImage;
    this.userAppBar = userAppBar;
    this.userCenterRecycler = userCenterRecycler;
    this.userCenterRefresh = userCenterRefresh;
    this.userHeader = userHeader;
    this.userTitle = userTitle;
    this.userToolbar = userToolbar;
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, the usual choice when no custom
    // component is set up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to layout inflation; the root is only attached when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentUserCenterBinding>inflateInternal(inflater, R.layout.fragment_user_center, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and no attach, the returned root is detached and has no parent layout params;
    // the caller places it.
    return ViewDataBinding.<FragmentUserCenterBinding>inflateInternal(inflater, R.layout.fragment_user_center, null, false, component);
  }

  public static FragmentUserCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already attached to the view or creates one for fragment_user_center;
    // the cast assumes the mapper yields this type for that id.
    return (FragmentUserCenterBinding)bind(component, view, R.layout.fragment_user_center);
  }
}
