/*
 * Exposes the three views of the assignment header layout as final fields. Static factories either
 * inflate that layout or attach to an already inflated view, and return the binding object the
 * library creates for it. The non-deprecated overloads only fill in the default binding component
 * and delegate to the deprecated ones, which do the work.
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

public abstract class AssignmentHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView allCommentTv;

  @NonNull
  public final ImageView assignmentHeaderIv;

  @NonNull
  public final TextView validityCommentTv;

  public AssignmentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allCommentTv, ImageView assignmentHeaderIv, TextView validityCommentTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allCommentTv = allCommentTv;
    this.assignmentHeaderIv = assignmentHeaderIv;
    this.validityCommentTv = validityCommentTv;
  }

  @NonNull
  public static AssignmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AssignmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AssignmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.assignment_header against the given parent and returns its
    // binding cast to this type; when attachToRoot is true, the view is also added to root.
    return ViewDataBinding.<AssignmentHeaderBinding>inflateInternal(inflater, R.layout.assignment_header, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AssignmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view has no parent and the caller must
    // add it to a container.
    return ViewDataBinding.<AssignmentHeaderBinding>inflateInternal(inflater, R.layout.assignment_header, null, false, component);
  }

  public static AssignmentHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AssignmentHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of an assignment_header layout.
    return (AssignmentHeaderBinding)bind(component, view, R.layout.assignment_header);
  }
}
