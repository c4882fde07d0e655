/*
 * Static helpers used across the app's screens. A process-wide application Context, stored once by
 * init, backs the screen-size, user and debug-flag lookups. The other helpers tune RecyclerView
 * animations, build rows of medal icons, colour text and badge backgrounds, open screens with
 * slide animations, post a forum share request and save a video frame as a JPEG thumbnail. init
 * must run before any method that reads the stored Context: getContext throws a
 * NullPointerException until then, and the screen-size getters read the field directly. The
 * constructor throws, so the class is used only through its static members.
 */
package com.almefen.view.rebuild.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.constants.FileConstant;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具类入口，facade
 */
public final class Utils {

    /**
     * Holds the application context taken in init rather than the caller's own context, so keeping
     * it in a static field does not hold on to an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private String uid;

    /**
     * Throws on any construction, including one reached through reflection.
     */
    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 关闭RecyclerView的默认动画
     *
     * @param list recyclerView
     */
    public static void closeDefaultAnimator(RecyclerView list) {
        if (list == null) {
            return;
        }
        // Assumes the RecyclerView has an item animator, and that it is a SimpleItemAnimator for the cast below; a
        // missing or different animator throws here.
        list.getItemAnimator().setAddDuration(0);
        list.getItemAnimator().setChangeDuration(0);
        list.getItemAnimator().setRemoveDuration(0);
        list.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Passes each element to the single-view version, which ignores null elements; a null or empty
     * array does nothing.
     */
    public static void closeDefaultAnimator(RecyclerView[] recyclerViews) {
        if (recyclerViews == null || recyclerViews.length == 0) {
            return;
        }
        for (int i = 0; i < recyclerViews.length; i++) {
            closeDefaultAnimator(recyclerViews[i]);
        }
    }

    /**
     * Builds a 14dp square icon view for a LinearLayout row. leftMargin is used as pixels, so
     * callers convert from dp first; only the left margin is set.
     */
    @NonNull
    private static ImageView createImageView(Context context, int leftMargin) {
        ImageView iv = new ImageView(context);
        int width = DensityUtils.dip2px(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv.setLayoutParams(layoutParams);
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        return iv;
    }

    /**
     * The unchecked cast lets the result be assigned to any View subtype. A mismatched type fails
     * with ClassCastException at the caller's assignment, and an id that is not found yields null.
     */
    public static <E extends View> E $(View parent, int id) {
        return (E) parent.findViewById(id);
    }

    /**
     * Throws until init has stored the application context.
     */
    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("should be initialized in application");
        }
        return context;
    }

    public static DBService getDBService() {
        return ZstjApp.getInstance().getDBService();
    }

    /**
     * Reads the field without the null check in getContext, so a call before init throws a
     * NullPointerException here; the same holds for getScreenWidth. Both values are in pixels.
     */
    public static int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * getFrameAtTime takes microseconds, so 3000 asks for a frame about 3 ms into the video.
     */
    public static String getThumbImage(String videoSource) {
        return getThumbImage(3000, videoSource);
    }

    public static String getUid() {
        return UserManager.sharedUserManager(getContext()).getUid();
    }

    public static UserManager getUserManager() {
        Context context = getContext();
        return UserManager.sharedUserManager(context);
    }

    /**
     * The context must be an Activity, or the cast throws. The login screen slides in from the
     * bottom, and the exit animation of 0 leaves the current screen without an animation.
     */
    public static void goLoginAty(Context context) {
        Activity activity = (Activity) context;
        BasicLoginActivity.start(activity, 0);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * 隐藏软件盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // When no view has focus nothing is hidden, because the window token is taken from the
        // focused view.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void init(@NonNull Context application) {
        // Keeps only the application context of whatever is passed, so an Activity may be given
        // here without being retained.
        context = application.getApplicationContext();
    }

    public static boolean isApkInDebug() {
        // Any exception, including the one getContext throws before init, makes this report false.
        try {
            ApplicationInfo info = getContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void loadRoundPic(Context context, String url, ImageView imageView,
                                    int roundingRadius) {


        RequestOptions options = new RequestOptions();
        // The radius passes through DensityUtils.dip2px before it reaches RoundedCorners, so
        // callers give it in the same unit as other dip2px inputs.
        options = RequestOptions
                .bitmapTransform(
                        new RoundedCorners(DensityUtils.dip2px(roundingRadius)));

        // One grey shape serves as both the placeholder and the error image. DiskCacheStrategy.ALL
        // keeps both the downloaded data and the rounded result on disk.
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.shape_4corners_gray_light_2)
                .error(R.drawable.shape_4corners_gray_light_2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .into(imageView);

    }


    /**
     * Null or empty keys and values are stored as empty strings, so callers can fill the map
     * without checks. For example, key "tid" with value null stores "tid" -> "". Two empty keys
     * collapse onto the single "" entry.
     */
    public static void mapPut(Map map, String key, String value) {
        map.put(TextUtils.isEmpty(key) ? "" : key,
                TextUtils.isEmpty(value) ? "" : value);
    }

    /**
     * Extras are nested under the key "bundle", so the opened screen reads them with
     * getIntent().getBundleExtra("bundle") rather than from the top-level extras. The context must
     * be an Activity, or the cast throws.
     */
    public static void nextAty(Context context, Class clz, Bundle bundle) {
        AnimCommon.set(R.anim.right_left_in, R.anim.right_left_out);
        Intent intent = new Intent(context, clz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        Activity activity = (Activity) context;
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_left_in, R.anim.right_left_out);
    }

    public static void nextAty(Context context, Class clz) {
        nextAty(context, clz, null);
    }

    /**
     * Throws IllegalArgumentException for any string Color.parseColor cannot read, such as a hex
     * value written without its leading '#'.
     */
    public static int parseColor(String parseString) {
        return Color.parseColor(parseString);
    }

    /**
     * Skips null bitmaps and bitmaps that are already recycled, so calling it twice on the same
     * bitmap is harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Shows every medal with no extra margin, because showNum is -1.
     */
    public static void setMedals(Context context, LinearLayout parentView, List<String> medals) {
        setMedals(context, parentView, medals, -1, 0);
    }

    /**
     * With showNum -1 every medal is shown, each with leftMargin as its dp margin. Any other value
     * shows at most showNum icons with a fixed 2dp margin, plus one extra "more" icon if some
     * medals were left out. Example: five medals with showNum 3 give three medal icons plus the
     * more icon, four views in all. With showNum 0, only the more icon is shown.
     */
    public static void setMedals(Context context, LinearLayout parentView, List<String> medals,
                                 int showNum, int leftMargin) {
        if (parentView == null) {
            return;
        }
        // Old icons are cleared before anything else, so a null or empty list leaves the row
        // empty.
        parentView.removeAllViews();
        if (medals == null || medals.size() <= 0) {
            return;
        }
        int realSize = medals.size();
        if (showNum == -1) {
            if (medals != null && medals.size() > 0) {
                for (String url : medals) {
                    ImageView iv = createImageView(context, DensityUtils.dip2px(leftMargin));
                    HMImageLoader.load(url, iv);
                    parentView.addView(iv);
                }
            }
        } else {
            List<String> list = realSize > showNum ?
                    medals.subList(0, showNum) : medals;
            for (String url : list) {
                ImageView iv = createImageView(context, DensityUtils.dip2px(2));
                HMImageLoader.load(url, iv);
                parentView.addView(iv);
            }

            if (realSize > showNum) {
                ImageView iv = createImageView(context, DensityUtils.dip2px(2));
                HMImageLoader.loadCircle(R.mipmap.ic_badge_more, iv);
                parentView.addView(iv);

            }
        }
    }

    /**
     * 设置部分文字颜色
     */
    public static void setRichText(TextView textView, String str, int color, int start, int end) {
        // A null view or null text returns without touching the view.
        if (textView == null) {
            return;
        }
        if (str == null) {
            return;
        }
        SpannableString ss = new SpannableString(str);  //字符串
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);  //前景色

        // start and end must lie within the string, or setSpan throws. Example: "abcdef" with
        // start 1 and end 3 colours "bc". With INCLUSIVE_EXCLUSIVE, text later inserted at index 1
        // takes the colour and text inserted at index 3 does not.
        ss.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }


    /**
     * Empty text hides the label. Otherwise the text is padded with one space on each side and the
     * background is tinted, falling back to light grey when no colour is given. The background
     * must already be a GradientDrawable, as a shape drawable is, or the cast throws.
     */
    public static void setShape(TextView tv, String text, String color) {
        if (tv != null) {
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(" " + text + " ");
                String setter = TextUtils.isEmpty(color) ? "#C6C6C6" : color;
                GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
                gradientDrawable.setColor(Color.parseColor(setter));
                tv.setBackground(gradientDrawable);
            }

        }
    }

    /**
     * 论坛帖子分享
     *
     * @param context 上下文
     * @param tid     帖子id
     */
    public static void shareOK(final Context context, String tid) {

        // The context must be an HMBaseActivity, or this cast throws.
        HMBaseActivity mContext = (HMBaseActivity) context;
        // Fixed c and m values name the forum share call. uid, salf and username come from the
        // signed-in user, read through getUserManager once for each field.
        Map<String, String> param = new HashMap<>();
        param.put("c", "forum");
        param.put("m", "threadshare");
        param.put("uid", getUid());
        param.put("salf", getUserManager().getSalf());
        param.put("username", getUserManager().getUserName());
        param.put("tid", tid);

        HMRetrofitTool.getInstance()
                .create(DataService.class, "https://bbs.forum.example/")
                .getBBS(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the request is subscribed. When the network is down it only
                        // shows a toast and does not cancel the request.
                        if (!app.netcheck.NetworkUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectObserver<Map<String, Object>>() {
                    @Override
                    protected void next(Map<String, Object> value) {
                        // Results arrive on the main thread through observeOn. Only code 1 counts
                        // as success; a null response or any other code shows the failure toast.
                        // The code is cast straight to int, so it must arrive as an integer.
                        if (value != null && ((int) value.get("code")) == 1) {
                            ToastUtils.showShort("分享成功");
                        } else {
                            ToastUtils.showShort("分享失败");
                        }
                    }
                });
    }

    /**
     * Saves a frame at or near timeUs (microseconds) of a local video as a full-quality JPEG and
     * returns the saved file's absolute path. Returns "" when the file does not exist or no frame
     * can be read.
     */
    public static String getThumbImage(long timeUs, String videoSource) {
        File file = new File(videoSource);
        if (!file.exists()) {
            return "";
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            // If setDataSource throws, the finally block still releases the retriever, and the
            // exception then reaches the caller.
            media.setDataSource(videoSource);
            bitmap = media.getFrameAtTime(timeUs);
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return "";
        }
        String path = file.getAbsolutePath();

        String suffix;
        // The name keeps its leading slash. "/a/b/clip.mp4" gives "/clip", so the output is
        // PATH_TXRTMP + "//clip/thumbnail.jpg". Videos with the same base name share one
        // thumbnail. A file name with no dot uses the whole path.
        if (path.lastIndexOf(".") > path.lastIndexOf("/")) {
            suffix = path.substring(path.lastIndexOf("/"), path.lastIndexOf("."));
        } else {
            suffix = path;
        }

        String thumbImgPath = FileConstant.PATH_TXRTMP + File.separator + suffix;
        File target = new File(thumbImgPath);
        // mkdirs also creates any missing parent folders under PATH_TXRTMP.
        if (!target.exists()) {
            target.mkdirs();
        }

        // Any existing thumbnail in that folder is overwritten.
        File thumbFile = new File(target, "thumbnail.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return thumbFile.getAbsolutePath();
    }

}
