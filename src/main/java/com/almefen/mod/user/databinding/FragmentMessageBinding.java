/*
 * Holds typed references to the views of the fragment_message layout and provides static factories
 * that inflate that layout or bind a view already inflated from it. The overloads without a
 * component fetch DataBindingUtil's default component and delegate to the deprecated overloads
 * that take one. Those call ViewDataBinding's bind or inflateInternal with
 * R.layout.fragment_message and cast the result to this type. Every view field is final and set
 * once by the constructor, so a subclass must resolve all ten views before it calls super.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Abstract because locating the views is left to a subclass, such as FragmentMessageBindingImpl,
 * which maps them from the inflated hierarchy and passes them in.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView messageRecycler;

  @NonNull
  public final SmartRefreshLayout messageRefresh;

  @NonNull
  public final ConstraintLayout msgAtNotice;

  @NonNull
  public final TextView msgAtUnread;

  @NonNull
  public final ConstraintLayout msgCommentNotice;

  @NonNull
  public final TextView msgCommentsUnread;

  @NonNull
  public final Toolbar msgToolbar;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, where it sizes the table of observed local
   * fields. The view arguments are stored unchanged, so a caller passing them in the wrong order
   * silently swaps fields of the same type, for example the two Guidelines.
   */
  public FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, Guideline guideline1, LinearLayout linearLayout3,
      RecyclerView messageRecycler, SmartRefreshLayout messageRefresh,
      ConstraintLayout msgAtNotice, TextView msgAtUnread, ConstraintLayout msgCommentNotice,
      TextView msgCommentsUnread, Toolbar msgToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.linearLayout3 = linearLayout3;
    this.messageRecycler = messageRecycler;
    this.messageRefresh = messageRefresh;
    this.msgAtNotice = msgAtNotice;
    this.msgAtUnread = msgAtUnread;
    this.msgCommentNotice = msgCommentNotice;
    this.msgCommentsUnread = msgCommentsUnread;
    this.msgToolbar = msgToolbar;
  }

  /**
   * Wraps a hierarchy that is already inflated instead of creating one, so the view must come from
   * fragment_message for the cast in the two-argument overload to hold.
   */
  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With false, root only supplies
   * layout parameters for the new root view.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for this view, and the cast
    // narrows the ViewDataBinding it returns to this type.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentMessageBinding)inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and its root layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false follows the LayoutInflater rule that a detached view
    // keeps no parent-derived layout parameters until it is added somewhere.
    return (FragmentMessageBinding)inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }
}
