/*
 * Shows an upload banner under a root view and updates it from local broadcasts sent through
 * IUploadHelperImpl. A state of 1 means the upload is running and shows the percent text. Any
 * other state is a finished upload: code 1 shows success, clears the cached draft, hides the
 * banner after one second, runs the refresh callback and unregisters. Any other code shows a
 * failure banner with a retry tap and a delete icon, and a registered OnUploadListener is told of
 * the outcome.
 */
package com.almefen.view.txrecord;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.service.ToastHelper;
import com.almefen.util.NetUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Map;

public class UploadReceiver extends BroadcastReceiver {

    /**
     * Must match both the IntentFilter used at registration and the action used by sendBroadcast,
     * or no update arrives.
     */
    public static final String ACTION_FILTER = "com.almefen.view.rxrecord.upload";
    public static final int RESULT_CODE_SUCCESS = 1;

    private View mRootView;
    private View ll_item_upload;
    private TextView tv_status_upload;
    private TextView progressTv;
    private ImageView mDeleteIv;

    /**
     * Set by IUploadHelperImpl.postVideoSuccess and run only after a successful upload, once the
     * banner is hidden.
     */
    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * A receiver built this way has no root view, so setView returns early for every broadcast.
     */
    public UploadReceiver() {
    }

    public UploadReceiver(View mRootView) {
        this.mRootView = mRootView;
        initViews();
    }

    /**
     * Any of these ids missing from the root leaves that field null, and setView uses the fields
     * without checking them.
     */
    private void initViews() {
        if (mRootView != null) {
            ll_item_upload = mRootView.findViewById(R.id.ll_item_upload);
            tv_status_upload = mRootView.findViewById(R.id.tv_status_upload);
            progressTv = mRootView.findViewById(R.id.tv_progress_upload);
            mDeleteIv = mRootView.findViewById(R.id.upload_progress_delete);
        }
    }

    /**
     * Registration must come first, because postVideoSuccess attaches the callback to whichever
     * receiver is registered at that moment.
     */
    public static void registerUploadReceiver(View view, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        IUploadHelperImpl.getInstance().registerUploadReceiver(view);
        IUploadHelperImpl.getInstance().postVideoSuccess(recyclerView, refreshLayout);
    }

    /**
     * Rebuilds the failure banner for a stored post when no upload is in progress, by sending a
     * synthetic broadcast with state 2 and code set to the bean's videoFrom. For example,
     * videoFrom 0 gives code 0: the banner shows the default failure text because the message is
     * empty, and a retry opens the editor because the code is not negative.
     */
    public static void registerUploadReceiverError(PostVideoParamsBean paramsBean, View view, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        if (view == null) return;
        if (paramsBean == null) return;
        if (ZstjApp.getInstance().isUploading()) return;
        IUploadHelperImpl.getInstance().registerUploadReceiver(view);
        IUploadHelperImpl.getInstance().postVideoSuccess(recyclerView, refreshLayout);
        Bundle result = new Bundle();
        result.putInt("state", 2);
        result.putInt("code", paramsBean.getVideoFrom());
        IUploadHelperImpl.getInstance().sendBroadcast(result, paramsBean);
    }

    /**
     * Needs a paramsBean extra, a root view and a non-null result bundle; the first two are
     * checked here, while a missing result bundle would fail at the first getInt.
     */
    private synchronized void setView(Context context, Intent intent) {
        if (ACTION_FILTER.equals(intent.getAction())) {
            PostVideoParamsBean paramsBean = (PostVideoParamsBean) intent.getSerializableExtra("paramsBean");
            Bundle result = intent.getBundleExtra("result");
            if (paramsBean == null) return;
            if (mRootView == null) return;
            // The defaults treat missing keys as progress 0, empty text, code -1 and state -1, so
            // a bundle with no state counts as a finished upload.
            int progress = result.getInt("progress", 0);
            String progressStr = result.getString("percent", "");
            String erroMsg = result.getString("codemsg", "");
            int code = result.getInt("code", -1);
            int state = result.getInt("state", -1);
            // With the default progress of 0, the progress view updates unless a negative value is
            // sent.
            if (state == RESULT_CODE_SUCCESS) {
                if (progress >= 0) {
                    tv_status_upload.setEnabled(false);
                    ll_item_upload.setBackgroundColor(Color.parseColor("#ffff622b"));
                    mRootView.setVisibility(View.VISIBLE);
                    mDeleteIv.setVisibility(View.GONE);
                    tv_status_upload.setText("发布中，请不要锁屏或退出");
                    progressTv.setText(progressStr);
                }
            } else {
                // Success is decided by code alone once the state is not 1.
                if (code == 1) {//成功
                    mRootView.setVisibility(View.VISIBLE);
                    mDeleteIv.setVisibility(View.GONE);
                    tv_status_upload.setText("内容发布成功");
                    progressTv.setText("100%");
                    ToastHelper.with(context).showSuccess(true, "发布成功");
                    clearPostData(paramsBean);
                    IUploadHelperImpl.clearCache();
                    // The one-second delay keeps the success text visible before the banner is
                    // hidden. The listener gets true here, after already getting false from the
                    // call at the end of this branch.
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnUploadListener != null) {
                                mOnUploadListener.onUploadCompleted(true);
                            }
                            mRootView.setVisibility(View.GONE);
                            tv_status_upload.setText("");
                            progressTv.setText("");
                            if (callback != null) {
                                callback.run();
                            }
                            // Unregisters whatever receiver is current, which is this one unless
                            // another was registered during the delay.
                            unregisterUploadReceiver();
                        }
                    }, 1000);

                } else {
                    // The server message is used only for positive codes: code 5 with a message
                    // shows that message, while code -2 always shows the default retry text.
                    String statusMsg = (code > 0 && !TextUtils.isEmpty(erroMsg)) ? erroMsg : "发布失败，请点击重发";
                    // For code 7100 the banner is disabled and then hidden below, and a dialog
                    // shows the error message; confirming it clears cache slot 0.
                    final boolean isMemberDont = code == 7100;
                    ll_item_upload.setBackgroundColor(Color.parseColor("#ffb6b6b6"));
                    mRootView.setVisibility(View.VISIBLE);
                    tv_status_upload.setText(statusMsg);
                    progressTv.setText("");
                    mRootView.setEnabled(isMemberDont ? false : true);

                    // the failure code decides which video source a retry uses
                    switch (code) {
                        // Traced: code -3 sets videoFrom to 2, code -2 sets it to 1, and every
                        // other code, including 7100, sets it to 0.
                        case -3:
                            paramsBean.setVideoFrom(2);
                            break;
                        case -2:
                            paramsBean.setVideoFrom(1);
                            break;
                        default:
                            paramsBean.setVideoFrom(0);
                            break;
                    }
                    tv_status_upload.setEnabled(true);
                    // The lambda captures code, context and the adjusted paramsBean, so a retry
                    // reuses the values from this failure.
                    tv_status_upload.setOnClickListener(v -> {
                        if (!NetUtil.isNetworking()) {
                            ToastUtils.showShort("请检查网络是否连接");
                            return;
                        }
                        // Negative codes restart the upload service with the same bean and clear
                        // the saved parameters. Other codes reopen the post editor with request
                        // code 1002, and only if the root view's context is an Activity.
                        if (code < 0) {
                            tv_status_upload.setText("正在重新发送");
                            ll_item_upload.setBackgroundColor(Color.parseColor("#ffff622b"));
                            mRootView.setEnabled(false);
                            IUploadHelperImpl.getInstance().startUploadService(context, paramsBean);
                            XmlUtil.saveString("PostVideoParams", "");
                        } else {
                            if (mRootView.getContext() instanceof Activity) {
                                // fid falls back to "42" when the map is null or lacks the key; a
                                // key that is present with a null value yields null, not the
                                // default.
                                String fid = "42", tagcls = "", fname = "", tagName = "", eventTitle = "", activity_id = "";
                                Map<String, String> map = paramsBean.getMap();
                                String postChannel = paramsBean.getPostChannel();
                                if (map != null) {
                                    fid = map.containsKey("fid") ? map.get("fid") : fid;
                                    tagcls = map.containsKey("tagcls") ? map.get("tagcls") : tagcls;
                                    fname = map.containsKey("fname") ? map.get("fname") : fname;
                                    tagName = map.containsKey("tagName") ? map.get("tagName") : tagName;
                                    eventTitle = map.containsKey("eventTitle") ? map.get("eventTitle") : eventTitle;
                                    activity_id = map.containsKey("activity_id") ? map.get("activity_id") : activity_id;
                                }
                                // Only the event channel passes the event title and activity id to
                                // the editor.
                                if (TextUtils.equals(postChannel, "event")) {
                                    SendPost510Activity.startForResult((Activity) mRootView.getContext(), 1002, 0, fid, tagName, tagcls, "", eventTitle, activity_id);

                                } else {
                                    SendPost510Activity.startForResult((Activity) mRootView.getContext(), 1002, 0, fid, tagName, tagcls, "");

                                }
                                mRootView.setEnabled(false);
                                mRootView.setVisibility(View.GONE);
                                mDeleteIv.setVisibility(View.INVISIBLE);
                                IUploadHelperImpl.clearCache();
                            }
                        }
                    });
                    mDeleteIv.setVisibility(View.VISIBLE);
                    // Delete drops the cached draft, hides the banner, clears the saved keys and
                    // unregisters, so later broadcasts no longer reach this receiver.
                    mDeleteIv.setOnClickListener(view -> {
                        clearPostData(paramsBean);
                        mRootView.setVisibility(View.GONE);
                        mRootView.setEnabled(false);
                        progressTv.setText("0%");
                        mDeleteIv.setVisibility(View.INVISIBLE);
                        IUploadHelperImpl.clearCache();
                        unregisterUploadReceiver();
                    });
                    if (isMemberDont) {
                        if (mRootView != null) {
                            mRootView.setVisibility(View.GONE);
                        }
                        if (mRootView != null && mRootView.getContext() instanceof AppCompatActivity) {
                            HMDialogHelper.with()
                                    .showPositiveDialog((AppCompatActivity) mRootView.getContext(), "", erroMsg, "知道了", v -> {
                                        SendPost510Activity.saveCacheData(0, null);
                                    });
                        }
                    }
                }
                // Runs for both success and failure, so every finished upload reports false here
                // first.
                if (mOnUploadListener != null) {
                    mOnUploadListener.onUploadCompleted(false);
                }
            }
        }
    }

    public static void unregisterUploadReceiver() {
        IUploadHelperImpl.getInstance().unRegisterUploadReceiver();
    }

    /**
     * A fid of 113 selects cache slot 4; any other value, including a missing or unparsable fid,
     * selects slot 3. Exceptions such as a null map are caught and printed, so the banner update
     * still continues.
     */
    protected void clearPostData(PostVideoParamsBean paramsBean) {
        try {
            Number fidNum = StringUtil.str2Num(paramsBean.getMap().get("fid"));
            SendPost510Activity.saveCacheData((fidNum != null && fidNum.intValue() == 113) ? 4 : 3, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * LocalBroadcastManager delivers on the main thread, so the view updates in setView run on the
     * UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        setView(context, intent);
    }

    /**
     * Package-private and set after construction; a null value skips every listener call.
     */
    OnUploadListener mOnUploadListener;

    public void setOnUploadListener(OnUploadListener listener) {
        mOnUploadListener = listener;
    }


    public interface OnUploadListener {
        void onUploadCompleted(boolean uploadState);
    }

}
