/*
 * Shows one of three notice feeds (system, mall, info station), chosen by the int extra under
 * KEY_TYPE. That value indexes both titles and senderIds, so it must be 0, 1 or 2. Stored prompts
 * are read on a worker thread, sorted oldest first and handed to MainHandler on the UI thread,
 * where addData inserts them at the top of messageList. Scrolling to the first row requests the
 * next older page, using the oldest loaded time as the cutoff. PromptSystemReceiver appends live
 * prompts for this feed at the bottom, and closing the page or loading a batch marks this sender's
 * messages read.
 */
package com.almefen.view.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.NotificationUtil;
import com.almefen.service.UserManager;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.ChatListView;
import com.almefen.widget.CircledImageView;
import com.almefen.widget.CustomDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 系统消息详情页
 */
public class SystemDetailsActivity extends NightModeActivity implements AbsListView.OnScrollListener,
        CometHttpListener,
        DialogInterface.OnClickListener {

    /**
     * Feed codes; each also serves as the index into titles and senderIds, so the order of these
     * constants and of both arrays must match.
     */
    public static final int TYPE_SYSTEM = 0;//系统消息列表
    public static final int TYPE_MALL = 1;//商城消息列表
    public static final int TYPE_INFO_STATION = 2;//信息站列表

    private String[] titles = {"系统通知", "商城助手", "生活情报站"};
    /**
     * Sender ids of the three feeds, in TYPE_ order; used for DB reads, read-marking, clearing and
     * filtering live prompts.
     */
    private int[] senderIds = {100333, 666, 429755};

    /**
     * Source-only marker on start's type parameter; it has no members and by itself does not
     * restrict the value passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public static final String KEY_TYPE = "key_type";

    /**
     * 拉取消息，接受或者清空
     */
    private static final int HANDLE_GET_MESSAGE_FROM_DB = 3;
    /**
     * Message code on which MainHandler empties the list and closes the page.
     */
    private static final int HANDLE_CLEAR_LOG = 4;
    public static final String INTENT_EXTRA_CONVERSATION = "conversation";

    /**
     * Created in init on the UI thread, so results the loader thread posts here are handled on
     * that thread.
     */
    private Handler handler;
    /**
     * Kept in ascending time order: older pages go in at index 0 and live prompts are appended at
     * the end.
     */
    List<PromptMessageDefaultBNS> messageList;

    private PromptSystemReceiver receiver;

    private String targetImageUrl;
    private String targetName;

    /**
     * Current user's id from UserManager; stays 0 if the uid does not parse as an int.
     */
    private int myId;

    private LayoutInflater inflater;
    private BaseAdapter adapter;
    private ChatListView listView;

    /**
     * 屏幕是否显示
     */
    private boolean isActivityShowing;
    /**
     * 是否有更多数据
     */
    private boolean hasMoreData;
    /**
     * 是否正在加载更多
     */
    private boolean isLoadingData;

    /**
     * Feed shown; init replaces it with the intent extra before it is used to index titles or
     * senderIds.
     */
    int mType = TYPE_SYSTEM;

    /**
     * @param type         系统消息类型
     *                     <p>
     *                     0: 系统消息
     *                     1: 商城助手
     *                     2: 生活情报站
     */
    public static void start(Activity fromActivity, @Type int type) {
        // The type travels as an int extra, which init reads back with TYPE_SYSTEM as the default.
        Intent intent = new Intent(fromActivity, SystemDetailsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        fromActivity.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    public class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case HANDLE_GET_MESSAGE_FROM_DB:
                        // A null result leaves the list unchanged but still ends the loading state
                        // below.
                        if (msg.obj != null) {
                            List<PromptMessageDefaultBNS> promptList = (List<PromptMessageDefaultBNS>) msg.obj;
                            addData(promptList);
                            // The scroll listener is attached only after a load result arrives, so
                            // onScroll cannot request older pages before the first batch is shown.
                            listView.setOnScrollListener(SystemDetailsActivity.this);
                        }
                        isLoadingData = false;
                        break;
                    case HANDLE_CLEAR_LOG:
                        // This message path also goes through finish, so the read-marking there
                        // still runs.
                        messageList.clear();
                        finish();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Marks this feed's messages read for the current user each time the page closes.
        CometMessageDBUtil.getInstance(this).readMessage(myId, senderIds[mType]);
        super.finish();
    }

    /**
     * 初始化
     */
    void init() {
        mType = getIntent().getIntExtra(KEY_TYPE, TYPE_SYSTEM);

        receiver = new PromptSystemReceiver();

        hasMoreData = true;
        isLoadingData = false;

        inflater = getLayoutInflater();

        listView = (ChatListView) findViewById(R.id.listView);

        // The list shows this view whenever the adapter has no rows, including right after
        // clearing.
        View emptyView = findViewById(R.id.sys_msg_empty_view);
        TextView emptyViewTitle = (TextView) emptyView.findViewById(R.id.empty_view_title);
        emptyViewTitle.setText("暂时没有新通知");
        listView.setEmptyView(emptyView);

        handler = new MainHandler();

        targetName = titles[mType];

        ((TextView) findViewById(R.id.tvItemTitle)).setText(targetName);

        TextView clearTv = (TextView) findViewById(R.id.right_clear_tv);
        clearTv.setVisibility(View.VISIBLE);
        clearTv.setOnClickListener(v -> {
            CustomDialog.createText(this, "温馨提示", "是否清空所有通知？",
                    "确定", "取消", new CustomDialog.DialogListener() {
                        @Override
                        public void clickOk(CustomDialog dialog) {
                            dialog.dismiss();
                            // The system feed is deleted under the key "0" and the other feeds
                            // under their sender id as a string; the list is then emptied and
                            // reloaded.
                            CometMessageDBUtil.getInstance(SystemDetailsActivity.this).deleteMsg(getUserManager().getUid(),
                                    mType == TYPE_SYSTEM ? "0" : String.valueOf(senderIds[mType]));
                            messageList.clear();
                            adapter.notifyDataSetChanged();
                            // Reload after clearing passes cutoff 0 straight to the DB query.
                            getSystemMessageListFromDb(0);
                        }

                        @Override
                        public void clickCancel(CustomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void cancel(CustomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void dismiss(CustomDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();

        });

        try {
            // A failed parse is only printed, leaving myId at 0 for every later query and filter.
            myId = Integer.parseInt(UserManager.sharedUserManager(this).getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must exist before the first load and before the receiver is registered, since both write
        // into it.
        messageList = new ArrayList<PromptMessageDefaultBNS>();

        adapter = new ChatListAdapter();
        listView.setAdapter(adapter);

        // First page passes cutoff -1; the value reaches the DB query unchanged.
        getSystemMessageListFromDb(-1);

        // Registered after messageList and adapter exist, because getNewMessage writes to both.
        receiver.regist(this, 1000);
    }

    /**
     * 从数据库读取一定量的消息数据
     *
     * @param lastTime 从此时间之前获取
     */
    final void getSystemMessageListFromDb(final long lastTime) {
        // Set before the thread starts, so an onScroll arriving in the meantime does not start a
        // second load; MainHandler clears it.
        isLoadingData = true;
        new Thread() {
            public void run() {
                List<PromptMessageBNS> promptMessageBNSList;
                // The system feed uses its own query; the other two query by their sender id.
                if (mType == TYPE_SYSTEM) {
                    promptMessageBNSList =
                            CometMessageDBUtil.getInstance(SystemDetailsActivity.this).getPromptMessageList(myId, lastTime);
                } else {
                    promptMessageBNSList =
                            CometMessageDBUtil.getInstance(SystemDetailsActivity.this).getNoticeNoSystem(myId, senderIds[mType], lastTime);
                }

                if (promptMessageBNSList != null && promptMessageBNSList.size() > 0) {
                    // The show-time flag goes to the first element in the order the query returned
                    // it, before sorting.
                    promptMessageBNSList.get(0).setNeedToShowTime(true);
                    // Ascending by time, so index 0 is the oldest, matching messageList's order.
                    Collections.sort(promptMessageBNSList, new Comparator<PromptMessageBNS>() {
                        @Override
                        public int compare(PromptMessageBNS lhs, PromptMessageBNS rhs) {
                            return Long.compare(lhs.getData().getTime(), rhs.getData().getTime());
                        }
                    });
                }
                // Posts the list, possibly null or empty, for MainHandler to apply on the UI
                // thread.
                handler.obtainMessage(HANDLE_GET_MESSAGE_FROM_DB, promptMessageBNSList).sendToTarget();
            }
        }.start();
    }

    /**
     * 把消息数据增加到UI上
     */
    private void addData(List<PromptMessageDefaultBNS> messageBNSList) {
        // With rows already shown, the older page goes above them and the selection shifts by its
        // size so the same row stays put: first visible 0 at top -12 with 20 new items gives
        // setSelectionFromTop(20, -12).
        if (messageList.size() > 0) {
            messageList.addAll(0, messageBNSList);
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int y = listView.getChildAt(0).getTop();
            listView.setSelectionFromTop(firstVisiblePosition + messageBNSList.size(), y);
        } else {
            // On the first batch the list jumps to its last, newest row.
            messageList.addAll(0, messageBNSList);
            listView.setSelection(messageList.size() - 1);
        }
        // A batch shorter than 20 counts as the last page: 7 rows stops further paging, while 20
        // allows another request.
        if (messageBNSList.size() < 20) {
            hasMoreData = false;
        }
        adapter.notifyDataSetChanged();

        // Marks read after each batch, so messages just shown are no longer counted as unread.
        CometMessageDBUtil.getInstance(this).readMessage(myId, senderIds[mType]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemdetails_activity);

        init();
    }

    private class PromptSystemReceiver extends MessageReceiver {

        @Override
        protected void getNewMessage(MessageBNS message) {
            if (message instanceof PromptMessageDefaultBNS) {
                PromptMessageDefaultBNS promptMessage = (PromptMessageDefaultBNS) message;
                int senderuid = ((PromptMessageDefaultDto) promptMessage.getData()).getSenderuid();
                // Only prompts of this page's sender addressed to the current user are taken: the
                // mall and info-station pages take their own sender's, the system page the system
                // prompts of neither.
                if (promptMessage.getData().getMyId() == myId && (mType == TYPE_SYSTEM
                        ? promptMessage.isPromptMessageSystem() && senderuid != senderIds[TYPE_MALL] && senderuid != senderIds[TYPE_INFO_STATION]
                        : senderuid == senderIds[mType])) {
                    // While the page is in front, the broadcast is stopped from reaching later
                    // receivers and an unread prompt only plays a tip; in the background the
                    // prompt is just added.
                    if (isActivityShowing) {
                        abortBroadcast();
                        if (!message.getData().isRead()) {
                            NotificationUtil.tip(SystemDetailsActivity.this, 500);
                        }
                    }
                    try {
                        // Live prompts are the newest, so they go at the end and the list scrolls
                        // down to show them.
                        messageList.add(promptMessage);

                        adapter.notifyDataSetChanged();

                        listView.setSelection(messageList.size() - 1);

                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * 聊天列表Adapter
     */
    class ChatListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift when an older page is inserted above.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PromptMessageDefaultBNS message = messageList.get(position);
            PromptMessageBNS.PromptViewHolder holder;
            // New rows wrap the notice body inside the shared message frame and keep the holder as
            // a tag for reuse.
            if (convertView == null) {
                LinearLayout layout = (LinearLayout) (convertView = inflater.inflate(R.layout.chat_list_item_message_frame, null));

                View view = inflater.inflate(R.layout.activity_notifydetails_item, null);
                holder = createTextViewHolder(layout, view);

                layout.addView(view);
                convertView.setTag(holder);
            } else {
                holder = (PromptMessageBNS.PromptViewHolder) convertView.getTag();
            }

            // Every feed uses the same avatar drawable, set before the message fills the rest of
            // the row.
            holder.ivAvatar.setImageResource(R.drawable.xitong);

            // Rendering of the time, title, text and image is left to the message, using the
            // holder built below.
            message.modifyView(SystemDetailsActivity.this, holder, position, SystemDetailsActivity.this, listView);

            return convertView;
        }

        /**
         * 生成文字TextView样式布局并返回Holder方便赋值
         */
        private PromptMessageBNS.PromptViewHolder createTextViewHolder(
                LinearLayout layout, View layoutBody) {
            PromptMessageDefaultBNS.TextViewHolder holder = new PromptMessageDefaultBNS.TextViewHolder();
            // Shared views are looked up first, then the text-specific ones from the body.
            findPublicViewHolder(holder, layout, layoutBody);
            holder.tvText = (TextView) layoutBody.findViewById(R.id.textView_content);
            holder.titleTv = (TextView) layoutBody.findViewById(R.id.sys_title);
            holder.sysImage = (ImageView) layoutBody.findViewById(R.id.sys_image);
            holder.imageLy = (LinearLayout) layoutBody.findViewById(R.id.linearLayout_text);

            return holder;
        }

        /**
         * 生成公共View样式布局并返回Holder方便赋值
         */
        private void findPublicViewHolder(
                PromptMessageBNS.PromptViewHolder holder,
                LinearLayout layout,
                View layoutBody) {
            // Time views come from the outer frame, while the resend button and avatar come from
            // the body.
            holder.tvTime = (TextView) layout.findViewById(R.id.time);
            holder.viewTime = layout.findViewById(R.id.timely);
            holder.btnResend = (Button) layoutBody.findViewById(R.id.button_resend);
            holder.ivAvatar = (CircledImageView) layoutBody.findViewById(R.id.imageView_avatar);
        }
    }

    @Override
    public void onComplete(int requestCode, String result, MessageBNS bns) {
        // The message interprets the send result itself; the redraw then shows its new state.
        PromptMessageDefaultBNS sysMsg = (PromptMessageDefaultBNS) bns;
        sysMsg.onResponseOfSendMessage(this, result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int requestCode, int statusCode, MessageBNS bns) {
        // Errors carrying a status code are handled the same way as plain failures.
        onFailed(requestCode, bns);
    }

    /**
     * Sets the message's DTO to state 2 and redraws, for both failure callbacks.
     */
    @Override
    public void onFailed(int requestCode, MessageBNS bns) {
        ((PromptMessageDefaultDto) bns.getData()).setState(2);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unregisters the receiver registered in init, so it no longer writes to this page's list.
     */
    @Override
    protected void onDestroy() {
        //取消广播注册
        receiver.unregist(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While false, live prompts are added silently and the broadcast is left to continue.
        isActivityShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing = true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the top row is visible, more pages may exist and no load is running.
        if (firstVisibleItem == 0 && hasMoreData && !isLoadingData) {
            // The cutoff is the time of the oldest loaded message at index 0, or 0 when the list
            // is empty.
            getSystemMessageListFromDb((messageList != null && messageList.size() > 0) ?
                    messageList.get(0).getData().getTime() : 0);
        }
    }
}
