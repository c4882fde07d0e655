/*
 * Lets a child be dragged downward with ViewDragHelper and reports the gesture through Callback.
 * Touch events reach the helper from both the intercept and the touch handlers. DragCallback keeps
 * the child at or below its start position and turns the drag into progress. On release it either
 * hands off to the callback or animates the child back, with computeScroll driving that settle
 * animation frame by frame.
 */
package com.almefen.view.rebuild.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Written from its caller (HMVideoPreviewActivity): a frame whose child can be dragged down; the
 * callback hears the drag start, its progress (distance over the layout height) and whether the
 * release went past a quarter of the height (complete) or not (cancel, the child slides back).
 */
public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private final ViewDragHelper dragger;
    private Callback callback;

    public PullBackLayout(Context context) {
        this(context, null);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1/8 makes the helper slower to start a drag than the normal value of 1.
        dragger = ViewDragHelper.create(this, 1f / 8f, new DragCallback());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragger.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragger.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragger.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Clamped at 0 so the child cannot move above where it started.
            return Math.max(0, top);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (callback != null) callback.onPullStart();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A height of 2000 with top 500 gives 0.25. This also fires during the settle back, so
            // progress falls to 0 after a cancel.
            if (callback != null && getHeight() > 0) callback.onPull((float) top / getHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Needs strictly more than a quarter: with height 2000, top 500 cancels and 501
            // completes. On complete the child stays where it was released.
            if (releasedChild.getTop() > getHeight() / 4) {
                if (callback != null) callback.onPullComplete();
            } else {
                if (callback != null) callback.onPullCancel();
                dragger.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }
    }
}
