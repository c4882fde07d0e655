/*
 * Holds the two id'd views of the item_header_morning layout, a TextView and a RecyclerView, and
 * offers static factories that inflate the layout or bind an existing root. Every overload ends in
 * ViewDataBinding with the item_header_morning layout id. The shorter overloads add
 * DataBindingUtil's default component, and the bind variants reuse a binding already attached to
 * the view.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.mod.bbs.R;

/**
 * Views of item_header_morning with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ItemHeaderMorningBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the slot the subclass passes, and never reassigned.
   */
  @NonNull
  public final TextView morningDailyShare;

  @NonNull
  public final RecyclerView morningItemList;

  /**
   * Views are taken in field order: the share text first, then the list. The local field count
   * goes unchanged to ViewDataBinding.
   */
  protected ItemHeaderMorningBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView morningDailyShare, RecyclerView morningItemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.morningDailyShare = morningDailyShare;
    this.morningItemList = morningItemList;
  }

  @NonNull
  public static ItemHeaderMorningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, the form to use when no custom DataBindingComponent is set up.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMorningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass straight through, so the result is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemHeaderMorningBinding>inflateInternal(inflater, R.layout.item_header_morning, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderMorningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderMorningBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the root comes back detached and without parent layout params.
    return ViewDataBinding.<ItemHeaderMorningBinding>inflateInternal(inflater, R.layout.item_header_morning, null, false, component);
  }

  public static ItemHeaderMorningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderMorningBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns any binding already on view or creates one for item_header_morning; the cast assumes
    // the mapper returns this type for that id.
    return (ItemHeaderMorningBinding)bind(component, view, R.layout.item_header_morning);
  }
}
