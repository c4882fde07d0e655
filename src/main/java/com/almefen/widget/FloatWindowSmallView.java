/*
 * Builds a small floating ball shown as its own window through WindowManager. It holds one 75 dp
 * ImageView and moves the whole window by writing x and y into the LayoutParams given to
 * setParams, then calling updateViewLayout. setParams must be called before the first move or
 * release, because mParams is read without a null check. A release with little movement fires the
 * stored click listener. Every release snaps the window to the nearer side edge, offsets the image
 * by sideLen toward that edge and dims it. y is kept at least 45 dp plus the status bar height
 * from the top.
 */
package com.almefen.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almefen.util.DensityUtils;
import com.almefen.view.R;

import java.lang.reflect.Field;

/**
 * 悬浮窗的目标类似小球
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * Obtained in the constructor and used to measure the display and to move this view's window.
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * The only child; margins and animations are applied to it rather than to this layout.
     */
    private ImageView insideImageView;

    /**
     * 小悬浮窗View的宽度
     */
    public static int viewWidth;

    /**
     * 小悬浮窗View的高度
     */
    public static int viewHeight;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    private int size = DensityUtils.dip2px(getContext(), 75F);
    private int sideLen = DensityUtils.dip2px(getContext(), 10F);

    private OnClickListener clickListener;

    public FloatWindowSmallView(Context context) {
        // Falls back to a fixed drawable resource for the ball image.
        this(context, R.drawable.bbs_reply);
    }

    public FloatWindowSmallView(Context context, int imgId) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        insideImageView = new ImageView(context);
        insideImageView.setImageDrawable(this.getResources().getDrawable(imgId));
        insideImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(insideImageView, size, size);

        ((LayoutParams) insideImageView.getLayoutParams()).setMargins(sideLen, 0, -sideLen, 0);

        // These hold the child's size in pixels (size), written to statics and shared by all
        // instances.
        viewWidth = insideImageView.getLayoutParams().width;
        viewHeight = insideImageView.getLayoutParams().height;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // 0 means not read yet or the lookup failed, so a failed lookup is retried on every call
        // and the method returns 0 meanwhile.
        if (statusBarHeight == 0) {
            try {
                // Reads the status bar height's resource id by reflection from the platform's
                // internal dimen class, then converts it to pixels.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 模拟点击事件
     */
    private void onClickEvent() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * 在放开的时候把bar移动到边上，等待有点击事件在说吧
     */
    private void upUpdateViewPosition() {
        //将小悬浮窗的x坐标改为左上角的x坐标
        int _x = (int) (xInScreen - xInView);
        // Compares the window's left edge with half the free width. With display width 1080 and
        // viewWidth 225 the threshold is 427, so x 500 snaps to 855 and x 300 snaps to 0.
        if (_x > (windowManager.getDefaultDisplay().getWidth() - viewWidth) / 2) {
            //移动到右边
            ((LayoutParams) insideImageView.getLayoutParams()).setMargins(sideLen, 0, -sideLen, 0);
            _x = windowManager.getDefaultDisplay().getWidth() - viewWidth;
        } else {
            ((LayoutParams) insideImageView.getLayoutParams()).setMargins(-sideLen, 0, 0, 0);
            _x = 0;
        }
        mParams.x = _x;

        int _y = (int) (yInScreen - yInView);
        //限制bar的最顶高度，不能上到大状态栏的高度+标题栏的高底
        int defaultHeight = DensityUtils.dip2px(getContext(), 45F) + getStatusBarHeight();
        if (_y < defaultHeight) {
            _y = defaultHeight;
        }
        mParams.y = _y;
        windowManager.updateViewLayout(this, mParams);

        // Fades to 0.3 after an 800 ms delay and stays dim until the next touch clears it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.3F);
        alphaAnimation.setDuration(800);
        alphaAnimation.setStartOffset(800);
        alphaAnimation.setFillAfter(true);
        insideImageView.startAnimation(alphaAnimation);
    }

    /**
     * 根据手指位置更新小悬浮窗的位置。
     */
    private void updateViewPosition() {
        // x follows the finger unclamped; only release snaps it.
        mParams.x = (int) (xInScreen - xInView);
        int _y = (int) (yInScreen - yInView);
        //限制最顶点
        int defaultHeight = DensityUtils.dip2px(getContext(), 45F) + getStatusBarHeight();
        if (_y < defaultHeight) {
            _y = defaultHeight;
        }
        mParams.y = _y;
        windowManager.updateViewLayout(this, mParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.3F);
        alphaAnimation.setDuration(800);
        alphaAnimation.setStartOffset(800);
        alphaAnimation.setFillAfter(true);
        insideImageView.startAnimation(alphaAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();

                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                ((LayoutParams) insideImageView.getLayoutParams()).setMargins(0, 0, 0, 0);
                insideImageView.clearAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动的时候更新小悬浮窗的位置
                xInScreen = event.getRawX();  //现在的位置x
                yInScreen = event.getRawY();  //现在的位置y

                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:

                float xDiff = xDownInScreen - xInScreen;
                float yDiff = yDownInScreen - yInScreen;
                // A tap means under 10 px of movement on both axes, measured from the down point
                // to the last move position.
                if ((xDiff > 0 ? xDiff : -xDiff) < 10F &&
                        (yDiff > 0 ? yDiff : -yDiff) < 10F) {
                    onClickEvent();
                }

                // 手指抬起的时候,开始移动悬浮窗.
                upUpdateViewPosition();
                break;
        }
        // Returns true for every event so the whole gesture is delivered here.
        return true;
    }


    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Also registers with the base View, which marks it clickable, but touches reach the
        // listener only through onClickEvent.
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    /**
     * Must be the same LayoutParams instance the view was added to the window with, because each
     * move writes into it.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
}
