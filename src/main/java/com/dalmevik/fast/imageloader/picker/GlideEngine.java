/*
 * Implements the picker library's ImageEngine by forwarding each call to Glide through the request
 * manager Glide.with gives for the passed context, so every load follows that context's lifecycle;
 * one shared instance serves every caller.
 */
package com.dalmevik.fast.imageloader.picker;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's image engine (ZImagePicker: setImageEngine(GlideEngine.createGlideEngine())): the
 * picker's thumbnails, covers and previews loaded through Glide. Written from its callers.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override makes Glide decode to at most maxWidth by maxHeight pixels instead of the
        // view's size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // A 360 by 240 cover is scaled to 270 by 180 and then trimmed to its middle 180 columns.
        Glide.with(context).asBitmap().load(url).override(180, 180).transform(new CenterCrop()).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pause and resume act on the given context's request manager, so only the same context
        // lifts a pause.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
