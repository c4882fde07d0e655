/*
 * Runs the run-time permission flow through one shared instance. requestRunTimePermission asks the
 * system only for the permissions not yet granted, and answers at once when there are none.
 * Otherwise it keeps the listener in pending until the Activity forwards the system's answer to
 * onRequestPermissionsResult, which calls onGranted or onDenied with the refused names. The tips
 * dialogs explain refused permissions and can open the app's settings page.
 */
package com.almefen.view.rebuild.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.almefen.view.base.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Run-time permissions: asks for those not yet granted and answers the IPermission once the system
 * answers (the Activity passes onRequestPermissionsResult on).
 */
public class PermissionUtil {

    private static final int REQUEST_CODE = 0x7e1;
    private static final PermissionUtil INSTANCE = new PermissionUtil();
    /**
     * There is one listener slot: a second request made before the first answer replaces the first
     * listener, which is then never called.
     */
    private IPermission pending;
    /** The location permissions, asked for together. */
    public final String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static PermissionUtil get() {
        return INSTANCE;
    }

    public void requestRunTimePermission(Activity activity, String[] permissions, IPermission listener) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // For example, with coarse location granted and fine location not, only fine location
            // is requested.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                // When everything is already granted, the listener is answered synchronously and
                // nothing is stored.
                listener.onGranted();
            }
            return;
        }
        pending = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void requestLocation(Activity activity, IPermission listener) {
        requestRunTimePermission(activity, location, listener);
    }

    /** true when every one of the permissions is granted already */
    public boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers with another request code, or with no listener waiting, are ignored.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        IPermission listener = pending;
        // pending is cleared before the callback, so a request started inside the callback keeps
        // its own listener.
        pending = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing grant result counts as a denial, so an empty result array, as from an
            // interrupted request, denies every permission.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The length check keeps an empty answer from counting as granted.
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void showTipsDialog(Activity activity, List<String> permissions, Runnable onCancel) {
        showTipsDialog(activity, permissions, null, onCancel);
    }

    /** tells which permissions are missing; "去设置" opens the app settings (then onSetting), "取消" runs onCancel */
    public void showTipsDialog(Activity activity, List<String> permissions, Runnable onSetting, Runnable onCancel) {
        // For a null or finishing Activity, no dialog is built and no callback runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限：" + permissions + "\n请点击\"去设置\"打开所需权限。")
                .setNegativeButton("取消", (d, w) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .setPositiveButton("去设置", (d, w) -> {
                    if (onSetting != null) {
                        onSetting.run();
                    }
                    // onSetting runs before the settings screen is opened.
                    startAppSettings(activity);
                })
                .setCancelable(false)
                .show();
    }

    /** the tips dialog only for permissions the user may still be asked for again */
    public void showMaybeTips(Activity activity, List<String> permissions) {
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            // shouldShowRequestPermissionRationale is false both for a permission never asked for
            // and for one refused with "don't ask again"; only those permissions go into the
            // dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                ask.add(p);
            }
        }
        if (!ask.isEmpty()) {
            // The dialog is shown with no cancel action.
            showTipsDialog(activity, ask, null);
        }
    }
}
