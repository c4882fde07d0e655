/*
 * Collects the options for a single image request in fields inherited from ImageConfig and in its
 * own private fields. Callers change it only through Builder, and strategy classes read it through
 * the getters. The Builder holds one config object from the start and edits it in place. Its
 * terminal calls into, preload and clear hand that same object, along with the stored context, to
 * the strategy. The strategy decides how each option is applied. Several fields keep sentinel
 * defaults that the strategy reads as "unset": thumbnail -1, blur 0, radius 0.
 */
package com.dalmevik.fast.imageloader.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalmevik.fast.imageloader.ZCustomViewTarget;
import com.dalmevik.fast.imageloader.strategy.BaseImageLoaderStrategy;

import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.util.Preconditions;

/**
 * ============================================================
 * <p>
 * Glide 图片加载的配置, 通过Builder模式构建
 *
 * ============================================================
 **/
public class GlideImageConfig extends ImageConfig {
    private int imageRadius;//图片圆角大小
    private boolean dontAnimate;//禁用动画
    private boolean isCrossFade;//使用淡入显示
    private boolean dontTransform;//跳过所有的图片转换,也就是保持原图片
    private boolean isCircle;//是否变成圆型
    private boolean isCenterCrop;//是否使用centerCrop
    private int fallback;//用于设置当url为null的时候显示的图片
    /**
     * Defaults to 2 when cacheStrategy is never called; the strategy gives the number its meaning.
     */
    private int cacheStrategy = 2;//缓存策略

    private boolean asBitmap;
    private boolean isClearCache;//清除缓存

    private int width;
    private int height;
    /**
     * -1 means no thumbnail was requested, and the Builder stores only values from 0 to 1.
     */
    private float thumbnail = -1;//按原图的比例显示缩略图
    /**
     * 0 means no blur; isBlurImage tests for values above 0.
     */
    private int blurValue;//高斯模糊化的值
    private Uri mUri;
    /**
     * Passed through as given for the strategy to merge with the other options.
     */
    private BaseRequestOptions<?> requestOptions;//本次请求的option
    private ImageView[] imageViews;
    private int resId;
    private Drawable mDrawable;
    /**
     * Set only by into(ZCustomViewTarget), and used as an alternative to imageView.
     */
    private ZCustomViewTarget viewTarget;//自定义的加载目标
    /**
     * Set by both preload methods. The preload sizes stay 0 unless preload(width, height) is used.
     */
    private boolean preload;//是否调用预加载
    private int preloadWidth;
    private int preloadHeight;
    private boolean isClearDiskCache;
    private boolean isClearMemory;


    /**
     * Private so that instances come only from Builder.
     */
    private GlideImageConfig() {
    }

    /**
     * 使用builder模式,方便后续扩展
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * @return 图片地址为null时显示的图片
     */
    public int getFallback() {
        return fallback;
    }

    /**
     * @return 加载的资源ID
     */
    public int getResId() {
        return resId;
    }

    /**
     * @return true 表示需要圆形
     */
    public boolean isCircle() {
        return isCircle;
    }

    /**
     * @return 获取图片圆角大小
     */
    public int getImageRadius() {
        return imageRadius;
    }


    /**
     * @return 是否禁用动画
     */
    public boolean dontAnimate() {
        return dontAnimate;
    }

    /**
     * @return 是否使用淡入显示
     */
    public boolean isCrossFade() {
        return isCrossFade;
    }

    /**
     * @return 跳过所有的图片转换,也就是保持原图片
     */
    public boolean dontTransform() {
        return dontTransform;
    }

    /**
     * @return 缓存策略,
     */
    public int getCacheStrategy() {
        return cacheStrategy;
    }

    /**
     * @return 是否使用centerCrop
     */
    public boolean isCenterCrop() {
        return isCenterCrop;
    }

    /**
     * @return 清除缓存
     */
    public boolean isClearCache() {
        return isClearCache;
    }

    /**
     * @return 图片模糊处理的大小, 默认是0
     */
    public int getBlurValue() {
        return blurValue;
    }

    /**
     * @return 是否是模糊处理
     */
    public boolean isBlurImage() {
        // Negative values count as no blur, just like 0.
        return blurValue > 0;
    }


    /**
     * 具体使用多少要根据策略类决定
     */
    public int getWidth() {
        return width;
    }

    /**
     * 具体使用多少要根据策略类决定
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return 如果设置按照原图比例显示大小,不设置默认为-1
     */
    public float getThumbnail() {
        return thumbnail;
    }


    /**
     * @return 是否指定圆角大小
     */
    public boolean isImageRadius() {
        // Holds the pixel value already converted by Builder.imageRadius, so any positive dp that
        // rounds above 0 counts.
        return imageRadius > 0;
    }

    /**
     * @return 获取本次请求的option
     */
    public BaseRequestOptions<?> requestOptions() {
        return requestOptions;
    }

    /**
     * @return 获取imageViews
     */
    public ImageView[] getImageViews() {
        return imageViews;
    }


    public boolean isPreload() {
        return preload;
    }

    /**
     * @return 获取加载的资源uri
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * @return 获取加载drawable的资源
     */
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * @return 自定义的加载目标
     */
    public <T extends View, Y> ZCustomViewTarget<T, Y> getViewTarget() {
        // The stored target is raw, so the type arguments come from the caller's context and are
        // not checked at runtime.
        return viewTarget;
    }

    /**
     * @return 是否释放内存
     */
    public boolean isClearMemory() {
        return isClearMemory;
    }

    /**
     * @return 是否清除磁盘
     */
    public boolean isClearDiskCache() {
        return isClearDiskCache;
    }


    public int getPreloadWidth() {
        return preloadWidth;
    }

    public int getPreloadHeight() {
        return preloadHeight;
    }

    public static final class Builder {
        /**
         * One instance per builder. Every setter edits it in place, and build returns this same
         * object, not a copy.
         */
        private final GlideImageConfig imageConfig = new GlideImageConfig();
        private BaseImageLoaderStrategy<GlideImageConfig> mStrategy;

        private Builder() {
        }

        /**
         * @return 设置加载策略
         */
        public Builder strategy(BaseImageLoaderStrategy<GlideImageConfig> strategy) {
            this.mStrategy = strategy;
            return this;
        }


        /**
         * @return 设置上下文
         */
        public Builder with(Context context) {
            // Must come before imageRadius, which needs this context to convert dp to pixels.
            imageConfig.mContext = context;
            return this;
        }

        /**
         * @return 设置加载的资源id
         */
        public Builder load(int resId) {
            imageConfig.resId = resId;
            // Each load overload sets loadType, so the last load call decides the source type.
            // Values stored by earlier load calls stay in their fields.
            imageConfig.loadType = LoadType.RES;
            return this;
        }

        /**
         * 加载drawable资源
         */
        public Builder load(Drawable drawable) {
            imageConfig.loadType = LoadType.DRAWABLE;
            imageConfig.mDrawable = drawable;
            return this;
        }


        /**
         * @return 加载网络图片地址 / load image url
         */
        public Builder load(String url) {
            imageConfig.url = url;
            imageConfig.loadType = LoadType.DEFAULT;
            return this;
        }

        /**
         * @return 加载uri
         */
        public Builder load(Uri uri) {
            imageConfig.mUri = uri;
            imageConfig.loadType = LoadType.URI;
            return this;
        }

        /**
         * 设置占位  / placeHolder
         */
        public Builder placeholder(int placeholder) {
            imageConfig.placeholder = placeholder;
            return this;
        }

        /**
         * 设置占位  / placeHolder
         */
        public Builder placeholder(Drawable drawable) {
            imageConfig.placeholderDrawable = drawable;
            return this;
        }

        /**
         * 设置错误   /   设置错误图片
         */
        public Builder error(int errorImage) {
            imageConfig.error = errorImage;
            return this;
        }

        /**
         * @return 是否禁用动画
         */
        public Builder dontAnimate() {
            imageConfig.dontAnimate = true;
            return this;
        }

        /**
         * @return 跳过所有的图片转换
         */
        public Builder dontTransform() {
            imageConfig.dontTransform = true;
            return this;
        }

        /**
         * @return 使用淡入显示
         */
        public Builder crossFade() {
            imageConfig.isCrossFade = true;
            return this;
        }

        /**
         * @return 需要圆形
         */
        public Builder circle() {
            imageConfig.isCircle = true;
            return this;
        }

        /**
         * 清理缓存
         */
        public Builder clearCache() {
            imageConfig.isClearCache = true;
            return this;
        }

        /**
         * 设置缩略图比例 / is show thumbnail
         */
        public Builder thumbnail(float sizeMultiplier) {
            // Both 0 and 1 are accepted. Out-of-range values are only logged, and the previous
            // value stays: thumbnail(1.5) leaves the default -1.
            if (sizeMultiplier < 0 || sizeMultiplier > 1) {
                Log.e("ImageConfigImpl", "thumbnail::sizeMultiplier must be between 0 and 1");
            } else {
                imageConfig.thumbnail = sizeMultiplier;
            }
            return this;
        }

        /**
         * 中间裁剪
         */
        public Builder centerCrop() {
            imageConfig.isCenterCrop = true;
            return this;
        }

        /**
         * @return 设置缓存策略
         */
        public Builder cacheStrategy(int cacheStrategy) {
            imageConfig.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * @return 高斯模糊图片, 值越高越模糊
         */
        public Builder blurValue(int blurValue) {
            imageConfig.blurValue = blurValue;
            return this;
        }

        /**
         * @return 图片地址为null显示的图片
         */
        public Builder fallback(int fallback) {
            imageConfig.fallback = fallback;
            return this;
        }


        /**
         * @return 图像等外尺寸override
         */
        public Builder override(int size) {
            // Sets both sides, so override(200) makes a 200 by 200 request.
            imageConfig.width = size;
            imageConfig.height = size;
            return this;
        }

        /**
         * @return 图像宽高overrride
         */
        public Builder override(int width, int height) {
            imageConfig.width = width;
            imageConfig.height = height;
            return this;
        }


        /**
         * @return 圆角大小
         */
        public Builder imageRadius(int imageRadius) {
            // Converts right away using the context set by with, so with must be called first. For
            // example, 8 dp at density 2.0 gives 16.5, which truncates to 16 px.
            imageConfig.imageRadius = dp2px(imageConfig.mContext, imageRadius);
            return this;
        }

        /**
         * @return 设置imageView集合
         */
        public Builder imageViews(ImageView... imageViews) {
            imageConfig.imageViews = imageViews;
            return this;
        }


        /**
         * @return 设置本次请求的option
         */
        public Builder requestOptions(BaseRequestOptions<?> options) {
            imageConfig.requestOptions = options;
            return this;
        }


        /**
         * @return 生成图片配置
         */
        public GlideImageConfig build() {
            // Further builder calls after build still change the returned object.
            return imageConfig;
        }


        public void clear() {
            // With no context, this returns quietly instead of calling the strategy.
            if (imageConfig.mContext == null) {
                return;
            }
            // Relies on strategy having been set; unlike into, no check is made here.
            mStrategy.clear(imageConfig.mContext, imageConfig);
        }

        public void preload() {
            // Preloading goes through the same loadImage path as a normal request; the preload
            // flag tells the strategy not to display the result.
            imageConfig.preload = true;
            mStrategy.loadImage(imageConfig.mContext, imageConfig);
        }


        public void preload(int width, int height) {
            imageConfig.preload = true;
            imageConfig.preloadWidth = width;
            imageConfig.preloadHeight = height;
            mStrategy.loadImage(imageConfig.mContext, imageConfig);
        }

        public void into(ImageView imageView) {
            // The checks run in order: view, then context, then strategy. The first one missing
            // throws before any state changes.
            if (imageView == null) {
                throw new NullPointerException("ImageView is required");
            }
            Preconditions.checkNotNull(imageConfig.mContext, "Context is required");
            Preconditions.checkNotNull(mStrategy, "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");
            // Stored on the config so the strategy can find the target view through getImageView.
            imageConfig.imageView = imageView;
            mStrategy.loadImage(imageConfig.mContext, imageConfig);
        }


        /**
         * 加载到自定义的目标
         */
        public void into(ZCustomViewTarget<? extends View, ? extends Drawable> viewTarget) {
            // The message names ImageView even though the argument here is a custom target.
            if (viewTarget == null) {
                throw new NullPointerException("ImageView is required");
            }
            Preconditions.checkNotNull(imageConfig.mContext, "Context is required");
            Preconditions.checkNotNull(mStrategy, "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");
            imageConfig.viewTarget = viewTarget;
            // Same loading path as into(ImageView), but the strategy finds the target through
            // getViewTarget.
            mStrategy.loadImage(imageConfig.mContext, imageConfig);
        }


        /**
         * 释放内存
         */
        public Builder isClearMemory(boolean isClearMemory) {
            imageConfig.isClearMemory = isClearMemory;
            return this;
        }

        /**
         * 清除磁盘
         */
        public Builder isClearDiskCache(boolean isClearDiskCache) {
            imageConfig.isClearDiskCache = isClearDiskCache;
            return this;
        }
    }


}
