/*
 * Exposes typed, final references to the six id-bearing views of the activity_collection layout: a
 * toolbar, a tab row holding a two-button radio group, and a ViewPager2. Instances come from the
 * static bind and inflate methods, which pass the layout id and a binding component to
 * ViewDataBinding. The overloads without a component use DataBindingUtil's default one. The
 * constructor only stores views already located by the subclass.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.almefen.mod.user.R;

public abstract class ActivityCollectionBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar collectionToolbar;

    @NonNull
    public final ViewPager2 collectionVp;

    @NonNull
    public final LinearLayout lyTabs;

    @NonNull
    public final RadioButton radioButtonBbs;

    @NonNull
    public final RadioButton radioButtonTag;

    @NonNull
    public final RadioGroup radioGroup;

    /**
     * The shown subclass passes zero for _localFieldCount because it observes nothing. Each view
     * is stored once and never reassigned.
     */
    public ActivityCollectionBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, Toolbar collectionToolbar,
                                        ViewPager2 collectionVp, LinearLayout lyTabs,
                                        RadioButton radioButtonBbs, RadioButton radioButtonTag,
                                        RadioGroup radioGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collectionToolbar = collectionToolbar;
        this.collectionVp = collectionVp;
        this.lyTabs = lyTabs;
        this.radioButtonBbs = radioButtonBbs;
        this.radioButtonTag = radioButtonTag;
        this.radioGroup = radioGroup;
    }

    /**
     * Binds a view already inflated from activity_collection, using the default component.
     */
    public static ActivityCollectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root supplies layout params, and attachToRoot decides whether the inflated
        // tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCollectionBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding builds the binding for this layout id, and the result is cast to this
        // type.
        return (ActivityCollectionBinding) bind(component, view, R.layout.activity_collection);
    }

    @Deprecated
    @NonNull
    public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates and binds in one call, so the returned binding already holds every view field.
        return (ActivityCollectionBinding) inflateInternal(inflater, R.layout.activity_collection,
                root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view is not attached and gets no parent layout params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCollectionBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // Uses the same null root and false as the one-argument form, differing only in the
        // component.
        return (ActivityCollectionBinding) inflateInternal(inflater, R.layout.activity_collection,
                null, false, component);
    }
}
