package com.dalmevik.fast.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A load target bound to a view: GlideImageLoaderStrategy forwards Glide's callbacks for the view to it.
 * Written from its callers (GlideImageConfig.Builder#into, the strategy, and the screens that subclass it).
 */
public abstract class ZCustomViewTarget<T extends View, Y> {

    private final T view;

    public ZCustomViewTarget(@NonNull T view) {
        this.view = view;
    }

    @NonNull
    public T getView() {
        return view;
    }

    public abstract void onResourceReady(@NonNull Y resource);

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
    }

    public void onResourceCleared(@Nullable Drawable placeholder) {
    }
}
