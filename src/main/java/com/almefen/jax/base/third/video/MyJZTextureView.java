/*
 * Texture view for the JZ video player that sizes itself to keep the video's aspect ratio within
 * its measure specs. onMeasure reads the current video size and the parent's measured size. In
 * fill-parent display mode it first stretches the video height to the parent's aspect ratio. It
 * swaps the width and height specs when the view is turned 90 or 270 degrees. It then fits the
 * video into the specs, choosing among exact, at-most and unspecified cases.
 */
package com.almefen.jax.base.third.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JZTextureView;
import cn.jzvd.Jzvd;

public class MyJZTextureView extends JZTextureView {

    public MyJZTextureView(Context context) {
        super(context);
    }

    public MyJZTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values are 0 until the player reports a video size, and the aspect-ratio fitting
        // below is skipped while either is 0.
        int videoWidth = this.currentVideoWidth;
        int videoHeight = this.currentVideoHeight;

        // These are the sizes from the parent's last measure pass; the cast requires the parent to
        // be a View.
        int parentWidth = ((View) getParent()).getMeasuredWidth();
        int parentHeight = ((View) getParent()).getMeasuredHeight();

        // The rotation is cut to an int, so only exactly 90 or 270 counts as sideways.
        int currentRotation = (int) getRotation();


        if (parentWidth != 0
                && parentHeight != 0
                && videoWidth != 0
                && videoHeight != 0
                && Jzvd.VIDEO_IMAGE_DISPLAY_TYPE == Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT) {

            if (currentRotation == 90 || currentRotation == 270) {
                int temp = parentWidth;
                parentWidth = parentHeight;
                parentHeight = temp;
            }
            // Integer math: with a parent of 1080x1920 and a 1280x720 video, 1920*1280/1080 gives
            // a videoHeight of 2275. The video ratio then matches the parent, so the fitting fills
            // it.
            videoHeight = (parentHeight * videoWidth) / parentWidth;
        }

        // The specs are swapped so that width and height describe the view before rotation, which
        // the rotation then turns onto the screen.
        if (currentRotation == 90 || currentRotation == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // These are the fallback sizes used when the video size is still unknown.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // These lines log on every measure pass, with no debug check.
            Log.i("JZResizeTextureView", "widthMeasureSpec  [" + MeasureSpec.toString(widthMeasureSpec) + "]");
            Log.i("JZResizeTextureView", "heightMeasureSpec [" + MeasureSpec.toString(heightMeasureSpec) + "]");

            // Comparing cross products avoids division. With exact specs of 1080x1080 and a
            // 1920x1080 video, 1920*1080 is greater than 1080*1080, so height becomes
            // 1080*1080/1920, which is 607.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                //{高，宽}确定
                width = widthSpecSize;
                height = heightSpecSize;
                // adjust size based on aspect ratio
                //判断视频的宽高比和控件的宽高比
                if (videoWidth * height < width * videoHeight) {
                    //判断视频的宽度小于控件的宽度，证明按照原视频的比例的话，视频高会超出控件高度
                    //按照控件高度和宽高比计算控件宽度
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    //按照控件高度和视频比例进行缩放
                    height = width * videoHeight / videoWidth;
                }//否者宽高比一致
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                //如果控件宽度明确，按照宽度和视频比例进行缩放
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                //按照控件宽度和高宽比计算出高度
                height = width * videoHeight / videoWidth;
                // For example, an exact width of 1080 and a height of at most 500 with a 720x1280
                // video gives a height of 1920. That is capped to 500, and the width becomes
                // 500*720/1280, which is 281.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    //高度超出
                    height = heightSpecSize;
                    //按照控件高度和高宽比计算出宽度
                    width = height * videoWidth / videoHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                //如果控件高度明确，按照控件高度和视频比例进行缩放
                height = heightSpecSize;
                //按照高度和视频高宽比计算出控件的宽度
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    //宽度超出
                    width = widthSpecSize;
                    //按照宽度和视频比例进行缩放
                    height = width * videoHeight / videoWidth;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                //宽高都不确定
                //如果视频的高大于控件的高，缩放到控件的高
                width = videoWidth;
                height = videoHeight;
                // Both caps are checked one after the other, so the width check can shrink a size
                // the height check has already reduced.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    //按照控件高度缩放视频
                    width = height * videoWidth / videoHeight;
                }
                //如果视频的宽超过控件的宽，处理宽度的适配
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    //按照控件宽度缩放视频
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // When the view is turned, these are the sizes before rotation.
        setMeasuredDimension(width, height);
    }
}
