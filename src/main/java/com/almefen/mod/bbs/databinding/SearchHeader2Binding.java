/*
 * Holds the three id'd views of the search_header_2 layout, a LinearLayout, a QMUIFloatLayout and
 * a TextView, and offers static factories that inflate the layout or bind an existing root. Every
 * overload ends in ViewDataBinding with the search_header_2 layout id. The shorter forms add
 * DataBindingUtil's default component, and bind reuses a binding already attached to the view.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

/**
 * Views of search_header_2 with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class SearchHeader2Binding extends ViewDataBinding {
  /**
   * Each field is final and set once by the constructor from the slot the subclass chooses.
   */
  @NonNull
  public final LinearLayout historyView;

  @NonNull
  public final QMUIFloatLayout searchFloatView;

  @NonNull
  public final TextView searchHistoryTv;

  /**
   * Parameters follow field-name order, not layout order, so a subclass must pass the views in
   * this sequence.
   */
  protected SearchHeader2Binding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout historyView, QMUIFloatLayout searchFloatView, TextView searchHistoryTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.historyView = historyView;
    this.searchFloatView = searchFloatView;
    this.searchHistoryTv = searchHistoryTv;
  }

  @NonNull
  public static SearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, the usual form when no custom component is configured.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged, so the result is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<SearchHeader2Binding>inflateInternal(inflater, R.layout.search_header_2, root, attachToRoot, component);
  }

  @NonNull
  public static SearchHeader2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchHeader2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with no attach returns a detached root; the caller must place it in a
    // container.
    return ViewDataBinding.<SearchHeader2Binding>inflateInternal(inflater, R.layout.search_header_2, null, false, component);
  }

  public static SearchHeader2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchHeader2Binding bind(@NonNull View view, @Nullable Object component) {
    // Returns the existing binding on view or creates one for search_header_2; the cast relies on
    // the mapper giving this type for that id.
    return (SearchHeader2Binding)bind(component, view, R.layout.search_header_2);
  }
}
