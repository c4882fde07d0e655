/*
 * Exposes the RecyclerView of R.layout.face_view and gives static ways to inflate that layout or
 * bind an existing view of it. Calls without a component use DataBindingUtil's default and forward
 * to deprecated overloads. Those delegate to ViewDataBinding and cast the result to this type.
 */
package com.almefen.jax.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.R;

public abstract class FaceViewBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView faceRecycler;

    /**
     * recyclerView comes from the subclass's slot 1, and i is passed to ViewDataBinding unchanged.
     */
    public FaceViewBinding(Object collection, View view, int i, RecyclerView recyclerView) {
        super(collection, view, i);
        this.faceRecycler = recyclerView;
    }

    /**
     * Use this for a view tree already inflated from face_view.
     */
    public static FaceViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * z decides whether inflateInternal attaches the new root to viewGroup.
     */
    @NonNull
    public static FaceViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated form that takes the component as Object; the cast assumes the view came from
     * face_view.
     */
    @Deprecated
    public static FaceViewBinding bind(@NonNull View view, @Nullable Object obj) {
        return (FaceViewBinding) ViewDataBinding.bind(obj, view, R.layout.face_view);
    }

    @Deprecated
    @NonNull
    public static FaceViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FaceViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.face_view, viewGroup, z, obj);
    }

    /**
     * No parent is given, so the root is not attached and its XML layout attributes produce no
     * layout parameters.
     */
    @NonNull
    public static FaceViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FaceViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FaceViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.face_view, null, false, obj);
    }
}
