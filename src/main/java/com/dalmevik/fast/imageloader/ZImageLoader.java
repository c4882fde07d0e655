/*
 * Holds one process-wide image-loading strategy and routes cache clearing, pausing, resuming and
 * image requests to it through static methods. The strategy is stored in a lazily created
 * singleton and stays null until init or setLoadStrategy runs, so those calls must come first. The
 * with methods start a GlideImageConfig.Builder that already carries the strategy, and that
 * builder later calls back into the strategy to load or clear. Some helpers skip the strategy and
 * call Glide directly: loading into a Target, grabbing a video frame, stopping a Fragment's
 * requests and clearing the disk cache.
 */
package com.dalmevik.fast.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dalmevik.fast.imageloader.config.GlideImageConfig;
import com.dalmevik.fast.imageloader.config.ImageConfig;
import com.dalmevik.fast.imageloader.strategy.BaseImageLoaderStrategy;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

/**
 * ============================================================
 * <p>
 * 方便管理 {@link BaseImageLoaderStrategy} 的工具类
 *
 * ============================================================
 **/
public final class ZImageLoader {

    /**
     * Set only through setLoadStrategy (and so init). Read by getLoadImgStrategy, clearCache,
     * clear, pause and resume, and handed to each new builder.
     */
    private BaseImageLoaderStrategy<GlideImageConfig> mStrategy;


    private ZImageLoader() {

    }

    /**
     * 清理内存缓存, 并在后台线程清理磁盘缓存
     *
     * @param context context {@link Context}
     */
    private static void clear(final Context context) {
        // Glide clears its memory cache only on the main thread, so this step runs on the calling
        // thread.
        Glide.get(context.getApplicationContext()).clearMemory();
        // The disk part moves to a new thread because clearCacheOnBackground throws when it runs
        // on the main thread.
        new Thread(() -> clearDiskCache(context)).start();

    }

    /**
     * 按需清理内存缓存和磁盘缓存
     */
    public static void clearCache(Context mContext, boolean isClearMemory, boolean isClearDiskCache) {
        // If no strategy has been set, Preconditions.checkNotNull throws NullPointerException with
        // this setup message.
        Preconditions.checkNotNull(getLoadImgStrategy(), "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");
        getInstance().mStrategy.clearCache(mContext, isClearMemory, isClearDiskCache);
    }

    /**
     * 清理磁盘缓存
     *
     * @param context context {@link Context}
     */
    public static void clearDiskCache(final Context context) {
        // Clears at once on a background thread; on the main thread it throws
        // IllegalArgumentException, so callers must run it off the main thread themselves.
        clearCacheOnBackground(context);
    }

    /**
     * 清理磁盘缓存, 只能在后台线程调用
     */
    private static void clearCacheOnBackground(Context context) {
        Glide imageLoader = Glide.get(context.getApplicationContext());
        // Util.isOnBackgroundThread is the opposite of being on the main looper thread, so the
        // disk clear runs only off the main thread.
        if (Util.isOnBackgroundThread()) {
            imageLoader.clearDiskCache();
            return;
        }
        throw new IllegalArgumentException("You must call this method on a background thread");
    }

    /**
     * 将url加载到target
     *
     * @param context context
     * @param url     url
     * @param target  加载的目标
     */
    public static void loadTarget(Context context, String url, Target<Drawable> target) {
        // Glide.with(context) ties the request to that context's lifecycle, and the drawable goes
        // straight to the caller's Target without passing through the strategy.
        Glide.with(context).asDrawable().load(url).into(target);
    }

    /**
     * 获取视频指定时间的一帧bitmap
     *
     * @param path      path
     * @param time      秒
     */
    public static Bitmap loadVideoFrame(Context context, String path, int time) throws Exception {
        // Glide's frame option takes microseconds, so the seconds are scaled by one million as a
        // long: time 3 gives 3,000,000. The multiply happens in long arithmetic, so large values
        // do not overflow int.
        RequestOptions requestOptions = new RequestOptions().frame(time * 1000000L).centerCrop();
        // submit().get() blocks the calling thread until the bitmap is decoded; a failed load
        // comes out of get() as an exception.
        return Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(path)
                .submit()
                .get();
    }

    /**
     * 设置全局的加载框架策略
     */
    public static void setLoadStrategy(BaseImageLoaderStrategy<GlideImageConfig> strategy) {
        // A null strategy is rejected here, so once set, mStrategy never returns to null.
        if (strategy == null) throw new NullPointerException("strategy == null");
        ZImageLoader.getInstance().mStrategy = strategy;
    }

    /**
     * 停止
     */
    public static void stop(Fragment desire) {
        // Calls onStop on the Fragment's Glide request manager directly, which pauses its requests
        // without waiting for the Fragment's own lifecycle.
        Glide.with(desire).onStop();
    }


    /**
     * 使用 Context 创建图片配置的 Builder
     */
    public static GlideImageConfig.Builder with(Context context) {
        // The strategy is copied into the builder now; if it is still null, the into methods later
        // reject it with the setup message.
        return GlideImageConfig.builder().strategy(getLoadImgStrategy()).with(context);
    }

    public static GlideImageConfig.Builder with(Fragment context) {
        // getActivity returns null while the Fragment is not attached, and a null context makes
        // the builder's into methods fail with "Context is required".
        return GlideImageConfig.builder().strategy(getLoadImgStrategy()).with(context.getActivity());
    }

    /**
     * 清理图片
     *
     * @param mContext  context {@link Context}
     * @param imgConfig 初始化图片配置信息
     */
    public static <T extends ImageConfig> void clear(Context mContext, T imgConfig) {
        Preconditions.checkNotNull(getLoadImgStrategy(), "Please implement BaseImageLoaderStrategy and call GlobalConfigModule.Builder#imageLoaderStrategy(BaseImageLoaderStrategy) in the applyOptions method of ConfigModule");
        getInstance().mStrategy.clear(mContext, imgConfig);
    }

    /**
     * 暂停Glide请求
     */
    public static void pause(Context mContext) {
        // init must run first; otherwise mStrategy is null and this call throws
        // NullPointerException.
        getInstance().mStrategy.pause(mContext);
    }

    /**
     * 恢复Glide请求
     */
    public static void resume(Context mContext) {
        getInstance().mStrategy.resume(mContext);
    }

    /**
     * 获取加载图片的策略
     */
    public static BaseImageLoaderStrategy<GlideImageConfig> getLoadImgStrategy() {
        return getInstance().mStrategy;
    }

    /**
     * 初始化单例
     */
    public static void init(BaseImageLoaderStrategy<GlideImageConfig> strategy) {
        // A second call replaces the strategy for every later request.
        ZImageLoader.setLoadStrategy(strategy);
    }

    /**
     * 获取静态内部类 {@link Holder}
     */
    private static ZImageLoader getInstance() {
        // Touching Holder here is what first creates the instance.
        return Holder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    public static class Holder {
        /**
         * The JVM initializes Holder only on its first use and does so once across threads, so the
         * singleton is created lazily without locks.
         */
        private static final ZImageLoader INSTANCE = new ZImageLoader();

        private Holder() {
        }
    }
}
