/*
 * Wraps the Fresco image pipeline behind a process-wide singleton. init configures and starts
 * Fresco, the download overloads bind a URL to a SimpleDraweeView, and clearpic and clearpicAll
 * evict cached images. init must run before any other method, because each of them reaches
 * Fresco's static pipeline. Every download overload builds the same request (auto-rotate, local
 * thumbnail previews, full fetch allowed, no progressive rendering) and reuses the view's current
 * controller. The overloads differ only in placeholder hierarchy, corner rounding and listener;
 * the placeholder variants load their drawables through the stored application context.
 */
package com.almefen.frescoimageviewloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageDownloader implements  IFImageDownloader  {
    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static FrescoImageDownloader sInstance;
    /**
     * Only ever set from getInstance, which passes the application context; it resolves the
     * placeholder and failure drawables.
     */
    private Context context;


    private FrescoImageDownloader(Context context){
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static FrescoImageDownloader getInstance(Context context){

        if (sInstance == null)
            sInstance = new FrescoImageDownloader(context.getApplicationContext());
        return sInstance;
    }



    /**
     * Static and independent of the singleton; it must run once before any download or clear call.
     */
    public static void init(Context context){
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                // byte buffers in Java memory: this host loads no native library for Fresco's own pool
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                .build();

        Fresco.initialize(context, config);
    }



    /**
     * url must be non-null, because Uri.parse rejects null. The whole bitmap memory cache is
     * cleared first, not just this URL, so other images shown afterwards are decoded again.
     */
    public void clearpic(String url){
        Uri imageUri = Uri.parse(url);
        Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().clear();
        // Evicts the disk and memory entries for this URL through the pipeline, then removes
        // file-cache entries directly below.
        Fresco.getImagePipeline().evictFromDiskCache(ImageRequest.fromUri(url));
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
        // The file caches are addressed here by a key built from the plain URI string, so only
        // entries stored under that exact key are removed.
        Fresco.getImagePipelineFactory().getMainFileCache().remove(new SimpleCacheKey(imageUri.toString()));
        Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(new SimpleCacheKey(imageUri.toString()));

    }

    /**
     * Empties every disk and memory cache of the pipeline, unlike clearpic, which targets one URL
     * apart from the bitmap cache.
     */
    public void clearpicAll(){
        Fresco.getImagePipeline().clearDiskCaches();
        Fresco.getImagePipeline().clearMemoryCaches();
    }




    /**
     * A null or empty url is a no-op, and the view keeps whatever controller and image it already
     * had.
     */
    public void download(String url, SimpleDraweeView draweeView){
        if (!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController())
                    .build();

            draweeView.setController(controller);
        }

    }


    /**
     * Same request as the two-argument overload, plus a listener that receives the controller's
     * events, such as final image set or failure.
     */
    public void download(String url, SimpleDraweeView draweeView, BaseControllerListener controllerListener){
        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController()))
                    .setControllerListener(controllerListener)
                    .build();
            draweeView.setController(controller);
        }

    }


    /**
     * Unlike the overloads without defaultImg, this one replaces the view's whole hierarchy, so
     * rounding or other hierarchy settings made earlier are lost. That happens even when url is
     * empty, leaving only the placeholder. defaultImg must be a valid drawable id, because
     * getDrawable fails on 0.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg, BaseControllerListener<ImageInfo> controllerListener){
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setPlaceholderImage(context.getResources().getDrawable(defaultImg))
                        .setFailureImage(context.getResources().getDrawable(defaultImg));
        GenericDraweeHierarchy hierarchy = builder.build();
        draweeView.setHierarchy(hierarchy);

        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController()))
                    .setControllerListener(controllerListener)
                    .build();
            draweeView.setController(controller);
        }

    }



    /**
     * Same hierarchy replacement as the listener variant above, including the need for a valid
     * defaultImg, but without a listener.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg){
        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setPlaceholderImage(context.getResources().getDrawable(defaultImg))
                        .setFailureImage(context.getResources().getDrawable(defaultImg));
        GenericDraweeHierarchy hierarchy = builder.build();
        draweeView.setHierarchy(hierarchy);

        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController())
                    .build();

            draweeView.setController(controller);
        }

    }



    /**
     * Here defaultImg 0 means no placeholder and no failure image, so 0 is accepted. The corner
     * radius, in pixels, is applied to all four corners of the new hierarchy.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius){
        RoundingParams radius = RoundingParams.fromCornersRadius(cornersRadius);

        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setPlaceholderImage(defaultImg == 0 ? null : context.getResources().getDrawable(defaultImg))
                        .setFailureImage(defaultImg == 0 ? null : context.getResources().getDrawable(defaultImg))
                        .setRoundingParams(radius);
        GenericDraweeHierarchy hierarchy = builder.build();
        draweeView.setHierarchy(hierarchy);



        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController())
                    .build();

            draweeView.setController(controller);
        }

    }



    /**
     * Rounded variant with a listener. Unlike the overload above, defaultImg 0 is not
     * special-cased here and fails in getDrawable.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius,BaseControllerListener<ImageInfo> controllerListener){
        RoundingParams radius = RoundingParams.fromCornersRadius(cornersRadius);

        GenericDraweeHierarchyBuilder builder =
                GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setPlaceholderImage(context.getResources().getDrawable(defaultImg))
                        .setFailureImage(context.getResources().getDrawable(defaultImg))
                        .setRoundingParams(radius);
        GenericDraweeHierarchy hierarchy = builder.build();
        draweeView.setHierarchy(hierarchy);



        if (!TextUtils.isEmpty(url)) {

            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();



            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setTapToRetryEnabled(true)
                    .setOldController(draweeView.getController()))
                    .setControllerListener(controllerListener)
                    .build();
            draweeView.setController(controller);
        }

    }


}
