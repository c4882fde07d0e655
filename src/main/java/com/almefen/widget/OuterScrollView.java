/*
 * A ScrollView that runs the superclass intercept logic to keep its gesture tracking, but always
 * returns false, so child views receive every touch and this view scrolls only from touches the
 * children leave unhandled.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OuterScrollView extends ScrollView {

	public OuterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OuterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
    	return false;
	}
	public OuterScrollView(Context context) {
		super(context);
	}
}
