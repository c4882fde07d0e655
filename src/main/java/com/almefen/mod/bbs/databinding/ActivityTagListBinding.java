/*
 * Base type for the activity_tag_list binding. Its fields are a plain View named popupAnchor, a
 * TextView, a RecyclerView, a SmartRefreshLayout and tagToolbar. tagToolbar is the nested binding
 * of an included custom_toolbar layout, and that layout's views are reached through it. Subclasses
 * supply all five through the protected constructor. The static methods create or attach a
 * binding, filling in DataBindingUtil's default component before forwarding to the deprecated
 * overloads, which call the library with the layout resource.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.CustomToolbarBinding;
import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_tag_list with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivityTagListBinding extends ViewDataBinding {
  /**
   * Declared only as View, so code that needs it as a more specific type must cast.
   */
  @NonNull
  public final View popupAnchor;

  @NonNull
  public final TextView tagPartakeBtn;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final SmartRefreshLayout tagRefresh;

  /**
   * A binding, not a view: its root sits inside this layout, and the subclass keeps it bound
   * together with this one.
   */
  @NonNull
  public final CustomToolbarBinding tagToolbar;

  /**
   * Parameters follow field order, which differs from the slot order the subclass maps.
   */
  protected ActivityTagListBinding(Object _bindingComponent, View _root, int _localFieldCount, View popupAnchor, TextView tagPartakeBtn, RecyclerView tagRecycler, SmartRefreshLayout tagRefresh, CustomToolbarBinding tagToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.popupAnchor = popupAnchor;
    this.tagPartakeBtn = tagPartakeBtn;
    this.tagRecycler = tagRecycler;
    this.tagRefresh = tagRefresh;
    this.tagToolbar = tagToolbar;
  }

  @NonNull
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root supplies layout parameters only.
    return ViewDataBinding.<ActivityTagListBinding>inflateInternal(inflater, R.layout.activity_tag_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityTagListBinding>inflateInternal(inflater, R.layout.activity_tag_list, null, false, component);
  }

  public static ActivityTagListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTagListBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the view's existing binding if one is stored, otherwise makes one for
    // activity_tag_list.
    return (ActivityTagListBinding)bind(component, view, R.layout.activity_tag_list);
  }
}
