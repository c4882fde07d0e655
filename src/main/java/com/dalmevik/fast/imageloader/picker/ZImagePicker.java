/*
 * Static helpers that open a PictureSelector gallery for images, videos or both, optionally
 * followed by a UCrop step, and hand the picks back as ZLocalMedia lists. Every picker method
 * builds on createSelection, which applies the shared style, portrait lock, a cap of 9, a sandbox
 * copy engine, Glide loading and the permission listener stored by init, so init must run before
 * picking for that listener to take effect. Results arrive as LocalMedia and are turned into
 * ZLocalMedia by a JSON round trip in parse2, while parse converts the other way for preselected
 * and preview lists. Separate helpers grab a video frame and write bitmaps to external storage or
 * to MediaStore.
 */
package com.dalmevik.fast.imageloader.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dalmevik.fast.imageloader.R;
import com.dalmevik.fast.imageloader.config.ImageConfig;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.luck.picture.lib.style.AlbumWindowStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

/**
 * Silences the lint warning about fixing activity orientation, which createSelection and pickAll
 * both set to portrait.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class ZImagePicker {
    /**
     * Shared by every selection built afterwards; it stays null until init is called, and null is
     * then what each selection receives.
     */
    private static OnPermissionsInterceptListener mOnPermissionRequestListener;

    /**
     * Upper bound applied inside createSelection; pickAll sets its own maxSelectNum afterwards,
     * which replaces it.
     */
    private static final int MAX_COUNT = 9;

    /**
     * Single mode is chosen only when total is exactly 1; any other value, including 0 or -1,
     * gives multiple mode. The max count is total clamped to 1..9, so total -1 gives mode MULTIPLE
     * with max 1, total 5 gives max 5 and total 20 gives max 9.
     */
    private static PictureSelectionModel createSelection(Activity activity, int mineType, int total) {
        int max = Math.max(total, 1);//至少是1
        return PictureSelector.create(activity)
                .openGallery(mineType)
                .setSelectorUIStyle(ZImagePicker.ofSelectNumberStyle(activity))
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setSelectionMode(total == 1 ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(true)
                .setImageSpanCount(3)
                .setMaxSelectNum(Math.min(MAX_COUNT, max))
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .isOriginalControl(false)//原图
                .isGif(false)
                .isWebp(false)
                .isPreviewImage(false)//图片预览
                .setSandboxFileEngine(getUriToFileEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setPermissionsInterceptListener(mOnPermissionRequestListener);
    }

    /**
     * Single-image pick followed by a UCrop step locked to a width:height aspect ratio; the list
     * that comes back has already passed through the crop engine set here.
     */
    public static void cropImage(Activity activity, int width, int height, OnResultBackListener<ZLocalMedia> resultBack) {
        ZImagePicker.createSelection(activity, SelectMimeType.ofImage(), 1)
                .setCropEngine(ZImagePicker.cropImageEngine(width, height))
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // The library's LocalMedia list is converted with parse2 before it reaches
                        // the caller's listener.
                        resultBack.onResult(parse2(result));
                    }

                    @Override
                    public void onCancel() {
                        resultBack.onCancel();
                    }
                });
    }

    /**
     * Behaves like cropImage with a 1:1 ratio, except that a side of 0 or less sets no crop
     * engine, so the picked image is returned uncropped.
     */
    public static void cropSquare(Activity activity, int side, OnResultBackListener<ZLocalMedia> resultBack) {
        PictureSelectionModel selectionModel = ZImagePicker.createSelection(activity, SelectMimeType.ofImage(), 1);
        if (side > 0) {
            selectionModel.setCropEngine(ZImagePicker.cropImageEngine(side, side));
        }
        selectionModel.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                resultBack.onResult(parse2(result));
            }

            @Override
            public void onCancel() {
                resultBack.onCancel();
            }
        });
    }

    /**
     * Reads the sync frame closest to 1 microsecond into the media, which is a frame at or near
     * its start. Only IllegalArgumentException is caught and turns into null; getFrameAtTime can
     * also return null itself, which passes straight through. The retriever is released on every
     * path, and errors from release are only printed.
     */
    @Nullable
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            bitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return bitmap;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The file name is "thumb_" plus the current epoch milliseconds plus ".jpg", although
     * writeBitmap stores PNG data under it. Returns an empty string when no frame could be read,
     * but null when writing the file fails; the context argument is not read.
     */
    public static String getImageFile(Context context, String path) {
        String fileName = "thumb_" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = getBitmap(path);
        if (bitmap == null) {
            return "";
        }
        return writeBitmap(bitmap, fileName);
    }

    /**
     * Builds one style of white backgrounds, #212121 text, #9b9b9b for unselected preview text and
     * #FF6600 for selected counts, with numbered selection badges in grid and preview.
     * createSelection and preview both call it, so a change here restyles every picker and preview
     * screen.
     */
    public static PictureSelectorStyle ofSelectNumberStyle(Activity activity) {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = selectorStyle.getSelectMainStyle();
        TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
        AlbumWindowStyle albumWindowStyle = selectorStyle.getAlbumWindowStyle();
        BottomNavBarStyle bottomNavBarStyle = selectorStyle.getBottomBarStyle();
        String numComplete = "完成";
        int mainTextColor = Color.parseColor("#212121");
        int textGrey = Color.parseColor("#9b9b9b");
        int numSelectedColor = Color.parseColor("#FF6600");
        selectMainStyle.setStatusBarColor(Color.WHITE);
        selectMainStyle.setNavigationBarColor(mainTextColor);
        selectMainStyle.setDarkStatusBarBlack(true);
        selectMainStyle.setSelectBackground(R.drawable.background_picture_checkbox_num_selector);
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setSelectTextColor(numSelectedColor);
        selectMainStyle.setSelectNormalTextColor(mainTextColor);
        selectMainStyle.setSelectText(numComplete);
        selectMainStyle.setAdapterCameraTextColor(Color.WHITE);
        selectMainStyle.setAdapterCameraDrawableTop(R.drawable.ps_ic_camera);
        selectMainStyle.setAdapterSelectTextColor(Color.WHITE);
        // Grid item spacing is 2 dp, converted with the activity's display density.
        selectMainStyle.setAdapterItemSpacingSize(ImageConfig.dp2px(activity, 2));
        selectMainStyle.setAdapterSelectTextSize(12);
        selectMainStyle.setPreviewDisplaySelectGallery(false);
        selectMainStyle.setPreviewSelectNumberStyle(true);
        selectMainStyle.setMainListBackgroundColor(Color.WHITE);
        selectMainStyle.setPreviewBackgroundColor(Color.WHITE);

        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleTextSize(16);
        titleBarStyle.setTitleDefaultText("所有图片");
        titleBarStyle.setTitleTextColor(mainTextColor);
        titleBarStyle.setTitleCancelTextSize(14);
        titleBarStyle.setTitleCancelTextColor(mainTextColor);
        titleBarStyle.setTitleBackgroundColor(Color.WHITE);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setPreviewDeleteBackgroundResource(R.drawable.preview_delete_bg);

        albumWindowStyle.setAlbumAdapterItemTitleSize(16);
        albumWindowStyle.setAlbumAdapterItemBackground(R.drawable.ps_item_select_bg);
        albumWindowStyle.setAlbumAdapterItemTitleColor(mainTextColor);
        albumWindowStyle.setAlbumAdapterItemSelectStyle(R.drawable.background_picture_num);

        bottomNavBarStyle.setBottomPreviewNormalTextSize(14);
        bottomNavBarStyle.setBottomPreviewNormalTextColor(textGrey);
        bottomNavBarStyle.setBottomPreviewSelectTextColor(numSelectedColor);
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(Color.WHITE);
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.WHITE);
        bottomNavBarStyle.setBottomOriginalTextColor(mainTextColor);
        bottomNavBarStyle.setBottomOriginalTextSize(14);
        bottomNavBarStyle.setBottomOriginalDrawableLeft(R.drawable.ps_original_checkbox);
        Context appContext = activity.getApplicationContext();
        // The 60 dp bottom bar height is applied only when an application context exists;
        // otherwise this method leaves the height unset.
        if (appContext != null) {
            bottomNavBarStyle.setBottomNarBarHeight(DensityUtil.dip2px(appContext, 60));
        }
        selectorStyle.setSelectMainStyle(selectMainStyle);
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setAlbumWindowStyle(albumWindowStyle);
        return selectorStyle;
    }

    /**
     * Deserializes a JSON array into LocalMedia objects; callers first serialize their ZLocalMedia
     * lists so they can be read back as the library's own type. The anonymous TypeToken keeps the
     * generic element type that erasure would otherwise lose.
     */
    private static ArrayList<LocalMedia> parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<LocalMedia>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Converts by copying through JSON: fields both classes serialize carry over, while
     * ZLocalMedia's own isRes and resId come back as false and 0 because LocalMedia has neither. A
     * null list serializes to "null" and comes back as null.
     */
    private static ArrayList<ZLocalMedia> parse2(List<LocalMedia> result) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(result), new TypeToken<ArrayList<ZLocalMedia>>() {
        }.getType());
    }

    /**
     * Mixed image and video pick in multiple mode. createSelection gets -1 only for its shared
     * settings, and its resulting cap of 1 is replaced by maxSelectNum. Unlike the other pickers,
     * it takes the library's OnResultCallbackListener typed to ZLocalMedia. Videos shorter than 10
     * seconds or longer than maxVideoSecond are filtered out, and the camera tile shows only when
     * isOpenCamera is true.
     */
    public static void pickAll(Activity activity, int maxSelectNum, int minSelectNum, int imageSpanCount
            , int maxVideo, int maxVideoSecond, boolean isOpenCamera, OnResultCallbackListener<ZLocalMedia> resultBack) {
        ZImagePicker.createSelection(activity, SelectMimeType.ofAll(), -1)
                .isPageStrategy(true)
                .setRecyclerAnimationMode(1)
                .isWithSelectVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setMaxSelectNum(maxSelectNum)
                .setMinSelectNum(minSelectNum)
                .setMaxVideoSelectNum(maxVideo)
                .setImageSpanCount(imageSpanCount)
                .isEmptyResultReturn(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setSandboxFileEngine(ZImagePicker.getUriToFileEngine())
                .isOriginalControl(false)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isDirectReturnSingle(true)
                .isPreviewImage(false)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .isDisplayCamera(isOpenCamera)
                .isSelectZoomAnim(true)
                .isGif(false)
                .isWebp(false)
                .isOpenClickSound(false)
                .setFilterVideoMaxSecond(maxVideoSecond)
                .setFilterVideoMinSecond(10)
                .isPreviewZoomEffect(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // parse2 returns an ArrayList, which fits the ArrayList parameter of the
                        // caller's OnResultCallbackListener.
                        resultBack.onResult(parse2(result));
                    }

                    @Override
                    public void onCancel() {
                        resultBack.onCancel();
                    }
                });
    }

    /**
     * Non-empty preselected items are serialized and parsed back as LocalMedia and passed to
     * setSelectedData; null or an empty list gives an empty selection. maxCount goes through
     * createSelection's rules, so maxCount 1 opens single mode and 15 caps the pick at 9.
     */
    public static void pickImage(Activity activity, int maxCount, List<? extends ZLocalMedia> allReadySelected, OnResultBackListener<ZLocalMedia> resultBack) {
        ArrayList<LocalMedia> selectData;
        if (allReadySelected != null && !allReadySelected.isEmpty()) {
            selectData = parse(new Gson().toJson(allReadySelected));
        } else {
            selectData = new ArrayList<>();
        }
        ZImagePicker.createSelection(activity, SelectMimeType.ofImage(), maxCount)
                .setSelectedData(selectData)
                .setSandboxFileEngine(ZImagePicker.getUriToFileEngine())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        resultBack.onResult(parse2(result));
                    }

                    @Override
                    public void onCancel() {
                        resultBack.onCancel();
                    }
                });
    }

    /**
     * No crop engine is set, so the chosen video comes back as picked, converted through parse2.
     */
    public static void pickVideo(Activity activity, OnResultBackListener<ZLocalMedia> resultBack) {
        // Selecting 1 gives SINGLE mode; only videos of 10 to 180 seconds are listed.
        ZImagePicker.createSelection(activity, SelectMimeType.ofVideo(), 1)
                .setMaxVideoSelectNum(1)
                .setFilterVideoMaxSecond(180)
                .setFilterVideoMinSecond(10)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        resultBack.onResult(parse2(result));
                    }

                    @Override
                    public void onCancel() {
                        resultBack.onCancel();
                    }
                });
    }

    /**
     * Opens the library's preview screen on the given images converted to LocalMedia; it does not
     * go through createSelection, so the permission listener, portrait lock and sandbox engine are
     * not applied. The delete event does nothing here and long press returns false.
     */
    public static void preview(Activity activity, int position, List<? extends ZLocalMedia> images) {
        PictureSelector.create(activity)
                .openPreview()/* 大图模式 */
                .setSelectorUIStyle(ZImagePicker.ofSelectNumberStyle(activity))
                .isAutoVideoPlay(true)
                .isLoopAutoVideoPlay(true)
                .isHidePreviewDownload(true)
                .isVideoPauseResumePlay(true)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {

                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        return false;
                    }
                })
                .startActivityPreview(position, false, parse(new Gson().toJson(images)));
    }

    /**
     * Writes the bitmap as PNG into a cache/videoThumb folder on external storage and returns its
     * absolute path, or null on any exception. If the folder already holds more than 5 entries,
     * all of them are deleted first, so it holds at most 6 files after a write: with 5 files
     * nothing is removed and the new one makes 6, while with 6 files all are cleared and the new
     * one is the only entry.
     */
    public static String writeBitmap(Bitmap iconBitmap, String fileName) {

        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cache/videoThumb/";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File[] files = file.listFiles();
            // requireNonNull throws when listFiles returns null, for example if the folder could
            // not be created; the catch below then turns that into a null result.
            if (Objects.requireNonNull(files).length > 5) {
                for (File tempFile : file.listFiles()) {
                    tempFile.delete();
                }
            }
            String pathName = cacheDir + fileName;
            file = new File(pathName);
            FileOutputStream fos = new FileOutputStream(file);
            // The boolean from compress decides the result: false still leaves the file on disk
            // but makes the method return null.
            boolean flag = iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            if (flag) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts a MediaStore image row named fileName and streams the bitmap into it as JPEG,
     * returning the new content Uri, or null when the insert fails. If opening or writing the
     * stream throws, the inserted row is deleted before returning null.
     */
    public static Uri writeBitmapQ(Context context, Bitmap iconBitmap, String fileName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (insertUri == null) {
            return null;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(insertUri);
            iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.getContentResolver().delete(insertUri, null, null);
            return null;
        }
        // Returned only if opening and writing the stream did not throw.
        return insertUri;
    }

    public static void clearCache(Context context) {
        // 清除所有缓存目录文件
        PictureCacheManager.deleteAllCacheDirFile(context);
    }

    /**
     * Returns a CropFileEngine that starts UCrop with a white status bar, the given width:height
     * aspect ratio and Glide as the loader for images inside the crop screen.
     */
    private static CropFileEngine cropImageEngine(int width, int height) {
        // 裁剪引擎
        return new CropFileEngine() {
            @Override
            public void onStartCrop(Fragment fragment, Uri srcUri,
                                    Uri destinationUri, ArrayList<String> dataSource,
                                    int requestCode) {
                UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                UCrop.Options options = new UCrop.Options();
                options.setStatusBarColor(Color.WHITE);
                options.isDarkStatusBarBlack(true);
                uCrop.withOptions(options);
                uCrop.setImageEngine(new UCropImageEngine() {
                    @Override
                    public void loadImage(Context context, Uri url, int maxWidth,
                                          int maxHeight, OnCallbackListener<Bitmap> call) {
                        // Requests the bitmap at maxWidth by maxHeight and reports either it or
                        // null on failure to UCrop's callback; a null callback is tolerated in
                        // both cases.
                        Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                                        @Nullable Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    }

                    @Override
                    public void loadImage(Context context, String url,
                                          ImageView imageView) {
                        Glide.with(context).load(url).into(imageView);
                    }
                });
                uCrop.withAspectRatio(width, height);
                // The crop starts only while the fragment is attached to an activity; otherwise
                // onStartCrop returns without launching UCrop.
                if (fragment.getActivity() != null) {
                    uCrop.start(fragment.getActivity(), fragment, requestCode);
                }
            }
        };
    }

    // 沙盒转化引擎
    private static UriToFileTransformEngine getUriToFileEngine() {
        // Passes srcPath as the key and the result of SandboxTransformUtils.copyPathToSandbox as
        // the value to the key-value callback; when no callback is given, nothing is copied.
        return new UriToFileTransformEngine() {
            @Override
            public void onUriToFileAsyncTransform(Context context, String srcPath,
                                                  String mineType, OnKeyValueResultCallbackListener call) {
                if (call != null) {
                    call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                }
            }
        };
    }

    /**
     * createSelection reads the field when each selection is built, so only selections created
     * after this call see the new listener, and a later call replaces it.
     */
    public static void init(OnPermissionsInterceptListener onPermissionRequestListener) {
        mOnPermissionRequestListener = onPermissionRequestListener;
    }
}
