/*
 * An ImageView built from XML attributes whose focus-collection and draw overrides pass straight
 * to ImageView, so it behaves exactly like a plain ImageView.
 */
package com.almefen.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class RotateImageFrameView extends ImageView {

	public RotateImageFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	 @Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		 
		 super.addFocusables(views, direction, focusableMode);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
