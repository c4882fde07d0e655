/*
 * A ViewPager that may intercept touch only for pointer id 0, and only while the static
 * willIntercept is true. Because it always consumes the events delivered to it, gestures it has
 * taken are not handed back to its parent.
 */
package com.almefen.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    public static boolean will = true;

    /**
     * Static, so a single switch covers every instance at once.
     */
    public static boolean willIntercept = true;

    public int count = 0;

    private Context context;

    public CustomViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public CustomViewPager(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reads the acting pointer's index from the action bits and looks up its id. For example,
        // a second finger pressed at index 1 with id 1 is never intercepted.
        if (ev.getPointerId((ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 0) {
            if (willIntercept) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        return true;
    }

}
