/*
 * Draws a row of ccount dots, plus a larger active dot whose position follows the horizontal
 * scroll of a ViewFlow. setViewFlow() stores the flow. Each onScrolled() then makes the view
 * visible, wraps the scroll offset to one pass over all views, and redraws. When fadeOut is above
 * 0, every setViewFlow() or scroll restarts a background FadeTimer. When that timer runs out, a
 * fade-out animation plays and this view, as its own listener, sets itself GONE at the end. The
 * measured size comes from radius, circleSeparation and ccount unless the layout fixes it exactly.
 */
package com.almefen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.almefen.view.R;

public class CircleFlowIndicator extends View implements FlowIndicator, Animation.AnimationListener {

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    /**
     * The radius of the circles
     */
    private float radius = 8;

    /**
     * The ViewFlow this indicator tracks
     */
    private ViewFlow viewFlow;

    /**
     * Separation between circle centers
     */
    private float circleSeparation = 2 * radius + radius;

    private float activeRadius = 0.5f;

    /**
     * Milliseconds before the indicator fades out; 0 turns fading off.
     */
    private int fadeOutTime = 0;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentScroll = 0;
    private int flowWidth = 0;

    /**
     * Listener attached to the fade-out animation. By default it is this view, so the end of the
     * animation hides it.
     */
    public Animation.AnimationListener animationListener = this;
    private boolean mCentered = false;
    /**
     * Number of dots drawn. It is independent of the ViewFlow's view count and defaults to 8.
     */
    private int ccount = 8;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

        int activeType = typedArray.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
        int activeColor = typedArray.getColor(R.styleable.CircleFlowIndicator_activeColor, getResources().getColor(R.color.mblue));
        int inactiveType = typedArray.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
        int inactiveColor = typedArray.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFFA4A4A4);
        radius = typedArray.getDimension(R.styleable.CircleFlowIndicator_radius, radius);
        // The default spacing is three radii, computed from the radius just read. With radius 8
        // the centres are 24 px apart, leaving an 8 px gap between dots.
        circleSeparation = typedArray.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, radius * 2 + radius);
        // Read as a dimension, so the 0.5 default is an extra 0.5 px on the active dot's radius.
        activeRadius = typedArray.getDimension(R.styleable.CircleFlowIndicator_activeRadius, 0.5f);
        fadeOutTime = typedArray.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
        mCentered = typedArray.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
        typedArray.recycle();

        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }

    public CircleFlowIndicator(Context context) {
        super(context);
        initColors(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
    }

    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
        switch (inactiveType) {
            case STYLE_STROKE:
                mPaintInactive.setStyle(Paint.Style.FILL);
                break;
            case STYLE_FILL:
            default:
                mPaintInactive.setStyle(Paint.Style.FILL);
                break;
        }
        mPaintInactive.setColor(inactiveColor);
        switch (activeType) {
            case STYLE_FILL:
                mPaintActive.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
            default:
                mPaintActive.setStyle(Paint.Style.FILL);
                break;
        }
        mPaintActive.setColor(activeColor);
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The cast truncates, and the +1 leaves room for the lost fraction. With radius 8 and
            // no padding the height is 17.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // calculate the width
            float extraSpace = circleSeparation - 2 * radius;
            // Example with ccount 8, radius 8, separation 24 and no padding: extraSpace is 8, so
            // the width is 8*16 + 7*8 + 1 = 185 px.
            result = (int) (getPaddingLeft() + getPaddingRight() + (ccount * 2 * radius)
                    + ((ccount - 1) * extraSpace) + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // set position of the circle centers
        int left = getPaddingLeft();
        for (int iLoop = 0; iLoop < ccount; iLoop++) {
            // Centres start one radius in from the left padding and step right by
            // circleSeparation. The vertical centre sits one radius below the top padding.
            float dX = left + radius + (iLoop * circleSeparation) + 0;
            float dY = getPaddingTop() + radius;
            canvas.drawCircle(dX, dY, radius, mPaintInactive);
        }
        // draw circle which indicates the current view

        float dX = 0;
        // Until a ViewFlow with a nonzero width is seen, the active dot sits on the first dot.
        if (flowWidth != 0) {
            // One full view width of scroll moves the active dot by one separation. Example: width
            // 1080, scroll 1620 and separation 24 give 36, halfway between the second and third
            // dots.
            dX = ((currentScroll * circleSeparation) / flowWidth);
            // Prevent from drawing over the boundaries
            if ((dX) > ((ccount - 1) * circleSeparation)) {
                dX = (ccount - 1) * circleSeparation;
            }
        }
        dX = left + radius + dX + 0;
        float dY = getPaddingTop() + radius;
        canvas.drawCircle(dX, dY, (radius + activeRadius), mPaintActive);
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        setVisibility(View.VISIBLE);
        resetTimer();
        // The width is read again on every scroll, so a resized ViewFlow is picked up.
        flowWidth = viewFlow.getWidth();
        // The modulo wraps scroll past the last view back to the start; 3 views of width 1080 turn
        // a scroll of 3500 into 260. A zero product, before layout or with no views, skips the
        // modulo, which would otherwise divide by zero.
        if (viewFlow.getViewsCount() * flowWidth != 0) {
            currentScroll = h % (viewFlow.getViewsCount() * flowWidth);
        } else {
            currentScroll = h;
        }

        invalidate();
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        resetTimer();
        viewFlow = view;
        flowWidth = viewFlow.getWidth();
        invalidate();
    }


    /**
     * Set the radius of the circles drawn for each view
     * into the ViewFlow
     *
     * @param radius the radius in pixels
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCount(int count) {
        // Only stores the count. The drawn dots and the measured width change on the next draw and
        // measure.
        this.ccount = count;
    }

    public void setCircleSeparation(float cir) {
        this.circleSeparation = cir;
    }

    @Override
    public void onSwitched(View view, int position) {

    }

    /**
     * Set the color for the circles drawn for each view
     * into the ViewFlow
     *
     * @param strokeColor the color in ARGB
     */
    public void setStrokeColor(int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    /**
     * Starts the fade-out timer, or restarts it if it is still running.
     */
    private synchronized void resetTimer() {
        // With fadeOutTime at 0 no timer is ever created, so the indicator never fades out.
        if (fadeOutTime > 0) {
            // A running timer only has its counter set back to zero, so continuous scrolling keeps
            // pushing the fade back.
            if (timer != null && timer._run) {
                timer.resetTimer();
            } else {
                timer = new FadeTimer();
                timer.execute();
            }
        }
    }

    private FadeTimer timer;

    /**
     * This task runs for roughly fadeOutTime milliseconds and
     * starts the fade-out animation after this time
     */
    private class FadeTimer extends AsyncTask<Void, Void, Void> {
        /**
         * Milliseconds counted so far. The loop updates it while holding the outer view's lock,
         * which the outer resetTimer() also holds while it zeroes the count.
         */
        private int timer = 0;
        private boolean _run = true;

        public void resetTimer() {
            timer = 0;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            while (_run) {
                try {
                    // One 1 ms sleep per step, so the real wait is at least fadeOutTime ms and
                    // grows when sleeps overrun.
                    Thread.sleep(1);
                    synchronized (CircleFlowIndicator.this) {
                        timer++;
                        // The loop stops when the count reaches exactly fadeOutTime, which clears
                        // _run and ends the task.
                        if (timer == fadeOutTime) {
                            _run = false;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Start Animation ...
            animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            // onPostExecute runs on the main thread once the loop ends. The fade_out animation is
            // loaded fresh for each fade, and its listener hides the view when it ends.
            animation.setAnimationListener(animationListener);
            startAnimation(animation);
        }

    }

    private Animation animation;

}
