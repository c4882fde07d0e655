/*
 * Singleton helper around one LocalBroadcastManager and a single static UploadReceiver that shows
 * upload progress. registerUploadReceiver replaces any earlier receiver. postVideoSuccess attaches
 * a scroll-and-refresh callback to whichever receiver is current, so it must come after
 * registration. sendBroadcast carries a result bundle and the post parameters under the receiver's
 * action. The class also starts the upload service, sends the user to the screen that matches the
 * post channel, and clears four saved preference keys after a post ends.
 */
package com.almefen.view.txrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.almefen.util.XmlUtil;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.ui.aty.EventInfoAty;
import com.almefen.view.rebuild.ui.presenters.BBSPlateListActivity;
import com.almefen.view.rebuild.ui.presenters.BBSTagListActivity;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IUploadHelperImpl {

    /**
     * Built during static initialisation, so Utils.getContext() must already return a context when
     * this class is first loaded.
     */
    private static LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(Utils.getContext());
    private static IUploadHelperImpl mIUploadHelper = new IUploadHelperImpl();
    /**
     * Static and shared by all callers, so at most one receiver is registered at a time, and
     * registering again drops the previous banner.
     */
    private static UploadReceiver mUploadReceiver;

    public static IUploadHelperImpl getInstance() {
        return mIUploadHelper;
    }


    public static LocalBroadcastManager getLocalBroadcastManager() {
        return mLocalBroadcastManager;
    }

    /**
     * Stores empty strings instead of removing the keys, so readers of these keys see an empty
     * value after a post ends.
     */
    public static void clearCache() {
        XmlUtil.saveString("PostVideoParams", "");
        XmlUtil.saveString("tagName", "");
        XmlUtil.saveString("activity_id", "");
        XmlUtil.saveString("normal", "");
    }


    /**
     * Does nothing when no receiver is registered. The callback scrolls the list to the top and
     * then posts autoRefresh 100 ms later, and only when the list is non-null.
     */
    public void postVideoSuccess(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        if (mUploadReceiver == null) return;
        mUploadReceiver.setCallback(() -> {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                if (refreshLayout != null) {
                    refreshLayout.postDelayed(refreshLayout::autoRefresh, 100);
                }
            }
        });
    }

    /**
     * Synchronized so concurrent senders do not interleave. paramsBean is optional here, but the
     * receiver ignores any broadcast that has no paramsBean extra.
     */
    public synchronized void sendBroadcast(Bundle result, PostVideoParamsBean paramsBean) {
        Intent intent = new Intent(UploadReceiver.ACTION_FILTER);
        if (paramsBean != null) {
            intent.putExtra("paramsBean", paramsBean);
        }
        intent.putExtra("result", result);
        getLocalBroadcastManager().sendBroadcast(intent);
    }


    public void registerUploadReceiver(View view) {
        // Unregistering first keeps the previous receiver from still reacting to broadcasts after
        // it is replaced.
        unRegisterUploadReceiver();
        mUploadReceiver = new UploadReceiver(view);
        IntentFilter mFilter = new IntentFilter(UploadReceiver.ACTION_FILTER);
        getLocalBroadcastManager().registerReceiver(mUploadReceiver, mFilter);
    }

    public void unRegisterUploadReceiver() {
        if (mUploadReceiver != null) {
            getLocalBroadcastManager().unregisterReceiver(mUploadReceiver);
            mUploadReceiver = null;
        }
    }

    /**
     * paramsBean.getMap() must return a map, since four keys are read from it before the switch.
     * The "normal" preference is cleared first and set again only for the normal channel. The
     * board branch sends fid and fname but no video path.
     */
    public void setResultAty(Activity aty, PostVideoParamsBean paramsBean) {
        ToastUtils.showShort("正在发布");
        Intent intent = new Intent();

        String postChannel = paramsBean.getPostChannel();
        String tagName = paramsBean.getMap().get("tagName");
        String activity_id = paramsBean.getMap().get("activity_id");
        String fid = paramsBean.getMap().get("fid");
        String fname = paramsBean.getMap().get("fname");
        XmlUtil.saveString("normal", "");
        switch (postChannel) {
            case "normal":
                XmlUtil.saveString("normal", "normal");
                intent.setClass(aty, MainTabActivity.class);
                intent.putExtra("key_video_editer_path", paramsBean.getVideoPath());
                break;
            case "topic":
                intent.setClass(aty, BBSTagListActivity.class);
                intent.putExtra("tagName", tagName);
                intent.putExtra("key_video_editer_path", paramsBean.getVideoPath());
                break;
            case "event":
                intent.setClass(aty, EventInfoAty.class);
                intent.putExtra("activity_id", activity_id);
                intent.putExtra("key_video_editer_path", paramsBean.getVideoPath());
                break;
            case "board":
                intent.setClass(aty, BBSPlateListActivity.class);
                intent.putExtra("fid", fid);
                intent.putExtra("fname", fname);

                break;
            default:
                break;
        }
        intent.putExtra("postChannel", postChannel);
        intent.putExtra("paramsBean", paramsBean);
        // The calling screen is finished right after the start, and the custom slide animation
        // replaces the default transition.
        aty.startActivity(intent);
        aty.finish();
        aty.overridePendingTransition(R.anim.left_right_out, R.anim.left_right_in);
    }

    //startService
    public void startUploadService(Context context, PostVideoParamsBean paramsBean) {
        // Only a null context is checked; paramsBean must be non-null because its video path is
        // read right away.
        if (context == null) return;
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("paramsBean", paramsBean);
        Bundle data = new Bundle();
        data.putString("videoPath", paramsBean.getVideoPath());
        data.putString("imagePath", paramsBean.getVideoPath());
        data.putString("videoDes", paramsBean.getVideoPath());
        data.putInt("videoFrom", paramsBean.getVideoFrom());
        intent.putExtra("data", data);
        // From Android 8.0 a service started while the app may be in the background must go
        // through startForegroundService, and the service then has to call startForeground within
        // a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

    }

}
