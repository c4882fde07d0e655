/*
 * Holds the three id'd views of fragment_bbs_index, a RecyclerView, a SmartRefreshLayout and a
 * TextView named searchView, as final fields. Static inflate overloads create the tree from
 * R.layout.fragment_bbs_index, and bind overloads wrap a tree that is already inflated. Overloads
 * without a component supply DataBindingUtil's default component. The subclass maps the views and
 * passes them to the abstract constructor in alphabetical field order.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of fragment_bbs_index with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FragmentBbsIndexBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView bbsIndexRecycler;

  @NonNull
  public final SmartRefreshLayout bbsIndexRefresh;

  @NonNull
  public final TextView searchView;

  /**
   * The order recycler, refresh, search view must match the subclass's super call; the three
   * parameters have different types, so a swap would fail at compile time.
   */
  protected FragmentBbsIndexBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView bbsIndexRecycler, SmartRefreshLayout bbsIndexRefresh, TextView searchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bbsIndexRecycler = bbsIndexRecycler;
    this.bbsIndexRefresh = bbsIndexRefresh;
    this.searchView = searchView;
  }

  @NonNull
  public static FragmentBbsIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBbsIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root only lends layout params.
    return ViewDataBinding.<FragmentBbsIndexBinding>inflateInternal(inflater, R.layout.fragment_bbs_index, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBbsIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBbsIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root view and supplies its layout
    // params.
    return ViewDataBinding.<FragmentBbsIndexBinding>inflateInternal(inflater, R.layout.fragment_bbs_index, null, false, component);
  }

  public static FragmentBbsIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBbsIndexBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper chooses the binding by the fragment_bbs_index layout id, and the result is cast
    // to this type.
    return (FragmentBbsIndexBinding)bind(component, view, R.layout.fragment_bbs_index);
  }
}
