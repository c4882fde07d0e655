/*
 * Gives typed access to five views of the user-name editing layout: an EditText, a submit Button,
 * a toolbar and two LinearLayouts. It also offers static bind and inflate entry points tied to
 * R.layout.activity_modify_user_name. The undeprecated overloads add DataBindingUtil's default
 * component and forward to the deprecated ones. Those call the base class bind or inflateInternal
 * with the layout id and cast the outcome. The views themselves come in through the constructor
 * from a concrete subclass.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Holds view references only; finding the views and tracking rebinds are done in the subclass.
 */
public abstract class ActivityModifyUserNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTextUserName;

  @NonNull
  public final LinearLayout linearUserName;

  @NonNull
  public final Toolbar modifyUserNameToolbar;

  @NonNull
  public final LinearLayout settingGroupView;

  @NonNull
  public final Button submitbutton;

  /**
   * Passes the local field count to the base class and keeps each view; the two LinearLayout
   * arguments share a type, so swapping linearUserName and settingGroupView would compile but wire
   * the wrong views.
   */
  public ActivityModifyUserNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText editTextUserName, LinearLayout linearUserName,
      Toolbar modifyUserNameToolbar, LinearLayout settingGroupView, Button submitbutton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextUserName = editTextUserName;
    this.linearUserName = linearUserName;
    this.modifyUserNameToolbar = modifyUserNameToolbar;
    this.settingGroupView = settingGroupView;
    this.submitbutton = submitbutton;
  }

  /**
   * Forwards an existing hierarchy to the two-argument bind with the default component.
   */
  public static ActivityModifyUserNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityModifyUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModifyUserNameBinding bind(@NonNull View view, @Nullable Object component) {
    // Supplies the layout id so the base class can produce the binding for this layout, then casts
    // it.
    return (ActivityModifyUserNameBinding)bind(component, view, R.layout.activity_modify_user_name);
  }

  @Deprecated
  @NonNull
  public static ActivityModifyUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged to inflateInternal together with this
    // layout id.
    return (ActivityModifyUserNameBinding)inflateInternal(inflater, R.layout.activity_modify_user_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModifyUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityModifyUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the new hierarchy is returned without being
    // attached.
    return (ActivityModifyUserNameBinding)inflateInternal(inflater, R.layout.activity_modify_user_name, null, false, component);
  }
}
