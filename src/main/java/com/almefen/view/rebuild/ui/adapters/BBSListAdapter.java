/*
 * Binds a mixed feed of forum posts and embedded modules (votes, topics, videos, picture grids,
 * news, events, shop and flash-sale rails, scene tags) into one RecyclerView.
 * offerMultiItemViewType turns each PostDetailModel into an integer view type: the attachment
 * count or 16 for items with a negative show type, otherwise the show type. That number also picks
 * the layout, and onBind dispatches on it: module types return early to their own binders, while
 * post types go through header, footer, title, hot comments and pictures. Inner SuperAdapters
 * render the nested rails, and the host must call onPause, onResume and release() to drive video
 * autoplay and to stop the countdown timers and flip animations. Like counts are reconciled
 * between server fields and DBService records, and the isGuide flag makes most tap handlers return
 * without acting.
 */
package com.almefen.view.rebuild.ui.adapters;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import app.http.ApiResult;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.database.PostHistoryImpl;
import com.almefen.view.rebuild.model.EventBean;
import com.almefen.view.rebuild.model.HistoryBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.GodCommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.model.beans.ShopBean;
import com.almefen.view.rebuild.net.DataService;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.HMFlipAnimation;
import com.almefen.view.rebuild.ui.aty.EventAty;
import com.almefen.view.rebuild.ui.aty.LocationMapActivity;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.ui.views.BoldSpan;
import com.almefen.view.rebuild.ui.views.CommonAnimateView;
import com.almefen.view.rebuild.ui.views.SlideFromBottomPopup;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.DateUtil;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMTextUtil;
import com.almefen.view.rebuild.utils.NumberUtil;
import com.almefen.view.rebuild.utils.SingleTaskThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;
import com.almefen.view.rebuild.widgets.ColorFilterImageView;
import com.almefen.view.rebuild.widgets.ExpandTextView;
import com.almefen.view.rebuild.widgets.MultiImageView;
import com.almefen.view.rebuild.widgets.RoundCornerImageView;
import com.almefen.view.rebuild.widgets.video.AutoPlayUtils;
import com.almefen.view.rebuild.widgets.video.HMVideoPlayer;
import com.almefen.view.txrecord.HMUIProgressBar;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.orhanobut.logger.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.byteam.superadapter.SimpleMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.XMLReader;

/**
 * BBS列表适配器
 */
public class BBSListAdapter extends HMBaseAdapter<PostDetailModel>{

    private static final String TAG = BBSListAdapter.class.getSimpleName();
    /**
     * Intent extra key under which a returning detail screen puts the PostDetailModel that
     * onActivityResult reads back.
     */
    public static final String RESULT_MODEL = "result_model";
    public static final String MSG_ITEM_SHARE = "msg_item_share";

    /**
     * Minimum dwell time in milliseconds before analysisCheck reports a reading duration; a post
     * must stay on screen for more than five seconds to be counted.
     */
    private static final long MIN_INTERVAL = 5000L;

    /**
     * Supplies the uid, login state and phone-verification state used for like keys and permission
     * checks.
     */
    private UserManager mUserManager;
    /**
     * 数据库操作工具类
     */
    private DBService mDBService;
    /**
     * 评论回调
     */
    private CommentDelegate mCommentDelegate;
    /**
     * 分享回调
     */
    private ShareDelegate mShareDelegate;

    /**
     * 列表图片间距
     */
    private final float imageSpacingDip = 3;
    /**
     * 是否首页列表
     */
    private boolean isHome;
    /**
     * 按时间排序
     */
    @Deprecated
    private boolean isOrderByTime = true;
    /**
     * 是否可发言
     */
    @Deprecated
    private boolean isSpeakable;

    //是否在用户指导页
    private boolean isGuide = false;

    //是否显示帖子关注按钮
    private boolean isFocusVisible = true;

    //用户头像是否可点击
    private boolean isUserIconClickable = true;

    private boolean isVideoAutoPlayOn = true;

    private boolean isTagClickable = true;

    //头部区域是否可显示
    private boolean isHeaderVisible = true;
    /**
     * Copied onto every bound item in onBind through setAssignment, so items always carry the
     * adapter's current value.
     */
    private boolean isAssignment;

    /**
     * Last post reported by analysisCheck; a second report for the same id is suppressed until a
     * different post has been reported.
     */
    private PostDetailModel mLastViewItem;
    /**
     * Start of the current viewing period in epoch milliseconds, set by the host through
     * setViewTime; a value of 0 or less turns duration reporting off.
     */
    private long mViewTime;
    /**
     * Last cover URL shown for each post pid, used by setVideo to notice when a recycled player is
     * being given a different cover.
     */
    private Map<String, String> mUrlsMap= new HashMap<>();


    /**
     * Player state captured in the constructor and in onPause and compared in onResume to decide
     * whether autoplay restarts; -1 means nothing was captured.
     */
    private int mPlayState = -1;
    /**
     * Autoplay position mirrored from AutoPlayUtils.positionInList after pause, resume and release
     * calls; -1 means no row was playing.
     */
    private int mCurrentPlay = -1;
    /**
     * Flip animations started by setMallAndKill, kept here so release() can cancel them when the
     * host goes away.
     */
    private List<Animation> mAnimations = new ArrayList<>();
    /**
     * When true, addToHistory returns at once and nothing is written to browsing history.
     */
    private boolean disableAddToHistory;

    private int lastClickIndex = -1;

    private SparseArray<int[]> mSaveStates = new SparseArray<>();
    /**
     * Flash-sale countdown timers keyed by the hash code of the TextView they update, so a view
     * that is bound again reuses its timer instead of starting a second one.
     */
    private SparseArray<CountDownTimer> mCountDownMap = new SparseArray<>();

    //刷新按钮控制的item位置
    private int refreshEnablePosition = -1;

    /**
     * Set in onAttachedToRecyclerView and used by onResume to restart autoplay over the visible
     * range.
     */
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private OnRefreshButtonClick onRefreshButtonClick;

    public void setOnRefreshButtonClick(OnRefreshButtonClick onRefreshButtonClick) {
        this.onRefreshButtonClick = onRefreshButtonClick;
    }

    /**
     * Stores the row whose refresh button is enabled and rebinds only that row.
     */
    public void setRefreshEnablePosition(int refreshEnablePosition) {
        this.refreshEnablePosition = refreshEnablePosition;
        notifyItemChanged(refreshEnablePosition);
    }

    /**
     * Rebinds every row, since the highlighted row can be anywhere in the list.
     */
    public void setLastClickIndex(int lastClickIndex) {
        this.lastClickIndex = lastClickIndex;
        notifyDataSetChanged();
    }

    /**
     * Keeps the host list and its layout manager for onResume. The change animation duration is
     * set to zero so notifyItemChanged rebinds rows in place without the default cross-fade, for
     * example after a like or a refresh-position change.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        if (recyclerView != null) {
            mRecyclerView = new WeakReference<RecyclerView>(recyclerView).get();
            recyclerView.getItemAnimator().setChangeDuration(0);
            // Only a LinearLayoutManager is kept; with any other manager onResume skips the
            // autoplay restart.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SuperViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public SuperViewHolder onCreate(@Nullable View convertView, ViewGroup parent, int viewType) {
        return super.onCreate(convertView, parent, viewType);
    }

    /**
     * Must be called from the host's onPause: it remembers the autoplaying position and the
     * current player's state, stops every player, and clears the autoplay position so no video
     * keeps playing off screen.
     */
    public void onPause() {
        mCurrentPlay = AutoPlayUtils.positionInList;
        if (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd() != null) {
            mPlayState = fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd().currentState;
        }
        JCVideoPlayer.releaseAllVideos();
        AutoPlayUtils.positionInList = -1;
    }

    /**
     * Counterpart of onPause. The autoplay candidate is chosen again from the first to last
     * visible rows; the saved mCurrentPlay only gates the call and then receives the new position.
     */
    public void onResume() {
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = this.mLayoutManager;
            //暂停前正在播放时恢复播放
            if (layoutManager != null && mPlayState == 3 && mCurrentPlay != -1) {
                AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.bbs_list_item_bbs_video,
                        layoutManager.findFirstVisibleItemPosition(),
                        this.mLayoutManager.findLastVisibleItemPosition());
                mCurrentPlay = AutoPlayUtils.positionInList;
            }
        }
    }

    /**
     * Called from the host's scroll handling so AutoPlayUtils can start the video player found in
     * the given visible range.
     */
    public void autoPlayVideo(RecyclerView recyclerView, int firstVisible, int lastVisible) {
        AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.bbs_list_item_bbs_video, firstVisible, lastVisible);
    }

    /**
     * Releases players that have scrolled mostly out of view, using the 0.2 threshold, and then
     * records the position that is still playing.
     */
    public void releaseVideos(int firstVisible, int lastVisible) {
        AutoPlayUtils.onScrollReleaseAllVideos(firstVisible, lastVisible, 0.2F);
        mCurrentPlay = AutoPlayUtils.positionInList;
    }

    /**
     * Called when the host is destroyed: stops the shared animate view, cancels and forgets all
     * countdown timers, and cancels the flip animations so they stop driving detached views.
     */
    public void release() {
        CommonAnimateView.getInstance().cancel();
        for (int i = 0; i < mCountDownMap.size(); i++) {
            CountDownTimer timer = mCountDownMap.valueAt(i);
            if (timer != null) {
                timer.cancel();
            }
        }
        mCountDownMap.clear();
        for (Animation animation : mAnimations) {
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /**
     * Module view types 14, 15, 18, 19 and 26 to 28 go to their own binders and return early.
     * Every other type is treated as a post: it needs a plist and is filled in order with header,
     * footer, title, hot comments and a type-specific body, and finally gets a tap that opens the
     * detail screen.
     */
    @Override
    public void onBind(SuperViewHolder holder, final int viewType, int position, final PostDetailModel item) {
        if (item == null) {
            return;
        }
        // realPost is the index into the data list; a header row shifts adapter positions by one,
        // so adapter position 5 is data index 4 when a header exists.
        int realPost = position;
        if (hasHeaderView()) {
            realPost -= 1;
        }
        item.setAssignment(isAssignment);
        View textView3 = holder.findViewById(R.id.textView3);
        if (textView3 != null) {
            // A new listener is set on every bind so a recycled view always jumps to this item's
            // more link rather than the link of the row it last showed.
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1500 ms of the previous one are ignored, here and in most other
                    // handlers of this adapter.
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    if (isGuide) {
                        return;
                    }
                    jumpWithUrl(item.getMore());
                }
            });
        }

        // Read before the type dispatch; the module types below do not use it.
        final PlistBean plistBean = item.getPlist();

        // Each module branch returns before the plist check, so these items may come without a
        // plist.
        if (viewType == 18) {
            setCityNewsData(holder, realPost, item);
            return;
        } else if(viewType == 19){
            setEventData(holder,realPost,item);
            return;
        } else if(viewType == 15 || viewType == 14) {
            // The mall and flash-sale binders receive the raw adapter position rather than
            // realPost.
            setMallAndKill(holder, viewType, position, item);
            return;
        } else if(viewType == 26) {
            bindNoAccountData(holder,viewType,position,item);
            return;
        } else if(viewType == 27) {
            bindRushSaleData(holder,viewType,position,item);
            return;
        } else if(viewType == 28) {
            bindSceneData(holder,viewType,position,item);
            return;
        }

        // The post layouts below read the plist throughout, so without one the row is left as it
        // was last bound.
        if (plistBean == null) {
            return;
        }

        // Each lookup may return null because the layouts differ by view type; every use below is
        // guarded.
        View header = holder.findViewById(R.id.bbs_list_item_header);
        View footer = holder.findViewById(R.id.bbs_list_item_footer);
        View mLineSpacing = holder.findViewById(R.id.list_item_line_spacing);

        if (mLineSpacing != null) {

            ViewGroup.LayoutParams layoutParams = mLineSpacing.getLayoutParams();
            // Type 21 rows get a 1dp divider inset by 16dp; all other rows get a 10dp full-width
            // gap. Both branches set every value because the view may have been recycled from the
            // other kind.
            if (viewType == 21) {
                layoutParams.height = dp2px(1);
                mLineSpacing.setPadding(dp2px(16), 0, dp2px(16), 0);
            } else {
                layoutParams.height = dp2px(10);
                mLineSpacing.setPadding(0, 0, 0, 0);
            }
        }

        // Types 22 to 24: the header is hidden for 22 and shown for 23 and 24, the footer is
        // always hidden, and 23 and 24 get 16dp of bottom padding on the press area.
        if (viewType > 21 && viewType < 25) {
            if (header != null) {
                if (viewType < 23) {
                    header.setVisibility(View.GONE);
                } else {
                    header.setVisibility(View.VISIBLE);
                }
            }
            if (footer != null) {
                footer.setVisibility(View.GONE);
            }
            View mView = holder.findViewById(R.id.press_view);
            if (mView != null) {
                if (viewType > 22) {
                    mView.setPadding(0, 0, 0, dp2px(16));
                } else {
                    mView.setPadding(0, 0, 0, 0);
                }
            }
        } else {
            if (header != null) {
                // Outside 22 to 24 the footer is shown and the header is hidden only for type 29
                // when the adapter's header flag is off.
                if ((viewType == 29)
                        && !isHeaderVisible) {
                    header.setVisibility(View.GONE);
                } else {
                    header.setVisibility(View.VISIBLE);
                }
            }
            if (footer != null) {
                footer.setVisibility(View.VISIBLE);
            }
        }
        //添加头部
        if (isHeaderVisible && header != null && header.getVisibility() == View.VISIBLE) {
            setHeader(holder, realPost, item);
        }
        //添加底部
        setFooterData(holder, realPost, item, plistBean);
        //设置正文和标题
        setTitleData(holder, item, viewType);

        // Hot comments are bound only outside guide mode.
        if(!isGuide) {
            //热门评论
            RecyclerView mGodRecycler = holder.findViewById(R.id.god_recycler);
            if (mGodRecycler != null) {
                try {
                    mGodRecycler.setNestedScrollingEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The nested list is shown only when the post has at least one popular comment;
                // otherwise it is hidden so a recycled row does not keep another post's comments.
                List<GodCommentBean> mData = item.getPopular_comment();
                if (mData != null && mData.size() > 0) {
                    mGodRecycler.setVisibility(View.VISIBLE);
                    // A recycled row keeps its nested adapter: it is pointed at the current item
                    // and refilled with replaceAll instead of being recreated, which also keeps
                    // the like listener set when it was created.
                    GodAdapter mGodAdapter = (GodAdapter) mGodRecycler.getAdapter();
                    if (mGodAdapter == null) {
                        // Scrolling is disabled in both directions so the hot-comment list lays
                        // out fully inside the row and vertical drags go to the outer feed.
                        mGodRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }

                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }
                        });
                        mGodAdapter = new GodAdapter(getContext(), item);
                        // The like listener takes its ids from the tapped comment, not from item,
                        // so it stays correct when the adapter is later reused for another post.
                        mGodAdapter.setOnLikeClickListener(new GodAdapter.OnLikeClickListener() {
                            @Override
                            public void onClick(View v, int position, GodCommentBean bean) {
                                onLikeAction((TextView) v, bean.getAuthorid(), bean.getTid(), bean.getPid());
                            }
                        });
                        mGodRecycler.setAdapter(mGodAdapter);
                    } else {
                        mGodAdapter.setItem(item);
                        mGodAdapter.replaceAll(mData);
                    }
                } else {
                    mGodRecycler.setVisibility(View.GONE);
                }
            }
        }
            //投票数据
            if (viewType == 12) {
                bindVoteData(holder, realPost, item);
            } else if (viewType == 13) {
                //话题条目
                String title = "";
                // Only the first tag is shown; with no tags the topic title is blank.
                if(plistBean.getTags() != null && plistBean.getTags().size() > 0){
                    title = plistBean.getTags().get(0).getTagname();
                }
                holder.setText(R.id.home_list_item_topic_title, title);
                holder.setText(R.id.home_list_item_topic_content, plistBean.getDesc());
                String resulte = String.format("%1s讨论  %2s围观", HMTextUtil.formatNum(item.getReplies()), HMTextUtil.formatNum(item.getViews()));
                holder.setText(R.id.home_list_total_num, resulte);
                ImageView banner = holder.findViewById(R.id.home_list_item_image1);
                HMImageLoader.loadCenterCrop(item.getTagpic(), banner, 0);
            } else if (viewType == 20 || viewType == 21) {
                // Types 20 and 21 show at most three thumbnails. Returning on an empty list also
                // skips setting the row click listener further down.
                List<PostDetailModel.AttachmentsBean> pics = plistBean.getAttachments();
                if (pics == null || pics.isEmpty()) {
                    return;
                }
                // Pictures beyond the third are dropped by taking a sublist view.
                if (pics.size() > 3) {
                    pics = pics.subList(0, 3);
                }
                // Three thumbnails share the screen width minus 36dp at a 4:3 ratio; at 1080px and
                // density 3 that is (1080 - 108) / 3 = 324px wide and 243px tall.
                int size = (getScreenWidth() - DensityUtils.dip2px(36))/3;
                int height = (size * 3)/4;
                int[] tag = {R.id.iv_new_tj_pic1, R.id.iv_new_tj_pic2, R.id.iv_new_tj_pic3};
                // With a single picture only the first slot is filled and sized.
                if(pics.size() == 1) {
                    ImageView pic = (ImageView) holder.findViewById(R.id.iv_new_tj_pic1);
                    if (pic != null) {
                        ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                        layoutParams.width = size;
                        layoutParams.height = height;
                        HMImageLoader.loadRound(pics.get(0).getSmall(), pic, 3, R.drawable.pic_bbs_list_bg);
                    }
                } else {
                    for (int i = 0; i < pics.size(); i++) {
                        if(i < 3){
                            ImageView pic = (ImageView) holder.findViewById(tag[i]);
                            if (pic != null) {
                                ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
                                layoutParams.width = size;
                                layoutParams.height = height;
                                HMImageLoader.loadRound(pics.get(i).getSmall(), pic, 3, R.drawable.pic_bbs_list_bg);
                            }
                        }
                    }
                }
            } else {
                // Every other post type, including the picture-count types and video type 16, goes
                // through bindImages.
                bindImages(holder, viewType, item);
            }

            //点击进入
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ViewClickUtil.isDoubleClick(1500)) {
                            return;
                        }
                        if(isGuide) {
                            return;
                        }
                        analysisClicks(plistBean.getTid(), item.getFid(), plistBean.getSubject(), plistBean.getDbdateline(), "");
                        jumpAction(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

    }

    /**
     * Scene-tag rail: shows the tag with discussion and view counts, and a horizontal rail of
     * posts built from tidData, with a new HomeSceneAdapter on every bind. The item's appurl
     * serves both as the header link and as the rail's more link.
     */
    private void bindSceneData(SuperViewHolder holder, int viewType, int position, PostDetailModel item) {
        List<PostDetailModel> model = item.getTidData();
        if(model == null){
            model = new ArrayList<>();
        }
        // Logs the rail data as JSON on every bind.
        Logger.json(StringUtil.toJSONString(model));
        holder.setText(R.id.item_scene_title,item.getTag());
        holder.setText(R.id.item_scene_data,String.format("%1s讨论 | %2s围观",
                NumberUtil.formatNumW(item.getReplies()),
                NumberUtil.formatNumW(item.getViews())));
        // Tapping the top area opens the item's appurl.
        holder.setOnClickListener(R.id.top_view,v -> jumpWithUrl(item.getAppurl()));

        RecyclerView recyclerView = holder.findViewById(R.id.item_scene_recycler);
        // A new horizontal layout manager and adapter are set each time, so no state carries over
        // from the row's previous item.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        HomeSceneAdapter adapter = new HomeSceneAdapter(getContext(),model);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // getItemDecorationAt(0) throws IndexOutOfBoundsException when the list has no decoration,
        // hence the try. Removing the old decoration keeps spacing from piling up each time the
        // row is bound again.
        try {
            if (recyclerView.getItemDecorationAt(0) != null) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView.addItemDecoration(new SpacesItemDecoration(dp2px(10)));
        recyclerView.setHasFixedSize(true);
        adapter.onAttachedToRecyclerView(recyclerView);
        adapter.setMoreUrl(item.getAppurl());

    }

    /**
     * Vertical list of NewsTJAdapter rows built from the item's city news, recreated on every
     * bind.
     */
    protected void bindNoAccountData(SuperViewHolder holder, final int viewType, int position, PostDetailModel item) {
        RecyclerView recyclerView = holder.findViewById(R.id.item_no_account_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        SuperAdapter adapter = new NewsTJAdapter(getContext(), item.getCityNews(), null);
        recyclerView.setAdapter(adapter);
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Vertical flash-sale list; a null shop list becomes an empty one so the nested adapter always
     * receives a list.
     */
    protected void bindRushSaleData(SuperViewHolder holder, final int viewType, int position, PostDetailModel item) {
        List<ShopBean> shopBeans = item.getShopBeans();
        if (shopBeans == null) {
            shopBeans = new ArrayList<>();
        }
        RecyclerView recyclerView = holder.findViewById(R.id.item_rush_sale_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        SuperAdapter adapter = new HomeRushSaleAdapter(getContext(), shopBeans);
        recyclerView.setAdapter(adapter);
        // Same decoration swap as in bindSceneData, here with 10dp spacing and the flag argument
        // false.
        try {
            if (recyclerView.getItemDecorationAt(0) != null) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        recyclerView.addItemDecoration(new SpacesItemDecoration(dp2px(10),false));
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * 跳转
     */
    private void jumpAction(PostDetailModel item) {
        // The first argument tells forwardPostDetail whether the post has a video URL; no
        // comment-jump argument is passed here.
        if(item.getPlist() != null) {
            new ChannelForward(getContext()) .forwardPostDetail(
                    !TextUtils.isEmpty(item.getPlist().getVideo()),
                    item,item.getPlist().getTid(),null);
        }
    }

    /**
     * Horizontal event carousel that pages one card at a time. With more than one event the cards
     * are 38dp narrower than the screen instead of 32dp, and a footer card links to the full event
     * screen.
     */
    protected void setEventData(final SuperViewHolder holder, final int position, final PostDetailModel item) {

        final RecyclerView recyclerView = holder.findViewById(R.id.home_item_city_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        int itemWidth = getScreenWidth() - DensityUtils.dip2px(32);
        // For example, at 1080px and density 3 a single event gives 1080 - 96 = 984px cards and
        // several events give 1080 - 114 = 966px.
        if(item.getActivityList() != null && item.getActivityList().size() > 1){
            itemWidth = getScreenWidth() - dp2px(38);
        }
        SuperAdapter adapter = new EventAdapter(getContext(),itemWidth,item.getActivityList());
        // getContext() must be an Activity here; its inflater builds the footer without a parent.
        View footerView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.home_list_item_item_event_footer,null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                getContext().startActivity(new Intent(getContext(),EventAty.class));
            }
        });
        recyclerView.setAdapter(adapter);
        if(item.getActivityList() != null && item.getActivityList().size() > 1){
            adapter.addFooterView(footerView);
        }
        // SnapHelper.attachToRecyclerView throws when the list already has a fling listener, and a
        // recycled row still carries the helper from its last bind, so the old listener is cleared
        // first.
        recyclerView.setOnFlingListener(null);
        // The inner PagerSnapHelper below limits each fling to one card.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // The jump area and the footer card both open EventAty.
        holder.findViewById(R.id.home_item_city_jump_view).setOnClickListener(v -> {
            if (ViewClickUtil.isDoubleClick(1500)) {
                return;
            }
            if(isGuide) {
                return;
            }
            getContext().startActivity(new Intent(getContext(),EventAty.class));
        });
    }

    /**
     * Non-scrolling vertical list of city news, with a header link that opens the item's appurl.
     */
    protected void setCityNewsData(final SuperViewHolder holder, final int position, final PostDetailModel item) {

        final RecyclerView recyclerView = holder.findViewById(R.id.home_item_city_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        SuperAdapter adapter = new CityNewsAdapter(getContext(),item.getCityNews());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnFlingListener(null);
        // The 20dp spacing is added only when absent, so binding the row again does not stack
        // decorations.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(dp2px(20)));
        }
        holder.findViewById(R.id.home_item_city_jump_view).setOnClickListener((v) -> {
            if (ViewClickUtil.isDoubleClick(1500)) {
                return;
            }
            if(isGuide) {
                return;
            }
            jumpWithUrl(item.getAppurl());
        });
    }

    /**
     * For types 20 and 21 sets the news title and the source line. Otherwise builds the text as
     * bold title, then a tappable tag except on types 20 to 24 and 29, then the body unless the
     * item is an ad or type 29; vote (12) and blue-v (25) titles go to their own views instead.
     */
    protected void setTitleData(SuperViewHolder holder, PostDetailModel item, int viewType) {
        if(item == null){
            return;
        }
        PlistBean plistBean = item.getPlist();
        if(viewType == 20 || viewType == 21) {
            TextView tvNewTjTitle = holder.findViewById(R.id.tv_new_tj_title);
            // News titles show the plain subject with no tag or bold span; the plist is assumed
            // present because onBind checked it.
            tvNewTjTitle.setText(item.getPlist().getSubject());
            setNewsTjData(holder, item);
        } else {

            TextView titleTextView = (TextView)holder.findViewById(R.id.home_list_item_title);
            if (titleTextView != null) {
                //标题父布局
                View titleParent = holder.findViewById(R.id.bbs_list_item_title_parent);
                String title = plistBean.getSubject();
                String content = plistBean.getDesc();
                View adContainer = holder.findViewById(R.id.item_ad_footer);
                if (adContainer != null) {
                    // The ad footer appears only for ads on types 22 and up, and their body text
                    // is dropped; other rows hide it, including recycled ad rows.
                    if (viewType >= 22 && item.isAd()) {
                        adContainer.setVisibility(View.VISIBLE);
                        setAdFooterData(holder, item);
                        content = "";
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                }
                // tmp only decides visibility; the displayed text is built separately in
                // stringBuilder below.
                StringBuilder tmp = new StringBuilder();
                if (!TextUtils.isEmpty(title)) {
                    tmp.append(title);
                    tmp.append("  ");
                }
                if (!TextUtils.isEmpty(content) && viewType != 29) {
                    tmp.append(content);
                }
                // Empty text hides both the title container and the title; whitespace-only text
                // hides only the title view.
                if (TextUtils.isEmpty(tmp.toString())) {
                    if (titleParent != null) {
                        titleParent.setVisibility(View.GONE);
                    }
                    titleTextView.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(tmp.toString().trim())) {
                    //当标题和帖子内容都为空格的时候，也不显示标题
                    titleTextView.setVisibility(View.GONE);
                } else {
                    if (titleParent != null) {
                        titleParent.setVisibility(View.VISIBLE);
                    }
                    titleTextView.setVisibility(View.VISIBLE);
                    List<PostDetailModel.TagsBean> tags = plistBean.getTags();
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    if (!TextUtils.isEmpty(title)) {
                        if(viewType == 12){
                            holder.setText(R.id.list_item_vote_title, title);
                        }else if(viewType == 25 ){
                            holder.setText(R.id.item_blue_v_title,title);
                        }else{
                            // Ads keep normal weight; other titles get a BoldSpan over the whole
                            // subject.
                            SpannableString titleSpan = new SpannableString(title);

                            if (!item.isAd() ) {
                                titleSpan.setSpan(new BoldSpan(0), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            stringBuilder.append(titleSpan);
                        }
                    }

                    if (viewType != 29 &&  (viewType < 20 || viewType >= 25 ) ) {//资讯不需要显示话题
                        if (tags != null && tags.size() > 0) {
                            // Tag text such as "#name# " becomes one span carrying the tag URL,
                            // the tag name, the analytics location and a color, and
                            // LinkMovementMethod makes that span tappable.
                            SpannableString titleSpan = new SpannableString("#" + plistBean.getTags().get(0).getTagname() + "# ");

                            titleSpan.setSpan(new URLSpanNoUnderline(plistBean.getTags().get(0).getTagurl(),
                                    plistBean.getTags().get(0).getTagname(),
                                    getAnalysisDelegate() != null ? getAnalysisDelegate().getTagLocation() : "",
                                    R.color.colorCommentName), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            stringBuilder.append(titleSpan);
                            titleTextView.setMovementMethod(new LinkMovementMethod());
                        }
                    }
                    // Ads and type 29 rows show no body text.
                    if (!TextUtils.isEmpty(content) && !item.isAd() && viewType != 29) {
                        stringBuilder.append(content);
                    }
                    // ExpandTextView shrinks the text to five lines and lays it out against the
                    // full content width from getSizeWH(1).
                    if (titleTextView instanceof ExpandTextView) {
                        ((ExpandTextView) titleTextView).setMaxLinesOnShrink(5);
                        ((ExpandTextView) titleTextView).updateForRecyclerView(stringBuilder, getSizeWH(1), 0);
                    } else {
                        titleTextView.setText(stringBuilder);
                    }

                }
            }
        }
    }


    /**
     * Shows the advertiser line only when the home author has a name, though the text set is the
     * plist author, and wires the close button to deleteAD.
     */
    private void setAdFooterData(SuperViewHolder holder, final PostDetailModel item) {
        TextView adNameTv = holder.findViewById(R.id.ad_name_tv);
        UserModel.Authenticate authenticate = item.getHomeAuthor();
        if (adNameTv != null) {
            if (authenticate == null || TextUtils.isEmpty(authenticate.getName())) {
                adNameTv.setVisibility(View.GONE);
            } else {
                adNameTv.setVisibility(View.VISIBLE);
                adNameTv.setText(item.getPlist().getAuthor());
            }
        }
        holder.setOnClickListener(R.id.ad_close_btn, u -> deleteAD(holder, item.getId() + ""));
    }

    /**
     * 从列表中删除广告，并通知服务端关闭该广告
     */
    private void deleteAD(SuperViewHolder holder, String adId) {
        // Guide mode skips both the local removal and the server request.
        if (isGuide) {
            return;
        }
        // A holder whose row was already removed reports NO_POSITION and is ignored, so a quick
        // second tap cannot remove a different item.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The row is removed before the request, so it disappears even when the network call
        // fails.
        remove(hasHeaderView() ? adapterPosition - 1 : adapterPosition);
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // The host must be an HMBaseActivity; its lifecycle bounds the request.
        RxAppCompatActivity context = (HMBaseActivity) getContext();
        Map<String, String> map = new HashMap<>();
        map.put("action", "closeAd");
        map.put("uid", Utils.getUid());
        map.put("ad_id", adId);
        // Sends a closeAd action with the user id and ad id, wrapped by the network check and the
        // activity's lifecycle binding.
        HMRetrofitTool.getInstance().create(DataService.class, "https://news.example/").getList(map)
                .compose(app.netcheck.NetworkUtils.networkCheck(context, context.bindToLifecycle()))
                .subscribe(new ObjectObserver<Map<String, String>>() {
                    @Override
                    protected void next(Map<String, String> result) {
                        if (result != null) {
                            result.get("code").equals("1");
                        }
                    }
                });
    }

    /**
     * Writes the source, two spaces and the read count followed by 阅读, or only the count when the
     * plist has no source.
     */
    private void setNewsTjData(SuperViewHolder holder, PostDetailModel item) {
        TextView tvNewTjNotes = holder.findViewById(R.id.tv_new_tj_notes);
        if (tvNewTjNotes == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(item.getPlist().getSource())){
            stringBuilder.append(item.getPlist().getSource()).append("  ");
        }
        stringBuilder.append(item.getViews()).append("阅读");
        tvNewTjNotes.setText(stringBuilder.toString());
    }

    /**
     * Fills the action bar: the like count and button, the view count, the comment or share
     * button, the location chip and the circle chip.
     */
    private void setFooterData(SuperViewHolder holder, final int position, final PostDetailModel item, final PlistBean plistBean) {
        // The author id is captured as a string for the like request.
        final String authorid = String.valueOf(plistBean.getAuthorid());
        // 点赞数布局
        final TextView zanCountTextView = holder.findViewById(R.id.home_list_item_zan_count);

        if (zanCountTextView != null) { //如果这个TextView不等于null的话才能去用
            // The local like flag is keyed by uid_pid_tid, the same key onLikeAction writes.
            boolean iszan_liebiao = mDBService.selectIszan_Liebiao(mUserManager.getUid() +"_"+ plistBean.getPid()+"_"+plistBean.getTid());
            zanCountTextView.setSelected(iszan_liebiao);
            // The shown count reconciles the server count with the count saved after the user's
            // last like: a liked post shows the larger, an unliked one the smaller. For example,
            // server 10 and saved 11 while liked shows 11; server 10 and saved 9 while not liked
            // shows 9.
            Number listRecommends = null;
            String recommend_add = plistBean.getRecommend_add();
            // An unparsable server count is treated as 0, while an unparsable saved count is
            // ignored and the server count stands.
            if (!TextUtils.isEmpty(recommend_add)) {
                try {
                    listRecommends = NumberFormat.getInstance().parse(recommend_add);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            int listSum = 0;
            if (listRecommends != null) {
                listSum = listRecommends.intValue();
            }
            // Saved count key praise_pid_authorid_tid, written by onLikeAction after each
            // successful like.
            String praiseCount = mDBService.getConfigItem("praise_"+plistBean.getPid()+"_"+plistBean.getAuthorid()+"_"+plistBean.getTid());
            Number descRecommends = null;
            if (!TextUtils.isEmpty(praiseCount)) {
                try {
                    descRecommends = NumberFormat.getInstance().parse(praiseCount);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (descRecommends != null) {
                    if (iszan_liebiao) {//如果是点赞过的则用最大值
                        listSum = Math.max(listSum, descRecommends.intValue());
                    } else {//如果是没有点赞过则用最小值
                        listSum = Math.min(listSum, descRecommends.intValue());
                    }
                }
            }
            // The number is kept on the view so onLikeAction can count up from it rather than
            // parsing the formatted label.
            zanCountTextView.setTag(R.id.home_list_item_zan_count, listSum);
            // Zero or less shows the word 赞 instead of a number.
            if (listSum > 0) {
                zanCountTextView.setText(NumberUtil.formatNumW("" + listSum));
            } else {
                zanCountTextView.setText("赞");
            }
            final View.OnClickListener zanClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeAction(zanCountTextView, authorid, plistBean.getTid(), plistBean.getPid());
                }
            };
            // The listener sits on the whole like area, while the count view is the one
            // onLikeAction changes.
            holder.findViewById(R.id.home_list_item_zan).setOnClickListener(zanClickListener);
        }
        //浏览数和评论/分享区域
        TextView viewCountTextView = holder.findViewById(R.id.home_list_item_view_count);

        if(viewCountTextView != null){
            // View counts are formatted by HMTextUtil before display.
            viewCountTextView.setText(HMTextUtil.formatNum(item.getViews()));
        }
        View commentContainer = holder.findViewById(R.id.home_list_item_comment);
        TextView textView = holder.findViewById(R.id.home_list_item_comment_count);
        String actionType = "";
        if (textView != null) {
            // Type 29 rows turn this button into a share button, drawn selected and counting
            // shares instead of replies.
            commentContainer.setSelected(item.getShowType() == 29);
            // Unparsable reply strings count as 0.
            Number numReplies= StringUtil.str2Num(item.getReplies());
            int replies = 0;
            if (numReplies != null) {
                replies = numReplies.intValue();
            }

            if (item.getShowType() == 29) {
                replies = plistBean.getShareTimes();
                actionType = "分享";
            } else {
                actionType = "评论";
            }
            // Shows the count when positive, otherwise the action word; a post with 0 replies
            // shows 评论.
            textView.setText(HMTextUtil.formatNum(replies > 0 ? String.valueOf(replies) : actionType));
            final int coutReplies = replies;
            commentContainer.setOnClickListener(v -> {

                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                // Sharing needs no login, while commenting requires a logged-in user with a
                // verified phone through checkPermission.
                if (item.getShowType() == 29) {
                    if (mShareDelegate != null) {
                        // The share delegate receives the data position captured at bind time.
                        mShareDelegate.onShareClick(position, item);
                    }
                }else if(checkPermission()){
                    if(mCommentDelegate == null){
                        Logger.w("Delegate is null, setDelegate() first.");
                    } else {
                        // With existing replies the detail screen opens at its comment section;
                        // with none, the comment delegate is asked to open comment input.
                        if (coutReplies > 0) {

                            // The forwarder is created on first use and reused for later taps.
                            if(channelForward == null){
                                channelForward = new ChannelForward(getContext());
                            }

                            // isJumpPingLun=1 is added to the URL only for the forward call and
                            // the original is restored afterwards, so repeated taps do not keep
                            // adding the parameter to the item.
                            String originalUrl = item.getAppurl();
                            Uri.Builder builder = Uri.parse(item.getAppurl()).buildUpon();
                            builder.appendQueryParameter("isJumpPingLun", "1");
                            item.setAppurl(builder.build().toString());
                            channelForward.forwardPostDetail(
                                    !TextUtils.isEmpty(item.getPlist().getVideo()),
                                    item,item.getPlist().getTid(),"1"
                            );
                            item.setAppurl(originalUrl);

                        } else {
                            mCommentDelegate.addComment(position, item);
                        }
                    }
                }
            });
        }

        //添加地址信息和圈子信息
        View locationView = holder.findViewById(R.id.home_list_item_location_view);
        if (locationView != null) {
            // The location chip shows whenever there is an address, but a tap opens the map only
            // if coordinates are present.
            if (TextUtils.isEmpty(plistBean.getAddress())) {
                locationView.setVisibility(View.GONE);
            } else {
                locationView.setVisibility(View.VISIBLE);
                locationView.setOnClickListener(v -> {
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    if(isGuide) {
                        return;
                    }
                    if(plistBean.getCoordinate() != null) {
                        LocationMapActivity.start(getContext(), plistBean.getAddress(), plistBean.getCoordinate());
                    }
                });
                holder.setText(R.id.home_list_item_location_tv,plistBean.getAddress());
            }
        }

        View circleView = holder.findViewById(R.id.home_list_item_circle_view);
        if (circleView != null) {
            if (TextUtils.isEmpty(plistBean.getCircleName())) {
                circleView.setVisibility(View.GONE);
            } else {
                circleView.setVisibility(View.VISIBLE);
                circleView.setOnClickListener(v -> {
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    // Tapping the circle chip only shows a toast.
                    showToast("前往圈子");
                });
                holder.setText(R.id.home_list_item_circle_tv,plistBean.getCircleName());
            }
        }
    }

    /**
     * 设置头部的用户信息
     */
    private void setHeader(final SuperViewHolder holder, int position, final PostDetailModel item) {
        // Ads hide the more button and show a delete button, non-ads the reverse; both listeners
        // are set either way.
        final PlistBean plistBean = item.getPlist();
        if (plistBean == null) {
            return;
        }
        ImageView moreView = holder.findViewById(R.id.iv_more_function);
        View adDeleteView = holder.findViewById(R.id.iv_ad_delete);
        if (moreView != null) {
            moreView.setVisibility(item.isAd() ? View.GONE : View.VISIBLE);
            holder.setOnClickListener(R.id.iv_more_function, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    if (isGuide) {
                        return;
                    }
                    // The position is read at tap time, not bind time, so it stays right after
                    // inserts and removals; it is lowered by one when a header row exists.
                    int adapterPosition = holder.getAdapterPosition();
                    if (hasHeaderView()) {
                        adapterPosition--;
                    }
                    // The share sheet opens only when the host is a BasePostDetailActivity; the
                    // home list uses its home bottom entries, other lists getBottomList(8).
                    if (getContext() instanceof BasePostDetailActivity) {
                        BasePostDetailActivity activity = (BasePostDetailActivity) getContext();
                        activity.setFromMore(item, adapterPosition);
                        activity.showSharePopupWindow(isHome ? activity.getHomeBottomList()
                                : activity.getBottomList(8), item.getShareimg(), R.style.qm_bottom_sheet);
                    }
                }
            });
        }
        if (adDeleteView != null) {
            adDeleteView.setVisibility(item.isAd() ? View.VISIBLE : View.GONE);
            holder.setOnClickListener(R.id.iv_ad_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAD(holder, "" + item.getId());
                }
            });
        }
        // Personalisation, authentication and the ad's home author feed the name, badges and tag
        // line below.
        PlistBean.Individualization individualization = plistBean.getIndividualization();
        UserModel.Authenticate authenticate = item.getPlist().getAuthenticate();
        UserModel.Authenticate homeAuthor = item.getHomeAuthor();
        TextView userNameView = holder.findViewById(R.id.bbs_list_item_user_name);
        if (userNameView != null) {
            String author = plistBean.getAuthor();
            // Ads with a home author show that author's name and keep whatever text color the view
            // had; otherwise a personalised color is applied when present. Color.parseColor throws
            // on a malformed color string.
            if (item.isAd() && homeAuthor != null) {
                author = homeAuthor.getName();
            } else if (individualization != null && !TextUtils.isEmpty(individualization.getColor())) {
                userNameView.setTextColor(Color.parseColor(individualization.getColor()));
            } else {
                userNameView.setTextColor(getContext().getResources().getColor(R.color.titleColor));
            }
            userNameView.setText(author);
        }
        ImageView userIconView = holder.findViewById(R.id.bbs_list_item_user_icon);
        if (userIconView != null) {
            String avatar = plistBean.getRealavatar();
            // For ads the avatar comes from the home author and is made unclickable, clearing any
            // listener left by a recycled row.
            if (item.isAd() && homeAuthor != null) {
                avatar = homeAuthor.getImg();
                userIconView.setOnClickListener(null);
                userIconView.setClickable(false);
            } else {
                userIconView.setOnClickListener(v -> {
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    // The profile opens only when icon clicks are enabled, outside guide mode,
                    // with an author id, and for posts whose anonymous field is not "1".
                    if (isUserIconClickable && !isGuide) {
                        if (TextUtils.isEmpty(String.valueOf(plistBean.getAuthorid()))) {
                            showToast("此用户暂时无法查看");
                            return;
                        }
                        if (!TextUtils.isEmpty(plistBean.getAnonymous()) && plistBean.getAnonymous().equals("1")) {
                            showToast("匿名用户无法查看");
                            return;
                        }
                        UserInfoCenterActivity.start(getContext(), String.valueOf(plistBean.getAuthorid()),
                                plistBean.getAuthor());
                    }
                });
            }
            HMImageLoader.loadCircle(avatar, userIconView, R.drawable.imagefaceo);
        }
        ImageView authorizationView = holder.findViewById(R.id.bbs_list_item_authorization);
        String userTags = "";
        if (authorizationView != null) {
            // An empty URL is passed when there is no authentication badge.
            HMImageLoader.load(authenticate != null ? authenticate.getImg() : "", authorizationView);
        }
        ImageView honorView = holder.findViewById(R.id.bbs_list_item_user_honor);
        if (honorView != null) {
            // Personalisation shows an animated honor badge; without it the badge is hidden.
            if (individualization != null) {
                honorView.setVisibility(View.VISIBLE);
                HMImageLoader.loadGif(individualization.getImg(), honorView);
            } else {
                honorView.setVisibility(View.GONE);
            }
        }
        View genderView = holder.findViewById(R.id.bbs_list_item_gender);
        if (genderView != null) {
            // Gender "1" and "2" keep the icon visible and differ only in enabled state; any other
            // value, or none, hides it.
            String gender = plistBean.getGender();
            if (!TextUtils.isEmpty(gender)) {
                genderView.setVisibility(View.VISIBLE);
                if (gender.equals("1")) {
                    genderView.setEnabled(true);
                } else if (gender.equals("2")) {
                    genderView.setEnabled(false);
                } else {
                    genderView.setVisibility(View.GONE);
                }
            } else {
                genderView.setVisibility(View.GONE);
            }
        }
        TextView userTagsView = holder.findViewById(R.id.bbs_list_item_user_tags);
        if (userTagsView != null) {
            // Tag line priority: ads use the home author's information. Otherwise, with
            // personalisation present, its title wins when it has an image, then the
            // authentication information, then its title. Without personalisation the line stays
            // empty even if authentication information exists.
            if (item.isAd()) {
                if (homeAuthor != null) {
                    userTags = homeAuthor.getInformation();
                }
            } else if (individualization != null) {
                if (!TextUtils.isEmpty(individualization.getImg())) {
                    if (!TextUtils.isEmpty(individualization.getTitle())) {
                        userTags = individualization.getTitle();
                    }
                } else if (authenticate != null && !TextUtils.isEmpty(authenticate.getInformation())) {
                    userTags = authenticate.getInformation();
                } else if (!TextUtils.isEmpty(individualization.getTitle())) {
                    userTags = individualization.getTitle();
                }
            }
            userTagsView.setText(userTags);
        }
    }

    /**
     * Width available for num images in one row: screen width minus 16dp margins on each side and
     * 3dp between images. At 1080px and density 3, num 1 gives 1080 - 96 = 984px and num 3 gives
     * 1080 - 114 = 966px.
     */
    private int getSizeWH(int num) {
        //使屏幕的边距为16 ,间距为3
        return DensityUtils.getDisplay(getContext())[0] - DensityUtils.dip2px(getContext(), 16f * 2f + imageSpacingDip * (num - 1));
    }



    /**
     * set images for post
     */
    protected void bindImages(SuperViewHolder holder, final int viewType, final PostDetailModel item) {
        // Type 16 goes to the video binder. Layouts without the multi-image container, and type
        // 29, use the single image, with type 25 toggling its parent container instead. Otherwise
        // the view type picks among single, top, middle and bottom arrangements.
        if (item.getPlist() == null) {
            return;
        }

        final List<PostDetailModel.AttachmentsBean> pics = item.getPlist().getAttachments();

        if (viewType == 16) {
            setVideo(holder, item);
        } else {
            View multiLayout = holder.findViewById(R.id.bbs_list_item_multi_image);
            final ImageView singleImageView = (RoundCornerImageView) holder.findViewById(R.id.bbs_list_item_single_image);
            if (multiLayout == null || viewType == 29) {
                if (singleImageView != null) {
                    if (viewType == 25) {
                        View imageParent = holder.findViewById(R.id.single_img_parent);
                        if (pics != null && pics.size() > 0) {
                            imageParent.setVisibility(View.VISIBLE);
                            setImage(holder, item, pics.get(0), viewType, 0, pics, singleImageView);
                        } else {
                            imageParent.setVisibility(View.GONE);
                        }
                    } else {
                        if (pics != null && pics.size() > 0) {
                            singleImageView.setVisibility(View.VISIBLE);
                            setImage(holder, item, pics.get(0), viewType, 0, pics, singleImageView);
                        } else {
                            singleImageView.setVisibility(View.GONE);
                        }
                    }

                }
            } else {
                // The top and bottom grids get 3dp padding and a maximum width of the screen minus
                // 32dp before any pictures are set.
                final MultiImageView topImageView = (MultiImageView) holder.findViewById(R.id.bbs_list_item_top_images);
                final MultiImageView bottomImageView = (MultiImageView) holder.findViewById(R.id.bbs_list_item_bottom_images);
                final View midImageView = holder.findViewById(R.id.bbs_list_item_mid_images);
                //中间队列布局 的3张图
                final ImageView[] midImageList = new ImageView[]{(ImageView) holder.findViewById(R.id.bbs_list_item_mid_1),
                        (ImageView) holder.findViewById(R.id.bbs_list_item_mid_2),
                        (ImageView) holder.findViewById(R.id.bbs_list_item_mid_3)};

                topImageView.setPxImagePadding(dp2px(3));
                bottomImageView.setPxImagePadding(dp2px(3));
                topImageView.setMaxWidth(getScreenWidth() - dp2px(32));
                bottomImageView.setMaxWidth(getScreenWidth() - dp2px(32));

                // No pictures hides both the single image and the grid container.
                if (pics == null || pics.size() <= 0) {
                    singleImageView.setVisibility(View.GONE);
                    multiLayout.setVisibility(View.GONE);
                    return;
                }
                //图片超过9个,就显示9个
                final List<PostDetailModel.AttachmentsBean> list = pics.size() > 9 ? pics.subList(0, 9) : pics;
                //计算底部每行3张图片的行数
                int rowNum = 1;
                int imageCount = viewType - 3;
                while (imageCount > 3 && (imageCount % 2 != 0)) {
                    imageCount -= 3;
                    rowNum++;
                }

                //5 7 8 为上下布局 top 和 bottom，3 24 为中间布局 mid，6 为 mid 和 bottom
                if (isGuide || item.isAd() || viewType == 25) {
                    topImageView.setItemClickable(false);
                    bottomImageView.setItemClickable(false);
                } else {
                    topImageView.setItemClickable(true);
                    bottomImageView.setItemClickable(true);
                }
                // Types 1, 10, 11 and 22 show one image; 2, 4, 9 and 23 only the top grid; 3 and
                // 24 the middle row; 5, 7 and 8 top plus bottom; 6 middle plus bottom. Any other
                // type leaves the views as they were.
                switch (viewType) {
                    case 1:
                    case 10:
                    case 11:
                    case 22:
                        multiLayout.setVisibility(View.GONE);
                        singleImageView.setVisibility(View.VISIBLE);
                        setImage(holder, item, list.get(0), viewType, 0, list, singleImageView);
                        break;
                    case 2:
                    case 4:
                    case 9:
                    case 23:
                        singleImageView.setVisibility(View.GONE);
                        multiLayout.setVisibility(View.VISIBLE);
                        topImageView.setVisibility(View.VISIBLE);
                        bottomImageView.setVisibility(View.GONE);
                        midImageView.setVisibility(View.GONE);
                        topImageView.setList(list);
                        break;
                    case 3:
                    case 24:
                        singleImageView.setVisibility(View.GONE);
                        multiLayout.setVisibility(View.VISIBLE);
                        topImageView.setVisibility(View.GONE);
                        bottomImageView.setVisibility(View.GONE);
                        midImageView.setVisibility(View.VISIBLE);
                        // midImageList holds three views, so this case expects at most three
                        // pictures.
                        for (int i = 0; i < list.size(); i++) {
                            setImage(holder, item, list.get(i), viewType, i, list, midImageList[i]);
                        }
                        break;
                    case 5:
                    case 7:
                    case 8:
                        singleImageView.setVisibility(View.GONE);
                        multiLayout.setVisibility(View.VISIBLE);
                        topImageView.setVisibility(View.VISIBLE);
                        midImageView.setVisibility(View.GONE);
                        bottomImageView.setVisibility(View.VISIBLE);
                        //从总图片数中截取到底部队列的数据
                        int startCut = list.size() - rowNum * 3;

                        // Copies are passed so each grid holds its own list rather than a view
                        // into list.
                        List<PostDetailModel.AttachmentsBean> mulBottomList = new ArrayList<>(list.subList(startCut, list.size()));
                        List<PostDetailModel.AttachmentsBean> mulTopList = new ArrayList<>(list.subList(0, startCut));

                        bottomImageView.setList(mulBottomList);
                        topImageView.setList(mulTopList);
                        break;
                    case 6:
                        singleImageView.setVisibility(View.GONE);
                        multiLayout.setVisibility(View.VISIBLE);
                        topImageView.setVisibility(View.GONE);
                        midImageView.setVisibility(View.VISIBLE);
                        bottomImageView.setVisibility(View.VISIBLE);

                        // The first half goes into the middle row and the rest into the bottom
                        // grid, so six pictures split 3 and 3; mid1List must fit the three middle
                        // views.
                        int half = list.size() / 2;
                        List<PostDetailModel.AttachmentsBean> mid2List = new ArrayList<>(list.subList(half, list.size()));
                        List<PostDetailModel.AttachmentsBean> mid1List = new ArrayList<>(list.subList(0, half));

                        for (int i = 0; i < mid1List.size(); i++) {
                            // The full list is passed so a tapped middle image opens the preview
                            // at its real index.
                            setImage(holder, item, mid1List.get(i), viewType, i, list, midImageList[i]);
                        }
                        bottomImageView.setList(mid2List);
                        break;
                    default:
                        break;
                }
                // Listeners are set only on visible grids and read list when tapped.
                if (topImageView.getVisibility() == View.VISIBLE) {
                    // Top grid indexes equal list indexes, so the tapped index goes straight to
                    // the preview.
                    topImageView.setOnItemClickListener((view, index) -> {

                        if (isGuide) {
                            return;
                        }

                        toPreview(index, list);

                    });
                }
                if (bottomImageView.getVisibility() == View.VISIBLE) {
                    // Bottom indexes are shifted by the pictures above them, list.size() - rowNum
                    // * 3 + index; with eight pictures, bottom index 0 opens picture 2.
                    final int tempRowNum = rowNum;
                    bottomImageView.setOnItemClickListener((view, index) -> {
                        if (isGuide) {
                            return;
                        }
                        toPreview(list.size() - tempRowNum * 3 + index, list);
                    });
                }
            }
        }

    }

    /**
     * 加载单张图片，并根据样式调整尺寸
     */
    private void setImage(final SuperViewHolder holder, final PostDetailModel item, final PostDetailModel.AttachmentsBean pic,
                          final int viewType, final int position, final List<PostDetailModel.AttachmentsBean> pics,
                          final ImageView imageView) {
        // The view is cleared unless its tag already names this URL, so a recycled view does not
        // briefly show another post's picture.
        String tag = (String) imageView.getTag();
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(pic.getImgurl()) || !tag.equals(pic.getImgurl())) {
            imageView.setImageResource(R.color.transparent);
        }
        // Sizing waits for the decoded drawable because its intrinsic size decides the box; when
        // the row has a single_img_parent that container is resized, otherwise the image itself.
        HMImageLoader.loadTarget(pic.getImgurl(), R.color.transparent, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                View imageParent = holder.findViewById(R.id.single_img_parent);
                ViewGroup.LayoutParams layoutParams;
                if (imageParent != null) {
                    layoutParams = imageParent.getLayoutParams();
                } else {
                    layoutParams = imageView.getLayoutParams();
                }
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                // Types 1 and 22 fill the width and take their height from the aspect ratio,
                // capped at 4:3 of the width, with type 1 narrowed to 80% for landscape and 70%
                // for portrait. For 800x600 and 984px available on type 1: ratio 133 / 100.2 =
                // 1.327, width 787, height 592, under the 1049 cap.
                if (viewType == 1 || viewType == 22) {
                    float ratio = 1.0f;
                    // A zero dimension keeps the ratio at 1, so no division by zero occurs.
                    if (width != 0 && height != 0) {
                        ratio = Math.round((float) width / height * 100.0f) / 100.2f;
                    }
                    int maxWidth = getSizeWH(1);
                    if (viewType == 1) {
                        maxWidth = (int) (maxWidth * (width >= height ? 0.8 : 0.7));
                    }
                    float maxWidthF = maxWidth;
                    int calculateHeight = (int) (maxWidthF / ratio);
                    layoutParams.width = maxWidth;
                    layoutParams.height = (int) Math.min(calculateHeight, maxWidthF * 1.3333334f);
                } else if (viewType == 3 || viewType == 6 || viewType == 24) {
                    //第一张图占两格
                    int rowWidth = getSizeWH(3);
                    // With a 966px row at density 3 the first image is 966 * 2 / 3 + 9 = 653px
                    // square, covering two cells and the gap, and the others are 322px.
                    int size;
                    if (position == 0) {
                        size = rowWidth * 2 / 3 + dp2px(3);
                    } else {
                        size = rowWidth / 3;
                    }
                    layoutParams.width = size;
                    layoutParams.height = size;
                } else if (viewType == 25) {
                    // Type 25 prefers the dimensions sent with the attachment and falls back to
                    // the drawable. The ratio is a whole percentage, so 16:9 becomes 178 and a
                    // 984px width gets 984 / 1.78 = 552px of height.
                    int ratio = pic.getWidth() > 0 && pic.getHeight() > 0
                            ? Math.round((float) pic.getWidth() / pic.getHeight() * 100.0f)
                            : Math.round((float) width / height * 100.0f);
                    layoutParams.height = (int) (getSizeWH(1) / (ratio / 100.0f));
                } else if (viewType == 29) {
                    // Type 29 uses a box half as tall as the available width, whatever the
                    // picture's shape.
                    layoutParams.height = (int) (getSizeWH(1) * 0.5f);
                }
                // Center crop fills the computed box.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(resource);
            }
        });
        // The press effect is enabled only where a tap opens the picture preview.
        if (imageView instanceof ColorFilterImageView) {
            ((ColorFilterImageView) imageView)
                    .setPressable(!isGuide && !item.isAd() && viewType != 25 && viewType != 29);
        }
        imageView.setOnClickListener(v -> {
            if (ViewClickUtil.isDoubleClick(1500)) {
                return;
            }
            if (isGuide) {
                return;
            }
            // Ads and types 25 and 29 open the post instead of the picture viewer.
            if (!item.isAd() && viewType != 25 && viewType != 29) {
                toPreview(position, pics);
            } else {
                jumpAction(item);
            }
        });
    }

    /**
     * Sizes the video box from a width and height: landscape uses the full available width with
     * height capped at 16:9, portrait uses 70% of it capped at 4:3. For 1920x1080 on 984px: ratio
     * 178 / 100.2 = 1.776, height 553, just under the 553.5 cap.
     */
    private void setImageLayoutParams(SuperViewHolder holder, View imageContainer, int width, int height) {
        if (imageContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();

        // Zero dimensions fall back to a square ratio.
        float ratio = (width == 0 || height == 0) ? 1 : Math.round((width / (float) height) * 100) / 100.2f;

        int maxWidth = (int) (getSizeWH(1) * (width < height? 0.7f : 1));
        int calculateHeight = (int) (maxWidth / ratio);
        layoutParams.width = maxWidth;
        if (width >= height) {
            layoutParams.height = (int) Math.min(calculateHeight, maxWidth * 9 / 16f);
        } else {
            layoutParams.height = (int) Math.min(calculateHeight, maxWidth * 4 / 3f);
        }
        imageContainer.postInvalidate();
    }

    /**
     * Binds the list video player: URL, cover, box size, and a tap that opens the post. The first
     * attachment is the cover, so a video item must have at least one attachment.
     */
    private void setVideo(SuperViewHolder holder, final PostDetailModel item) {

        HMVideoPlayer hmVideoPlayer = holder.findViewById(R.id.bbs_list_item_bbs_video);
        if (hmVideoPlayer == null) {
            return;
        }
        View imageContainer = holder.findViewById(R.id.bbs_item_video_view);

        PostDetailModel.AttachmentsBean pics = item.getPlist().getAttachments().get(0);
        String smallUrl = pics.getImgurl();
        hmVideoPlayer.setUp(item.getPlist().getVideo(), 1, "");
        hmVideoPlayer.setVideoImageDisplayType(2);

        ImageView thumbImgView = hmVideoPlayer.thumbImageView;

        //封面地址变化时先显示默认背景
        String oldUrl = mUrlsMap.get(item.getPlist().getPid());
        String newUrl = pics.getImgurl();
        if (!TextUtils.isEmpty(oldUrl)
                && !TextUtils.isEmpty(newUrl)
                && !oldUrl.equals(newUrl)) {
            thumbImgView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.video_round_corner_bg));
        }
        mUrlsMap.put(item.getPlist().getPid(), newUrl);

        //有宽高时直接设置布局，否则等图片加载后再设置
        int tempWidth = pics.getWidth();
        int tempHeight = pics.getHeight();
        // When the attachment reports no size the cover is downloaded first and its intrinsic size
        // sets the box.
        if (tempWidth == 0 || tempHeight == 0) {

            HMImageLoader.loadTarget(smallUrl, 0, new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull  Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();

                    setImageLayoutParams(holder, imageContainer, width, height);
                    if (thumbImgView != null) {
                        thumbImgView.setImageDrawable(resource);
                    }

                }
            });

        } else {
            // Known sizes are applied right away, before the cover loads.
            setImageLayoutParams(holder, imageContainer, tempWidth, tempHeight);
            HMImageLoader.loadCenterCrop(smallUrl,thumbImgView,0);
        }

        //点击整体布局
        holder.findViewById(R.id.bbs_item_video_click_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler uses a 1000 ms window instead of the 1500 ms used elsewhere.
                if (ViewClickUtil.isDoubleClick(1000)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                jumpWithUrl(item.getAppurl());
            }
        });
    }

    private void bindVoteData(SuperViewHolder holder, final int position, final PostDetailModel item) {
        if (item.getPlist() == null) {
            return;
        }
        // Both option buttons are enabled only when the post's vote field equals "0".
        boolean fullSize = TextUtils.equals("0", item.getPlist().getVote());
        holder.setEnabled(R.id.vote_left_option, fullSize);
        holder.setEnabled(R.id.vote_right_option, fullSize);
        setPercent(holder, position, item);
    }

    //设置投票选项、比例和进度条
    private void setPercent(SuperViewHolder holder, final int position, final PostDetailModel item) {
        final PlistBean plistBean = item.getPlist();
        if (plistBean == null) {
            return;
        }
        // votels must hold at least two entries; only indexes 0 and 1 are read.
        final List<PostDetailModel.Vote> votels = plistBean.getVotels();
        if (votels == null) {
            return;
        }
        final int[] options = {
                R.id.vote_left_option,
                R.id.vote_right_option
        };
        final int[] percents = {
                R.id.vote_left_percent_text,
                R.id.vote_right_percent_text};
        HMUIProgressBar progressBar = holder.findViewById(R.id.item_poll_progress);
        // Each option gets its label, its number and a tap that votes for that index.
        for (int i = 0; i < 2; i++) {
            setOptions(holder, votels.get(i), options[i], percents[i], progressBar, i);
            final int index = i;
            holder.setOnClickListener(options[i], v -> vote(plistBean, votels, index, item, position, v));
        }
    }


    /**
     * Shows the option name and its number string unchanged; only the left option, index 0, moves
     * the progress bar, so the bar shows the left share.
     */
    private void setOptions(SuperViewHolder holder, PostDetailModel.Vote vote, int ti, int per,
                            HMUIProgressBar progressBar, int index) {
        //投票信息为异常数据，显示默认50%
        if (TextUtils.isEmpty(vote.getNumber())) {
            holder.setText(ti, vote.getName());
            holder.setText(per, "50%");
            if (progressBar != null) {
                progressBar.setProgress(50);
            }
            return;
        }

        holder.setText(ti, vote.getName());


        Number percent = null;
        String number = vote.getNumber();
        holder.setText(per, number);

        if (index == 0) {
            percent = StringUtil.str2Num(number);
            if (percent != null && progressBar != null) {
                progressBar.setProgress(percent.intValue());
            }
        }

    }



    /**
     * Types 15 (points mall, from shop data) and 14 (flash sale, from topic data) fill a
     * horizontal rail, reusing an existing adapter through replaceAll. A flip animation is then
     * started on the left mark.
     */
    private void setMallAndKill(final SuperViewHolder holder, final int viewType, final int position, PostDetailModel item) {

        RecyclerView recyclerView = holder.findViewById(R.id.home_list_item_recycler);

        if(viewType == 15) {

            List<PostDetailModel.ShopDataBean> mData = item.getShopData();
            // A null list leaves the rail as it was last bound.
            if(mData != null) {

                // Layout manager and adapter are created once per recycled view; later binds only
                // replace the data.
                if(recyclerView.getAdapter() == null){
                    LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    SuperAdapter adapter = new ZJMallAdapter(getContext(),mData);
                    recyclerView.setAdapter(adapter);
                }else{
                    ((ZJMallAdapter) recyclerView.getAdapter()).replaceAll(mData);
                }
            }

        } else if(viewType == 14) {

            List<PostDetailModel.HomeTopic> mData = item.getData();
            if(mData != null) {

                if(recyclerView.getAdapter() == null){
                    LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    SuperAdapter adapter = new ShoppingAdapter(getContext(),mData,R.layout.home_list_item_9_item1,0);
                    recyclerView.setAdapter(adapter);
                }else{
                    ((ShoppingAdapter) recyclerView.getAdapter()).replaceAll(mData);
                }
            }
        }
        // Same decoration swap as the other rails, with 5dp spacing.
        try {
            if (recyclerView.getItemDecorationAt(0) != null) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        recyclerView.addItemDecoration(new SpacesItemDecoration(dp2px(5),false));
        final TextView tvMallLeftMark = holder.findViewById(R.id.module_mall_left_mark);
        if(tvMallLeftMark == null){
            return;
        }
        // Posted so the mark has been measured before the animation pivots on its centre.
        tvMallLeftMark.post(() -> {


            HMFlipAnimation hmFlipAnimation = new HMFlipAnimation(
                    tvMallLeftMark.getWidth() / 2.0f, tvMallLeftMark.getHeight()/2.0f);
            //绘制动画执行完毕后 立即执行文字改变操作
            hmFlipAnimation.setOnContentChangeListener(new HMFlipAnimation.OnContentChangeListener() {
                @Override
                public void contentChange(float degrees) {
                    tvMallLeftMark.setText("直播");
                }
            });
            hmFlipAnimation.setOrientation(HMFlipAnimation.HORIZONTAL);
            //设置动画加速器
            hmFlipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            //设置动画时长
            hmFlipAnimation.setDuration(1080);
            //设置重复执行
            hmFlipAnimation.setRepeatCount(Animation.INFINITE);
            //保持动画最后状态
            hmFlipAnimation.setFillAfter(true);
            //开始动画
            hmFlipAnimation.setStartOffset(2000);
            // Binding again replaces the running flip instead of stacking a second one, and drops
            // it from mAnimations so that list does not keep growing.
            Animation previous = tvMallLeftMark.getAnimation();
            if (previous != null) {
                previous.cancel();
                mAnimations.remove(previous);
            }
            tvMallLeftMark.startAnimation(hmFlipAnimation);
            mAnimations.add(hmFlipAnimation);

        });
    }

    /**
     * Returns true only for a logged-in user with a verified phone. Otherwise it opens the login
     * screen from the top activity with a slide-up transition, or the bind-phone flow, and returns
     * false.
     */
    private boolean checkPermission() {
        if(!mUserManager.isLogin()){
            Activity activity = ZstjApp.getInstance().getTopActivity();
            AnimCommon.set(R.anim.slide_bottom_in, 0);
            BasicLoginActivity.start(activity,0);
            activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
            return false;
        }
        return checkPhoneIsExist();
    }

    private boolean checkPhoneIsExist() {
        if(!(mUserManager.isVerifyPhone())){
            ChannelForward.navigator2BindPhone(true);
            return false;
        }
        return true;
    }

    /**
     * Votes for the option at index. Taps within 2000 ms show a warning; a logged-out user is sent
     * to login when the context is an Activity. The outcome is reported only by toast and the row
     * is not rebound here.
     */
    public void vote(PlistBean item, List<PostDetailModel.Vote> votels, int index, PostDetailModel model, int position, View votedView) {

        if (ViewClickUtil.isDoubleClick(2000)) {
            showToast("请不要重复操作");
            return;
        }
        //判断 登录状态
        if (!getUserManager().isLogin() && getContext() instanceof Activity) {
            AnimCommon.set(R.anim.slide_bottom_in, 0);
            BasicLoginActivity.start((Activity) getContext(), 0);
            return;
        }
        // Sends the user's uid and salf, the post tid and the chosen option's id.
        PostModel.vote(getUserManager().getUid(), getUserManager().getSalf(), item.getTid(), votels.get(index).getId(),
                new ResultBack<ApiResult>() {
                    @Override
                    public void onFailure(int httpCode, String info) {
                        showToast("Error-" + httpCode + "：" + info);
                    }

                    @Override
                    public void onSuccess(ApiResult value) {
                        if (value != null) {
                            showToast(value.getCodemsg());
                        }
                    }
                }
        );
    }





    /**
     * Rail cell for the points mall: a picture sized to a third of the usable width at 3:2,
     * HTML-formatted name and price, and a tap that opens appUrl and logs a shop analytics event.
     */
    class ZJMallAdapter extends SuperAdapter<PostDetailModel.ShopDataBean>{

        public ZJMallAdapter(Context context){
            // The shorter constructors default to the home_list_item_9_item2_1 layout.
            this(context,new ArrayList<>(),R.layout.home_list_item_9_item2_1);
        }
        public ZJMallAdapter(Context context, List<PostDetailModel.ShopDataBean> data){
            this(context, data, R.layout.home_list_item_9_item2_1);
        }
        public ZJMallAdapter(Context context, List<PostDetailModel.ShopDataBean> data, int layoutId) {
            super(context, data, layoutId);
        }


        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final PostDetailModel.ShopDataBean item) {

            // Width is the screen minus 32dp of margins and 17dp of gaps, split three ways; at
            // 1080px and density 3 that is (1080 - 96 - 51) / 3 = 311px wide and 207px tall.
            int width = (getScreenWidth() - dp2px(32) - dp2px(17)) / 3;
            ImageView mallImageView = (RoundCornerImageView) holder.findViewById(R.id.mall_item_image);
            if(mallImageView != null) {
                ViewGroup.LayoutParams layoutParams = mallImageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 2 / 3;
                mallImageView.setLayoutParams(layoutParams);
                HMImageLoader.loadCenterCrop(item.getPrizePic(),mallImageView);
            }
            holder.setText(R.id.mall_item_title, toHtml(item.getPrizeName()));
            // An empty price hides the price view, and a present one shows it again for recycled
            // cells.
            if(TextUtils.isEmpty(item.getPrizePrice())) {
                holder.setVisibility(R.id.mall_item_price,View.GONE);
            }else {
                holder.setVisibility(R.id.mall_item_price,View.VISIBLE);
                holder.setText(R.id.mall_item_price,toHtml(item.getPrizePrice()));
            }
            holder.itemView.setOnClickListener(u -> {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                jumpWithUrl(item.getAppUrl());

                HYHYDataAnalysis.getInstance().dataAanlysisStr("", "type_zstjshop", "", item.getPrizeName(), "", "main_see");

            });
        }
    }

    /**
     * Rail cell for topic data; mType 0 renders a flash-sale card and any other value a mall card.
     * Taps open appurl, and only mall taps are logged.
     */
    @Deprecated
    class ShoppingAdapter extends SuperAdapter<PostDetailModel.HomeTopic>{
        private int mType = 0;
        public ShoppingAdapter(Context context, List<PostDetailModel.HomeTopic> data, int layoutId, int mType) {
            super(context, data, layoutId);
            this.mType = mType;
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
            SuperViewHolder holder = super.onCreateViewHolder(parent, itemViewType);
            return holder;

        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final PostDetailModel.HomeTopic item) {
            if(mType == 0){
                bindSecKill(holder, item);
            } else {
                bindMall(holder, item);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }
                    if(isGuide) {
                        return;
                    }
                    jumpWithUrl(item.getAppurl());
                    if(mType == 1){
                        HYHYDataAnalysis.getInstance().dataAanlysisStr("", "type_zstjshop", "", item.getTitle(), "", "main_see");
                    }
                }
            });
        }

        private void bindMall(SuperViewHolder holder, PostDetailModel.HomeTopic item) {

            int width = (getScreenWidth() - dp2px(32) - dp2px(17)) / 3;
            ImageView mallImageView = (RoundCornerImageView) holder.findViewById(R.id.mall_item_image);
            if(mallImageView != null) {
                ViewGroup.LayoutParams layoutParams = mallImageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width * 2 / 3;
                mallImageView.setLayoutParams(layoutParams);
                HMImageLoader.loadCenterCrop(item.getPic(),mallImageView);
            }
            holder.setText(R.id.mall_item_title, toHtml(item.getTitle()));
            holder.setText(R.id.mall_item_des, toHtml(item.getDescript()));

            if(TextUtils.isEmpty(item.getPrice())) {
                holder.setVisibility(R.id.mall_item_price,View.GONE);
            }else {
                holder.setVisibility(R.id.mall_item_price,View.VISIBLE);
                holder.setText(R.id.mall_item_price,toHtml(item.getPrice()));
            }
            // The original price, when present, is struck through.
            if(TextUtils.isEmpty(item.getReduce())){
                holder.setVisibility(R.id.mall_item_reduce,View.GONE);
            }else {
                holder.setVisibility(R.id.mall_item_reduce,View.VISIBLE);
                SpannableString spannableString = new SpannableString(item.getReduce());
                spannableString.setSpan(new StrikethroughSpan(),0,item.getReduce().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView mallItemReduce = holder.findViewById(R.id.mall_item_reduce);
                mallItemReduce.setText(spannableString);
            }
            TextView mallItemMark = holder.findViewById(R.id.mall_item_mark);
            String showText = item.getShowText();
            if(TextUtils.isEmpty(showText)){
                mallItemMark.setVisibility(View.GONE);
            }else{
                mallItemMark.setVisibility(View.VISIBLE);
                mallItemMark.setText(showText);
            }

        }

        /**
         * 绑定秒杀
         */
        private void bindSecKill(SuperViewHolder holder, PostDetailModel.HomeTopic item) {
            // Cell width is a third of the screen minus 24dp, and the circular picture is a square
            // half that width, e.g. 336px cells with 168px pictures at 1080px and density 3. isend
            // and time must be set, and time must parse as an integer.
            int width = (getScreenWidth() - dp2px(24)) / 3;
            ImageView secKillImageView = holder.findViewById(R.id.sec_kill_image);
            ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();
            itemLayoutParams.width = width;
            holder.itemView.setLayoutParams(itemLayoutParams);
            ViewGroup.LayoutParams layoutParams = secKillImageView.getLayoutParams();
            // The chained assignment makes the picture square.
            layoutParams.height = layoutParams.width =  (int) (width * 0.5);
            secKillImageView.setLayoutParams(layoutParams);
            HMImageLoader.loadCircle(item.getHomepic(),secKillImageView);
            holder.setText(R.id.sec_kill_title,item.getName());
            holder.setText(R.id.sec_kill_des,item.getDescript());
            TextView countDown = holder.findViewById(R.id.sec_kill_count_down);
            // isend equal to "1" takes the ended path; any other value runs the countdown path.
            createCountDown(countDown, item.getIsend().equals("1") ? true :false,Integer.parseInt(item.getTime()));
        }
    }

    /**
     * time is in seconds. Ended sales show 活动已结束 and disable the view; more than a day away shows
     * 敬请期待; up to a day runs a one-second countdown ending in 火热进行中; zero or less shows that text
     * at once. E.g. 3600 runs a one-hour countdown.
     */
    private void createCountDown(TextView textView, boolean isEnd, int time) {
        if(isEnd){
            textView.setText("活动已结束");
            textView.setEnabled(false);
        } else {
            textView.setEnabled(true);
            if(time > 0){
                //超过一天时显示敬请期待
                if(time > 24 * 60 * 60){
                    textView.setText("敬请期待");
                }else{
                    // An existing timer for this view keeps running; onTick is called once with
                    // the new time to refresh the label at once, and later ticks come from the
                    // existing timer.
                    CountDownTimer countDownTimer = mCountDownMap.get(textView.hashCode());
                    if(countDownTimer == null){
                        // time is at most 86400 here, so time * 1000 is at most 86,400,000 and
                        // fits in an int.
                        CountDownTimer finalCountDownTimer = new CountDownTimer(time * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String countDown = DateUtil.countDown(millisUntilFinished);
                                textView.setText(countDown);
                            }
                            @Override
                            public void onFinish() {
                                textView.setText("火热进行中");
                            }
                        };
                        finalCountDownTimer.start();
                        // The timer stays in the map until release() cancels it.
                        mCountDownMap.put(textView.hashCode(), finalCountDownTimer);
                    }else{
                        countDownTimer.onTick(time * 1000);
                    }
                }
            } else {
                textView.setText( "火热进行中");
            }
        }
    }


    /**
     * City news row: a thumbnail at a third of the screen minus 62dp with a 4:3 shape, the source
     * and read count, and a title that may start with a new or hot icon. A view event is logged on
     * every bind and a click event on tap.
     */
    class CityNewsAdapter extends SuperAdapter<PostDetailModel> {

        private int height = 0;
        private CityNewsAdapter(Context context, List<PostDetailModel> data, int layoutId) {
            super(context, data, layoutId);
        }

        public CityNewsAdapter(Context context, List<PostDetailModel> data){
            this(context,data,R.layout.home_list_item_11_2);
        }
        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final PostDetailModel item) {

            if (item == null) {
                return;
            }

            PlistBean plistBean = item.getPlist();
            if (plistBean == null) {
                return;
            }
            ImageView imageView = (ImageView) holder.findViewById(R.id.home_city_recycler_item_iv);
            // At 1080px and density 3 this gives (1080 - 186) / 3 = 298px wide and 223px tall.
            int screenWidth = getScreenWidth() - DensityUtils.dip2px(62);
            int width = (int) (( screenWidth ) / 3);
            int height = width * 3 / 4;
            if (imageView != null) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                // Assumes the plist has at least one attachment.
                HMImageLoader.loadCenterCrop(plistBean.getAttachments().get(0).getSmall(),imageView,0,R.drawable.pic_bbs_list_bg);
            }

            // Reuses the outer adapter's source-and-reads line.
            setNewsTjData(holder,item);
            TextView textView = (TextView) holder.findViewById(R.id.home_city_recycler_item_title);

            SpannableStringBuilder build = new SpannableStringBuilder();
            Drawable drawable = null;
            // indexIconStatus 1 selects the new icon and 2 the hot icon; any other value shows the
            // plain subject.
            if(plistBean.getIndexIconStatus() == 1){
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_new);
            }else if(plistBean.getIndexIconStatus() == 2){
                drawable = getContext().getResources().getDrawable(R.mipmap.ic_hot);
            }
            if(drawable != null) {
                // A "#" is inserted as a placeholder and the image span covers that one character,
                // so the icon sits before the subject.
                build.append("#").append(plistBean.getSubject());
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                HMImageGetter.VerticalImageSpan verticalImageSpan = new HMImageGetter.VerticalImageSpan(drawable);
                build.setSpan(verticalImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }else {
                build.append(plistBean.getSubject());
            }
            textView.setText(build);
            holder.itemView.setOnClickListener(u -> {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                HYHYDataAnalysis.getInstance().dataAnalysis(plistBean.getTid(), "home_index_list_city_news",
                        item.getFid(), plistBean.getSubject(), plistBean.getDbdateline(), "home_index_list_city_news_click", "");
                jumpAction(item);
            });

            // Logged on every bind, so binding the same row again logs another view.
            HYHYDataAnalysis.getInstance().dataAnalysis(plistBean.getTid(), "home_index_list_city_news",
                    item.getFid(),plistBean.getSubject(), plistBean.getDbdateline(), "home_index_list_city_news_view", "");
        }
    }


    /**
     * Event card whose width comes from setEventData.
     */
    class EventAdapter extends SuperAdapter<EventBean> {
        private int itemWidth;
        private int height = 0;
        private EventAdapter(Context context, List<EventBean> data, int layoutId) {
            super(context, data, layoutId);
        }
        public EventAdapter(Context context,int itemWidth, List<EventBean> data){
            this(context,data,R.layout.home_list_item_item_event);
            this.itemWidth = itemWidth;
        }
        @Override
        public void onBind(SuperViewHolder holder, int viewType, int position, final EventBean item) {
            if (item == null || holder.itemView == null) {
                return;
            }
            final ImageView imageView = (ImageView) holder.findViewById(R.id.home_city_recycler_item_iv);
            // The first height is 16:9 with integer division first: itemWidth 984 gives 61 * 9 =
            // 549 rather than 553.
            height = itemWidth/16*9;
            if (imageView != null) {
                imageView.getLayoutParams().width = itemWidth;
                imageView.getLayoutParams().height = height;
            }
            // The footer card takes the same first height as the cards.
            if(getFooterView() != null){
                getFooterView().getLayoutParams().height = height;
            }

            // The first card gets 16dp left padding and 21dp extra width; later cards get 5dp
            // right padding and 5dp extra width.
            if(position == 0){
                holder.itemView.setPadding(DensityUtils.dip2px(16),0,DensityUtils.dip2px(5),0);
                holder.itemView.getLayoutParams().width = itemWidth + DensityUtils.dip2px(21);

            }else{
                holder.itemView.setPadding(DensityUtils.dip2px(0),0,DensityUtils.dip2px(5),0);
                holder.itemView.getLayoutParams().width = itemWidth + DensityUtils.dip2px(5);
            }

            // Once loaded, the picture's own ratio at itemWidth replaces the 16:9 height.
            GlideApp.with(getContext())
                    .load(item.getImage())
                    .placeholder(R.drawable.shape_4corners_gray_5dp)
                    .error(R.drawable.shape_4corners_gray_5dp)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(getContext(),5))))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            float ratio = height * 1.0f / width;
                            if (imageView != null) {
                                imageView.getLayoutParams().height = (int) (itemWidth * ratio);
                                imageView.setImageDrawable(resource);
                            }
                        }
                    });

            holder.itemView.setOnClickListener(u -> {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                HYHYDataAnalysis.getInstance().dataAnalysis(item.getId(), "home_index_list_activities",
                        "", item.getTitle(), item.getDateline(), "home_index_list_activities_click", "");

                jumpWithUrl(item.getAppurl());
            });
            // The right-hand area of each card opens the full event screen.
            holder.findViewById(R.id.home_city_recycler_item_right_view).setOnClickListener(u -> {
                if (ViewClickUtil.isDoubleClick(1500)) {
                    return;
                }
                if(isGuide) {
                    return;
                }
                Utils.nextAty(getContext(),EventAty.class);
            });
            HYHYDataAnalysis.getInstance().dataAnalysis(item.getId(), "home_index_list_activities", "", item.getTitle(), item.getDateline(), "home_index_list_activities_view", "");
        }
    }


    /**
     * Snap helper that moves at most one page per fling.
     */
    private class PagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper{


        /**
         * Starts from the page the base helper picks, then steps one page from the current one
         * toward it. With page 2 current and pages 2 and 3 visible, a fling resolved to 4 returns
         * 3, and a fling back to 0 starts from the last visible page 3 and returns 2. Requires a
         * LinearLayoutManager.
         */
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int positionSelected = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);

            View snapView = findSnapView(layoutManager);
            if(positionSelected != -1 && snapView != null) {

                int currentPosition = layoutManager.getPosition(snapView);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (positionSelected < currentPosition) {
                    currentPosition = lastVisibleItem;
                } else if(positionSelected > currentPosition) {
                    currentPosition = firstVisibleItem;
                }

                //每次最多滑动一页
                if(positionSelected < currentPosition){
                    currentPosition--;
                } else if(positionSelected > currentPosition){
                    currentPosition++;
                }
                positionSelected = currentPosition;
            }
            return positionSelected;
        }



    }

    /**
     * 跳转图片查看大图activity
     */
    private void toPreview(int position, List<PostDetailModel.AttachmentsBean> pics) {
        HMImageLoader.toPreviewImage(getContext(),pics,position);
    }

    /**
     * 格式化文字
     */
    private Spanned toHtml(String des){
        // Empty or null text yields an empty span instead of being passed to Html.fromHtml.
        return TextUtils.isEmpty(des) ? new SpannableString("") : Html.fromHtml(des);
    }

    /**
     * Empty list; every public constructor ends in the private one with a null item-type delegate.
     */
    public BBSListAdapter(Context context) {
        this(context, new ArrayList<PostDetailModel>(), null);
    }


    public BBSListAdapter(Context context, List<PostDetailModel> list) {
        this(context, list, null);
    }

    /**
     * @param isOrderByTime 按最新/热度 排序
     * @deprecated
     */
    @Deprecated
    public BBSListAdapter(Context context, List<PostDetailModel> list, boolean isOrderByTime) {
        this(context, list, null);
        this.isOrderByTime = isOrderByTime;
    }


    /**
     * Takes DBService and UserManager from the application and records the state of any player
     * that is already current.
     */
    private BBSListAdapter(Context context, List<PostDetailModel> list, org.byteam.superadapter.IMulItemViewType<PostDetailModel> delegate) {
        super(context, list, delegate);
        this.mDBService = ZstjApp.getInstance().getDBService();
        this.mUserManager = UserManager.sharedUserManager(context);

        if(fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd() != null) {
            mPlayState = fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager.getCurrentJcvd().currentState;
        }

    }

    /**
     * 列表中的点赞操作
     */
    private void onLikeAction(final TextView targetView, String authorid, String tid, String pid) {
        // Only likes start here: a view that is already selected returns before any request. The
        // view is disabled while the request runs and enabled again on either outcome.
        if (ViewClickUtil.isDoubleClick(1500)) {
            return;
        }
        if(isGuide) {
            return;
        }
        if (checkPermission()) {
            if (targetView.isSelected()) {
                return;
            }
            targetView.setEnabled(false);
            // The context must be an RxAppCompatActivity.
            PostModel.thumbsUp((RxAppCompatActivity) getContext(), true, false, tid, authorid, pid, new ResultBack<Object>() {
                @Override
                public void onFailure(int httpCode, String info) {
                    targetView.setEnabled(true);
                    String msg = "Error-" + httpCode + "：" + info;
                    showToast(msg);
                }

                @Override
                public void onSuccess(Object value) {

                    Number sum = null;
                    Object savedCount = targetView.getTag(R.id.home_list_item_zan_count);
                    if (savedCount instanceof Number) {
                        sum = (Number) savedCount;
                    } else {
                        try {
                            // Without a stored count it is read back from the label. The word label does not
                            // parse and counts as 0, so a first like shows 1.
                            sum = NumberFormat.getInstance().parse(targetView.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    int temp = 0;
                    if (sum != null) {
                        temp = sum.intValue();
                    }
                    // On success the selection, the local like flag under uid_pid_tid and the
                    // count change together. A stored count of 10 becomes 11 and is saved under
                    // praise_pid_authorid_tid, which setFooterData later reconciles with the
                    // server count.
                    if (targetView.isSelected()) {
                        targetView.setSelected(false);
                        mDBService.deleteIsLuntan_zan(mUserManager.getUid() +"_"+ pid+"_"+tid);
                        temp--;
                        HYHYDataAnalysis.getInstance().dataAanlysis(String.valueOf(tid), -5, pid, "取消点赞", System.currentTimeMillis() + "", "bbs_dianzan");
                    } else {
                        targetView.setSelected(true);
                        mDBService.addIsLuntan_zan(mUserManager.getUid() +"_"+ pid+"_"+tid);
                        temp++;
                        HYHYDataAnalysis.getInstance().dataAanlysis(String.valueOf(tid), -5, pid, "点赞成功", System.currentTimeMillis() + "", "bbs_dianzan");
                    }
                    String tempString;
                    if (temp > 0) {
                        tempString = "" + temp;
                    } else {
                        tempString = "赞";
                    }
                    // Zero shows 赞; unlike setFooterData, the new number is shown without
                    // formatting.
                    targetView.setText(tempString);
                    targetView.setTag(R.id.home_list_item_zan_count, temp);
                    targetView.setEnabled(true);
                    // Saved so the next bind can reconcile this count with the server's.
                    mDBService.addConfigItem("praise_"+pid+"_"+authorid+"_"+tid, temp+"");
                }
            });
        }
    }

    /**
     * Item view types: null items get -11; items with a negative show type get 16 when they have a
     * video, otherwise their attachment count, 0 when there are none; all others use their show
     * type. A news item with three pictures gets type 3, the middle-row layout in bindImages.
     * Negative show types require a plist.
     */
    @Override
    protected org.byteam.superadapter.IMulItemViewType<PostDetailModel> offerMultiItemViewType() {
        return new SimpleMulItemViewType<PostDetailModel>() {
            @Override
            public int getItemViewType(int position, PostDetailModel item) {
                if(item == null) {
                    return -11;
                }
                if(item.getShowType() < 0) {
                    //新闻
                    String videoUrl = item.getPlist().getVideo();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        return 16;
                    } else {
                        List<PostDetailModel.AttachmentsBean> attachmentsBeans = item.getPlist().getAttachments();
                        if (attachmentsBeans == null) {
                            return 0;
                        }
                        return attachmentsBeans.size();
                    }
                } else {
                    return item.getShowType();
                }
            }

            // Named layouts exist for 12 to 16, 18 to 21 and 25 to 29; every other type, including
            // the picture counts and 22 to 24, uses bbs_list_item_1, whose parts bindImages shows
            // or hides per type.
            @Override
            public int getLayoutId(int viewType) {
                int layoutId;
                switch (viewType) {
                    case 12:
                        //投票
                        layoutId = R.layout.home_list_item_6;
                        break;
                    case 13:
                        //话题
                        layoutId = R.layout.home_list_item_7;
                        break;
                    case 15:
                        //积分商城
                        layoutId = R.layout.home_list_item_9_1;
                        break;
                    case 14:
                        //秒杀
                        layoutId = R.layout.home_list_item_9;
                        break;
                    case 16:
                        //视频
                        layoutId = R.layout.bbs_list_item_video;
                        break;
                    case 18:
                        layoutId = R.layout.home_list_item_11;
                        break;
                    case 19:
                        layoutId = R.layout.home_list_item_event;
                        break;
                    case 21:
                        layoutId = R.layout.item_new_tj_pic3;
                        break;
                    case 25:
                        layoutId = R.layout.bbs_list_item_blue_v;
                        break;
                    case 26:
                        layoutId = R.layout.bbs_list_item_no_account;
                        break;
                    case 20:
                        layoutId = R.layout.item_new_tj_pic1;
                        break;
                    case 27:
                        layoutId = R.layout.home_list_item_rush_sale;
                        break;
                    case 28:
                        layoutId = R.layout.item_scene_tag;
                        break;
                    case 29:
                        layoutId = R.layout.item_city_news;
                        break;
                    default:
                        layoutId = R.layout.bbs_list_item_1;
                        break;

                }
                return layoutId;
            }
        };
    }

    public interface OnRefreshButtonClick{
        void onRefreshClick(View v);
    }

    public interface OnPraiseClickListener{
        void onPraiseClick(View view,int position , PostDetailModel model,String threadAuthorId);
    }



    public void setOnPraiseClickListener(OnPraiseClickListener onPraiseClickListener) {
        this.onPraiseClickListener = onPraiseClickListener;
    }

    private OnPraiseClickListener onPraiseClickListener;


    @Deprecated
    public void setOrderByTime(boolean orderByTime) {
        isOrderByTime = orderByTime;
    }




    @Deprecated
    public boolean isOrderByTime() {
        return isOrderByTime;
    }

    @Deprecated
    public void setSpeakable(boolean speakable) {
        isSpeakable = speakable;
    }

    @Deprecated
    public boolean isSpeakable() {
        return isSpeakable;
    }

    public CommentDelegate getDelegate() {
        return mCommentDelegate;
    }

    /**
     * Needed before commenting; while unset the comment button only logs a warning.
     */
    public void setDelegate(CommentDelegate delegate) {
        this.mCommentDelegate = delegate;
    }

    /**
     * Receives share taps from type 29 rows; none are delivered while unset.
     */
    public void setShareDelegate(ShareDelegate delegate) {
        this.mShareDelegate = delegate;
    }

    /**
     * Bottom sheet with a single save-picture entry over the top activity. Choosing it dismisses
     * the sheet and downloads url, through the GIF path when it ends in .gif. The popup is
     * returned to the caller.
     */
    public static SlideFromBottomPopup showSaveSheet(final String url) {
        final Activity context = ZstjApp.getInstance().getTopActivity();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("title", "保存图片");
        list.add(itemMap);
        final SlideFromBottomPopup popup = new SlideFromBottomPopup(context, list, 0);
        popup.setTitle("请选择操作");
        popup.setItemBackgroundColor(Color.WHITE);
        popup.setItemTextColor(com.almefen.view.R.color.mblue);
        popup.showPopupWindow();
        popup.setOnItemClicked(new SlideFromBottomPopup.OnItemClicked() {
            @Override
            public void onClicked(View view, int position) {
                popup.dismiss();
                if (url.endsWith(".gif")) {
                    HMImageLoader.downloadGif(url, context);
                } else {
                    HMImageLoader.download(url);
                }

            }
        });

        return popup;
    }



    /**
     * 记录开始浏览的时间，用于计算帖子的阅读时长
     * @param viewTime
     */
    public void setViewTime(long viewTime) {
        this.mViewTime = viewTime;
    }

    /**
     * 将帖子加入浏览历史，广告、微信帖子或禁用时不加入
     *
     * @param item
     */
    protected void addToHistory(PostDetailModel item) {
        // The plist tid, parsed as a number, is the history key, with the item id used when it
        // does not parse. The whole item is stored as JSON with the current time.
        if(item == null || item.isAd()  || item.getIsWx() == 1
                || disableAddToHistory) {
            return;
        }
        PlistBean plistBean = item.getPlist();

        if (null == plistBean) {
            return;
        }
        PostHistoryImpl postHistory = new PostHistoryImpl(getContext());
        HistoryBean model = new HistoryBean();
        Number temp = StringUtil.str2Num(plistBean.getTid());
        if(temp != null){
            model.setTid(temp.intValue());
        } else {
            try {
                model.setTid(item.getId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        model.setData(JSON.toJSONString(item));
        model.setDate(System.currentTimeMillis());

        postHistory.add(model);


    }

    /**
     * 统计当前可见帖子的阅读时长
     */
    public synchronized void analysisCheck(RecyclerView recyclerView) {
        // Picks the first visible child more than half on screen and reports its reading time when
        // it differs from the last reported post. Child i maps to adapter position firstVisible +
        // i and data index one less, matching a header row at position 0.
        if (recyclerView == null) {
            return;
        }
        // The work is posted to the main thread. The synchronized modifier only covers posting
        // the task.
        recyclerView.post(() -> {
            try {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int visibleCount = lastVisibleItem - firstVisibleItem;
                    // Needs at least two visible rows and the first visible row past position 0;
                    // the loop runs visibleCount times, so the last visible child is not examined.
                    if (lastVisibleItem > firstVisibleItem && firstVisibleItem > 0 && visibleCount > 0) {
                        PostDetailModel model = null;
                        for (int i = 0; i < visibleCount; i++) {
                            View child = recyclerView.getChildAt(i);
                            if (child != null && getViewVisiblePercent(child) > 0.5) {
                                int itemPosition = firstVisibleItem + i - 1;
                                try {
                                    model = (PostDetailModel) getItem(itemPosition);
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (model != null) {
                            if (mLastViewItem != null && mLastViewItem.getId() == model.getId()) {
                                return;
                            }
                            int showType = model.getShowType();
                            long duration = System.currentTimeMillis() - mViewTime;
                            // Reported only when a start time was set, more than 5000 ms have
                            // passed, the post is not an ad, and its show type is below 12 or
                            // equal to 16. Starting at T and checking at T + 7000 sends 7000 as
                            // viewTime.
                            if (mViewTime > 0L && duration > MIN_INTERVAL && !model.isAd() && (showType < 12 || showType == 16)) {
                                mLastViewItem = model;
                                if (model.getPlist() != null) {
                                    Map map = new HashMap<>();
                                    map.put("viewTime", "" + duration);
                                    analysisViews(model.getPlist().getTid(), model.getFid(),
                                            model.getPlist().getSubject(), model.getPlist().getDbdateline(), "", map);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 从详情页返回后更新或删除对应的条目
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int position) {
        // The passed position is replaced by the index of the row with the same id as the returned
        // model; if none matches, the given position stays. Show types 20 and 21 are ignored.
        if (data == null) {
            return;
        }
        PostDetailModel model = (PostDetailModel) data.getSerializableExtra(RESULT_MODEL);
        if (model != null) {
            try {
                if (model.getShowType() != 20 && model.getShowType() != 21) {
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getId() == model.getId()) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1 && position < getData().size()) {
                        // Request 1342 adds one reply to the returned model before storing it: "5"
                        // becomes "6", and an unparsable count becomes "0".
                        if (requestCode == 1342) {
                            Number replies = StringUtil.str2Num(model.getReplies());
                            model.setReplies(replies == null ? "0" : String.valueOf(replies.intValue() + 1));
                            set(position, model);
                            return;
                        }
                        // Request 20 removes the row when the post was deleted, or replaces it
                        // when it was updated.
                        if (requestCode == 20) {
                            if (model.isDeleted()) {
                                remove(position);
                                return;
                            }
                            if (model.isUpdate()) {
                                set(position, model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface CommentDelegate {
        void addComment(int position, PostDetailModel item);
    }

    public static abstract class ShareDelegate {
        public abstract void onShareClick(int position, PostDetailModel item);
    }

    /** the map step of deleteItemFromList (EventMsgHandler): the message passes unchanged */
    static EventMsg processEventMsg(EventMsg eventMsg) {
        return eventMsg;
    }

    /**
     * Listens to bus messages for as long as provider allows and, on the main thread, removes the
     * row at the message's position only when the text is one of the two removal messages and the
     * tid matches that row, which guards against a stale position. The second message also shows a
     * toast.
     */
    @SuppressLint("CheckResult")
    public void deleteItemFromList(com.trello.rxlifecycle2.LifecycleProvider provider) {
        RxBus.getInstance().toObservable(provider, EventMsg.class)
                .map(u -> u)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    if (msg != null && ((msg.getMsg().equals("弹出框删除刷新列表") || msg.getMsg().equals("将减少此类内容推荐"))) && msg.getPosition() >= 0 && getData().size() > msg.getPosition()) {
                        String aid = msg.getTid();

                        if (!TextUtils.isEmpty(aid)) {
                            PostDetailModel item = getData().get(msg.getPosition());
                            if (item != null && item.getPlist() != null) {
                                String aid1 = item.getPlist().getTid();
                                if (!TextUtils.isEmpty(aid1) && aid.equals(aid1)) {
                                    remove(msg.getPosition());
                                    if (msg.getMsg().equals("将减少此类内容推荐")) {
                                        showToast("将减少此类内容推荐");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    public boolean isFocusVisible() {
        return isFocusVisible;
    }

    /**
     * Rebinds all rows so the change shows at once.
     */
    public void setFocusVisible(boolean isFocusVisible) {
        this.isFocusVisible = isFocusVisible;
        notifyDataSetChanged();
    }

    public boolean isGuide() {
        return isGuide;
    }

    /**
     * Most tap handlers read this field when tapped, so they follow the change at once; press
     * effects and grid clickability keep the value from the last bind.
     */
    public void setGuide(boolean isGuide) {
        this.isGuide = isGuide;
    }

    /**
     * Read in onBind, so it applies to rows bound afterwards.
     */
    public void setHeaderVisible(boolean isHeaderVisible) {
        this.isHeaderVisible = isHeaderVisible;
    }

    /**
     * Makes the more-menu share sheet use the home bottom entries.
     */
    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setAssignment(boolean isAssignment) {
        this.isAssignment = isAssignment;
    }

    public void setDisableAddToHistory(boolean disableAddToHistory) {
        this.disableAddToHistory = disableAddToHistory;
    }

    public void setTagClickable(boolean isTagClickable) {
        this.isTagClickable = isTagClickable;
    }

    public void setUserIconClickable(boolean isUserIconClickable) {
        this.isUserIconClickable = isUserIconClickable;
    }

    public void setVideoAutoPlayOn(boolean isVideoAutoPlayOn) {
        this.isVideoAutoPlayOn = isVideoAutoPlayOn;
    }

    private void setTestData(PlistBean plistBean) {
        if(plistBean != null){
            plistBean.setAddress("红桥区-人民医院");
            PlistBean.Coordinate coordinate = plistBean.getCoordinate();
            if(coordinate == null){
                coordinate = new PlistBean.Coordinate();
            }
            coordinate.setLat("39.147702");
            coordinate.setLng("117.147036");

            plistBean.setCoordinate(coordinate);
        }
    }

    private void setVoteTestData(int viewType, int position, PostDetailModel item) {
        if (item.getId() == 655022) {
            item.setShowType(12);
        }
    }

    /**
     * 创建点赞动画view，播放时隐藏目标view，结束后恢复
     */
    public LottieAnimationView initAnimationView(final View targetView) {
        // Loads praise.json with its images from images/praise.
        final LottieAnimationView animationView = new LottieAnimationView(getContext());
        animationView.setId(R.id.id_praise);
        animationView.setAnimation("praise.json");
        animationView.setImageAssetsFolder("images/praise");
        if (animationView.getTag() != null) {
            animationView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) animationView.getTag());
        }
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                animationView.setVisibility(View.GONE);
                animationView.cancelAnimation();
            }

            @Override
            public void onViewAttachedToWindow(View v) {
            }
        };
        // The attach listener is also kept in the tag; on detach the view hides and its animation
        // is cancelled.
        animationView.addOnAttachStateChangeListener(attachListener);
        animationView.setTag(attachListener);
        // While playing, the target view is hidden; on end the animation view hides and the target
        // returns, and on cancel only the target returns.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animationView.setVisibility(View.INVISIBLE);
                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (targetView != null) {
                    targetView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animationView;
    }

    /**
     * Hot-comment list inside a post row. mItem is the owning post, swapped with setItem when the
     * row is reused, and tapping a comment opens that post at the tapped comment.
     */
    static class GodAdapter extends HMBaseAdapter<GodCommentBean>{

        private OnLikeClickListener mOnLikeClickListener;
        private PostDetailModel mItem;

        public GodAdapter(Context context, @NonNull PostDetailModel item){
            this(context,new ArrayList<>(),R.layout.item_god_comments);
            this.mItem = item;
            if(item.getPlist() != null && item.getPopular_comment() != null){
                replaceAll(item.getPopular_comment());
            }
        }
        private GodAdapter(Context context, List<GodCommentBean> data,int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final GodCommentBean item) {

            QMUISpanTouchFixTextView qmuiSpanTouchFixTextView = holder.findViewById(R.id.god_comment_tv);
            qmuiSpanTouchFixTextView.setNeedForceEventToParent(true);

            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // The message is passed through filterEnter, newlines become br tags and faces are
            // replaced before Html.fromHtml renders it with 19x19 inline images.
            String displayMsg = item.getMessage();
            if(!TextUtils.isEmpty(displayMsg)) {
                displayMsg = StringUtil.filterEnter(displayMsg);
                displayMsg = displayMsg.replace("\n", "<br/>");
                displayMsg = StringUtil.replaceFace(displayMsg);
                if (!TextUtils.isEmpty(displayMsg)) {
                    CharSequence sequence = Html.fromHtml(displayMsg, new HMImageGetter(getContext(), qmuiSpanTouchFixTextView,19,19,false),
                            new Html.TagHandler(){
                                @Override
                                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

                                }
                            });
                    ssb.append(sequence);
                }

            }
            qmuiSpanTouchFixTextView.setText(ssb);

            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewClickUtil.isDoubleClick(1000)) {
                        return;
                    }
                    List<GodCommentBean> lists = mItem.getPopular_comment();
                    if(lists == null || lists.size() == 0) {
                        return;
                    }
                    // Guards against a position past the current comments when the list changed
                    // after binding.
                    if(layoutPosition > lists.size() - 1) {
                        return;
                    }


                    ChannelForward channelForward = new ChannelForward(getContext());
                    // isJumpPingLun=1 and the comment's pid are added only for the forward call,
                    // then the post URL is restored.
                    String originalUrl = mItem.getAppurl();
                    Uri.Builder builder = Uri.parse(mItem.getAppurl()).buildUpon();
                    builder.appendQueryParameter("isJumpPingLun", "1");
                    builder.appendQueryParameter("pid", lists.get(layoutPosition).getPid());
                    mItem.setAppurl(builder.build().toString());
                    channelForward.forwardPostDetail(
                            !TextUtils.isEmpty(mItem.getPlist().getVideo()),
                            mItem,mItem.getPlist().getTid(),"1"
                    );
                    mItem.setAppurl(originalUrl);
                }
            };

            // The whole row opens the post at this comment.
            holder.itemView.setOnClickListener(listener);

            holder.setText(R.id.god_comment_username, item.getAuthor());

            TextView zanView = holder.findViewById(R.id.god_comment_like);
            //添加点赞
            boolean iszan_liebiao = ZstjApp.getInstance().getDBService().selectIszan_Liebiao(ZstjApp.getUserManager().getUid()+"_" + item.getPid()+"_"+item.getTid());
            zanView.setSelected(iszan_liebiao);
            String currentNum = item.getRecommend_add();
            Number num = StringUtil.str2Num(currentNum);

            // A comment liked locally shows at least 1 even if the server still says 0; zero or
            // unparsable counts show nothing.
            if(num != null && iszan_liebiao){
                int result = Math.max(1, num.intValue());
                currentNum = String.valueOf(result);
            }

            Number listRecommends = StringUtil.str2Num(currentNum);
            holder.setText(R.id.god_comment_like, listRecommends != null && listRecommends.intValue() > 0 ? NumberUtil.formatNumW(currentNum) : "");

            zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tap to the owning adapter, which runs onLikeAction on this view.
                    if(mOnLikeClickListener != null){
                        mOnLikeClickListener.onClick(v,layoutPosition,item);
                    }
                }
            });
        }
        public void setItem(@NonNull PostDetailModel item) {
            this.mItem = item;
        }

        public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
            this.mOnLikeClickListener = onLikeClickListener;
        }

        public interface OnLikeClickListener{
            void onClick(View view,int position,GodCommentBean item);
        }


        @NonNull
        private SpannableString createSpannable(@ColorRes int colorRes, String name, Runnable click) {

            SpannableString highlightSpan = new SpannableString(name);
            highlightSpan.setSpan(new QMUITouchableSpan(
                    getContext().getResources().getColor(colorRes),
                    getContext().getResources().getColor(colorRes), 0,
                    getContext().getResources().getColor(R.color.colorGray3)) {
                @Override
                public void onSpanClick(View widget) {
                    if(click != null) click.run();
                }
            }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return highlightSpan;
        }
    }



}
