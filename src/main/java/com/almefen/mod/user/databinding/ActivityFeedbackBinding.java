/*
 * Abstract holder for the five views of the activity_feedback layout, with static factories to
 * inflate or attach it. Every overload ends in inflateInternal or the base bind with the
 * activity_feedback resource, and the plain overloads first supply the default component. The
 * result is cast to this type, and ActivityFeedbackBindingImpl is the subclass that finds the
 * views and passes them in.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.user.R;

/**
 * Views of the feedback screen: the toolbar, the text box with its counter, the picture row and the submit button.
 */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final EditText feedbackContentEt;

  @NonNull
  public final TextView feedbackCountTv;

  @NonNull
  public final RecyclerView feedbackImagesRecycler;

  @NonNull
  public final Button feedbackSubmitBtn;

  @NonNull
  public final Toolbar feedbackToolbar;

  /**
   * Stores views that are already resolved. The base class receives only the component, the root
   * and the count of watched observable fields.
   */
  public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText feedbackContentEt, TextView feedbackCountTv, RecyclerView feedbackImagesRecycler, Button feedbackSubmitBtn, Toolbar feedbackToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedbackContentEt = feedbackContentEt;
    this.feedbackCountTv = feedbackCountTv;
    this.feedbackImagesRecycler = feedbackImagesRecycler;
    this.feedbackSubmitBtn = feedbackSubmitBtn;
    this.feedbackToolbar = feedbackToolbar;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent() to the component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root is used only for layout parameters and the inflated view
    // stays detached from it.
    return (ActivityFeedbackBinding)inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout's root view gets no parent layout parameters.
    return (ActivityFeedbackBinding)inflateInternal(inflater, R.layout.activity_feedback, null, false, component);
  }

  public static ActivityFeedbackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from activity_feedback. The cast depends
    // on that layout having been used.
    return (ActivityFeedbackBinding)bind(component, view, R.layout.activity_feedback);
  }
}
