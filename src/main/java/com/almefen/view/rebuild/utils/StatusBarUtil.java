package com.almefen.view.rebuild.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * status bar Utility class
 * 
 */
public class StatusBarUtil {
	
    //默认状态栏色彩
	private static final int DEFAULT_COLOR = Color.TRANSPARENT;
   /**
     * create fake status bar view
     *
     * @param activity context
     * @param color status bg color
     * @return status bar view
     */
    private static View createStatusView(Activity activity, int color) {
        // get status bar's height
        int statusHeight = getStatusBarHeight(activity);
        // Sized to the status bar height. setTranslucent treats a first child with exactly this
        // height as a fake bar and removes it.
        View statusView = new View(activity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    /**
     * get statusbar height(pixel)
     *
     * @return statusbar height(pixel)
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = context.getResources().getDimensionPixelSize(resId);
        return result;
    }

    /**
     * show full screen
     *
     * @param activity       activity
     * @param hideSystemBars if true, hide status bar and navigation bar
     */
    public static void setFullScreen(Activity activity, boolean hideSystemBars) {
    	//Android 4.4 版本以上，才可调用此方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            //全屏的标志FLAG_FULLSCREEN通过WindowManager.LayoutParam来设置
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            if (hideSystemBars) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      // 布局会扩展成全屏的样式。
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION     // 如果隐藏系统导航，则使用本标志
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE              // 让View的状态保持稳定不变
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION            // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY           // 在导航栏，状态栏Transient后，自动切换为默认
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);               // 隐藏状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            
            //if the version of Android overtop 5.0 , setting status bar and navigation bar to be transparent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor and setNavigationBarColor only take effect while
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Set the status bar color on 4.4(API 19) by adding a fake status bar view
     *
     * @param activity the specified activity
     * @param color    Color resources
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setStatusBarApi19(Activity activity, int color) {
        // API 19 has no status bar color setter. The bar is made translucent and a colored view of
        // bar height is added to the decor view to show through it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View statusBarView = createStatusView(activity, color);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(statusBarView);
        // Must run after setContentView; before that content has no child, rootView is null and
        // the next line throws.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        // Pads the root view by the bar height so content does not slide under the fake bar.
        // clipToPadding keeps children out of that padding.
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * Set the status bar color overtop 5.0(API 21)
     *
     * @param activity the specified activity
     * @param color    Color resources
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBarApi21(Activity activity, int color) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS would override the color set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out behind the bar, and the fitsSystemWindows call below pads it back
        // down.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        View mChildView = contentView.getChildAt(0);
        // Null before setContentView; in that case only the window is changed.
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
    }

    /**
     * set color of status bar
     *
     * @param activity the specified activity
     */
    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, DEFAULT_COLOR);
    }

    /**
     * Set translucent status bar and given ViewGroup will fill on status bar
     *
     * @param activity the specified activity
     */
    public static void setTranslucent(Activity activity) {
        // Passes false, so content draws under the status bar. The color-only overload passes true
        // instead.
        setTranslucent(activity, false, DEFAULT_COLOR);
    }

    /**
     * Set the color of the status bar
     *
     * @param activity the specified activity
     * @param color    Given color resource
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        // Below API 19 nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarApi21(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarApi19(activity, color);
        }
    }

    /**
     * Set translucent status bar and given ViewGroup will fill on status bar
     *
     * @param activity the specified activity
     * @param color    Given color resource
     */
    public static void setTranslucent(Activity activity, @ColorInt int color) {
        setTranslucent(activity, true, color);
    }

    /**
     * Set translucent status bar and given ViewGroup will fill on status bar
     *
     * @param activity        the specified activity
     * @param fitsSystemBoolean if true, the given ViewGroup will fit the system window
     */
    public static void setTranslucent(Activity activity,boolean fitsSystemBoolean){
        setTranslucent(activity,fitsSystemBoolean,DEFAULT_COLOR);
    }

    /**
     * Set translucent status bar and given ViewGroup will fill on status bar
     *
     * @param activity the specified activity
     * @param fitsSystemBoolean  if true, the given ViewGroup will fit the system window
     * @param color    Given color resource
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucent(Activity activity,
            boolean fitsSystemBoolean, @ColorInt int color ) {
        // fitsSystemBoolean decides whether the first content child is padded below the bar (true)
        // or drawn under it (false).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View mChildView = contentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(fitsSystemBoolean);
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView =
                    (ViewGroup) activity.findViewById(android.R.id.content);

            // get ParentView of the ContentView of the window
            ViewGroup mParentView = (ViewGroup) contentView.getParent();

            // get the first child View of the ParentView
            View mChildView = mParentView.getChildAt(0);
            if (mChildView != null && mChildView.getLayoutParams() != null
                    && mChildView.getLayoutParams().height == getStatusBarHeight(activity)) {
                // a view with the status bar's height is taken as a fake status bar view, delete it
                mParentView.removeView(mChildView);
                // Re-reads index 0 so the flag lands on the view that took the removed view's
                // place.
                mChildView = mParentView.getChildAt(0);
            }

            if (mChildView != null) {
                mChildView.setFitsSystemWindows(fitsSystemBoolean);
            }

            // Set on the content's own child as well, so the flag reaches the layout regardless of
            // which level handles insets.
            View contentChild = contentView.getChildAt(0);
            if (contentChild != null) {
                contentChild.setFitsSystemWindows(fitsSystemBoolean);
            }
        }
    }

    /**
     * show full screen
     *
     * @param activity        activity
     */
    public static void setFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            //全屏的标志FLAG_FULLSCREEN通过WindowManager.LayoutParam来设置
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
