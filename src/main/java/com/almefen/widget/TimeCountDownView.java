/*
 * Countdown text driven by a main-thread Handler. setTime fixes the seconds left and redraws. The
 * mTick runnable, posted one second apart only while the view is both started and counting, takes
 * one second off and redraws until it reaches zero. start, stop, setTime and detaching each remove
 * any pending tick first, so at most one chain runs.
 */
package com.almefen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Seckill countdown "d天 hh:mm:ss". setTime(true, ...) sets the time left and counts it down once a
 * second while started; setTime(false, ...) only shows the given values. Written from its callers.
 */
public class TimeCountDownView extends LinearLayout {

    private final TextView mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mLeftSeconds;
    private boolean mCounting;
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || !mCounting) return;
            // Reaching zero stops the chain and leaves 0天 00:00:00 on screen.
            if (mLeftSeconds > 0) mLeftSeconds--;
            show();
            if (mLeftSeconds > 0) mHandler.postDelayed(this, 1000);
        }
    };

    public TimeCountDownView(Context context) {
        this(context, null);
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        addView(mText);
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mTick);
        if (mCounting) mHandler.postDelayed(mTick, 1000);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void setTime(boolean counting, String day, String hour, String minute, String second) {
        mCounting = counting;
        // Example: day 1, hour 2, minute 3, second 4 gives ((1*24+2)*60+3)*60+4 = 93784 seconds,
        // which show() prints as 1天 02:03:04.
        mLeftSeconds = ((parse(day) * 24 + parse(hour)) * 60 + parse(minute)) * 60 + parse(second);
        show();
        mHandler.removeCallbacks(mTick);
        if (mStarted && mCounting) mHandler.postDelayed(mTick, 1000);
    }

    /**
     * Null, blank or non-numeric text counts as 0.
     */
    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void show() {
        long s = mLeftSeconds;
        // Hours are taken modulo 24 because whole days are shown separately.
        mText.setText(String.format(java.util.Locale.US, "%d天 %02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
