/*
 * Declares the typed references for the activity_post layout and the static factories that build
 * them. The layout has twenty-one View fields and one nested FaceLayoutBinding for an included
 * face_layout. The concrete subclass sets all of these once through the constructor. Each inflate
 * overload that takes no component passes DataBindingUtil's default component to the matching
 * deprecated overload, which calls inflateInternal with R.layout.activity_post. The bind overloads
 * do the same for a view that has already been inflated.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.FaceLayoutBinding;
import com.almefen.jax.base.ui.widget.MarqueeTextView;
import com.almefen.mod.bbs.R;

public abstract class ActivityPostBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final View line;

  /**
   * The only NestedScrollView in the layout; ActivityPostBindingImpl fills it from slot 7.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final TextView postAddress;

  @NonNull
  public final ImageButton postAtBtn;

  @NonNull
  public final TextView postClose;

  @NonNull
  public final ImageButton postFaceBtn;

  /**
   * Binding object of the included face_layout rather than a View; ActivityPostBindingImpl
   * forwards invalidation, pending checks, lifecycle owner and bind passes to it.
   */
  @NonNull
  public final FaceLayoutBinding postFaceController;

  @NonNull
  public final ImageButton postForwardClose;

  /**
   * Filled from slot 13; postTopicRecycler, the other RecyclerView here, comes from slot 17, so
   * the two must not be swapped in the constructor arguments.
   */
  @NonNull
  public final RecyclerView postImageRecycler;

  /**
   * The only EditText in the layout, filled from slot 9.
   */
  @NonNull
  public final EditText postInput;

  @NonNull
  public final TextView postRule;

  @NonNull
  public final TextView postSend;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final RecyclerView postTopicRecycler;

  @NonNull
  public final ImageButton postVoiceBtn;

  /**
   * Typed as the base module's MarqueeTextView widget, not a plain TextView, so its own methods
   * are reachable without a cast.
   */
  @NonNull
  public final MarqueeTextView topNotice;

  @NonNull
  public final TextView topicBtn;

  @NonNull
  public final View view4;

  /**
   * The argument order must match the cast order in ActivityPostBindingImpl, which fills each
   * field from its slot; _localFieldCount is 1 there, for postFaceController.
   */
  public ActivityPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addressContainer, LinearLayout bottomView, ConstraintLayout constraintLayout4,
      View line, NestedScrollView nestedScrollView, LinearLayout normalLayout, TextView postAddress,
      ImageButton postAtBtn, TextView postClose, ImageButton postFaceBtn,
      FaceLayoutBinding postFaceController, ImageButton postForwardClose,
      RecyclerView postImageRecycler, EditText postInput, TextView postRule, TextView postSend,
      TextView postTitle, RecyclerView postTopicRecycler, ImageButton postVoiceBtn,
      MarqueeTextView topNotice, TextView topicBtn, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressContainer = addressContainer;
    this.bottomView = bottomView;
    this.constraintLayout4 = constraintLayout4;
    this.line = line;
    this.nestedScrollView = nestedScrollView;
    this.normalLayout = normalLayout;
    this.postAddress = postAddress;
    this.postAtBtn = postAtBtn;
    this.postClose = postClose;
    this.postFaceBtn = postFaceBtn;
    this.postFaceController = postFaceController;
    this.postForwardClose = postForwardClose;
    this.postImageRecycler = postImageRecycler;
    this.postInput = postInput;
    this.postRule = postRule;
    this.postSend = postSend;
    this.postTitle = postTitle;
    this.postTopicRecycler = postTopicRecycler;
    this.postVoiceBtn = postVoiceBtn;
    this.topNotice = topNotice;
    this.topicBtn = topicBtn;
    this.view4 = view4;
  }

  /**
   * A non-null root supplies layout params; attachToRoot decides whether the inflated tree is also
   * added to it.
   */
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Creates the binding for R.layout.activity_post and returns it typed as ActivityPostBinding.
    return ViewDataBinding.<ActivityPostBinding>inflateInternal(inflater, R.layout.activity_post, root, attachToRoot, component);
  }

  /**
   * Detached inflation: the overload below passes a null parent and false.
   */
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPostBinding>inflateInternal(inflater, R.layout.activity_post, null, false, component);
  }

  /**
   * Binds a view that is already inflated from activity_post instead of inflating a new tree.
   */
  public static ActivityPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPostBinding bind(@NonNull View view, @Nullable Object component) {
    // The unchecked cast fails with ClassCastException if the view's binding belongs to a
    // different layout.
    return (ActivityPostBinding)bind(component, view, R.layout.activity_post);
  }
}
