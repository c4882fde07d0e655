/*
 * Full-screen preview of a video post: it plays the post's video in a loop, fills the author,
 * praise, comment, tag, location and text views from a PostDetailModel, and hosts a slide-up
 * comment list fragment. A model passed in the launching intent drives the first render and
 * playback in initUi. getDetailFromNet then reloads the post, starting the player only when no
 * model was passed, and renders it again. The comment fragment is created once and then shown or
 * hidden through back-stack transactions. Comment and reply results come back through
 * onActivityResult under request codes 21 and 22 and are pushed into that fragment. Playback
 * pauses with the activity lifecycle and on a bus message, and a pull-back gesture fades the
 * window and finishes, with bus pauses ignored while a pull is in progress.
 */
package com.almefen.view.txrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.CommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.aty.LocationMapActivity;
import com.almefen.view.rebuild.ui.fragments.CommentListFragment;
import com.almefen.view.rebuild.ui.presenters.BBSTagListActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMStatusBarHelper;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewAnimateUtil;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;
import com.almefen.view.rebuild.widgets.LoveViewLayout;
import com.almefen.view.rebuild.widgets.PullBackLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.xml.sax.XMLReader;

/** * 视频预览 */
public class HMVideoPreviewActivity extends BasePostDetailActivity
        implements PullBackLayout.Callback {

    //    是否是刚进入
    private boolean isFirst = true;
    //播放器
    private TXVodPlayer mPlayer;

    /**
     * Pull-back container that reports to this activity, which onCreate registers as its Callback;
     * the pull progress drives the window alpha in onPull.
     */
    @BindView(R.id.pullerView)
    PullBackLayout pullerView;
    //播放
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    //视频
    @BindView(R.id.video_preview_txv)
    TXCloudVideoView mVideoView;
    //用户昵称
    @BindView(R.id.video_preview_nickname)
    TextView mNickname;
    /**
     * Shown only when initData finds that the viewer is not the author, the author id is not
     * empty, and the DB chat-limit lookup returned false.
     */
    @BindView(R.id.video_preview_focus_btn)
    Button mFocusBtn;
    //赞
    @BindView(R.id.video_preview_praise)
    LinearLayout mPraiseView;
    //赞数量
    @BindView(R.id.video_preview_praise_count)
    TextView mPraiseCount;
    //心形loveView
    @BindView(R.id.love_view)
    LoveViewLayout mLoveView;
    //评论
    @BindView(R.id.video_preview_comment)
    LinearLayout mCommentView;
    //评论数量
    @BindView(R.id.video_preview_comment_count)
    TextView mCommentCount;
    //帖子内容
    @BindView(R.id.video_preview_content)
    QMUISpanTouchFixTextView mContentTv;
    //视频标签
    @BindView(R.id.video_preview_tag)
    View mTagView;
    //视频标签文字
    @BindView(R.id.video_preview_tag_tv)
    TextView mTagTv;
    //地址
    @BindView(R.id.home_list_item_location_view)
    View mHomeListItemLocationView;
    //地址名称
    @BindView(R.id.home_list_item_location_tv)
    TextView mHomeListItemLocationTv;
    //发布时间
    @BindView(R.id.video_preview_time)
    TextView mTimeTv;

    //头像
    @BindView(R.id.video_preview_user_iv)
    ImageView mUserIv;
    //头像右下认证标识
    @BindView(R.id.video_preview_authorization)
    ImageView mAuthorizationIv;
    //头像触屏边界
    @BindView(R.id.video_icon_view)
    View mIconView;
    //分享
    @BindView(R.id.video_preview_share)
    LinearLayout mShareView;

    //加载展示
    @BindView(R.id.video_preview_loading_view)
    View mLoadingView;

    //底部工具栏
    @BindView(R.id.video_preview_bottom_view)
    View mBottomView;

    /**
     * Tip panel that fades in and out once after playback begins, and only while
     * ZstjApp.isShowTip() is true.
     */
    @BindView(R.id.video_preview_center_tips)
    LinearLayout mCenterTips;

    //评论列表背景
    @BindView(R.id.comment_bg_view)
    View mBgView;

    /**
     * Created lazily on the first addCommentFragment call and reused afterwards; deleteAction,
     * onKeyDown and onActivityResult all act on this instance.
     */
    private CommentListFragment mFragment;
    /**
     * Assigned at the same time as mFragment, so hideCommentFragment only works after
     * addCommentFragment has run at least once, as it does in initUi.
     */
    private FragmentManager fragmentManager;
    /**
     * Made visible when the detail request fails with code 401.
     */
    @BindView(R.id.video_no_data_view)
    View mNoDataView;

    /**
     * Opens the preview with request code 20. The extra keys must match the ones read back in
     * getIntentParams. Passing "1" as isJumpPingLun opens the comment list on entry.
     */
    public static void startForResult(Activity activity, String tid, String pid, PostDetailModel
            model, String isJumpPingLun) {
        // Each extra key written here is read back under the same name in getIntentParams; the
        // model must be Serializable because it is read back with getSerializableExtra.
        Intent videoPreviewActivity = new Intent(activity, HMVideoPreviewActivity.class);
        videoPreviewActivity.putExtra("model", model);
        videoPreviewActivity.putExtra("tid", tid);
        videoPreviewActivity.putExtra("pid", pid);
        videoPreviewActivity.putExtra("isJumpPingLun", isJumpPingLun);
        activity.startActivityForResult(videoPreviewActivity, 20);
    }

    @Override
    protected void getData() {
        // Loads the post by mTid; any model passed in the intent has already been rendered in
        // initUi.
        getDetailFromNet();
    }

    @Override
    protected void initInject() {
        // Calls super first, then reads the intent so mDetailModel, mTid, mPid and isJumpPingLun
        // are set before initUi and getData use them.
        super.initInject();
        setCustomStatus(true);
        getIntentParams();
        if (null != mDetailModel) {
            // A model passed from the caller is recorded in history straight away; the network
            // result records it again after loading.
            addToHistory(mDetailModel);
        }
    }

    @Override
    public void finish() {
        // Clears the shared AnimCommon state before finishing, then replaces the default exit
        // transition with a fade.
        AnimCommon.clear();
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    protected void deleteAction(int position, final String tid, String
            pid, String authorid) {
        // Removal is delegated to the comment fragment, so mFragment must already exist, which
        // initUi ensures.
        mFragment.removeComment(position, tid, pid, authorid);
    }


    /**
     * 添加消息Fragment
     */
    private void addCommentFragment(boolean isHide) {
        // The dimmed background is shown only when the list is opened, and is hidden when the
        // fragment is only being attached hidden on entry.
        if (!isHide) {
            mBgView.setVisibility(View.VISIBLE);
        } else {
            mBgView.setVisibility(View.GONE);
        }
        // The fragment and its delegate are built only once; later calls reuse the same instance
        // and just show it again.
        if (null == mFragment) {
            fragmentManager = getSupportFragmentManager();
            mFragment = CommentListFragment.newInstance(mTid, mPid);
            mFragment.setCommentDelegate(new CommentListFragment.CommentDelegate() {
                @Override
                public void onInput() {
                    //输入内容
                    if (checkPermission(false)) {
                        // 添加评论
                        if (null != mDetailModel && null != mDetailModel.getPlist()) {
                            PlistBean bean = mDetailModel.getPlist();
                            CommentActivity.startForResult(HMVideoPreviewActivity.this,
                                    21, mDetailModel.getFid()
                                    , bean.getTid(),
                                    bean.getAuthorid(),
                                    bean.getAuthor(), mDetailModel.isAssignment());
                        }
                    }
                }

                @Override
                public void onLongClick(boolean isReply, PlistBean bean, int index) {
                    // Kept so the base popup and comment actions know which comment they target.
                    mReplyBean = bean;
                    showBottomPopup(isReply, bean, index);
                }

                @Override
                public void onComment(boolean isReply, PlistBean bean, int index) {
                    mReplyBean = bean;
                    String atid = bean.getAuthorid();
                    String author = bean.getAuthor();
                    String comment = bean.getMessage();
                    String pid = bean.getPid();
                    boolean isSelf = isSelf(atid);
                    // For a reply, the target becomes comments[index] of the bean, so pid, author
                    // id, author name and quoted text all come from that sub-comment.
                    if (isReply) {
                        CommentBean commentBean = bean.getComments().get(index);
                        pid = commentBean.getPid();
                        atid = commentBean.getAuthorid();
                        author = commentBean.getAuthor();
                        comment = commentBean.getComment();
                        isSelf = isSelf(atid);
                    } else {
                        // A top-level comment is answered without naming a target author, so the
                        // author id and name are blanked.
                        atid = "";
                        author = "";
                    }
                    // Tapping your own top-level comment does nothing; tapping your own reply
                    // still goes through to showCommentView.
                    if (isSelf && !isReply) {
                        return;
                    }
                    // The string "1" in isclosecomment blocks commenting with a toast. Request
                    // code 22 routes the result back as a reply.
                    if (null != mDetailModel && TextUtils.equals(mDetailModel.getIsclosecomment(),
                            "1")) {
                        showToast("评论已关闭");
                        return;
                    }
                    showCommentView(isReply, isSelf, bean, index,
                            22, pid, atid, author, comment);
                }

                @Override
                public void onClose(boolean isDel) {
                    // When the fragment reports the post was deleted, the model is flagged deleted
                    // before finishing; this assumes mDetailModel is not null.
                    if (isDel) {
                        //删除帖子了
                        mDetailModel.setDeleted(true);
                        finish();
                    } else {
                        hideCommentFragment();
                    }
                }

                @Override
                public void onCommentResult(int number) {
                    // Keeps the toolbar comment count in step with the list; for example, 7 shows
                    // as "7", and 0 clears the text.
                    setNumber(mCommentCount, "%1s", String.valueOf(number));
                }
            });
        }
        // Shows the fragment if it is already attached, otherwise adds it to comment_container.
        // With isHide, the hide runs in the same transaction, so on entry the list is attached but
        // invisible.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        if (mFragment.isAdded()) {
            transaction.show(mFragment);
        } else {
            transaction.add(R.id.comment_container, mFragment);
        }
        if (isHide) {
            transaction.hide(mFragment);
        }
        // Every open is pushed onto the back stack, even when the fragment stays hidden.
        transaction
                .addToBackStack(null)
                .commit();
    }

    private void hideCommentFragment() {
        // Exit and enter animations are swapped compared with addCommentFragment so the list
        // slides down; this assumes fragmentManager and mFragment are already set.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_bottom_out, R.anim.slide_bottom_in)
                .hide(mFragment)
                .addToBackStack(null)
                .commit();
        mBgView.setVisibility(View.GONE);
    }

    /**
     * 获取intent中的参数
     */
    private void getIntentParams() {
        // The keys match those written by startForResult. Any of these values may be null if the
        // caller left the extra out.
        mDetailModel = (PostDetailModel) getIntent().getSerializableExtra("model");
        mTid = getIntent().getStringExtra("tid");
        mPid = getIntent().getStringExtra("pid");
        isJumpPingLun = getIntent().getStringExtra("isJumpPingLun");
    }

    /**
     * 通过网络加载帖子详情
     */
    private void getDetailFromNet() {
        // Without a post id no request is sent, so the screen keeps only what the intent supplied.
        if (TextUtils.isEmpty(mTid)) return;
        PostModel.getDetail(mTid, mUserManager.getUid(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String errorMessage) {
                Logger.d(String.format("code=%1s ,msg=%2s", code, errorMessage));
                // A 401 is treated as a deleted post: the list is hidden, the empty view is shown,
                // and any passed model is flagged deleted.
                if (code == 401) {
                    //已经被删除的帖子
                    hideCommentFragment();
                    mNoDataView.setVisibility(View.VISIBLE);
                    if (null != mDetailModel) {
                        mDetailModel.setDeleted(true);
                    }
                }
            }

            @Override
            public void onSuccess(PostDetailModel postDetailModel) {
                // Starts playback only when no model came with the intent, because initUi has
                // already started the player for a passed model. This path reads the first
                // attachment, so the post must have at least one.
                if (null != postDetailModel) {
                    //主要是为了防止前几个界面设置了mPlayer
                    if (null == mDetailModel) {
                        initPlayer(postDetailModel.getPlist().getVideo(),
                                postDetailModel.getPlist().getAttachments().get(0).getBig());
                    }
                    // Merges the fresh detail through the base class, then renders, records
                    // history and saves view data from mDetailModel.
                    syncData(postDetailModel);
                    initData(mDetailModel);
                    addToHistory(mDetailModel);
                    saveScanData();
                }
            }
        });
    }

    @Override
    protected void initUi() {
        // Views must be bound before the comment fragment and the player touch mVideoView, mBgView
        // and mIvPlay.
        ButterKnife.bind(this);
        //添加评论列表
        addCommentFragment(!TextUtils.equals(isJumpPingLun, "1"));
        if (null != mDetailModel) {
            if (null != mDetailModel.getPlist()) {
                //初始化播放器
                initPlayer(mDetailModel.getPlist().getVideo(),
                        mDetailModel.getPlist().getAttachments().get(0)
                                .getBig());
                //初始化数据
                initData(mDetailModel);
            }
        }
        // A bus message whose text asks to pause the video shows the play button and pauses,
        // unless a pull gesture is running. The work runs on io and is observed on the main thread
        // because it touches views.
        RxBus.getInstance().toObservable(this, EventMsg.class)
                .map(msg -> msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventMsg -> {
                    if (null != eventMsg && eventMsg.getMsg().equals("暂停视频")) {
                        if (!isVideoCanPause) return;
                        if (null != mIvPlay) {
                            mIvPlay.setVisibility(View.VISIBLE);
                        }
                        if (null != mPlayer) {
                            mPlayer.pause();
                        }
                    }
                });
        // Tapping the play overlay hides it and resumes the player; onResume relies on this
        // overlay's visibility to tell whether playback is paused.
        mIvPlay.setOnClickListener(v -> {
            mIvPlay.setVisibility(View.GONE);
            if (null != mPlayer) {
                mPlayer.resume();
            }
        });
    }

    /**
     * Set to false by onPullStart and back to true when the pull completes or is cancelled; while
     * false, bus pause messages are ignored.
     */
    private boolean isVideoCanPause = true;

    /**
     * 初始化播放器
     *
     * @param path     视频路径
     * @param imageUrl 图片路径
     */
    private void initPlayer(String path, String imageUrl) {
        // The player and its listener are built only on the first call; later calls just start the
        // new path on the same player.
        if (null == mPlayer) {
            mPlayer = new TXVodPlayer(this);
            //设置播放配置
            TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
            //设置视频缓存路径
            mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() +
                    "/txcache");
            //设置自动播放组件中的最大缓存数量
            mPlayConfig.setMaxCacheItems(5);
            // Cache files go to a txcache folder under external storage, and at most 5 cached
            // items are kept.
            mPlayer.setConfig(mPlayConfig);
            //设置循环播放
            mPlayer.setLoop(true);
            //设置视图模式
            mPlayer.setRenderMode(1);
            //  支持硬件加速
            mPlayer.enableHardwareDecode(true);
            //  关联播放界面
            mPlayer.setPlayerView(mVideoView);
            //设置监听
            mPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer player, int event, Bundle arg2) {
                    // Every event is logged together with the keys of its bundle, which is assumed
                    // to be non-null.
                    Logger.t("videoPlay").d("event=" + event + ", bundle=" + JSON.toJSONString
                            (arg2.keySet().toArray()));
                    // Event 2007 shows the loading view; events 2006, 2014 and 2013 hide it.
                    if (event == 2007) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    } else if (event == 2006 || event == 2014 || event == 2013) {
                        mLoadingView.setVisibility(View.GONE);
                    } else if (event == 2004) {
                        mLoadingView.setVisibility(View.GONE);
                        if (ZstjApp.isShowTip()) {
                            mLoadingView.postDelayed(() -> {
                                ZstjApp.hideTip();
                                ViewAnimateUtil.fadeIn(mCenterTips, 0f, 1f, 200, new Animation
                                        .AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mLoadingView.postDelayed(() -> {
                                            ViewAnimateUtil.fadeOut(mCenterTips);
                                        }, 2000);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }, 2000);
                        }
                    } else if (event == -2301) {
                        // Event -2301 hides the loading view and shows a toast saying the network
                        // is disconnected.
                        mLoadingView.setVisibility(View.GONE);
                        showToast("网络已断开，请检查网络连接");
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer tXVodPlayer, Bundle bundle) {
                }
            });
        }
        // Runs on every call, so calling initPlayer again restarts playback with the given path.
        mPlayer.startPlay(path);
    }

    /**
     * 初始化数据
     *
     * @param postDetailModel
     */
    private void initData(PostDetailModel postDetailModel) {
        // Nothing is bound when the model or its plist is null, so the views keep their layout
        // defaults.
        if (null != postDetailModel && null != postDetailModel.getPlist()) {
            //获取主帖子内容
            PlistBean detailBean = postDetailModel.getPlist();
            final String authorId = detailBean.getAuthorid();
            // A finger tap on the love layout triggers the same praise action as the praise
            // button.
            mLoveView.setOnFingerClickListener(v -> {
                videoPraiseAction(mPraiseView, mPraiseCount, null);
            });
            //视频作者头像
            HMImageLoader.loadCircle(detailBean.getRealavatar(), mUserIv, R.drawable
                    .unlogin_white);
            //作者名字
            mNickname.setText("@" + detailBean.getAuthor());
            // The date line is parsed as epoch seconds and multiplied by 1000 for Date. A value
            // that fails to parse leaves time at 0, and the time text is not set.
            long time = 0;
            try {
                time = Long.parseLong(detailBean.getDbdateline());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 发布时间
            if (time > 0) {
                mTimeTv.setText(DateUtil.formatFriendly(new Date(time * 1000)));
            }
            UserModel.Authenticate authenticate = detailBean.getAuthenticate();//获取认证信息
            if (null != authenticate) {
                HMImageLoader.load(authenticate.getImg(), mAuthorizationIv);
            }
            // These listeners capture detailBean, so clicks always use the post that was rendered
            // last.
            mIconView.setOnClickListener(v -> {
                UserInfoCenterActivity.start(this, detailBean.getAuthorid(), detailBean.getAuthor
                        ());
            });
            //视频标签
            mTagView.setOnClickListener(v -> BBSTagListActivity
                    .start(this, detailBean.getTags().get(0).getTagname()));
            // isSelf is true only when a logged-in uid equals the author id; an empty uid never
            // counts as self.
            boolean isShowFocusBtn = mDBService.selectIsChatLimit(mUserManager.getUid(), authorId);
            boolean isSelf = false;
            if (!TextUtils.isEmpty(mUserManager.getUid()) && mUserManager.getUid().equals
                    (authorId)) {
                isSelf = true;
            }
            mFocusBtn.setVisibility(isShowFocusBtn || TextUtils.isEmpty(authorId) || isSelf ?
                    View.GONE
                    : View.VISIBLE);//关注按钮只有在不是自己是才显示
            mFocusBtn.setOnClickListener(v -> {
                focusAction(v);
            });
            //初始化点赞按钮状态
            boolean isPraise = mDBService.selectIszan_Liebiao(mUserManager.getUid() + "_"
                    + detailBean.getPid()
                    + "_" + detailBean.getTid());
            mPraiseView.setSelected(isPraise);
            mPraiseView.setOnClickListener(v -> {
                videoPraiseAction(v, mPraiseCount, null);
            });
            mCommentView.setOnClickListener(v -> {
                addCommentFragment(false);
            });
            mShareView.setOnClickListener(v -> {
                // Opens the share popup with the post's share image and the video theme.
                showSharePopupWindow(postDetailModel.getShareimg(), true, R.style.video_theme);
            });
            //设置点赞数量
            Number number = StringUtil.str2Num(detailBean.getRecommend_add());
            if (null != number && number.intValue() > 0) {
                mPraiseCount.setText(detailBean.getRecommend_add());
            } else {
                mPraiseCount.setText("赞");
            }
            //视屏标签
            if (null != detailBean.getTags() && detailBean.getTags().size() != 0) {
                String tagContent = detailBean.getTags().get(0).getTagname();
                if (!TextUtils.isEmpty(tagContent)) {
                    mTagView.setVisibility(View.VISIBLE);
                    mTagTv.setText(tagContent);
                } else {
                    mTagView.setVisibility(View.GONE);
                }
            } else {
                mTagView.setVisibility(View.GONE);
            }
            //位置
            String address = detailBean.getAddress();
            // With no address, the location row is hidden and its text cleared; otherwise the
            // click opens the map only if coordinates exist.
            if (TextUtils.isEmpty(address)) {
                mHomeListItemLocationView.setVisibility(View.GONE);
                mHomeListItemLocationTv.setText("");
            } else {
                mHomeListItemLocationView.setOnClickListener(v -> {
                    if (null != detailBean.getCoordinate()) {
                        LocationMapActivity.start(this, detailBean.getAddress(), detailBean
                                .getCoordinate());
                    }
                });
                mHomeListItemLocationTv.setText(address);
                mHomeListItemLocationView.setVisibility(View.VISIBLE);
            }

            //设置内容，替换表情
            String content = StringUtil.replaceFace(detailBean.getMessage());
            if (!TextUtils.isEmpty(content)) {
                //加载内容配置
                Spanned spanned = Html.fromHtml(content, new HMImageGetter
                        (this, mContentTv, 20, 20, false), new Html.TagHandler() {
                    @Override
                    public void handleTag(boolean opening, String tag, Editable output, XMLReader
                            xmlReader) {
                    }
                });
                // Image spans are rewritten, then links are made clickable in textBlueColor;
                // LinkMovementMethod is what makes the link spans respond to taps.
                spanned = StringUtil.replaceImageSpan(spanned);
                //处理内容样式
                mContentTv.setText(HMLinkMovementMethod.getInstance().getClickableHtml(spanned,
                        getResources()
                                .getColor(R
                                        .color.textBlueColor), false));
                mContentTv.setCursorVisible(false);//隐藏光标
                mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Both counters go through setNumber, so a zero, empty or unparsable count shows as
            // blank.
            setNumber(mPraiseCount, "%1s", detailBean.getRecommend_add());
            setNumber(mCommentCount, "%1s", postDetailModel.getReplies());

        }
    }


    /**
     * 设置数量显示
     *
     * @param textView 显示控件
     * @param format   format
     * @param value    值
     */
    private void setNumber(TextView textView, String format, String value) {
        // Parses the value and formats only positive numbers, so "12" with "%1s" shows "12", while
        // "0", null or text that won't parse clears the view.
        Number number = StringUtil.str2Num(value);
        if (null != number && number.intValue() > 0) {
            textView.setText(String.format(format, number.intValue()));
        } else {
            textView.setText("");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes a visible comment list, and only finishes when the list is missing or
        // hidden; returning true consumes the key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mFragment && !mFragment.isHidden()) {
                hideCommentFragment();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停播放

        if (null != mPlayer) {
            // Pauses playback whenever the activity leaves the foreground and forwards the pause
            // to the video view.
            mPlayer.pause();
        }
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A visible play overlay means playback was paused by the user or by the bus message, so
        // it stays paused after returning.
        if (mIvPlay.getVisibility() == View.VISIBLE) {
            //已手动暂停时不恢复播放
            return;
        }
        if (null != mPlayer) {
            mPlayer.resume();
        }
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with a non-empty result JSON string under the key "result" are
        // handled.
        if (resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            //获取回传值
            Bundle bundle = data.getExtras();
            PlistBean resultBean = null;
            if (null != bundle && bundle.containsKey("result")) {
                String resultString = bundle.getString("result");
                Logger.d(resultString);

                if (TextUtils.isEmpty(resultString)) return;
                // Code 21 carries a new top-level comment as a PlistBean. A parse failure is
                // logged and leaves resultBean null, so nothing is added.
                if (requestCode == 21) {
                    //带的评论
                    try {

                        resultBean = StringUtil.JsonParseObject(resultString, PlistBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != resultBean) {
                        mFragment.addComment(resultBean);
                    }
                } else if (requestCode == 22) {
                    CommentBean commentBean = null;
                    try {

                        commentBean = StringUtil.JsonParseObject(resultString, CommentBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != commentBean) {
                        mFragment.addReply(commentBean);
                    }
                }
                // The reply count goes up by one for any non-empty result, even when parsing
                // failed. For example, "5" becomes "6", and a null, zero or unparsable count
                // becomes "1". This assumes mDetailModel is not null.
                Number number = StringUtil.str2Num(mDetailModel.getReplies());
                String newNumber = (number != null && number.intValue() > 0) ?
                        String.valueOf(number.intValue() + 1) : "1";
                mDetailModel.setReplies(newNumber);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕不锁定
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HMStatusBarHelper.setSystemUIVisible(this, false);
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.activity_video_preview);
        // pullerView is used right after setBaseContentView, so that call must have bound the
        // views by this point.
        pullerView.setCallback(this);
        // Slide-back is disabled, leaving the pull-back layout to handle the dismiss gesture.
        disableSlideBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPlayer) {
            // The listener is cleared before stopping so no further events reach views that are
            // being destroyed.
            mPlayer.setVodListener(null);
            mPlayer.stopPlay(true);
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    @OnClick({R.id.video_preview_close, R.id.video_preview_more, R.id.comment_bg_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_preview_close:
                finish();
                break;
            case R.id.comment_bg_view:
                hideCommentFragment();
                break;
            case R.id.video_preview_more:
                // Needs mDetailModel and its plist to be set, since the author id and tid are read
                // without null checks to build the more dialog.
                boolean isMe = isSelf(mDetailModel.getPlist().getAuthorid());
                boolean collected = mDBService.isCollected(mDetailModel.getPlist().getTid());
                ShareMoreDialog(mDetailModel.getShareimg(), true,
                        isMe, collected, R.style.qm_bottom_sheet);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system UI again each time window focus changes.
        HMStatusBarHelper.setSystemUIVisible(this, false);
    }

    private void toggle() {
    }

    @Override
    public void onPull(float progress) {
        // The alpha follows the current pull progress, so progress 0.2 gives 0.8. Math.min caps
        // it at 1 when progress is negative.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = Math.min(1, (1 - progress));
        getWindow().setAttributes(params);
    }

    @Override
    public void onPullComplete() {
        // Bus pauses are allowed again, and the activity finishes through the shared-element
        // return transition.
        isVideoCanPause = true;
        supportFinishAfterTransition();
    }

    @Override
    public void onPullCancel() {
        isVideoCanPause = true;
        // A cancelled pull restores full window opacity after onPull faded it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    @Override
    public void onPullStart() {
        // Blocks bus pause messages while the user is dragging, so the video keeps playing during
        // the pull.
        isVideoCanPause = false;
    }
}
