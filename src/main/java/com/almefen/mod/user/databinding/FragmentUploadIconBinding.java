/*
 * Holds typed references to the two views of the fragment_upload_icon layout and provides static
 * factories that inflate the layout or bind an existing view. The overloads without a component
 * use DataBindingUtil's default component and delegate to the deprecated overloads, which call
 * ViewDataBinding's bind or inflateInternal with R.layout.fragment_upload_icon and cast the
 * result.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.mod.user.R;

/**
 * Abstract because a subclass, such as FragmentUploadIconBindingImpl, resolves the views and
 * passes them to the constructor.
 */
public abstract class FragmentUploadIconBinding extends ViewDataBinding {
  @NonNull
  public final RoundCornerImageView uploadIconBtn;

  @NonNull
  public final Button uploadIconConfirm;

  /**
   * _localFieldCount sizes ViewDataBinding's observed-field table. The two views are stored
   * unchanged in final fields.
   */
  public FragmentUploadIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundCornerImageView uploadIconBtn, Button uploadIconConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.uploadIconBtn = uploadIconBtn;
    this.uploadIconConfirm = uploadIconConfirm;
  }

  /**
   * The view must come from fragment_upload_icon for the cast in the delegate to hold.
   */
  public static FragmentUploadIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the result to root. With false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentUploadIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadIconBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view, and the cast
    // narrows the result to this type.
    return (FragmentUploadIconBinding)bind(component, view, R.layout.fragment_upload_icon);
  }

  @Deprecated
  @NonNull
  public static FragmentUploadIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentUploadIconBinding)inflateInternal(inflater, R.layout.fragment_upload_icon, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the caller to attach the root view.
   */
  @NonNull
  public static FragmentUploadIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUploadIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false keeps the hierarchy detached, with no parent-derived
    // layout parameters.
    return (FragmentUploadIconBinding)inflateInternal(inflater, R.layout.fragment_upload_icon, null, false, component);
  }
}
