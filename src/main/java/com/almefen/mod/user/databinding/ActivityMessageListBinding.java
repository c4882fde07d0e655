/*
 * Gives typed access to the four views of the message list layout (a toolbar, a title text, a
 * refresh container and a recycler) and offers static bind and inflate entry points for
 * R.layout.activity_message_list. The undeprecated overloads supply DataBindingUtil's default
 * component and forward to the deprecated ones. Those call the base class bind or inflateInternal
 * with the layout id and cast the result. A concrete subclass finds the views and passes them in
 * through the constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds view references only; view lookup and the dirty-flag bookkeeping belong to the subclass.
 */
public abstract class ActivityMessageListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView msgRecycler;

  @NonNull
  public final SmartRefreshLayout msgRefresh;

  @NonNull
  public final TextView msgTitle;

  @NonNull
  public final Toolbar msgToolbar;

  /**
   * Stores the views handed in by the subclass after passing the local field count straight to the
   * base class, so argument order must match the field list.
   */
  public ActivityMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView msgRecycler, SmartRefreshLayout msgRefresh, TextView msgTitle,
      Toolbar msgToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgRecycler = msgRecycler;
    this.msgRefresh = msgRefresh;
    this.msgTitle = msgTitle;
    this.msgToolbar = msgToolbar;
  }

  /**
   * Binds an already inflated hierarchy by forwarding to the two-argument overload with the
   * default component.
   */
  public static ActivityMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload, which passes R.layout.activity_message_list to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to produce; the result is cast to this
    // type.
    return (ActivityMessageListBinding)bind(component, view, R.layout.activity_message_list);
  }

  @Deprecated
  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityMessageListBinding)inflateInternal(inflater, R.layout.activity_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view comes back unattached.
    return (ActivityMessageListBinding)inflateInternal(inflater, R.layout.activity_message_list, null, false, component);
  }
}
