/*
 * GridView that measures against an effectively unlimited height, so it takes the full height of
 * all its rows instead of scrolling by itself.
 */
package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BaseGridView extends GridView {

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGridView(Context context) {
        super(context);
    }

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // measure at full height so the grid can sit inside a scrolling parent
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);

        // Integer.MAX_VALUE>>2 is a size small enough to fit the size bits of a MeasureSpec
        // without spilling into the mode bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
