/*
 * Holds a Toolbar and the TextView that titles it, taken from R.layout.custom_toolbar, and offers
 * static ways to inflate that layout or to wrap a view that is already inflated. Each overload
 * without a component argument passes DataBindingUtil's default component to a deprecated
 * overload. That overload calls ViewDataBinding.bind or inflateInternal with the layout id and
 * casts the result to this type.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;

public abstract class CustomToolbarBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar customToolbar;

    @NonNull
    public final TextView customToolbarTitle;

    /**
     * The int goes to ViewDataBinding unchanged. The two views arrive already looked up by the
     * subclass constructor, in this order.
     */
    public CustomToolbarBinding(Object obj, View view, int i, Toolbar toolbar, TextView textView) {
        super(obj, view, i);
        this.customToolbar = toolbar;
        this.customToolbarTitle = textView;
    }

    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    public static CustomToolbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * z becomes the attach-to-parent flag of the inflation. Pass false when the caller adds the
     * returned root to viewGroup itself.
     */
    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the binding component as a plain Object and casts the returned ViewDataBinding to this
     * type.
     */
    @Deprecated
    public static CustomToolbarBinding bind(@NonNull View view, @Nullable Object obj) {
        return (CustomToolbarBinding) ViewDataBinding.bind(obj, view, R.layout.custom_toolbar);
    }

    @Deprecated
    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (CustomToolbarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.custom_toolbar, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout attributes from the XML
     * are not turned into layout parameters.
     */
    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomToolbarBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (CustomToolbarBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.custom_toolbar, null, false, obj);
    }
}
