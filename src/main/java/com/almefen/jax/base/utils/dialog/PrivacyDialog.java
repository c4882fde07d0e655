/*
 * Builds two-button alert dialogs whose body is either a read-only text view or an editable text
 * field, chosen by a mode set when the dialog is built. The constructors are private, so every
 * instance comes from a static factory. Each factory inflates a layout, fills the title, body and
 * button labels, records the mode, and wires one listener object. That listener receives button
 * clicks directly, and also receives cancel and dismiss events through the two inner adapter
 * classes. The agreement variant also caps the width and scroll height and makes spans in the body
 * clickable.
 */
package com.almefen.jax.base.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almefen.jax.base.R;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.jax.base.utils.ZScreenUtilsKt;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Root view passed to setContentView; show() also hands it to the input method manager in EDIT
     * mode.
     */
    private View contentView;
    /**
     * Optional receiver for all four events; when null, the buttons fall back to plain dismissal.
     */
    private DialogListener listener;
    private Button dOkBtn;
    private Button dCancelBtn;
    private TextView dTitle;
    private EditText edittext;
    private TextView textview;
    private QMUIWrapContentScrollView contentScrollView;
    /**
     * Stays null until a factory assigns it, and both text accessors check it before touching a
     * view.
     */
    private CustomDialogType dialogType;
    
    private PrivacyDialog(Context context) {
        this(context, R.style.theme_dialog_alert);
    }
    
    private PrivacyDialog(Context context, int theme) {
        this(context, null, theme);
    }

    private PrivacyDialog(Context context, View v) {
        this(context, v, R.style.theme_dialog_alert);
    }

    /**
     * Falls back to inflating the plain dialog layout when no view is given. Any layout used here
     * must contain every id looked up in setCustomContentView, or the click wiring fails with a
     * null view.
     */
    private PrivacyDialog(Context context, View v, int theme) {
        super(context, theme);
        if (v == null) {
            v = getLayoutInflater().inflate(R.layout.customdialog, null);
        }
        this.contentView = v;
        setCustomContentView(v);
    }

    /**
     * Must run after setContentView, because findViewById searches the dialog's installed content.
     */
    private void setCustomContentView(View v) {
        setContentView(v);
        contentScrollView = findViewById(R.id.content_scroll_view);
        dTitle = (TextView) findViewById(R.id.tv_title);
        edittext = (EditText) findViewById(R.id.custom_dialog_edit);
        textview = (TextView) findViewById(R.id.custom_dialog_text);
        dOkBtn = (Button) findViewById(R.id.btn_ok);
        dCancelBtn = (Button) findViewById(R.id.btn_cancel);
        dOkBtn.setOnClickListener(this);
        dCancelBtn.setOnClickListener(this);
        // Runs inside the constructor, before any factory has supplied a listener, so it stores
        // the same null it already holds.
        setDialogListener(listener);
    }

    public void setDialogListener(final DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Routes each button to the listener when one is set, and the dialog does not dismiss itself
     * in that case. The listener therefore decides whether to close it, for example by calling
     * dismiss on the instance it receives.
     */
    @Override
    public void onClick(View v) {
        if (v == dOkBtn) {
            if (listener != null) {
                listener.clickOk(getDialog());
            } else {
                this.dismiss();
            }
        } else if (v == dCancelBtn) {
            if (listener != null) {
                listener.clickCancel(getDialog());
            } else {
                this.dismiss();
            }
        }
    }

    public enum CustomDialogType {
        TEXT, EDIT
    }

    /**
     * Reads from whichever view matches the mode. It returns an empty string if the mode was never
     * assigned.
     */
    public String getContextText() {
        if (dialogType == CustomDialogType.TEXT) {
            return textview.getText().toString();
        } else if (dialogType == CustomDialogType.EDIT) {
            return edittext.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Does nothing when the mode is unset, so text is never written to the view that was hidden.
     */
    public void setContextText(String text) {
        if (dialogType == CustomDialogType.TEXT) {
            textview.setText(text);
        } else if (dialogType == CustomDialogType.EDIT) {
            edittext.setText(text);
        }
    }

    public interface DialogListener {
        void dismiss(PrivacyDialog dialog);

        void cancel(PrivacyDialog dialog);

        void clickOk(PrivacyDialog dialog);

        void clickCancel(PrivacyDialog dialog);
    }

    /**
     * Gives the anonymous-free click handler a typed reference to this dialog for the listener
     * calls.
     */
    private PrivacyDialog getDialog() {
        return this;
    }

    /**
     * Only this class can construct it, because the constructor is private. It is registered only
     * on PrivacyDialog instances, which makes the cast in onDismiss valid.
     */
    public class CustomDialogOnDismissListener implements OnDismissListener {
        private CustomDialogOnDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (listener != null) {
                listener.dismiss((PrivacyDialog) dialog);
            }
        }
    }

    /**
     * Forwards back-key or outside-touch cancellation to the listener, using the same cast
     * reasoning as the dismiss adapter.
     */
    public class CustomDialogOnCancelListener implements OnCancelListener {
        private CustomDialogOnCancelListener() {
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (listener != null) {
                listener.cancel((PrivacyDialog) dialog);
            }
        }
    }

    /**
     * Shared builder for the agreement style. It uses its own layout, takes a styled message and
     * colors for both buttons, and exposes the cancel flags. The dialog window is sized to three
     * quarters of the screen width, so a 1080-pixel-wide screen gives 810 pixels. The scroll area
     * is capped at 55 percent of the screen height, so a 2400-pixel screen gives 1320 pixels.
     */
    public static PrivacyDialog _create(PrivacyDialog.CustomDialogType type, Activity mActivity,
            String title, SpannableStringBuilder message, String okStr, int okColor, String cancelStr, int cancelColor,
            boolean canceledOnTouchOutside,  boolean cancelable, DialogListener dialogListener) {

        View content = View.inflate(mActivity, R.layout.custom_agreement_dialog, null);

        PrivacyDialog dialog = new PrivacyDialog(mActivity, content);

        Window window = dialog.getWindow();
        // The width change is skipped if the dialog has no window, but the remaining setup still
        // proceeds.
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ZScreenUtilsKt.SCREEN_WIDTH() * 3 / 4;
            window.setAttributes(layoutParams);
        }
        dialog.contentScrollView.setMaxHeight((int) (ZScreenUtilsKt.SCREEN_HEIGHT() * 0.55));
        dialog.dTitle.setText(title);
        dialog.dialogType = type;
        if (type == PrivacyDialog.CustomDialogType.TEXT) {
            dialog.edittext.setVisibility(View.GONE);
            dialog.textview.setText(message);
            // Without a link movement method, URL spans in the message would draw but would not
            // react to taps.
            dialog.textview.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (type == PrivacyDialog.CustomDialogType.EDIT) {
            dialog.textview.setVisibility(View.GONE);
            dialog.edittext.setText(message);
        }
        dialog.dOkBtn.setText(okStr);
        dialog.dCancelBtn.setText(cancelStr);

        dialog.dOkBtn.setTextColor(okColor);
        dialog.dCancelBtn.setTextColor(cancelColor);

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.setDialogListener(dialogListener);

        // The dialog.new syntax binds each adapter to this instance, so it reads this dialog's
        // listener field.
        dialog.setOnCancelListener(dialog.new CustomDialogOnCancelListener());
        dialog.setOnDismissListener(dialog.new CustomDialogOnDismissListener());

        return dialog;
    }

    /**
     * Builds the privacy-consent dialog as one styled paragraph with two clickable bracketed
     * titles between the plain text parts. Both cancel flags are false, so the back key and
     * outside taps cannot close it, and only the two buttons respond.
     */
    public static PrivacyDialog createAgreement(Activity mActivity, DialogListener dialogListener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("欢迎您使用掌上天津!\n为了更好地为您提供服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息，您可以通过阅读");
        URLSpanNoUnderline urlSpan = new URLSpanNoUnderline("hyhy://www.city-app.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.expand.city-app.example%2Fcityapp%2Findex.php%3Fm%3DApp%26a%3DuserAgreement", null, null);
        SpannableString spannableString = new SpannableString("《用户协议》");
        // The span runs from 0 to the string's length, which covers the whole bracketed title. The
        // exclusive-exclusive flag keeps text appended later on either side from joining the link.
        spannableString.setSpan(urlSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        URLSpanNoUnderline urlSpan1 = new URLSpanNoUnderline("hyhy://www.city-app.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.expand.city-app.example%2Fcityapp%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy", null, null);
        SpannableString spannableString1 = new SpannableString("《隐私政策》");
        spannableString1.setSpan(urlSpan1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableString).append("和").append(spannableString1).append("了解我们收集、使用、存储、分享个人信息的情况，以及对您个人隐私的保护措施。\n如您同意，请点击“同意”开始接受我们的服务。");

        return _create(PrivacyDialog.CustomDialogType.TEXT, mActivity, "个人隐私保护指引", spannableStringBuilder,
                "同意", mActivity.getColor(R.color.blue5), "暂不使用", mActivity.getColor(R.color.gray),
                false, false,  dialogListener);
    }

    /**
     * The int and ColorStateList overloads differ only in how the OK button color is applied. The
     * cancel button keeps its color from the layout.
     */
    public static PrivacyDialog create(CustomDialogType type, Activity mActivity, String title,
            String message, String okStr, String cancelStr, int okColor, DialogListener dialogListener) {
        PrivacyDialog dialog = initCustomDialog(type, mActivity, title, message, okStr, cancelStr, dialogListener);
        dialog.dOkBtn.setTextColor(okColor);
        return dialog;
    }

    public static PrivacyDialog create(CustomDialogType type, Activity mActivity, String title,
            String message, String okStr, String cancelStr, ColorStateList okColor, DialogListener dialogListener) {
        PrivacyDialog dialog = initCustomDialog(type, mActivity, title, message, okStr, cancelStr, dialogListener);
        dialog.dOkBtn.setTextColor(okColor);
        return dialog;
    }

    public static PrivacyDialog create(PrivacyDialog.CustomDialogType type, Activity mActivity,
            String title, String message, String okStr, String cancelStr, DialogListener dialogListener) {
        // Defaults the OK color to the blue5 resource when the caller gives none.
        return create(type, mActivity, title, message, okStr, cancelStr, mActivity.getColor(R.color.blue5), dialogListener);
    }

    /**
     * Uses the default layout and theme. Unlike _create, it sets no window size, no cancel flags
     * and no movement method. Links in a TEXT message are therefore not tappable, and the dialog
     * stays cancelable by default.
     */
    @NonNull
    public static PrivacyDialog initCustomDialog(PrivacyDialog.CustomDialogType type, Activity mActivity,
            String title, String message, String okStr, String cancelStr, DialogListener dialogListener) {
        PrivacyDialog dialog = new PrivacyDialog(mActivity);
        dialog.dTitle.setText(title);
        dialog.dialogType = type;
        if (type == PrivacyDialog.CustomDialogType.TEXT) {
            dialog.edittext.setVisibility(View.GONE);
            dialog.textview.setText(message);
        } else if (type == PrivacyDialog.CustomDialogType.EDIT) {
            dialog.textview.setVisibility(View.GONE);
            dialog.edittext.setText(message);
        }
        dialog.dOkBtn.setText(okStr);
        dialog.dCancelBtn.setText(cancelStr);
        dialog.setDialogListener(dialogListener);
        dialog.setOnCancelListener(dialog.new CustomDialogOnCancelListener());
        dialog.setOnDismissListener(dialog.new CustomDialogOnDismissListener());
        return dialog;
    }

    public static PrivacyDialog createText(Activity mActivity, String title, String message,
            String okStr, String cancelStr, DialogListener dialogListener) {
        return create(CustomDialogType.TEXT, mActivity, title, message, okStr, cancelStr,
                dialogListener);
    }

    public static PrivacyDialog createText(Activity mActivity, String title, String message,
            String okStr, String cancelStr, int okColor, DialogListener dialogListener) {
        return create(CustomDialogType.TEXT, mActivity, title, message,
                okStr, cancelStr, okColor, dialogListener);
    }

    public static PrivacyDialog createText(Activity mActivity, String title, String message,
            String okStr, String cancelStr, ColorStateList okColor, DialogListener dialogListener) {
        return create(CustomDialogType.TEXT, mActivity, title, message,
                okStr, cancelStr, okColor, dialogListener);
    }

    /**
     * Preset prompt that reuses the plain TEXT path with fixed title, message and button labels.
     */
    public static PrivacyDialog createTextWithUrl(Activity mActivity, DialogListener dialogListener) {
        return create(CustomDialogType.TEXT, mActivity, "温馨提示", "为了您的账号安全性、" +
                "享受更多权益，请先绑定手机号", "立即绑定", "取消", dialogListener);
    }

    public static PrivacyDialog createEdit(Activity mActivity, String title, String message,
            String okStr,
            String cancelStr, DialogListener dialogListener) {
        return create(CustomDialogType.EDIT, mActivity, title, message, okStr, cancelStr,
                dialogListener);
    }

    /**
     * The soft-input setup runs after super.show(), so the window is already attached when the
     * mode is changed.
     */
    @Override
    public void show() {
        super.show();
        if (dialogType == PrivacyDialog.CustomDialogType.EDIT) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the input method manager to show the keyboard for the root view, then calls
            // toggleSoftInput with the HIDE_NOT_ALWAYS flag.
            inputManager.showSoftInput(contentView, 0);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
