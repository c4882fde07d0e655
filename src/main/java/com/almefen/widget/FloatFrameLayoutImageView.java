/*
 * Makes an image view that the user drags by touch inside a FloatFrameLayout parent, snaps to the
 * left or right screen edge on release, and then fades to 30% opacity. The first measure reads the
 * parent's position on screen into location, and until the first touch it places the view by the
 * side and height fraction last given to setPosition. Touch down stores the finger offset inside
 * the view, each move sets X and Y from the raw screen coordinates, and release either counts as a
 * click or not before snapping. Vertical positions are in parent coordinates, clamped so the view
 * stays between the parent's top and the screen bottom. viewWidth and viewHeight are static, so
 * every instance shares the values from the last constructor call.
 */
package com.almefen.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.almefen.util.DensityUtils;

class FloatFrameLayoutImageView extends ImageView {
    /**
     * 浮动View的宽度
     */
    public static int viewWidth;

    /**
     * 浮动View的高度
     */
    public static int viewHeight;

    /**
     * 父控件在屏幕上的位置
     */
    private int[] location = new int[2];

    /**
     * 用户是否已经拖动过，拖动过后测量不再把它放回初始位置
     */
    private boolean dragged;

    /**
     * 浮动的View要处于屏幕的竖直位置(比例)
     */
    private float floatInitHeight;

    /**
     * 浮动的View要处于屏幕的哪一边(0为右边，其他为左边)
     */
    private int floatInParent;

    /**
     * 比例中浮动的View在屏幕之外的部分宽(左)
     */
    private int floatOutLeft;

    /**
     * 比例中浮动的View在屏幕之外的部分宽(右)
     */
    private int floatOutRight;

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
     * 记录屏幕的宽度
     */
    private int screenWidth;

    /**
     * 记录屏幕的高度
     */
    private int screenHeight;

    /**
     * Holds the listener instead of passing it to the base View, so a click is delivered only from
     * onClickEvent when a touch ends with little movement.
     */
    private OnClickListener clickListener;

    /**
     * 初始化View
     */
    private FloatFrameLayoutImageView(Context context) {
        // Leaves the static sizes and both out widths unchanged.
        super(context);
        init(context);
    }

    /**
     * floatOutLeft and floatOutRight are how many pixels the view hangs past the left or right
     * screen edge once it snaps there.
     */
    public FloatFrameLayoutImageView(Context context, int viewWidth, int viewHeight, int floatOutLeft, int floatOutRight) {
        super(context);
        init(context);
        FloatFrameLayoutImageView.viewWidth = viewWidth;
        FloatFrameLayoutImageView.viewHeight = viewHeight;

        this.floatOutLeft = floatOutLeft;
        this.floatOutRight = floatOutRight;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // Index 0 is stored as the screen width and index 1 as the screen height. Both are read
        // once at construction and never refreshed.
        int[] display = DensityUtils.getDisplay(context);
        screenWidth = display[0];
        screenHeight = display[1];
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
        // Zero margins make setX and setY the only source of the position.
        setMargins(0, 0, 0, 0);

        // Below API 11 there is no setX or setY, so only the fade runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // SDK2.0之前的方法有些老旧，这里只做3.0以上的了
            // 悬浮窗没有绝对坐标系,再次计算坐标
            int xEndInScreen = (int) (xInScreen - xInView);
            // Snaps by which half the view's left edge is in. With screenWidth 1080 and viewWidth
            // 200 the threshold is 440: a left edge at 500 moves to 880 + floatOutRight, and one
            // at 300 moves to -floatOutLeft.
            if (xEndInScreen > (screenWidth - viewWidth) / 2) {
                xEndInScreen = screenWidth - viewWidth + floatOutRight;
            } else {
                xEndInScreen = 0 - floatOutLeft;
            }

            // Raw screen y minus the parent's top and the finger offset gives y in the parent.
            // With screenHeight 1920, location[1] 200 and viewHeight 200, y is clamped to 0..1520.
            int yEndInScreen = (int) (yInScreen - location[1] - yInView);
            if (yEndInScreen < 0) {
                yEndInScreen = 0;
            }
            if (yEndInScreen > (screenHeight - location[1]) - viewHeight) {
                yEndInScreen = (screenHeight - location[1]) - viewHeight;
            }
            setX(xEndInScreen);
            setY(yEndInScreen);
        }

        // Fades to 0.3 over 800 ms after an 800 ms delay. fillAfter keeps it dim until the next
        // touch calls clearAnimation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.3F);
        alphaAnimation.setDuration(800);
        alphaAnimation.setStartOffset(800);
        alphaAnimation.setFillAfter(true);
        this.startAnimation(alphaAnimation);
    }

    /**
     * 根据手指位置更新浮动View的位置。
     */
    private void updateViewPosition() {
        //悬浮窗没有绝对坐标系,使用父控件的
        setMargins(0, 0, 0, 0);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // SDK2.0之前的方法有些老旧，这里只做3.0以上的了

            // 悬浮窗没有绝对坐标系,再次计算坐标
            //横向的坐标系始终是相对屏幕
            int xEndInScreen = (int) (xInScreen - xInView);
            // X is not clamped while dragging, so the view can leave the screen until release
            // snaps it back.
            setX(xEndInScreen);

            //纵向的坐标与layout实例中有关系，要根据意思改变
            int yEndInScreen = (int) (yInScreen - location[1] - yInView);
            if (yEndInScreen < 0) {
                yEndInScreen = 0;
            }
            if (yEndInScreen > (screenHeight - location[1]) - viewHeight) {
                yEndInScreen = (screenHeight - location[1]) - viewHeight;
            }
            setY(yEndInScreen);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0.3F);
        alphaAnimation.setDuration(800);
        alphaAnimation.setStartOffset(800);
        alphaAnimation.setFillAfter(true);
        this.startAnimation(alphaAnimation);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 此处主要是为了获得布局的绝对坐标中的位置
        if (location[1] <= 0) {
            ((FloatFrameLayout) this.getParent()).getLocationOnScreen(location);
            // After the first touch, a remeasure no longer resets the user's position.
            if (!dragged) {
                setPosition(floatInParent, floatInitHeight);
            }
        }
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

                // Removes the fade so the view is fully opaque while it is held.
                this.clearAnimation();
                dragged = true;

                updateViewPosition();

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

                // A tap means under 10 px on both axes. Down at (100,100) with the last move at
                // (105,93) gives 5 and 7, which fires the click. The up event's own coordinates
                // are never read, so the last move position is used.
                if ((xDiff > 0 ? xDiff : -xDiff) < 10F &&
                        (yDiff > 0 ? yDiff : -yDiff) < 10F) {
                    onClickEvent();
                }
                // 手指抬起的时候,开始移动悬浮窗.
                upUpdateViewPosition();

                break;
            default:
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // Requires FrameLayout.LayoutParams, otherwise the cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stores both arguments so onMeasure can apply them again before the first drag.
     */
    public void setPosition(int inParent, float inHeight) {
        // 0为右边，其他为左边
        floatInParent = inParent;
        this.floatInitHeight = inHeight;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            //在竖直向上，应该进行屏幕的比例换算，
            if (inParent == 0) {
                setX(screenWidth - viewWidth + floatOutRight);
            } else {
                setX(0 - floatOutLeft);
            }

            // inHeight is a fraction of the height below the parent's top. 0.5 with screenHeight
            // 1920 and location[1] 200 gives y 860.
            setY(inHeight * (screenHeight - location[1]));
        } else {
            invalidate(100, 100, viewWidth + 100, viewHeight + 100);
        }
    }
}
