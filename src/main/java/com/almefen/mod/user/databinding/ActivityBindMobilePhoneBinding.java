/*
 * Exposes typed, final references to the eleven id-bearing views of the activity_bind_mobile_phone
 * layout, so callers reach them without id lookups. Callers get an instance only through the
 * static bind and inflate methods. Those methods pass the layout id and a binding component to
 * ViewDataBinding, which uses the id to pick the binding it builds. The overloads without a
 * component forward to the ones with one, using DataBindingUtil's default component. The
 * constructor only stores views handed to it and never looks any up itself.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public abstract class ActivityBindMobilePhoneBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar bindMobilePhoneToolbar;

    @NonNull
    public final ImageView bindphoneIv;

    @NonNull
    public final EditText bmpCode;

    @NonNull
    public final Button bmpGetCode;

    @NonNull
    public final EditText bmpPhone;

    @NonNull
    public final RelativeLayout bmpSubmitButton;

    @NonNull
    public final TextView bmpTip1;

    @NonNull
    public final TextView bmpTip2;

    @NonNull
    public final ImageView lyYanzhengphoneIv;

    @NonNull
    public final LinearLayout settingGroupView;

    @NonNull
    public final LinearLayout top;

    /**
     * Receives views already located by the subclass and keeps them in final fields, so each
     * reference is fixed for the binding's life. _localFieldCount is the number of observed slots
     * the base class reserves, and the shown subclass passes zero because it observes nothing.
     */
    public ActivityBindMobilePhoneBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, Toolbar bindMobilePhoneToolbar,
                                             ImageView bindphoneIv, EditText bmpCode,
                                             Button bmpGetCode, EditText bmpPhone,
                                             RelativeLayout bmpSubmitButton, TextView bmpTip1,
                                             TextView bmpTip2, ImageView lyYanzhengphoneIv,
                                             LinearLayout settingGroupView, LinearLayout top) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bindMobilePhoneToolbar = bindMobilePhoneToolbar;
        this.bindphoneIv = bindphoneIv;
        this.bmpCode = bmpCode;
        this.bmpGetCode = bmpGetCode;
        this.bmpPhone = bmpPhone;
        this.bmpSubmitButton = bmpSubmitButton;
        this.bmpTip1 = bmpTip1;
        this.bmpTip2 = bmpTip2;
        this.lyYanzhengphoneIv = lyYanzhengphoneIv;
        this.settingGroupView = settingGroupView;
        this.top = top;
    }

    /**
     * Wraps a view that was already inflated from activity_bind_mobile_phone, using the default
     * component.
     */
    public static ActivityBindMobilePhoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBindMobilePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root. In either case a non-null
        // root supplies layout params for the top view, as LayoutInflater does.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBindMobilePhoneBinding bind(@NonNull View view,
                                                      @Nullable Object component) {
        // ViewDataBinding builds the binding that belongs to this layout id for the given view,
        // and the result is cast to this type.
        return (ActivityBindMobilePhoneBinding) bind(component, view, R.layout.activity_bind_mobile_phone);
    }

    @Deprecated
    @NonNull
    public static ActivityBindMobilePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable Object component) {
        // Inflates the layout and binds it in one step, so the returned binding already holds
        // every view field.
        return (ActivityBindMobilePhoneBinding) inflateInternal(inflater,
                R.layout.activity_bind_mobile_phone, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityBindMobilePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated top view is not attached and gets no parent layout
        // params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBindMobilePhoneBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object component) {
        // Uses the same null root and false as the one-argument inflate, so the component is the
        // only difference.
        return (ActivityBindMobilePhoneBinding) inflateInternal(inflater,
                R.layout.activity_bind_mobile_phone, null, false, component);
    }
}
