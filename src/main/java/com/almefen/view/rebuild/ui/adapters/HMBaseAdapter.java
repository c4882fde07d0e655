/*
 * Common base for the app's list adapters built on SuperAdapter: subclasses supply onBind and
 * layouts, and every constructor creates the ChannelForward that subclasses use to navigate.
 * Analytics helpers pass their events to HYHYDataAnalysis with the type and location taken from an
 * optional AnalysisDelegate, and do nothing while no delegate is set. It also offers screen size
 * and unit conversion helpers, a tag styler and a static bottom sheet that saves an image. The
 * sheet branches on which kind of activity is on top.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.ui.views.SlideFromBottomPopup;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.PermissionUtil;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HMBaseAdapter<T> extends SuperAdapter<T> {

    /**
     * Optional. While it is null, every analysisViews and analysisClicks call returns at once.
     */
    private AnalysisDelegate analysisDelegate;

    /**
     * Created in the two constructors that call super directly; the other two delegate to these,
     * so every instance has one.
     */
    protected ChannelForward channelForward;

    @Override
    public abstract void onBind(SuperViewHolder holder, int viewtype, int position, T item);

    /**
     * Reports a view event; the type and view location come from the delegate, the rest from the
     * caller.
     */
    protected void analysisViews(String viewType, String eid, String pvNeedReport,
                                 String categoryId, String sourceInfo) {
        if (analysisDelegate == null) {
            return;
        }
        HYHYDataAnalysis.getInstance().dataAnalysis(viewType, analysisDelegate.getType(), eid, pvNeedReport,
                categoryId, analysisDelegate.getViewLocation(), sourceInfo);
    }

    /**
     * Same as the other overload, but also forwards extensionInfoMap for extra key-value data.
     */
    protected void analysisViews(String viewType, String eid, String pvNeedReport, String categoryId,
                                 String sourceInfo, Map<String, String> extensionInfoMap) {
        if (analysisDelegate == null) {
            return;
        }
        HYHYDataAnalysis.getInstance().dataAnalysis(viewType, analysisDelegate.getType(), eid, pvNeedReport,
                categoryId, analysisDelegate.getViewLocation(), sourceInfo, extensionInfoMap);
    }

    /**
     * Uses the same reporting call as analysisViews. clickLocation takes the viewType slot, and
     * the delegate's click location replaces its view location.
     */
    protected void analysisClicks(String clickLocation, String eid, String pvNeedReport, String categoryId,
                                  String sourceInfo) {
        if (analysisDelegate == null) {
            return;
        }
        HYHYDataAnalysis.getInstance().dataAnalysis(clickLocation, analysisDelegate.getType(), eid, pvNeedReport,
                categoryId, analysisDelegate.getClickLocation(), sourceInfo);
    }

    protected int getScreenWidth() {
        // getDisplay returns width and height as an array, and index 0 is the width.
        return DensityUtils.getDisplay(getContext())[0];
    }

    protected int getScreenHeight() {
        return DensityUtils.getDisplay(getContext())[1];
    }

    protected int dp2px(float dp) {
        // Unlike the px helpers, this conversion is done without the adapter's context.
        return DensityUtils.dip2px(dp);
    }

    protected int px2dp(float px) {
        return DensityUtils.px2dip(getContext(), px);
    }

    protected int px2sp(float px) {
        return DensityUtils.px2sp(getContext(), px);
    }

    public AnalysisDelegate getAnalysisDelegate() {
        return analysisDelegate;
    }

    public void setAnalysisDelegate(AnalysisDelegate analysisDelegate) {
        this.analysisDelegate = analysisDelegate;
    }

    protected UserManager getUserManager() {
        return UserManager.sharedUserManager(getContext());
    }

    protected void jumpWithUrl(String url) {
        // The URL is turned into a forward item first, then redirected off the calling thread. The
        // error callback is empty, so a failed redirect gives the user no message.
        ChannelForward.UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(url);

        channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
            @Override
            public void onError() {

            }
        });
    }

    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    protected float getViewVisiblePercent(View view) {
        if (view == null) {
            return 0f;
        }
        int viewHeight = view.getHeight();
        Rect rect = new Rect();
        //如果返回为false，说明view当前不可见
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        int visibleHeight = rect.bottom - rect.top;
        // Ratio of visible to full height, e.g. a view 300 px tall with 150 px showing gives 0.5.
        return visibleHeight / (float) viewHeight;
    }

    public HMBaseAdapter(Context context, int layoutResId) {
        // Starts with an empty, modifiable list that data can be added to later.
        this(context, new ArrayList<>(), layoutResId);
    }

    public HMBaseAdapter(Context context, List<T> data, int layoutResId) {
        super(context, data, layoutResId);
        channelForward = new ChannelForward(context);
    }

    public HMBaseAdapter(Context mContext, IMulItemViewType<T> mMultiViewHelper) {
        this(mContext, new ArrayList<>(), mMultiViewHelper);
    }

    public HMBaseAdapter(Context mContext, List<T> data, IMulItemViewType<T> mMultiViewHelper) {
        super(mContext, data, mMultiViewHelper);
        channelForward = new ChannelForward(mContext);
    }

    protected void setLevelText(TextView lblLevel, String status, String pulicTitleAndTopicTitleBgColor) {
        // 题目 和 点播单 标签
        if (TextUtils.isEmpty(status)) {
            lblLevel.setVisibility(View.GONE);
        } else {
            lblLevel.setVisibility(View.VISIBLE);
            // The status is padded with a space on each side so the text does not touch the edges
            // of its background.
            lblLevel.setText(" " + status + " ");
        }
        // mutate() gives this view its own drawable state, so recolouring one tag does not
        // recolour other views that share the background. The background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable myGrad = (GradientDrawable) lblLevel.getBackground().mutate();

        if (TextUtils.isEmpty(pulicTitleAndTopicTitleBgColor)) {
            //默认色值
            myGrad.setColor(Color.parseColor("#c6c6c6"));
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a name it does not know.
            myGrad.setColor(Color.parseColor(pulicTitleAndTopicTitleBgColor));
        }
    }

    /**
     * Shows a one-item "save image" sheet over the current top activity and returns it. The save
     * runs only when the user taps the item.
     */
    public static SlideFromBottomPopup showSaveSheet(String url) {
        Activity topActivity = ZstjApp.getInstance().getTopActivity();
        List<Map<String, Object>> itemList = new ArrayList<>();
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("title", "保存图片");
        itemList.add(itemMap);
        SlideFromBottomPopup popup = new SlideFromBottomPopup(topActivity, itemList, 0);
        popup.setTitle("请选择操作");
        popup.setItemBackgroundColor(-1);
        popup.setItemTextColor(R.color.mblue);
        popup.showPopupWindow();
        popup.setOnItemClicked(new SlideFromBottomPopup.OnItemClicked() {
            @Override
            public void onClicked(View v, int position) {
                popup.dismiss();
                // In the image preview the activity saves its current image itself, and only while
                // it has not been destroyed.
                if (topActivity instanceof ImagePreviewActivity) {
                    //activity is not destroyed
                    if (!topActivity.isDestroyed()) {
                        ((ImagePreviewActivity) topActivity).downloadCurrentImg();
                    }
                } else if (topActivity instanceof HMBaseActivity) {
                    // An HMBaseActivity can ask for storage access at run time. If access is
                    // denied, a tips dialog lists what was refused.
                    PermissionUtil.get().requestRunTimePermission(topActivity, new String[]{Manifest.permission_group.STORAGE}, new IPermission() {
                        @Override
                        public void onGranted() {
                            // URLs ending in ".gif" use the GIF download, which also needs the
                            // activity; all other URLs use the plain download.
                            if (url.endsWith(".gif")) {
                                HMImageLoader.downloadGif(url, topActivity);
                            } else {
                                HMImageLoader.download(url);
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                            PermissionUtil.get().showTipsDialog(topActivity, deniedPermissions, null);
                        }
                    });
                } else {
                    // Any other activity is not asked for access: the save runs only if access is
                    // already held, and otherwise the tips dialog is shown.
                    if (PermissionUtil.get().hasPermissions(topActivity, new String[]{Manifest.permission_group.STORAGE})) {
                        if (url.endsWith(".gif")) {
                            HMImageLoader.downloadGif(url, topActivity);
                        } else {
                            HMImageLoader.download(url);
                        }
                    } else {
                        PermissionUtil.get().showTipsDialog(topActivity, Collections.singletonList
                                (Manifest.permission_group.STORAGE), null);
                    }
                }
            }
        });
        return popup;
    }

    /**
     * Callbacks for an adapter whose items are moved, removed, selected and cleared through their
     * view holders. canDropOver reports whether one holder may be dropped onto another.
     */
    public interface ItemTouchHelperAdapter {

        boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

        void onItemRemoved(RecyclerView.ViewHolder srcHolder);

        void onItemSelected(RecyclerView.ViewHolder selected);

        void onItemClear(RecyclerView.ViewHolder selected, int action_swipe);

        boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder curHolder, RecyclerView.ViewHolder targetHolder);
    }
}
