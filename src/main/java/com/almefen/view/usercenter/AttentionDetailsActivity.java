/*
 * Shows the current user's attention prompt messages as a chat-style list, with the oldest at the
 * top. Pages are read from the local message database on a background thread and passed to
 * MainHandler, which puts them above the current rows through addData. Scrolling to the top row
 * asks for the page before the oldest loaded message. PromptAttentionReceiver appends matching
 * messages as they arrive. Messages are marked read after each load and when the screen finishes,
 * and the CometHttpListener callbacks update a message's state and redraw the list.
 */
package com.almefen.view.usercenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almefen.comet.HYHYCometService;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.PromptMessageBNS.PromptViewHolder;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS.TextViewHolder;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.NotificationUtil;
import com.almefen.service.UserManager;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.ChatListView;
import com.almefen.widget.CircledImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的
 */
public class AttentionDetailsActivity extends NightModeActivity implements
        android.content.DialogInterface.OnClickListener, AbsListView.OnScrollListener, CometHttpListener {

    public static final String INTENT_EXTRA_CONVERSATION = "conversation";
    /**
     * Message codes that MainHandler handles: a finished database page load, and clearing the list
     * before finishing.
     */
    private static final int HANDLE_GET_MESSAGE_FROM_DB = 3;
    private static final int HANDLE_CLEAR_LOG = 4;

    private String targetName;
    private String targetImageUrl;
    /**
     * Turns false once a page returns fewer than 20 messages, which stops further loads from
     * onScroll.
     */
    private boolean hasMoreData;

    private ChatListView listView;
    private AttentionListAdapter adapter;
    private List<PromptMessageDefaultBNS> messageList;

    private Handler handler;
    private LayoutInflater inflater;
    private PromptAttentionReceiver receiver;

    private int myId;
    /**
     * True from the start of a database load until MainHandler takes its result, so onScroll
     * cannot start overlapping loads.
     */
    private boolean isLoadingData;
    /**
     * True between onResume and onPause. The receiver only consumes broadcasts and plays the tip
     * while this is true.
     */
    private boolean isActivityShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HYHYCometService.startService(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemdetails_activity);
        init();
    }

    void init() {
        receiver = new PromptAttentionReceiver();
        hasMoreData = true;
        isLoadingData = false;
        inflater = getLayoutInflater();
        listView = (ChatListView) findViewById(R.id.listView);
        handler = new MainHandler();
        targetName = "关注我的";
        ((TextView) findViewById(R.id.tvItemTitle)).setText(targetName);

        // The user id must be numeric or parseInt throws here.
        myId = Integer.parseInt(UserManager.sharedUserManager(this).getUid());
        messageList = new ArrayList<PromptMessageDefaultBNS>();
        adapter = new AttentionListAdapter();
        listView.setAdapter(adapter);
        // The first page is requested with -1; later pages pass the time of the oldest loaded
        // message.
        getAttentionMessageListFromDb(-1);
        // Registered only after the adapter and list exist, since the receiver writes to both.
        receiver.regist(this, 1000);
    }

    @Override
    protected void onDestroy() {
        receiver.unregist(this);
        super.onDestroy();
    }

    private void getAttentionMessageListFromDb(final long beforeTime) {
        isLoadingData = true;
        // The query runs off the main thread. Its result goes through the handler created in init,
        // so addData runs on that handler's thread.
        new Thread() {

            @Override
            public void run() {
                List<PromptMessageBNS> messageList = CometMessageDBUtil.getInstance(AttentionDetailsActivity.this).getPromptMessageListAttention(
                        AttentionDetailsActivity.this, myId, beforeTime);
                if (messageList != null && messageList.size() > 0) {
                    // The first message of each page is flagged to show its time header.
                    messageList.get(0).setNeedToShowTime(true);
                }
                // Sent even for a null or empty result, so the handler always clears
                // isLoadingData; an empty page also ends paging through addData.
                handler.obtainMessage(HANDLE_GET_MESSAGE_FROM_DB, messageList).sendToTarget();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityShowing = false;
    }

    /**
     * Older pages go above the current rows. When rows are already shown, the first visible row
     * and its top offset are kept: viewing row 0 at top -12 when 20 rows are added lands on row 20
     * at -12, so the view does not jump. On the first load the list moves to the last, newest row.
     */
    private void addData(List<PromptMessageDefaultBNS> messageList) {
        if (this.messageList.size() > 0) {
            this.messageList.addAll(0, messageList);
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int topY = listView.getChildAt(0).getTop();
            adapter.notifyDataSetChanged();
            listView.setSelectionFromTop(firstVisiblePosition + messageList.size(), topY);
        } else {
            this.messageList.addAll(0, messageList);
            adapter.notifyDataSetChanged();
            listView.setSelection(this.messageList.size() - 1);
        }
        // A short page means the database has nothing older. A page of 7 rows sets hasMoreData
        // false, while exactly 20 allows another load.
        if (messageList.size() < 20) {
            hasMoreData = false;
        }
        CometMessageDBUtil.getInstance(this).readedMessage(myId, 309661);// 将关注消息设置为已读
    }

    @Override
    public void finish() {
        // Marking read again on leaving also covers messages the receiver appended after the last
        // load.
        CometMessageDBUtil.getInstance(this).readedMessage(myId, 309661);// 将关注消息设置为已读
        super.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Reads messageList directly, so each change to it needs notifyDataSetChanged. Item ids are
     * just positions.
     */
    class AttentionListAdapter extends BaseAdapter {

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
            return position;
        }

        private TextViewHolder createTextViewHolder(View frameView, View contentView) {
            TextViewHolder holder = new TextViewHolder();
            findPublicViewHolder(holder, frameView, contentView);
            holder.tvText = (TextView) contentView.findViewById(R.id.textView_content);
            holder.titleTv = (TextView) contentView.findViewById(R.id.sys_title);
            holder.sysImage = (ImageView) contentView.findViewById(R.id.sys_image);
            holder.imageLy = (LinearLayout) contentView.findViewById(R.id.linearLayout_text);
            return holder;
        }

        /**
         * The time views sit in the shared frame layout, and the avatar is in the inflated content
         * layout.
         */
        private void findPublicViewHolder(PromptViewHolder holder, View frameView, View contentView) {
            holder.tvTime = (TextView) frameView.findViewById(R.id.time);
            holder.viewTime = frameView.findViewById(R.id.timely);
            holder.ivAvatar = (CircledImageView) contentView.findViewById(R.id.imageView_avatar);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PromptMessageDefaultBNS message = messageList.get(position);
            // Every row uses the same frame with the content layout nested inside, so any recycled
            // view carries a PromptViewHolder tag.
            if (convertView == null) {
                LinearLayout frameView = (LinearLayout) inflater.inflate(
                        R.layout.chat_list_item_message_frame, null);
                View contentView = inflater.inflate(R.layout.activity_notifydetails_item, null);
                PromptViewHolder holder = createTextViewHolder(frameView, contentView);
                frameView.addView(contentView);
                frameView.setTag(holder);
                convertView = frameView;
            }
            PromptViewHolder holder = (PromptViewHolder) convertView.getTag();
            // The avatar is reset to the fixed system drawable before modifyView fills in the
            // message.
            holder.ivAvatar.setImageResource(R.drawable.xitong);
            message.modifyView(AttentionDetailsActivity.this, holder, position,
                    AttentionDetailsActivity.this, listView);
            return convertView;
        }

    }

    private class PromptAttentionReceiver extends MessageReceiver {

        @Override
        protected void getNewMessage(MessageBNS messageBNS) {
            // Only attention prompts addressed to this user are handled. While the screen is
            // visible, the ordered broadcast is aborted so later receivers do not get it, and an
            // unread message plays the tip. The message is appended and the list scrolled to it
            // whether or not the screen is visible.
            if (messageBNS instanceof PromptMessageDefaultBNS) {
                PromptMessageDefaultBNS attentionMessageBNS = (PromptMessageDefaultBNS) messageBNS;
                if (attentionMessageBNS.getData().getMyId() == myId
                        && attentionMessageBNS.isPromptMessageAttention()) {// 收到消息在消息页面时
                    if (isActivityShowing) {
                        abortBroadcast();
                        if (!(messageBNS.getData().isRead())) {
                            NotificationUtil.tip(AttentionDetailsActivity.this, 500);
                        }
                    }
                    try {
                        messageList.add(attentionMessageBNS);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(messageList.size() - 1);
                    } catch (Exception e) {
                    }
                }
            }

        }
    }

    @SuppressLint("HandlerLeak")
    public class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {

                    case HANDLE_GET_MESSAGE_FROM_DB:
                        // A null result is skipped. The scroll listener is first attached only
                        // after a page arrives, so the initial layout cannot trigger a second load
                        // while the first is still running.
                        if (msg.obj != null) {
                            List<PromptMessageDefaultBNS> messageList = (List<PromptMessageDefaultBNS>) msg.obj;
                            addData(messageList);
                            listView.setOnScrollListener(AttentionDetailsActivity.this);
                        }
                        // Cleared even when no list arrived, so a later scroll can try again.
                        isLoadingData = false;
                        break;

                    case HANDLE_CLEAR_LOG:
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Loads when the top row is visible, more data may exist and no load is running. An empty
        // list sends 0 as the time bound.
        if (firstVisibleItem == 0 && hasMoreData && !isLoadingData) {
            long beforeTime = (messageList != null && messageList.size() > 0) ? messageList.get(0)
                    .getData().getTime() : 0;
            getAttentionMessageListFromDb(beforeTime);
        }
    }

    @Override
    public void onFailed(int requestCode, MessageBNS bns) {
        ((PromptMessageDefaultDto) bns.getData()).setState(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int requestCode, int stateCode, MessageBNS bns) {
        // Errors are handled like failures: the message's data gets state 2 and the list is
        // redrawn.
        onFailed(requestCode, bns);
    }

    @Override
    public void onComplete(int requestCode, String response, MessageBNS bns) {
        ((PromptMessageDefaultBNS) bns).onResponseOfSendMessage(this, response);
        adapter.notifyDataSetChanged();
    }
}
