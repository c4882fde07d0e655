/*
 * Stand-in for Kongzue DialogV3 (com.kongzue.dialog), which Maven Central does not serve (its
 * successor DialogX, in the pom, has another package and API). Written from the app's calls.
 */
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/** Title, message, an OK button and an optional cancel button. */
public class MessageDialog extends BaseDialog {

    private DialogSettings.STYLE style = DialogSettings.style;
    private String title;
    private String message;
    private String okButton = "OK";
    private String cancelButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;

    private MessageDialog(AppCompatActivity context) {
        super(context);
    }

    public static MessageDialog build(AppCompatActivity context) {
        return new MessageDialog(context);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message) {
        return build(context).setTitle(title).setMessage(message).show();
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return build(context).setTitle(title).setMessage(message).setOkButton(okButton).show();
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton, String cancelButton) {
        return build(context).setTitle(title).setMessage(message).setOkButton(okButton).setCancelButton(cancelButton).show();
    }

    public MessageDialog setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    public DialogSettings.STYLE getStyle() {
        return style;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(String okButton) {
        this.okButton = okButton;
        return this;
    }

    public MessageDialog setOkButton(String okButton, OnDialogButtonClickListener listener) {
        this.okButton = okButton;
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public MessageDialog setCancelButton(String cancelButton, OnDialogButtonClickListener listener) {
        this.cancelButton = cancelButton;
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public MessageDialog show() {
        showDialog();
        return this;
    }

    @Override
    protected Dialog createDialog() {
        // The look is the same whatever the style. A platform AlertDialog is always built, and
        // style, theme and DialogSettings.backgroundColor change nothing. DialogV3, unlike this,
        // draws its Material, Kongzue, iOS and MIUI styles each its own way.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        builder.setPositiveButton(okButton, null);
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(d -> {
            wire(alert.getButton(DialogInterface.BUTTON_POSITIVE), onOkButtonClickListener);
            wire(alert.getButton(DialogInterface.BUTTON_NEGATIVE), onCancelButtonClickListener);
        });
        return alert;
    }

    private void wire(Button button, final OnDialogButtonClickListener listener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            boolean keepOpen = listener != null && listener.onClick(this, v);
            if (!keepOpen) {
                doDismiss();
            }
        });
    }
}
