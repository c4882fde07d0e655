/*
 * Gives typed access to three views of the message_header layout. The binding is obtained either
 * by inflating the layout or by binding a view already inflated from it. Each overload without a
 * component argument passes DataBindingUtil's default component to the matching overload that
 * takes one. Those overloads cast the base class's inflateInternal or bind result to this type.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Header of the message tab: the system notice entry with its last title and unread count.
 */
public abstract class MessageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView msgSystemContent;

  @NonNull
  public final LinearLayout msgSystemNotice;

  @NonNull
  public final TextView msgSystemUnread;

  /**
   * The views arrive already found: the implementing subclass picks them from its id-mapped array.
   * _localFieldCount is the number of observed fields.
   */
  public MessageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView msgSystemContent, LinearLayout msgSystemNotice, TextView msgSystemUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.msgSystemContent = msgSystemContent;
    this.msgSystemNotice = msgSystemNotice;
    this.msgSystemUnread = msgSystemUnread;
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (MessageHeaderBinding)inflateInternal(inflater, R.layout.message_header, root, attachToRoot, component);
  }

  @NonNull
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the caller to add the returned root to a
    // container.
    return (MessageHeaderBinding)inflateInternal(inflater, R.layout.message_header, null, false, component);
  }

  public static MessageHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MessageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (MessageHeaderBinding)bind(component, view, R.layout.message_header);
  }
}
