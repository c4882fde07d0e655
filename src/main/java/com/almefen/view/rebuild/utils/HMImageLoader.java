/*
 * Static helpers around Glide for showing images, saving them to shared storage and opening a
 * full-screen preview. Every Glide request is built on the application context from get(), so no
 * request is bound to an Activity or Fragment lifecycle. Most ImageView and target loaders pass
 * through one of three loadInto overloads. These add the placeholder and error drawables and, when
 * the flag is true, RESOURCE disk caching, the memory cache and dontAnimate. The save path fetches
 * a Bitmap or raw GIF bytes, writes them under ALBUM_PATH and then calls sendBroadcastToGallery.
 * Preview methods take settings from getPreviewConfig, add URLs and a long-click handler, then
 * call start() and HMPreviewActivity.activityStart.
 */
package com.almefen.view.rebuild.utils;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cc.shinichi.library.ImagePreview;

import cc.shinichi.library.view.listener.OnPreviewLongClickListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.base.GlideRequest;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.model.HomeListItemModel.Pics47;
import com.almefen.view.rebuild.ui.adapters.HMBaseAdapter;
import com.almefen.view.rebuild.ui.views.HMPreviewActivity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.orhanobut.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * All members are static and the only fields are string constants, so the class has no mutable
 * state of its own between calls.
 */
public class HMImageLoader {

    /**
     * 图片存储路径
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download/zstj/";
    /**
     * 显示图片保存成功
     */
    private static final String SAVE_SUCCESS_TEXT = "图片已成功保存至" + ALBUM_PATH;
    /**
     * 显示保存图片中
     */
    private static final String SAVING_TEXT = "图片保存中...";
    /**
     * 显示保存失败
     */
    private static final String SAVE_FAILED_TEXT = "文件异常，稍后请重新操作";

    /**
     * 下载图片为Bitmap
     */
    public static void download (String url, SimpleTarget<Bitmap> target) {
        // asBitmap makes Glide decode to a Bitmap and deliver it to the caller's target callbacks;
        // for a GIF source that means a single still frame.
        GlideApp.with(get()).asBitmap().load(url).into(target);
    }
    public static void download (int res, SimpleTarget<Bitmap> target) {
        GlideApp.with(get()).asBitmap().load(res).into(target);
    }

    /**
     * 下载到相册，异步
     */
    public static void download(String url) {
        // Asynchronous save that reports progress through toasts: one when loading starts, one on
        // load failure, and the success or failure toast that saveFile itself shows.
        GlideApp.with(get())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Toast.makeText(get(), SAVE_FAILED_TEXT, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // onLoadStarted runs before the fetch begins, so the "saving" toast
                        // appears before any success or failure toast.
                        Toast.makeText(get(), SAVING_TEXT, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            String imgDate = "";
                            // The name is the current time as formatted by PrettyDateFormat plus
                            // ".jpg"; if a file of that name already exists, FileOutputStream in
                            // saveFile truncates and replaces it.
                            imgDate = PrettyDateFormat.getDate2All(new Date());
                            saveFile(resource, imgDate + ".jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 下载Gif到相册
     */
    public static void downloadGif(String url, Activity activity) {
        // A new thread is needed because Android throws NetworkOnMainThreadException for
        // HttpURLConnection I/O on the main thread. The bytes bypass Glide and are written
        // unchanged, so the saved GIF keeps all of its frames.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // showToast posts to the activity's UI thread, so activity must be non-null even
                // though the toast itself uses the application context.
                showToast(SAVING_TEXT, activity);
                HttpURLConnection conn = null;
                try {
                    URL imgurl = new URL(url);
                    conn = (HttpURLConnection) imgurl.openConnection();
                    conn.setRequestMethod("GET");
                    //设置请求超时为6秒
                    conn.setConnectTimeout(6 * 1000);
                    // Any status other than 200, including other 2xx codes, is treated as a
                    // failure and shows the failure toast.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        // The whole response body is buffered in memory before anything is written
                        // to disk.
                        byte[] picture = getByte(inputStream);
                        String imgDate = "";
                        imgDate = PrettyDateFormat.getDate2All(new Date());
                        // saveGif returns false for an empty body, a folder it cannot create or
                        // any write error, and each of those shows the failure toast here.
                        boolean resultBol = saveGif(picture, imgDate + ".gif");
                        if (resultBol) {
                            showToast(SAVE_SUCCESS_TEXT, activity);
                        } else {
                            showToast(SAVE_FAILED_TEXT, activity);
                        }

                    } else {
                        showToast(SAVE_FAILED_TEXT, activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(SAVE_FAILED_TEXT, activity);
                } finally {
                    // conn is still null if new URL or openConnection threw, which is why
                    // disconnect is guarded.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * 阻塞的下载，一般在子线程中执行，会返回请求结果
     */
    public static Bitmap downloadSync(String url) {
        // Blocks the calling thread until Glide finishes. Glide rejects this get() on the main
        // thread, so call it from a worker. Returns null when the wait is interrupted or the load
        // fails.
        Bitmap bitmap = null;
        try {
            bitmap = GlideApp.with(get())
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The application context is used so that no helper holds an Activity. Toasts and broadcasts
     * go through it as well.
     */
    private static Context get() {
        return ZstjApp.getInstance().getApplicationContext();
    }

    /**
     * 获取GIF图片的字节数组
     */
    private static byte[] getByte(InputStream inputStream) throws Exception {
        // Copies the stream in 1024-byte chunks: a 2500-byte body is read as 1024, 1024 and 452
        // bytes, after which read returns -1 and the loop stops.
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        // Both streams are closed here, so the caller does not close the input stream. Closing a
        // ByteArrayOutputStream does not discard its bytes, so toByteArray still works.
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * Applies the shared preview settings to the instance from ImagePreview.getInstance() and
     * returns it. Callers still have to set the image URLs and long-click listener, then call
     * start().
     */
    private static ImagePreview getPreviewConfig(Context context, int index) {
        ImagePreview finalPreviewIntent = ImagePreview.getInstance();
        finalPreviewIntent.setContext(context);
        // 设置从第几张开始看
        finalPreviewIntent.setIndex(index);

        // 设置加载策略
        finalPreviewIntent.setLoadStrategy(ImagePreview.LoadStrategy.NetworkAuto);

        // 设置保存图片的文件夹名称
        finalPreviewIntent.setFolderName("zaitianjin_cache");
        finalPreviewIntent.setLimitSize(300);

        // 设置是否显示关闭按钮
        finalPreviewIntent.setShowCloseButton(true);
        // 设置是否开启拖拽至透明退出效果
        finalPreviewIntent.setEnableDragClose(true);
        // 设置是否开启网络图片上下退出交互效果
        finalPreviewIntent.setEnableUpDownClose(false);

        // 设置关闭按钮图标资源
        finalPreviewIntent.setCloseIconResId(R.drawable.ic_action_close);

        //是否显示页码指示器
        finalPreviewIntent.setShowIndicator(false);

        // 下载按钮图标
        finalPreviewIntent.setDownloadIconResId(R.drawable.icon_download_new);
        // Turns on the download button whose icon is set just above.
        finalPreviewIntent.setEnableDownload(true);

        finalPreviewIntent.setErrorPlaceholderResId(R.drawable.load_failed);

        return finalPreviewIntent;
    }
    /**
     * 保存bitmap到文件
     */
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        // Writes the bitmap as a JPEG into ALBUM_PATH, notifies the media scanner and shows a
        // toast. Any exception inside is caught and reported as a failure toast instead of being
        // thrown.
        try {
            File fileFodler = new File(ALBUM_PATH);
            if (!fileFodler.exists()) {
                // The result of mkdirs is not checked; if the folder still does not exist, the
                // FileOutputStream below throws and the catch shows the failure toast.
                fileFodler.mkdirs();
            }
            File myCaptureFile = new File(ALBUM_PATH + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // JPEG has no alpha channel, so any transparency in the bitmap is lost; 100 is the
            // highest quality setting.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // The stream is flushed and closed before the broadcast so the scanner reads a
            // complete file.
            bos.close();
            // 通知系统相册刷新
            sendBroadcastToGallery(myCaptureFile, fileName);
            // Toast.makeText needs a thread with a Looper; the Glide callback in download(String)
            // runs on the main thread, so callers on plain worker threads would hit an exception
            // here, which the catch would then handle.
            Toast.makeText(get(), SAVE_SUCCESS_TEXT, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(get(), SAVE_FAILED_TEXT, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 保存Gif图片
     *
     * @param pictureByte    图片字节数组
     * @param outputFileName 图片文件名
     * @return 是否保存成功
     */
    public static boolean saveGif(byte[] pictureByte, String outputFileName) {
        // A null or zero-length array is rejected before any folder or file is created.
        if (pictureByte == null || pictureByte.length == 0) {
            return false;
        }

        File fileFodler = new File(ALBUM_PATH);
        if (!fileFodler.exists()) {
            // Unlike saveFile, a failed mkdirs stops the save and returns false.
            boolean mkdirs = fileFodler.mkdirs();
            if (!mkdirs) {
                return false;
            }
        }

        File file = new File(ALBUM_PATH + outputFileName);
        try {
            FileOutputStream os = new FileOutputStream(file);
            // The finally block closes the stream even when write throws; that exception then
            // reaches the outer catch and the method returns false.
            try {
                os.write(pictureByte);
                os.flush();
            } finally {
                os.close();
            }
            // 通知系统相册刷新
            sendBroadcastToGallery(file, outputFileName);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("存储出错", e.getMessage());
            return false;
        }
    }
    /**
     * 通过发送广播通知系统相册进行刷新
     */
    public static void sendBroadcastToGallery(File file, String fileName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intent.setData(uri);
        get().sendBroadcast(intent);
    }
    /**
     * Builds the same broadcast as the overload above, from the file alone.
     */
    public static void sendBroadcastToGallery(File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        intent.setData(uri);
        get().sendBroadcast(intent);
    }
    /**
     * The same resource id is the image, the placeholder and the error drawable, so the view shows
     * that resource while loading and on failure.
     */
    public static void load(int url, ImageView view) {
        loadInto(view, url, url, GlideApp.with(get()).load(url).dontAnimate(), true);
    }


    /**
     * Passing 0 for both drawables means loadInto adds neither a placeholder nor an error
     * drawable.
     */
    public static void load(Uri url, ImageView view) {
        loadInto(view, 0, 0, GlideApp.with(get()).load(url), true);
    }

    public static void load(String url, ImageView view) {
        load(url, view, 0, 0);
    }

    /**
     * A ph or error of 0 is skipped inside loadInto, so either one can be left out.
     */
    public static void load(String url, ImageView view, @DrawableRes int ph, @DrawableRes int error) {
        loadInto(view, ph, error, GlideApp.with(get()).load(url), true);
    }

    /**
     * 先加载 placeholderUrl 的图片，再以它为占位图加载 url
     */
    public static void load(String url, ImageView imageView, String placeholderUrl, @DrawableRes int error) {
        // Two-stage load: an empty placeholderUrl falls back to the plain load with no
        // placeholder. Otherwise the placeholder image is fetched first and the main request
        // starts from its callbacks.
        if (TextUtils.isEmpty(placeholderUrl)) {
            load(url, imageView, 0, error);
        } else {
            // The SimpleTarget here has no view, so Glide loads the placeholder at its original
            // size.
            GlideApp.with(get()).load(placeholderUrl).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    // The main request starts only once the placeholder drawable is ready, and
                    // that drawable is passed straight in as its placeholder.
                    GlideApp.with(get()).load(url).placeholder(resource).error(error).into(imageView);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // If the placeholder cannot be loaded, url is still requested, with only the
                    // error drawable.
                    GlideApp.with(get()).load(url).error(error).into(imageView);
                }
            });
        }
    }

    /**
     * 加载图片，占位图和错误图为 pic_bbs_list_bg
     */
    public static void loadDefault(String url, ImageView view) {
        // One drawable serves as both placeholder and error image.
        load(url, view,
                R.drawable.pic_bbs_list_bg,
                R.drawable.pic_bbs_list_bg);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(String url, ImageView view) {
        // DiskCacheStrategy.NONE together with skipMemoryCache(true) means each call fetches url
        // again. No dontAnimate is set, so animated images keep playing.
        GlideApp.with(get())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(int res, ImageView view) {
        GlideApp.with(get())
                .load(res)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(String url, int placeholder, ImageView view) {
        // Passes 0 as the error id. In the four-argument overload, 0 goes directly to Glide
        // without the zero check that loadInto performs.
        loadGif(url, placeholder, 0, view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(String url, Drawable placeholder, Drawable error,
                               ImageView view) {
        // A null placeholder or error drawable is simply not set.
        GlideRequest<Drawable> builder = GlideApp.with(get()).load(url);
        if (placeholder != null) {
            builder.placeholder(placeholder);
        }
        if (error != null) {
            builder.error(error);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(String url, Drawable placeholder, ImageView view) {
        // Calls the four-argument overload with a null error drawable, which that method skips.
        loadGif(url, placeholder, null, view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGif(String url, int ph, int error, ImageView view) {
        GlideApp.with(get())
                .load(url)
                .placeholder(ph)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(view);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGifTarget(String url, SimpleTarget<GifDrawable> target) {
        // asGif delivers a GifDrawable to the target; Glide fails the load when the source is not
        // a GIF.
        GlideApp.with(get()).asGif().load(url).into(target);
    }

    /**
     * 加载Gif动画
     */
    public static void loadGifTarget(int url, ImageView target) {
        GlideApp.with(get()).asGif().load(url).into(target);
    }

    /**
     * 加载居中裁剪图片
     */
    public static void loadCenterCrop(String url, ImageView view) {
        // Center-crops to the view, with no placeholder or error drawable and with the caching and
        // no-animation settings.
        loadInto(view, 0, 0, GlideApp.with(get()).load(url).centerCrop(), true);
    }

    /**
     * 加载居中裁剪图片
     */
    public static void loadCenterCrop(String url, ImageView view, Drawable ph,
                                      int error) {
        // Uses the loadInto overload that takes a Drawable placeholder, which it skips when null.
        loadInto(view, ph, error, GlideApp.with(get()).load(url).centerCrop(), true);
    }

    /**
     * 加载居中裁剪图片
     */
    public static void loadCenterCrop(String url, ImageView view, int ph) {
        // Error id 0 means loadInto adds no error drawable.
        loadCenterCrop(url, view, ph, 0);
    }

    /**
     * 加载居中裁剪图片
     */
    public static void loadCenterCrop(String url, ImageView view, int ph, int error) {
        loadInto(view, ph, error, GlideApp.with(get()).load(url).centerCrop(), true);
    }

    /**
     * 加载居中裁剪图片，先加载 placeholderUrl 的图片作为占位图
     */
    public static void loadCenterCrop(String url, ImageView imageView, String placeholderUrl, int error) {
        // Same two-stage idea as load with a placeholderUrl, but with center crop. Only
        // onResourceReady is overridden, so url is requested after the placeholder image has
        // arrived.
        if (TextUtils.isEmpty(placeholderUrl)) {
            loadCenterCrop(url, imageView, 0, error);
        } else {
            GlideApp.with(get()).load(placeholderUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    GlideRequest<Drawable> builder = GlideApp.with(get())
                            .load(url)
                            .placeholder(resource);
                    // A zero error id is left unset here, matching what loadInto does.
                    if (error != 0) {
                        builder = builder.error(error);
                    }
                    builder.centerCrop()
                            .into(imageView);
                }
            });
        }
    }

    /**
     * 加载圆角图片，圆角 3，占位图 pic_bbs_list_bg
     */
    public static void loadRound(String url, ImageView view) {
        // Glide's RoundedCorners takes its radius in pixels, so 3 here means a 3 px radius.
        loadRound(url, view, 3, R.drawable.pic_bbs_list_bg);
    }

    /**
     * 加载圆角图片，圆角 3，占位图 pic_bbs_list_bg
     */
    public static void loadRound(Drawable url, ImageView view) {
        loadRound(url, view, 3, R.drawable.pic_bbs_list_bg);
    }

    /**
     * 加载圆角图片，背景色 colorBackground
     *
     * @param corner 边角大小
     */
    public static void loadRound(String url, ImageView view, int corner) {
        // A color resource id is passed where the other overloads pass a drawable id, and it
        // becomes both the error and the placeholder.
        loadRound(url, view, corner, R.color.colorBackground);
    }

    /**
     * 加载圆角图片
     *
     * @param corner 边角大小
     */
    public static void loadRound(String url, ImageView view, int corner, int error) {
        // Rounds the loaded image through RoundedCorners. No crop is added here, unlike the circle
        // and center-crop helpers.
        GlideRequest<Drawable> builder = GlideApp.with(get())
                .load(url)
                .transform(new RoundedCorners(corner));
        // Only positive ids are applied, so 0 leaves out both the error and placeholder; the same
        // id fills both roles.
        if (error > 0) {
            builder.error(error)
                    .placeholder(error);
        }
        // RESOURCE caches the rounded, transformed result on disk, and the memory cache stays on.
        builder.dontAnimate()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(view);
    }

    /**
     * 加载圆角图片
     *
     * @param corner 边角大小
     */
    public static void loadRound(int url, ImageView view, int corner, int error) {
        // Unlike the String overload, error and placeholder are applied here without checking for
        // 0.
        GlideApp.with(get())
                .load(url)
                .transform(new RoundedCorners(corner))
                .error(error)
                .placeholder(error)
                .dontAnimate()
                .into(view);
    }

    /**
     * 加载圆角图片
     *
     * @param corner 边角大小
     */
    public static void loadRound(Drawable url, ImageView view, int corner, int error) {
        GlideApp.with(get())
                .load(url)
                .transform(new RoundedCorners(corner))
                .error(error)
                .placeholder(error)
                .dontAnimate()
                .into(view);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircle(String url, ImageView view) {
        // Goes through loadCircleGif, which passes false to loadInto: no dontAnimate and no cache
        // override, so an animated GIF keeps playing inside the circle.
        loadCircleGif(url, view, 0, 0);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircle(int ph, ImageView view) {
        // Here the resource id is the image itself; centerCrop runs before circleCrop, so the
        // circle is cut from a cropped image.
        GlideApp.with(get())
                .load(ph)
                .centerCrop()
                .circleCrop()
                .dontAnimate()
                .into(view);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircle(String url, ImageView view, int ph) {
        loadCircleGif(url, view, ph, 0);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircle(String url, ImageView view, @DrawableRes int ph,
                                  @DrawableRes int error) {
        // Passing true adds dontAnimate, so an animated source is shown as a still image;
        // loadCircleGif passes false to keep the animation.
        loadInto(view, ph, error,
                GlideApp.with(get())
                        .load(url)
                        .centerCrop()
                        .circleCrop(),
                true);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleGif(String url, ImageView view, @DrawableRes int placeholder,
                                     @DrawableRes int error) {
        // false leaves Glide's default caching and animation unchanged, which is what keeps GIFs
        // moving.
        loadInto(view, placeholder, error, GlideApp.with(get())
                .load(url)
                .centerCrop()
                .circleCrop(), false);
    }

    /**
     * 加载圆形图片到 target
     */
    public static void loadCircleTarget(String url, int ph, SimpleTarget<Drawable> target) {
        // ph serves as both the placeholder and the error drawable.
        GlideApp.with(get())
                .load(url)
                .centerCrop()
                .circleCrop()
                .placeholder(ph)
                .error(ph)
                .into(target);
    }

    /**
     * 加载 透明过渡动画
     */
    public static void loadTargetWithAnimate(String url, SimpleTarget<Drawable> target) {
        // The cross-fade lasts 200 ms when the drawable is handed to the target.
        GlideApp.with(get())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(target);
    }

    /**
     * 视频第{@timeSeconds}秒的帧 封面
     */
    public static void loadVideoFrame(String url, ImageView view, int timeSeconds) {
        loadVideoFrame(url, view, timeSeconds, 0, 0, 0);
    }

    /**
     * 视频第{@timeSeconds}秒的帧 封面
     */
    public static void loadVideoFrameWithCorner(String url, ImageView view, int timeSeconds, int corner) {
        loadVideoFrame(url, view, timeSeconds, 0, 0, corner);
    }

    /**
     * 视频第{@timeSeconds}秒的帧 封面
     */
    public static void loadVideoFrame(String url, ImageView view, int timeSeconds, int ph, int error, int corner) {
        // Glide's frame option takes microseconds: timeSeconds 5 gives 1000 * 1000L * 5 =
        // 5,000,000. The L makes the product a long, so large values do not overflow int.
        RequestOptions options = new RequestOptions()
                .frame(1000 * 1000L * timeSeconds)
                .centerCrop();
        // transform(...) replaces the centerCrop set above with CenterCrop then RoundedCorners, so
        // the corners are rounded on the already-cropped bounds.
        if (corner > 0) {
            options = options.transform(new CenterCrop(), new RoundedCorners(corner));
        }
        // ph and error go straight to Glide, with no zero check.
        GlideApp.with(get())
                .load(url)
                .apply(options.placeholder(ph).error(error))
                .into(view);
    }

    public static void loadTarget(String url, int error,
                                  SimpleTarget<Drawable> target) {
        // The second argument, named error, becomes ph of the four-argument overload and the error
        // id becomes 0, so that drawable is used only as a placeholder.
        loadTarget(url, error, 0, target);
    }

    public static void loadTarget(String url, int ph, int error,
                                  SimpleTarget<Drawable> target) {
        // Center-crops for the target; loadInto adds the drawables and caching settings.
        loadInto(target, ph, error, GlideApp.with(get())
                .load(url)
                .centerCrop(), true);
    }

    /**
     * ph is both the error and placeholder drawable; corner is a pixel radius for RoundedCorners.
     */
    public static void loadTarget(String url, int ph,
                                  SimpleTarget<Drawable> target, int corner) {
        GlideApp.with(get())
                .load(url)
                .transform(new RoundedCorners(corner))
                .error(ph)
                .placeholder(ph)
                .dontAnimate()
                .into(target);
    }

    /**
     * Same as the String version above, but for a resource id.
     */
    public static void loadTarget(int url, int ph, int error,
                                  SimpleTarget<Drawable> target) {
        loadInto(target, ph, error, GlideApp.with(get())
                .load(url)
                .centerCrop(), true);
    }

    public static void loadTarget(String url, SimpleTarget<Drawable> target) {
        // Call path: loadTarget(url, 0, target) then loadTarget(url, 0, 0, target), so there is no
        // placeholder or error drawable.
        loadTarget(url, 0, target);
    }

    public static void loadTarget(int url, SimpleTarget<Drawable> target) {
        // Resource-id version with no placeholder or error drawable.
        loadTarget(url, 0, 0, target);
    }

    /**
     * @param view   被显示的ImageView
     * @param ph     占位图 如德：R.drawable.login_bg
     * @param error  显示加载失败的图片
     * @param useAnc 是否使用磁盘缓存策略、内存缓存并禁用动画
     */
    private static void loadInto(ImageView view, int ph, int error, GlideRequest<Drawable> builder,
                                 boolean useAnc) {
        // 0 is used to mean "no drawable", so only non-zero ids are set.
        if (ph != 0) {
            builder = builder.placeholder(ph);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        // RESOURCE keeps the transformed result on disk, skipMemoryCache(false) keeps the memory
        // cache on, and dontAnimate decodes animated sources as still images.
        if (useAnc) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .dontAnimate();
        }
        // into starts the request; any placeholder, error and cache settings must be applied
        // before this call.
        builder.into(view);
    }

    /**
     * @param view   被显示的ImageView
     * @param ph     占位图
     * @param error  显示加载失败的图片
     * @param useAnc 是否使用磁盘缓存策略、内存缓存并禁用动画
     */
    private static void loadInto(ImageView view, Drawable ph, int error, GlideRequest<Drawable> builder,
                                 boolean useAnc) {
        // Same steps as the int overload, except that a null Drawable means no placeholder.
        if (ph != null) {
            builder = builder.placeholder(ph);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        if (useAnc) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .dontAnimate();
        }
        builder.into(view);
    }

    /**
     * Target variant of loadInto with the same rules: 0 ids are skipped and the flag adds caching
     * and dontAnimate.
     */
    private static void loadInto(SimpleTarget<Drawable> target, int ph, int error, GlideRequest<Drawable> builder,
                                 boolean useAnc) {
        if (ph != 0) {
            builder = builder.placeholder(ph);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        if (useAnc) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .dontAnimate();
        }
        builder.into(target);
    }

    /**
     * 在主线程弹出Toast
     */
    private static void showToast(String msg, Activity context) {
        // Used from downloadGif's worker thread, where a Toast cannot be shown directly, so the
        // call is posted to the activity's UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(get(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Keeps only entries whose getBigurl() is non-empty and returns without opening anything if
     * none remain. currentShowIndex is passed through unchanged as the start index.
     */
    public static void toPreviewImage(Context context, List<? extends Pics47> urlList,
                                      int currentShowIndex) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (Pics47 url : urlList) {
            if (!TextUtils.isEmpty(url.getBigurl())) {
                urls.add(url.getBigurl());
            }
        }

        if (urls.isEmpty()) {
            return;
        }
        ImagePreview finalPreviewIntent = getPreviewConfig(context, currentShowIndex);
        // 图片链接地址、List <String>类型
        //在此处设置点击长按事件的监听器，调用项目中自带的长按保存弹窗
        finalPreviewIntent.setImageUrls(urls);
        finalPreviewIntent.setOnLongClickListener(new OnPreviewLongClickListener() {
            @Override
            public boolean onLongClick(View view, int index) {
                //参数index直接使用便可
                HMBaseAdapter.showSaveSheet(urls.get(index));
                return false;
            }
        });

        finalPreviewIntent.start();
        // Of the preview methods, only this overload and the TabActivity branch of
        // toPreviewImageNews call AnimCommon.set before HMPreviewActivity.activityStart.
        AnimCommon.set(R.anim.fade_in, 0);
        HMPreviewActivity.activityStart(context);
    }

    public static void toPreviewImageUrls(Context context, List<String> urls, int currentShowIndex) {
        // A null or empty list is only logged; nothing is opened.
        if (urls != null && urls.size() > 0) {
            ImagePreview finalPreviewIntent = getPreviewConfig(context, currentShowIndex);
            finalPreviewIntent.setImageUrls(urls);
            //在此处设置点击长按事件的监听器，调用项目中自带的长按保存弹窗
            finalPreviewIntent.setOnLongClickListener(new OnPreviewLongClickListener() {
                @Override
                public boolean onLongClick(View view, int index) {
                    //参数index直接使用便可
                    HMBaseAdapter.showSaveSheet(urls.get(index));
                    return false;
                }
            });

            finalPreviewIntent.start();
            HMPreviewActivity.activityStart(context);
        } else {
            Logger.d("~~~~~onError~~~~~error:HMImageLoader.toPreviewImageUrls的urls数组为空");
        }
    }

    public static void toPreviewImageNews(Context context, List<String> urls, int currentShowIndex) {
        // Runs only for a non-null, non-empty list; otherwise nothing happens and nothing is
        // logged.
        if (urls != null && !urls.isEmpty()) {
            if (urls.isEmpty()) {
                return;
            }
            ImagePreview finalPreviewIntent = getPreviewConfig(context, currentShowIndex);
            // 图片链接地址、List <String>类型
            //在此处设置点击长按事件的监听器，调用项目中自带的长按保存弹窗
            finalPreviewIntent.setImageUrls(urls);
            finalPreviewIntent.setOnLongClickListener(new OnPreviewLongClickListener() {
                @Override
                public boolean onLongClick(View view, int index) {
                    //参数index直接使用便可
                    HMBaseAdapter.showSaveSheet(urls.get(index));
                    return false;
                }
            });

            finalPreviewIntent.start();
            // The fade-in set through AnimCommon is applied only when context is a TabActivity.
            if (context instanceof TabActivity) {
                AnimCommon.set(R.anim.fade_in, 0);
            }
            HMPreviewActivity.activityStart(context);
        }
    }

    public static void toPreviewImage(Context context, String url) {
        // An empty or null url is logged and nothing is opened.
        if (TextUtils.isEmpty(url)) {
            Logger.d("~~~~~onError~~~~~error:HMImageLoader.toPreviewImageUrls的urls数组为空");
            return;
        }
        ImagePreview finalPreviewIntent = getPreviewConfig(context, 0);
        // 图片链接地址
        //在此处设置点击长按事件的监听器，调用项目中自带的长按保存弹窗
        finalPreviewIntent.setImageUrl(url);
        finalPreviewIntent.setOnLongClickListener(new OnPreviewLongClickListener() {
            @Override
            public boolean onLongClick(View view, int index) {
                // The long-click handler ignores index and always offers the one url.
                HMBaseAdapter.showSaveSheet(url);
                return false;
            }
        });

        finalPreviewIntent.start();
        HMPreviewActivity.activityStart(context);
    }

    @Deprecated
    public static class GlideRoundTransform extends BitmapTransformation {
        private float radius = 0f;

        public GlideRoundTransform(Context context) {
            // The default radius is 4 dp.
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super();
            // Converts dp to pixels with the system display density: a density of 3.0 and dp 4
            // give a radius of 12 px.
            this.radius = Resources.getSystem()
                    .getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Crops to outWidth by outHeight first, so the rounded corners line up with the final
            // bounds.
            return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // BitmapPool.get returns a cleared bitmap, so the corners outside the rounded
            // rectangle stay transparent; ARGB_8888 keeps that alpha.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source pixels inside the shape; CLAMP only matters outside the
            // bitmap bounds, which the rectangle never reaches.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            // The rectangle covers the whole bitmap, so only the four corners are cut away, each
            // with a radius of radius pixels.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }

        /**
         * Appends the rounded radius to the class name: a radius of 12.0 gives the class name
         * followed by "12".
         */
        public String getId() {
            return GlideRoundTransform.class.getName() + Math.round(radius);
        }
    }

}
