package com.almefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Header banner pager. Ignores horizontal moves shorter than the touch slop set with
 * setMinTouchSlop, so a slight drag does not page. Written from its callers.
 */
public class SimpleViewPager extends ViewPager {

    /** An activity holding an outer pager the banner must not fight with. */
    public interface ISimpleViewPagerActivity {
        ViewPager getSuperViewPager();
    }

    private int mMinTouchSlop;
    private float mDownX;

    public SimpleViewPager(Context context) {
        super(context);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinTouchSlop(int slop) {
        mMinTouchSlop = slop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) < mMinTouchSlop) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
