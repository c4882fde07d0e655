/*
 * Base holder for request settings that any strategy needs: context, target view, URL, load type,
 * placeholders and error image. Its fields are public, so subclass builders such as
 * GlideImageConfig.Builder write them directly while strategies read them through the getters. It
 * also provides a dp-to-pixel helper used when building radius values.
 */
package com.dalmevik.fast.imageloader.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ============================================================
 *
 * 框架要求框架的配置类必须继承自 {@link ImageConfig}
 *
 * ============================================================
 **/
public class ImageConfig {
    /**
     * Stays null until a builder sets it; GlideImageConfig's into methods reject a null value.
     */
    public Context mContext;//上下文
    public ImageView imageView;//图片控件
    public String url; //图片 URL

    //加载图片
    public @LoadType
    int loadType;
    /**
     * 0 means no resource was set; placeholderDrawable is a separate slot for a Drawable
     * placeholder.
     */
    public int placeholder; //图片占位符
    public Drawable placeholderDrawable;//占位图片
    public int error; //错误占位符


    /**
     * @return 上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * @return 图片控件
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * @return 图片 URL
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @return 加载图片加载类型
     */
    public @LoadType
    int getLoadType() {
        return loadType;
    }

    /**
     * @return 图片占位符
     */
    public int getPlaceholder() {
        return placeholder;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    /**
     * @return 错误占位符
     */
    public int getError() {
        return error;
    }


    /**
     * dp转换为px
     */
    public static int dp2px(Context context, int dp) {
        // Uses the display density of the given context, so the context must not be null.
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

}
