/*
 * Exposes a ViewPager, three ImageButtons and the LinearLayout that holds them, all from
 * R.layout.face_layout. It also provides static inflate and bind entry points. The short overloads
 * add DataBindingUtil's default component and forward to deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with the layout id and cast the result down to this
 * type.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.almefen.jax.base.R;

public abstract class FaceLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton faceOne;

    @NonNull
    public final ViewPager facePager;

    @NonNull
    public final ImageButton faceThree;

    @NonNull
    public final ImageButton faceTwo;

    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * The parameters follow the field names alphabetically, not the button numbers: the second
     * ImageButton becomes faceThree and the third becomes faceTwo. A caller must keep that order
     * or the buttons swap.
     */
    public FaceLayoutBinding(Object collection, View view, int i, ImageButton imageButton, ViewPager viewPager, ImageButton imageButton2, ImageButton imageButton3, LinearLayout linearLayout) {
        super(collection, view, i);
        this.faceOne = imageButton;
        this.facePager = viewPager;
        this.faceThree = imageButton2;
        this.faceTwo = imageButton3;
        this.linearLayout2 = linearLayout;
    }

    /**
     * Binds an existing view tree of this layout using the default component.
     */
    public static FaceLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * z is passed on as the attach-to-parent flag, and viewGroup may be null.
     */
    @NonNull
    public static FaceLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component arrives as Object. The cast fails if the result is not a FaceLayoutBinding.
     */
    @Deprecated
    public static FaceLayoutBinding bind(@NonNull View view, @Nullable Object obj) {
        return (FaceLayoutBinding) ViewDataBinding.bind(obj, view, R.layout.face_layout);
    }

    @Deprecated
    @NonNull
    public static FaceLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FaceLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.face_layout, viewGroup, z, obj);
    }

    /**
     * Without a parent the root's XML layout attributes produce no layout parameters, and nothing
     * is attached.
     */
    @NonNull
    public static FaceLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FaceLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FaceLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.face_layout, null, false, obj);
    }
}
