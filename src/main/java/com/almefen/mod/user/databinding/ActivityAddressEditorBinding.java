/*
 * Exposes typed references to the views of the activity_address_editor layout, plus one bindable
 * AddressBean variable. The concrete subclass supplies the views through the constructor and
 * implements the abstract setter that stores the bean; getAddressBean reads that same field back.
 * The static bind and inflate methods pass R.layout.activity_address_editor to ViewDataBinding.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent() and delegate
 * to the component-taking variants.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.bean.AddressBean;
import com.almefen.mod.user.R;

public abstract class ActivityAddressEditorBinding extends ViewDataBinding {
  @NonNull
  public final Button addressEditorCommit;

  @NonNull
  public final EditText addressEditorInfo;

  @NonNull
  public final EditText addressEditorName;

  @NonNull
  public final EditText addressEditorPhone;

  @NonNull
  public final TextView addressEditorResidedist;

  @NonNull
  public final Toolbar addressEditorToolbar;

  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final LinearLayout layoutArea;

  @NonNull
  public final LinearLayout layoutCity;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPhone;

  @NonNull
  public final ListView lv;

  @NonNull
  public final LinearLayout lyPoparea;

  @NonNull
  public final RelativeLayout myRefresh;

  @Bindable
  public AddressBean mAddressBean;

  /**
   * Views are positional: the subclass must pass them in exactly this order, since several share a
   * type, such as the five LinearLayouts.
   */
  public ActivityAddressEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addressEditorCommit, EditText addressEditorInfo, EditText addressEditorName,
      EditText addressEditorPhone, TextView addressEditorResidedist, Toolbar addressEditorToolbar,
      LinearLayout layoutAddress, LinearLayout layoutArea, LinearLayout layoutCity,
      LinearLayout layoutName, LinearLayout layoutPhone, ListView lv, LinearLayout lyPoparea,
      RelativeLayout myRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressEditorCommit = addressEditorCommit;
    this.addressEditorInfo = addressEditorInfo;
    this.addressEditorName = addressEditorName;
    this.addressEditorPhone = addressEditorPhone;
    this.addressEditorResidedist = addressEditorResidedist;
    this.addressEditorToolbar = addressEditorToolbar;
    this.layoutAddress = layoutAddress;
    this.layoutArea = layoutArea;
    this.layoutCity = layoutCity;
    this.layoutName = layoutName;
    this.layoutPhone = layoutPhone;
    this.lv = lv;
    this.lyPoparea = lyPoparea;
    this.myRefresh = myRefresh;
  }

  /**
   * The subclass decides what storing the bean involves; setVariable with the addressBean id
   * routes here.
   */
  public abstract void setAddressBean(@Nullable AddressBean addressBean);

  @Nullable
  public AddressBean getAddressBean() {
    return mAddressBean;
  }

  /**
   * Fixes the layout id, so the view must come from activity_address_editor.
   */
  public static ActivityAddressEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the new view is added to root; when false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityAddressEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddressEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the general ViewDataBinding result to this type.
    return (ActivityAddressEditorBinding)bind(component, view, R.layout.activity_address_editor);
  }

  @Deprecated
  @NonNull
  public static ActivityAddressEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the matching concrete binding.
    return (ActivityAddressEditorBinding)inflateInternal(inflater, R.layout.activity_address_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddressEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation that routes through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAddressEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so nothing is attached.
    return (ActivityAddressEditorBinding)inflateInternal(inflater, R.layout.activity_address_editor, null, false, component);
  }
}
