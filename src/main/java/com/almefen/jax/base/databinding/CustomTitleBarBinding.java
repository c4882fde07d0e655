/*
 * Gives typed access to three views of the custom_title_bar layout: one ImageView and two
 * TextViews. Every static factory ends in ViewDataBinding's inflateInternal or bind with that
 * layout id, and supplies DataBindingUtil's default component when the caller passes none. Callers
 * either inflate a fresh view tree or attach to one that is already inflated.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;

/**
 * Holds the views of R.layout.custom_title_bar (written by hand in the shape of the generated bindings).
 */
public abstract class CustomTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView customMoreBtn;

    @NonNull
    public final TextView customTitle;

    @NonNull
    public final TextView customTitleClose;

    /**
     * The three views are stored once and never replaced; the first three arguments go to
     * ViewDataBinding unchanged.
     */
    protected CustomTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView customMoreBtn, TextView customTitle, TextView customTitleClose) {
      super(_bindingComponent, _root, _localFieldCount);
      this.customMoreBtn = customMoreBtn;
      this.customTitle = customTitle;
      this.customTitleClose = customTitleClose;
    }

    @NonNull
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
      return ViewDataBinding.<CustomTitleBarBinding>inflateInternal(inflater, R.layout.custom_title_bar, root, attachToRoot, component);
    }

    @NonNull
    public static CustomTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
      // Because the parent is null and attachToRoot is false, the returned root is detached and
      // the caller must add it to a container.
      return ViewDataBinding.<CustomTitleBarBinding>inflateInternal(inflater, R.layout.custom_title_bar, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static CustomTitleBarBinding bind(@NonNull View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
      // The cast assumes that view is the root of a custom_title_bar layout.
      return (CustomTitleBarBinding)bind(component, view, R.layout.custom_title_bar);
    }
}
