package com.almefen.jax.base.third.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.Jzvd;

/**
 * A video texture with its own display type (the Jzvd VIDEO_IMAGE_DISPLAY_TYPE_* values): with
 * FILL_SCROP the video is scaled up to cover its parent, cropping what overflows; the other types
 * fit it as MyJZTextureView does.
 */
public class MResizeTextureView extends MyJZTextureView {

    private int displayType = Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER;

    public MResizeTextureView(Context context) {
        super(context);
    }

    public MResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoImageDisplayType(int type) {
        displayType = type;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (displayType != Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP || !(getParent() instanceof View)) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int parentWidth = ((View) getParent()).getMeasuredWidth();
        int parentHeight = ((View) getParent()).getMeasuredHeight();
        if (width <= 0 || height <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        float scale = Math.max((float) parentWidth / width, (float) parentHeight / height);
        setMeasuredDimension((int) (width * scale), (int) (height * scale));
    }
}
