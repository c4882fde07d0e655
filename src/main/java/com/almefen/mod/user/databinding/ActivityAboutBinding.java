/*
 * Exposes typed, non-null references to every id-bearing view of the activity_about layout, so
 * callers reach them without findViewById. The static bind and inflate methods hand the layout id
 * to ViewDataBinding, which builds the concrete subclass; that subclass's constructor supplies
 * each view to the constructor here. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and then delegate to the component-taking variant. The
 * class declares no layout variables, so it carries view fields only.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.R;

/**
 * Fields are final and assigned once in the constructor, so they keep pointing at the same views
 * for the binding's whole life.
 */
public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aboutBottom;

  @NonNull
  public final ImageView aboutImage;

  @NonNull
  public final Toolbar aboutToolbar;

  @NonNull
  public final RelativeLayout agreementView;

  @NonNull
  public final TextView con1;

  @NonNull
  public final TextView con2;

  @NonNull
  public final TextView conQQ;

  @NonNull
  public final RelativeLayout contentFrame;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View linek;

  @NonNull
  public final LinearLayout lyAboutImage;

  @NonNull
  public final RelativeLayout privacyView;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout r2;

  @NonNull
  public final RelativeLayout r3;

  @NonNull
  public final RelativeLayout r4;

  @NonNull
  public final RelativeLayout r5;

  @NonNull
  public final RelativeLayout r6;

  @NonNull
  public final TextView tvXgToken;

  @NonNull
  public final TextView tvdgh;

  @NonNull
  public final TextView tvq;

  @NonNull
  public final TextView tvwx;

  @NonNull
  public final TextView version;

  @NonNull
  public final LinearLayout viewXgToken;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable local fields to track.
   * Arguments are positional: swapping two views of the same type, such as line1 and line2, still
   * compiles but points each field at the wrong view.
   */
  public ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutBottom, ImageView aboutImage, Toolbar aboutToolbar,
      RelativeLayout agreementView, TextView con1, TextView con2, TextView conQQ,
      RelativeLayout contentFrame, TextView copyright, View line1, View line2, View line3,
      View line4, View line5, View line6, View line7, View linek, LinearLayout lyAboutImage,
      RelativeLayout privacyView, RelativeLayout r1, RelativeLayout r2, RelativeLayout r3,
      RelativeLayout r4, RelativeLayout r5, RelativeLayout r6, TextView tvXgToken, TextView tvdgh,
      TextView tvq, TextView tvwx, TextView version, LinearLayout viewXgToken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutBottom = aboutBottom;
    this.aboutImage = aboutImage;
    this.aboutToolbar = aboutToolbar;
    this.agreementView = agreementView;
    this.con1 = con1;
    this.con2 = con2;
    this.conQQ = conQQ;
    this.contentFrame = contentFrame;
    this.copyright = copyright;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.linek = linek;
    this.lyAboutImage = lyAboutImage;
    this.privacyView = privacyView;
    this.r1 = r1;
    this.r2 = r2;
    this.r3 = r3;
    this.r4 = r4;
    this.r5 = r5;
    this.r6 = r6;
    this.tvXgToken = tvXgToken;
    this.tvdgh = tvdgh;
    this.tvq = tvq;
    this.tvwx = tvwx;
    this.version = version;
    this.viewXgToken = viewXgToken;
  }

  /**
   * The view must come from the activity_about layout, because the layout id is fixed in the call
   * below.
   */
  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated view is added to root; when false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast is needed because ViewDataBinding.bind returns the general ViewDataBinding type.
   */
  @Deprecated
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, R.layout.activity_about);
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_about and returns the binding created for it.
    return (ActivityAboutBinding)inflateInternal(inflater, R.layout.activity_about, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout's root parameters are not resolved against any container.
   */
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, matching the parentless inflate(inflater) overload.
    return (ActivityAboutBinding)inflateInternal(inflater, R.layout.activity_about, null, false, component);
  }
}
