/*
 * Shows one recommended-news post. getData loads the post by tid and fills title, author and the
 * HTML body into the web view. getComments then loads the first comment page for tid and pid, in
 * the order given by mOrderTv's selected state, and shows the count. A tap on the order view flips
 * that state and reloads; a tap on the comment input opens CommentActivity, whose OK result
 * reloads the comments. mDetailModel is set only after a successful load, and onViewClick does
 * nothing until then. The view fields are not assigned in this class and must be bound before
 * getData or a click uses them.
 */
package com.almefen.view.rebuild.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.widgets.HMRefreshLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import wendu.dsbridge.DWebView;

/**
 * The recommended-news article (forward type 61, and type 6 for web or WeChat articles): title,
 * author, the article in a web view, the comment count in the chosen order and the bottom bar.
 * The views are bound by NewsInfoTJAty_ViewBinding to aty_news_info_tj.
 */
public class NewsInfoTJAty extends HMBaseActivity {

    /**
     * REQUEST_DETAIL is the code startForResult uses toward the caller; REQUEST_COMMENT is the
     * code for CommentActivity, the only one onActivityResult acts on.
     */
    public static final int REQUEST_DETAIL = 20;
    public static final int REQUEST_COMMENT = 21;

    RelativeLayout mBottomCommentReward;
    Button mBottomCommentRewardBtn;
    FrameLayout mPostDetailBottomCommentView;
    QMUILoadingView mPageLoadingView;
    ImageView mPageTipImage;
    TextView mPageTipTitle;
    TextView mPageTipDes;
    LinearLayout mPageTipView;
    View mTitleView;
    TextView mTitleTv;
    TextView mUsernameTv;
    TextView mTvNotesNewsInfoTj;
    TextView mTvMore;
    QMUISpanTouchFixTextView mContentTv;
    DWebView mWebView;
    LinearLayout mTopView;
    BGABanner mBannerView;
    TextView mCommentCountTv;
    TextView mOrderTv;
    LinearLayout mPostDetailCommentOrderView;
    RecyclerView mAllCommentRecycler;
    LinearLayout mPostDetailAllCommentView;
    TextView mNoDataView;
    NestedScrollView mScrollView;
    HMRefreshLayout mRefreshView;
    LinearLayout mBottomView;
    View mBottomCommentShareBtn;
    View mSceneView;
    FrameLayout fl_full_view;
    FrameLayout mContentContainer;
    ViewGroup mDeleteView;

    private String mTid;
    private String mPid;
    /**
     * Set only on a successful detail load; while null, clicks are ignored.
     */
    private PostDetailModel mDetailModel;

    /**
     * Sends tid, pid, the model and the isJuMP flag (under "isJumpPingLun") as extras and starts
     * with REQUEST_DETAIL, so the result reaches the caller's onActivityResult under that code.
     */
    public static void startForResult(Activity ctx, String isJuMP, String tid, String pid, PostDetailModel data) {
        Intent intent = new Intent(ctx, NewsInfoTJAty.class);
        intent.putExtra("model", data);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        intent.putExtra("isJumpPingLun", isJuMP);
        ctx.startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTid = getIntent().getStringExtra("tid");
        mPid = getIntent().getStringExtra("pid");
        setBaseContentView(R.layout.aty_news_info_tj);
    }

    @Override
    protected void getData() {
        // Without a tid there is no post to ask for, so no request is made and the page stays as
        // laid out.
        if (TextUtils.isEmpty(mTid)) return;
        PostModel.getDetail(mTid, mUserManager.getUid(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String error) {
                // Any error code gives the same not-found tip; a success without a plist also
                // lands here, with code -2.
                mPageTipView.setVisibility(View.VISIBLE);
                mPageTipTitle.setText("空空如也");
                mPageTipDes.setText("您浏览的内容不存在，或已删除、被屏蔽");
            }

            @Override
            public void onSuccess(PostDetailModel data) {
                if (data == null || data.getPlist() == null) {
                    // A missing model or plist counts as a failure, so the user sees the same
                    // empty-page tip.
                    onFailure(-2, "model is null");
                    return;
                }
                mDetailModel = data;
                PlistBean bean = data.getPlist();
                mPageTipView.setVisibility(View.GONE);
                mTitleTv.setText(bean.getSubject());
                mUsernameTv.setText(bean.getAuthor());
                // An empty message leaves the web view unloaded; otherwise the HTML loads with a
                // null base URL, so its relative links have no page to resolve against.
                if (!TextUtils.isEmpty(bean.getMessage())) {
                    mWebView.loadDataWithBaseURL(null, bean.getMessage(), "text/html", "utf-8", null);
                }
                // Comments load only after the detail succeeds, so no count shows for a missing
                // post.
                getComments();
            }
        });
    }

    private void getComments() {
        // Always page 1; the order flag is the order view's selected state, so flipping it in
        // onViewClick changes the next request.
        PostModel.getPostComment(mTid, mPid, 1, mOrderTv.isSelected(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String error) {
                // On failure the count text keeps its earlier value and only the no-data view is
                // shown.
                mNoDataView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(PostDetailModel data) {
                // The count is the size of this first page's list; e.g. 15 entries show "15", and
                // a null model or list shows "0" with the no-data view.
                int count = data == null || data.getSlist() == null ? 0 : data.getSlist().size();
                mCommentCountTv.setText(String.valueOf(count));
                mNoDataView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    void onViewClick(View view) {
        // Until the detail has loaded, taps are ignored, since the comment opener needs the post's
        // fid, tid and author.
        if (mDetailModel == null || mDetailModel.getPlist() == null) {
            return;
        }
        PlistBean bean = mDetailModel.getPlist();
        switch (view.getId()) {
            case R.id.post_detail_comment_order_view:
                // getComments reads the order from this selected state, so the flip must come
                // before the reload.
                mOrderTv.setSelected(!mOrderTv.isSelected());
                getComments();
                break;
            case R.id.bottom_comment_input:
                // Passes forum id, tid, author id and author name; the result returns under
                // REQUEST_COMMENT.
                CommentActivity.startForResult(this, REQUEST_COMMENT, mDetailModel.getFid(), bean.getTid(), bean.getAuthorid(), bean.getAuthor());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed comment reloads the count; a cancel or any other request code changes
        // nothing.
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            getComments();
        }
    }
}
