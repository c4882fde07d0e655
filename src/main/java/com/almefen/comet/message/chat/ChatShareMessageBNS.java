/*
 * Wraps one share-type chat message, whose message string is a JSON object with title,
 * description, pic and appurl keys. modifySubView parses that JSON into a ShareViewHolder and
 * wires a click on the card to ChannelForward using appurl. sendMessage writes the message to the
 * local database before CometChatRequest.sendShare posts it; resendMessage skips the database
 * write, hides the retry view and sets state 1 first. The database row keeps the raw JSON, so it
 * can be parsed again when the row is bound later.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.comet.util.CometMessageFile;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.service.ChannelForward;
import com.almefen.util.ImageUtil;
import com.almefen.view.R;
import com.almefen.view.rebuild.ui.views.HMLinkMovementMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatShareMessageBNS extends ChatMessageBNS {
	private static final long serialVersionUID = -6500157599059743732L;

	public ChatShareMessageBNS(ChatShareMessageDto data) {
		super(data);
		// The DTO goes into the inherited data field; every other method casts it back to
		// ChatShareMessageDto.
		this.data = data;
	}

	@Override
	protected String getNoticeMessage() {
		return ((ChatShareMessageDto) data).getTargetName() + ": 分享给您一个动态";
	}

	@Override
	protected void modifySubView(final Context context,
			ChatViewHolder viewHolder, ListView listView, final int position) {
		ShareViewHolder holder = null;
		// Only a ShareViewHolder is filled; any other holder type is left untouched.
		if (viewHolder instanceof ShareViewHolder) {
			holder = (ShareViewHolder) viewHolder;
			ChatShareMessageDto data = (ChatShareMessageDto) this.data;
			data.getId();
			String message = data.getMessage();
			ChannelForward channelForward = new ChannelForward(context);
			JSONObject jo;
			try {
				// If message is not a JSON object, the JSONException is printed and none of the
				// holder's views are set in this bind.
				jo = new JSONObject(message);
				// optString returns an empty string for a missing key, so absent fields show as
				// blank text rather than null.
				final String title = jo.optString("title");
				final String description = jo.optString("description");

				String pic = jo.optString("pic");
				final String appurl = jo.optString("appurl");

				// The movement method lets links inside the title's HTML respond to taps.
				holder.chat_share_content.setMovementMethod(LinkMovementMethod
						.getInstance());

				holder.chat_share_content.setText(HMLinkMovementMethod
						.getInstance().getClickableHtml(title));

				holder.chat_share_des.setText(description);
				// A new listener is attached on every bind, so a reused holder always opens the
				// appurl of the message currently shown.
				holder.linear_chat_share.setOnClickListener(new MyListener(
						context, channelForward, appurl));
				// optString never returns null, so an absent or empty pic falls through to the
				// bundled share icon.
				if (pic == null || "".equals(pic)) {
					holder.chat_share_img
							.setBackgroundResource(R.drawable.icon_share);
				} else {
					// The download and scaling happen inside this call on the binding thread, so
					// the row is not drawn until both finish.
					Bitmap bm = ImageUtil.zoomBitmap(
							CometMessageFile.download(context, pic), 800, 600);
					holder.chat_share_img.setImageBitmap(bm);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Carries the context, forwarder and appurl captured at bind time into the click.
	 */
	class MyListener implements View.OnClickListener {
		Context context;
		ChannelForward channelForward;
		String appurl;

		public MyListener(Context context, ChannelForward channelForward,
				String appurl) {
			this.context = context;
			this.channelForward = channelForward;
			this.appurl = appurl;
		}

		@Override
		public void onClick(View v) {
			// Turns appurl into a forward item and hands it to ChannelForward's background
			// redirect; the error callback has no body.
			ChannelForward.UriForwardItem uriForwardAdapterParams = ChannelForward
					.returnUriForwardAdapterParams(appurl);
			channelForward.redirectByForwardItemInBackground(
					uriForwardAdapterParams,
					new ChannelForward.RedirectCallBack() {
						@Override
						public void onError() {

						}
					});
		}
	}

	@Override
	protected void putValuesForDatabase(ContentValues values) {
		// Stores the unparsed JSON string and marks the row read.
		values.put("message", ((ChatShareMessageDto) data).getMessage());
		values.put("isread", Boolean.TRUE);

	}

	@Override
	public void resendMessage(Context context, CometHttpListener listener,
			View retryView) {
		// Hides the retry control and sets state 1 before the request, without writing to the
		// database again.
		retryView.setVisibility(View.GONE);
		((ChatShareMessageDto) data).setState(1);
		CometChatRequest.sendShare(context, this, listener);
	}

	@Override
	public void sendMessage(Context context, CometHttpListener listener) {
		// The local row is written, with addUnread true, before the network request.
		writeToDatabase(context, true);
		CometChatRequest.sendShare(context, this, listener);
	}

	@Override
	public ConversationDto writeToDatabase(Context context, boolean addUnread) {
		ChatShareMessageDto data = (ChatShareMessageDto) this.data;
		String message = data.getMessage();
		((ChatShareMessageDto) this.data).setMessage(message);
		return super.writeToDatabase(context, addUnread);
	}

	@Override
	public String getConversationMessage() {
		return "[分享]";
	}

	@Override
	public ChatShareMessageDto getData() {
		return (ChatShareMessageDto) data;
	}

	public static class ShareViewHolder extends ChatViewHolder {
		public HYHYUIImageView chat_share_img;
		public TextView chat_share_des;
		public TextView chat_share_content;
		public LinearLayout linear_chat_share;
	}

	/**
	 * Has no body, so deleting a share message removes no file.
	 */
	@Override
	public void deleteFile() {
	}

}
