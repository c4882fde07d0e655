/*
 * Base type for the activity_search binding. It exposes five views with ids as final fields: a
 * ClearEditText input, two TextViews and two RecyclerViews. Subclasses supply those views through
 * the protected constructor. The static methods create or attach a binding for the layout; the
 * overloads without a component pass DataBindingUtil's default and forward to the deprecated ones,
 * which hand the layout resource to the library.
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

import com.almefen.jax.base.ui.widget.ClearEditText;
import com.almefen.mod.bbs.R;

/**
 * Views of activity_search with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final TextView searchNotFound;

  @NonNull
  public final RecyclerView searchRankRecycler;

  @NonNull
  public final RecyclerView searchUsersRecycler;

  @NonNull
  public final TextView snsSearchClose;

  /**
   * Arguments arrive in field order, not in the slot order of the mapped views, so a subclass must
   * cast each slot to the parameter in this position.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText searchInput, TextView searchNotFound, RecyclerView searchRankRecycler, RecyclerView searchUsersRecycler, TextView snsSearchClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.searchNotFound = searchNotFound;
    this.searchRankRecycler = searchRankRecycler;
    this.searchUsersRecycler = searchUsersRecycler;
    this.snsSearchClose = snsSearchClose;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false only takes layout parameters from
    // it.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // If the view already carries a binding on its tag, that one is returned; otherwise one is
    // built for activity_search and cast to this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
