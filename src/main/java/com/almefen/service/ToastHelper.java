/*
 * Shows toasts from a Context held through a weak reference; each method returns without showing
 * anything once that context has been collected. One Toast object is made per helper and reused:
 * the golden, success and custom forms each replace its view, while plain text uses a fresh system
 * toast. The mission form is not a toast but a floating bar handed to HMDialogHelper and removed
 * after six seconds. showCustom uses reflection on the Toast's private TN object to change its
 * window parameters and show it directly, and falls back to the normal show if that fails.
 * hookHandler swaps TN's handler on older releases.
 */
package com.almefen.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.HMDialogHelper;


import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastHelper {
    /**
     * volatile, so the double-checked creation in with hands other threads a fully built instance.
     */
    private static volatile ToastHelper instance;
    /**
     * Shared by every custom form, so a second call replaces the view of the toast that the first
     * call showed.
     */
    private Toast mToast;
    private WeakReference<Context> mContext;
    private Method show;

    /**
     * The context from the first call is the one kept, and contexts passed on later calls are
     * ignored. The public constructor can still make separate helpers.
     */
    public static ToastHelper with(Context context) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper(context);
                }
            }
        }
        return instance;
    }

    public ToastHelper(Context context) {
        this.mContext = new WeakReference<>(context);
        mToast = new Toast(context);
    }

    /**
     * Uses a new system toast each time instead of the shared one.
     */
    public void show(String text) {
        if (mContext.get() != null) {
            Toast.makeText(mContext.get(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showGolden(String text) {
        showWithCustomView(R.layout.credit_toast, R.id.TextViewInfo, text);
    }

    /**
     * The layout is inflated without a parent and must contain textViewId, or setting the text
     * throws; the toast is centred horizontally.
     */
    private void showWithCustomView(int layout, int textViewId, String text) {
        if (mContext.get() == null) {
            return;
        }
        LayoutInflater inflate = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflate == null) {
            return;
        }
        View view = inflate.inflate(layout, null);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        TextView tv = view.findViewById(textViewId);
        tv.setText(text);
        mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        mToast.show();
    }

    /**
     * A null or empty text falls back to a default success text. The tip layout sits centred, at
     * wrap-content size, inside a new FrameLayout, and the toast shows long and centred.
     */
    public void showSuccess(boolean isSuccess, String text) {
        if (mContext.get() == null) {
            return;
        }
        LayoutInflater inflate = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflate == null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(mContext.get());
        View childView = inflate.inflate(R.layout.toast_custom_tips, null);
        ImageView img = childView.findViewById(R.id.toast_custom_tip_img);
        TextView title = childView.findViewById(R.id.toast_custom_tip_title);

        img.setImageResource(isSuccess ? R.mipmap.img_finish : R.mipmap.img_error);
        title.setText(TextUtils.isEmpty(text) ? "操作成功" : text);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        frameLayout.addView(childView, params);

        mToast.setView(frameLayout);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * The width is six sevenths of the screen by integer division, so 1080 px gives 925, and the
     * height is 35 dp. The bar sits at the bottom centre, 80 dp up, and its button runs the given
     * Runnable.
     */
    public void showMissionToast(String s1, String s2, Runnable runnable) {
        if (mContext.get() == null) return;
        if (mContext.get() == null) {
            return;
        }
        LayoutInflater inflate = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflate == null) {
            return;
        }
        final FrameLayout rootView = new FrameLayout(mContext.get());
        rootView.setId(R.id.root);
        View childView = inflate.inflate(R.layout.toast_custom, null);
        rootView.addView(childView, new FrameLayout.LayoutParams(ZstjApp.getScreenWidth() * 6 / 7, BitmapUtils.dp2px(35)));
        bindMissionData(rootView, s1, s2, runnable);
        HMDialogHelper.with().showFloatWindow(false, rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, BitmapUtils.dp2px(80));

        // After 6000 ms the bar is detached if it is still attached; if something has already
        // removed it, nothing happens.
        rootView.postDelayed(() -> {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }, 6 * 1000);
    }

    /**
     * The height is forced to 35 dp only when the view already has layout params. An empty button
     * text keeps the layout's own label. A click hands the toast and the view to the action when
     * one is given.
     */
    protected void bindMissionData(final Toast toast, final View view, String title, String button, final OnButtonAction action) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) param.height = BitmapUtils.dp2px(35);

        TextView tvTitle = view.findViewById(R.id.toast_custom_title);
        tvTitle.setText(title);

        TextView tvAction = view.findViewById(R.id.toast_custom_action_btn);
        if (!TextUtils.isEmpty(button)) {
            tvAction.setText(button);
        }
        tvAction.setOnClickListener(v -> {
            if (action != null) action.onAction(toast, view);
        });
    }

    /**
     * Same binding with a Runnable. A view with no layout params, such as a fresh root not yet
     * added to a parent, keeps its height.
     */
    protected void bindMissionData(final View view, String title, String button, final Runnable onPlayVideo) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param != null) param.height = BitmapUtils.dp2px(35);

        TextView tvTitle = view.findViewById(R.id.toast_custom_title);
        tvTitle.setText(title);

        TextView tvPlayVideo = view.findViewById(R.id.toast_custom_action_btn);
        if (!TextUtils.isEmpty(button)) {
            tvPlayVideo.setText(button);
        }
        tvPlayVideo.setOnClickListener(v -> {
            if (onPlayVideo != null) onPlayVideo.run();
        });
    }


    public interface OnBindView {
        void onBind(Toast toast, View view);
    }

    public interface OnButtonAction {
        void onAction(Toast toast, View view);
    }


    /**
     * Builds a frame that holds the layout at six sevenths of the screen width, sets it on the
     * shared toast, then shows it through TN. onDone is called after the show attempt, even when
     * reflection failed. So onDone must not be null, and it binds data into a view that may
     * already be on screen.
     */
    public void showCustom(int layoutId, OnBindView onDone) {
        if (mContext.get() == null) {
            return;
        }
        LayoutInflater inflate = ((LayoutInflater) mContext.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflate == null) {
            return;
        }
        FrameLayout frameLayout = new FrameLayout(mContext.get());
        View childView = inflate.inflate(layoutId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ZstjApp.getScreenWidth() * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(childView, params);
        mToast.setView(frameLayout);
        mToast.setDuration(Toast.LENGTH_LONG);
        // The handler is swapped before the direct show below, so the wrapped handler is already
        // in place for it.
        hookHandler(mToast);
        try {
            Object mTN = getField(mToast, "mTN");
            if (mTN != null) {
                // Edits TN's window parameters so the toast spans the full width, keeps the screen
                // on and takes no focus.
                Field tnParamsField = mTN.getClass().getDeclaredField("mParams");
                if (tnParamsField != null) {
                    tnParamsField.setAccessible(true);
                    WindowManager.LayoutParams params2 = (WindowManager.LayoutParams) tnParamsField.get(mTN);
                    params2.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    params2.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // Calling TN's show directly skips Toast.show, so the view is put into
                    // mNextView here.
                    Field field = mTN.getClass().getDeclaredField("mNextView");
                    field.setAccessible(true);
                    field.set(mTN, mToast.getView());
                }
                try {
                    // Reads the window manager's default token for the newer show signature: from
                    // API 25 (N_MR1) TN.show takes an IBinder, and before that it takes no
                    // arguments.
                    Object mWMO = getField(mTN, "mWM");
                    Field tnTokenField = mWMO.getClass().getDeclaredField("mDefaultToken");
                    tnTokenField.setAccessible(true);
                    IBinder token = (IBinder) tnTokenField.get(mWMO);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        show = mTN.getClass().getDeclaredMethod("show", IBinder.class);
                    } else {
                        show = mTN.getClass().getMethod("show");
                    }

                    show.invoke(mTN, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 ? new Object[]{token} : new Object[0]);
                } catch (Exception e) {
                    mToast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onDone.onBind(mToast, frameLayout);
    }

    /**
     * Looks only at fields declared on the object's own runtime class, not inherited ones, and
     * makes the field accessible before reading it.
     */
    private static Object getField(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(object);
        }
        return null;
    }

    /**
     * Only below API 26 (O). Swaps TN's private mHandler for a SafeHandler built around the original
     * handler. Any reflection failure is logged and the toast is left unchanged.
     */
    private static void hookHandler(Toast toast) {
        try {
            if (toast != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Field handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
                Object tnObj = tnField.get(toast);
                Handler oldHandler = (Handler) handlerField.get(tnObj);
                handlerField.set((tnObj), new SafeHandler(oldHandler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
