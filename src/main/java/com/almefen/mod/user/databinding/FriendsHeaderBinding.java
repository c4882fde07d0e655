/*
 * Gives typed access to the friends header layout's three text views, plus the static ways to
 * inflate or bind it. Each inflate overload ends in inflateInternal with R.layout.friends_header,
 * and bind wraps a view already inflated from it. The subclass sets the three final fields once,
 * in its constructor.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Header of the share-to-friend list: the follows and fans tabs and the title of the list below.
 */
public abstract class FriendsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView friendsFans;

  @NonNull
  public final TextView friendsFollows;

  @NonNull
  public final TextView friendsListTitle;

  /**
   * The views come in the alphabetical order of the field names (fans, follows, list title), and a
   * subclass must pass them that way; 0 local fields are passed because nothing is observed.
   */
  public FriendsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView friendsFans, TextView friendsFollows, TextView friendsListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.friendsFans = friendsFans;
    this.friendsFollows = friendsFollows;
    this.friendsListTitle = friendsListTitle;
  }

  @NonNull
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only supplies layout parameters
    // and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FriendsHeaderBinding)inflateInternal(inflater, R.layout.friends_header, root, attachToRoot, component);
  }

  @NonNull
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FriendsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must attach the returned view, for example as a
    // list header.
    return (FriendsHeaderBinding)inflateInternal(inflater, R.layout.friends_header, null, false, component);
  }

  /**
   * Meant only for a view inflated from friends_header, because the layout id is fixed.
   */
  public static FriendsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FriendsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (FriendsHeaderBinding)bind(component, view, R.layout.friends_header);
  }
}
