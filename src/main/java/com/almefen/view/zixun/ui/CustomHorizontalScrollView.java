/*
 * Adds two animated scroll helpers to a HorizontalScrollView; both keep the current vertical
 * offset.
 */
package com.almefen.view.zixun.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The column strip of the custom news screen; its arrows scroll it to either end.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void smoothScrollToStart() {
        smoothScrollTo(0, getScrollY());
    }

    public void smoothScrollToEnd() {
        View child = getChildAt(0);
        // The farthest offset is the child width minus the inner width. For example, a 1000 px
        // child in a 400 px view with 20 px padding on each side gives 1000 - 360 = 640, and a
        // child narrower than the inner width gives 0.
        int end = child == null ? 0 : Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        smoothScrollTo(end, getScrollY());
    }
}
