/*
 * Turns a GlideImageConfig into a single Glide request and drives request and cache housekeeping
 * through Glide. loadImage picks the source by load type, maps the disk cache setting, adds the
 * cross-fade, shape transformations, placeholders, thumbnail, size override and extra options, and
 * then into() either preloads or binds the result to an ImageView or a wrapped ZCustomViewTarget.
 * clear, pause and resume act on the request manager that Glide keeps for a context. The cache
 * helpers clear memory and disk caches, measure Glide's disk cache folder and format byte counts.
 * The class keeps no state apart from its log tag.
 */
package com.dalmevik.fast.imageloader.strategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import com.almefen.view.base.GlideApp;
import com.almefen.view.base.GlideRequest;
import com.almefen.view.base.GlideRequests;
import com.dalmevik.fast.imageloader.ZCustomViewTarget;
import com.dalmevik.fast.imageloader.config.GlideImageConfig;
import com.dalmevik.fast.imageloader.config.ImageConfig;
import com.dalmevik.fast.imageloader.config.LoadType;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

public abstract class GlideImageLoaderStrategy extends AbstractLoadStrategy<GlideImageConfig> {
    private final static String TAG = GlideImageLoaderStrategy.class.getSimpleName();

    /**
     * Missing context or config throws, but a config of another ImageConfig subtype is only logged
     * and ignored. The single view, the view array and the custom target's view are each checked
     * on their own, so a config holding all three cancels the requests on all of them.
     */
    @Override
    public <Y extends ImageConfig> void clear(@Nullable Context context, @Nullable Y config) {
        if (context == null) {
            throw new NullPointerException("Context is required");
        }
        if (config == null) {
            throw new NullPointerException("ImageConfig is required");
        }
        if (!(config instanceof GlideImageConfig)) {
            Log.e(TAG, "clear: Can not cast to ImageConfigImpl.");
            return;
        }
        GlideImageConfig imageConfig = (GlideImageConfig) config;
        if (imageConfig.getImageView() != null) {
            Glide.get(context).getRequestManagerRetriever().get(context).clear(imageConfig.getImageView());
        }
        if (imageConfig.getImageViews() != null && imageConfig.getImageViews().length > 0) {
            for (ImageView iv : imageConfig.getImageViews()) {
                Glide.get(context).getRequestManagerRetriever().get(context).clear(iv);
            }
        }

        if (imageConfig.getViewTarget() != null && imageConfig.getViewTarget().getView() != null) {
            View view = imageConfig.getViewTarget().getView();
            Glide.get(context).getRequestManagerRetriever().get(context).clear(view);
        }
    }

    /**
     * Returns before either cache is cleared. Disk clearing runs on a new thread because Glide
     * refuses to clear the disk cache on the main thread. Memory clearing is posted to the main
     * looper because Glide's clearMemory must run on the main thread. When both flags are set, the
     * context's requests and nested ones are paused at once, without waiting for the clearing to
     * finish.
     */
    @Override
    public void clearCache(Context context, boolean memory, boolean disk) {
        if (disk) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide glide = Glide.get(context);
                    //only on the background thread can this method be called
                    if (!Util.isOnBackgroundThread()) {
                        throw new IllegalArgumentException("You must call this method on a background thread");
                    }
                    glide.clearDiskCache();
                }
            }).start();
        }
        if (memory) {
            Handler handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    // 0 is the only message this handler is ever sent.
                    if (msg.what == 0) {
                        Glide.get(context).clearMemory();
                    }
                }
            };
            handler.sendEmptyMessage(0);
        }
        if (disk && memory) {
            Glide.get(context).getRequestManagerRetriever().get(context).pauseAllRequestsRecursive();
        }
    }

    /**
     * Measures Glide's default internal disk cache folder inside the app cache directory. A folder
     * that does not exist already gives 0 through getFolderSize, and any other exception is logged
     * and also reported as 0.
     */
    @Override
    public long getCacheSize(Context context) {
        try {
            return getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds up file sizes recursively. listFiles gives null for a plain file or a folder that
     * cannot be read, so these count as 0. From API 26 the type and size come from one NIO
     * attribute read, and older versions use File.isDirectory and length. An exception stops the
     * loop and returns the partial sum. For example, a folder with a 100 byte file and a subfolder
     * holding a 50 byte file gives 150.
     */
    @Override
    public long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            int count = fileList.length;
            for (int i = 0; i < count; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BasicFileAttributes attrs = Files.readAttributes(fileList[i].toPath(), BasicFileAttributes.class);
                    if (attrs.isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + attrs.size();
                    }
                } else {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Divides by 1024 step by step and stops at the first unit whose value is below 1024, rounding
     * half up to two decimals. For example, 1536 gives 1.5 KB, which becomes "1.50KB", and 500 is
     * below one KB, so it returns "500.0Byte" from plain double concatenation. Each value goes
     * through Double.toString first, so the rounding works on the printed decimal, not on the
     * exact binary value.
     */
    @Override
    public String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        // From one TB upward the BigDecimal is built straight from the double, without the string
        // step.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    @Override
    public void pause(@NonNull Context context) {
        Log.i("ZImageLoader", "ImageLoad is paused.");
        // Pauses requests of the manager for this context and of its descendant managers, such as
        // those of child fragments.
        Glide.get(context).getRequestManagerRetriever().get(context).pauseAllRequestsRecursive();
    }

    @Override
    public void resume(@NonNull Context context) {
        Log.i("ZImageLoader", "ImageLoad is resumed.");
        Glide.get(context).getRequestManagerRetriever().get(context).resumeRequestsRecursive();
    }

    /**
     * A null context or an already destroyed Activity is only logged and returned from, because
     * Glide rejects loads for a destroyed Activity with an exception. Steps run in a fixed order
     * on one builder, and into() comes last because it starts the request.
     */
    @Override
    public void loadImage(@Nullable Context context, @Nullable GlideImageConfig config) {
        if (context == null || context instanceof Activity && ((Activity) context).isDestroyed()) {
            Log.e(TAG, "loadImage: Context is required");
            return;
        }
        if (config == null) {
            Log.e(TAG, "loadImage: ImageConfigImplRequest is required");
            return;
        }

        GlideRequests requests = GlideApp.with(context);
        final GlideRequest<Drawable> request;

        // LoadType.URI, DRAWABLE and RES select uri, drawable and resource id. Any other value,
        // including DEFAULT, loads the url.
        switch (config.getLoadType()) {
            case LoadType.URI:
                // The Object cast sends every source through the generic load(Object) overload of
                // the generated request.
                request = requests.load((Object) config.getUri());
                break;
            case LoadType.DRAWABLE:
                request = requests.load((Object) config.getDrawable());
                break;
            case LoadType.RES:
                request = requests.load((Object) Integer.valueOf(config.getResId()));
                break;
            default:
                request = requests.load(config.getUrl());
                break;
        }

        // Each CacheStrategy constant maps to the Glide DiskCacheStrategy of the same name. ALL
        // and any unknown value both give DiskCacheStrategy.ALL.
        switch (config.getCacheStrategy()) {
            case CacheStrategy.NONE:
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case CacheStrategy.RESOURCE:
                request.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case CacheStrategy.DATA:
                request.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case CacheStrategy.AUTOMATIC:
                request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            case CacheStrategy.ALL:
            default:
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
        }

        // transition() also sets centerCrop when the config asks for it, before transform() adds
        // the combined shape transformations.
        transition(config, request);
        transform(config, request);

        placeholder(config, request);

        // Values outside 0 to 1, such as a negative unset value, skip the thumbnail. 0.5 first
        // shows a copy at half the target size. The same range also enlarges the corner radius in
        // transform().
        float thumbnail = config.getThumbnail();
        if (thumbnail >= 0 && thumbnail <= 1) {
            request.thumbnail(thumbnail);// The # argument must be between 0 and 1.
        }

        // Both sides must be positive, otherwise Glide sizes the image by its target.
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            request.override(config.getWidth(), config.getHeight());
        }

        if (config.dontAnimate()) {
            request.dontAnimate();
        }

        if (config.dontTransform()) {
            request.dontTransform();
        }

        // Applied after the builder's own settings, so any option it sets takes precedence over
        // those set above.
        if (config.requestOptions() != null) {
            request.apply(config.requestOptions());
        }
        into(config, request);
    }

    /**
     * Preloading needs no view. It submits at the given size only when both preload sides are
     * non-zero, otherwise at Glide's original size, and the returned future is not kept. An
     * ImageView wins over a view target. If neither is set, the built request is never started.
     */
    private void into(@NonNull GlideImageConfig config, RequestBuilder<Drawable> request) {
        if (config.isPreload()) {
            if (config.getPreloadWidth() != 0 && config.getPreloadHeight() != 0) {
                request.submit(config.getPreloadWidth(), config.getPreloadHeight());// preloads
            } else {
                request.submit();
            }
            return;
        }
        if (config.getImageView() != null) {
            if (config.isClearCache()) {
                // Cancels the view's earlier request first. It uses the context stored in the
                // config, not the one passed to loadImage.
                Glide.with(config.getContext()).clear(config.getImageView());
            }
            request.into(config.getImageView());
        } else {
            final ZCustomViewTarget viewTarget = config.getViewTarget();
            if (config.isClearCache() && viewTarget != null && viewTarget.getView() != null) {
                Glide.with(config.getContext()).clear(viewTarget.getView());
            }
            if (viewTarget != null && viewTarget.getView() != null) {
                // Adapts Glide's target callbacks by forwarding ready, failed and cleared events
                // to the config's ZCustomViewTarget, so callers never handle Glide types.
                request.into(new CustomViewTarget<View, Drawable>(viewTarget.getView()) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        viewTarget.onResourceReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        viewTarget.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceCleared(@Nullable Drawable placeholder) {
                        viewTarget.onResourceCleared(placeholder);
                    }
                });
            }
        }
    }

    /**
     * A placeholder resource id takes precedence over a placeholder drawable. Error and fallback
     * images are set independently of the placeholder and of each other, and each one set also
     * runs doRoundPlaceholder.
     */
    private void placeholder(@NonNull GlideImageConfig config, RequestBuilder<?> request) {
        if (config.getPlaceholder() != 0) {
            request.placeholder(config.getPlaceholder());
            doRoundPlaceholder(config, request, config.getPlaceholder());
        } else if (config.getPlaceholderDrawable() != null) {
            request.placeholder(config.getPlaceholderDrawable());
            doRoundPlaceholder(config, request, config.getPlaceholder());

        }
        if (config.getError() != 0) {
            request.error(config.getError());
            doRoundPlaceholder(config, request, config.getError());
        }
        if (config.getFallback() != 0) {
            request.fallback(config.getFallback());
            doRoundPlaceholder(config, request, config.getFallback());
        }
    }

    /**
     * Builds the same shape list as transform(), but the radius is not
     * scaled by thumbnail. Circle wins over radius.
     */
    private void doRoundPlaceholder(@NonNull GlideImageConfig config, RequestBuilder<?> request, int placeholderId) {
        ArrayList transformations = new ArrayList<>();
        if (config.isBlurImage()) {
            transformations.add(new BlurTransformation(config.getBlurValue()));
        }
        if (config.isCenterCrop()) {
            transformations.add(new CenterCrop());
        }
        if (config.isCircle()) {
            transformations.add(new CircleCrop());
        } else if (config.isImageRadius()) {
            int imageRadius = config.getImageRadius();
            transformations.add(new RoundedCorners(imageRadius));
        }
        // Glide's MultiTransformation rejects an empty list, so nothing is added when no shape
        // option is set.
        if (transformations.size() > 0) {
            request.transform(new MultiTransformation(transformations));
        }
    }

    /**
     * The order is fixed: blur, then center crop, then circle or rounded corners. Circle takes
     * precedence over the radius. When the thumbnail is in range the radius grows by that
     * fraction, so a radius of 20 with thumbnail 0.5 becomes (int)(1.5 × 20) = 30, with 0 it stays
     * 20 and with 1 it becomes 40.
     */
    private <T> void transform(@NonNull GlideImageConfig config, RequestBuilder<T> request) {
        ArrayList transformations = new ArrayList<>();
        if (config.isBlurImage()) {
            transformations.add(new BlurTransformation(config.getBlurValue()));
        }
        if (config.isCenterCrop()) {
            transformations.add(new CenterCrop());
        }
        if (config.isCircle()) {
            transformations.add(new CircleCrop());
        } else if (config.isImageRadius()) {
            float thumbnail = config.getThumbnail();
            int imageRadius = config.getImageRadius();
            if (thumbnail >= 0 && thumbnail <= 1) {
                imageRadius = (int) ((thumbnail + 1) * imageRadius);
            }
            transformations.add(new RoundedCorners(imageRadius));
        }
        if (transformations.size() > 0) {
            request.transform(new MultiTransformation(transformations));
        }
    }

    /**
     * Cross-fade lasts 300 ms.
     */
    private void transition(@NonNull GlideImageConfig config, RequestBuilder<Drawable> request) {
        if (config.isCrossFade()) {
            DrawableTransitionOptions transitionOptions =new DrawableTransitionOptions();
                    transitionOptions.crossFade(300);
                    request.transition(transitionOptions);
        }

        if (config.isCenterCrop()) {
            request.centerCrop();
        }
    }

    /**
     * Builds a drawable request through plain Glide, not the generated GlideApp API, using the
     * config's own context. It maps source and disk cache strategy with the same rules as
     * loadImage and returns the builder without transformations, placeholders or a target.
     */
    private <T> RequestBuilder<T> load(GlideImageConfig config) {
        RequestBuilder builder = Glide.with(config.getContext()).asDrawable();
        switch (config.getLoadType()) {
            case LoadType.URI:
                builder.load(config.getUri());
                break;
            case LoadType.DRAWABLE:
                builder.load(config.getDrawable());
                break;
            case LoadType.RES:
                builder.load(config.getResId());
                break;
            default:
                builder.load(config.getUrl());
                break;
        }

        switch (config.getCacheStrategy()) {
            case CacheStrategy.NONE:
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case CacheStrategy.RESOURCE:
                builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case CacheStrategy.DATA:
                builder.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case CacheStrategy.AUTOMATIC:
                builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            case CacheStrategy.ALL:
            default:
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
        }
        return builder;
    }

}
