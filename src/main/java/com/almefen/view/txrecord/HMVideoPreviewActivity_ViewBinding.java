/*
 * Binds views from the activity's layout into the activity's fields and attaches click handlers
 * that forward to the activity's onViewClicked, then undoes both in unbind. The constructor
 * resolves every id against one root view. It keeps the three clickable views in its own fields,
 * because the more and close views have no field on the activity. unbind nulls the activity fields
 * and detaches those three listeners. It may run only once, since the cleared target marks the
 * binding as spent.
 */
package com.almefen.view.txrecord;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.almefen.view.rebuild.widgets.LoveViewLayout;
import com.almefen.view.rebuild.widgets.PullBackLayout;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class HMVideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private HMVideoPreviewActivity target;

  /**
   * Kept alongside target.mBgView so unbind can detach the click listener even after the activity
   * field is cleared.
   */
  private View commentBgView;

  /**
   * The more and close views are only click targets with no activity field, so these fields are
   * the only references unbind has to them.
   */
  private View videoPreviewMoreView;

  private View videoPreviewCloseView;

  @UiThread
  public HMVideoPreviewActivity_ViewBinding(HMVideoPreviewActivity target) {
    // Uses the window's decor view as the lookup root so ids anywhere in the window are found; the
    // activity's content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HMVideoPreviewActivity_ViewBinding(final HMVideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws when the id is absent from the root, and
    // findRequiredViewAsType also throws when the view is not of the given class; the quoted
    // description only names the field and method in that error message.
    target.pullerView = Utils.findRequiredViewAsType(source, R.id.pullerView, "field 'pullerView'", PullBackLayout.class);
    target.mLoveView = Utils.findRequiredViewAsType(source, R.id.love_view, "field 'mLoveView'", LoveViewLayout.class);
    target.mIconView = Utils.findRequiredView(source, R.id.video_icon_view, "field 'mIconView'");
    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.video_preview_user_iv, "field 'mUserIv'", ImageView.class);
    target.mAuthorizationIv = Utils.findRequiredViewAsType(source, R.id.video_preview_authorization, "field 'mAuthorizationIv'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_preview_txv, "field 'mVideoView'", TXCloudVideoView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.video_preview_nickname, "field 'mNickname'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.video_preview_time, "field 'mTimeTv'", TextView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.video_preview_tag_tv, "field 'mTagTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.video_preview_content, "field 'mContentTv'", QMUISpanTouchFixTextView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.video_preview_bottom_view, "field 'mBottomView'");
    target.mTagView = Utils.findRequiredView(source, R.id.video_preview_tag, "field 'mTagView'");
    target.mCenterTips = Utils.findRequiredViewAsType(source, R.id.video_preview_center_tips, "field 'mCenterTips'", LinearLayout.class);
    target.mFocusBtn = Utils.findRequiredViewAsType(source, R.id.video_preview_focus_btn, "field 'mFocusBtn'", Button.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.video_preview_loading_view, "field 'mLoadingView'");
    target.mPraiseView = Utils.findRequiredViewAsType(source, R.id.video_preview_praise, "field 'mPraiseView'", LinearLayout.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.video_preview_praise_count, "field 'mPraiseCount'", TextView.class);
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.video_preview_comment, "field 'mCommentView'", LinearLayout.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.video_preview_comment_count, "field 'mCommentCount'", TextView.class);
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.video_preview_share, "field 'mShareView'", LinearLayout.class);
    // One view serves both as the mBgView field and as a click target, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.comment_bg_view, "field 'mBgView' and method 'onViewClicked'");
    target.mBgView = view;
    commentBgView = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so
    // rapid taps reach onViewClicked once; all three click targets share that method and it tells
    // them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    target.mNoDataView = Utils.findRequiredView(source, R.id.video_no_data_view, "field 'mNoDataView'");
    target.mHomeListItemLocationView = Utils.findRequiredView(source, R.id.home_list_item_location_view, "field 'mHomeListItemLocationView'");
    target.mHomeListItemLocationTv = Utils.findRequiredViewAsType(source, R.id.home_list_item_location_tv, "field 'mHomeListItemLocationTv'", TextView.class);
    // Looked up only for its listener; it is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.video_preview_more, "method 'onViewClicked'");
    videoPreviewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_preview_close, "method 'onViewClicked'");
    videoPreviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HMVideoPreviewActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so the guard above already trips if
    // unbind is re-entered during cleanup.
    this.target = null;

    target.pullerView = null;
    target.mLoveView = null;
    target.mIconView = null;
    target.mUserIv = null;
    target.mAuthorizationIv = null;
    target.mVideoView = null;
    target.mNickname = null;
    target.mTimeTv = null;
    target.mTagTv = null;
    target.mContentTv = null;
    target.mBottomView = null;
    target.mTagView = null;
    target.mCenterTips = null;
    target.mFocusBtn = null;
    target.mLoadingView = null;
    target.mPraiseView = null;
    target.mPraiseCount = null;
    target.mCommentView = null;
    target.mCommentCount = null;
    target.mShareView = null;
    target.mBgView = null;
    target.mIvPlay = null;
    target.mNoDataView = null;
    target.mHomeListItemLocationView = null;
    target.mHomeListItemLocationTv = null;

    // The anonymous listeners capture the activity, so they are removed here to stop the views
    // from keeping a reference to it after unbind.
    commentBgView.setOnClickListener(null);
    commentBgView = null;
    videoPreviewMoreView.setOnClickListener(null);
    videoPreviewMoreView = null;
    videoPreviewCloseView.setOnClickListener(null);
    videoPreviewCloseView = null;
  }
}
