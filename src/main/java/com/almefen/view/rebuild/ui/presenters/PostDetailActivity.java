/*
 * Shows one forum post and its comments: a header with author, tags, scene card, ad banner and
 * count badges, a body rendered either as HTML in a TextView or in a WebView, and a paged comment
 * list. initInject reads the launch extras (model, tid, pid, jump flag) and takes the shared
 * preloaded WebView. initUi renders any cached model at once and wires refresh and load-more.
 * getData calls getDetailFromNet, which re-renders from the fresh model, pushes it to the page as
 * JSON, loads ads, and loads comments directly for native posts or from onPageFinished for web
 * posts. mPage, mPid, mDetailModel and mReplyBean are shared by the list callbacks, the network
 * callbacks and onActivityResult.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.DensityUtils;
import com.almefen.util.UrlUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.CommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.CommentListAdapter;
import com.almefen.view.rebuild.ui.adapters.NineImageAdapter;
import com.almefen.view.rebuild.ui.aty.LocationMapActivity;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;
import com.almefen.view.rebuild.ui.views.PreloadWebView;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMStatusBarHelper;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.widgets.HMRefreshLayout;
import com.almefen.view.rebuild.widgets.OverlapImageView;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ApiResult;

import org.byteam.superadapter.OnItemLongClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

import wendu.dsbridge.DWebView;

/**
 * 帖子详情
 */
public class PostDetailActivity extends BasePostDetailActivity {

    /**
     * Request code used by startForResult, so a caller can tell this screen's result apart from
     * others.
     */
    public static final int REQUEST_DETAIL = 20;
    /**
     * Request code for a new top-level comment; onActivityResult appends the returned PlistBean to
     * the list.
     */
    public static final int REQUEST_COMMENT = 21;
    /**
     * Request code for a reply; onActivityResult appends the returned CommentBean to mReplyBean's
     * sub-comments.
     */
    public static final int REQUEST_REPLY = 22;

    /**
     * Created in initWebView, so it stays null until a WebView body has been set up; finish()
     * checks it before leaving full screen.
     */
    private WebChromeClient webChromeClient;
    /**
     * Set true one second after onPageFinished and reset on pull-to-refresh; while false,
     * shouldOverrideUrlLoading lets the WebView follow links itself, so redirects during the first
     * load are not taken as user taps.
     */
    private boolean isPageFinished;//Webview初始化完
    /**
     * Written in onPageStarted, so it is null until a page starts loading; volatile makes the
     * latest value visible to the bridge thread that JsApi runs on.
     */
    private volatile String mPageUrl;//WebView当前页面的地址（UI线程上记下，JsApi在JS线程上读）
    private int MAX_BADGE_COUNT = 3;

    @BindView(R.id.fl_full_view)
    FrameLayout fl_full_view;
    @BindView(R.id.post_detail_all_comment_recycler)
    RecyclerView mAllCommentRecycler;
    @BindView(R.id.post_detail_badge_parent)
    LinearLayout mBadgeView;
    @BindView(R.id.post_detail_banner_view)
    BGABanner mBannerView;
    @BindView(R.id.bottom_comment_reward)
    RelativeLayout mBottomCommentReward;
    @BindView(R.id.bottom_comment_reward_btn)
    Button mBottomCommentRewardBtn;
    @BindView(R.id.bottom_comment_share_btn)
    View mBottomCommentShareBtn;
    @BindView(R.id.post_detail_bottom_view)
    LinearLayout mBottomView;
    @BindView(R.id.post_detail_comment_count_tv)
    TextView mCommentCountTv;
    @BindView(R.id.contentContainer)
    FrameLayout mContentContainer;
    @BindView(R.id.post_detail_content_tv)
    QMUISpanTouchFixTextView mContentTv;
    @BindView(R.id.post_detail_date_tv)
    TextView mDateTv;
    @BindView(R.id.post_delete_view)
    ViewGroup mDeleteView;
    @BindView(R.id.post_detail_focus_btn)
    Button mFocusBtn;
    @BindView(R.id.post_detail_gender_iv)
    ImageView mGenderIv;
    @BindView(R.id.post_detail_multi_image_view)
    RecyclerView mImageGridView;
    @BindView(R.id.post_detail_level_iv)
    ImageView mLevelIv;
    @BindView(R.id.home_list_item_location_view)
    View mLocationView;
    private NineImageAdapter mNineImageAdapter;
    @BindView(R.id.post_detail_no_data_view)
    TextView mNoDataView;
    @BindView(R.id.post_detail_comment_order_tv)
    TextView mOrderTv;
    @BindView(R.id.page_loading_view)
    QMUILoadingView mPageLoadingView;
    @BindView(R.id.page_tip_des)
    TextView mPageTipDes;
    @BindView(R.id.page_tip_image)
    ImageView mPageTipImage;
    @BindView(R.id.page_tip_title)
    TextView mPageTipTitle;
    @BindView(R.id.page_tip_view)
    LinearLayout mPageTipView;
    @BindView(R.id.post_detail_all_comment_view)
    LinearLayout mPostDetailAllCommentView;
    @BindView(R.id.post_detail_bottom_comment_view)
    FrameLayout mPostDetailBottomCommentView;
    @BindView(R.id.post_detail_comment_order_view)
    LinearLayout mPostDetailCommentOrderView;
    @BindView(R.id.post_detail_user_icons)
    OverlapImageView mPostDetailUserIcons;
    /**
     * Not bound by ButterKnife; initViews looks it up, and syncHeaderData sets its badge and
     * selected state, so initViews has to run before the header is rendered.
     */
    BGABadgeImageView mPraiseBtn;
    @BindView(R.id.post_detail_refresh_view)
    HMRefreshLayout mRefreshView;
    @BindView(R.id.bottom_comment_reward_count_tv)
    TextView mRewardCountTv;
    @BindView(R.id.post_detail_reward_tip)
    TextView mRewardTip;
    @BindView(R.id.scene_view)
    View mSceneView;
    @BindView(R.id.post_detail_scroll_view)
    NestedScrollView mScrollView;
    /**
     * Found in initViews on the same id as mBottomCommentShareBtn, so both fields point to one
     * view; initLocalData uses this one for the share-count badge.
     */
    BGABadgeImageView mShareBtn;
    @BindView(R.id.post_detail_tag_tv)
    TextView mTagTv;
    @BindView(R.id.post_detail_tag_parent)
    View mTagView;
    @BindView(R.id.post_detail_title_tv)
    TextView mTitleTv;
    @BindView(R.id.post_detail_top_view)
    LinearLayout mTopView;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.post_detail_user_iv)
    ImageView mUserIcon;
    @BindView(R.id.user_info_view)
    View mUserInfoView;
    @BindView(R.id.post_detail_username_tv)
    TextView mUsernameTv;
    /**
     * Found in initViews; initLocalData shows the formatted view count on it or hides the badge
     * when the count is missing or zero.
     */
    BGABadgeImageView mViewsView;
    @BindView(R.id.post_detail_vote_view)
    LinearLayout mVoteView;

    /**
     * Appends the count in parentheses only when it is non-null and positive, using its int part.
     * Example: title T with count 12 gives T(12); count 3.7 gives T(3); null, 0 or a negative
     * count gives just T.
     */
    @NonNull
    private StringBuilder getNumber(String title, Number count) {
        StringBuilder builder = new StringBuilder(title);
        if (count != null && count.intValue() > 0) {
            builder.append(String.format("(%1s)", count.intValue()));
        }
        return builder;
    }

    /**
     * Builds the comment adapter and its three handlers: a row click that starts a reply, a
     * delegate for clicks inside a row (main text or one sub-comment), and a long press that opens
     * the bottom action popup. Each handler stores the target in mReplyBean first, because
     * onActivityResult later adds the reply to that bean.
     */
    private void iniComments() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mAllCommentRecycler.setLayoutManager(layoutManager);

        mAllAdapter = new CommentListAdapter(this);
        mAllAdapter.setPid(mPid);
        // A row tap does nothing on the user's own comment and only shows a toast when the post
        // has comments closed (isclosecomment equal to "1"). Past the self check isSelf is false,
        // so the recipient id and name passed on are empty strings and the reply goes to the
        // comment itself.
        mAllAdapter.setOnItemClickListener((itemView, viewType, position) -> {
            mReplyBean = mAllAdapter.getData().get(position);
            boolean isSelf = isSelf(mReplyBean.getAuthorid());
            if (isSelf) {
                return;
            }

            if (mDetailModel != null && TextUtils.equals(mDetailModel.getIsclosecomment(), "1")) {
                showToast("评论已关闭");
                return;
            }
            showCommentView(
                    false,
                    isSelf,
                    mReplyBean,
                    position,
                    REQUEST_REPLY,
                    mReplyBean.getPid(),
                    isSelf ? mReplyBean.getAuthorid() : "",
                    isSelf ? mReplyBean.getAuthor() : "",
                    mReplyBean.getMessage()
            );
        });

        CommentListAdapter.OnCommentDelegate commentListener = new CommentListAdapter.OnCommentDelegate<PlistBean>() {
            // When isSub is true, position indexes replyBean.getComments(), not the adapter; the
            // recipient id, name, reply pid and quoted text then come from that sub-comment.
            // Otherwise the reply pid is the comment's own pid and the recipient stays empty.
            @Override
            public void onCommentItemClick(View view, boolean isSub, boolean isLong, PlistBean replyBean, int position) {
                mReplyBean = replyBean;
                String stoUid = replyBean.getAuthorid();
                String authorName = replyBean.getAuthor();
                String contentResult = replyBean.getMessage();
                String pid = replyBean.getPid();
                boolean isSelf = TextUtils.equals(stoUid, mUserManager.getUid());

                String mRtoUid = "";//接收人ID
                String mRtoName = "";//接收人名称
                String mRpid = "";//评论id

                if (isSub) {
                    CommentBean data = replyBean.getComments().get(position);

                    mRpid = data.getPid();//评论id
                    //auth
                    stoUid = data.getAuthorid();
                    authorName = data.getAuthor();

                    contentResult = data.getComment();

                    mRtoUid = stoUid;
                    mRtoName = authorName;

                    isSelf = TextUtils.equals(stoUid, mUserManager.getUid());
                } else {
                    mRpid = pid;
                }
                // A long press always opens the popup, own comment or not. A short press stops
                // only on the user's own top-level comment, so replying under one's own
                // sub-comment is allowed; example: own sub-comment tapped gives isSelf true, isSub
                // true, and the comment view still opens.
                if (isLong) {
                    showBottomPopup(isSub, mReplyBean, position);
                } else {

                    //不是自己 或者 点击的是回复
                    if (isSelf && !isSub) {
                        return;
                    }

                    if (mDetailModel != null && TextUtils.equals(mDetailModel.getIsclosecomment(), "1")) {
                        showToast("评论已关闭");
                        return;
                    }
                    showCommentView(isSub, isSelf, mReplyBean, position, REQUEST_REPLY, mRpid, mRtoUid, mRtoName, contentResult);
                }
            }

            @Override
            public void onNotifyItemChanged(PlistBean bean) {
                // May be called from a background callback, so the scan and the notify run on the
                // UI thread. Each row whose pid equals the bean's pid is refreshed, so duplicates
                // are all updated.
                runOnUiThread(() -> {
                    List<PlistBean> list = mAllAdapter.getData();
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getPid(), bean.getPid())) {
                            int finalI = i;
                            runOnUiThread(() -> mAllAdapter.notifyItemChanged(finalI));
                        }
                    }
                });
            }
        };
        mAllAdapter.setOnCommentDelegate(commentListener);
        // Long-pressing the row outside the inner areas treats it as a top-level comment (isSub
        // false) and stores it as the reply target before the popup opens.
        OnItemLongClickListener onItemLongClickListener = (itemView, viewType, position) ->
                showBottomPopup(false, mReplyBean = mAllAdapter.getData().get(position), position);
        mAllAdapter.setOnItemLongClickListener(onItemLongClickListener);

        mAllCommentRecycler.setAdapter(mAllAdapter);
        mAllAdapter.onAttachedToRecyclerView(mAllCommentRecycler);
        mAllCommentRecycler.setNestedScrollingEnabled(false);//禁用滑动惯性
        // Load-more is on only when the adapter already holds more than three items; getComments
        // turns it on when a non-empty first page arrives and off when a later page comes back
        // empty.
        mRefreshView.setEnableLoadMore(mAllAdapter.getData().size() > 3);//false时关闭自动加载
    }

    /**
     * @param plistBean 内容实体
     * @param content   内容
     */
    private void initContent(PlistBean plistBean, String content) {
        // Renders native post text. Newlines become br tags because Html.fromHtml collapses plain
        // line breaks; HMImageGetter supplies inline images, the empty TagHandler leaves unknown
        // tags without styling, and the result passes through StringUtil.replaceImageSpan and
        // getClickableHtml so links show in the blue colour and respond to taps via
        // LinkMovementMethod.
        mContentTv.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 字符串里的"\n",不能直接显示换行，用"<br>"替换
        String html = content.replace("\n", "<br>");
        // 利用fromHtml创建样式 连接 图片 文字 其他而样式
        Spanned spanned = Html.fromHtml(html, new HMImageGetter(this, mContentTv, 20, 20, false), new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

            }
        });
        Spanned clickHtml = (Spanned) HMLinkMovementMethod.getInstance().getClickableHtml(StringUtil.replaceImageSpan(spanned), Color.parseColor("#238aff"), false);

        builder.append(clickHtml);
        mContentTv.setText(builder);
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * @param ctx   ctx
     * @param isJuMP 是否跳转评论
     * @param tid   tid
     * @param pid   pid
     * @param data  帖子内容
     */
    public static void startForResult(Activity ctx, String isJuMP,String tid, String pid, PostDetailModel data) {
        // The extra keys here are the ones initInject reads back. Passing "1" as isJuMP makes the
        // first successful comment load scroll the page down to the comment section.
        Intent intent = new Intent(ctx, PostDetailActivity.class);
        intent.putExtra("model", data);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("isJumpPingLun",isJuMP);
        ctx.startActivityForResult(intent, REQUEST_DETAIL);
    }

    /**
     * Injects a script that joins every img src into one comma-separated string and gives each
     * image an onclick that calls bbs.openImage with that string and its index, which reaches
     * JsApi.openImage. let gives each handler its own i, and imgUrls is read at click time, so the
     * full list is passed.
     */
    protected void addImageClickListener() {
        String js = "javascript:(function(){" +
                "var elements = document.getElementsByTagName(\"img\");" +
                "var imgUrls='';" +
                " for(let i=0;i<elements.length;i++)  {    " +
                "imgUrls+=elements[i].src+',';    " +
                "elements[i].onclick=function()      {          " +
                "window.bbs.openImage(imgUrls,i);      }  }" +
                "})()";
        mWebView.loadUrl(js);
    }

    /**
     * 监听返回键  允许全屏时退回
     */
    @Override
    public void finish() {
        // While a full-screen video view is showing, finishing only leaves full screen; the
        // activity closes on the next finish. Before initWebView runs webChromeClient is null and
        // finish goes straight through.
        if (fl_full_view.getVisibility() == View.VISIBLE && webChromeClient != null) {
            webChromeClient.onHideCustomView();//若当前是全屏状态，隐藏全屏视图
            return;
        }
        super.finish();
    }


    /**
     * 获取详情页广告
     */
    protected void getAds() {

        // Ads are requested only once the model and its plist exist, using the forum id and thread
        // id.
        if (mDetailModel != null && mDetailModel.getPlist() != null) {

            PostModel.getPostDetailAd(mDetailModel.getFid(), mDetailModel.getPlist().getTid(), null, 11, new ResultBack<List<InfoMainListItemDto>>() {
                @Override
                public void onFailure(int code, String error) {
                    // A failed ad request is only logged, so the banner keeps whatever visibility
                    // and data it already had.
                    Logger.e(String.format("code=%1s, error=%2s", code, error));
                }

                @Override
                public void onSuccess(List<InfoMainListItemDto> data) {
                    //Banner
                    if (data.size() > 0) {
                        // A non-empty list shows the banner and auto-plays it only with two or
                        // more ads; an empty list hides it.
                        mBannerView.setVisibility(View.VISIBLE);
                        mBannerView.setData(data, new ArrayList<>());
                        mBannerView.setAutoPlayAble(data.size() > 1);
                    } else {
                        mBannerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 刷新或加载更多 都会加载1/2  2  3 ....
     */
    protected void getComments() {
        // Pages through comments with mPage and the order held by mOrderTv's selected state. Page
        // 1 replaces the list and updates the total count; later pages append. mPage advances only
        // after a non-empty page, so a failed or empty load retries the same page. Example: mPage
        // 1 gets 10 items, list replaced, mPage 2; page 2 comes back empty, load-more is closed
        // and mPage stays 2.
        PostModel.getPostComment(mTid, mPid, mPage, mOrderTv.isSelected(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String error) {
                Logger.e(String.format("code=%1s , msg=%2s", code, error));
                // A failure ends the spinner that started the request: the refresh header on page
                // 1, the load-more footer otherwise.
                if (mPage == 1) {//第一页数据 加载失败
                    mRefreshView.finishRefresh(false);
                } else {//非第一页数据，加载失败
                    mRefreshView.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(PostDetailModel data) {
                // After 500 ms, so the header has laid out and has a height, the scroll view moves
                // down by the top view's height plus 10dp; clearing the flag inside the callback
                // means only the first successful load scrolls.
                if (TextUtils.equals(isJumpPingLun,"1")){
                    mTopView.postDelayed(() -> {
                        mScrollView.scrollBy(0, mTopView.getHeight()+ DensityUtils.dip2px(mTopView.getContext(), 10));
                        isJumpPingLun = "";
                    },500);
                }
                // A null list is handled like a failure, while an empty list is a normal end of
                // data.
                if (data.getPlistBeans() != null) {
                    if (data.getPlistBeans().size() > 0) {
                        if (mPage == 1) {//第一页
                            mRefreshView.setEnableLoadMore(true);
                            mRefreshView.finishRefresh(true);
                            mAllAdapter.replaceAll(data.getPlistBeans());
                            //设置全部回复
                            Number replies = StringUtil.str2Num(data.getReplies());
                            mCommentCountTv.setText(getNumber("全部评论", replies).toString());
                        } else {//非第一页
                            mRefreshView.finishLoadMore(true);
                            mAllAdapter.addAll(data.getPlistBeans());
                        }
                        mPage++;//页码积累
                    } else {//没有数据
                        // An empty later page finishes loading as a success and disables
                        // load-more, which makes setNoData show the end-of-list text.
                        if (mPage > 1) {
                            mRefreshView.finishLoadMore(true);
                            mRefreshView.setEnableLoadMore(false);
                        } else {
                            mRefreshView.finishRefresh(true);
                        }
                    }
                } else {
                    if (mPage == 1) {
                        mRefreshView.finishRefresh(false);
                    } else {
                        mRefreshView.finishLoadMore(false);
                    }
                }
                // Runs after every success so the footer text follows the new list size and
                // load-more state.
                setNoData();
            }
        });
    }

    @Override
    protected void getData() {
        // Without a thread id nothing is requested, so the screen keeps whatever loading state
        // initUi set.
        if (TextUtils.isEmpty(mTid)) return;
        getDetailFromNet();
    }

    /**
     * 网络获取详情数据
     */
    protected void getDetailFromNet() {
        // Loads the post for the current user. On success the later steps read mDetailModel rather
        // than data, so they rely on syncData having updated the model. Comments are loaded here
        // only for native posts (isweb 0); web posts load them in onPageFinished, after the page
        // exists.
        PostModel.getDetail(mTid, mUserManager.getUid(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String error) {
                Logger.d(String.format("code=%1s ,msg=%2s", code, error));
                getRightButton().setVisibility(View.GONE);
                // Code 401 marks the cached model as deleted and shows the deleted message; any
                // other code, including -2 from a null model below, shows the broader not-found
                // message. The right menu button is hidden in both cases, which keeps rightAction
                // from running without a model.
                if (code == 401) {
                    //帖子被删除状态处理
                    if (mDetailModel != null) {
                        mDetailModel.setDeleted(true);
                    }
                    showLoadingLayout(mDeleteView, false, "空空如也", "您浏览的内容已删除或被屏蔽", drawable(R.mipmap.ic_post_delete));
                } else {
                    showLoadingLayout(mDeleteView, false, "空空如也", "您浏览的内容不存在，或已删除、被屏蔽", drawable(R.mipmap.ic_post_delete));
                }

            }

            @Override
            public void onSuccess(PostDetailModel data) {
                if (data != null && data.getPlist() != null) {
                    getRightButton().setVisibility(View.VISIBLE);
                    hideLoading(mDeleteView);
                    syncData(data);
                    // Sends the model as JSON to the page's bbs.initData handler; onPageFinished
                    // sends it again, because syncHeaderData below may load a new page that has
                    // not yet registered the handler.
                    mWebView.callHandler("bbs.initData", new Object[]{StringUtil.JsonParseObject(JSON.toJSONString(mDetailModel))});
                    initLocalData(mDetailModel);
                    syncHeaderData(mDetailModel);
                    saveScanData();
                    addToHistory(mDetailModel);
                    //获广告
                    getAds();
                    //无网页时才加载评论
                    if (mDetailModel.getIsweb() == 0) {
                        getComments();
                    }
                } else {
                    // A response without data or plist goes through the same failure path with
                    // code -2, so it shows the not-found layout.
                    onFailure(-2, "model is null");
                }
            }
        });

    }

    /**
     * Banner height in pixels, set once in initInject to three eighths of the screen width;
     * example: a 1080 px wide screen gives 405.
     */
    private int bannerHeight;
    /**
     * Set by rightAction to whether the current user wrote the post.
     */
    boolean isMy;
    private boolean isCollect;

    @Override
    protected void initInject() {
        super.initInject();
        // Integer arithmetic multiplies before dividing so the fraction is not lost; dividing
        // first would round 1080/8 down before multiplying.
        bannerHeight = (getScreenWidth() * 3) / 8;//Banner 高度-宽高比为 8/3
        // 获取传过来的详情对象
        mDetailModel = (PostDetailModel) getIntent().getSerializableExtra("model");
        mTid = getIntent().getStringExtra("tid");
        mPid = getIntent().getStringExtra("pid");
        isJumpPingLun = getIntent().getStringExtra("isJumpPingLun");
        //自定义状态条
        setCustomStatus(true);
        // PreloadWebView supplies the WebView; initWebView detaches it from any earlier parent
        // before adding it here.
        mWebView = PreloadWebView.getInstance().getWebView(this);
        if (mDetailModel != null) {
            // A tid of "0" from the caller is replaced with the tid inside the passed model, so
            // getData can still load the post.
            if (mDetailModel.getPlist() != null && TextUtils.equals(mTid, "0")) {
                mTid = mDetailModel.getPlist().getTid();
            }
            addToHistory(mDetailModel);
        }
    }

    protected void initLocalData(PostDetailModel data) {

        // Fills the parts of the header that depend on post type, plus tags, scene card, banner
        // and badges. It is called with the cached model from initUi and again with the fresh one
        // after a load, so each branch sets visibility both ways instead of only showing views.
        if (data == null || data.getPlist() == null) return;

        PlistBean bean = data.getPlist();
        // Native posts (isweb 0) show their images in a list and hide the location line; web posts
        // hide the images and show the location line only when an address is set.
        if (data.getIsweb() == 0) {//内容定义
            mLocationView.setVisibility(View.GONE);
            mImageGridView.setVisibility(View.VISIBLE);
            closeDefaultAnimator(mImageGridView);
            // The layout manager and adapter are created once and reused on later calls; each call
            // replaces the adapter's single item with the whole model.
            if (mNineImageAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mImageGridView.setLayoutManager(layoutManager);
                mNineImageAdapter = new NineImageAdapter(this);
                mImageGridView.setAdapter(mNineImageAdapter);
            }
            List<PostDetailModel> list = new ArrayList<>();
            list.add(data);
            mNineImageAdapter.replaceAll(list);
            // The tap listener opens the post's attachments in the previewer at the tapped
            // position.
            mNineImageAdapter.setOnItemClickListener((itemView, viewType, position) -> {
                HMImageLoader.toPreviewImage(this, bean.getAttachments(), position);
            });

        } else {
            mImageGridView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getAddress())) {
                mLocationView.setVisibility(View.GONE);
            } else {
                mLocationView.setVisibility(View.VISIBLE);
                TextView homeListItemLocationTv = mLocationView.findViewById(R.id.home_list_item_location_tv);
                if (homeListItemLocationTv != null) {
                    homeListItemLocationTv.setText(bean.getAddress());
                }
            }
        }
        // Only the first tag is shown, with a hash prefix, and its tagurl is opened on tap; with
        // no tags the view is hidden and its listener cleared.
        List<PostDetailModel.TagsBean> tagsBeans = bean.getTags();
        if (tagsBeans != null && tagsBeans.size() > 0) {
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setOnClickListener(v -> {
                jumpToActivity(tagsBeans.get(0).getTagurl());
            });
            mTagTv.setText("#" + tagsBeans.get(0).getTagname());
        } else {
            mTagView.setVisibility(View.GONE);
            mTagView.setOnClickListener(null);
        }

        //场景
        PlistBean.SceneTag sceneTag = data.getPlist().getSceneTags();
        // The scene card is filled from the plist's scene tag: a rounded 10dp picture, title,
        // description, and reply and view counts shortened by formatNumW.
        if (sceneTag != null) {
            ImageView img = mSceneView.findViewById(R.id.scene_iv);
            HMImageLoader.loadRound(sceneTag.getTagPic(), img, dp2px(10));
            ((TextView) mSceneView.findViewById(R.id.scene_title)).setText(sceneTag.getTagName());
            ((TextView) mSceneView.findViewById(R.id.scene_desc)).setText(sceneTag.getTagDesc());
            ((TextView) mSceneView.findViewById(R.id.scene_data)).setText(
                    String.format("%1s讨论 | %2s围观",
                            formatNumW(sceneTag.getTagReplies()),
                            formatNumW(sceneTag.getTagViews())));
            mSceneView.findViewById(R.id.scene_btn).setOnClickListener(v -> {
                // Taps on the scene button less than 1500 ms apart are ignored, so a double tap
                // opens the target only once.
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                jumpToActivity(sceneTag.getTagUrl());
            });

            mSceneView.setVisibility(View.VISIBLE);
        } else {
            mSceneView.setVisibility(View.GONE);
        }

        //Banner
        mBannerView.getLayoutParams().height = bannerHeight;
        // Each banner item stretches its image to the fixed banner size; a tap opens the ad's
        // appUrl, and taps on a null model are ignored.
        mBannerView.setAdapter(new BGABanner.Adapter<ImageView, InfoMainListItemDto>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                HMImageLoader.load(model.getPic(), itemView);
            }
        });

        mBannerView.setDelegate(new BGABanner.Delegate<ImageView, InfoMainListItemDto>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                if (model != null) {
                    jumpToActivity(model.getAppUrl());
                }
            }
        });

        //分享 转播
        int forwards = bean.getShareTimes();
        // Shows the share count on the share button only when positive, otherwise hides the badge.
        if (forwards > 0) {
            mShareBtn.showTextBadge(formatNum("" + forwards));
        } else {
            mShareBtn.hiddenBadge();
        }

        //阅读量
        Number count = StringUtil.str2Num(mDetailModel.getViews());
        // The view count is read from mDetailModel, not from data; both callers in this class pass
        // mDetailModel, so the two are the same object.
        if (count != null && count.intValue() > 0) {
            mViewsView.showTextBadge(formatNum(mDetailModel.getViews()));
        } else {
            mViewsView.hiddenBadge();
        }
    }

    @Override
    protected void initUi() {
        super.initUi();

        // The right menu button is shown only when a model exists, since rightAction reads the
        // model's plist.
        if (!isHiddenTitleBar()) {
            getLeftButton().setVisibility(View.VISIBLE);
            setRightImage(R.drawable.title_more_black);
            setTitleText("详情");
            if (mDetailModel == null) {
                getRightButton().setVisibility(View.GONE);
            } else {
                getRightButton().setVisibility(View.VISIBLE);
            }
        }

        // A cached non-web model hides the tag view; with no model, or a web post, a loading
        // layout covers mDeleteView until getDetailFromNet or onPageFinished hides it.
        if (mDetailModel != null && mDetailModel.getIsweb() != 1) {
            mTagView.setVisibility(View.GONE);
        } else {
            showLoadingLayout(mDeleteView, true, null, null, null);
        }

        // Load-more calls getComments with the current mPage; refresh reloads the whole post and
        // lets it reload the comments.
        mRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                // Clearing the pid drops the comment the screen was opened for, and setPid passes
                // that to the adapter.
                mPid = "";//清除指定评论ID
                mAllAdapter.setPid(mPid);
                mRefreshView.setNoMoreData(false);
                // Stops shouldOverrideUrlLoading from intercepting links until the reloaded page
                // has finished.
                isPageFinished = false;
                getDetailFromNet();
            }
        });
        // Renders the model passed in the intent at once, before the network result arrives; both
        // calls return early when the model or its plist is null.
        initLocalData(mDetailModel);
        syncHeaderData(mDetailModel);
        iniComments();
    }

    protected void setUserPraise(List<PostDetailModel.UserBean> users) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // These three views carry badges and are looked up by hand instead of through @BindView.
        mPraiseBtn = findViewById(R.id.bottom_comment_praise_btn);
        mShareBtn = findViewById(R.id.bottom_comment_share_btn);
        mViewsView = findViewById(R.id.bottom_comment_views_tv);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void initWebView(boolean isUrl, String content) {
        // The WebView is shared through PreloadWebView, and a View can have only one parent;
        // addView would throw IllegalStateException if it were still attached elsewhere.
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mContentContainer.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JsApi is exposed to page scripts as window.bbs; the script from addImageClickListener
        // calls its openImage.
        mWebView.addJavascriptInterface(new JsApi(this), "bbs");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL that JsApi checks with UrlUtils.isAppHost before running toast,
                // reloadData or pressVoteRequest.
                mPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d(url);
                // Once the page has loaded, the model is pushed to it again and comments are
                // loaded; link interception is switched on only a second later.
                if (mDetailModel != null && mDetailModel.getPlist() != null) {
                    mWebView.callHandler("bbs.initData", new Object[]{StringUtil.JsonParseObject(JSON.toJSONString(mDetailModel))});
                }
                getComments();
                hideLoading(mDeleteView);
                view.postDelayed(() -> {
                    isPageFinished = true;
                }, 1000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("url=" + url);
                // After the page has settled, any URL with a scheme is taken away from the WebView
                // and given to jumpToActivity, and true stops the WebView loading it. A URL
                // without a scheme, or any URL before isPageFinished, returns false so the WebView
                // loads it itself.
                if (isPageFinished && !TextUtils.isEmpty(url)) {
                    if (Uri.parse(url) != null && !TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                        // A URL whose scheme is not hyhy, such as an https page, is URL-encoded as
                        // UTF-8 and wrapped as the url parameter of a hyhy forwarding address with
                        // type=8, so jumpToActivity receives only hyhy addresses; hyhy URLs pass
                        // through unchanged.
                        if (!TextUtils.equals(Uri.parse(url).getScheme(), "hyhy")) {
                            //需要拼装可跳转的 url
                            try {
                                url = URLEncoder.encode(url, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            url = "hyhy://www.forward.example/forward?type=8&ishiddenBottom=1&&url=" + url;
                        }
                        jumpToActivity(url);
                        return true;
                    }
                }
                return false;
            }
        });

        // Handles HTML5 full-screen video by moving the player's view into fl_full_view.
        // customView holds the one view currently shown, and customViewCallback tells the WebView
        // when it has been removed.
        webChromeClient = new WebChromeClient() {
            private View customView = null;
            private CustomViewCallback customViewCallback;

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Does nothing when no view is shown, so finish() can call it safely; otherwise it
                // clears the container and tells the WebView the view is gone.
                if (customView == null) {
                    return;
                }
                fl_full_view.setVisibility(View.GONE);
                fl_full_view.removeAllViews();
                customView = null;
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second request while one view is already shown is refused by calling its
                // callback right away.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                fl_full_view.addView(view);
                fl_full_view.setVisibility(View.VISIBLE);
                customView = view;
                customViewCallback = callback;
            }

        };

        mWebView.setWebChromeClient(webChromeClient);
        // isUrl loads a remote page directly; otherwise the post HTML is inserted into the bundled
        // template.
        if (isUrl) {
            mWebView.loadUrl(content);
        } else {
            //加载本地模板并填入内容
            String indexStr = DataFormatUtil.getInstance().getFromAssets(this, "postcontent/index.html");
            // Every {{_message}} placeholder in the template is replaced with the post HTML.
            indexStr = indexStr.replace("{{_message}}", content);
            // The asset base URL lets relative scripts, styles and images in the template load
            // from the app's assets.
            mWebView.loadDataWithBaseURL("file:///android_asset/", indexStr, "text/html;charset=utf-8", null, null);
        }
    }

    /**
     * 基于webview回调的类
     */
    public class JsApi {

        /**
         * Methods annotated with JavascriptInterface are called by WebView on its own background
         * thread, not the UI thread.
         */
        protected Context context;

        public JsApi(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toast(String message) {
            // Runs only while the current page is one that UrlUtils.isAppHost accepts, so other
            // sites loaded in this WebView cannot show toasts.
            if (!UrlUtils.isAppHost(mPageUrl)) return;//只接受本站页面的调用
            showToast(message);
        }

        @JavascriptInterface
        public void resizeWebView() {
        }

        @JavascriptInterface
        public void reloadData() {
            // Reloads the post from the network for pages that UrlUtils.isAppHost accepts.
            if (!UrlUtils.isAppHost(mPageUrl)) return;
            getDetailFromNet();
        }

        @JavascriptInterface
        public void openImage(String data, int position) {
            // String.split drops trailing empty strings, so the trailing comma the injected script
            // leaves adds no empty URL; example: "a,b," gives [a, b], and position picks the image
            // to open first.
            List<String> imgUrlList = Arrays.asList(data.split(",")); // 转换为list
            HMImageLoader.toPreviewImageUrls(context, imgUrlList, position);
        }

        @JavascriptInterface
        public void pressVoteRequest(String voteStrId) {
            // Needs an accepted page and a logged-in user; checkPermission(false) returns false
            // otherwise and the vote is not sent.
            if (!UrlUtils.isAppHost(mPageUrl) || !checkPermission(false)) {
                return;
            }
            // Sends the vote with the user's uid, the salf value from the user manager, the thread
            // id and the option id from the page.
            PostModel.vote(mUserManager.getUid(),
                    mUserManager.getSalf(),
                    mDetailModel.getPlist().getTid(),
                    voteStrId,
                    new ResultBack<ApiResult>() {
                        @Override
                        public void onFailure(int code, String msg) {
                            Logger.e(String.format("code=%1s, msg=%2s", code, msg));
                        }

                        @Override
                        public void onSuccess(ApiResult result) {
                            // The whole API result goes back to the page's bbs.callback handler as
                            // JSON; a failure is only logged, so the page gets no callback.
                            mWebView.callHandler("bbs.callback", new Object[]{StringUtil.JsonParseObject(JSON.toJSONString(result))});
                        }
                    });
        }
    }

    /**
     * Shared instance from PreloadWebView, set in initInject and destroyed in onDestroy.
     */
    DWebView mWebView;

    /**
     * 处理评论数据，
     *
     * @param requestCode request
     * @param resultCode  code
     * @param intent      hold data information
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK intents whose extras hold a non-empty result string are handled; anything
        // else returns without touching the list or count.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) return;
            //处理请求结果
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("result")) {
                String result = bundle.getString("result");
                Logger.d(result);
                if (TextUtils.isEmpty(result)) return;
                // A parse failure is printed and leaves bean null, so nothing is added.
                if (requestCode == REQUEST_COMMENT) {//评论
                    PlistBean bean = null;
                    try {
                        bean = StringUtil.JsonParseObject(result, PlistBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        mAllAdapter.add(bean);
                        //更新没数据提示
                        setNoData();
                    }
                } else if (requestCode == REQUEST_REPLY) {//回复
                    CommentBean bean = null;
                    try {
                        bean = StringUtil.JsonParseObject(result, CommentBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply is added to mReplyBean's sub-comment list. getPositions supplies
                    // the adapter row at index 1, and -1 there means there is no row to refresh.
                    if (bean != null && mReplyBean != null) {
                        int[] positions = getPositions();
                        List<CommentBean> comments = mReplyBean.getComments();
                        comments.add(bean);
                        if (positions[1] != -1) {
                            PlistBean bean1 = mAllAdapter.getData().get(positions[1]);
                            bean1.setComments(comments);
                            mAllAdapter.set(positions[1], bean1);
                        }
                    }
                }
                //更新[全部评论]数字
                if (mDetailModel != null) {
                    // Adds one to the cached reply total and shows it; this runs for either
                    // request code once a non-empty result arrived. Example: replies "7" becomes
                    // "8"; a missing or non-numeric value counts as 0 and becomes "1".
                    String replies = String.valueOf((StringUtil.str2Num(mDetailModel.getReplies()) == null ? 0 : StringUtil.str2Num(mDetailModel.getReplies()).intValue()) + 1);
                    mCommentCountTv.setText(getNumber("全部评论", StringUtil.str2Num(replies)));
                    mDetailModel.setReplies(replies);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set here, so the views and the ButterKnife bindings depend on it.
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_post_detail);

        //处理沉浸式状态栏样式
        HMStatusBarHelper.setStatusTranslucent(this, R.color.white);
        // Light mode gives dark status bar icons on the white translucent bar;
        // onWindowFocusChanged applies both again when focus changes.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the shared WebView after the activity is gone and then asks the shared
        // OkHttpUtil to cancel its requests.
        if (mWebView != null) {
            mWebView.destroy();
        }
        OkHttpUtil.getInstance().cancelAllRequests();
    }

    @OnClick(R.id.home_list_item_location_view)
    void onLocationClick() {
        // Opens the map with the post's address and coordinate; does nothing before a model with
        // plist is loaded.
        if (mDetailModel != null && mDetailModel.getPlist() != null) {
            LocationMapActivity.start(this, mDetailModel.getPlist().getAddress(), mDetailModel.getPlist().getCoordinate());
        }
    }

    /**
     * 底部栏、排序及关注按钮点击
     *
     * @param view view
     */
    @OnClick({R.id.post_detail_focus_btn, R.id.bottom_comment_reward_btn, R.id.bottom_comment_share_btn, R.id.post_detail_comment_order_view, R.id.bottom_comment_input, R.id.bottom_comment_praise_btn})
    void onViewClick(View view) {
        // Taps within 1500 ms of the previous one are ignored, and all buttons do nothing until a
        // model with plist is present.
        if (ViewClickUtil.isDoubleClick(1500)) return;
        if (mDetailModel == null || mDetailModel.getPlist() == null) {
            return;
        }

        // Flips the sort order stored in the view's selected state, updates the label, and reloads
        // from page 1, so the list is replaced rather than appended.
        if (view.getId() == R.id.post_detail_comment_order_view) {//回复排序
            mPage = 1;
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                mOrderTv.setText("倒序");
            } else {
                mOrderTv.setText("正序");
            }
            getComments();
            return;
        }

        // Sharing needs no login; every other button in this group goes through
        // checkPermission(false) first.
        if (view.getId() == R.id.bottom_comment_share_btn) {
            showSharePopupWindow(mDetailModel.getShareimg(), true, R.style.qm_bottom_sheet);

        } else if (checkPermission(false)) {
            PlistBean bean = mDetailModel.getPlist();
            switch (view.getId()) {
                case R.id.bottom_comment_praise_btn://赞
                    // Praising passes an empty callback, so praiseAction alone handles the
                    // button's state.
                    praiseAction(mPraiseBtn, () -> {});
                    break;
                case R.id.bottom_comment_input://输入框评论
                    // The comment result comes back to onActivityResult under REQUEST_COMMENT and
                    // is appended there.
                    CommentActivity.startForResult(this, REQUEST_COMMENT, mDetailModel.getFid(), bean.getTid(), bean.getAuthorid(), bean.getAuthor(), mDetailModel.isAssignment());
                    break;
                case R.id.bottom_comment_reward_btn://打赏
                    // The reward button only shows a not-available toast.
                    showToast("功能不可用");
                    break;
                case R.id.post_detail_focus_btn://加关注
                    focusAction(view);
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HMStatusBarHelper.setStatusTranslucent(this, R.color.white);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void rightAction(View view) {
        //右上角更多菜单
        isMy = isSelf(mDetailModel.getPlist().getAuthorid());//判断是否是自己
        // Reads the post's plist, so it relies on the right button staying hidden until a model is
        // loaded. isMy and isCollect are computed fresh each time the menu is opened.
        isCollect = mDBService.isCollected(mDetailModel.getPlist().getTid());//判断是否已收藏
        ShareMoreDialog(mDetailModel.getShareimg(), true, isMy, isCollect, R.style.qm_bottom_sheet);

    }

    @Override
    protected void setNoData() {
        super.setNoData();
        // Footer text: an empty list invites the first comment; a non-empty list with load-more
        // off says the end has been reached; otherwise the footer is hidden.
        if (mAllAdapter != null && mAllAdapter.getData().size() > 0) {
            if (mRefreshView.isEnableLoadMore()) {
                mNoDataView.setVisibility(View.GONE);
            } else {
                mNoDataView.setText("已经到底啦~");
                mNoDataView.setVisibility(View.VISIBLE);
            }
        } else {
            mNoDataView.setText("快来发表你的评论吧~");
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    protected void showRightMoreMenu(View rightView) {
        // Returns early while the menu is already showing, so a second tap does not stack another
        // popup.
        if (mRightPopup != null && mRightPopup.isShowing()) return;
        String[] LISTITEM = {"举报", "收藏", "分享",};
        int[] imageList = {R.drawable.top_jubao, R.drawable.top_shoucang, R.drawable.top_share};
        PlistBean bean = mDetailModel.getPlist();
        // The labels start as report, collect and share; the first becomes delete on the user's
        // own post, and the second becomes collected when the local database already has this
        // thread.
        boolean isSelfPost = isSelf(bean.getAuthorid());//判断是否是自己
        //自己的帖子显示删除
        if (isSelfPost) {
            LISTITEM[0] = "删除";
        }
        final boolean collected = mDBService.isCollected(mDetailModel.getPlist().getTid());
        if (collected) {
            LISTITEM[1] = "已收藏";
        }
        List<Map<String, Object>> listData = new ArrayList<>();
        for (int i = 0; i < LISTITEM.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("text", LISTITEM[i]);
            map.put("image", imageList[i]);
            listData.add(map);
        }
        // Each map holds a label and an icon; SimpleAdapter binds the text key to the text view
        // and the image key to the image view of each row.
        mRightPopup = new QMUIListPopup(this,
                1, new SimpleAdapter(this, listData, R.layout.item_simple_text_image,
                new String[]{"text", "image"},
                new int[]{R.id.item_simple_text_view, R.id.item_simple_image_view}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        });
        mRightPopup.setBackgroundDrawable(getResources().getDrawable(R.color.panel_black));
        // The popup is one third of the screen wide and at most half of it tall.
        mRightPopup.create(getScreenWidth() / 3, getScreenHeight() / 2,
                (parent, view, position, id) -> {
                    mRightPopup.dismiss();
                    if (mDetailModel == null || mDetailModel.getPlist() == null) {
                        return;
                    }
                    switch (position) {
                        case 0://删除、举报
                            if (checkPermission(false)) {
                                showDelOrReportDialog(0, bean, -1);
                            }
                            break;
                        case 1://收藏
                            if (checkPermission(false)) {

                                // collected was read when the menu was built, so an already
                                // collected post does nothing here; a new favourite is sent only
                                // when it was not collected.
                                if (!collected) {
                                    PostModel.favorite(this, false, getUserManager().getUid(), mTid, new ResultBack<Boolean>() {
                                        @Override
                                        public void onFailure(int code, String error) {
                                            showToast("Error-" + code + "：收藏失败，请稍候重试");
                                        }

                                        @Override
                                        public void onSuccess(Boolean data) {
                                            isMy = true;
                                            showToast("收藏成功");
                                        }
                                    });
                                }
                            }
                            break;
                        case 2:
                            showSharePopupWindow(mDetailModel.getShareimg(), true, R.style.qm_bottom_sheet);
                            break;
                    }
                });
        mRightPopup.show(rightView);

    }

    @Override
    protected void syncAllCommentCount(int commentCount) {
        super.syncAllCommentCount(commentCount);
        //更新[全部评论]数字
        Number replies = StringUtil.str2Num(mDetailModel.getReplies());
        // Subtracts the deleted comments from the cached total and shows it; example: replies "10"
        // with 3 removed becomes "7". A missing or non-numeric total leaves the count unchanged.
        if (replies != null) {
            int afterCommentDelete = replies.intValue() - commentCount;
            mDetailModel.setReplies(afterCommentDelete + "");
            mCommentCountTv.setText(getNumber("全部评论", StringUtil.str2Num(afterCommentDelete + "")).toString());
        }

    }

    @Override
    protected void syncBestCommentCount(int count) {
        super.syncBestCommentCount(count);
    }

    protected void syncHeaderData(PostDetailModel data) {
        // Renders the header and the body. For web or isWx posts it builds an HTML header (title,
        // author, date) that is placed before the message and shown in the WebView; for native
        // posts it fills the user views and leaves that header empty, so only the message reaches
        // initContent.
        if (data == null || data.getPlist() == null) return;
        PlistBean bean = data.getPlist();
        StringBuilder content = new StringBuilder();
        if (data.getIsweb() == 1 || data.getIsWx() == 1) {
            mUserInfoView.setVisibility(View.GONE);
            // An empty dbdateline falls back to the current time in milliseconds; a non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            String dbdateline = TextUtils.isEmpty(bean.getDbdateline()) ? (System.currentTimeMillis() + "") : bean.getDbdateline();
            content.append("<div style='margin-bottom:22px;'><span>");
            // Subject and author are HTML-escaped before going into the markup; a null value is
            // written as the literal text null.
            content.append("<h1 style='font-size:22px;font-weight:400;margin-bottom:14px;'>" + (bean.getSubject() == null ? "null" : TextUtils.htmlEncode(bean.getSubject())) + "</h1>");
            content.append("<a style='color:#576b95;font-size:15px;padding:0 10px 10px 0;font-weight:400;'>");
            content.append(bean.getAuthor() == null ? "null" : TextUtils.htmlEncode(bean.getAuthor()));
            content.append("</a>");
            content.append("<a style='font-style:normal;font-size:15px;padding:0 10px 10px 0;color:rgba(0,0,0,0.3);font-weight:400;'>");
            content.append(DateUtil.getDayTime123(true, Long.parseLong(dbdateline)));
            content.append("</a>");
            content.append("</span></div>");

        } else {//非网页
            //标题，
            if (TextUtils.isEmpty(bean.getSubject())) {
                // An empty subject hides the title view instead of showing an empty line.
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
                mTitleTv.setText(bean.getSubject());
            }

            mUserInfoView.setVisibility(View.VISIBLE);
            //用户名
            mUsernameTv.setText(bean.getAuthor());
            //头像
            String avatarUrl = bean.getRealavatar();
            // The avatar is loaded only when a URL exists; otherwise the image view keeps its
            // current picture.
            if (!TextUtils.isEmpty(avatarUrl)) {
                HMImageLoader.loadCircle(avatarUrl, mUserIcon);
            }
            mUserIcon.setOnClickListener(v -> {
                // The user page opens only for a known author and only when the post is not an ad.
                if (!TextUtils.isEmpty(bean.getAuthorid()) && !mDetailModel.isAd()) {
                    //跳转至用户详情
                    UserInfoCenterActivity.start(this, bean.getAuthorid(), bean.getAuthor());
                }
            });
            //性别
            String genderStr = bean.getGender();
            // Gender "1" enables the icon and "2" disables it, so the view's state picks the
            // picture; any other value, or none, hides it.
            if (!TextUtils.isEmpty(genderStr)) {
                mGenderIv.setVisibility(View.VISIBLE);
                if (genderStr.equals("1")) {//男
                    mGenderIv.setEnabled(true);
                } else if (genderStr.equals("2")) {//女
                    mGenderIv.setEnabled(false);
                } else {//默认
                    mGenderIv.setVisibility(View.GONE);
                }
            } else {
                mGenderIv.setVisibility(View.GONE);
            }

            PlistBean.Individualization individualization = bean.getIndividualization();
            if (mUsernameTv != null) {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read; without a colour the name uses titleColor.
                if (individualization != null && !TextUtils.isEmpty(individualization.getColor())) {
                    mUsernameTv.setTextColor(Color.parseColor(individualization.getColor()));
                } else {
                    mUsernameTv.setTextColor(getResources().getColor(R.color.titleColor));
                }
            }

            ImageView postDetailUserHonorIv = (ImageView) findViewById(R.id.post_detail_user_honor_iv);
            if (postDetailUserHonorIv != null) {
                // The honour image is shown whenever individualization exists, even if its image
                // URL is empty.
                if (individualization != null) {
                    postDetailUserHonorIv.setVisibility(View.VISIBLE);
                    HMImageLoader.loadGif(individualization.getImg(), postDetailUserHonorIv);
                } else {
                    postDetailUserHonorIv.setVisibility(View.GONE);
                }
            }

            ImageView authIV = (ImageView) findViewById(R.id.post_detail_authorization);
            UserModel.Authenticate au = bean.getAuthenticate();
            // The authentication badge is only loaded when present; when absent the view is left
            // as it is.
            if (authIV != null && au != null) {
                HMImageLoader.load(au.getImg(), authIV);
            }
            //判断是否关注 自己与关注去除关注
            String uid = bean.getAuthorid();
            // The follow button is hidden when the author is already followed, has no id, or is
            // the current user.
            mFocusBtn.setVisibility(isFocused(uid) || TextUtils.isEmpty(uid) || isSelf(uid) ? View.GONE : View.VISIBLE);
            //时间
            StringBuilder dateStb = new StringBuilder();
            Number timest = StringUtil.str2Num(bean.getDbdateline());
            if (timest != null) {
                // dbdateline is treated as seconds here and multiplied by 1000; example: 1234
                // becomes 1234000 ms. A non-numeric value leaves the date empty.
                dateStb.append(DateUtil.formatFriendly2(true, timest.longValue() * 1000));
            }
            mDateTv.setText(dateStb);
        }

        String rewardMsg = bean.getPostmessage();
        // The post message tip is hidden when empty so no blank line remains.
        if (TextUtils.isEmpty(rewardMsg)) {
            mRewardTip.setVisibility(View.GONE);
        } else {
            mRewardTip.setVisibility(View.VISIBLE);
            mRewardTip.setText(rewardMsg);
        }
        //点赞数
        String praise = bean.getRecommend_add();
        // A positive praise count is shown formatted; zero, empty or non-numeric shows the
        // one-character praise label instead.
        if (!TextUtils.isEmpty(praise) && StringUtil.str2Num(praise) != null && StringUtil.str2Num(praise).intValue() > 0) {
            mPraiseBtn.showTextBadge(formatNum(praise));
        } else {//一个字赞~
            mPraiseBtn.showTextBadge("赞");
        }
        //是否已赞
        boolean isPraise = isPraised(bean.getPid(), bean.getTid());
        // The selected state marks whether this user has already praised the post, looked up by
        // pid and tid.
        mPraiseBtn.setSelected(isPraise);

        // The message is appended after the web header, so web posts show header then body, while
        // native posts get only the message.
        content.append(bean.getMessage());

        //内容 表情替换
        String message = StringUtil.replaceFace(content.toString());
        // An empty result after face replacement hides the text view and removes the WebView, so
        // no stale body remains from an earlier render.
        if (TextUtils.isEmpty(message)) {
            mContentTv.setVisibility(View.GONE);
            mContentContainer.removeAllViews();
        } else {
            if (data.getIsweb() == 1 || data.getIsWx() == 1) {//网页、公众号处理
                mContentTv.setVisibility(View.GONE);
                //判断WXurl不不空，WXurl不为空，那么就直接加载它
                if (data.getIsWx() == 1 && !TextUtils.isEmpty(bean.getWxUrl())) {
                    // An isWx post with a wxUrl loads that URL itself, edge to edge with no
                    // padding; other web content uses the local template with 16dp padding on
                    // every side.
                    message = bean.getWxUrl();
                    mContentContainer.setPadding(0, 0, 0, 0);
                } else {
                    // 给样式给个间边距
                    mContentContainer.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16));
                }
                // The same condition that picks the URL decides isUrl, so initWebView loads the
                // URL directly or fills the template with the HTML.
                initWebView(data.getIsWx() == 1 && !TextUtils.isEmpty(bean.getWxUrl()), message);
            } else {//非网页处理
                // Native posts render in the TextView through initContent and never create a
                // WebView here.
                initContent(bean, message);
            }
        }
    }
}
