/*
 * Gives typed access to the privacy settings layout's list and toolbar, plus the static ways to
 * inflate or bind it. Every inflate overload ends in inflateInternal with
 * R.layout.activity_setting_privacy, and bind wraps an existing view from that layout. The
 * subclass sets both final fields once, in its constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.user.R;

/**
 * Views of the privacy settings screen: the toolbar and the list of switches.
 */
public abstract class ActivitySettingPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView settingPrivacyList;

  @NonNull
  public final Toolbar settingPrivacyToolbar;

  /**
   * The view parameters follow the alphabetical order of the field names, list before toolbar, and
   * the subclass must pass them in that order; it passes 0 for _localFieldCount because the layout
   * observes no fields.
   */
  public ActivitySettingPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView settingPrivacyList, Toolbar settingPrivacyToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingPrivacyList = settingPrivacyList;
    this.settingPrivacyToolbar = settingPrivacyToolbar;
  }

  @NonNull
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil; when attachToRoot is false, root
    // only supplies layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivitySettingPrivacyBinding)inflateInternal(inflater, R.layout.activity_setting_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view.
    return (ActivitySettingPrivacyBinding)inflateInternal(inflater, R.layout.activity_setting_privacy, null, false, component);
  }

  /**
   * Meant only for a view inflated from activity_setting_privacy, because the layout id is fixed.
   */
  public static ActivitySettingPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingPrivacyBinding)bind(component, view, R.layout.activity_setting_privacy);
  }
}
