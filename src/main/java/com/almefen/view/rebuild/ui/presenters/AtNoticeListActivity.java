/*
 * Shows the user's notices that pass isPromptMessageAtNotice as a chat-style list, older rows
 * above newer ones. Pages are read from the local message database on a background thread, and the
 * result is posted to MainHandler, which prepends it on the UI thread. Scrolling to the first row
 * requests the page older than the top row's time. isLoadingData and hasMoreData stop overlapping
 * or useless loads. A registered receiver appends matching live messages at the bottom.
 */
package com.almefen.view.rebuild.ui.presenters;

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

import java.util.ArrayList;
import java.util.List;

public class AtNoticeListActivity extends NightModeActivity implements AbsListView.OnScrollListener, CometHttpListener, DialogInterface.OnClickListener{

	private static final int HANDLE_GET_MESSAGE_FROM_DB = 3;
	private static final int HANDLE_CLEAR_LOG = 4;
	public static final String INTENT_EXTRA_CONVERSATION = "conversation";

	private ChatListView listView;
	private AttentionListAdapter adapter;
	private List<PromptMessageDefaultBNS> messageList;
	private PromptAttentionReceiver receiver;

	/**
	 * Parsed from the user manager's uid in init and stays 0 if parsing fails; used both for the
	 * database queries and to filter incoming broadcasts.
	 */
	private int myId;

	private LayoutInflater inflater;
	private String targetName;
	private String targetImageUrl;
	
	private Handler handler;
	/**
	 * hasMoreData turns false once a page returns fewer than 20 rows. isLoadingData is set before
	 * each query thread starts and cleared in the handler, so onScroll starts at most one load at
	 * a time.
	 */
	private boolean hasMoreData;
	private boolean isLoadingData;
	
	/**
	 * True between onResume and onPause; decides whether incoming notices are consumed here and
	 * whether a tip plays.
	 */
	private boolean isActivityShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemdetails_activity);
		init();
	}

	void init(){
		
		receiver = new PromptAttentionReceiver();
		
		hasMoreData = true;
		isLoadingData = false;

		inflater = getLayoutInflater();
		listView = (ChatListView) findViewById(R.id.listView);
		handler = new MainHandler();
		
		targetName = "@我的";
		((TextView)findViewById(R.id.tvItemTitle)).setText(targetName);

		try {
			myId = Integer.parseInt(UserManager.sharedUserManager(this).getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}

		messageList = new ArrayList<PromptMessageDefaultBNS>();
		adapter = new AttentionListAdapter();
		listView.setAdapter(adapter);

		// The first load passes -1, while later loads from onScroll pass the top row's time, or 0
		// when the list is empty.
		getAttentionMessageListFromDb(-1);
		
		// The receiver stays registered until onDestroy, so matching messages are still appended
		// while the activity is paused, only without abortBroadcast or the tip.
		receiver.regist(this, 1000);
	}
	


	/**
	 * Prepends a page of older notices. When rows are already shown, it saves the first visible
	 * position and its pixel offset, then selects index + data.size() at that offset so the
	 * visible rows stay put. For example, with row 3 at 12px and 20 rows added, row 23 is placed
	 * at 12px. On the first page it jumps to the last row instead. A page shorter than 20 ends
	 * paging, and the notices are then marked read.
	 */
	private void addData(List<PromptMessageDefaultBNS> data){
		
		if(messageList.size() > 0){
			messageList.addAll(0, data);
			int index = listView.getFirstVisiblePosition();
			int top = listView.getChildAt(0).getTop();
			adapter.notifyDataSetChanged();
			listView.setSelectionFromTop(index + data.size(), top);
		} else {
			messageList.addAll(0, data);
			adapter.notifyDataSetChanged();
			listView.setSelection(messageList.size() -1);
		}
		
		if(data.size() < 20){
			hasMoreData = false;
		}
		
		// 将消息标记为已读
		CometMessageDBUtil.getInstance(this).readMessage(myId, 407371);
	}

	/**
	 * Sets isLoadingData before the thread starts so onScroll cannot launch a second query. The
	 * thread hands its result, possibly null or empty, to the handler, which clears the flag on
	 * the UI thread.
	 */
	private void getAttentionMessageListFromDb(final long lastTime){
		
		isLoadingData = true;
		
		// 在后台线程从数据库加载早于 lastTime 的消息
		new Thread(){
			public void run() {
				List<PromptMessageBNS> list = CometMessageDBUtil.getInstance(AtNoticeListActivity.this).getPromptMessageListAtNotice(myId, lastTime);
				if(list != null && list.size() > 0){
					// Only the first row of each page is flagged to show its time header.
					list.get(0).setNeedToShowTime(true);
				}
				
				// The list goes to the handler because addData touches the adapter and the
				// ListView, which must happen on the UI thread.
				handler.obtainMessage(HANDLE_GET_MESSAGE_FROM_DB, list).sendToTarget();
			};
		}.start();
	}

	@Override
	public void finish() {
		// Marks the notices read whenever the screen closes through finish, in addition to the
		// marking after each page load.
		CometMessageDBUtil.getInstance(this).readMessage(myId, 407371);
		super.finish();
	}

    class AttentionListAdapter extends BaseAdapter{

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PromptMessageDefaultBNS b = (PromptMessageDefaultBNS) messageList.get(position);
            PromptMessageBNS.PromptViewHolder holder = null;
            // Each row is a frame layout with the notice content view inflated inside it; the
            // holder is kept in the tag so recycled rows skip both inflations.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.chat_list_item_message_frame, null);
                LinearLayout frameLayout = (LinearLayout) convertView;
                View contentView = inflater.inflate(R.layout.activity_notifydetails_item, null);
                holder =createTextViewHolder(frameLayout,contentView);
                frameLayout.addView(contentView);
                convertView.setTag(holder);
            }else {
                holder = (PromptMessageBNS.PromptViewHolder) convertView.getTag();
            }
            // The avatar is reset to a fixed drawable on every bind, and then the message fills
            // the rest of the holder.
            holder.ivAvatar.setImageResource(R.drawable.xitong);
            // This activity also implements CometHttpListener, whose callbacks below redraw the
            // list when a send result arrives.
            b.modifyView(AtNoticeListActivity.this, holder, position, AtNoticeListActivity.this, listView);

            return convertView;
        }

        /**
         * The time views come from the frame layout, while the avatar and text views come from the
         * content view, so each lookup must use the matching root.
         */
        private PromptMessageDefaultBNS.TextViewHolder createTextViewHolder(View frameLayout, View contentView) {
            PromptMessageDefaultBNS.TextViewHolder holder = new PromptMessageDefaultBNS.TextViewHolder();
            findPublicViewHolder(holder,frameLayout,contentView);
            holder.tvText = (TextView) contentView.findViewById(R.id.textView_content);
            holder.titleTv= (TextView) contentView.findViewById(R.id.sys_title);
            holder.sysImage = (ImageView) contentView.findViewById(R.id.sys_image);
            holder.imageLy = (LinearLayout) contentView.findViewById(R.id.linearLayout_text);
            return holder;
        }
        private void findPublicViewHolder(PromptMessageBNS.PromptViewHolder holder, View frameLayout, View contentView) {
            holder.tvTime=(TextView) frameLayout.findViewById(R.id.time);
            holder.viewTime= frameLayout.findViewById(R.id.timely);
            holder.ivAvatar = (CircledImageView) contentView.findViewById(R.id.imageView_avatar);
        }
    }
	
	@SuppressLint("HandlerLeak")
	public class MainHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try {
				switch (msg.what) {
				// A null result leaves the list unchanged but still clears isLoadingData.
				case HANDLE_GET_MESSAGE_FROM_DB:// 从数据库加载聊天记录并按分页显示
					
					if(msg.obj != null){
						List<PromptMessageDefaultBNS> list = (List<PromptMessageDefaultBNS>) msg.obj;
						addData(list);
						
						// Attached before isLoadingData is cleared: setting the listener makes
						// AbsListView call onScroll at once, and the still-set flag stops that
						// call from starting another load.
						listView.setOnScrollListener(AtNoticeListActivity.this);
					}
					
					isLoadingData = false;
					
					break;
				case HANDLE_CLEAR_LOG:
					messageList.clear();
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    @Override
    public void onError(int errorCode, int responseCode, MessageBNS bns) {
        // Errors go through the same path as failures, so the row's state update and redraw are
        // shared.
        onFailed(errorCode, bns);
    }

    @Override
    public void onFailed(int responseCode, MessageBNS bns) {
        ((PromptMessageDefaultDto)bns.getData()).setState(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete(int responseCode, String result, MessageBNS bns) {
        ((PromptMessageDefaultBNS)bns).onResponseOfSendMessage(this, result);
        adapter.notifyDataSetChanged();
    }
	
	@Override
	protected void onDestroy() {
		
		receiver.unregist(this);
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// 进入界面时调用
		isActivityShowing = true;
	}

	@Override
	protected void onPause() {

		super.onPause();
		
		isActivityShowing = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// 当向上滚动并且第一个item可见
		if(firstVisibleItem == 0 && hasMoreData && !isLoadingData){
			
			long time = 0;
			
			if(messageList != null && messageList.size() > 0){
				
				PromptMessageDefaultBNS bns = messageList.get(0);
				PromptMessageDefaultDto dto = (PromptMessageDefaultDto)bns.getData();
				
				time = dto.getTime();
			}
			
			getAttentionMessageListFromDb(time);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	private class PromptAttentionReceiver extends MessageReceiver {

		@Override
		protected void getNewMessage(MessageBNS bns) {
			
			// Accepts only default prompt messages addressed to this user that pass
			// isPromptMessageAtNotice. While the screen is resumed, it aborts the broadcast so
			// receivers after this one do not get it, and it plays a tip for unread messages. In
			// every matching case the message is appended at the bottom and the list scrolls to
			// it.
			if(bns instanceof PromptMessageDefaultBNS){
				
				final PromptMessageDefaultBNS b = (PromptMessageDefaultBNS) bns;
				
				if(b.getData().getMyId() == myId && b.isPromptMessageAtNotice()){
					
					if(isActivityShowing){
						abortBroadcast();
						
						if(!bns.getData().isRead()){
							NotificationUtil.tip(AtNoticeListActivity.this, 500);
						}
					}
					
					try {
						messageList.add(b);
						adapter.notifyDataSetChanged();
						listView.setSelection(messageList.size() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
