/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;

/** A short message with a success, warning or error sign; it closes itself after 1.5 s. */
public class TipDialog extends WaitDialog {

    public enum TYPE {
        WARNING, SUCCESS, ERROR, OTHER
    }

    private static final long TIP_TIME = 1500;

    private TYPE type = TYPE.OTHER;

    private TipDialog(AppCompatActivity context) {
        super(context);
    }

    public static TipDialog show(AppCompatActivity context, String message, TYPE type) {
        dismiss();
        final TipDialog dialog = new TipDialog(context);
        dialog.message = message;
        dialog.type = type == null ? TYPE.OTHER : type;
        current = dialog;
        dialog.showDialog();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (current == dialog) {
                current = null;
            }
            dialog.doDismiss();
        }, TIP_TIME);
        return dialog;
    }

    public TYPE getType() {
        return type;
    }

    @Override
    public TipDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    @Override
    protected View createIcon() {
        TextView sign = new TextView(context);
        sign.setTextColor(Color.WHITE);
        sign.setTextSize(28);
        sign.setGravity(Gravity.CENTER);
        switch (type) {
            case SUCCESS:
                sign.setText("\u2713");
                break;
            case WARNING:
                sign.setText("!");
                break;
            case ERROR:
                sign.setText("\u2715");
                break;
            default:
                sign.setVisibility(View.GONE);
                break;
        }
        return sign;
    }
}
