/*
 * Shows the signed-in user's profile header and a paged list of that user's posts, and mirrors the
 * progress of a background post upload in a banner. onCreate reads the cached user, builds the
 * list, fills the header and calls initEvents, which loads the first page. After that,
 * pull-to-refresh and load-more drive getListData with a server cursor kept in pageData, and every
 * onResume re-fetches the profile through refreshInfo. A local broadcast receiver registered in
 * onCreate and unregistered in onDestroy updates the upload banner. When an edit upload succeeds,
 * it either swaps the edited row (remembered in mDetailModel when its modify button was tapped) or
 * refreshes the list. Tapping the header background starts a pick, crop and upload chain through
 * onActivityResult.
 */
package com.almefen.view.rebuild.ui.aty;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.service.ToastHelper;
import com.almefen.service.UMHelper;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.PicPickerSecActivity;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.model.AppInfoBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.MineListAdapter;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMPhotoUtil;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StatusBarUtil;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.txrecord.BBSUploadReceiver;
import com.almefen.view.txrecord.IUploadHelperImpl;
import com.almefen.view.usercenter.AttentionAndFansListActivity;
import com.almefen.view.usercenter.NewUserInfoDetailActivity;
import com.kongzue.dialog.v3.CustomDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineActivity extends BasePostDetailActivity {

    /**
     * These request codes chain together: a REQUEST_BG_PICK result starts a crop that returns
     * under REQUEST_BG_CROP, and that result uploads the cropped file.
     */
    private static final int REQUEST_BG_PICK = 1001;
    private static final int REQUEST_BG_CROP = 1002;
    private static final int REQUEST_MODIFY = 1003;

    @BindView(R.id.um_testing_btn)
    View mUMTestView;

    /**
     * Header background: tapping it opens the picker (onExchange), and setHeaderData resizes it to
     * the header's measured size.
     */
    @BindView(R.id.user_center_bg_image)
    ImageView backgroundImageView;
    @BindView(R.id.user_center_header)
    View mHeaderView;
    @BindView(R.id.user_center_header_modify)
    View mModifyView;

    @BindView(R.id.mine_no_data_view)
    View mNoDataView;
    @BindView(R.id.mine_refresh)
    SmartRefreshLayout mRefresh;
    /**
     * Not bound by ButterKnife; initRecycler assigns it with findViewById, so it is null until
     * initRecycler has run.
     */
    RecyclerView mRecycler;
    private MineListAdapter mAdapter;
    /**
     * Captured from the header's measured size in the delayed task of setHeaderData and copied
     * onto the background image's layout params.
     */
    private int mZoomViewWidth, mZoomViewHeight;
    /**
     * The user whose data is shown; null while logged out. getListData and contactsClickAction
     * read its uid without a null check, so their callers must have a user.
     */
    private UserModel mUserModel;
    /**
     * Paging cursor returned by the post-list call; it is sent as "pagedata" on load-more, while a
     * refresh sends an empty string.
     */
    private String pageData;

    @BindView(R.id.mine_toolbar)
    View mToolbar;

    @BindView(R.id.mine_red_dot)
    View mRedDotView;

    /**
     * INVISIBLE, unlike GONE, keeps the dot's layout space, so toggling it does not move
     * neighbouring toolbar views.
     */
    private void checkRedDot(boolean show) {
        mRedDotView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Type 1 comes from the follow-count button and type 2 from the fans-count button (see
     * setClickAction). The uid must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void contactsClickAction(int type) {
        Intent intent = new Intent(this, AttentionAndFansListActivity.class);
        intent.putExtra("uid", Integer.parseInt(mUserModel.getUid()));
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * isLoad true appends the next page; false reloads from the start and replaces the adapter's
     * items. Example: a refresh sends pagedata "" and stores the returned cursor, say "c2"; the
     * next load-more sends "c2" and appends its posts.
     */
    private void getListData(final boolean isLoad) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUserModel.getUid());
        // A load-more before any successful response has a null cursor, so it is sent as "" and
        // fetches the first page again.
        if (isLoad && pageData != null) {
            params.put("pagedata", pageData);
        } else {
            params.put("pagedata", "");
        }
        UserModel.getUserPostList(this, params, null, new ResultBack<PostModel.ListBean>() {
            @Override
            public void onSuccess(PostModel.ListBean bean) {
                // A refresh always takes the new cursor. A load-more response with no cursor keeps
                // the previous one, so the next load-more repeats the old cursor.
                if (!isLoad || !TextUtils.isEmpty(bean.getPageData())) {
                    pageData = bean.getPageData();
                }
                setResult(true, bean.getList());
            }

            @Override
            public void onFailure(int code, String msg) {
                setResult(false, null);
            }

            // Finishes the matching refresh or load-more indicator with the success flag, then
            // changes the adapter only when a list arrived. A failed refresh (null list) keeps the
            // old items, and an empty load-more page adds nothing.
            private void setResult(boolean isSuccess, List<PostDetailModel> list) {
                // The indicator and adapter updates are skipped when the refresh layout reference
                // is null.
                if (mRefresh != null) {
                    if (isLoad) {
                        if (list == null) {
                            mRefresh.finishLoadMore(isSuccess);
                        } else if (list.size() == 0) {
                            mRefresh.finishLoadMore(isSuccess);
                        } else {
                            mRefresh.finishLoadMore(isSuccess);
                            mAdapter.addAll(list);
                        }
                    } else {
                        mRefresh.finishRefresh(isSuccess);
                        if (list != null) {
                            mAdapter.replaceAll(list);
                        }
                    }
                }

                // The empty state follows whatever the adapter now holds. With no items, load-more
                // is also disabled so an empty list cannot be paged; any item enables it again.
                if (mAdapter.getData().isEmpty()){
                    mNoDataView.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                    mRefresh.setEnableLoadMore(false);
                    mNoDataView.invalidate();
                }  else {
                    mNoDataView.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    mRefresh.setEnableLoadMore(true);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (mRefresh == null) return;
                if (isLoad) {
                    mRefresh.finishLoadMore();
                } else {
                    mRefresh.finishRefresh();
                }
            }
        });
    }

    /**
     * Re-fetches the profile for the current uid. Success replaces mUserModel and redraws the
     * header; failure only logs, so the header keeps its previous data. Nothing happens while
     * logged out.
     */
    private void getUserInfo() {
        if (mUserModel == null) return;

        UserModel.getUserInfo(this, mUserModel.getUid(),
                new ResultBack<UserModel>() {
                    @Override public void onSuccess(UserModel model) {
                        // Assigned even when model is null; setHeaderData then returns at once and
                        // leaves the header unchanged.
                        mUserModel = model;
                        if (mUserManager != null && model != null) {
                            // The user is persisted only when both uid and username are present,
                            // so a partial response does not overwrite the stored user.
                            if (!TextUtils.isEmpty(model.getUid())
                                    && !TextUtils.isEmpty(model.getUsername())) {
                                mUserManager.saveUserInfo(model);
                            }
                        }
                        setHeaderData(model);
                    }

                    @Override public void onFailure(int code, String msg) {
                        Logger.e(String.format("code=%1s, msg=%2s", code, msg));
                    }
                });
    }

    /**
     * Must run before any getListData, whose callbacks use mAdapter and mRecycler; onCreate calls
     * it before initEvents for that reason.
     */
    private void initRecycler() {

        mRecycler = (RecyclerView) findViewById(R.id.mine_recycler);
        // This manager's canScrollVertically returns false, so the list does not scroll its own
        // items vertically.
        LinearLayoutManager myLinearLayoutMananger = new MyLinearLayoutMananger(this);
        mRecycler.setLayoutManager(myLinearLayoutMananger);
        mAdapter = new MineListAdapter(this);
        mRecycler.setAdapter(mAdapter);
        mAdapter.onAttachedToRecyclerView(mRecycler);
        mAdapter.setDelegate(new MineListAdapter.Delegate() {
            @Override
            public void onModifyClick(View v, int position) {
                // Remembers the tapped post in the inherited mDetailModel so that MyUploadReceiver
                // can replace that exact object when the edited post's upload succeeds.
                MineActivity.this.mDetailModel = mAdapter.getItem(position);
                SendPost510Activity.startForResult(MineActivity.this, 1, MineActivity.this.mDetailModel);
            }
        });
        mRecycler.addItemDecoration(new SpacesItemDecoration(dp2px(10)));
        // A change duration of 0 makes items changed through the adapter (such as a post replaced
        // after an edit) redraw without the default change animation.
        mRecycler.getItemAnimator().setChangeDuration(0);
    }

    private void setZoom(final float scale) {
    }

    private void replyImage() {
    }

    /**
     * The first page is loaded only when a user is known, then refresh and load-more are wired to
     * the loaders.
     */
    @Override protected void initEvents() {
        super.initEvents();
        if (mUserModel != null) {
            getListData(false);
        }
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getListData(true);
            }

            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down also refreshes the profile, sign state and red dot, not only the
                // list.
                refreshInfo();
                // With no user there is nothing to load, so the indicator is closed here instead
                // of waiting for a network callback.
                if (mUserModel == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                getListData(false);
            }
        });
    }

    private int mIndexOfModify = -1;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent returns before anything else, so the adapter is not forwarded the result
        // and the empty-state view is not re-checked either.
        if (data == null) return;
        String pathStr = HMPhotoUtil.TEMP_URI_PATH;
        // Crop output goes to the shared temp path when external storage is writable, or otherwise
        // to a file with the same name in the app cache dir. If the temp path ended in "crop.jpg",
        // the fallback would be <cacheDir>/crop.jpg.
        if (FileUtil.isExternalStorageWriteable()) {
            pathStr = HMPhotoUtil.TEMP_URI_PATH;
        }else {
            pathStr = new File(getApplicationContext().getCacheDir(),
                    new File(HMPhotoUtil.TEMP_URI_PATH).getName()).getPath();
        }
        // Recomputed on every call; the crop step writes to this path and the upload step reads
        // from it, so both calls must resolve the same path.
        Uri outPutUri = Uri.fromFile(new File(pathStr));

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BG_PICK:
                    // The picker returns its paths under "picList"; only a result with exactly one
                    // path continues, and zero or several are silently ignored.
                    List<String> info = (ArrayList<String>) data.getSerializableExtra("picList");
                    if (info != null && info.size() == 1) {
                        String path = info.get(0);
                        String resizePathBackGround = ImageYaSuoUtils.getResizePath(path);
                        // If no resized copy could be made, a retry toast is shown and the method
                        // returns, which also skips forwarding to the adapter.
                        if (TextUtils.isEmpty(resizePathBackGround)) {
                            showToast("图片选择失败，请重试");
                            return;
                        }

                        Uri inPutUrl = FileUtil.getUriForFile(this, resizePathBackGround);
                        // Requests a 4:3 crop scaled to 800x600, written to outPutUri, with its
                        // result coming back as REQUEST_BG_CROP.
                        HMPhotoUtil.cropImageUri(this, inPutUrl, outPutUri, 4, 3, 800, 600, REQUEST_BG_CROP);
                    }
                    break;
                case REQUEST_BG_CROP:
                    PicPickerSecActivity.UpLoadPic
                            upLoadBackground = new PicPickerSecActivity.UpLoadPic(this, new PicPickerSecActivity.PicUploadCallback() {
                        @Override public void onCompleted(String picNetPath) {
                            HMImageLoader.loadCenterCrop(picNetPath, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
                        }
                    });
                    upLoadBackground.execute(outPutUri.getPath());
                    break;
            }
        }
        // Every result with data reaches the adapter whatever its result code, and the no-data
        // view is re-synced afterwards because the adapter may have changed its items.
        mAdapter.onActivityResult(requestCode, resultCode, data);
        if (mAdapter.getData().isEmpty()){
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        QMUIStatusBarHelper.translucent (this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        disableSlideBackAndEnableExitDialog();


        // Cached local user, which may be null; the header and list stay empty until a user
        // arrives through login or onUserChanged.
        mUserModel = getUserManager().getLocalUserInfo();

        // Posted so it runs after the toolbar is attached and has layout params. The height is
        // 50dp plus the status-bar height: at 3x density with a 72px status bar that is 150 + 72 =
        // 222px.
        mToolbar.post(() -> {
            mToolbar.getLayoutParams().height = DensityUtils.dip2px(MineActivity.this, 50f)
                    + StatusBarUtil.getStatusBarHeight(this);
        });
        initRecycler();
        setHeaderData(mUserModel);
        initEvents();
        mModifyView.setVisibility(View.VISIBLE);

        // The receiver reaches the banner views through this activity; it listens for one action
        // only and is unregistered in onDestroy.
        mUploadReceiver = new MyUploadReceiver(mUploadView, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.almefen.view.ACTION_BBS_UPLOAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(mUploadReceiver, intentFilter);
    }

    /**
     * Upload banner views, driven entirely by MyUploadReceiver through its weak activity
     * reference.
     */
    @BindView(R.id.mine_upload_view)
    View mUploadView;

    @BindView(R.id.mine_upload_title)
    TextView mUploadTitle;
    @BindView(R.id.mine_upload_progress)
    QMUIProgressBar mUploadPgb;
    @BindView(R.id.mine_upload_progress_tv)
    TextView mUploadProgressTv;
    @BindView(R.id.mine_upload_img)
    ImageView mUploadIv;
    @BindView(R.id.mine_upload_error_tv)
    TextView mUploadErrorTv;
    @BindView(R.id.mine_upload_republish_btn)
    Button mUploadRepublish;
    @BindView(R.id.mine_upload_delete)
    View mUploadDelete;

    private MyUploadReceiver mUploadReceiver;

    /**
     * Static, so it holds no implicit outer reference; it reaches the activity only through
     * WeakReferences. The first broadcast of an upload wires up the banner, and each broadcast
     * updates the progress. State 1 means the upload is in progress; any other state is final,
     * with code 1 as success and anything else as failure.
     */
    static private class MyUploadReceiver extends BBSUploadReceiver {

        private final WeakReference<MineActivity> mActivity;
        private final WeakReference<View> mView;
        /**
         * True once initData has set up the banner for the current upload; reset to false after
         * every final broadcast, so the next upload re-reads its title and image and re-installs
         * the buttons' listeners.
         */
        private boolean isInit;

        public MyUploadReceiver(View view, MineActivity activity) {
            super(view);
            mView = new WeakReference<>(view);
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Resets progress to 0 and fills the title from the "message" param and the thumbnail from
         * the first attachment in the "files" JSON. The buttons' listeners capture context and
         * this paramsBean.
         */
        private void initData(Context context, PostVideoParamsBean paramsBean) {
            Map<String, String> params = paramsBean.getMap();
            mActivity.get().mUploadPgb.setProgress(0, false);
            mActivity.get().mUploadProgressTv.setText("0%");
            mActivity.get().mUploadTitle.setText(params.get("message"));

            String files = params.get("files");
            if (!TextUtils.isEmpty(files)) {
                // An empty "files" value or an empty parsed list leaves the thumbnail view as it
                // was.
                List<PostDetailModel.AttachmentsBean> list = StringUtil.JsonParseArray(files, PostDetailModel.AttachmentsBean.class);
                if (list.size() > 0) {
                    HMImageLoader.loadCenterCrop(list.get(0).getBig(), mActivity.get().mUploadIv);
                }
            }
            mActivity.get().mUploadRepublish.setOnClickListener(new View.OnClickListener() {
                // Retry resets the banner, hides both buttons and restarts the upload service with
                // the same params bean, then clears the string saved under "PostVideoParams".
                @Override public void onClick(View v) {
                    mActivity.get().mUploadErrorTv.setEnabled(true);
                    mActivity.get().mUploadErrorTv.setText("正在重新发送");
                    mActivity.get().mUploadPgb.setProgress(0, false);
                    mActivity.get().mUploadDelete.setVisibility(View.INVISIBLE);
                    mActivity.get().mUploadRepublish.setVisibility(View.INVISIBLE);
                    IUploadHelperImpl.getInstance().startUploadService(context, paramsBean);
                    XmlUtil.saveString("PostVideoParams", "");
                }
            });

            // This listener replaces the ButterKnife onDelete listener on the same view. It also
            // clears the post data held by the base receiver before hiding the banner and clearing
            // the upload cache.
            mActivity.get().mUploadDelete.setOnClickListener(v -> {
                v.setVisibility(View.INVISIBLE);
                clearPostData(paramsBean);
                mActivity.get().mUploadView.setVisibility(View.GONE);
                IUploadHelperImpl.clearCache();
            });

            isInit = true;
        }

        @Override public void onReceive(Context context, Intent intent) {
            // Returns without change for a null intent, an empty or different action, a missing
            // params bean, or an activity or view that has been collected.
            if (intent == null) return;
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            Logger.t(MyUploadReceiver.class.getSimpleName()).d("接收到广播：action=" + action);
            if (!"com.almefen.view.ACTION_BBS_UPLOAD".equals(action)) return;
            PostVideoParamsBean paramsBean = (PostVideoParamsBean) intent.getSerializableExtra("paramsBean");
            Bundle bundle = intent.getBundleExtra("result");
            if (paramsBean == null) return;
            if (mActivity == null || mActivity.get() == null) return;
            if (mView == null || mView.get() == null) return;
            // Missing values default to code -1 and state -1, so a broadcast without a state
            // counts as final, and one without a code counts as a failure.
            int progress = bundle.getInt("progress", 0);
            String percent = bundle.getString("percent", "");
            String codemsg = bundle.getString("codemsg", "");
            int code = bundle.getInt("code", -1);
            int state = bundle.getInt("state", -1);
            PostDetailModel resultData = (PostDetailModel) bundle.getSerializable("resultData");//返回的帖子内容
            if (!isInit) {
                initData(context, paramsBean);
            }
            mActivity.get().mUploadView.setVisibility(View.VISIBLE);
            mActivity.get().mUploadPgb.setProgress(progress);
            mActivity.get().mUploadProgressTv.setText(percent);
            // While in progress only the bar, the percent text and the status text change; isInit
            // stays true.
            if (state == 1) {
                mActivity.get().mUploadErrorTv.setText("发布中，请不要锁屏或退出");
            } else {
                // The error text's enabled state is true on success and false on failure, and
                // retry sets it back to true.
                boolean isSuccess = code == 1;
                mActivity.get().mUploadErrorTv.setEnabled(isSuccess);
                if (isSuccess) {
                    mActivity.get().mUploadPgb.setProgress(100);
                    clearPostData(paramsBean);
                    ToastHelper.with(context).showSuccess(true, "发布成功");
                    IUploadHelperImpl.clearCache();
                    mActivity.get().mUploadView.setVisibility(View.GONE);
                    // A returned post replaces the remembered row only while that object is still
                    // in the adapter's data; set matches by that object, hence the contains check.
                    if (resultData != null && mActivity.get().mDetailModel != null
                            && mActivity.get().mAdapter.getData().contains(mActivity.get().mDetailModel)) {//返回了该条帖子的内容，直接替换数据源
                        try {
                            /**
                             * @tips 参数1的类，必须是在 getData 的集合里，否则无法
                             */
                            mActivity.get().mAdapter.set(mActivity.get().mDetailModel, resultData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Otherwise, the list is reloaded through an automatic
                        // refresh after a 1000ms delay.
                        mActivity.get().mRefresh.autoRefresh(1000);
                    }
                    // Cleared after success so a later upload cannot replace the same row again.
                    mActivity.get().mDetailModel = null;
                } else {
                    if (TextUtils.isEmpty(codemsg)) {
                        codemsg = "发布失败";
                    }
                    mActivity.get().mUploadErrorTv.setText(codemsg);
                    // The failure code chooses the bean's video source before a retry: -2 sets 1,
                    // -3 sets 2, and any other code sets 0.
                    switch (code) {
                        case -2:
                            paramsBean.setVideoFrom(1);
                            break;
                        case -3:
                            paramsBean.setVideoFrom(2);
                            break;
                        default:
                            paramsBean.setVideoFrom(0);
                            break;
                    }
                    mActivity.get().mUploadDelete.setVisibility(View.VISIBLE);
                    mActivity.get().mUploadRepublish.setVisibility(View.VISIBLE);
                }
                // Any final broadcast, success or failure, ends this upload's setup.
                isInit = false;
            }
        }
    }

    private static class MyLinearLayoutMananger extends LinearLayoutManager {

        public MyLinearLayoutMananger(Context context) {
            super(context);
        }

        public MyLinearLayoutMananger(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public MyLinearLayoutMananger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Returning false stops the list from scrolling vertically on its own, whether by touch
         * drags or by programmatic scrolling.
         */
        @Override public boolean canScrollVertically() {
            return false;
        }
    }

    private static final String KEY_HISTORY = "history_state";
    private static final String KEY_INCENTIVE_PLAN = "incentive_plan";

    /**
     * Defaults to true until saveIncentivePlanState writes false.
     */
    private boolean isIncentivePlanShow() {//激励计划标示是否显示
        return XmlUtil.getBoolean(KEY_INCENTIVE_PLAN, true);
    }

    private void saveIncentivePlanState() {
        XmlUtil.saveBoolean(KEY_INCENTIVE_PLAN, false);
    }

    /**
     * True until KEY_HISTORY holds exactly "1"; a missing value also counts as true.
     */
    public static boolean isHistoryRedDotShow() {//小红点是否显示
        String history = XmlUtil.getString(KEY_HISTORY);
        return TextUtils.equals(history, "1") ? false : true;
    }

    private void saveHistoryState() {
        XmlUtil.saveString(KEY_HISTORY, "1");
    }

    /**
     * ButterKnife handler for the banner's delete view; once MyUploadReceiver.initData runs, its
     * own listener on the same view replaces this one.
     */
    @OnClick(R.id.mine_upload_delete)
    void onDelete(View v) {
        v.setVisibility(View.GONE);
        mUploadView.setVisibility(View.GONE);
        IUploadHelperImpl.clearCache();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Unregistering here matches the registration in onCreate, so no broadcast reaches a
        // destroyed activity.
        if (mUploadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mUploadReceiver);
        }
    }

    @OnClick(R.id.user_center_bg_image)
    void onExchange() {
        // Picks one image; the result arrives in onActivityResult as REQUEST_BG_PICK.
        ImagePickerUtils.imagePicker(contextAty, REQUEST_BG_PICK, 1);
    }

    @OnClick(R.id.mine_like_btn)
    void onLikeClick() {
        HMDialogHelper.with().showCustom(this, R.layout.dialog_received_praises,
                new HMDialogHelper.OnBindView<CustomDialog>() {
            @Override public void onBind(CustomDialog dialog, View view) {
                // The dialog is 70% of the screen width, so a 1080px-wide screen gives 756px.
                int screenWidth = (int) (getScreenWidth() * 0.7f);
                view.getLayoutParams().width = screenWidth;
                TextView contentTV = (TextView)view.findViewById(R.id.dialog_content_tv);
                // The like count comes from extcredits3, and 0 is shown when no user is loaded.
                contentTV.setText(String.format("当前共获得%1s个赞", mUserModel == null ? 0 : mUserModel.getExtcredits3()));
                View okButton = view.findViewById(R.id.dialog_ok_btn);
                if (okButton != null) {
                    okButton.setOnClickListener(v->dialog.doDismiss());
                }
            }
        });
    }

    private ValueAnimator animator;
    @OnClick(R.id.user_center_header_modify)
    void onModifyClick() {
        // Also reached by tapping the avatar, which setHeaderData wires to this method.
        goToActivity(NewUserInfoDetailActivity.class);
    }

    public void onMoreClick(View view) {
        goToActivity(SetAty.class);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the profile is fetched from the network each
        // time.
        refreshInfo();
    }

    private void readMsg() {
        // Without a uid nothing is deleted; otherwise the stored messages for this uid matching
        // the given id are removed.
        if (TextUtils.isEmpty(mUserManager.getUid())) {
            return;
        }
        CometMessageDBUtil.getInstance(this).deleteMsg(mUserManager.getUid(), String.valueOf(
                419151));
    }

    /**
     * Updates the sign button, re-fetches the profile and sets the toolbar dot. Any exception is
     * printed and swallowed, which skips the steps after the failing one.
     */
    private void refreshInfo() {
        try {
            setSignState(getUserManager().isSigned());
            getUserInfo();
            // The dot needs a login plus either an upgrade or an unseen history; for example,
            // logged in with no upgrade and history "1" gives false.
            boolean checkRedDot = isLogin() && (AppInfoBean.isUpgrade() || isHistoryRedDotShow());
            checkRedDot(checkRedDot);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.um_testing_btn)
    void onTestClick() {
        UMHelper.reportCrash(new Throwable("这是一条测试信息"), "Test");
    }

    /**
     * A null user leaves the header and list as they are; otherwise the header is redrawn on the
     * main thread and the first page is reloaded.
     */
    @Override public void onUserChanged(UserModel user) {
        super.onUserChanged(user);
        this.mUserModel = user;
        if (user != null) {
            runOnUiThread(() -> setHeaderData(mUserModel));
            getListData(false);
        }
    }

    @Override public void onUserLogin(UserModel user) {
        super.onUserLogin(user);
        this.mUserModel = user;
        runOnUiThread(() -> setHeaderData(mUserModel));
        getListData(false);
    }

    /**
     * Only the list is cleared; the header keeps the previous user's data until another user is
     * set.
     */
    @Override public void onUserLogout() {
        super.onUserLogout();
        mUserModel = null;
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    /**
     * A single listener dispatches by view id: the follow-count button opens type 1 and the
     * fans-count button opens type 2. It is reinstalled each time setHeaderData runs.
     */
    private void setClickAction() {
        View focusBtn = findViewById(R.id.center_header_focus_btn);
        View fansBtn = findViewById(R.id.center_header_fans_btn);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (v.getId() == R.id.center_header_focus_btn) {
                    contactsClickAction(1);
                } else if (v.getId() == R.id.center_header_fans_btn) {
                    contactsClickAction(2);
                }
            }
        };
        focusBtn.setOnClickListener(onClickListener);
        fansBtn.setOnClickListener(onClickListener);
    }

    /**
     * Fills the whole header from one user: background, avatar, name, level, gender, signature,
     * verification, counts and sign button, and finally a delayed sizing pass. A null user changes
     * nothing.
     */
    private void setHeaderData(final UserModel info) {
        if (info == null) return;
        String homeimgUrl = info.getHomeimg();
        HMImageLoader.loadCenterCrop(homeimgUrl, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
        String avatar = info.getRealavatar();
        if (!TextUtils.isEmpty(avatar)) {
            ImageView imageView = (ImageView) findViewById(R.id.user_center_icon);
            HMImageLoader.loadCircle(avatar, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { onModifyClick();
                }
            });
        }
        TextView nickNameTV = (TextView) findViewById(R.id.user_center_nickname);
        nickNameTV.setText(info.getUsername());

        // 等级
        TextView levelTV = (TextView) findViewById(R.id.user_center_level_tv);
        setLevelText(levelTV, "Lv" + info.getGroupLevel(), info.getGroupcolor());
        // 性别
        int gender = info.getGender();
        // Gender is shown through the nickname's view states: 1 gives enabled false and selected
        // false, 2 gives enabled false and selected true, and any other value gives enabled true.
        if (gender == 1) {
            nickNameTV.setEnabled(false);
            nickNameTV.setSelected(false);
        }else if (gender == 2) {
            nickNameTV.setEnabled(false);
            nickNameTV.setSelected(true);
        } else {
            nickNameTV.setEnabled(true);
            nickNameTV.setSelected(false);
        }
        //个性签名
        TextView signTv = (TextView) findViewById(R.id.user_center_signature);
        String sign = info.getInfo();
        if (!TextUtils.isEmpty(sign)) {
            signTv.setVisibility(View.VISIBLE);
            signTv.setText(sign);
        } else {
            signTv.setVisibility(View.GONE);
        }
        //认证信息
        UserModel.Authenticate authenticate = info.getAuthenticate();
        ImageView vipIv = (ImageView) findViewById(R.id.user_center_vip_iv);
        TextView authorizationTv = (TextView) findViewById(R.id.user_center_authorization_tv);
        if (authenticate != null) {
            // The verification text becomes visible only inside onResourceReady, so until its icon
            // loads the view keeps its previous visibility.
            if (!TextUtils.isEmpty(authenticate.getInformation())) {
                HMImageLoader.loadTarget(authenticate.getIcon(), new SimpleTarget<Drawable>() {
                    @Override public void onResourceReady(@NonNull Drawable resource,
                                                          @Nullable Transition<? super Drawable> transition) {
                        authorizationTv.setVisibility(View.VISIBLE);
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // 14dp square first.
                        int size = dp2px(14);
                        resource.setBounds(0, 0, size, size);
                        authorizationTv.setCompoundDrawables(resource, null, null, null);
                        authorizationTv.setText(authenticate.getInformation());
                    }
                });
            }else {
                authorizationTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(authenticate.getImg())) {
                vipIv.setVisibility(View.VISIBLE);
                HMImageLoader.load(authenticate.getImg(), vipIv);
            }else {
                vipIv.setVisibility(View.GONE);
            }
        }else {
            authorizationTv.setVisibility(View.GONE);
            vipIv.setVisibility(View.GONE);
        }

        // 赞
        int header3 = info.getExtcredits3();
        // setNumber skips empty strings, so an empty count leaves the old text in place.
        setNumber(R.id.center_header_like_num_tv, header3 + "");
        // 关注
        String header1 = info.getFollownum();
        setNumber(R.id.center_header_focus_num_tv, header1 + "");
        // 粉丝
        String header2 = info.getBefollownum();
        setNumber(R.id.center_header_fans_num_tv, header2 + "");
        setClickAction();

        TextView btn = (TextView) findViewById(R.id.user_center_follow_btn);
        // The sign button opens the task centre, while setSignState sets its text.
        btn.setOnClickListener(v -> toTaskCenter());

        // The 100ms delay lets the header finish layout so its width and height are non-zero. The
        // background is then sized to the header and reloaded, and the no-data view fills the rest
        // of the screen: with a 2000px screen, a 600px header and 55dp = 165px at 3x, it gets
        // 1235px. Exceptions are printed and swallowed.
        mHeaderView.postDelayed(() -> {
            try {
                mZoomViewWidth = mHeaderView.getWidth();
                mZoomViewHeight = mHeaderView.getHeight();

                ViewGroup.LayoutParams layoutParams = backgroundImageView.getLayoutParams();
                layoutParams.width = mZoomViewWidth;
                layoutParams.height = mZoomViewHeight;
                backgroundImageView.invalidate();
                String url = info.getHomeimg();
                HMImageLoader.loadCenterCrop(url, backgroundImageView, backgroundImageView.getDrawable(), R.drawable.psbanner);
                // 空数据视图占满头部下方剩余的屏幕高度
                ViewGroup.LayoutParams recyclerLp = mNoDataView.getLayoutParams();
                recyclerLp.height = getScreenHeight() - mHeaderView.getHeight()- dp2px(55);
                mNoDataView.invalidate();
                if (mNoDataView.getParent() instanceof View) {
                    ((View) mNoDataView.getParent()).invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
    }

    /**
     * A missing view or empty text leaves the current text unchanged; otherwise the text goes
     * through the inherited formatNum.
     */
    private void setNumber(@IdRes int id, String num) {
        TextView tv = (TextView) findViewById(id);
        if (tv == null) return;
        if (!TextUtils.isEmpty(num)) {
            tv.setText(formatNum(num));
        }
    }

    /**
     * 修改用户签到状态
     *
     * @param isSign 是否签到
     */
    private void setSignState(boolean isSign) {
        // The text switches between the signed-in and not-signed labels; this is the same button
        // that setHeaderData wires to the task centre.
        TextView btn = (TextView) findViewById(R.id.user_center_follow_btn);
        if (isSign) {
            btn.setText("已签到");
        } else {
            btn.setText("签到");
        }
    }

    private void toTaskCenter() {
        goToActivity(MissionAty.class);
    }
}
