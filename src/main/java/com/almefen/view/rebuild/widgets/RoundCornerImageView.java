/*
 * Clips the image's drawing to a rounded rectangle of the view's size, with a radius in pixels
 * that defaults to 4 dp. It also carries a pressable flag that can be read through isPressable.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with rounded corners (4 dp unless set), which may be marked pressable (its
 * subclass ColorFilterImageView darkens while pressed).
 */
public class RoundCornerImageView extends AppCompatImageView {

    private float radius;
    private boolean pressable = true;
    /**
     * Reused on every draw instead of allocating a new path and rectangle.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public RoundCornerImageView setRadius(float radiusPx) {
        radius = radiusPx;
        invalidate();
        return this;
    }

    public boolean isPressable() {
        return pressable;
    }

    public RoundCornerImageView setPressable(boolean pressable) {
        // Does not invalidate, since nothing drawn here depends on it.
        this.pressable = pressable;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius skips clipping. The clip happens in onDraw, so the background
        // drawn before it is not rounded.
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
