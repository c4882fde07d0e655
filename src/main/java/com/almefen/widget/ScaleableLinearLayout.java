/*
 * Animates the layout open and closed by driving its layout height with a Scroller. show makes the
 * view visible, measures its natural height with the height param set to 0, and animates from 0 to
 * that height; hide animates back to 0 and sets GONE once the duration has elapsed. computeScroll
 * writes each Scroller value into the layout params and invalidates, which keeps frames coming
 * until the animation finishes.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScaleableLinearLayout extends LinearLayout {
	private Scroller mScroller;
	private ViewGroup.LayoutParams params;
	private int mHeight;
	private OnAction onAction;

	private int duration;

	public interface OnAction {
		void onShow(ScaleableLinearLayout layout);

		void onHide(ScaleableLinearLayout layout);
	}

	public ScaleableLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public ScaleableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// show and hide re-read the params before starting the Scroller, so this early value is
		// replaced before computeScroll writes to it.
		params = getLayoutParams();
		mScroller = new Scroller(context);
		duration = 200;
	}

	private void measureView() {
		ViewGroup.LayoutParams p = this.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeighthSpec;
		int lpHeight = p.height;
		if (lpHeight > 0) {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeighthSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		this.measure(childWidthSpec, childHeighthSpec);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// True while an animation runs; each frame sets the height to the current Scroller value.
		if (mScroller.computeScrollOffset()) {
			params.height = mScroller.getCurrY();
			setLayoutParams(params);
			invalidate();
		}
	}

	public int getDuration() {
		return duration;
	}

	public void hide() {
		// While an animation is still running, the call is ignored.
		if (mScroller.computeScrollOffset()) {
			return;
		}
		params = getLayoutParams();
		// Runs from the height measured by the last show down to 0; before any show, mHeight is 0
		// and only the delayed GONE has an effect.
		mScroller.startScroll(0, mHeight, 0, -mHeight, duration);
		if (this.onAction != null) {
			onAction.onHide(this);
		}
		invalidate();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.GONE);
			}
		}, duration);
	}

	public void setDuration(int duration) {
		// Negative durations are ignored; 0 is accepted.
		if (duration >= 0) {
			this.duration = duration;
		}
	}

	public void setOnAction(OnAction onAction) {
		this.onAction = onAction;
	}

	public void show() {
		if (mScroller.computeScrollOffset()) {
			return;
		}
		setVisibility(View.VISIBLE);
		params = getLayoutParams();
		// A height of 0 is not a positive fixed height, so measureView measures unconstrained and
		// gets the natural content height.
		params.height = 0;
		setLayoutParams(params);
		measureView();
		mHeight = getMeasuredHeight();
		// Example: a natural height of 300 with the default 200 ms grows the height from 0 to 300
		// over 200 ms.
		mScroller.startScroll(0, 0, 0, mHeight, duration);
		if (this.onAction != null) {
			onAction.onShow(this);
		}
		invalidate();
	}
}
