/*
 * Singleton facade that picks an image loader by platform level. At API 21 and above it delegates
 * to FrescoImageDownloader, and below that to ImageDownloader, for the same SimpleDraweeView
 * calls. Its listener interface gives callers one onFinish callback whichever backend runs. The
 * clear methods purge both backends on every device, so init, which starts Fresco, must run before
 * them as well as before any Fresco-path download.
 */
package com.almefen.hyhyImageloading;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.frescoimageviewloader.FrescoImageDownloader;
import com.almefen.imageviewloader.ImageDownloadFinishListener;
import com.almefen.imageviewloader.ImageDownloader;

public class HYHYImageDownloader {
    private static HYHYImageDownloader sInstance;
    public Context context;
    /**
     * Threshold compared with Build.VERSION.SDK_INT: level 21 or higher takes the Fresco path, and
     * 20 or lower takes ImageDownloader. It is public and non-final, so changing it moves every
     * branch below.
     */
    public static int android5_0 = 21;
    /**
     * Backend-neutral completion callback. On the Fresco path it fires only when the final image
     * is set, not on failure.
     */
    public interface HYHYImageDownloaderListener{
        void onFinish();
    }

    private HYHYImageDownloader(Context context){
        this.context = context;
    }

    /**
     * Only the first call's context is used, and the application context is stored rather than the
     * one passed in.
     */
    public static HYHYImageDownloader getInstance(Context context){

        if (sInstance == null)
            sInstance = new HYHYImageDownloader(context.getApplicationContext());
        return sInstance;
    }



    public static void init(Context context){
        FrescoImageDownloader.init(context);
    }



    /**
     * Evicts url from both backends whatever the SDK level. The Fresco half also empties its whole
     * bitmap memory cache.
     */
    public void clearpic(String url){

        ImageDownloader.getInstance(context).removePic(url);
        FrescoImageDownloader.getInstance(context).clearpic(url);

    }

    /**
     * Clears ImageDownloader's file and memory caches, then all of Fresco's disk and memory
     * caches.
     */
    public void clearpicAll(){
        ImageDownloader.getInstance(context).getFileCache().clearCache();
        ImageDownloader.getInstance(context).getImageCache().clearCache();
        FrescoImageDownloader.getInstance(context).clearpicAll();
    }




    public void download(String url, SimpleDraweeView draweeView){


        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView);
        }
        else{
            ImageDownloader.getInstance(context).download(url, draweeView);

        }
    }


    /**
     * The Fresco branch ends by installing a new hierarchy with a 180-pixel corner radius, and
     * there defaultImg 0 gives no placeholder. On the older path, a nonzero defaultImg becomes the
     * view background, and the view's own circle mode with center crop does the rounding.
     */
    public void downloadCircle(String url, HYHYUIImageView draweeView, int defaultImg){


        if (Build.VERSION.SDK_INT >= android5_0) {
            RoundingParams radius = RoundingParams.asCircle();
            radius.setRoundAsCircle(true);
            draweeView.getHierarchy().setRoundingParams(radius);
            FrescoImageDownloader.getInstance(context).download(url, draweeView, defaultImg,180.f);

        }
        else{
            if (defaultImg != 0) {
                draweeView.setBackgroundResource(defaultImg);
            }
            draweeView.setCircle(true);
            draweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageDownloader.getInstance(context).download(url, draweeView);

        }

    }




    /**
     * Wraps the caller's listener in each backend's own callback type. controllerListener must be
     * non-null, or the wrapper throws when the image arrives.
     */
    public void download(String url,SimpleDraweeView draweeView, final HYHYImageDownloaderListener controllerListener){
        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView, new BaseControllerListener(){
                @Override
                public void onFinalImageSet(String id, Object ii, Animatable anim) {
                    super.onFinalImageSet(id, ii, anim);
                    controllerListener.onFinish();
                }
            });

        }
        else{
            ImageDownloader.getInstance(context).download(url, draweeView, new ImageDownloadFinishListener() {
                @Override
                public void onFinish() {
                controllerListener.onFinish();

                }
            });
        }
    }

    /**
     * On the Fresco path defaultImg must be a valid drawable id. On the older path it is set as
     * the background without a check.
     */
    public void download(String url,SimpleDraweeView draweeView, int defaultImg, final HYHYImageDownloaderListener controllerListener){
        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView, defaultImg,  new BaseControllerListener(){
                @Override
                public void onFinalImageSet(String id, Object ii, Animatable anim) {
                    super.onFinalImageSet(id, ii, anim);
                    controllerListener.onFinish();
                }
            });

        }
        else{

            draweeView.setBackgroundResource(defaultImg);
            ImageDownloader.getInstance(context).download(url, draweeView, new ImageDownloadFinishListener() {

                @Override
                public void onFinish() {
                    controllerListener.onFinish();


                }
            });
        }
    }


    /**
     * The placeholder is a Fresco hierarchy image from API 21, and a view background below that.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg){

        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView, defaultImg);
        }
        else{
            draweeView.setBackgroundResource(defaultImg);
            ImageDownloader.getInstance(context).download(url, draweeView);

        }
    }



    /**
     * defaultImg 0 is accepted on both paths here: Fresco shows no placeholder, and
     * setBackgroundResource(0) removes the background.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius){

        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView, defaultImg, cornersRadius);
        }
        else{
            draweeView.setBackgroundResource(defaultImg);
            ImageDownloader.getInstance(context).download(url, draweeView,cornersRadius);
        }
    }


    /**
     * Combines rounding with the completion callback. The Fresco path needs a valid defaultImg,
     * while the older path passes the radius after the listener.
     */
    public void download(String url, SimpleDraweeView draweeView, int defaultImg, float cornersRadius ,final HYHYImageDownloaderListener controllerListener){

        if (Build.VERSION.SDK_INT >= android5_0) {
            FrescoImageDownloader.getInstance(context).download(url, draweeView, defaultImg, cornersRadius, new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, ImageInfo ii, Animatable anim) {
                    super.onFinalImageSet(id, ii, anim);
                    controllerListener.onFinish();
                }
            });
        }
        else{
            draweeView.setBackgroundResource(defaultImg);
            ImageDownloader.getInstance(context).download(url, draweeView, new ImageDownloadFinishListener() {

                @Override
                public void onFinish() {
                    controllerListener.onFinish();


                }
                }, cornersRadius);
        }
    }





}
