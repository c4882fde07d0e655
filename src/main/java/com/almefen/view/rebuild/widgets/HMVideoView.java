package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The system video view, filling the size its layout gives it (the login and help videos).
 */
public class HMVideoView extends VideoView {

    public HMVideoView(Context context) {
        super(context);
    }

    public HMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
