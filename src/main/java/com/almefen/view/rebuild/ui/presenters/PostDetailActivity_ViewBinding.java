/*
 * Connects PostDetailActivity's view fields and click handlers to the views in its layout, in
 * ButterKnife style, and later undoes that. The constructor looks up each view by id under a root
 * view and assigns it to an activity field, checking the type where the field is typed. It also
 * attaches debounced click listeners that call onLocationClick or onViewClick on the activity. The
 * seven views that get listeners are also held in private fields, so unbind can detach them after
 * clearing every activity field. Binding happens once in the constructor, and unbind may succeed
 * only once.
 */
package com.almefen.view.rebuild.ui.presenters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.HMRefreshLayout;
import com.almefen.view.rebuild.widgets.OverlapImageView;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

/**
 * Implements Unbinder so the activity can hold this object and release all of its bindings through
 * a single unbind call.
 */
public class PostDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings were already cleared.
     */
    private PostDetailActivity target;

    /**
     * Each of these holds a view that got a click listener and is kept only so unbind can remove
     * that listener. bottomCommentInputRef and bottomCommentPraiseBtnRef are the only references
     * to their views, because the activity has no field for them.
     */
    private View locationViewRef;
    private View focusBtnRef;
    private View commentOrderViewRef;
    private View bottomCommentRewardBtnRef;
    private View bottomCommentShareBtnRef;
    private View bottomCommentInputRef;
    private View bottomCommentPraiseBtnRef;

    /**
     * Uses the window's decor view as the root, so the activity's content must already be set or
     * the required lookups below fail.
     */
    @UiThread
    public PostDetailActivity_ViewBinding(PostDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run on the UI thread. Each findRequired call throws if the id is absent under source,
     * and its message names the field. Every listed id must therefore exist in the inflated
     * layout, and the activity fields must be reachable from this package.
     */
    @UiThread
    public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that needs both a field and a listener.
        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.post_detail_scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.post_detail_refresh_view, "field 'mRefreshView'", HMRefreshLayout.class);
        // Plain View fields skip the type check, while the typed lookups fail if the found view is
        // not of the named class.
        target.mUserInfoView = Utils.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.post_detail_title_tv, "field 'mTitleTv'", TextView.class);
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.post_detail_user_iv, "field 'mUserIcon'", ImageView.class);
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.post_detail_username_tv, "field 'mUsernameTv'", TextView.class);
        target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.post_detail_gender_iv, "field 'mGenderIv'", ImageView.class);
        target.mLevelIv = Utils.findRequiredViewAsType(source, R.id.post_detail_level_iv, "field 'mLevelIv'", ImageView.class);
        target.mDateTv = Utils.findRequiredViewAsType(source, R.id.post_detail_date_tv, "field 'mDateTv'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.post_detail_content_tv, "field 'mContentTv'", QMUISpanTouchFixTextView.class);
        target.mTagView = Utils.findRequiredView(source, R.id.post_detail_tag_parent, "field 'mTagView'");
        target.mTagTv = Utils.findRequiredViewAsType(source, R.id.post_detail_tag_tv, "field 'mTagTv'", TextView.class);
        target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.post_detail_multi_image_view, "field 'mImageGridView'", RecyclerView.class);
        // The location view is wired to onLocationClick, which takes no argument, unlike the
        // onViewClick handlers below.
        view = Utils.findRequiredView(source, R.id.home_list_item_location_view, "field 'mLocationView' and method 'onLocationClick'");
        target.mLocationView = view;
        locationViewRef = view;
        // The debouncing listener drops a click that arrives right after another one, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationClick();
            }
        });
        target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
        target.mRewardTip = Utils.findRequiredViewAsType(source, R.id.post_detail_reward_tip, "field 'mRewardTip'", TextView.class);
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.post_detail_top_view, "field 'mTopView'", LinearLayout.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.post_detail_banner_view, "field 'mBannerView'", BGABanner.class);
        target.mAllCommentRecycler = Utils.findRequiredViewAsType(source, R.id.post_detail_all_comment_recycler, "field 'mAllCommentRecycler'", RecyclerView.class);
        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.post_detail_bottom_view, "field 'mBottomView'", LinearLayout.class);
        target.mRewardCountTv = Utils.findRequiredViewAsType(source, R.id.bottom_comment_reward_count_tv, "field 'mRewardCountTv'", TextView.class);
        target.mOrderTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_order_tv, "field 'mOrderTv'", TextView.class);
        target.mVoteView = Utils.findRequiredViewAsType(source, R.id.post_detail_vote_view, "field 'mVoteView'", LinearLayout.class);
        target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.post_detail_no_data_view, "field 'mNoDataView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.post_detail_focus_btn, "field 'mFocusBtn' and method 'onViewClick'");
        // castView checks the view found above against Button before assigning it, while the
        // untyped reference is kept for the listener.
        target.mFocusBtn = Utils.castView(view, R.id.post_detail_focus_btn, "field 'mFocusBtn'", Button.class);
        focusBtnRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Several views share onViewClick, and the clicked view is passed in so the
                // activity can tell them apart.
                target.onViewClick(p0);
            }
        });
        target.mBadgeView = Utils.findRequiredViewAsType(source, R.id.post_detail_badge_parent, "field 'mBadgeView'", LinearLayout.class);
        target.fl_full_view = Utils.findRequiredViewAsType(source, R.id.fl_full_view, "field 'fl_full_view'", FrameLayout.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContentContainer'", FrameLayout.class);
        target.mSceneView = Utils.findRequiredView(source, R.id.scene_view, "field 'mSceneView'");
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.post_delete_view, "field 'mDeleteView'", ViewGroup.class);
        target.mPostDetailUserIcons = Utils.findRequiredViewAsType(source, R.id.post_detail_user_icons, "field 'mPostDetailUserIcons'", OverlapImageView.class);
        view = Utils.findRequiredView(source, R.id.post_detail_comment_order_view, "field 'mPostDetailCommentOrderView' and method 'onViewClick'");
        // The field receives a LinearLayout cast, but the listener is attached to the same
        // underlying view.
        target.mPostDetailCommentOrderView = Utils.castView(view, R.id.post_detail_comment_order_view, "field 'mPostDetailCommentOrderView'", LinearLayout.class);
        commentOrderViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mPostDetailAllCommentView = Utils.findRequiredViewAsType(source, R.id.post_detail_all_comment_view, "field 'mPostDetailAllCommentView'", LinearLayout.class);
        target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bottom_comment_reward_btn, "field 'mBottomCommentRewardBtn' and method 'onViewClick'");
        target.mBottomCommentRewardBtn = Utils.castView(view, R.id.bottom_comment_reward_btn, "field 'mBottomCommentRewardBtn'", Button.class);
        bottomCommentRewardBtnRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mBottomCommentReward = Utils.findRequiredViewAsType(source, R.id.bottom_comment_reward, "field 'mBottomCommentReward'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bottom_comment_share_btn, "field 'mBottomCommentShareBtn' and method 'onViewClick'");
        // The share button is stored as a plain View, so no type check applies.
        target.mBottomCommentShareBtn = view;
        bottomCommentShareBtnRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.mPostDetailBottomCommentView = Utils.findRequiredViewAsType(source, R.id.post_detail_bottom_comment_view, "field 'mPostDetailBottomCommentView'", FrameLayout.class);
        target.mPageLoadingView = Utils.findRequiredViewAsType(source, R.id.page_loading_view, "field 'mPageLoadingView'", QMUILoadingView.class);
        target.mPageTipImage = Utils.findRequiredViewAsType(source, R.id.page_tip_image, "field 'mPageTipImage'", ImageView.class);
        target.mPageTipTitle = Utils.findRequiredViewAsType(source, R.id.page_tip_title, "field 'mPageTipTitle'", TextView.class);
        target.mPageTipDes = Utils.findRequiredViewAsType(source, R.id.page_tip_des, "field 'mPageTipDes'", TextView.class);
        target.mPageTipView = Utils.findRequiredViewAsType(source, R.id.page_tip_view, "field 'mPageTipView'", LinearLayout.class);
        // This view and the praise button below get only a listener. Their lookup descriptions
        // name just the method, since no activity field receives them.
        view = Utils.findRequiredView(source, R.id.bottom_comment_input, "method 'onViewClick'");
        bottomCommentInputRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_comment_praise_btn, "method 'onViewClick'");
        bottomCommentPraiseBtnRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated call fails the null check above instead of
        // touching the views again.
        this.target = null;

        // Nulling the activity's fields lets the bound views be released even while the activity
        // itself is still referenced.
        target.mScrollView = null;
        target.mRefreshView = null;
        target.mUserInfoView = null;
        target.mTitleTv = null;
        target.mUserIcon = null;
        target.mUsernameTv = null;
        target.mGenderIv = null;
        target.mLevelIv = null;
        target.mDateTv = null;
        target.mContentTv = null;
        target.mTagView = null;
        target.mTagTv = null;
        target.mImageGridView = null;
        target.mLocationView = null;
        target.mCommentCountTv = null;
        target.mRewardTip = null;
        target.mTopView = null;
        target.mBannerView = null;
        target.mAllCommentRecycler = null;
        target.mBottomView = null;
        target.mRewardCountTv = null;
        target.mOrderTv = null;
        target.mVoteView = null;
        target.mNoDataView = null;
        target.mFocusBtn = null;
        target.mBadgeView = null;
        target.fl_full_view = null;
        target.mContentContainer = null;
        target.mSceneView = null;
        target.mDeleteView = null;
        target.mPostDetailUserIcons = null;
        target.mPostDetailCommentOrderView = null;
        target.mPostDetailAllCommentView = null;
        target.mTvMore = null;
        target.mBottomCommentRewardBtn = null;
        target.mBottomCommentReward = null;
        target.mBottomCommentShareBtn = null;
        target.mPostDetailBottomCommentView = null;
        target.mPageLoadingView = null;
        target.mPageTipImage = null;
        target.mPageTipTitle = null;
        target.mPageTipDes = null;
        target.mPageTipView = null;

        // The listeners are removed because each anonymous listener captures the activity. The
        // saved references are needed because the input and praise views have no activity field to
        // reach them through.
        locationViewRef.setOnClickListener(null);
        locationViewRef = null;
        // Each saved reference is nulled after its listener is detached, which drops this object's
        // hold on those views.
        focusBtnRef.setOnClickListener(null);
        focusBtnRef = null;
        commentOrderViewRef.setOnClickListener(null);
        commentOrderViewRef = null;
        bottomCommentRewardBtnRef.setOnClickListener(null);
        bottomCommentRewardBtnRef = null;
        bottomCommentShareBtnRef.setOnClickListener(null);
        bottomCommentShareBtnRef = null;
        bottomCommentInputRef.setOnClickListener(null);
        bottomCommentInputRef = null;
        bottomCommentPraiseBtnRef.setOnClickListener(null);
        bottomCommentPraiseBtnRef = null;
    }
}
