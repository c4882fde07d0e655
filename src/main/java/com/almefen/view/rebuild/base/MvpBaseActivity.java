/*
 * Base activity for screens paired with an RxPresenter. onCreate lets the subclass inject
 * dependencies and create the presenter, and attaches that presenter before the framework's own
 * onCreate; onDestroy detaches it and closes any tip dialog. It also provides runtime-permission
 * checks and requests through PermissionUtil, one replaceable QMUI tip dialog for loading states,
 * toasts posted to the UI thread, a cap on font scale applied in getResources, and a touch hook
 * that posts a bus event after a long vertical swipe.
 */
package com.almefen.view.rebuild.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.almefen.view.base.IPermission;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * onCreate attaches mPresenter only if createPresenter has left it non-null; onDestroy detaches it
 * and sets it to null.
 */
public abstract class MvpBaseActivity<T extends RxPresenter> extends RxAppCompatActivity implements BaseView {

    protected T mPresenter;

    protected QMUITipDialog.Builder mTipBuilder;
    protected QMUITipDialog mTipDialog;


    protected boolean isSetting = false;


    /**
     * Stored by requestRunTimePermission so that onRequestPermissionsResult can ask it whether to
     * show the tips dialog.
     */
    public IPermission mIPermission;
    private float mLastY;
    /**
     * The swipe threshold is a tenth of the screen height, read once when the activity is
     * constructed; for example, a screen 1920 pixels high gives 192.
     */
    private float minHeight = ZstjApp.getScreenHeight() / 10.0F;

    /**
     * Permission sets that callers can pass to checkPermissions, hasPermissions or
     * requestRunTimePermission.
     */
    public String[] shootVideoPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String[] shootVoicePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Injection and presenter creation run before super.onCreate, so the presenter is attached
        // to this view before any setup that follows.
        initInject();
        createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected abstract void initInject();

    protected abstract void createPresenter();

    protected abstract void initUi();

    protected abstract void initEvents();

    protected abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        // Dismissing here keeps a loading dialog that was left open from outliving the activity.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    public void update(String name, Object... args) {

    }


    /**
     * Bus message strings; dispatchTouchEvent posts UPDATE_ON_SCROLLED.
     */
    public final static String UPDATE_TITLE_BAR = "update_title_bar";
    public final static String UPDATE_ON_SCROLLED = "update_on_scrolled";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下的Y坐标
            mLastY = ev.getY();
        }

        // 当用户的手指松开时，进行距离判断，决定是否更新UI
        if (action == MotionEvent.ACTION_UP) {
            float currentY = ev.getY();

            // Fires when the finger moved more than minHeight in either direction between down and
            // up. For example, with minHeight 192, down at y=800 and up at y=500 differ by 300, so
            // the event is posted. Horizontal movement is ignored.
            if (mLastY - currentY > minHeight || currentY - mLastY > minHeight) {
                EventMsg msg = new EventMsg();
                msg.setMsg(UPDATE_ON_SCROLLED);
                RxBus.getInstance().post(msg);
            }
        }

        // The event is always passed on, so the swipe check never consumes a touch.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns the permissions not yet granted, in input order. An empty array gives an empty list,
     * which hasPermissions treats as all granted.
     */
    public List<String> checkPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Caps the font scale at 1.15 on every call, so 1.3 becomes 1.15, while scales below 1, such
     * as 0.85, come through min unchanged. A scale of exactly 1 skips updateConfiguration.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                float fontScale = configuration.fontScale;
                if (fontScale != 1) {
                    configuration.fontScale = Math.min(1.15f, fontScale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }

        return resources;
    }

    /**
     * True only when checkPermissions finds no permission missing.
     */
    public boolean hasPermissions(String[] permissions) {
        List<String> lists = checkPermissions(permissions);
        return !(lists == null || lists.size() > 0);
    }

    /**
     * 是否已经拥有存储权限
     */
    public boolean hasStorage() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return hasPermissions(permissions);
    }

    /**
     * 是否已经拥有定位权限
     */
    public boolean hasLocation() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return hasPermissions(permissions);
    }

    public void requestRunTimePermission(String[] permissions, IPermission iPermission) {
        this.mIPermission = iPermission;
        PermissionUtil.get().requestRunTimePermission(this, permissions, iPermission);
    }

    /**
     * The tips dialog receives every permission from this request, granted or not, whenever the
     * last IPermission passed to requestRunTimePermission returns true from showDialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mIPermission && mIPermission.showDialog()) {
            showTipsDialog(Arrays.asList(permissions));
        }
    }

    public void showTipsDialog(List<String> list) {
        PermissionUtil.get().showTipsDialog(this, list, null);
    }

    /**
     * Each call makes a new builder; a null or empty message leaves the dialog without tip text.
     */
    public void showDialog(String message, int iconType, boolean cancelable) {

        mTipBuilder = new QMUITipDialog.Builder(this)
                .setIconType(iconType);

        if (!TextUtils.isEmpty(message)) {
            mTipBuilder.setTipWord(message);
        }

        // Each call dismisses any dialog still showing, then builds a new dialog and replaces
        // mTipDialog.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = mTipBuilder.create(cancelable);
        mTipDialog.show();

    }

    /**
     * All showLoading variants pass icon type 1 to showDialog; the form with no arguments shows no
     * text and can be cancelled.
     */
    public void showLoading(String message, boolean cancelable) {
        showDialog(message, 1, cancelable);
    }

    public void showLoading(String mesage) {
        showDialog(mesage, 1, true);
    }

    public void showLoading() {
        showDialog("", 1, true);
    }

    public boolean isFloatingViewShow() {
        return ZstjApp.getInstance().isFloatingShow();
    }

    protected void showFloatingView() {
    }

    public void hideDialog() {
        // Skipped once the activity is destroyed, since onDestroy has already dismissed the
        // dialog.
        if (isDestroyed()) {
            return;
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    @Override
    public void showToast(final String msg) {
        // runOnUiThread lets background threads show toasts; on the UI thread the toast is shown
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MvpBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showFloatingView is an empty hook here, run on every resume so subclasses can override
        // it.
        showFloatingView();
    }

    public void showErrorToast(int code, String message) {
        runOnUiThread(() -> {
            StringBuilder sb = new StringBuilder();
            sb.append("Error-");
            sb.append(code);
            sb.append("：");
            // A negative code replaces the message with a network hint. For example, code -1 gives
            // "Error--1：请检查网络连接，然后重试", while code 500 with message m gives "Error-500：m".
            sb.append(code < 0 ? "请检查网络连接，然后重试" : message);
            Toast.makeText(MvpBaseActivity.this, sb.toString(), Toast.LENGTH_SHORT).show();
        });
    }
}
