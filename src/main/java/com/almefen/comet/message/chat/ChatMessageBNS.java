/*
 * Base for each chat message kind, pairing a ChatMessageDto with database, network and list-row
 * behaviour. getContentValues fills the shared columns and then lets the subclass add its own
 * through putValuesForDatabase; writeToDatabase inserts into chat_message and then refreshes the
 * conversation. modifyView binds the shared parts of a row and ends with the subclass's
 * modifySubView. The message state drives the flow: state 2 shows a resend button,
 * onResponseOfSendMessage moves a sent message to 3 or 2, and the avatar click treats state 0 as
 * received.
 */
package com.almefen.comet.message.chat;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.view.rebuild.ui.presenters.UserInfoCenterActivity;
import com.almefen.view.rebuild.utils.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChatMessageBNS extends MessageBNS {

	private static final long serialVersionUID = -7006955103535030815L;

	/**
	 * Set from outside through setNeedToShowTime; when true, the time header is shown whatever the
	 * gap to the previous row.
	 */
	private boolean isNeedToShowTime = false;

	ChatMessageBNS(ChatMessageDto chatMessage) {
		super(chatMessage);
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		ChatMessageDto message = (ChatMessageDto) data;
		values.put("type", message.getType());
		values.put("state", message.getState());
		values.put("myid", message.getMyId());
		values.put("targetid", message.getTargetId());
		values.put("time", message.getTime());
		values.put("targetname", message.getTargetName());
		values.put("avatar", message.getImgUrl());
		values.put("isread", message.isRead() ? 1 : 0);
		values.put("remoteid", message.getRemoteId());
		// Subclass values are put last, so any key they reuse, such as isread, replaces the value
		// set above.
		putValuesForDatabase(values);
		return values;
	}

	public abstract String getConversationMessage();

	public boolean isNeedToShowTime() {
		return isNeedToShowTime;
	}

	public void modifyView(final Context context, ChatViewHolder holderGeneral,
			int position, final CometHttpListener callback, ListView listView) {

		if (holderGeneral.btnResend != null) {
			// Only state 2 gets the resend button; the else branch hides it again for reused rows.
			if (((ChatMessageDto) data).getState() == 2) {
				holderGeneral.btnResend.setVisibility(View.VISIBLE);
				holderGeneral.btnResend
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(final View v) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setTitle("提示")
										.setMessage("消息发送失败，是否重新发送？");
								builder.setPositiveButton("是",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The subclass's resend receives the clicked button
												// so it can hide it.
												resendMessage(context,
														callback, v);
											}

										}).setNegativeButton("否", null).show();
							}
						});
			} else {
				holderGeneral.btnResend.setVisibility(View.GONE);// 设置隐藏不是移除因为要重用
			}
		}
		// 显示或隐藏信息发送或接收时间
		// 与上一条信息相隔不超过五分钟则不显示时间
		if (position > 1 && !isNeedToShowTime) {
			long preTime = ((ChatMessageBNS) listView.getAdapter().getItem(
					position - 1)).getData().getTime();

			if (((ChatMessageDto) data).getTime() - preTime > 300000) {
				holderGeneral.viewTime.setVisibility(View.VISIBLE);
				holderGeneral.tvTime.setText(DateUtil.getDayTime(true,
						((ChatMessageDto) data).getTime()));
			} else {
				holderGeneral.viewTime.setVisibility(View.GONE);
			}
		} else {
			holderGeneral.viewTime.setVisibility(View.VISIBLE);
			holderGeneral.tvTime.setText(DateUtil.getDayTime(true,
					((ChatMessageDto) data).getTime()));
		}
		holderGeneral.userIconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any state other than 0 opens the local user's profile (myId with the current
				// user name); state 0 opens the target's profile.
				if (((ChatMessageDto) data).getState() != 0) {// 发送的信息
                    Intent intent = new Intent(context, UserInfoCenterActivity.class);
                    intent.putExtra("uid", "" + ((ChatMessageDto) data).getMyId());
                    intent.putExtra("uname", UserManager.sharedUserManager(
                            context).getUserName());
                    context.startActivity(intent);
				} else {// 接收到的信息

                    Intent intent = new Intent(context, UserInfoCenterActivity.class);
                    intent.putExtra("uid", "" + ((ChatMessageDto) data).getTargetId());
                    intent.putExtra("uname", "" + ((ChatMessageDto) data).getTargetName());
                    context.startActivity(intent);

				}
			}
		});
		// Runs after the shared views are bound, so the subclass sees them already set.
		modifySubView(context, holderGeneral, listView, position);
	}

	public abstract void resendMessage(Context context,
			CometHttpListener callback, final View viewResend);

	public abstract void sendMessage(Context context, CometHttpListener callback);

	@Override
	public void sendNotificationForThisMessage(Context context) {
		// do nothing
	}

	@Override
	public void onReceivePushMessage(Context context) {
		// Pushed messages for a blocked pair are dropped before anything is stored.
		if (CometMessageDBUtil.getInstance(context).isBlack(
				((ChatMessageDto) data).getMyId(),
				((ChatMessageDto) data).getTargetId())) {
			return;
		}
		// When the recievefriendmsg config is "1", the message is dropped unless selectIsChatLimit
		// returns true for the pair.
		if ("1".equals(DBService.getSharedDBService(context)
				.getConfigItem("recievefriendmsg"))
				&& !DBService.getSharedDBService(context).selectIsChatLimit(
						((ChatMessageDto) data).getMyId() + "",
						((ChatMessageDto) data).getTargetId() + "")) {// 只接受好友的消息
			return;
		}

		// The last-id update and the broadcast only follow a stored row; null means insertMessage
		// returned -1.
		if (writeToDatabase(context, false) != null) {
			CometMessageDBUtil.getInstance(context).updateLastId(
					getData().getRemoteId(),
					((ChatMessageDto) data).getMyId());
			MessageReceiver.sendBroadcastForCometMessage(context, this);
		}
	}

	public boolean onResponseOfSendMessage(Context context, String string) {

		boolean sent;
		try {
			JSONObject json = new JSONObject(string);

			// A missing or non-integer code throws JSONException and counts as not sent.
			int flag = json.getInt("code");

			// Codes 1 and 40001 both count as delivered; any other code marks the message as
			// failed.
			sent = flag == 1 || flag == 40001;

		} catch (JSONException e) {
			sent = false;
		} catch (Throwable e) {
			((ChatMessageDto) data).setState(0);
			// Any other throwable resets the state to 0 both in memory and in the database, then
			// propagates to the caller.
			CometMessageDBUtil.getInstance(context).updateChatMessageState(
					((ChatMessageDto) data).getId(), 0);
			throw e;
		}

		// The in-memory state and the stored row are updated together, keyed by the Dto's id.
		if (sent) {
			((ChatMessageDto) data).setState(3);
			CometMessageDBUtil.getInstance(context).updateChatMessageState(
					((ChatMessageDto) data).getId(), 3);
			return true;
		} else {
			((ChatMessageDto) data).setState(2);
			CometMessageDBUtil.getInstance(context).updateChatMessageState(
					((ChatMessageDto) data).getId(), 2);
			return false;
		}

	}

	protected abstract void putValuesForDatabase(ContentValues values);

	public void setNeedToShowTime(boolean isNeedToShowTime) {
		this.isNeedToShowTime = isNeedToShowTime;
	}

	public ConversationDto writeToDatabase(Context context, boolean sendOrNot) {
		// A result of -1 means no row was stored; callers then get null and skip their follow-up
		// work.
		if (CometMessageDBUtil.getInstance(context).insertMessage(
				"chat_message", this, sendOrNot) == -1)
			return null;
		// The conversation summary is derived from this message and written after the message
		// itself.
		ConversationDto conversation = ConversationDto
				.getConversationFromMessage(this, sendOrNot);
		CometMessageDBUtil.getInstance(context).updateConversation(
				conversation, sendOrNot);
		return conversation;
	}

	@Override
	public ChatMessageDto getData() {
		return (ChatMessageDto) data;
	}

	public abstract void deleteFile();

	protected abstract String getNoticeMessage();

	protected abstract void modifySubView(Context context,
			ChatViewHolder holderGeneral, ListView listView, int position);

	/**
	 * Holds the shared row views bound by modifyView; subclasses add the views their own
	 * modifySubView fills.
	 */
	public static abstract class ChatViewHolder {
		public ImageView ivAvatar;// 头像

		public ImageView authenticateIv;// 认证小图标

		public TextView tvTime;// 消息发送时间或接收时间显示

		public Button btnResend;// 重发消息按钮

		public View viewTime;

		public View userIconView;
	}

}
