/*
 * Builds a circular clip path from the current size on every draw, so the circle follows any size
 * change.
 */
package com.almefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view clipped to a circle (avatars). */
public class CircledImageView extends AppCompatImageView {

	private final Path clip = new Path();

	public CircledImageView(Context context) {
		super(context);
	}

	public CircledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The radius is half the shorter side. For example, 120 x 80 gives a circle of radius 40
		// centred at 60, 40, so a view that is not square shows a centred circle and clips the
		// rest.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore confine the clip to this draw, so it does not affect later drawing on
		// the canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
