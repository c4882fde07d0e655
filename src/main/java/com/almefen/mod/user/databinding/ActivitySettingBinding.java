/*
 * Gives typed access to the settings layout's back button, list and toolbar, and the static ways
 * to get a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.activity_setting, and bind wraps a view already inflated from that layout. The concrete
 * subclass assigns the three final fields once, in its constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.user.R;

/**
 * Views of the settings screen: the toolbar, the menu list and the log-out button.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final Button settingBack;

  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final Toolbar settingToolbar;

  /**
   * The parameters after _localFieldCount follow the alphabetical order of the field names, not
   * the order of the views in the layout, so a subclass must pass its views in that order; the
   * subclass passes 0 for _localFieldCount because this layout observes no fields.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, Button settingBack, RecyclerView settingList, Toolbar settingToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingBack = settingBack;
    this.settingList = settingList;
    this.settingToolbar = settingToolbar;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new view is added to root; when it is false, root only
    // supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySettingBinding)inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return (ActivitySettingBinding)inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * Meant only for a view inflated from activity_setting, because the layout id passed on is
   * fixed.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
