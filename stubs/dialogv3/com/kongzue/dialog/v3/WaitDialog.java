/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

/** A centred box with a spinner and a text; one at a time ({@link #dismiss()} closes it). */
public class WaitDialog extends BaseDialog {

    protected static WaitDialog current;

    protected String message;

    protected WaitDialog(AppCompatActivity context) {
        super(context);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        dismiss();
        WaitDialog dialog = new WaitDialog(context);
        dialog.message = message;
        dialog.cancelable = false;
        current = dialog;
        dialog.showDialog();
        return dialog;
    }

    /** Closes the wait or tip dialog on screen, if any. */
    public static void dismiss() {
        WaitDialog shown = current;
        current = null;
        if (shown != null) {
            shown.doDismiss();
        }
    }

    public WaitDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    /** The icon of the box; a spinner here. */
    protected android.view.View createIcon() {
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        return progress;
    }

    @Override
    protected Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(createIcon());
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            box.addView(text);
        }
        d.setContentView(box);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return d;
    }
}
