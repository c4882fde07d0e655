/*
 * Binds the views of NewsInfoTJAty's layout into its fields through ButterKnife lookups, and
 * routes clicks on five views to its onViewClick method. The two-argument constructor does every
 * lookup under the given root, and the single-argument form passes the activity's decor view. The
 * clickable views are kept in private fields so unbind can detach their listeners after it has set
 * the activity's view fields to null. unbind succeeds only on its first call.
 */
package com.almefen.view.rebuild.ui.aty;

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
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import wendu.dsbridge.DWebView;

public class NewsInfoTJAty_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, and the check at the start of unbind relies on that.
   */
  private NewsInfoTJAty target;

  /**
   * This and the four View fields below each hold one clickable view, kept only so unbind can
   * detach its listener.
   */
  private View viewBottomCommentRewardBtn;

  private View viewPostDetailCommentOrder;

  private View viewBottomCommentShare;

  private View viewBottomCommentInput;

  private View viewBottomCommentPraise;

  @UiThread
  public NewsInfoTJAty_ViewBinding(NewsInfoTJAty target) {
    // The content view must be set before this constructor runs, because every lookup is required
    // and throws when its id cannot be found under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsInfoTJAty_ViewBinding(final NewsInfoTJAty target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of a different class, makes each required lookup throw
    // IllegalStateException with the quoted field description. The layout must therefore contain
    // every id bound here, with the stated types.
    target.mBottomCommentReward = Utils.findRequiredViewAsType(source, R.id.bottom_comment_reward, "field 'mBottomCommentReward'", RelativeLayout.class);
    // The button is found once as a View and then cast, so the field and the listener refer to the
    // same instance.
    view = Utils.findRequiredView(source, R.id.bottom_comment_reward_btn, "field 'mBottomCommentRewardBtn' and method 'onViewClick'");
    target.mBottomCommentRewardBtn = Utils.castView(view, R.id.bottom_comment_reward_btn, "field 'mBottomCommentRewardBtn'", Button.class);
    viewBottomCommentRewardBtn = view;
    // The listener captures the final target, so the view keeps the activity reachable until
    // unbind removes the listener. Debouncing suppresses a rapid burst of clicks, so onViewClick
    // runs once per tap.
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
    target.mTvNotesNewsInfoTj = Utils.findRequiredViewAsType(source, R.id.tv_notes_news_info_tj, "field 'mTvNotesNewsInfoTj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_detail_comment_order_view, "field 'mPostDetailCommentOrderView' and method 'onViewClick'");
    target.mPostDetailCommentOrderView = Utils.castView(view, R.id.post_detail_comment_order_view, "field 'mPostDetailCommentOrderView'", LinearLayout.class);
    viewPostDetailCommentOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPostDetailAllCommentView = Utils.findRequiredViewAsType(source, R.id.post_detail_all_comment_view, "field 'mPostDetailAllCommentView'", LinearLayout.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_comment_share_btn, "field 'mBottomCommentShareBtn' and method 'onViewClick'");
    // Unlike the other clickable fields, the share button is stored with no castView call, so no
    // class check is made for it.
    target.mBottomCommentShareBtn = view;
    viewBottomCommentShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // mSceneView and mTitleView are also bound without a type. The lookup still fails if the id is
    // absent, but any view class is accepted.
    target.mSceneView = Utils.findRequiredView(source, R.id.scene_view, "field 'mSceneView'");
    target.mTitleView = Utils.findRequiredView(source, R.id.news_title_view, "field 'mTitleView'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.post_detail_scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.post_detail_refresh_view, "field 'mRefreshView'", HMRefreshLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.post_detail_title_tv, "field 'mTitleTv'", TextView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.news_author_tv, "field 'mUsernameTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.post_detail_content_tv, "field 'mContentTv'", QMUISpanTouchFixTextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.post_detail_content_web, "field 'mWebView'", DWebView.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.post_detail_top_view, "field 'mTopView'", LinearLayout.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.post_detail_banner_view, "field 'mBannerView'", BGABanner.class);
    target.mAllCommentRecycler = Utils.findRequiredViewAsType(source, R.id.post_detail_all_comment_recycler, "field 'mAllCommentRecycler'", RecyclerView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.post_detail_bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mOrderTv = Utils.findRequiredViewAsType(source, R.id.post_detail_comment_order_tv, "field 'mOrderTv'", TextView.class);
    target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.post_detail_no_data_view, "field 'mNoDataView'", TextView.class);
    target.fl_full_view = Utils.findRequiredViewAsType(source, R.id.fl_full_view, "field 'fl_full_view'", FrameLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'mContentContainer'", FrameLayout.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.post_delete_view, "field 'mDeleteView'", ViewGroup.class);
    // The comment input and the praise button have no fields on the activity. They are found only
    // to attach the shared handler, which has to tell all five clickable views apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.bottom_comment_input, "method 'onViewClick'");
    viewBottomCommentInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_comment_praise_btn, "method 'onViewClick'");
    viewBottomCommentPraise = view;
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
    // this.target is nulled before any fields are cleared, so a repeated unbind throws at the
    // check and never touches the views a second time.
    NewsInfoTJAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, every view field of the activity listed here is null, so any code that
    // reads them after teardown must allow for null.
    target.mBottomCommentReward = null;
    target.mBottomCommentRewardBtn = null;
    target.mPostDetailBottomCommentView = null;
    target.mPageLoadingView = null;
    target.mPageTipImage = null;
    target.mPageTipTitle = null;
    target.mPageTipDes = null;
    target.mPageTipView = null;
    target.mTvNotesNewsInfoTj = null;
    target.mPostDetailCommentOrderView = null;
    target.mPostDetailAllCommentView = null;
    target.mTvMore = null;
    target.mBottomCommentShareBtn = null;
    target.mSceneView = null;
    target.mTitleView = null;
    target.mScrollView = null;
    target.mRefreshView = null;
    target.mTitleTv = null;
    target.mUsernameTv = null;
    target.mContentTv = null;
    target.mWebView = null;
    target.mCommentCountTv = null;
    target.mTopView = null;
    target.mBannerView = null;
    target.mAllCommentRecycler = null;
    target.mBottomView = null;
    target.mOrderTv = null;
    target.mNoDataView = null;
    target.fl_full_view = null;
    target.mContentContainer = null;
    target.mDeleteView = null;

    // Each listener is removed before its reference is dropped. The views then no longer hold
    // anonymous listeners that point back to the activity.
    viewBottomCommentRewardBtn.setOnClickListener(null);
    viewBottomCommentRewardBtn = null;
    viewPostDetailCommentOrder.setOnClickListener(null);
    viewPostDetailCommentOrder = null;
    viewBottomCommentShare.setOnClickListener(null);
    viewBottomCommentShare = null;
    viewBottomCommentInput.setOnClickListener(null);
    viewBottomCommentInput = null;
    viewBottomCommentPraise.setOnClickListener(null);
    viewBottomCommentPraise = null;
  }
}
