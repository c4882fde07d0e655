/*
 * Fresco SimpleDraweeView whose constructors all pass straight to the superclass. setCircle
 * switches the hierarchy between circular rounding and none.
 */
package com.almefen.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/** The app's Fresco picture view; setCircle rounds it as an avatar. */
public class HYHYUIImageView extends SimpleDraweeView {

	public HYHYUIImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public HYHYUIImageView(Context context) {
		super(context);
	}

	public HYHYUIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HYHYUIImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCircle(boolean circle) {
		// Null rounding params mean no rounding, so setCircle(false) also clears any rounding set
		// on the hierarchy by other code.
		RoundingParams rp = circle ? RoundingParams.asCircle() : null;
		getHierarchy().setRoundingParams(rp);
	}
}
