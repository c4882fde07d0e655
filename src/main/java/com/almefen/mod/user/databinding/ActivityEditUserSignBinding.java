/*
 * Abstract holder for the views of the activity_edit_user_sign layout, plus static factories that
 * create a binding or look one up. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on. inflate goes to inflateInternal and bind goes to the
 * base bind, each with this layout resource, and each result is cast to this type.
 * ActivityEditUserSignBindingImpl finds the views and hands them to the constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Views of the signature editor: the toolbar, the text box with its length mark and the submit button.
 */
public abstract class ActivityEditUserSignBinding extends ViewDataBinding {
  @NonNull
  public final EditText editTextSign;

  @NonNull
  public final Toolbar editUserSignToolbar;

  @NonNull
  public final ImageView imageViewCheck;

  @NonNull
  public final Button submitButton;

  /**
   * The four views arrive already found. _localFieldCount is how many observable fields the
   * subclass watches.
   */
  public ActivityEditUserSignBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText editTextSign, Toolbar editUserSignToolbar, ImageView imageViewCheck, Button submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextSign = editTextSign;
    this.editUserSignToolbar = editUserSignToolbar;
    this.imageViewCheck = imageViewCheck;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ActivityEditUserSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditUserSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned view is not
    // added to it.
    return (ActivityEditUserSignBinding)inflateInternal(inflater, R.layout.activity_edit_user_sign, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditUserSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditUserSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no parent layout parameters are applied to the root view.
    return (ActivityEditUserSignBinding)inflateInternal(inflater, R.layout.activity_edit_user_sign, null, false, component);
  }

  public static ActivityEditUserSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditUserSignBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout. The cast relies on the view coming from
    // activity_edit_user_sign, since the resource id is fixed.
    return (ActivityEditUserSignBinding)bind(component, view, R.layout.activity_edit_user_sign);
  }
}
