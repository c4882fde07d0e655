/*
 * Rotates a view in 3D about the X axis (VERTICAL, the default) or the Y axis (HORIZONTAL),
 * pivoting on a given center point. initialize creates the Camera that applyTransformation reads,
 * so it has to run before any frame is drawn. Each frame interpolates the angle linearly between
 * the start and end degrees and reports it to an optional listener. It then builds the camera
 * rotation matrix and shifts it so the turn happens about the center rather than the view's
 * origin.
 */
package com.almefen.view.rebuild.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import androidx.annotation.IntDef;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <br/><b>描述：</b>  xy轴翻转
 */
public class HMFlipAnimation extends Animation {
    public static final int VERTICAL = 0x00;
    public static final int HORIZONTAL = 0x01;

    @IntDef({VERTICAL, HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation{}
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;
    @Orientation private int mOrientation = VERTICAL;
    private boolean isContentChange = false;
    private OnContentChangeListener listener;

    /**
     * This form spins one full turn, from 0 to 360 degrees.
     */
    public HMFlipAnimation(float centerX, float centerY){
        this(0.0f, 360f, centerX, centerY);
    }

    public HMFlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }


    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // For example, 0 to 360 at interpolatedTime 0.25 gives 90 degrees.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        // Saving and restoring the camera keeps each frame's rotation from piling onto the next.
        camera.save();

        if(null != listener){
                // The listener gets each frame's angle before the matrix is built.
                listener.contentChange(degrees);
        }

        if(mOrientation==VERTICAL){
            camera.rotateX(degrees);
        }else{
            camera.rotateY(degrees);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Moving by minus the center, rotating, then moving back makes the given point the pivot.
        // For a center of (50, 50), that point goes to the origin, turns, and returns.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A fresh Camera is made on each initialize.
        mCamera = new Camera();
    }

    /** 方向 VERTICAL: 垂直；HORIZONTAL：水平       */
    public void setOrientation(@Orientation int orientation){
        mOrientation = orientation;
    }

    /**
     * 设置角度变化的回调
     */
    public void setOnContentChangeListener(OnContentChangeListener contentChangeListener){
        listener = contentChangeListener;
    }

    /** 回调事件 */
    public interface OnContentChangeListener {
        void contentChange(float degrees);
    }
    public void setCanContentChange(){
        isContentChange = false;
    }
}
