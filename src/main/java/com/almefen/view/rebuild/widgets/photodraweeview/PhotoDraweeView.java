/*
 * Loads a picture by Uri into a Fresco view and ties an optional progress indicator to the
 * request. The indicator is shown before loading and dismissed on the final image or on failure.
 */
package com.almefen.view.rebuild.widgets.photodraweeview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.almefen.widget.ProgressIndicator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

/**
 * The picture of the big-image viewer: a Fresco view that loads a network or local picture,
 * showing the progress dialog until it has loaded or failed.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private boolean enableDraweeMatrix = true;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
    }

    public boolean isEnableDraweeMatrix() {
        return enableDraweeMatrix;
    }

    public void setPhotoLocalPath(String path, Context context, ProgressIndicator progress) {
        // A local path becomes a file Uri, so both sources go through the same loader.
        setPhotoUriWithProgress(Uri.fromFile(new File(path)), context, progress);
    }

    public void setPhotoUriWithProgress(Uri uri, Context context, final ProgressIndicator progress) {
        if (progress != null) {
            // Shown before the request starts, so it covers the whole load; a null progress means
            // no indicator.
            progress.show();
        }
        // Passing the old controller lets Fresco reuse it rather than build a new one for each
        // picture.
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Only the final image dismisses the indicator; intermediate results leave
                        // it up.
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                })
                .build());
    }
}
