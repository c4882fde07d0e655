/*
 * Turns a quick second tap into a floating heart and a lone tap into a pause event. Each
 * ACTION_DOWN records its time in lastClickTime and starts a thread that sleeps INTERVAL ms. A
 * down within INTERVAL of the previous one sets isDoubleHit, shows a heart at the touch and
 * notifies OnFingerClickListener. When a sleeping thread wakes and no newer down has arrived, it
 * posts the pause event on RxBus unless isDoubleHit is set, in which case it clears the flag.
 * Touches always continue to super, so children still receive them.
 */
package com.almefen.view.rebuild.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;

import java.util.Random;

import javax.annotation.Nullable;

public class LoveViewLayout extends RelativeLayout {

    /**
     * Candidate rotation angles in degrees. LoveZanShow picks index 0 to 3 at random, so the angle
     * is one of -30, -20, 0 or 20.
     */
    float[] num = new float[]{-30f, -20f, 0, 20, 30};
    private Context mContext;
    private OnFingerClickListener onFingerClickListener;
    /**
     * Written on the UI thread and read by the sleeper threads, hence volatile. It starts at 0, so
     * the first down never counts as a double tap.
     */
    private volatile long lastClickTime = 0;
    /**
     * Serves as both the double-tap window and each sleeper thread's wait, in ms.
     */
    private long INTERVAL = 500;   //设置间隔500毫秒
    /**
     * Side length of the heart, in dp.
     */
    private int dpValue = 60;

    private volatile boolean isDoubleHit;

    /**
     * The heart is size by size, centered horizontally on the finger with its bottom edge at the
     * finger. All animators start together and are staged by delay: from 0 to 100 ms it shrinks
     * from 2x to 0.9x and fades in, and from 150 to 200 ms it grows to 1x. From 400 ms it rises
     * 600 px over 800 ms, fades out by 700 ms and scales to 3x by 1100 ms. The rotation has zero
     * duration, so it only sets the tilt.
     */
    private void LoveZanShow(MotionEvent event) {
        final ImageView imageView = new ImageView(mContext);
        int size = DensityUtils.dip2px(getContext(), dpValue);
        LayoutParams layoutParams = new LayoutParams(size, size);
        //动画开始点
        layoutParams.leftMargin = (int) event.getX() - size / 2;
        layoutParams.topMargin = (int) event.getY() - size;
        Drawable drawable = getResources().getDrawable(R.drawable.heart_red);
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        AnimatorSet set = new AnimatorSet();
        set.play(scale(imageView, "scaleX", 2, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, num[new Random().nextInt(4)]))
                .with(alpha(imageView, 0, 1, 100, 0))
                .with(scale(imageView, "scaleX", .9f, 1, 50, 150))
                .with(scale(imageView, "scaleY", .9f, 1, 50, 150))
                .with(translationY(imageView, 0, -600, 800, 400))
                .with(alpha(imageView, 1, 0, 300, 400))
                .with(scale(imageView, "scaleX", 1, 3, 700, 400))
                .with(scale(imageView, "scaleY", 1, 3, 700, 400));
        set.start();
        // Added after start but before the set can end, so the heart is removed from the layout
        // once the set finishes.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(imageView);
            }
        });

        if (onFingerClickListener != null) {
            onFingerClickListener.onFingerClick(LoveViewLayout.this);
        }

    }

    //x轴移动
    public static ObjectAnimator translationX(View target, float x, float x1, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", x, x1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translationY(View target, float x, float x1, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", x, x1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator scale(View target, String type, float x, float x1, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, type, x, x1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Given a single value, ObjectAnimator takes the start from the view's current rotation. The
     * interpolator returns its input unchanged, which is linear.
     */
    public static ObjectAnimator rotation(View target, long duration, long startDelay, float... value) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", value);
        rotation.setDuration(duration);
        rotation.setStartDelay(startDelay);
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        return rotation;
    }

    public static ObjectAnimator alpha(View target, float x, float x1, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", x, x1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public LoveViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoveViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected. Example: downs at 1000 ms and 1300 ms give timeD 300, so
        // the second shows a heart. The first sleeper wakes at 1500, finds lastClickTime 1300 and
        // does nothing; the second wakes at 1800 with delt 0, sees isDoubleHit and clears it. A
        // lone down at 3000 wakes at 3500 with delt 0 and posts the pause.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final long currentTime = System.currentTimeMillis();
                final long timeD = currentTime - lastClickTime;
                lastClickTime = currentTime;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(INTERVAL);
                            long clickStart = currentTime;
                            long clickEnd = lastClickTime;

                            // delt is 0 only when no later down has arrived; a later down makes it
                            // negative, so only the last down in a run decides the outcome.
                            long delt = clickStart - clickEnd;

                            if (delt == 0 || delt > INTERVAL) {

                                if (!isDoubleHit) {
                                    RxBus.getInstance().post(new EventMsg("暂停视频"));
                                } else {
                                    isDoubleHit = false;
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();


                if (timeD < INTERVAL) {
                    // 双击事件
                    isDoubleHit = true;

                    LoveZanShow(event);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public OnFingerClickListener getOnFingerClickListener() {
        return onFingerClickListener;
    }

    public void setOnFingerClickListener(OnFingerClickListener onFingerClickListener) {
        this.onFingerClickListener = onFingerClickListener;
    }

    public interface OnFingerClickListener {
        /**
         * 双击显示爱心时回调
         *
         * @param view 当前布局
         */
        void onFingerClick(View view);
    }
}
