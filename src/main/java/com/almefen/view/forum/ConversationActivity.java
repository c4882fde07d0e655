package com.almefen.view.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.chat.ChatMessageBNS;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.comet.util.CometMessageFile;
import com.almefen.service.UserManager;
import com.almefen.view.MainTabActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.rebuild.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 私信对话列表
 * 
 */
public class ConversationActivity extends NightModeActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		DialogInterface.OnClickListener {

	public static final int HANDLE_GET_NEW_MESSAGE = 1;
	public static final int HANDLE_UPDATE_CONVERSATION = 2;
	public static final int HANDLE_REMOVE_CONVERSATION = 4;

	public static final int REQUEST_CHAT = 0;
	public static final int RESULT_CHAT_CLEAR_LOG = 1;
	public static final int RESULT_HAS_READ = 2;

	private ConversationReceiver receiver;
	private List<ConversationDto> list;
	private ListView lvConversations;
	private ConversationAdapter adapter;
	private String myId;

	/**
	 * Position of the row long-pressed last; read back by onClick once the delete dialog is
	 * confirmed.
	 */
	private int selectIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inbox_activity_conversation);

		TextView tvTitle = (TextView) findViewById(R.id.tvItemTitle);

		tvTitle.setText("私信");
		myId = UserManager.sharedUserManager(getApplicationContext()).getUid();

		receiver = new ConversationReceiver();
		lvConversations = (ListView) findViewById(R.id.listView_conversations);
		adapter = new ConversationAdapter();
		lvConversations.setAdapter(adapter);
		lvConversations.setOnItemClickListener(this);
		lvConversations.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver only listens between onResume and onPause. The list is then reloaded from
		// the database so messages that arrived while paused still show.
		receiver.regist(this, 0);
		getConversationFromDb();
	}

	/**
	 * Replaces the list with a fresh copy from the database. Conversations whose target is
	 * blacklisted are moved to the end, and both groups keep their order, e.g. [A, B(blocked), C]
	 * becomes [A, C, B].
	 */
	private void getConversationFromDb() {
		list = CometMessageDBUtil.getInstance(this).getConversationsFromDB(
				myId);
		try {
			// If myId is not numeric, parseInt throws, the exception is caught and the list keeps
			// the database order.
			int meid = Integer.parseInt(myId);
			Set<Integer> blacklist = CometMessageDBUtil.getInstance(this)
					.getBlackList(meid);
			List<ConversationDto> other = new ArrayList<ConversationDto>();
			for (int i = 0; i < list.size(); i++) {
				ConversationDto conversation = list.get(i);
				if (blacklist.contains(conversation.getTargetId())) {
					list.remove(i);
					other.add(conversation);
					// Step back so the element that shifted into index i is also checked.
					i--;
				}
			}
			list.addAll(other);
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();
		if (list.size() == 0) {
			Toast.makeText(this, "你还没有私信，去社区交些朋友吧！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		receiver.unregist(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openChatActivity(position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.conversation, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_clearAllLog) {
			clearLog();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Database and file deletion run off the UI thread. The message list returned by
	 * deleteAllChatMessages is what tells deleteFile which files to remove, so the messages are
	 * deleted first.
	 */
	private void clearLog() {
		new Thread() {
			@Override
			public void run() {
				List<ChatMessageBNS> list = CometMessageDBUtil
						.getInstance(ConversationActivity.this)
						.deleteAllChatMessages(myId);
				CometMessageDBUtil
						.getInstance(ConversationActivity.this)
						.deleteAllConversations(myId);
				CometMessageFile.deleteFile(list);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The adapter reads this list on the UI thread, so it is cleared there
						// too.
						ConversationActivity.this.list.clear();
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}

	private void getNewMessage(ConversationDto newDto) {
		// list stays null until the first onResume load, so messages arriving before then are
		// dropped.
		if (list == null)
			return;
		if (newDto == null)
			return;

		updateConversation(newDto);
	}

	/**
	 * An entry already in the list that equals newDto is replaced and its unread count carried
	 * over, e.g. old 3 + new 1 = 4. The result always goes to the top.
	 */
	private void updateConversation(ConversationDto newDto) {
		final int oldIndex = list.indexOf(newDto);

		if (oldIndex >= 0) {
			newDto.setUnread(list.get(oldIndex).getUnread() + newDto.getUnread());
			list.remove(oldIndex);
		}
		list.add(0, newDto);

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void openChatActivity(int position) {
		ConversationDto conversation = list.get(position);
		ChatActivity.startActivity(this, conversation);
		// Only the in-memory count is reset here.
		if (conversation.getUnread() > 0)
			conversation.setUnread(0);
	}

	/**
	 * 收到新消息的广播接收者
	 * 
	 */
	private class ConversationReceiver extends MessageReceiver {

		@Override
		protected void getNewMessage(MessageBNS message) {
			if (message instanceof ChatMessageBNS) {
				ChatMessageBNS messageBns = (ChatMessageBNS) message;
				ConversationDto conversation = ConversationDto
						.getConversationFromMessage(messageBns, false);
				ConversationActivity.this.getNewMessage(conversation);
			}
		}
	}

	/**
	 * 私信内容适配器
	 */
	public class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// list is null before the first onResume load.
			if (list != null) {
				return list.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.message_box_pm_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) view
						.findViewById(R.id.textView_userName);
				viewHolder.tvUnread = (TextView) view
						.findViewById(R.id.tv_unread);
				viewHolder.tvMessage = (TextView) view
						.findViewById(R.id.textView_message);
				viewHolder.tvTime = (TextView) view
						.findViewById(R.id.textView_time);
				viewHolder.ivAvatar = (SimpleDraweeView) view
						.findViewById(R.id.imageView_avatar);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}

			ConversationDto dto = list.get(position);

			frescoDownloader.download(dto.getImgUrl(), viewHolder.ivAvatar);
			viewHolder.tvName.setText(dto.getTargetName());
			if (dto.getUnread() > 0) {
				viewHolder.tvUnread.setVisibility(View.VISIBLE);
				viewHolder.tvUnread.setText(String.valueOf(dto.getUnread()));
			} else {
				viewHolder.tvUnread.setVisibility(View.GONE);
			}
			viewHolder.tvMessage.setText(dto.getMessage());

			viewHolder.tvTime.setText(DateUtil.getDayTime(true, dto.getTime()));

			return view;
		}

		class ViewHolder {
			SimpleDraweeView ivAvatar;
			TextView tvName, tvMessage, tvTime, tvUnread;

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectIndex = position;
		DialogInterface.OnClickListener listener = this;
		new AlertDialog.Builder(this)
				.setTitle("提示").setMessage("要删除这个对话吗？")
				.setPositiveButton("是", listener).setNegativeButton("否", null)
				.show();
		// Returning true consumes the long-press, so onItemClick does not also fire.
		return true;
	}

	/**
	 * Only the positive button has this listener, so any call here means the delete was confirmed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The entry is taken before removal so the background thread still has its ids. The UI
		// updates at once and the database catches up later.
		final ConversationDto dto = list.get(selectIndex);
		list.remove(selectIndex);
		adapter.notifyDataSetChanged();
		new Thread() {
			@Override
			public void run() {
				CometMessageDBUtil dbUtil = CometMessageDBUtil
						.getInstance(ConversationActivity.this);
				// The argument order differs between the two calls: messages take (target, me),
				// the conversation takes (me, target).
				List<ChatMessageBNS> list = dbUtil.deleteChatMessages(
						dto.getTargetId(), dto.getMyId());
				dbUtil.deleteConversation(dto.getMyId(), dto.getTargetId());
				CometMessageFile.deleteFile(list);
			}
		}.start();

	}

	@Override
	public void finish() {
		// When nothing sits below this activity, the main tab screen is opened so going back does
		// not leave the app.
		if (isTaskRoot()) {// 如果只是当前activity实例存在
			startActivity(new Intent(this, MainTabActivity.class));
		}
		super.finish();
	}

}
