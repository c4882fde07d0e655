/*
 * Provides final references to the image and three text views of the follow_footer layout, and
 * static entry points that produce the binding. The inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.follow_footer, filling in
 * DataBindingUtil.getDefaultComponent() when no component is passed. bind returns the binding of a
 * view already inflated from that layout. The protected constructor takes the views in the
 * alphabetical order of the fields: button, description, image, title.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of follow_footer with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FollowFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView pageNoDataBtn;

  @NonNull
  public final TextView pageNoDataDes;

  @NonNull
  public final ImageView pageNoDataIv;

  @NonNull
  public final TextView pageNoDataTitle;

  /**
   * Three parameters are TextViews, so mixing up button, description and title still compiles;
   * callers must keep this order.
   */
  protected FollowFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView pageNoDataBtn, TextView pageNoDataDes, ImageView pageNoDataIv, TextView pageNoDataTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageNoDataBtn = pageNoDataBtn;
    this.pageNoDataDes = pageNoDataDes;
    this.pageNoDataIv = pageNoDataIv;
    this.pageNoDataTitle = pageNoDataTitle;
  }

  @NonNull
  public static FollowFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a given root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.follow_footer decides what is inflated and which binding object is returned.
    return ViewDataBinding.<FollowFooterBinding>inflateInternal(inflater, R.layout.follow_footer, root, attachToRoot, component);
  }

  @NonNull
  public static FollowFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FollowFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, the root must be attached to a container by the caller.
    return ViewDataBinding.<FollowFooterBinding>inflateInternal(inflater, R.layout.follow_footer, null, false, component);
  }

  public static FollowFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fits only views inflated from follow_footer.
    return (FollowFooterBinding)bind(component, view, R.layout.follow_footer);
  }
}
