/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.util;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

/** What every dialog has: its activity, the window it shows in, cancelable, dismiss listener. */
public abstract class BaseDialog {

    protected AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = DialogSettings.cancelable;
    protected OnDismissListener onDismissListener;
    protected boolean isShow;

    protected BaseDialog(AppCompatActivity context) {
        this.context = context;
    }

    /** Builds {@link #dialog}; called by {@link #showDialog()}. */
    protected abstract Dialog createDialog();

    protected void showDialog() {
        if (context == null || context.isFinishing()) {
            return;
        }
        dialog = createDialog();
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            isShow = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        dialog.show();
        isShow = true;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected int backgroundColor() {
        return DialogSettings.backgroundColor == -1 ? 0xFFFFFFFF : DialogSettings.backgroundColor;
    }
}
