/*
 * Base type for the activity_preview binding, holding its one view with an id as a final field.
 * The static inflate methods create the layout together with its binding. The overloads without a
 * component fill in DataBindingUtil's default and forward to the deprecated overloads, which call
 * the library with the layout resource. bind attaches to a view that was already inflated from the
 * same layout.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;

/**
 * Views of activity_preview with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivityPreviewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView previewRecycler;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the recycler comes from
   * the subclass's slot lookup.
   */
  protected ActivityPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView previewRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewRecycler = previewRecycler;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<ActivityPreviewBinding>inflateInternal(inflater, R.layout.activity_preview, null, false, component);
  }

  public static ActivityPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding already stored on the view if there is one, otherwise builds one for
    // activity_preview.
    return (ActivityPreviewBinding)bind(component, view, R.layout.activity_preview);
  }
}
