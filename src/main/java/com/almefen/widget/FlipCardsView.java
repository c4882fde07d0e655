/*
 * Card that shows its own background as the front and, after start(), a centred text view as the
 * back. The back view is added once in the constructor, fills the whole card and stays hidden
 * until the middle of the flip.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A card of the sign-in screen: its front, and after start() its back with the text. */
public class FlipCardsView extends FrameLayout {

	private final TextView back;
	private int frontBackground;

	public FlipCardsView(Context context) {
		this(context, null);
	}

	public FlipCardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		back = new TextView(context);
		back.setGravity(Gravity.CENTER);
		back.setVisibility(GONE);
		addView(back, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCardFrontBackgroundResource(int resId) {
		frontBackground = resId;
		setBackgroundResource(resId);
	}

	public void setCardBackBackgroundResource(int resId) {
		back.setBackgroundResource(resId);
	}

	public void setBackTextViewColor(int color) {
		back.setTextColor(color);
	}

	public void setText(String text) {
		back.setText(text);
	}

	/** Turns the card over to its back. */
	public void start() {
		// The flip has two 150 ms halves: the card turns edge-on at 90 degrees, then the back is
		// shown, the card jumps to -90 and turns to 0, so the back appears while the card is
		// edge-on and unseen.
		animate().rotationY(90).setDuration(150).withEndAction(() -> {
			back.setVisibility(VISIBLE);
			setRotationY(-90);
			animate().rotationY(0).setDuration(150).start();
		}).start();
	}
}
