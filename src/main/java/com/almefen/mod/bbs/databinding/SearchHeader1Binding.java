/*
 * Holds the two id'd views of the search_header_1 layout, a TextView and a RecyclerView, and
 * offers static factories that inflate that layout or bind an existing root. Every overload ends
 * in ViewDataBinding with the search_header_1 layout id. The shorter forms add DataBindingUtil's
 * default component, and bind reuses any binding already attached to the view.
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
 * Views of search_header_1 with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class SearchHeader1Binding extends ViewDataBinding {
  /**
   * Set once by the constructor from the slot the subclass passes in, and never reassigned.
   */
  @NonNull
  public final TextView searchHeader;

  @NonNull
  public final RecyclerView searchNewsRecycler;

  /**
   * Views come in field order, header text first and then the recycler; the local field count goes
   * straight to ViewDataBinding.
   */
  protected SearchHeader1Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView searchHeader, RecyclerView searchNewsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchHeader = searchHeader;
    this.searchNewsRecycler = searchNewsRecycler;
  }

  @NonNull
  public static SearchHeader1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, the form for callers without a custom DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHeader1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is attached to root only when attachToRoot is true; both values pass straight to
    // inflation.
    return ViewDataBinding.<SearchHeader1Binding>inflateInternal(inflater, R.layout.search_header_1, root, attachToRoot, component);
  }

  @NonNull
  public static SearchHeader1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHeader1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with no attach returns a detached root that has no parent layout params.
    return ViewDataBinding.<SearchHeader1Binding>inflateInternal(inflater, R.layout.search_header_1, null, false, component);
  }

  public static SearchHeader1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHeader1Binding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for view against search_header_1; the cast assumes the
    // mapper returns this type.
    return (SearchHeader1Binding)bind(component, view, R.layout.search_header_1);
  }
}
