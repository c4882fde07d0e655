/*
 * Shows a paged list of comments on a post and reports user actions on those comments to a host
 * through CommentDelegate. After the arguments are read, init wires up the refresh layout and
 * adapter and loads page one. getComments is the one fetch path, used by pull-to-refresh,
 * load-more and the order toggle, and it moves mPage forward only while more pages remain.
 * mReplyBean holds the row last clicked or long-clicked, and addReply, removeComment and
 * getPositions rely on it. Local edits keep the count label and the replies string in mDataModel
 * in step, and setNoData resets the footer text after each change.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.beans.CommentBean;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.OkHttpUtil;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.CommentListAdapter;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.widgets.HMRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import org.byteam.superadapter.SuperAdapter;

import java.util.List;

public class CommentListFragment extends HMBaseFragment {

    /**
     * Host callback that receives input, close, click and count events; it is set through
     * setCommentDelegate and cleared in onDestroyView.
     */
    private CommentDelegate commentDelegate;
    @BindView(R.id.post_detail_comment_count_tv)
    TextView mCommentCountTv;
    @BindView(R.id.post_detail_all_comment_recycler)
    RecyclerView mAllCommentRecycler;
    @BindView(R.id.post_detail_no_data_view)
    TextView mNoDataView;
    @BindView(R.id.post_detail_comment_order_tv)
    TextView mOrderTv;

    protected CommentListAdapter mAllAdapter;
    /**
     * Row that was last clicked or long-clicked; addReply and getPositions read its pid and
     * comments, so one of the click listeners must have run first.
     */
    private PlistBean mReplyBean;
    /**
     * Last successful response; addComment and syncAllCommentCount read and rewrite its replies
     * string to drive the count label.
     */
    private PostDetailModel mDataModel;
    //当前评论的楼主主体id
    private String mPid;
    private String mTid;
    /**
     * Next page to request. It is reset to 1 on refresh and on an order change, and it is raised
     * only after a non-empty page while below model.getPages().
     */
    private int mPage = 1;
    public static final String ARG_TID = "arg_tid";
    public static final String ARG_PID = "arg_pid";

    @BindView(R.id.comments_refresh_view)
    HMRefreshLayout mRefreshView;

    /**
     * tid and pid go into the arguments bundle so that getCustomArguments can read them back when
     * the fragment is recreated.
     */
    public static CommentListFragment newInstance(String tid, String pid) {
        Bundle bundle = new Bundle();
        CommentListFragment fragment = new CommentListFragment();
        bundle.putString(ARG_TID, tid);
        bundle.putString(ARG_PID, pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comments_list_layout, container, false);
    }

    @Override
    protected void getCustomArguments() {
        // With no arguments, mTid and mPid stay null and are passed on that way to the request and
        // the adapter.
        if (getArguments() != null) {
            //帖子tid
            mTid = getArguments().getString(CommentListFragment.ARG_TID);
            //楼主主题的pid
            mPid = getArguments().getString(CommentListFragment.ARG_PID);
        }
    }

    @Override
    protected void init() {
        // The adapter must exist before the fetch, because the success callback fills mAllAdapter.
        initAdapter();
        getComments();
    }

    private void initAdapter() {
        // Load-more requests the current mPage, which already points at the next page; refresh
        // first goes back to page 1 and clears the no-more-data flag.
        mRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                mRefreshView.setNoMoreData(false);
                getComments();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mAllCommentRecycler.setLayoutManager(manager);

        mAllAdapter = new CommentListAdapter(getActivity());
        mAllAdapter.setPid(mPid);
        //监听评论的回复
        mAllAdapter.setOnItemClickListener((view, type, position) -> {
            mReplyBean = mAllAdapter.getData().get(position);
            if (commentDelegate != null) {
                commentDelegate.onComment(false, mReplyBean, position);
            }
        });

        // Handles taps inside a row, where the adapter supplies isReply. The bean is recorded even
        // when no host is set, and the tap is then routed to onLongClick or onComment.
        CommentListAdapter.OnCommentDelegate delegate = new CommentListAdapter.OnCommentDelegate<PlistBean>() {
            @Override
            public void onCommentItemClick(View view, boolean isReply, boolean longClick, PlistBean bean, int position) {
                mReplyBean = bean;
                if (commentDelegate == null) {
                    return;
                }
                if (longClick) {
                    commentDelegate.onLongClick(isReply, bean, position);
                } else {
                    commentDelegate.onComment(isReply, bean, position);
                }
            }

            @Override
            public void onNotifyItemChanged(PlistBean bean) {

            }
        };
        mAllAdapter.setOnCommentDelegate(delegate);
        //监听评论的长点击事件
        mAllAdapter.setOnItemLongClickListener((view, type, position) -> {
            mReplyBean = mAllAdapter.getData().get(position);
            if (commentDelegate != null) {
                commentDelegate.onLongClick(false, mReplyBean, position);
            }
        });
        mAllCommentRecycler.setAdapter(mAllAdapter);
        mAllAdapter.onAttachedToRecyclerView(mAllCommentRecycler);
        mAllCommentRecycler.setNestedScrollingEnabled(false);
        // The adapter is still empty at this point, so load-more starts disabled and the first
        // non-empty page 1 enables it.
        mRefreshView.setEnableLoadMore(mAllAdapter.getData().size() > 5);
    }

    /**
     * 获取评论
     */
    private void getComments() {
        // The sort order is sent as the selected state of mOrderTv, and the callback decides
        // between replacing and appending by the value mPage has at callback time.
        PostModel.getPostComment(mTid, mPid, mPage, mOrderTv.isSelected(), new ResultBack<PostDetailModel>() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.i(String.format("code=%1s , msg=%2s", code, msg));
                // The views may already be unbound, which nulls them, when a late response
                // arrives, so the callback stops before touching them.
                if (mRefreshView == null) {
                    return;
                }
                // The animation that is finished follows the request: page 1 ends the refresh, and
                // any later page ends a load-more.
                if (mPage == 1) {
                    mRefreshView.finishRefresh(false);
                } else {
                    mRefreshView.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(PostDetailModel model) {
                if (mRefreshView == null) {
                    return;
                }
                mDataModel = model;
                if (model.getPlistBeans() != null) {
                    if (model.getPlistBeans().size() > 0) {
                        // Page 1 replaces the whole list and rewrites the count label from the
                        // replies string; later pages append.
                        if (mPage == 1) {
                            mRefreshView.setEnableLoadMore(true);
                            mRefreshView.finishRefresh(true);
                            mAllAdapter.replaceAll(model.getPlistBeans());
                            Number num = StringUtil.str2Num(model.getReplies());
                            mCommentCountTv.setText(getNumber("全部评论", num).toString());
                        } else {
                            mRefreshView.finishLoadMore(true);
                            mAllAdapter.addAll(model.getPlistBeans());
                        }
                        // Example: with pages=2, a successful page 1 sets mPage to 2. The next
                        // load-more fetches page 2, the check 2<2 fails, so load-more is disabled
                        // and mPage stays at 2.
                        if (mPage < model.getPages()) {
                            mPage++;
                        } else {
                            mRefreshView.setEnableLoadMore(false);
                        }
                    } else {
                        // An empty page after the first means the end has been reached. An empty
                        // page 1 clears the list by replacing it with the empty result.
                        if (mPage > 1) {
                            mRefreshView.finishLoadMore(true);
                            mRefreshView.setEnableLoadMore(false);
                        } else {
                            mRefreshView.finishRefresh(true);
                            mAllAdapter.replaceAll(model.getPlistBeans());
                        }
                    }
                } else {
                    // A null list is handled like a failure: the running animation ends as
                    // unsuccessful and the data is left as it was.
                    if (mPage == 1) {
                        mRefreshView.finishRefresh(false);
                    } else {
                        mRefreshView.finishLoadMore(false);
                    }
                }
                // The footer is updated after every success, even when the list itself did not
                // change.
                setNoData();
            }
        });
    }

    /**
     * Toggling the order flips the view's selected state, relabels it, and goes back to page 1 so
     * that the refetch replaces the list.
     */
    @OnClick({R.id.bottom_comment_input, R.id.post_detail_comment_order_view, R.id.comments_close_iv})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.comments_close_iv:
                if (commentDelegate != null) {
                    commentDelegate.onClose(false);
                }
                break;
            case R.id.bottom_comment_input:
                if (commentDelegate != null) {
                    commentDelegate.onInput();
                }
                break;
            case R.id.post_detail_comment_order_view:
                mPage = 1;
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mOrderTv.setText("倒序");
                } else {
                    mOrderTv.setText("正序");
                }
                getComments();
                break;
            default:
        }
    }

    /**
     * 添加评论
     */
    public void addComment(PlistBean bean) {
        // The new comment is added at the end of the list whatever the current order is.
        mAllAdapter.add(bean);
        if (mDataModel != null) {
            // The count becomes "1" when the stored count is missing or not positive, and goes up
            // by one otherwise: "12" becomes "13", shown as 全部评论(13). Without mDataModel, only the
            // list changes.
            String replies = "1";
            Number number = StringUtil.str2Num(mDataModel.getReplies());
            if (number != null && number.intValue() > 0) {
                replies = String.valueOf((number.intValue() + 1));
            }
            mCommentCountTv.setText(getNumber("全部评论", StringUtil.str2Num(replies)).toString());
            mDataModel.setReplies(replies);
        }
        setNoData();
    }

    /**
     * 添加回复
     */
    public void addReply(CommentBean bean) {
        // The reply is added to mReplyBean's own comment list, and the matching row, found by pid,
        // is then set again so the adapter redraws it.
        int[] positions = getPositions();
        //二级回复列表
        List<CommentBean> comments = mReplyBean.getComments();
        comments.add(bean);
        //全部评论列表里的数据更新
        if (positions[1] != -1) {
            PlistBean dataBean = mAllAdapter.getData().get(positions[1]);
            dataBean.setComments(comments);
            mAllAdapter.set(positions[1], dataBean);
        }
    }

    /**
     * 删除评论或回复
     *
     * @param type  0:删除的楼主id  1:删除的二级id 2:删除的三级id
     * @param tid   帖子id
     * @param pid   当前帖子楼主的pid
     * @param rid   二级id 或 三级 id
     */
    public void removeComment(int type, String tid, String pid, final String rid) {
        // type 2 selects the third-level delete flag, and the call also sends the current user's
        // id, name and getSalf value from mUserManager.
        PostModel.delete(type == 2, tid, pid, rid, mUserManager.getUid(), mUserManager.getUserName(), mUserManager.getSalf(), new ResultBack<ApiResult>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast("操作失败，请稍候再试");
            }

            @Override
            public void onSuccess(ApiResult result) {
                if (result != null && result.isSuccess()) {
                    showToast("删除成功");
                    // Deleting the main post (type 0) asks the host to close with a refresh
                    // instead of editing the list.
                    if (type == 0) {
                        if (commentDelegate != null) {
                            commentDelegate.onClose(true);
                        }
                    } else {
                        int[] positions = getPositions();
                        // Deleting a whole comment row lowers the total by its replies plus the
                        // row itself: a row with 3 replies gives syncAllCommentCount(4).
                        if (type == 1) {
                            if (positions[1] != -1) {
                                int cSize = 0;
                                List<CommentBean> comments = mAllAdapter.getData().get(positions[1]).getComments();
                                if (comments != null && comments.size() > 0) {
                                    cSize = comments.size();
                                }
                                syncAllCommentCount(cSize + 1);
                                mAllAdapter.remove(positions[1]);
                            }
                        } else {
                            // Deleting a single reply lowers the total by one and takes the reply
                            // with id rid out of the row that mReplyBean points to.
                            if (positions[1] != -1) {
                                syncAllCommentCount(1);
                                deleteReply(mAllAdapter, positions[1], rid);
                            }
                        }
                    }
                    setNoData();
                } else {
                    // A server message, when present, replaces the generic failure text.
                    String msg = "操作失败，请稍候再试";
                    if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                        msg = result.getMsg();
                    }
                    showToast(msg);
                }
            }
        });
    }

    /**
     * 设置暂无评论
     */
    private void setNoData() {
        // There are three states: rows with more pages hide the footer, rows without more pages
        // show the end text, and an empty list shows a prompt to post.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentDelegate != null) {
            commentDelegate = null;
        }
        // Asks the shared OkHttpUtil instance to cancel all requests; callbacks that still run
        // find mRefreshView null and return.
        OkHttpUtil.getInstance().cancelAllRequests();
    }

    /**
     * 获取评论列表的position
     */
    protected int[] getPositions() {
        // Only index 1 is filled: the last row whose pid equals mReplyBean's pid, or -1 when no
        // row matches.
        int[] positions = new int[]{-1, -1};
        for (int i = 0; i < mAllAdapter.getData().size(); i++) {
            String pid = mAllAdapter.getData().get(i).getPid();
            if (pid.equals(mReplyBean.getPid())) {
                positions[1] = i;
            }
        }
        return positions;
    }

    protected void deleteReply(SuperAdapter<PlistBean> adapter, int position, String rId) {
        PlistBean dataBean = adapter.getData().get(position);
        // Each reply whose id equals rId is taken out of the row's comment list, and the row is
        // then redrawn with notifyItemChanged.
        for (int j = 0; j < dataBean.getComments().size(); j++) {
            if (TextUtils.equals(dataBean.getComments().get(j).getId(), rId)) {
                //删除对应的二级回复
                dataBean.getComments().remove(j);
            }
        }
        adapter.notifyItemChanged(position);
    }

    protected void syncBestCommentCount(int deleteReplyCount) {

    }

    protected void syncAllCommentCount(int deleteReplyCount) {
        // Subtracts from the stored count and reports the new total to the host: "10" minus 4
        // stores "6" and shows 全部评论(6). If the count cannot be parsed, nothing changes.
        Number num = StringUtil.str2Num(mDataModel.getReplies());
        if (num != null) {
            int replies = num.intValue() - deleteReplyCount;
            mDataModel.setReplies(replies + "");
            mCommentCountTv.setText(getNumber("全部评论", StringUtil.str2Num(replies + "")).toString());
            commentDelegate.onCommentResult(replies);
        }
    }

    /**
     * 返回带数字的文本，比如全部评论(100)
     */
    private StringBuilder getNumber(String text, Number number) {
        // A null or non-positive number leaves the text alone, so a count of 0 shows only 全部评论.
        StringBuilder sb = new StringBuilder(text);
        if (number != null && number.intValue() > 0) {
            sb.append(String.format("(%1s)", number.intValue()));
        }
        return sb;
    }

    public void setCommentDelegate(CommentDelegate commentDelegate) {
        this.commentDelegate = commentDelegate;
    }

    public CommentDelegate getCommentDelegate() {
        return commentDelegate;
    }

    /**
     * onClose gets true after the main post is deleted and false from the close button.
     * onCommentResult gets the total after a deletion.
     */
    public interface CommentDelegate {
        void onInput();

        void onClose(boolean isRefresh);

        void onComment(boolean isReply, PlistBean data, int topicPosition);

        void onCommentResult(int replies);

        void onLongClick(boolean isReply, PlistBean data, int topicPosition);
    }
}
