/*
 * Image view that darkens while it is pressed, as long as isPressable() is true. On touch down it
 * multiplies the image by gray, and on up or cancel it clears the tint.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorFilterImageView extends RoundCornerImageView implements View.OnTouchListener {

    public ColorFilterImageView(Context context) {
        this(context, null);
    }

    /**
     * The view registers itself as its own touch listener, so a listener set later with
     * setOnTouchListener replaces it and the press tint stops.
     */
    private void init() {
        setOnTouchListener(this);
    }


    public ColorFilterImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (isPressable()) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setColorFilter(0);
                    break;

            }
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }
}
