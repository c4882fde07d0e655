/*
 * Holds the three view references of the activity_loading layout and gives the static entry points
 * that inflate or bind that layout through the data-binding runtime. The default-component
 * overloads pass DataBindingUtil's default component on to the deprecated overloads. Those call
 * the ViewDataBinding helpers with R.layout.activity_loading and cast the result to this type. The
 * fields are filled only through the constructor, by a subclass that has already found the views
 * in the layout.
 */
package com.almefen.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.almefen.view.R;

/**
 * View references for the start screen (activity_loading): the ad image, the skip countdown and
 * the ad's button.
 */
public abstract class ActivityLoadingBinding extends ViewDataBinding {

    @NonNull
    public final Button advClickBtn;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final TextView loadingSkip;

    /**
     * The view arguments are stored as given in final fields; a subclass resolves them from the
     * layout before calling this.
     */
    public ActivityLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button advClickBtn, ImageView loadingImage, TextView loadingSkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advClickBtn = advClickBtn;
        this.loadingImage = loadingImage;
        this.loadingSkip = loadingSkip;
    }

    public static ActivityLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view is the root of an activity_loading layout.
        return (ActivityLoadingBinding) bind(component, view, R.layout.activity_loading);
    }

    @Deprecated
    @NonNull
    public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: when true, the inflated tree is added to root as
        // well as returned.
        return (ActivityLoadingBinding) inflateInternal(inflater, R.layout.activity_loading,
                root, attachToRoot, component);
    }
}
