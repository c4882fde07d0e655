/*
 * Draws a row of dots, one per page, with the dot at currentIndex drawn in the big colour and
 * grown frame by frame up to the big radius, and reports taps on dots to an IRoundClickListener.
 * onSizeChanged stores the view size, onDraw lays the dots out from it and records each dot's hit
 * box in xRounds and yRounds, and onTouchEvent tests touches against those boxes, so it depends on
 * a prior draw. Most setters store a value and request a redraw.
 */
package com.almefen.widget.pagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页导航器
 */
public class PagerIndicator extends View {



    /**
     * 大圆的颜色
     */
    private int bigRoundColor = 0xFF00FF00;

    /**
     * 大圆的半径
     */
    private int bigRoundR = 10;

    /**
     * 当前页码
     */
    private int currentIndex = 0;

    /**
     * 指示的总数
     */
    private int roundCount = 3;

    /**
     * 小圆的颜色
     */
    private int smallRoundColor = -0x00010000;

    /**
     * 小圆的半径
     */
    private int smallRoundR = 10;

    /**
     * 圆之间的间隔
     */
    private int spacing = 25;

    /**
     * 圆点画笔
     */
    private Paint smallRoundPaint, bigRoundPaint;

    private boolean anminRuning = true;

    /**
     * Radius the current dot is drawn with; onDraw raises it each frame and caps it at bigRoundR,
     * and setCurrentIndex resets it to 0 so a newly selected dot grows from nothing. Its start
     * value comes from the field default of smallRoundR, before any constructor reads attributes.
     */
    private float processR = smallRoundR;

    private int refreshTime = 10;

    //插值器预备数据
    private float durationTime = 50;

    /**
     * Size used for layout; set by onSizeChanged or the public setters, and 0 until one of them
     * runs.
     */
    private int newWidth;

    private int newHeight;

    /**
     * Previous size as passed to onSizeChanged; stored and exposed but not used by onDraw or
     * onTouchEvent.
     */
    private int oldHeight;

    private int oldWidth;

    //点击事件监听器
    private IRoundClickListener roundClickListener;

    //圆点x坐标集合
    private List<Float> xRounds=new ArrayList<>();
    //圆点y坐标集合
    private List<Float> yRounds=new ArrayList<>();


    public PagerIndicator(Context context) {
        super(context);
        InitializePaint(bigRoundColor, smallRoundColor);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitializePaint(bigRoundColor, smallRoundColor);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitializePaint(bigRoundColor, smallRoundColor);
        // Attributes are read with no namespace, so the layout must use the plain names shown;
        // these defaults replace the field defaults. The paints above were built from the field
        // colours, so attribute colours reach them only when onDraw rebuilds the paints.
        this.smallRoundR = attrs.getAttributeIntValue(null, "small_round_r", 5);
        this.bigRoundR = attrs.getAttributeIntValue(null, "big_round_r", 10);
        // -1 as a colour int is opaque white.
        this.bigRoundColor = attrs.getAttributeIntValue(null, "big_round_color", -1);
        this.smallRoundColor = attrs.getAttributeIntValue(null, "small_round_color", Color.parseColor("#A4A4A4"));
        this.spacing = attrs.getAttributeIntValue(null, "spacing", 15);
        this.currentIndex = attrs.getAttributeIntValue(null, "currentIndex", 0);
        this.roundCount = attrs.getAttributeIntValue(null, "roundCount", 3);
        this.durationTime = attrs.getAttributeFloatValue(null, "durationTime", 50f);
    }


    /**
     * 初始化画笔
     */
    private void InitializePaint(int bigRoundColor, int smallRoundColor) {
        smallRoundPaint = new Paint();
        smallRoundPaint.setColor(smallRoundColor);
        smallRoundPaint.setSubpixelText(true);
        smallRoundPaint.setAntiAlias(true);

        bigRoundPaint = new Paint();
        bigRoundPaint.setColor(bigRoundColor);
        bigRoundPaint.setSubpixelText(true);
        bigRoundPaint.setAntiAlias(true);
    }

    /**
     * 自刷新
     *
     */
    private void autoRefreshUI() {
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * 获取大圆的颜色
     *
     * @return
     */
    public int getBigRoundColor() {
        return bigRoundColor;
    }

    /**
     * 获取大圆的半径
     *
     * @return
     */
    public int getBigRoundR() {
        return bigRoundR;
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public float getDurationTime() {
        return durationTime;
    }

    public int getNewHeight() {
        return newHeight;
    }

    public int getNewWidth() {
        return newWidth;
    }

    public int getOldHeight() {
        return oldHeight;
    }

    public int getOldWidth() {
        return oldWidth;
    }

    /**
     * 获取条目数量
     *
     * @return
     */
    public int getRoundCount() {
        return roundCount;
    }

    /**
     * 获取小圆的颜色
     *
     * @return
     */
    public int getSmallRoundColor() {
        return smallRoundColor;
    }

    /**
     * 获取小圆的半径
     *
     * @return
     */
    public int getSmallRoundR() {
        return smallRoundR;
    }

    /**
     * 获取大小圆的间隔
     *
     * @return
     */
    public int getSpacing() {
        return spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt every frame so colours changed by setters or read from attributes
        // take effect.
        InitializePaint(bigRoundColor, smallRoundColor);
        // Hit boxes are rebuilt from scratch each frame, one entry per dot in order, so they
        // follow the latest layout.
        xRounds.clear();
        yRounds.clear();
        // Integer arithmetic throughout; with width 200, bigRoundR 10, smallRoundR 10, roundCount
        // 3 and spacing 25 the bracket is 20+40+25−10 = 75, halved to 37, so the first centre is
        // 100−37+10 = 73, then 118 and 163.
        int x = newWidth / 2 - (2 * bigRoundR + 2 * (roundCount - 1) * smallRoundR + spacing * (roundCount - 2)
                + 2 * (bigRoundR + smallRoundR - spacing)) / 2 + smallRoundR;
        for (int i = 0; i < roundCount; i++) {
            if (i == currentIndex) {
                // 绘画大圆点
                processR += interpolationAlgorithm(0, 1, 5, durationTime);
                if (processR > bigRoundR) {
                    anminRuning = false;
                    processR = bigRoundR;
                }
                // The hit box of the current dot is stored as its top-left corner at full size.
                xRounds.add(x- (float) bigRoundR);
                yRounds.add(newHeight / 2- (float) bigRoundR);
                canvas.drawCircle(x, newHeight / 2, processR, bigRoundPaint);
                // Another frame is requested on every draw, which drives the growth; requests
                // continue after processR is clamped.
                autoRefreshUI();
            } else {
                // 绘画小圆点
                canvas.drawCircle(x, newHeight / 2, smallRoundR, smallRoundPaint);
                xRounds.add(x- (float) smallRoundR);
                yRounds.add(newHeight / 2- (float) smallRoundR);
            }
            // Every step uses the small diameter plus spacing, including the step after the big
            // dot.
            x += spacing + smallRoundR * 2;
        }
    }

    /**
     * 缓出插值运算公式
     *
     * @param t 当前已经经过的时间
     * @param b 开始位置
     * @param c 运动变化的总数值
     * @param d 总时间长度
     */
    private float interpolationAlgorithm(float t, float b, float c, float d) {
        // With u = t/d this is b + c·u·(2 − u): b at u = 0, b + c at u = 1.
        return -c * (t /= d) * (t - 2) + b;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        newWidth = w;
        newHeight = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        // Reads the boxes from the last onDraw, which must hold at least roundCount entries; a
        // touch before the first draw or after roundCount grows without a redraw has none. Any
        // event action inside a box is reported, and the loop stops at the first match.
        for (int i = 0; i < roundCount; i++) {
            // 先检查当前大圆点，再检查含间隔的小圆点区域
            if (i == currentIndex && x>xRounds.get(i)&&x<xRounds.get(i)+bigRoundR*2 &&
                    y>yRounds.get(i)&&y<yRounds.get(i)+bigRoundR*2
                    ){
                if (roundClickListener!=null){
                    roundClickListener.onRoundClick(i);
                }
                break;
            }
            // The small box is widened by spacing/2 (integer) each side: with spacing 25,
            // smallRoundR 10 and a box starting at 108, x must lie between 96 and 140.
            if (x>xRounds.get(i)-spacing/2&&x<(xRounds.get(i)+spacing/2)+smallRoundR*2&&
                    y>yRounds.get(i)&&y<yRounds.get(i)+smallRoundR*2
            ){
                if (roundClickListener!=null){
                    roundClickListener.onRoundClick(i);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置大圆的颜色
     *
     * @param bigRoundColor
     */
    public void setBigRoundColor(int bigRoundColor) {
        this.bigRoundColor = bigRoundColor;
        invalidate();
    }

    /**
     * 设置大圆的半径
     *
     * @param bigRoundR
     */
    public void setBigRoundR(int bigRoundR) {
        this.bigRoundR = bigRoundR;
        invalidate();
    }

    /**
     * 设置当前页码
     *
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // No range check: an index outside 0..roundCount−1 simply draws no big dot.
        anminRuning = true;
        processR = 0;
        autoRefreshUI();
    }

    /**
     * 设置插值器参数
     *
     * @param durationTime 插值器的参数，限制插值器运算时间基数
     */
    public void setDurationTime(float durationTime) {
        // No redraw is requested, and the per-frame step stays 1 for any nonzero value.
        this.durationTime = durationTime;
    }

    public void setNewHeight(int newHeight) {
        this.newHeight = newHeight;
        invalidate();
    }

    public void setNewWidth(int newWidth) {
        this.newWidth = newWidth;
        invalidate();
    }

    public void setOldHeight(int oldHeight) {
        this.oldHeight = oldHeight;
        invalidate();
    }

    public void setOldWidth(int oldWidth) {
        this.oldWidth = oldWidth;
        invalidate();
    }

    public void setOnRoundClickListener(IRoundClickListener l){
        this.roundClickListener=l;
    }

    /**
     * 设置圆点总数
     *
     * @param roundCount
     */
    public void setRoundCount(int roundCount) {
        // currentIndex is not clamped; the hit-box lists catch up at the next draw.
        this.roundCount = roundCount;
        invalidate();
    }

    /**
     * 设置小圆点颜色
     * @param smallRoundColor
     */
    public void setSmallRoundColor(int smallRoundColor) {
        this.smallRoundColor = smallRoundColor;
        invalidate();
    }

    /**
     * 设置小圆点半径
     * @param smallRoundR
     */
    public void setSmallRoundR(int smallRoundR) {
        this.smallRoundR = smallRoundR;
        invalidate();
    }

    /**
     * 设置小圆点间隔
     * @param spacing
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }
}
