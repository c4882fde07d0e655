/*
 * Wraps one dialog library behind a single lazily created instance so that screens can show tips,
 * message boxes, wait indicators, custom-layout dialogs and floating views with shared defaults.
 * Global library settings (blur, background colour) live in static DialogSettings fields, so a
 * change made through this class affects every later dialog. Most custom dialogs go through the
 * four-argument showCustom. With DEFAULT alignment it sizes the root view, centres it and runs the
 * caller's bind callback, and it wires tap-outside dismissal only if the callback left the dialog
 * cancelable. Floating views are attached straight to an activity's content view, which is found
 * by unwrapping the view's context.
 */
package com.almefen.view.rebuild.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.service.ToastHelper;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.ShareImageModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.aty.BBSAty;

import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.Map;

/**
 * 项目中使用的对话框管理类<br>
 * 对各种弹窗相关的效果进行统一管理
 */
public class HMDialogHelper {

    /**
     * Runs once, when Holder is first loaded. Blur is switched on before init() so the library
     * starts with that setting.
     */
    private HMDialogHelper() {
        DialogSettings.isUseBlur = true;
        DialogSettings.init();
    }

    /**
     * Holder idiom: the JVM initialises this nested class on its first use, so the instance is
     * built lazily and only once, without explicit locking.
     */
    private static class Holder {
        private static final HMDialogHelper instance = new HMDialogHelper();
    }

    /**
     * Returns the shared instance. The first call anywhere triggers the constructor and its
     * library setup.
     */
    public static HMDialogHelper with() {
        return Holder.instance;
    }

    /** 设置背景色，可链式调用 */
    public static HMDialogHelper background(@ColorInt int color) {
        // Writes the library's global field, so the colour stays in effect for every dialog shown
        // afterwards and not just the next one. Returning the singleton allows chained calls such
        // as background(c).showDialog(...).
        DialogSettings.backgroundColor = color;
        return with();
    }

    /**
     * 显示提示文本
     */
    public void showOtherTip(AppCompatActivity activity, String msg) {
        com.kongzue.dialog.v3.TipDialog.show(activity, msg, com.kongzue.dialog.v3.TipDialog.TYPE.OTHER);
    }

    public void showSuccessTip(AppCompatActivity activity, String msg) {
        com.kongzue.dialog.v3.TipDialog.show(activity, msg, com.kongzue.dialog.v3.TipDialog.TYPE.SUCCESS);
    }

    /**
     * finallyTask runs from the tip's dismiss listener, so it fires after the tip closes rather
     * than when it is shown. A null task is allowed and skipped.
     */
    public void showSuccessTip(AppCompatActivity activity, String msg, Runnable finallyTask) {
        com.kongzue.dialog.v3.TipDialog.show(activity, msg, com.kongzue.dialog.v3.TipDialog.TYPE.SUCCESS).setOnDismissListener(() -> {
            if (finallyTask != null) {
                finallyTask.run();
            }
        });
    }

    /**
     * 显示错误提示文本
     */
    public void showErrorTip(AppCompatActivity activity, String msg) {
        com.kongzue.dialog.v3.TipDialog.show(activity, msg, com.kongzue.dialog.v3.TipDialog.TYPE.ERROR);
    }


    /**
     * Material-style message with one OK button and no click handler, so the button only closes
     * the dialog.
     */
    public void showDialog(AppCompatActivity activity, String title, String content) {
        MessageDialog builder = MessageDialog.build(activity);
        builder.setStyle(DialogSettings.STYLE.STYLE_MATERIAL);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setOkButton("确定");
        builder.show();
    }

    /**
     * Two-button dialog built on the customdialog layout. An empty title or content hides that
     * view, and empty button labels fall back to the default OK and cancel texts. It is made
     * non-cancelable, so only the two buttons close it.
     */
    public void showDialog0(AppCompatActivity activity, String title, String content, String btn1, String btn2, final View.OnClickListener listener, final View.OnClickListener listener2) {

        showCustom(activity, R.layout.customdialog, (dialog, v) -> {
            dialog.setCancelable(false);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            if (tv_title != null) {
                if (TextUtils.isEmpty(title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.custom_dialog_text);
            if (tv != null) {
                if (!TextUtils.isEmpty(content)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(content);
                    // Line count is only known after layout, so the gravity choice is deferred to
                    // pre-draw. For example, a message that wraps to two lines is left-aligned and
                    // a one-line message is centred. The listener is never removed and re-checks
                    // before every draw, and returning true lets each draw proceed.
                    tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            if (tv.getLineCount() > 1) {
                                tv.setGravity(Gravity.LEFT);
                            } else {
                                tv.setGravity(Gravity.CENTER);
                            }
                            return true;
                        }
                    });
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            if (btn_cancel != null) {
                if (TextUtils.isEmpty(btn2)) {
                    btn_cancel.setText("取消");
                } else {
                    btn_cancel.setText(btn2);
                }
                // The caller's listener runs first, and dialog.doDismiss() is then called on the same
                // click. A null listener still reaches dialog.doDismiss().
                btn_cancel.setOnClickListener(v1 -> {
                    if (listener2 != null) {
                        listener2.onClick(v1);
                    }
                    dialog.doDismiss();
                });
            }
            Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
            if (btn_ok != null) {
                // The OK text gets this colour by default. showDialog1 may later override it from
                // its colors array.
                btn_ok.setTextColor(activity.getResources().getColor(R.color.orangePraise));
                btn_ok.setText(TextUtils.isEmpty(btn1) ? "确定" : btn1);
                btn_ok.setOnClickListener(v1 -> {
                    if (listener != null) {
                        listener.onClick(v1);
                    }
                    dialog.doDismiss();
                });
            }
        });
    }


    /**
     * Same as showDialog0, except that the text colours can be replaced through colors. The
     * colours are applied after the default OK colour, so colors[3] wins over orangePraise.
     */
    public void showDialog1(AppCompatActivity activity, String title, String content, String btn1, String btn2, final int[] colors, final View.OnClickListener listener, final View.OnClickListener listener2) {

        showCustom(activity, R.layout.customdialog, (dialog, v) -> {
            dialog.setCancelable(false);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            if (tv_title != null) {
                if (TextUtils.isEmpty(title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.custom_dialog_text);
            if (tv != null) {
                if (!TextUtils.isEmpty(content)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(content);
                    tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            if (tv.getLineCount() > 1) {
                                tv.setGravity(Gravity.LEFT);
                            } else {
                                tv.setGravity(Gravity.CENTER);
                            }
                            return true;
                        }
                    });
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            if (btn_cancel != null) {
                if (TextUtils.isEmpty(btn2)) {
                    btn_cancel.setText("取消");
                } else {
                    btn_cancel.setText(btn2);
                }
                btn_cancel.setOnClickListener(v1 -> {
                    if (listener2 != null) {
                        listener2.onClick(v1);
                    }
                    dialog.doDismiss();
                });
            }
            Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
            if (btn_ok != null) {
                btn_ok.setTextColor(activity.getResources().getColor(R.color.orangePraise));
                btn_ok.setText(TextUtils.isEmpty(btn1) ? "确定" : btn1);
                btn_ok.setOnClickListener(v1 -> {
                    if (listener != null) {
                        listener.onClick(v1);
                    }
                    dialog.doDismiss();
                });
            }

            // colors is read as [title, content, cancel, OK]. With fewer than 4 entries only a
            // warning is logged and the default colours stay, and entries past index 3 are
            // ignored. A null array throws NullPointerException while the dialog binds.
            if (colors.length < 4) {
                Log.w(HMDialogHelper.class.getSimpleName(), "Array colors.length is less than 4.");
            } else {
                if (tv_title != null) {
                    tv_title.setTextColor(colors[0]);
                }

                if (tv != null) {
                    tv.setTextColor(colors[1]);
                }

                if (btn_cancel != null) {
                    btn_cancel.setTextColor(colors[2]);
                }

                if (btn_ok != null) {
                    btn_ok.setTextColor(colors[3]);
                }
            }
        });
    }

    /**
     * Fixed OK and cancel labels. Either runnable may be null, in which case that button just
     * closes the dialog.
     */
    public void showDialog2(AppCompatActivity activity, String title, String message, Runnable runnable1, Runnable runnable2) {
        MessageDialog builder = MessageDialog.build(activity);
        builder.setStyle(DialogSettings.STYLE.STYLE_MATERIAL);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOkButton("确定", new com.kongzue.dialog.interfaces.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v) {
                if (runnable1 != null) {
                    runnable1.run();
                }
                // Returning false leaves the library's own close handling in place, so the
                // runnable runs and the dialog then goes away.
                return false;
            }
        });
        builder.setCancelButton("取消", new com.kongzue.dialog.interfaces.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v) {
                if (runnable2 != null) {
                    runnable2.run();
                }
                return false;
            }
        });
        builder.show();
    }

    /**
     * Like showDialog2, except that the button labels are supplied. An empty or null txt1 or txt2
     * falls back to the default OK or cancel text.
     */
    public void showDialog3(AppCompatActivity activity, String title, String message, String txt1, String txt2, Runnable runnable1, Runnable runnable2) {
        MessageDialog builder = MessageDialog.build(activity);
        builder.setStyle(DialogSettings.STYLE.STYLE_MATERIAL);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setOkButton(TextUtils.isEmpty(txt1) ? "确定" : txt1, new com.kongzue.dialog.interfaces.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v) {
                if (runnable1 != null) {
                    runnable1.run();
                }
                return false;
            }
        });
        builder.setCancelButton(TextUtils.isEmpty(txt2) ? "取消" : txt2, new com.kongzue.dialog.interfaces.OnDialogButtonClickListener() {
            @Override
            public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v) {
                if (runnable2 != null) {
                    runnable2.run();
                }
                return false;
            }
        });
        builder.show();
    }

    /**
     * Shows the bitmap in item_simple_image with DEFAULT alignment, so it gets showCustom's width
     * and tap-outside handling.
     */
    public void showImage(AppCompatActivity activity, Bitmap bitmap) {
        showCustom(activity, R.layout.item_simple_image, new OnBindView<CustomDialog>() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ((ImageView)v.findViewById(R.id.simpleImage)).setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 显示等待对话框
     */
    public void showWaiting(AppCompatActivity activity, String msgText) {
        // Shows the library's wait dialog with msgText. waitingDismiss is the matching close call
        // in this class.
        WaitDialog.show(activity, msgText);
    }

    /**
     * 关闭等待对话框
     */
    public void waitingDismiss() {
        // Closes through the library's static TipDialog.dismiss(), which is not tied to a
        // particular dialog instance.
        com.kongzue.dialog.v3.TipDialog.dismiss();
    }

    /**
     * Each overload inflates the layout or takes a ready view and then delegates to the
     * four-argument form, using DEFAULT when no alignment is given.
     */
    public void showCustom(AppCompatActivity activity, int layoutResId, CustomDialog.ALIGN dialogStyle, final OnBindView<CustomDialog> onBindView) {
        showCustom(activity, View.inflate(activity, layoutResId, null), dialogStyle, onBindView);
    }

    public void showCustom(AppCompatActivity activity, int layoutResId, OnBindView<CustomDialog> onBindView) {
        showCustom(activity, View.inflate(activity, layoutResId, null), CustomDialog.ALIGN.DEFAULT, onBindView);
    }

    public void showCustom(AppCompatActivity activity, View layoutView, final OnBindView<CustomDialog> onBindView) {
        showCustom(activity, layoutView, CustomDialog.ALIGN.DEFAULT, onBindView);
    }

    /**
     * With DEFAULT, the dialog is full screen and the card is sized and centred here. Any other
     * alignment skips that work and passes the view to the library unchanged.
     */
    public void showCustom(AppCompatActivity activity, View layoutView, CustomDialog.ALIGN dialogStyle, final OnBindView<CustomDialog> onBindView) {
        if (dialogStyle == CustomDialog.ALIGN.DEFAULT) {
            CustomDialog.show(activity, layoutView, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    // Making the card clickable lets it consume its own taps, so touching inside
                    // the card does not reach the parent's dismiss listener set below.
                    v.setClickable(true);
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    // The view must already have layout params here, otherwise this throws. Worked
                    // example: if dp2px(60.0F) yields 180 on a 1080-pixel-wide screen, the card
                    // becomes 900 pixels wide.
                    lp.width = ZstjApp.getScreenWidth() - BitmapUtils.dp2px(60.0F);
                    // Centring is added only when the host supplies RelativeLayout params. With
                    // any other params type, only the width changes.
                    if (lp instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    // The caller binds before the cancelable check below, so a
                    // setCancelable(false) inside the callback (as showDialog0 does) stops
                    // tap-outside dismissal. Swapping the order would let outside taps close such
                    // dialogs.
                    onBindView.onBind(dialog, v);
                    if(dialog.isCancelable()){
                        ((ViewGroup)v.getParent()).setOnClickListener(v1->dialog.doDismiss());
                    }
                }
            }).setFullScreen(true);
        } else {
            // The non-default path does no resizing, adds no outside-tap listener and is not full
            // screen. The callback receives the library's dialog and view directly.
            CustomDialog dialog = CustomDialog.show(activity, layoutView, (dialog_, v) -> onBindView.onBind(dialog_, v));
            dialog.setAlign(dialogStyle);
            dialog.setFullScreen(false);
        }
    }

    /**
     * BOTTOM alignment sends the view through showCustom's non-default branch, so it keeps its own
     * size.
     */
    public void showBottomCustom(AppCompatActivity activity, int layoutResId, final OnBindView<CustomDialog> onBindView) {
        showCustom(activity, View.inflate(activity, layoutResId, null), CustomDialog.ALIGN.BOTTOM, onBindView);
    }

    /**
     * Single-button variant of showDialog0. The cancel button is hidden and the dialog is
     * non-cancelable, so the OK button is the only way to close it.
     */
    public void showPositiveDialog(AppCompatActivity activity, String title, String content, String btn, View.OnClickListener listener) {

        showCustom(activity, R.layout.customdialog, (dialog, v) -> {
            dialog.setCancelable(false);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            if (tv_title != null) {
                if (TextUtils.isEmpty(title)) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(title);
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.custom_dialog_text);
            if (tv != null) {
                if (!TextUtils.isEmpty(content)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(content);
                    tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            if (tv.getLineCount() > 1) {
                                tv.setGravity(Gravity.LEFT);
                            } else {
                                tv.setGravity(Gravity.CENTER);
                            }
                            return true;
                        }
                    });
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
            if (btn_cancel != null) {
                btn_cancel.setVisibility(View.GONE);
            }
            Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
            if (btn_ok != null) {
                btn_ok.setTextColor(activity.getResources().getColor(R.color.orangePraise));
                btn_ok.setText(TextUtils.isEmpty(btn) ? "确定" : btn);
                btn_ok.setOnClickListener(v1 -> {
                    if (listener != null) {
                        listener.onClick(v1);
                    }
                    dialog.doDismiss();
                });
            }
        });
    }

    /**
     * 显示排行榜对话框
     */
    public void showRankDialog(AppCompatActivity activity, String rankContent, Map<String, String> mapRank) {

        // Rank dialog: shows the current user's avatar and name, a close button and a share
        // button.
        showCustom(activity, R.layout.dialog_rank_list, CustomDialog.ALIGN.DEFAULT, (d, v)->{
            // Overrides the width that showCustom just set. The cast throws ClassCastException if
            // the host gives other params, and the fallback creates WRAP_CONTENT params when there
            // are none.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (params == null) params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Division happens first in integer arithmetic. For example, a 1080 screen gives
            // 1080/6=180, times 5 = 900, while a 1000 screen gives 166*5=830 rather than 833.
            params.width = ZstjApp.getScreenWidth() / 6 * 5;
            v.setLayoutParams(params);

            ImageView rankImg = (ImageView) v.findViewById(R.id.dialog_rank_icon);
            // Avatar and user name are read from the app's user manager when the dialog binds, not
            // passed in by the caller.
            HMImageLoader.loadCircle(ZstjApp.getUserManager().getAvatar(), rankImg);

            TextView tvTitle = (TextView) v.findViewById(R.id.dialog_rank_title);
            tvTitle.setText("恭喜您在上周最佳创作者获得");
            TextView tvName = (TextView) v.findViewById(R.id.dialog_rank_username);
            tvName.setText(ZstjApp.getUserManager().getUserName());

            v.findViewById(R.id.dialog_rank_close).setOnClickListener((view) ->d.doDismiss());
            v.findViewById(R.id.dialog_rank_share_btn).setOnClickListener((view)->{
                // d.doDismiss() is called before the share image is built. The image dialog opens only on
                // success, and on failure nothing is shown.
                d.doDismiss();
               // 生成分享图片
               ShareImageModel.getInstance().createShareImage(activity, rankContent, mapRank, new ResultBack<Bitmap>() {
                   @Override
                   public void onSuccess(Bitmap bitmap) {
                       HMDialogHelper.with().showCustom(activity, R.layout.item_simple_image, CustomDialog.ALIGN.DEFAULT, (dialog, view)->{
                           ((ImageView)view.findViewById(R.id.simpleImage)).setImageBitmap(bitmap);
                       });
                   }

                   @Override
                   public void onFailure(int errCode, String msg) {

                   }
               });
            });
        });

    }

    /**
     * Non-cancelable notice with a close control and a copy button. Each control is wired only if
     * the layout contains it.
     */
    public void showDelPlanErrorDialog(AppCompatActivity activity) {
        showCustom(activity, R.layout.dialog_del_plan_error, (d, v) -> {
            d.setCancelable(false);
            // Width is replaced with five sixths of the screen, as in showRankDialog, on the
            // params already set on the card.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
            params.width = ZstjApp.getScreenWidth() / 6 * 5;
            v.setLayoutParams(params);

            View close = v.findViewById(R.id.dialog_del_plan_close);
            if (close != null) {
                close.setOnClickListener((view) -> d.doDismiss());
            }
            View btn = v.findViewById(R.id.dialog_del_plan_btn);
            if (btn != null) {
                btn.setOnClickListener((view) -> {
                    d.doDismiss();
                    // Copies a fixed account string to the clipboard, then confirms with a toast.
                    // runOnUiThread runs the toast immediately, because click handlers already run
                    // on the UI thread.
                    StringUtil.addToClipboard("support_account01");
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            ToastHelper.with(activity).show("已复制到剪贴板");
                        });
                    }
                });
            }
        });
    }

    /**
     * 显示浮窗
     * @param bbsOnly 仅在BBS页面上显示，
     */
    public void showFloatWindow(boolean bbsOnly, View view, int gravity, int margin, int offset) {
        // Checks only the view's own context, so a view whose context merely wraps a BBSAty is
        // rejected here, unlike the unwrapping done below.
        if (bbsOnly && !(view.getContext() instanceof BBSAty)) return;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        // Bit tests on gravity decide where offset goes. For example, BOTTOM|END with offset 40
        // sets bottomMargin = 40, while a gravity containing neither flag ignores offset.
        // leftMargin is set to margin whatever the gravity.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            params.topMargin = offset;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            params.bottomMargin = offset;
        }
        params.gravity = gravity;
        try {
            // The activity is looked up from the view's context first, falling back to the app's
            // top activity. If both are null, nothing is shown.
            Activity activity = scanForActivity(view.getContext());
            if (activity == null) {
                activity = ZstjApp.getInstance().getTopActivity();
            }
            if (activity != null) {
                // A view that already has a parent cannot be added again (Android throws
                // IllegalStateException), so an attached view is only made visible and opaque. Its
                // old layout params are kept and the new ones are not applied.
                if (view.getParent() != null) {
                    view.setAlpha(1.0f);
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Adds the view on top of the activity's existing content. Any exception on
                    // this path is printed rather than passed to the caller.
                    activity.getWindow().addContentView(view, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows getBaseContext() through nested ContextWrappers until an Activity is found. It
     * returns null for a null context or for a chain that ends in a non-wrapper context, such as
     * an Application's base.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) return null;

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 绑定自定义对话框视图
     */
    public interface OnBindView<T extends com.kongzue.dialog.util.BaseDialog> {
        /**
         * T is bound to the library's dialog base type. The callback receives the dialog plus the
         * root view it can look up children in and configure.
         */
        void onBind(T dialog, View v);
    }

}
