/*
 * Plain TabHost apart from window-focus dispatch; focus changes still reach the children through
 * the superclass, and every other call keeps the inherited behavior.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/** 忽略dispatchWindowFocusChanged中出现的空指针异常
 */
public class MyTabHost extends TabHost {

	public MyTabHost(Context context) {
		super(context);
	}

	public MyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		try {
			super.dispatchWindowFocusChanged(hasFocus);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

}
