/*
 * Builds two-button alert dialogs that show either read-only text or an editable field, with the
 * title, body, button labels and colors supplied through static factories. Every factory ends in
 * either initCustomDialog, which uses the default customdialog layout, or _create, which uses the
 * agreement layout at three quarters of the screen width, makes links clickable and sets cancel
 * behavior. Both paths hide the unused view, store the type and wire the cancel and dismiss
 * listeners. The stored type then steers getContextText, setContextText and show. Button clicks go
 * to the DialogListener when one is set; otherwise the dialog dismisses itself.
 */
package com.almefen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import androidx.annotation.NonNull;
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

import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;

public class CustomDialog extends Dialog implements View.OnClickListener {
    // 对话框类型，默认文本框和编辑框
    public enum CustomDialogType {
        TEXT, EDIT
    }

    // 文本View
    private TextView dTitle;
    /**
     * Only one of textview and edittext stays visible; the factories hide the other according to
     * dialogType.
     */
    private TextView textview;
    private EditText edittext;
    // 按钮
    private Button dOkBtn;
    private Button dCancelBtn;
    /**
     * When null, both buttons just dismiss, and the cancel and dismiss callbacks are skipped.
     */
    private DialogListener listener;
    /**
     * Stays null until a factory sets it, and while null getContextText returns "", setContextText
     * does nothing and show opens no keyboard.
     */
    private CustomDialogType dialogType;

    /**
     * Kept so show() can request the soft keyboard against the dialog's root view.
     */
    private View contentView;

    @NonNull
    protected static CustomDialog initCustomDialog(CustomDialogType dialogType, Activity activity, String title, String context, String okStr, String cancelStr, DialogListener listener) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.dTitle.setText(title);
        customDialog.dialogType = dialogType;
        if (dialogType == CustomDialogType.TEXT) {
            customDialog.edittext.setVisibility(View.GONE);
            customDialog.textview.setText(context);
        } else if (dialogType == CustomDialogType.EDIT) {
            customDialog.textview.setVisibility(View.GONE);
            customDialog.edittext.setText(context);
        }
        customDialog.dOkBtn.setText(okStr);
        customDialog.dCancelBtn.setText(cancelStr);
        customDialog.setDialogListener(listener);
        // The listeners are inner-class instances that read this dialog's listener field when the
        // event fires, so a later setDialogListener call still takes effect.
        customDialog.setOnCancelListener(customDialog.new CustomDialogOnCancelListener());
        customDialog.setOnDismissListener(customDialog.new CustomDialogOnDismissListener());
        return customDialog;
    }

    /**
     * A ColorStateList lets the OK label change color by state, for example pressed or disabled.
     */
    public static CustomDialog create(CustomDialogType dialogType, Activity activity, String title, String context, String okStr, String cancelStr,
                                      ColorStateList okColor, DialogListener listener) {
        CustomDialog customDialog = initCustomDialog(dialogType, activity, title, context, okStr, cancelStr, listener);
        customDialog.dOkBtn.setTextColor(okColor);
        return customDialog;
    }

    public static CustomDialog create(CustomDialogType dialogType, Activity activity, String title, String context, String okStr, String cancelStr, int okColor, DialogListener listener) {
        CustomDialog customDialog = initCustomDialog(dialogType, activity, title, context, okStr, cancelStr, listener);
        customDialog.dOkBtn.setTextColor(okColor);
        return customDialog;
    }

    public static CustomDialog create(CustomDialogType dialogType, Activity activity, String title, String context, String okStr, String cancelStr, DialogListener listener) {
        // With no color given, the OK text defaults to R.color.mblue, resolved from the activity's
        // resources.
        return create(dialogType, activity, title, context, okStr, cancelStr, activity.getResources().getColor(R.color.mblue), listener);
    }

    public static CustomDialog createTextWithUrl(Activity activity, DialogListener listener) {
        // Fixed title, message and labels asking the user to bind a phone number, shown as a TEXT
        // dialog.
        return create(CustomDialogType.TEXT, activity, "温馨提示", "为了您的账号安全性、享受更多权益，请先绑定手机号", "立即绑定", "取消", listener);
    }

    public static CustomDialog createText(Activity activity, String title, String context, String okStr, String cancelStr, DialogListener listener) {
        return create(CustomDialogType.TEXT, activity, title, context, okStr, cancelStr, listener);
    }

    public static CustomDialog createText(Activity activity, String title, String context, String okStr, String cancelStr, int okColor, DialogListener listener) {
        return create(CustomDialogType.TEXT, activity, title, context, okStr, cancelStr, okColor, listener);
    }

    public static CustomDialog createText(Activity activity, String title, String context, String okStr, String cancelStr, ColorStateList okColor, DialogListener listener) {
        return create(CustomDialogType.TEXT, activity, title, context, okStr, cancelStr, okColor, listener);
    }

    public static CustomDialog createEdit(Activity activity, String title, String context, String okStr, String cancelStr, DialogListener listener) {
        return create(CustomDialogType.EDIT, activity, title, context, okStr, cancelStr, listener);
    }

    // 获取弹窗
    private CustomDialog getDialog() {
        // Gives the listener callbacks a reference to this dialog.
        return this;
    }

    // 构造函数
    private CustomDialog(Context context) {
        // Uses the theme_dialog_alert style and, through a null content view, the default layout.
        this(context, R.style.theme_dialog_alert);
    }

    private CustomDialog(final Context context, int defStyle) {
        this(context, null, defStyle);
    }

    private CustomDialog(final Context context, final View customContentView) {
        this(context, customContentView, R.style.theme_dialog_alert);
    }

    private CustomDialog(final Context context, View customContentView, int defStyle) {
        super(context, defStyle);

        // A supplied view must contain the same ids that setCustomContentView looks up; otherwise
        // the bound fields end up null and the factories fail when they set text.
        if (customContentView == null) {
            customContentView = getLayoutInflater().inflate(R.layout.customdialog, null);
        }
        this.contentView = customContentView;
        setCustomContentView(customContentView);
    }

    public static CustomDialog createAgreement(Activity activity, DialogListener dialogListener) {
        // Builds the privacy notice as an intro sentence, a user-agreement link, the joining word,
        // a privacy-policy link and a closing sentence. It passes both cancel flags as false, so
        // neither an outside touch nor the back key closes the dialog and the user has to press a
        // button.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("欢迎您使用掌上天津!\n为了更好地为您提供服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息，您可以通过阅读");
        URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline("hyhy://www.portal.example/forward?type=8&channelName=用户协议&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DuserAgreement", null, null);
        SpannableString spannableString = new SpannableString("《用户协议》");
        // EXCLUSIVE_EXCLUSIVE makes the link cover exactly the bracketed title and keeps it from
        // spreading over text appended at either edge.
        spannableString.setSpan(urlSpanNoUnderline, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        URLSpanNoUnderline urlSpanNoUnderline1 = new URLSpanNoUnderline("hyhy://www.portal.example/forward?type=8&channelName=隐私政策&url=http%3A%2F%2Fhtml.portal.example%2Fportal%2Findex.php%3Fm%3DApp%26a%3DprivacyPolicy", null, null);
        SpannableString spannableStringPrivacy = new SpannableString("《隐私政策》");
        spannableStringPrivacy.setSpan(urlSpanNoUnderline1, 0, spannableStringPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString).append("和").append(spannableStringPrivacy).append("了解我们收集、使用、存储、分享个人信息的情况，以及对您个人隐私的保护措施。\n如您同意，请点击“同意”开始接受我们的服务。");
        return _create(CustomDialogType.TEXT, activity, "个人隐私保护指引", spannableStringBuilder, "同意",
                activity.getResources().getColor(R.color.mainThemeColor), "暂不使用", activity.getResources().getColor(R.color.contentGrayColor),
                false, false, dialogListener);
    }

    /**
     * Differs from initCustomDialog in taking spanned text, coloring both buttons and setting how
     * the dialog may be cancelled.
     */
    public static CustomDialog _create(CustomDialogType dialogType, Activity activity, String title, SpannableStringBuilder context, String okStr, int okColor, String cancelStr, int cancelColor, boolean isCancelTouchOut, boolean isCancelBack, DialogListener listener) {
        View view = View.inflate(activity, R.layout.custom_agreement_dialog, null);
        CustomDialog customDialog = new CustomDialog(activity, view);
        Window window = customDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            // The multiplication runs before the integer division, so a 1080 px screen gives 3240
            // / 4 = 810 px. The height is left as the style sets it.
            wl.width = ZstjApp.getScreenWidth() * 3 / 4;
            window.setAttributes(wl);
        }
        customDialog.dTitle.setText(title);
        customDialog.dialogType = dialogType;
        if (dialogType == CustomDialogType.TEXT) {
            customDialog.edittext.setVisibility(View.GONE);
            customDialog.textview.setText(context);
            // Without LinkMovementMethod the URL spans would still be drawn but taps would not
            // reach them.
            customDialog.textview.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (dialogType == CustomDialogType.EDIT) {
            customDialog.textview.setVisibility(View.GONE);
            customDialog.edittext.setText(context);
        }
        customDialog.dOkBtn.setText(okStr);
        customDialog.dCancelBtn.setText(cancelStr);
        customDialog.dOkBtn.setTextColor(okColor);
        customDialog.dCancelBtn.setTextColor(cancelColor);
        // The first flag controls taps outside the window and the second controls the back key.
        // Either kind of cancel goes through onCancel to listener.cancel.
        customDialog.setCanceledOnTouchOutside(isCancelTouchOut);
        customDialog.setCancelable(isCancelBack);
        customDialog.setDialogListener(listener);
        customDialog.setOnCancelListener(customDialog.new CustomDialogOnCancelListener());
        customDialog.setOnDismissListener(customDialog.new CustomDialogOnDismissListener());
        return customDialog;
    }

    private void setCustomContentView(View contentView) {
        // setContentView must run first, because findViewById searches the content that is
        // installed.
        setContentView(contentView);
        dTitle = (TextView) findViewById(R.id.tv_title);
        //textview初始化
        edittext = (EditText) findViewById(R.id.custom_dialog_edit);
        textview = (TextView) findViewById(R.id.custom_dialog_text);
        dOkBtn = (Button) findViewById(R.id.btn_ok);
        dCancelBtn = (Button) findViewById(R.id.btn_cancel);
        dOkBtn.setOnClickListener(this);
        dCancelBtn.setOnClickListener(this);
        // At construction the listener is still null; the factories set the real one afterwards.
        setDialogListener(this.listener);
    }

    // 取得Dialog的文本
    public String getContextText() {
        // Returns the text of whichever view the type made visible.
        if (dialogType == CustomDialogType.TEXT) {
            return textview.getText().toString();
        } else if (dialogType == CustomDialogType.EDIT) {
            return edittext.getText().toString();
        }
        return "";
    }

    // 点击
    public void onClick(View v) {
        // Click OK
        if (v == dOkBtn) {
            if (listener != null) {
                listener.clickOk(getDialog());
            } else {
                dismiss();
            }
            // Click Cancel
        } else if (v == dCancelBtn) {
            if (listener != null) {
                listener.clickCancel(getDialog());
            } else {
                dismiss();
            }
        }
    }

    // 设置显示内容
    public void setContextText(String context) {
        // The text goes to the view that matches the type, so calling this before a factory has
        // set the type has no effect.
        if (dialogType == CustomDialogType.TEXT) {
            textview.setText(context);
        } else if (dialogType == CustomDialogType.EDIT) {
            edittext.setText(context);
        }
    }

    // 设置DialogListener的接口实現
    public void setDialogListener(DialogListener coffeelistener) {
        listener = coffeelistener;
    }

    public void show() {
        // super.show() runs first so the window is attached before the keyboard is requested.
        super.show();
        if (dialogType == CustomDialogType.EDIT) {
            // 设置软键盘可见
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(contentView, 0);
            // 显示输入键盘
            ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * clickOk and clickCancel come from the buttons, cancel comes from a back-key or outside-touch
     * cancel, and dismiss comes from every dismissal, including the buttons' fallback dismiss().
     */
    public interface DialogListener {
        void clickOk(CustomDialog dialog);

        void clickCancel(CustomDialog dialog);

        void cancel(CustomDialog dialog);

        void dismiss(CustomDialog dialog);
    }

    private class CustomDialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface customDialog) {
            if (listener != null) {
                // The DialogInterface is this CustomDialog, because the factories register these
                // listeners only on CustomDialog instances.
                listener.cancel((CustomDialog) customDialog);
            }
        }
    }

    private class CustomDialogOnDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface customDialog) {
            if (listener != null) {
                listener.dismiss((CustomDialog) customDialog);
            }
        }
    }
}
