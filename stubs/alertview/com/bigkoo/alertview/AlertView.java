/*
 * Stand-in for AlertView (com.bigkoo.alertview), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A title, a message and a column of buttons (destructive ones in red, then the others, then
 * cancel), as a bottom sheet ({@link Style#ActionSheet}) or a centred alert. A button press closes
 * it and tells the item listener its position (cancel: -1); every close tells the dismiss listener.
 */
public class AlertView {

    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        // The dialog is a plain Android Dialog of text rows, without the library's own layouts and
        // show or hide animations.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            root.addView(row(context, title, Color.GRAY, 14));
        }
        if (msg != null) {
            root.addView(row(context, msg, Color.GRAY, 13));
        }
        List<String> buttons = new ArrayList<>();
        int destructiveCount = 0;
        if (destructive != null) {
            for (String d : destructive) {
                buttons.add(d);
            }
            destructiveCount = destructive.length;
        }
        if (others != null) {
            for (String o : others) {
                buttons.add(o);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            final int position = i;
            TextView button = row(context, buttons.get(i), i < destructiveCount ? Color.RED : 0xFF007AFF, 17);
            button.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            });
            root.addView(button);
        }
        if (cancel != null) {
            TextView button = row(context, cancel, 0xFF007AFF, 17);
            button.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
                }
                dismiss();
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
    }

    private static TextView row(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
