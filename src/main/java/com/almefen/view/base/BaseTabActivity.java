/*
 * Base TabActivity that caps the font scale, tracks pages through UMHelper on resume and pause,
 * fetches the DBService from the application object and offers a swipe-right back gesture.
 * onCreate turns the gesture off, so dispatchTouchEvent passes every event straight through while
 * enableSlideBack stays false. At the task root, back handling starts MainTabActivity first.
 */
package com.almefen.view.base;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.almefen.service.DBService;
import com.almefen.service.UMHelper;
import com.almefen.util.VersionUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.widget.ProgressIndicator;

public abstract class BaseTabActivity extends TabActivity {

    protected DBService mDBService;
    protected ProgressIndicator mProgressDialog;
    private int screenWidth;
    /**
     * Read by dispatchTouchEvent and performBack; onCreate sets it false.
     */
    private boolean enableSlideBack = true;
    protected boolean isOverridePendingTransitionOn = true;

    /**
     * At the task root, MainTabActivity is started before finishing so the task is not left empty,
     * except with slide back off, as on the tab host itself, which would only start itself again.
     */
    private void performBack() {
        if (enableSlideBack && super.isTaskRoot()) {
            Intent intent = new Intent(BaseTabActivity.this,
                    MainTabActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    protected void disableSlideBack() {
        enableSlideBack = false;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if ( res!=null ) {
            Configuration conf = res.getConfiguration();
            // Caps the shared Configuration's fontScale at 1.15 and applies it: a scale of 1.3
            // becomes 1.15, while 0.85 stays as it is.
            if ( conf!=null && conf.fontScale!=1.0f ) {
                conf.fontScale = Math.min(1.15f, conf.fontScale);
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        performBack();
    }

    /**
     * Gesture state kept between touch events: DOWN resets it, MOVE may clear canBack and UP reads
     * it.
     */
    float begX;
    float begY;
    boolean canBack;
    long begTime;
    /**
     * Swipe-back gesture: start within the left fifth of screenWidth, then move right by more than
     * a fifth. Any MOVE after 500 ms cancels it, and so does a vertical drag beyond a fifth of the
     * width. On a 1080 px wide screen the thresholds are 216 px.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!enableSlideBack) {
            return super.dispatchTouchEvent(event);
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                begX = event.getX();
                begY = event.getY();
                canBack = true;
                begTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                long dTime = System.currentTimeMillis() - begTime;
                // 0.5s  OR 纵向滑动 1/5 屏
                if (dTime > 500 || (Math.abs(event.getY() - begY) > screenWidth / 5)) {
                    // Once cleared, canBack stays false until the next DOWN, even if later moves
                    // are within the limits.
                    canBack = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 从左侧 1/5 屏内起手且右滑超过 1/5 屏
                if (canBack && begX < screenWidth / 5
                        && (event.getX() - begX > screenWidth / 5)) {
                    // screenWidth / 5 is integer division, so a 1079 px screen gives 215 px
                    // thresholds.
                    this.onBackPressed();

                    this.overridePendingTransition(R.anim.left_right_in, R.anim.left_right_out);
                    // Returns without calling super, so this UP never reaches the view hierarchy.
                    return false;
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认禁止滑动返回
        disableSlideBack();

        // A launch from a notification is logged with the version code in the event name.
        boolean fromNotification = this.getIntent().getBooleanExtra("fromNotification", false);
        if (fromNotification) {
            UMHelper.onEvent(this, "Version:" + VersionUtil.getVerCode(BaseTabActivity.this) + "__notification");
        }
        // Throws ClassCastException if the application is not a ZstjApp.
        mDBService = ((ZstjApp) getApplication()).getDBService();

        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mProgressDialog = new ProgressIndicator(this);
    }

    /**
     * Returns false when the layout has no tvItemTitle or it is not a TextView. A null or empty
     * title hides the view, but is still set as its text.
     */
    protected boolean setTitle(String title) {
        TextView tvItem = null;
        try {
            tvItem = (TextView) this.findViewById(R.id.tvItemTitle);
        } catch (ClassCastException e) {
            tvItem = null;
        }
        if (tvItem != null) {
            if (TextUtils.isEmpty(title)) {
                tvItem.setVisibility(View.GONE);
            } else {
                tvItem.setVisibility(View.VISIBLE);
            }
            tvItem.setText(title);
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matched by the page-end and pause calls in onPause.
        UMHelper.onPageStart(this);
        UMHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // A pending AnimCommon pair is applied once, before super.onPause, then cleared so that
        // later pauses do not reuse it.
        if (AnimCommon.in != 0 || AnimCommon.out != 0) {
            super.overridePendingTransition(AnimCommon.in, AnimCommon.out);
            AnimCommon.clear();
        }
        super.onPause();
        UMHelper.onPageEnd(this);
        UMHelper.onPause(this);
    }

    // 点击返回键返回
    public void onclickBack(View v) {
        // Skips performBack, so it starts MainTabActivity at the task root even when slide back is
        // off.
        if (super.isTaskRoot()) {
            Intent intent = new Intent(BaseTabActivity.this,
                    MainTabActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

}
