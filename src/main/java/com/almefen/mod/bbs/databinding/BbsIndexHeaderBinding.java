/*
 * Base type for the bbs_index_header binding. It exposes four views with ids as final fields: a
 * BGABanner, two TextViews and a RecyclerView. Subclasses fill them through the protected
 * constructor. The static inflate and bind methods supply DataBindingUtil's default component when
 * none is given and forward to the deprecated overloads, which pass the bbs_index_header resource
 * to the library.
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

import cn.bingoogolapple.bgabanner.BGABanner;
import com.almefen.mod.bbs.R;

/**
 * Views of bbs_index_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class BbsIndexHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView bbsHeaderMoreActivities;

  /**
   * A BGABanner from the bgabanner library; the subclass takes it from mapped slot 1.
   */
  @NonNull
  public final BGABanner bbsIndexBanner;

  @NonNull
  public final TextView topicSquareMore;

  @NonNull
  public final RecyclerView topicSquareRecycler;

  /**
   * Arguments follow field order, so the subclass must cast each mapped slot to the matching
   * position here.
   */
  protected BbsIndexHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bbsHeaderMoreActivities, BGABanner bbsIndexBanner, TextView topicSquareMore, RecyclerView topicSquareRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bbsHeaderMoreActivities = bbsHeaderMoreActivities;
    this.bbsIndexBanner = bbsIndexBanner;
    this.topicSquareMore = topicSquareMore;
    this.topicSquareRecycler = topicSquareRecycler;
  }

  @NonNull
  public static BbsIndexHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsIndexHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters.
    return ViewDataBinding.<BbsIndexHeaderBinding>inflateInternal(inflater, R.layout.bbs_index_header, root, attachToRoot, component);
  }

  @NonNull
  public static BbsIndexHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BbsIndexHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the root view has no container layout parameters.
    return ViewDataBinding.<BbsIndexHeaderBinding>inflateInternal(inflater, R.layout.bbs_index_header, null, false, component);
  }

  public static BbsIndexHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BbsIndexHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding stored on the view if present, otherwise builds one for
    // bbs_index_header.
    return (BbsIndexHeaderBinding)bind(component, view, R.layout.bbs_index_header);
  }
}
