/*
 * Holds the four id'd views of fragment_comment, a close ImageView, an input TextView, a
 * RecyclerView and a SmartRefreshLayout, as final fields. Static inflate overloads create the tree
 * from R.layout.fragment_comment, while bind overloads wrap one already inflated. Overloads
 * without a component pass DataBindingUtil's default component to the deprecated versions. The
 * subclass looks up the views and calls the abstract constructor in alphabetical field order.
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
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of fragment_comment with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FragmentCommentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView commentClose;

  @NonNull
  public final TextView commentInputView;

  @NonNull
  public final RecyclerView commentRecycler;

  @NonNull
  public final SmartRefreshLayout commentRefresh;

  /**
   * The order close, input, recycler, refresh must match the subclass's super call; each parameter
   * has its own type, so a mismatch fails to compile.
   */
  protected FragmentCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView commentClose, TextView commentInputView, RecyclerView commentRecycler, SmartRefreshLayout commentRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentClose = commentClose;
    this.commentInputView = commentInputView;
    this.commentRecycler = commentRecycler;
    this.commentRefresh = commentRefresh;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree becomes a child of root; with false, root only
    // provides layout params.
    return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is passed, so the caller attaches the returned root view, for example as a
    // fragment or dialog content view.
    return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, R.layout.fragment_comment, null, false, component);
  }

  public static FragmentCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper resolves the binding from the fragment_comment layout id, and the result is cast
    // to this type.
    return (FragmentCommentBinding)bind(component, view, R.layout.fragment_comment);
  }
}
