/*
 * Fills VideoListAdapter's view fields from a row view and connects clicks, in the form
 * ButterKnife.bind expects. The constructor looks up every required id under source, casts the
 * view to the field's type and stores it on the target. The video view and the close button also
 * get debounced listeners that call target.onViewClicked. unbind undoes this once: it nulls every
 * field and detaches both listeners, and a second call throws because target is already cleared.
 */
package com.almefen.view.rebuild.ui.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almefen.view.R;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoListAdapter_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the already-unbound marker.
     */
    private VideoListAdapter target;

    /**
     * Both views are kept only so unbind can remove their click listeners.
     */
    private View txvView;
    private View closeView;

    @UiThread
    public VideoListAdapter_ViewBinding(final VideoListAdapter target, View source) {
        this.target = target;

        // The description strings name the field or method in the error ButterKnife raises when an
        // id is missing or has the wrong type.
        target.mUserIv = Utils.findRequiredViewAsType(source, R.id.video_preview_user_iv, "field 'mUserIv'", ImageView.class);
        // One lookup serves both the mVideoView field and the click method, so the view is found
        // once and then cast.
        View view = Utils.findRequiredView(source, R.id.video_preview_txv, "field 'mVideoView' and method 'onViewClicked'");
        target.mVideoView = Utils.castView(view, R.id.video_preview_txv, "field 'mVideoView'", TXCloudVideoView.class);
        txvView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.video_preview_nickname, "field 'mNickname'", TextView.class);
        target.mTagTv = Utils.findRequiredViewAsType(source, R.id.video_preview_tag_tv, "field 'mTagTv'", TextView.class);
        target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.video_preview_praise_count, "field 'mPraiseCount'", TextView.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.video_preview_comment_count, "field 'mCommentCount'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.video_preview_content, "field 'mContentTv'", EditText.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.video_preview_bottom_view, "field 'mBottomView'");
        target.mTagView = Utils.findRequiredView(source, R.id.video_preview_tag, "field 'mTagView'");
        target.mCenterTips = Utils.findRequiredViewAsType(source, R.id.video_preview_center_tips, "field 'mCenterTips'", LinearLayout.class);
        target.mFocusBtn = Utils.findRequiredViewAsType(source, R.id.video_preview_focus_btn, "field 'mFocusBtn'", Button.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.video_preview_loading_view, "field 'mLoadingView'", QMUILoadingView.class);
        target.mPraiseView = Utils.findRequiredViewAsType(source, R.id.video_preview_praise, "field 'mPraiseView'", LinearLayout.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.video_preview_comment, "field 'mCommentView'", LinearLayout.class);
        target.mShareView = Utils.findRequiredViewAsType(source, R.id.video_preview_share, "field 'mShareView'", LinearLayout.class);

        // The close button feeds only the click method and has no field on the target.
        View view2 = Utils.findRequiredView(source, R.id.video_preview_close, "method 'onViewClicked'");
        closeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoListAdapter target = this.target;
        // Calling unbind twice fails here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any later call hit the check above.
        this.target = null;

        target.mUserIv = null;
        target.mVideoView = null;
        target.mNickname = null;
        target.mTagTv = null;
        target.mPraiseCount = null;
        target.mCommentCount = null;
        target.mContentTv = null;
        target.mBottomView = null;
        target.mTagView = null;
        target.mCenterTips = null;
        target.mFocusBtn = null;
        target.mLoadingView = null;
        target.mPraiseView = null;
        target.mCommentView = null;
        target.mShareView = null;

        // Removing the listeners stops the views from keeping the adapter reachable through the
        // click callbacks.
        txvView.setOnClickListener(null);
        txvView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }


}
