/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * The caller's own view in a dialog: the view sits in a full-screen RelativeLayout (centred, or at
 * the top or bottom by {@link ALIGN}), and {@link OnBindView#onBind} runs once it is there.
 */
public class CustomDialog extends BaseDialog {

    public enum ALIGN {
        DEFAULT, TOP, BOTTOM
    }

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final View customView;
    private final OnBindView onBindView;
    private ALIGN align = ALIGN.DEFAULT;
    private boolean fullScreen;
    private RelativeLayout root;

    private CustomDialog(AppCompatActivity context, View customView, OnBindView onBindView) {
        super(context);
        this.customView = customView;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(AppCompatActivity context, View customView, OnBindView onBindView) {
        return new CustomDialog(context, customView, onBindView);
    }

    public static CustomDialog show(AppCompatActivity context, View customView, OnBindView onBindView) {
        CustomDialog dialog = build(context, customView, onBindView);
        dialog.showDialog();
        return dialog;
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        return show(context, View.inflate(context, layoutResId, null), onBindView);
    }

    public CustomDialog show() {
        showDialog();
        return this;
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align == null ? ALIGN.DEFAULT : align;
        placeView();
        return this;
    }

    public ALIGN getAlign() {
        return align;
    }

    /** Full screen: the dimmed layer covers the screen, otherwise only the view is shown. */
    public CustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (root != null) {
            root.setBackgroundColor(fullScreen ? 0x80000000 : Color.TRANSPARENT);
        }
        return this;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public CustomDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    private void placeView() {
        if (root == null || customView == null) {
            return;
        }
        ViewGroup.LayoutParams old = customView.getLayoutParams();
        RelativeLayout.LayoutParams lp = old instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) old
                : new RelativeLayout.LayoutParams(old != null ? old.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                        old != null ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        switch (align) {
            case TOP:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case BOTTOM:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            default:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
        }
        customView.setLayoutParams(lp);
    }

    @Override
    protected Dialog createDialog() {
        Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new RelativeLayout(context);
        root.setBackgroundColor(fullScreen ? 0x80000000 : Color.TRANSPARENT);
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            root.addView(customView);
            placeView();
        }
        d.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (onBindView != null && customView != null) {
            onBindView.onBind(this, customView);
        }
        return d;
    }
}
