/*
 * Stand-in for uCrop as forked for PictureSelector 3 (com.yalantis.ucrop), which Maven Central does not
 * serve. Written from the app's calls; only what the app uses.
 */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** How the crop screen loads images (the app gives a Glide-based one). */
public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
