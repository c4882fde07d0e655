/*
 * A WebView that reports scroll offsets to a callback and double taps to a listener. Every touch
 * first passes through the GestureDetector before the WebView handles it. A handled double tap
 * sets touchdisable, which makes onTouchEvent swallow all events for 400 ms until a posted
 * runnable clears it.
 */
package com.almefen.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 添加双击事件与滚动回调的WebView
 */
public class CustomWebView extends WebView {
    public static int activity_flag = 0;

    //手势识别
    private GestureDetector gestureDetector;
    //双击监听
    private OnDoubleClickListener doubleClickListener;

    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * Set in onDoubleTap and cleared by the delayed runnable; while it is true no touch reaches
     * the detector or the WebView.
     */
    private boolean touchdisable;

    public CustomWebView(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(context, new OnDoubleClick());
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, new OnDoubleClick());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        return super.onInterceptTouchEvent(event);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new horizontal and vertical offsets are passed on; the old ones are dropped.
        if (mOnScrollChangedCallback != null)
            mOnScrollChangedCallback.onScroll(l, t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchdisable) {
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
        // Returning true consumes the event, so taps during the pause do not fall through to views
        // beneath.
        return true;

    }


    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    /**
     * 自定义双击事件监听
     */
    class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleClickListener != null) {
                // Touch is paused only when a listener exists; without one the double tap is only
                // consumed.
                touchdisable=true;
                doubleClickListener.onDoubleClick();
                //延时0.4s
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        touchdisable=false;
                    }
                }, 400);
            }
            return true;
        }
    }

    /***
     * 双击监听接口
     */
    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Impliment in the activity/fragment/view that you want to listen to the webview
     */
    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t);
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }
}
