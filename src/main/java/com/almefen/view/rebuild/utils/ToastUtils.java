/*
 * Shows toasts through the application instance from ZstjApp, so they outlive any screen.
 * showShort and showLong must run on the main thread. showShortSafe sends calls from other threads
 * there by posting to a Handler on the main looper.
 */
package com.almefen.view.rebuild.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.almefen.view.base.ZstjApp;

/**
 * Toasts on the application context; the Safe variant may be called off the main thread.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence msg) {
        Toast.makeText(ZstjApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        Toast.makeText(ZstjApp.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortSafe(CharSequence msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(msg);
        } else {
            MAIN.post(() -> showShort(msg));
        }
    }
}
