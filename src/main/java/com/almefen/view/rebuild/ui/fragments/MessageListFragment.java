/*
 * Shows a refreshable, pageable list of prompt messages of one kind, chosen by the int stored
 * under KEY_TYPE. The initial load, refresh and load-more all go through getData, which picks one
 * of four database queries by mType and sorts the result newest first. It then hands the list to
 * onRefreshFinished, which updates the adapter and the refresh view. For load-more, each query
 * reads the time of the last message in the adapter as its end time, so paging relies on that
 * newest-first order. clearMessage deletes this kind of message for the current user after a
 * confirmation dialog, then reloads.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.text.TextUtils;

import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.view.rebuild.base.HMBaseListFragment;
import com.almefen.view.rebuild.ui.adapters.CommonMsgAdapter;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.widget.CustomDialog;

import com.orhanobut.logger.Logger;

import org.byteam.superadapter.SuperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListFragment extends HMBaseListFragment<PromptMessageBNS> {

    /**
     * Argument key for the message type. A missing bundle or key leaves mType at 0, which matches
     * no case in getData and yields an empty list.
     */
    public static final String KEY_TYPE = "key_type";

    private int mType;

    //获取 at_notice
    private List<PromptMessageBNS> getAtMessage(boolean isLoadMore) {
        // When str2Num returns null, the method returns an empty list without querying.
        Number uid = StringUtil.str2Num(getUserManager().getUid());

        if (uid == null) {
            return new ArrayList<>();
        }

        // A refresh queries up to the current time. Load-more with a non-empty adapter uses the
        // time of the last shown message, which is the oldest when the data is newest first: after
        // messages timed 500 and 300, the next page is queried with end time 300.
        long endTime = System.currentTimeMillis();
        if (isLoadMore) {
            if (getAdapter().getCount() > 0) {
                endTime = getAdapter().getItem(getAdapter().getData().size() - 1).getData().getTime();
            }
        }

        return CometMessageDBUtil.getInstance(getContext()).getPromptMessageListAtNotice(uid.intValue(), endTime);
    }

    private List<PromptMessageBNS> getAttentionMsg(boolean isLoadMore) {
        Number uid = StringUtil.str2Num(getUserManager().getUid());

        List<PromptMessageBNS> list = null;
        if (uid != null) {
            long endTime = System.currentTimeMillis();
            if (isLoadMore) {
                if (getAdapter().getCount() > 0) {
                    endTime = getAdapter().getItem(getAdapter().getData().size() - 1).getData().getTime();
                }
            }

            list = CometMessageDBUtil.getInstance(getContext()).getPromptMessageListAttention(getContext(), uid.intValue(),
                    endTime);
        }

        // A null query result or a null uid both become an empty list, so the addAll in getData
        // never receives null.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    private void getData(boolean loadMore) {
        String uid = getUserManager().getUid();

        // An empty uid ends the refresh as failed, so the refresh view stops its indicator and the
        // adapter data stays as it was.
        if (TextUtils.isEmpty(uid)) {
            onRefreshFinished(loadMore,false, null);
            Logger.e("用户id为空");
            return;
        }

        List<PromptMessageBNS> list = new ArrayList<>();

        // The numeric codes must match the values callers store under KEY_TYPE; clearMessage also
        // passes the same value to deleteMsg.
        switch (mType) {
            //获取点赞类型的消息
            case 288747:
                list.addAll(getPraiseMessage(loadMore, uid));
                break;
            //@
            case 407371:
                list.addAll(getAtMessage(loadMore));
                break;
            //评论
            case 288746:
                list.addAll(getReplyMessage(loadMore));
                break;
            //关注
            case 309661:
                list.addAll(getAttentionMsg(loadMore));
                break;

            default:
                break;
        }

        //根据时间重新排序
        Collections.sort(list, new Comparator<PromptMessageBNS>() {
            @Override
            public int compare(PromptMessageBNS o1, PromptMessageBNS o2) {
                return Long.compare(o2.getData().getTime(), o1.getData().getTime());
            }
        });

        onRefreshFinished(loadMore,true, list);
    }

    @Override
    protected void getCustomArguments() {
        super.getCustomArguments();
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected void init() {
        super.init();
        getData(false);
    }

    @Override
    protected SuperAdapter<PromptMessageBNS> initAdapter() {
        return new CommonMsgAdapter(getContext());
    }

    //获取点赞信息
    private List<PromptMessageBNS> getPraiseMessage(boolean isLoadMore, String uid) {
        // Praise messages come back grouped by tid. Each group then gets its sub-items from a
        // second query keyed by the event uid and tid of the group's data, using the same end
        // time.
        long endTime = System.currentTimeMillis();
        if (isLoadMore) {
            if (getAdapter().getCount() > 0) {
                endTime = getAdapter().getItem(getAdapter().getData().size() - 1).getData().getTime();
            }
        }

        List<PromptMessageBNS> promptMessageBNList = CometMessageDBUtil.getInstance(getContext()).getPraiseByGroup(uid,
                endTime, "tid");
        for (PromptMessageBNS tmp : promptMessageBNList) {

            // The cast expects each praise row to carry a PromptMessageDefaultDto; any other data
            // type throws ClassCastException.
            PromptMessageDefaultDto d = (PromptMessageDefaultDto) tmp.getData();
            List<PromptMessageBNS> promptMessageBNList2 = CometMessageDBUtil.getInstance(getContext()).getPraiseSubItems(uid,
                    String.valueOf(d.getEventUid()), String.valueOf(d.getTid()), String.valueOf(endTime));

            tmp.setSubItems(promptMessageBNList2);
        }
        return promptMessageBNList;
    }

    //获取回复消息
    private List<PromptMessageBNS> getReplyMessage(boolean isLoadMore) {
        List<PromptMessageBNS> list = null;
        Number uid = StringUtil.str2Num(getUserManager().getUid());
        // Any exception from the reply query is printed and treated as an empty result, so the
        // refresh still ends as successful.
        try {
            if (uid != null) {
                long endTime = System.currentTimeMillis();
                if (isLoadMore) {
                    if (getAdapter().getCount() > 0) {
                        endTime = getAdapter().getItem(getAdapter().getCount() - 1).getData().getTime();
                    }
                }

                list = CometMessageDBUtil.getInstance(getContext()).getPromptMessageListPINGLUN(getContext(),
                        uid.intValue(), endTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public void clearMessage() {
        CustomDialog.DialogListener listener = new CustomDialog.DialogListener() {
            @Override
            public void cancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void clickCancel(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void clickOk(CustomDialog customDialog) {
                customDialog.dismiss();
                // The reload runs as a refresh, so it replaces the adapter contents rather than
                // appending.
                CometMessageDBUtil.getInstance(getContext()).deleteMsg(mUserManager.getUid(), String.valueOf(mType));
                getData(false);
            }

            @Override
            public void dismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }
        };

        CustomDialog.createText(getActivity(), "温馨提示", "清除后将可能导致记录无法恢复，是否清除全部消息？", "确定", "取消", listener)
                .show();
    }

    @Override
    protected void onRefreshFinished(boolean isLoadMore, boolean isSuccess, List<PromptMessageBNS> t) {
        // Called with true on refresh and false on load-more; the small-list check below may set
        // it to true again.
        setListNoMoreData(!isLoadMore);
        if (isSuccess) {
            addListData(t, isLoadMore);
        }
        if (isLoadMore) {
            getRefreshView().finishLoadMore(isSuccess);
        } else {
            getRefreshView().finishRefresh(isSuccess);
        }

        // Counted after the new data is added. With 1 to 3 items, load-more is turned off and
        // marked finished, so 3 items disables it while 4 keeps it on. With 0 items, load-more
        // stays enabled and the empty-page state is shown.
        int cnt = getAdapter().getData().size();

        if (cnt < 4 && cnt > 0) {
            getRefreshView().setEnableLoadMore(false);
            setListNoMoreData(true);
        } else {
            getRefreshView().setEnableLoadMore(true);
        }
        setPageNoData(cnt == 0);
    }

    @Override
    protected void onPageLoad() {
        getData(true);
    }

    @Override
    protected void onPageRefresh() {
        getData(false);
    }
}
