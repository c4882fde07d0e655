/*
 * Receives upload broadcasts and shows them in a floating status bar built from a view passed in
 * by the caller. Each ACTION_BBS_UPLOAD intent carries the post's PostVideoParamsBean under
 * "paramsBean" and a "result" Bundle. onReceive shows the float window, resets the bar, then
 * branches on state and code into progress, success or failure. Success clears the saved draft,
 * then after one second hides the bar and calls the OnUploadListener with true. Failure sets click
 * handlers for resend, re-edit or discard and calls the listener with false.
 */
package com.almefen.view.txrecord;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.service.ToastHelper;
import com.almefen.util.NetUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.ui.adapters.HMBaseAdapter;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.BitmapUtils;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.orhanobut.logger.Logger;

public class BBSUploadReceiver extends BroadcastReceiver {
    public static final String ACTION_BBS_UPLOAD = "com.almefen.view.ACTION_BBS_UPLOAD";


    /**
     * May stay null; each notification checks it first, and it is read when the callback runs, so
     * it can be set after the receiver is registered.
     */
    OnUploadListener mOnUploadListener;
    private View mUploadView;
    private TextView tv_status_upload;
    private ImageView mDeleteIv;
    private View ll_item_upload;
    private TextView progressTv;
    private HMBaseAdapter mAdapter;

    /**
     * Child views are looked up once here. When uploadView is null they all stay null, and
     * onReceive returns before touching any of them. The root view's id is replaced with
     * R.id.root.
     */
    public BBSUploadReceiver(View uploadView) {
        Logger.d("~~~~BBSUploadReceiver init~~~~");
        mUploadView = uploadView;
        if (mUploadView != null) {
            mUploadView.setId(R.id.root);
            ll_item_upload = mUploadView.findViewById(R.id.ll_item_upload);
            tv_status_upload = mUploadView.findViewById(R.id.tv_status_upload);
            progressTv = mUploadView.findViewById(R.id.tv_progress_upload);
            mDeleteIv = (ImageView) mUploadView.findViewById(R.id.upload_progress_delete);

        }
    }

    /**
     * Saves a null cache entry for the post's type, which discards its stored draft. Exceptions
     * are printed and swallowed, so a failed clear does not stop the rest of the UI update.
     */
    protected void clearPostData(PostVideoParamsBean mPostVideoParamsBean) {
        try {
            SendPost510Activity.saveCacheData(mPostVideoParamsBean.getType(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        Logger.t(this.getClass().getSimpleName()).d("接收到广播：action=" + action);
        if (ACTION_BBS_UPLOAD.equals(action)) {
            PostVideoParamsBean mPostVideoParamsBean = (PostVideoParamsBean) intent.getSerializableExtra(
                    "paramsBean");
            Bundle result = intent.getBundleExtra("result");
            if (mPostVideoParamsBean == null) return;
            if(mUploadView==null)return;
            // Missing keys fall back to defaults: progress 0, empty strings, and -1 for code and
            // state.
            int progress = result.getInt("progress", 0);
            String percent = result.getString("percent", "");
            String codemsg = result.getString("codemsg", "");
            int code = result.getInt("code", -1);
            int state = result.getInt("state", -1);
            int type = mPostVideoParamsBean.getType();
            // The window is shown on every broadcast, placed below the status bar plus 48dp.
            HMDialogHelper.with().showFloatWindow(true, mUploadView, Gravity.TOP, 0,
                    QMUIStatusBarHelper.getStatusbarHeight(context) + BitmapUtils.dp2px(48));
            // Every broadcast first resets the bar to its in-progress look, so a previous
            // failure's colour, text and delete icon are overwritten before the branch below.
            tv_status_upload.setEnabled(false);
            ll_item_upload.setBackgroundColor(Color.parseColor("#ffff622b"));
            mDeleteIv.setVisibility(View.GONE);
            tv_status_upload.setText("发布中，请不要锁屏或退出");
            progressTv.setText("0%");
            // State 1 means the upload is still running. The percent string is shown as sent, and
            // an empty one falls back to "0%".
            if (state == 1) {
                if (progress >= 0) {
                    progressTv.setText(TextUtils.isEmpty(percent) ? "0%"
                            : percent);
                }
            } else {
                // Any state other than 1 ends an attempt. Code 1 is success and every other code,
                // including the default -1, is a failure.
                if (code == 1) {
                    clearPostData(mPostVideoParamsBean);
                    mDeleteIv.setVisibility(View.GONE);
                    tv_status_upload.setText("内容发布成功");
                    progressTv.setText("100%");
                    ToastHelper.with(context).showSuccess(true, "发布成功");
                    // The one-second delay keeps "100%" visible before the bar is faded out and
                    // the listener is told to refresh.
                    mUploadView.postDelayed(() -> {
                        IUploadHelperImpl.clearCache();
                        mUploadView.setAlpha(0);
                        if (mOnUploadListener != null) {
                            mOnUploadListener.onUploadCompleted(true);
                        }
                    }, 1000);

                } else {
                    String failMsg = codemsg;
                    if (TextUtils.isEmpty(failMsg)) {
                        failMsg = "发布失败，请点击重发";
                    }

                    // codes in [7000, 8000) force the upload to stop
                    boolean forceExit = code >= 7000 && code < 8000;
                    ll_item_upload.setBackgroundColor(Color.parseColor("#ffb6b6b6"));
                    HMDialogHelper.with().showFloatWindow(true, mUploadView, Gravity.TOP, 0,
                            QMUIStatusBarHelper.getStatusbarHeight(context) + BitmapUtils.dp2px(48));
                    tv_status_upload.setText(failMsg);
                    progressTv.setText("");
                    // A forced exit disables the bar, so its click handler below cannot fire.
                    mUploadView.setEnabled(!forceExit);
                    // 当发布失败时，需要将视频的上传标志位修改状态
                    if (code == -3) {
                        mPostVideoParamsBean.setVideoFrom(2);
                    } else if (code == -2) {
                        mPostVideoParamsBean.setVideoFrom(1);
                    } else {
                        mPostVideoParamsBean.setVideoFrom(0);
                    }
                    tv_status_upload.setEnabled(true);
                    // The handler captures this broadcast's code and bean. Without a network it
                    // only shows a toast.
                    mUploadView.setOnClickListener(v -> {
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                            return;
                        }
                        // Negative codes resend the same bean through the upload service and blank
                        // the saved "PostVideoParams" string. Other failure codes reopen the post
                        // editor for result with request code 1002 and detach the bar.
                        if (code < 0) {
                            tv_status_upload.setText("正在重新发送");
                            ll_item_upload.setBackgroundColor(Color.parseColor("#ffff622b"));
                            mUploadView.setEnabled(false);
                            IUploadHelperImpl.getInstance().startUploadService(context, mPostVideoParamsBean);
                            XmlUtil.saveString("PostVideoParams", "");
                        } else {
                            if (mUploadView.getContext() instanceof Activity) {
                                SendPost510Activity.startForResult((Activity) mUploadView.getContext(), type, 1002);
                                if(mUploadView.getParent()!=null){
                                    ((ViewGroup)mUploadView.getParent()).removeView(mUploadView);
                                }
                            }

                            mUploadView.setEnabled(false);
                            mDeleteIv.setVisibility(View.INVISIBLE);
                            IUploadHelperImpl.clearCache();
                        }
                    });
                    // The discard icon appears only for failures that are not forced exits.
                    mDeleteIv.setVisibility(forceExit ? View.GONE : View.VISIBLE);
                    // Discarding clears the draft, detaches the bar from its parent if attached,
                    // and disables it so a stale click does nothing.
                    mDeleteIv.setOnClickListener(v -> {
                        clearPostData(mPostVideoParamsBean);
                        if(mUploadView.getParent()!=null){
                            ((ViewGroup)mUploadView.getParent()).removeView(mUploadView);
                        }
                        mUploadView.setEnabled(false);
                        mDeleteIv.setVisibility(View.INVISIBLE);
                        IUploadHelperImpl.clearCache();
                    });

                    // A forced exit hides the bar by alpha rather than detaching it. When the
                    // context is an AppCompatActivity, it shows codemsg in a dialog whose confirm
                    // button clears the draft for this post type.
                    if (forceExit) {
                        if(mUploadView!=null){
                            mUploadView.setAlpha(0);
                        }
                        if (mUploadView!=null&&mUploadView.getContext() instanceof AppCompatActivity) {
                            HMDialogHelper.with().showPositiveDialog((AppCompatActivity) mUploadView.getContext(), "",
                                    codemsg, "知道了", v -> SendPost510Activity.saveCacheData(type, null));
                        }
                    }
                    if (mOnUploadListener != null) {
                        mOnUploadListener.onUploadCompleted(false);
                    }
                    // Only the failure path sets this flag here.
                    ZstjApp.getInstance().setCanAutoRefresh(true);

                }

            }
        }
    }

    public void setAdapter(HMBaseAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        mOnUploadListener = onUploadListener;
    }

    /**
     * needRefresh is true after a successful post and false after any failure.
     */
    public interface OnUploadListener {
        void onUploadCompleted(boolean needRefresh);
    }

}
