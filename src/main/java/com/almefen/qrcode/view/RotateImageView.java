/*
 * Spins its image inside the camera framing rectangle. Each draw lays the view out over that
 * rectangle, rotates the canvas about the view's centre by the current angle and draws the image.
 * It then posts a runnable that advances the angle and invalidates, which causes the next draw, so
 * the spin continues as long as the view keeps drawing.
 */
package com.almefen.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.almefen.qrcode.camera.CameraManager;

import java.util.ArrayList;

public class RotateImageView extends ImageView {
	private Paint paint;
	private Bitmap newBitmap;
	private boolean isrun = true;

	private Rect frame;
	/**
	 * Static, so every instance shares one angle and a newly shown view starts wherever the last
	 * one stopped.
	 */
	private static float degrees = 0;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initDraw() {
		if (frame == null) {
			frame = CameraManager.get().getFramingRect();

		}
	}


	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			if (frame == null || newBitmap == null || paint == null) {
				initDraw();
			}
			// If the framing rect is still null, this throws; the catch logs it and the image is
			// drawn unrotated at its current place.
			layout(frame.left, frame.top, frame.right, frame.bottom);
			float w = getWidth() / 2.0f;
			float h = getHeight() / 2.0f;
			canvas.rotate(degrees, w, h);

		} catch (Exception e) {
			Log.e("error", e.getMessage(), e);
		}
		super.draw(canvas);
		this.post(rotateAction);
	}

	private Runnable rotateAction = new Runnable() {
		@Override
		public void run() {
			// Steps of 2 degrees wrap at 360, so 358 becomes 0 and one full turn takes 180 frames.
			degrees = (degrees + 2) % 360;
			invalidate();
		}
	};

}
