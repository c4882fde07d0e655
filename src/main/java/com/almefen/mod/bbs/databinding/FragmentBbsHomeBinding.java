/*
 * Gives typed access to the three id'd views of fragment_bbs_home: a ViewPager2, a TabLayout and a
 * TextView. Static inflate overloads build the tree from R.layout.fragment_bbs_home, and bind
 * overloads wrap an existing tree. Each overload without a component forwards DataBindingUtil's
 * default component to its deprecated counterpart. The abstract constructor receives the views
 * from the subclass once they are mapped, and stores each in a final field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.almefen.mod.bbs.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_bbs_home with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class FragmentBbsHomeBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 bbsHomePager;

  @NonNull
  public final TabLayout bbsHomeTab;

  @NonNull
  public final TextView bbsHomeTip;

  /**
   * Parameters follow alphabetical field order, pager, tab, tip, which the subclass's super call
   * has to match.
   */
  protected FragmentBbsHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 bbsHomePager, TabLayout bbsHomeTab, TextView bbsHomeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bbsHomePager = bbsHomePager;
    this.bbsHomeTab = bbsHomeTab;
    this.bbsHomeTip = bbsHomeTip;
  }

  @NonNull
  public static FragmentBbsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBbsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot false, root
    // is used only for layout params.
    return ViewDataBinding.<FragmentBbsHomeBinding>inflateInternal(inflater, R.layout.fragment_bbs_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBbsHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBbsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned tree is detached and has no LayoutParams
    // from a parent.
    return ViewDataBinding.<FragmentBbsHomeBinding>inflateInternal(inflater, R.layout.fragment_bbs_home, null, false, component);
  }

  public static FragmentBbsHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBbsHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the mapper returning this type for the fragment_bbs_home layout id.
    return (FragmentBbsHomeBinding)bind(component, view, R.layout.fragment_bbs_home);
  }
}
