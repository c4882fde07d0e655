/*
 * Base screen for viewing one forum post. It builds the share and action sheet entries, and it
 * dispatches the chosen entry in handleMessage to sharing, favoriting, follow, private chat,
 * delete or report, and "not interested" actions. Praise, follow, favorite, delete, report and
 * reward requests go through PostModel with ResultBack callbacks. Local follow, praise and
 * favorite state is kept in mDBService. Results go back to the opening list through setResult or
 * RxBus events. Most methods read mDetailModel.getPlist() without a null check, so setDetailModel,
 * setFromMore or syncData must run before them.
 */
package com.almefen.view.rebuild.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.service.UMHelper;
import com.almefen.service.UserManager;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.rebuild.database.PostHistoryImpl;
import com.almefen.view.rebuild.model.AppConfigBean;
import com.almefen.view.rebuild.model.BottomBean;
import com.almefen.view.rebuild.model.HistoryBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.beans.CommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.CommentListAdapter;
import com.almefen.view.rebuild.ui.presenters.BasicLoginActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.views.SlideFromBottomPopup;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageGetter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ToastUtils;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.rebuild.utils.bus.EventMsg;
import com.almefen.view.rebuild.utils.bus.RxBus;
import com.almefen.view.usercenter.BindMoBilePhoneActivity;
import com.almefen.widget.CustomDialog;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 帖子详情基础类
 */
public abstract class BasePostDetailActivity<T extends RxPresenter> extends BaseShareActivity<T> {
    /**
     * 回复详情
     */
    protected PlistBean mReplyBean;
    /**
     * Holds the first-level comments shown on the screen. getPositions searches it by pid, and
     * deleteAction removes rows or replies from it after a successful delete.
     */
    protected CommentListAdapter mAllAdapter;
    /**
     * Format string with a single placeholder that takes the praise count.
     */
    protected String mPraiseTxt = "%1s人觉得很赞";
    protected String mTid, mPid;
    protected int mPage = 1;
    protected String isJumpPingLun;
    /**
     * The current post. It is replaced by setDetailModel and syncData, and it is read as non-null
     * by the sheet builders, the praise, favorite, delete and share code, and handleMessage (which
     * is the only one that checks it first).
     */
    public PostDetailModel mDetailModel;
    protected QMUIListPopup mRightPopup;
    /**
     * Cached once in initUi and used by attention and the sheet builders. Other methods read
     * mUserManager.getUid() at call time instead, so they see a login that happens after the
     * screen opens.
     */
    protected String uid;
    /**
     * 作者id
     */
    protected String authorid;

    /**
     * Set through setFromMore. When the screen was opened from a list, a deleted post is reported
     * to that list with this position over RxBus instead of closing the screen. The position stays
     * -1 unless setPosition is called, and that -1 is also what the "not interested" event
     * carries.
     */
    private boolean isList;
    private int position = -1;
    /**
     * When true, the collect action also runs for a post that is already collected, and passes
     * true to PostModel.favorite so the favorite is removed.
     */
    private boolean isCancelFavorite;
    /**
     * Binds views after the parent UI setup, then caches the user id that the follow and sheet
     * methods compare against.
     */
    @Override
    protected void initUi() {
        super.initUi();
        ButterKnife.bind(this);
        uid = mUserManager.getUid();
    }

    /**
     * 分享微信朋友圈成功
     *
     * @param completedByFriendCircle
     * @param isCompleted
     */

    @Override
    protected void completeWeixinFriendsSuccess(boolean completedByFriendCircle, int isCompleted) {
            
    }


    /**
     * 关注
     */
    private void attention() {
        // The local follow record is checked first. If it exists, only a toast is shown and no
        // request is sent.
        boolean ischat = mDBService.selectIsChatLimit(uid, authorid);
        if (ischat) {
            ToastUtils.showShort("已关注");
        } else {
            // Inside this branch ischat is always false, so the follow request is sent with false
            // as its flag.
            PostModel.follow((RxAppCompatActivity) contextAty, ischat, authorid, new ResultBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ToastUtils.showShort("关注成功");
                    mDBService.addChatLimit(uid, authorid);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Code 903 is handled like an earlier follow: the local record is written so
                    // the next check takes the "already followed" path.
                    if (code == 903) {
                        ToastUtils.showShort("已关注");
                        mDBService.addChatLimit(uid, authorid);
                    } else {
                        ToastUtils.showShort("操作失败，请重试");
                    }

                }
            });
        }
    }

    /**
     * 设置标题栏语音按钮的选中状态及图标
     */
    private void setImageState(View view, boolean selected) {
        // A null view is ignored. The icon is chosen from the selection state just set, so
        // selected shows the playing GIF and unselected shows the normal one.
        if (view == null) {
            return;
        }
        view.setSelected(selected);
        ImageView imageView = (ImageView) view.findViewById(R.id.title_bar_right_extra_img);
        if (imageView != null) {
            if (view.isSelected()) {
                HMImageLoader.loadGif(R.drawable.ic_speech_play, imageView);
            } else {
                HMImageLoader.loadGif(R.drawable.ic_speech_normal, imageView);
            }
        }
    }

    /**
     * Builds the post-level sheet. The ids of the four share entries are 0 to 3, and the other
     * entries use the what constants, so each id matches a case in handleMessage. Your own post
     * gets 7 entries (no follow, and delete instead of report); anyone else's gets 8.
     */
    public List<BottomBean> getHomeBottomList() {
        List<BottomBean> bodyBeans = new ArrayList<>();
        // isSelf uses the post author, while ischat uses the authorid field copied in
        // setDetailModel. Both refer to the same author only after setDetailModel has run.
        boolean isSelf = isSelf(mDetailModel.getPlist().getAuthorid());
        boolean ischat = mDBService.selectIsChatLimit(uid, authorid);
        boolean isCollect = mDBService.isCollected(mDetailModel.getPlist().getTid());


        bodyBeans.add(new BottomBean("微信朋友圈", 0, R.mipmap.ic_wechat_friends_circle));
        bodyBeans.add(new BottomBean("微信好友", 1, R.mipmap.ic_wechat_friends));
        bodyBeans.add(new BottomBean("新浪微博", 2, R.mipmap.ic_sina_weibo));
        bodyBeans.add(new BottomBean("掌津好友", 3, R.mipmap.ic_zj_friends));

        if (!isSelf) {
            bodyBeans.add(new BottomBean(ischat ? "已关注" : "关注", BasePostDetailActivity.what.attention, R.mipmap.ic_sheet_follow));
        }
        bodyBeans.add(new BottomBean(isCollect ? "已收藏" : "收藏", BasePostDetailActivity.what.collect, R.mipmap.ic_sheet_collect));
        bodyBeans.add(new BottomBean("不感兴趣", BasePostDetailActivity.what.indifference, R.mipmap.ic_indifference));
        bodyBeans.add(new BottomBean(isSelf ? "删除" : "举报", BasePostDetailActivity.what.delate_report, isSelf ? R.mipmap.ic_sheet_delete : R.mipmap.ic_sheet_report));


        return bodyBeans;
    }

    /**
     * Example: itemType 4 returns only the four share entries. itemType 8 on another user's post
     * adds follow and private message, for 8 entries. Any other type, or your own post, gets 6:
     * share, collect, and delete or report.
     */
    public List<BottomBean> getBottomList(int itemType) {
        List<BottomBean> bodyBeans = new ArrayList<>();
        boolean isSelf = isSelf(mDetailModel.getPlist().getAuthorid());
        boolean ischat = mDBService.selectIsChatLimit(uid, authorid);
        boolean isCollect = mDBService.isCollected(mDetailModel.getPlist().getTid());


        bodyBeans.add(new BottomBean("微信朋友圈", 0, R.mipmap.ic_wechat_friends_circle));
        bodyBeans.add(new BottomBean("微信好友", 1, R.mipmap.ic_wechat_friends));


        bodyBeans.add(new BottomBean("新浪微博", 2, R.mipmap.ic_sina_weibo));
        bodyBeans.add(new BottomBean("掌津好友", 3, R.mipmap.ic_zj_friends));

        if (itemType == 4) {
            return bodyBeans;
        }


        if (itemType == 8 && !isSelf) {
            bodyBeans.add(new BottomBean(ischat ? "已关注" : "关注", what.attention, R.mipmap.ic_sheet_follow));
            bodyBeans.add(new BottomBean("私信", what.zstj_chat, R.mipmap.ic_sheet_msg));
        }
        bodyBeans.add(new BottomBean(isCollect ? "已收藏" : "收藏", BasePostDetailActivity.what.collect, R.mipmap.ic_sheet_collect));
        bodyBeans.add(new BottomBean(isSelf ? "删除" : "举报", BasePostDetailActivity.what.delate_report, isSelf ? R.mipmap.ic_sheet_delete : R.mipmap.ic_sheet_report));

        return bodyBeans;
    }

    /**
     * Ids shared by BottomBean entries and Message.what in handleMessage. update (8) is sent back
     * through mUIHandler after a favorite is removed.
     */
    public interface what {
        int wechat_friends = 0;
        int wechat = 1;
        int sina = 2;
        int zstj_friend = 3;
        int collect = 4;
        int delate_report = 5;
        int zstj_chat = 6;
        int attention = 7;
        int update = 8;
        int indifference = 9;
    }

    /**
     * 私信
     */
    private void zstj_chat() {
        // Both the current id and the author id must be non-empty. A user without a verified phone
        // gets a dialog whose OK button opens phone binding; otherwise a conversation is built and
        // the chat screen opens.
        String user_id = Utils.getUid();
        PlistBean mPlistBean = mDetailModel.getPlist();
        String mToUid = mPlistBean.getAuthorid();
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(mToUid))
            return;
        if (!mUserManager.isVerifyPhone()) {
            CustomDialog.createTextWithUrl(this, new CustomDialog.DialogListener() {
                @Override
                public void clickOk(CustomDialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent(contextAty,
                            BindMoBilePhoneActivity.class);
                    contextAty.startActivity(intent);

                }

                @Override
                public void clickCancel(CustomDialog dialog) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void dismiss(CustomDialog dialog) {
                }

                @Override
                public void cancel(CustomDialog dialog) {

                }
            }).show();
        } else {
            ConversationDto conversationDto = null;
            try {
                // Both ids are parsed as int. A non-numeric id throws NumberFormatException, which
                // the catch below prints, so the chat simply does not open.
                conversationDto = new ConversationDto(-1, Integer.parseInt(user_id), Integer.parseInt(mToUid), mPlistBean.getAuthor(), mPlistBean.getRealavatar(), null, 0L, 0);
                if (mPlistBean != null && mPlistBean.getAuthenticate() != null) {
                    conversationDto.setAuthenticate_img(mPlistBean.getAuthenticate().getImg());
                }
                ChatActivity.startActivity(BasePostDetailActivity.this, conversationDto);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the tracked Rx tasks after the parent teardown, including the main-thread toast
        // that saveScanData may have scheduled.
        super.onDestroy();
        clearDisposables();
    }


    @Override
    public void update(String id, Object... args) {

    }

    /**
     * 点赞动画效果
     *
     * @param targetView
     * @param tv_praise
     */
    protected void praiseAnimation(View targetView, TextView tv_praise) {
    }

    /** 列表点赞动画（同 PraiseAnimateFragment.setPraiseAnimation） */
    protected void setPraiseAnimation(View view, String avatar, String action) {
    }

    /** 把最新的帖子数据交回打开本页的列表（BBSListAdapter.onActivityResult 读 RESULT_MODEL）; the screen reads it from mDetailModel next */
    protected void syncData(PostDetailModel model) {
        // Stores the model and sets it as the activity result, so the caller receives it under
        // RESULT_MODEL when this screen finishes. A later call overwrites the earlier result.
        mDetailModel = model;
        Intent intent = new Intent();
        intent.putExtra(com.almefen.view.rebuild.ui.adapters.BBSListAdapter.RESULT_MODEL, model);
        setResult(RESULT_OK, intent);
    }

    /**
     * 点赞
     */
    protected void praiseAction(BGABadgeImageView mPraiseBtn, Runnable syncRun) {
        // Runs only if the permission check passes, the button is enabled (no request in flight)
        // and not selected, and no local praise record exists for this pid and tid.
        if (!checkPermission(false)) {
            return;
        }
        if (!mPraiseBtn.isEnabled() || mPraiseBtn.isSelected()) {
            return;
        }
        PlistBean mainDetail = mDetailModel.getPlist();
        String pid = mainDetail.getPid();
        String tid = mainDetail.getTid();
        boolean isPrise = isPraised(pid, tid);
        if (isPrise) {
            //点过赞
            return;
        }
        // The badge text is captured before the request and becomes the base count in onSuccess.
        String preBadge = mPraiseBtn.getBadgeViewHelper().getBadgeText();

        // Disabling the button blocks repeat taps until a callback runs.
        mPraiseBtn.setEnabled(false);
        PostModel.thumbsUp(this, true, mPraiseBtn.isSelected(), mainDetail.getTid(), mainDetail.getAuthorid(), mainDetail.getPid(), new ResultBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                mPraiseBtn.setEnabled(true);

                // Example: badge "12" parses to 12, becomes 13 on the unselected path, and is
                // shown as formatNum("13"). If str2Num returns null, counting starts from 0.
                Number number = StringUtil.str2Num(preBadge);
                int badgeNum = 0;
                if (number != null) {
                    badgeNum = number.intValue();
                }

                if (mPraiseBtn.isSelected()) {
                    badgeNum -= 1;
                    mPraiseBtn.setSelected(false);
                    // The local praise key is uid_pid_tid, the same key that addIsLuntan_zan
                    // writes below.
                    mDBService.deleteIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());

                    HYHYDataAnalysis.getInstance().dataAanlysis(String.valueOf(mainDetail.getTid()), -5, String.valueOf(mainDetail.getPid()), mainDetail.getDesc(), "", "bbs_dianzan");
                } else {
                    badgeNum += 1;
                    mPraiseBtn.setSelected(true);
                    mDBService.addIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());
                }
                // A count of 0 or less gives an empty string, which clears the badge text.
                String formatBadge = badgeNum > 0 ? formatNum(badgeNum + "") : "";
                mPraiseBtn.showTextBadge(formatBadge);
                // The caller's sync hook runs after the badge is updated but before recommend_add
                // is stored on the model.
                if (syncRun != null) {
                    syncRun.run();
                }
                // The new count is stored on the post as a string, so later screens that read
                // recommend_add see it.
                mDetailModel.getPlist().setRecommend_add(badgeNum + "");
            }


            @Override
            public void onFailure(int code, String error) {

                // On 903 the post is recorded and shown as praised. setEnabled(true) is not called
                // on this path, so the button stays disabled.
                if (code == 903) {
                    mDBService.addIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());
                    mPraiseBtn.setSelected(true);
                } else {
                    mPraiseBtn.setEnabled(true);
                    if (TextUtils.isEmpty(error)) {
                        error = "操作失败，请稍后重试";
                    }
                    showErrorToast(code, error);
                }
            }


        });
    }


    /**
     * 点赞
     */
    protected void videoPraiseAction(View mPraiseBtn, TextView titlePraiseCount, Runnable syncRun) {
        // Same flow as praiseAction, but the count comes from a TextView and is written back as
        // plain digits without formatNum. Example: "9" becomes "10", and 0 or less becomes an
        // empty string.
        if (!checkPermission(false)) {
            return;
        }
        if (!mPraiseBtn.isEnabled() || mPraiseBtn.isSelected()) {
            return;
        }
        PlistBean mainDetail = mDetailModel.getPlist();
        String pid = mainDetail.getPid();
        String tid = mainDetail.getTid();
        boolean isPrise = isPraised(pid, tid);
        if (isPrise) {
            //点过赞
            return;
        }
        mPraiseBtn.setEnabled(false);
        PostModel.thumbsUp(this, true, mPraiseBtn.isSelected(), mainDetail.getTid(), mainDetail.getAuthorid(), mainDetail.getPid(), new ResultBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                mPraiseBtn.setEnabled(true);
                Number number = StringUtil.str2Num(titlePraiseCount.getText().toString());
                int badgeNum = 0;
                if (number != null) {
                    badgeNum = number.intValue();
                }

                if (mPraiseBtn.isSelected()) {
                    badgeNum -= 1;
                    mPraiseBtn.setSelected(false);
                    mDBService.deleteIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());

                    HYHYDataAnalysis.getInstance().dataAanlysis(String.valueOf(mainDetail.getTid()), -5, String.valueOf(mainDetail.getPid()), mainDetail.getDesc(), "", "bbs_dianzan");
                } else {
                    badgeNum += 1;
                    mPraiseBtn.setSelected(true);
                    mDBService.addIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());
                }
                String formatBadge = badgeNum > 0 ? badgeNum + "" : "";
                titlePraiseCount.setText(formatBadge);
                if (syncRun != null) {
                    syncRun.run();
                }
                mDetailModel.getPlist().setRecommend_add(badgeNum + "");
            }


            @Override
            public void onFailure(int code, String error) {

                if (code == 903) {
                    mDBService.addIsLuntan_zan(mUserManager.getUid() + "_" + mainDetail.getPid() + "_" + mainDetail.getTid());
                    mPraiseBtn.setSelected(true);
                } else {
                    mPraiseBtn.setEnabled(true);
                    if (TextUtils.isEmpty(error)) {
                        error = "操作失败，请稍后重试";
                    }
                    showErrorToast(code, error);
                }
            }


        });
    }

    /**
     * 隐藏加载
     */
    protected void hideLoading(View mLoadingView) {
        mLoadingView.setVisibility(View.GONE);
    }



    /**
     * Hook that deleteAction calls after every successful delete, whatever the type.
     */
    protected void setNoData() {
        //do nothing
    }

    /**
     * 删除回复
     *
     * @param adapter
     * @param rootPosition root的角标
     */
    protected void deleteReply(SuperAdapter<PlistBean> adapter, int rootPosition, String replyId) {
        // rootPosition must be a valid index into the adapter. Each comment whose id equals
        // replyId is removed from the root's list, then only that row is redrawn.
        PlistBean root = adapter.getData().get(rootPosition);
        for (int index = 0; index < root.getComments().size(); index++) {
            CommentBean commentBean = root.getComments().get(index);
            if (TextUtils.equals(commentBean.getId(), replyId)) {
                root.getComments().remove(index);
            }
        }
        adapter.notifyItemChanged(rootPosition);
    }

    /**
     * 同步所有评论数量
     *
     * @param deleteCount
     */
    protected void syncAllCommentCount(int deleteCount) {
    }

    /**
     * 设置语音按钮
     */
    protected void setSpeechButton() {

    }

    /**
     * 获取位置
     *
     * @return int[] 1元素表示与mReplyBean对应的root在列表中的索引，未找到为-1
     */
    protected int[] getPositions() {
        // Only index 1 is ever filled; index 0 stays -1. The loop does not stop at the first
        // match, so the last root whose pid equals mReplyBean's pid wins. mReplyBean must be
        // non-null.
        int[] positions = new int[]{-1, -1};
        for (int rootP = 0; rootP < mAllAdapter.getData().size(); rootP++) {
            if (mAllAdapter.getData().get(rootP) != null && !TextUtils.isEmpty(mAllAdapter.getData().get(rootP).getPid()) && mAllAdapter.getData().get(rootP).getPid().equals(mReplyBean.getPid())) {
                positions[1] = rootP;
            }
        }
        return positions;
    }

    /**
     * 显示评论区
     *
     * @param fromComment
     * @param isAllComment
     * @param root
     * @param replyP
     * @param requestCode
     * @param pid
     * @param tid
     * @param floor
     * @param originFloor
     */
    protected void showCommentView(boolean fromComment, boolean isAllComment, PlistBean root, int replyP, int requestCode, String pid, String tid, String floor, String originFloor) {
        // With no model or no root, nothing happens. isAllComment opens the delete/report popup;
        // otherwise CommentActivity opens for a result under requestCode, with the post's fid and
        // assignment flag.
        if (mDetailModel == null || root == null) {
            return;
        }
        if (!checkPermission(false)) {
            return;
        }
        if (isAllComment) {
            showBottomPopup(fromComment, root, replyP);
        } else {
            CommentActivity.startForResult(this, requestCode, mDetailModel.getFid(), root.getTid(), pid, tid, floor, originFloor, mDetailModel.isAssignment());
        }
    }

    /**
     * 删除或者举报
     *
     * @param type       0 帖子 1 一级评论 2 回复
     * @param root       一级评论
     * @param replyIndex 回复的index
     */
    protected void showDelOrReportDialog(int type, PlistBean root, int replyIndex) {
        // The credit cost is read only for type 0 (post) and type 1 (comment). Type 2 keeps 0, so
        // it gets the plain confirm prompt. Example: a cost of 5 puts 5 into the warning text.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("温馨提示");
        int delCredit = 0;
        if (type == 0) {
            delCredit = mDetailModel.getDelcredit().getDelthreadcredit().getExtcredits2();
        } else if (type == 1) {
            delCredit = mDetailModel.getDelcredit().getDelpostcredit().getExtcredits2();
        }
        String prompt = "是否确认删除？";
        if (delCredit != 0) {
            prompt = "删除操作将会" + delCredit + "津币，是否继续？";
        }

        //判断是帖子还是回复
        String authorId = "";
        // For type 2 with comments present, the author is the reply's author; otherwise it is the
        // root's author. The result decides between delete and report.
        if (type == 2 && root.getComments() != null && root.getComments().size() > 0) {
            authorId = root.getComments().get(replyIndex).getAuthorid();
        } else {
            authorId = root.getAuthorid();
        }


        // Your own content leads to delete confirmation, unless things_around_status is above 2,
        // in which case an error dialog is shown and no dialog is built.
        if (isSelf(authorId)) {
            //状态大于2时不允许删除
            if (root.getThings_around_status() > 2) {
                HMDialogHelper.with().showDelPlanErrorDialog(this);
                return;
            }

            builder.setMessage(prompt)
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        // Recomputed when the user confirms. A reply delete sends the reply's pid
                        // and id; any other delete sends the root pid and an empty reply id.
                        boolean subReply = type == 2 && root.getComments() != null && root.getComments().size() > 0;
                        deleteAction(type, root.getTid(), subReply ? root.getComments().get(replyIndex).getPid() : root.getPid(), subReply ? root.getComments().get(replyIndex).getId() : "");
                    });
        } else {
            builder.setMessage("是否举报此条内容？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                        // For a report, any type above 1 with comments present targets the reply's
                        // pid, author id and author name instead of the root's.
                        boolean subReply = type > 1 && root.getComments() != null && root.getComments().size() > 0;
                        reportAction(subReply ? root.getComments().get(replyIndex).getPid() : root.getPid(), subReply ? root.getComments().get(replyIndex).getAuthorid() : root.getAuthorid(), subReply ? root.getComments().get(replyIndex).getAuthor() : root.getAuthor());
                    });
        }
        // If the window or its token is missing (the activity is not attached or is being torn
        // down), the dialog is built but not shown.
        if (getWindow() == null || getWindow().getDecorView() == null || getWindow().getDecorView().getWindowToken() == null) {
            return;
        }
        builder.create().show();

    }

    /**
     * 举报
     *
     * @param pid
     * @param authorid
     * @param postAuthor
     */
    protected void reportAction(String pid, String authorid, String postAuthor) {
        // The report is sent with the pid and the current user's id and name. Status 1 counts as
        // success; any other status is shown in the error toast.
        PostModel.report(pid, mUserManager.getUid(), mUserManager.getUserName(), new ResultBack<Integer>() {

            @Override
            public void onSuccess(Integer status) {
                if (status == 1) {
                    showToast("举报成功");
                } else {
                    showToast("Error-" + status + "：操作失败");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // Network errors are logged, then shown with their code and a default text when
                // the message is empty.
                Logger.e(String.format("code=%1s, error=%2s", code, error));
                if (TextUtils.isEmpty(error)) {
                    error = "操作失败";
                }
                showToast("Error-" + code + "：" + error);
            }
        });
    }

    /*************************************************分享部分**************************************************************/

    @Override
    protected void completeSinaWeiBoSuccess(boolean completedBySinaWeibo, int isCompleted) {
    }

    /**
     * 分享完成回调
     *
     * @param completedByWeixin
     * @param isCompleted
     */
    @Override
    protected void completeWeixinSuccess(boolean completedByWeixin, int isCompleted) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the exit dialog is disabled, Back finishes the screen directly and consumes the
        // event; otherwise the parent handles the key.
        if (!enableExitDialog && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 删除帖子对话框
     */
    protected void deleteAction(final int type, String tid, String pid, String rid) {
        // A waiting dialog is shown before the request. The first argument to PostModel.delete is
        // true only for type 2.
        HMDialogHelper.with().showWaiting(this, "");

        boolean deleteMain = type == 2;
        PostModel.delete(deleteMain, tid, pid, rid, mUserManager.getUid(), mUserManager.getUserName(), mUserManager.getSalf(), new ResultBack<ApiResult>() {
            @Override
            public void onSuccess(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    HMDialogHelper.with().showSuccessTip(BasePostDetailActivity.this, "删除成功");
                    // Deleting the post marks the model deleted. A screen opened from a list posts
                    // a refresh event with its position and tid and stays open; otherwise it
                    // finishes.
                    if (type == 0) {
                        mDetailModel.setDeleted(true);
                        if (isList) {
                            EventMsg eventMsg = new EventMsg("弹出框删除刷新列表", position);
                            eventMsg.setTid(tid);
                            RxBus.getInstance().post(eventMsg);
                        } else {
                            finish();
                        }
                    } else {
                        // Comment and reply deletes find the root through mReplyBean. If no row
                        // matches (-1), the adapter is left unchanged.
                        int[] positions = getPositions();
                        if (type == 1) {
                            if (positions[1] != -1) {
                                //说明是一级评论
                                List<CommentBean> beans = mAllAdapter.getData().get(positions[1]).getComments();
                                int replyCount = 0;
                                if (beans != null && beans.size() > 0) {
                                    replyCount = beans.size();
                                }
                                // Example: a comment with 3 replies reduces the total by 4, the
                                // comment itself plus its replies, before its row is removed.
                                syncAllCommentCount(replyCount + 1);
                                mAllAdapter.remove(positions[1]);
                            }
                        } else {
                            if (positions[1] != -1) {
                                //同步所有评论数量
                                syncAllCommentCount(1);
                                deleteReply(mAllAdapter, positions[1], rid);
                            }
                        }
                    }
                    setNoData();
                } else {
                    // Code 8001 closes the waiting dialog and shows the plan-error dialog. Other
                    // failures show the server message, or the default when it is empty.
                    if (apiResult.getCode() == 8001) {
                        HMDialogHelper.with().waitingDismiss();
                        HMDialogHelper.with().showDelPlanErrorDialog(BasePostDetailActivity.this);
                    } else {
                        String error = "操作失败，请稍候再试";
                        if (!TextUtils.isEmpty(apiResult.getMsg())) {
                            error = apiResult.getMsg();
                        }
                        HMDialogHelper.with().showErrorTip(BasePostDetailActivity.this, error);
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                HMDialogHelper.with().showErrorTip(BasePostDetailActivity.this, "操作失败，请稍候再试");
            }
        });
    }

    /**
     * detailModel and its plist must be non-null. The author id and tid are copied into fields
     * that attention, the sheet builders and handleMessage read.
     */
    public void setDetailModel(PostDetailModel detailModel) {
        mDetailModel = detailModel;
        authorid = detailModel.getPlist().getAuthorid();
        mTid = detailModel.getPlist().getTid();
    }


    /**
     * 显示加载框
     *
     * @param title
     * @param des
     * @param drawable
     */
    protected void showLoadingLayout(ViewGroup container, boolean isLoading, String title, String des, Drawable drawable) {
        // The container is made visible and shows either the spinner or the tip view. In tip mode
        // each of title, description and icon is hidden when it is empty or null.
        container.setVisibility(View.VISIBLE);
        QMUILoadingView loadingView = container.findViewById(R.id.page_loading_view);
        View tipView = container.findViewById(R.id.page_tip_view);
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            TextView tipTitle = container.findViewById(R.id.page_tip_title);
            TextView tipDes = container.findViewById(R.id.page_tip_des);
            ImageView tipIcon = container.findViewById(R.id.page_tip_image);
            if (TextUtils.isEmpty(title)) {
                tipTitle.setVisibility(View.GONE);
            } else {
                tipTitle.setVisibility(View.VISIBLE);
                tipTitle.setText(title);
            }

            if (TextUtils.isEmpty(des)) {
                tipDes.setVisibility(View.GONE);
            } else {
                tipDes.setVisibility(View.VISIBLE);
                tipDes.setText(des);
            }

            if (drawable == null) {
                tipIcon.setVisibility(View.GONE);
            } else {
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageDrawable(drawable);
            }
        }
    }

    /**
     * 显示底部弹出层
     *
     * @param fromComment
     * @param root
     * @param replyP
     */
    protected void showBottomPopup(boolean fromComment, PlistBean root, int replyP) {
        // Offers a single entry, delete or report, chosen by comparing the current uid with the
        // reply author (fromComment) or the root author. When fromComment is set, replyP must
        // index into root's comments.
        if (!checkPermission(false)) {
            return;
        }
        List<Map<String, Object>> listItems = new ArrayList<>();
        Map<String, Object> bottomMap = new HashMap<>();
        String authorid = root.getAuthorid();
        String childAuthorId = "";
        if (fromComment) {
            childAuthorId = root.getComments().get(replyP).getAuthorid();
        }
        if (TextUtils.equals(mUserManager.getUid(), fromComment ? childAuthorId : authorid)) {
            bottomMap.put("title", "删除");
        } else {
            bottomMap.put("title", "举报");
        }
        listItems.add(bottomMap);
        SlideFromBottomPopup slideFromBottomPopup = new SlideFromBottomPopup(this, listItems);
        slideFromBottomPopup.setTitle("请选择要进行的操作").setItemBackgroundColor(getResources().getColor(R.color.white)).setItemHeight(dp2px(50)).setItemTextColor(R.color.contentGrayColor).setOnItemClicked((view, position) -> {
            slideFromBottomPopup.dismiss();
            // The only item, at position 0, opens the confirm dialog as type 2 for a reply or type
            // 1 for a comment.
            if (position == 0) {
                if (fromComment) {
                    showDelOrReportDialog(2, root, replyP);
                } else {
                    showDelOrReportDialog(1, root, replyP);
                }
            }
        });
        slideFromBottomPopup.showPopupWindow();
    }

    /**
     * 保存浏览数据
     */
    protected void saveScanData() {
        // Runs on a pool thread and only for users who are not logged in. It records the viewed
        // tid, taken from mTid or else from the plist, in a JSON set under user_scan_data. Since
        // it is a set, the same post counts only once.
        SimpleThreadPool.newInstance().execute(() -> {
            if (isLogin()) {
                return;
            }
            if (TextUtils.isEmpty(mTid) && mDetailModel == null) {
                return;
            }
            String tid = null;
            if (!TextUtils.isEmpty(mTid)) {
                tid = mTid;
            }
            if (TextUtils.isEmpty(tid) && (mDetailModel != null && mDetailModel.getPlist() != null)) {
                tid = mDetailModel.getPlist().getTid();
            }

            Set<String> scanData = StringUtil.JsonParseObject(XmlUtil.getString("user_scan_data"), new TypeReference<Set<String>>() {
            }.getType());
            if (scanData == null) {
                scanData = new HashSet<>();
            }
            if (!TextUtils.isEmpty(tid)) {
                scanData.add(tid);
            }
            // If the app config or its data is missing, the method returns before saving, so this
            // view is not persisted.
            if (AppConfigBean.getAppConfig() == null || AppConfigBean.getAppConfig().getData() == null) {
                return;
            }
            int initNewUserNum = AppConfigBean.getAppConfig().getData().getRemindLoginNum();
            if (initNewUserNum > 0) {
                if (scanData.size() > 0) {
                    String saveData = JSON.toJSONString(scanData);
                    Logger.t("saveScanData").d(saveData);
                    XmlUtil.saveString("user_scan_data", saveData);
                    // Example: with a remind count of 5 and a status other than 1, the toast
                    // appears only when the set reaches exactly 5 entries; a sixth post does not
                    // show it. Status 1 is saved only when the user taps login from the toast.
                    if (XmlUtil.getInt(this, "user_scan_status", -1) != 1) {
                        if (scanData.size() == initNewUserNum) {
                            // UI work is posted to the main thread and tracked, so onDestroy
                            // disposes it if the screen closes first.
                            addDisposable(AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                mToastHelper.showMissionToast("完成新手浏览任务，可以参与一次抽奖。", "立即登录", () -> {
                                    Activity activity = ZstjApp.getInstance().getTopActivity();
                                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 65);
                                        BasicLoginActivity.start(activity, 0, bundle);
                                        XmlUtil.saveInt(activity, "user_scan_status", 1);
                                    }
                                });
                            }));
                        }
                    }
                }
            }
        });
    }


    public void setList(boolean list) {
        isList = list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Marks the screen as opened from a list at the given position and loads the model, so later
     * deletes and "not interested" events report back to that list.
     */
    public void setFromMore(PostDetailModel detailModel, int position) {
        setPosition(position);
        setList(true);
        setDetailModel(detailModel);

    }

    /**
     * The view stays disabled while the request runs and is re-enabled on every path. An empty
     * author id returns at once, and a guest is sent to login.
     */
    protected void focusAction(View view) {
        PlistBean plistBean = mDetailModel.getPlist();
        view.setEnabled(false);
        if (TextUtils.isEmpty(plistBean.getAuthorid())) {
            view.setEnabled(true);
            return;
        }
        if (!mUserManager.isLogin()) {
            userLogin();
            view.setEnabled(true);
            return;
        }
        // On success, or on 903, the button is hidden and the follow is recorded locally so other
        // follow checks agree.
        PostModel.follow(this, isFocused(plistBean.getAuthorid()), plistBean.getAuthorid(), new ResultBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                showToast("关注成功");
                view.setEnabled(true);
                view.setVisibility(View.INVISIBLE);
                mDBService.addChatLimit(mUserManager.getUid(), plistBean.getAuthorid());
            }

            @Override
            public void onFailure(int code, String error) {
                view.setEnabled(true);
                if (code == 903) {
                    showToast("已关注");
                    view.setVisibility(View.INVISIBLE);
                    mDBService.addChatLimit(mUserManager.getUid(), plistBean.getAuthorid());
                } else {
                    if (TextUtils.isEmpty(error)) {
                        error = "操作失败，请重试";
                    }
                    showErrorToast(code, error);
                }
            }
        });

    }

    /**
     * 收藏动作
     */
    protected void favoriteAction(View view) {
        // A selected view means the post is already favorited, so nothing happens. The request
        // passes false as its first flag, and success only marks the view selected.
        if (view.isSelected())
            return;
        if (!checkPermission(false)) {
            return;
        }
        view.setEnabled(false);
        PostModel.favorite(this, false, mUserManager.getUid(), mDetailModel.getPlist().getTid(), new ResultBack<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                view.setEnabled(true);
                view.setSelected(true);
            }

            @Override
            public void onFailure(int code, String error) {
                view.setEnabled(true);
                if (TextUtils.isEmpty(error)) {
                    error = "操作失败，请稍候重试";
                }
                showErrorToast(code, error);
            }
        });

    }

    /**
     * 打赏
     *
     * @param coinNum
     */
    protected void reward(int coinNum) {
        // Status 1 counts as success, 9011 shows the cannot-reward-yourself message, and other
        // statuses show failure. Network failures are only logged.
        PostModel.reward(this, mDetailModel.getPlist().getTid(), coinNum, new ResultBack<Integer>() {

            @Override
            public void onSuccess(Integer status) {
                if (status == 1) {
                    showToast("打赏成功");
                } else if (status == 9011) {
                    showToast("自己不能打赏自己哦");
                } else {
                    showToast("打赏失败");
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Logger.d("code=" + code + ", msg=" + error);
            }
        });
    }

    /**
     * Ads, posts with isWx == 1, and models without a plist are not recorded. The tid comes from
     * the plist, else from parsing mTid; if both fail it is left unset.
     */
    protected void addToHistory(PostDetailModel model) {
        if (model == null || model.isAd() || model.getIsWx() == 1) {
            return;
        }
        PlistBean plistBean = model.getPlist();
        if (plistBean == null) {
            return;
        }
        PostHistoryImpl postHistory = new PostHistoryImpl(this);
        HistoryBean historyBean = new HistoryBean();
        Number number = StringUtil.str2Num(plistBean.getTid());
        if (number != null) {
            historyBean.setTid(number.intValue());
        } else {
            try {
                historyBean.setTid(Integer.parseInt(mTid));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The whole model is stored as JSON with the current time in milliseconds, so history can
        // rebuild the post without a network call.
        String data = JSON.toJSONString(model);
        historyBean.setData(data);
        historyBean.setDate(System.currentTimeMillis());
        postHistory.add(historyBean);
    }

    /**
     * 数据统计
     *
     * @param shareTo
     * @param shareTitle
     * @param assignShare
     */
    protected void dataAnalysisShare(String shareTo, String shareTitle, String assignShare) {
        // The map's "pid" key carries the forum id (fid), not a post id.
        Map<String, String> map = new HashMap<>();
        map.put("tid", mDetailModel.getPlist().getTid());
        map.put("title", shareTitle);
        map.put("pid", mDetailModel.getFid());
        map.put("assignShare", assignShare);
        map.put("shareTo", shareTo);

        UMHelper.onEvent(this, "shareDetailBBS", "6", map);

    }
    @Override
    public void handleMessage(Message msg) {
        // The parent runs first. Without a model nothing is shared. The share link is built from
        // tid, fid and the current uid, and the image comes from msg.obj or a bundled default.
        super.handleMessage(msg);
        if (mDetailModel == null || mDetailModel.getPlist() == null) {
            return;
        }
        String content = "https://share-thread.example/threadnew.php?m=thread&tid=" + mDetailModel.getPlist().getTid() + "&fid=" + mDetailModel.getFid() + "&uid=" + UserManager.sharedUserManager(this).getUid();
        Bitmap shr_img = null;
        if (msg.obj instanceof Bitmap) {
            shr_img = (Bitmap) msg.obj;
        }
        if (shr_img == null) {
            shr_img = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
        }

        String shareTile = mDetailModel.getSharetitle();
        if (TextUtils.isEmpty(shareTile)) {
            shareTile = "来自掌上天津的分享";
        }
        String shareMsg = mDetailModel.getShareMsg();
        if (TextUtils.isEmpty(shareMsg)) {
            shareMsg = "我在掌上天津发现了一篇好看的内容";
        }
        // Both WeChat targets and Weibo take the share message as plain text after HTML is
        // stripped.
        String commentTxt = com.almefen.util.StringUtil.html2Text(shareMsg);
        switch (msg.what) {
            case BasePostDetailActivity.what.wechat_friends:
                //微信朋友圈
                Utils.shareOK(contextAty,mTid);

                // Each WeChat case first calls Utils.shareOK with mTid, then shares, then records
                // both analytics events.
                shareToWeixinFriends(BasePostDetailActivity.this, commentTxt,
                        content, shareTile, shr_img);

                dataAnalysisShare("微信朋友圈", shareTile, mDetailModel.getAssignShare());
                HYHYDataAnalysis.getInstance().dataAanlysis(mTid, -7, mDetailModel.getFid(), mDetailModel.getSharetitle(), "", "share_wxfriendcircle");
                break;
            case BasePostDetailActivity.what.wechat:
                Utils.shareOK(contextAty,mTid);

                //微信好友
                shareToWeixin(BasePostDetailActivity.this, commentTxt,
                        content, shareTile, shr_img);
                dataAnalysisShare("微信好友", shareTile, mDetailModel.getAssignShare());
                HYHYDataAnalysis.getInstance().dataAanlysis(mTid, -6, mDetailModel.getFid(), mDetailModel.getSharetitle(), "", "share_wxfriend");
                break;
            case BasePostDetailActivity.what.sina:
                //新浪微博
                Utils.shareOK(contextAty,mTid);


                // Example: a 150-character message with a 60-character link exceeds 140, so the
                // first 140 - 60 - 8 = 72 characters are kept and "..." is appended before the
                // link.
                StringBuffer tempWeiXin = new StringBuffer("#掌上天津# ");
                int dsh = commentTxt.length();
                if (dsh + content.length() > 140) {
                    tempWeiXin.append(commentTxt.substring(
                            0,
                            140
                                    - content.length()
                                    - 8));// 截取以符合字数限制
                    tempWeiXin.append("...");
                } else {
                    tempWeiXin.append(commentTxt);
                }

                String weixincontent = tempWeiXin.toString()
                        + " 详情点击：" + content;
                byte[] byte_weixin_bp = null;
                // Weibo takes the image as bytes, so the bitmap is converted first.
                byte_weixin_bp = HMImageGetter.bitmap2Bytes(shr_img);
                shareToSinaWeiBo(weixincontent, byte_weixin_bp);

                dataAnalysisShare("新浪微博", shareTile, mDetailModel.getAssignShare());
                HYHYDataAnalysis.getInstance().dataAanlysis(mTid, -8, mDetailModel.getFid(), mDetailModel.getSharetitle(), "", "share_sina");
                break;
            case BasePostDetailActivity.what.zstj_friend:
                //掌津好友
                Utils.shareOK(contextAty, mTid);
                // Utils.shareOK runs before the permission check, so it is called even when the
                // share is cancelled here.
                if (!checkPermission(false)) {
                    return;
                }
                shareToPrivateFriends(mDetailModel.getAppurl(), mDetailModel.getShareimg(), shareTile, commentTxt, mDetailModel.getPlist().getTid());
                dataAnalysisShare("私信好友", shareTile, mDetailModel.getAssignShare());
                break;
            case BasePostDetailActivity.what.collect:
                //收藏
                if (!checkPermission(false)) {
                    return;
                }
                // Favorite state is read from the local database. If the post is not collected, it
                // is favorited. If it is collected and cancelling is allowed, it is removed and
                // update is sent back through mUIHandler.
                boolean isCollect = mDBService.isCollected(mDetailModel.getPlist().getTid());

                if (isCancelFavorite || !isCollect) {
                    // This request uses the mTid field, while the database check above uses the
                    // plist tid.
                    PostModel.favorite(this, isCollect, getUserManager().getUid(), mTid, new ResultBack<Boolean>() {

                        @Override
                        public void onSuccess(Boolean ret) {
                            if (isCollect) {
                                showToast("取消收藏");
                                mUIHandler.sendMsg(BasePostDetailActivity.what.update, mDetailModel);
                            } else {
                                showToast("收藏成功");
                            }

                        }

                        @Override
                        public void onFailure(int code, String error) {
                            if (TextUtils.isEmpty(error)) {
                                error = "收藏失败，请稍候重试";
                            }
                            showErrorToast(code, error);
                        }
                    });
                } else {
                    showToast("已经收藏");
                }

                break;
            case BasePostDetailActivity.what.delate_report:
                //删除或举报
                if (!checkPermission(false)) {
                    return;
                }
                // Type 0 means the whole post, so the reply index -1 is never read.
                showDelOrReportDialog(0, mDetailModel.getPlist(), -1);
                break;
            case BasePostDetailActivity.what.zstj_chat:
                //点击后跳到聊天页面
                if (!checkPermission(false)) {
                    return;
                }
                zstj_chat();
                break;
            case BasePostDetailActivity.what.attention:
                //关注
                if (!checkPermission(false)) {
                    return;
                }
                attention();
                break;
            case BasePostDetailActivity.what.indifference:

                // No permission check runs here. The list is told to hide similar content with
                // this screen's position and the post tid.
                EventMsg eventMsg = new EventMsg("将减少此类内容推荐", position);
                eventMsg.setTid(mDetailModel.getPlist().getTid());
                RxBus.getInstance().post(eventMsg);

                break;

        }
    }


    /**
     * Enables the cancel path in handleMessage's collect case.
     */
    public void setCancelFavorite(boolean cancelFavorite) {
        isCancelFavorite = cancelFavorite;
    }


    /**
     * Empty hook, like syncAllCommentCount, that subclasses can override.
     */
    protected void syncBestCommentCount(int deleteCount) {

    }
}
