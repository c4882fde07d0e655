/*
 * Holds typed, final references to the eleven id-bearing views of event_info_header, two images,
 * two LinearLayouts and seven text views, together with static factories for the binding. The
 * inflate overloads reach ViewDataBinding.inflateInternal with R.layout.event_info_header, using
 * DataBindingUtil.getDefaultComponent() when no component is given. The bind overloads look up the
 * binding of a view already inflated from that layout. Fields and constructor parameters both run
 * in alphabetical order of the field names, so a caller of the constructor must pass the views in
 * that order.
 */
package com.almefen.mod.bbs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.bbs.R;

/**
 * Views of event_info_header with an id, as fields (written by hand in the shape of the generated ones).
 */
public abstract class EventInfoHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView eventAwardImage;

  @NonNull
  public final TextView eventAwardInfo;

  @NonNull
  public final TextView eventInfoDate;

  @NonNull
  public final ImageView eventInfoImage;

  /**
   * Typed as a LinearLayout, so callers get layout methods without a cast.
   */
  @NonNull
  public final LinearLayout eventInfoPeopleContainer;

  @NonNull
  public final TextView eventInfoPeoples;

  @NonNull
  public final TextView eventInfoTitle;

  @NonNull
  public final TextView eventInfoViews;

  @NonNull
  public final TextView eventParticipateWay;

  @NonNull
  public final LinearLayout eventWinners;

  @NonNull
  public final TextView eventWinnersInfo;

  /**
   * Several parameters share a type, so two views passed in the wrong order still compile; the
   * arguments must follow this parameter list.
   */
  protected EventInfoHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView eventAwardImage, TextView eventAwardInfo, TextView eventInfoDate, ImageView eventInfoImage, LinearLayout eventInfoPeopleContainer, TextView eventInfoPeoples, TextView eventInfoTitle, TextView eventInfoViews, TextView eventParticipateWay, LinearLayout eventWinners, TextView eventWinnersInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventAwardImage = eventAwardImage;
    this.eventAwardInfo = eventAwardInfo;
    this.eventInfoDate = eventInfoDate;
    this.eventInfoImage = eventInfoImage;
    this.eventInfoPeopleContainer = eventInfoPeopleContainer;
    this.eventInfoPeoples = eventInfoPeoples;
    this.eventInfoTitle = eventInfoTitle;
    this.eventInfoViews = eventInfoViews;
    this.eventParticipateWay = eventParticipateWay;
    this.eventWinners = eventWinners;
    this.eventWinnersInfo = eventWinnersInfo;
  }

  @NonNull
  public static EventInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only lends layout parameters; the view is not added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses what is inflated, and so the binding object; the type argument fixes
    // the declared return type.
    return ViewDataBinding.<EventInfoHeaderBinding>inflateInternal(inflater, R.layout.event_info_header, root, attachToRoot, component);
  }

  @NonNull
  public static EventInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root to a container.
    return ViewDataBinding.<EventInfoHeaderBinding>inflateInternal(inflater, R.layout.event_info_header, null, false, component);
  }

  public static EventInfoHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventInfoHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view that was inflated from event_info_header.
    return (EventInfoHeaderBinding)bind(component, view, R.layout.event_info_header);
  }
}
