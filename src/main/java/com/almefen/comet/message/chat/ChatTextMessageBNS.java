/*
 * Handles plain text messages that may contain face codes written as {:name:}. Two regex rewrites
 * serve different outputs: strToZhengze swaps each code for a fixed placeholder in notices and
 * conversation previews, while strToZhengze1 swaps it for an img tag pointing at a bundled PNG.
 * modifySubView feeds that HTML to Html.fromHtml with an HMImageGetter. The database keeps the
 * unconverted text, so both rewrites run again each time the text is shown.
 */
package com.almefen.comet.message.chat;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.comet.util.CometChatRequest;
import com.almefen.comet.util.CometHttpListener;
import com.almefen.view.rebuild.utils.HMImageGetter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextMessageBNS extends ChatMessageBNS {
	private static final long serialVersionUID = -6500157599059743732L;
	private Html.ImageGetter imageGetter;

	public ChatTextMessageBNS(ChatTextMessageDto data) {
		super(data);
		this.data = data;
	}

	/**
	 * The pattern matches "{:" plus any run of letters, digits or underscores, even an empty one,
	 * plus ":}"; for example "hi{:smile:}" becomes "hi" followed by the placeholder.
	 */
	public String strToZhengze(String str) {
		String reg = "\\{:([0-9a-zA-Z_]*):\\}";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		return matcher.replaceAll("[表情]");
	}

	public String strToZhengze1(String str) {
		String reg = "\\{:([0-9a-zA-Z_]*):\\}";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		// Each find replaces every copy of that exact code in str; for example "{:a:}{:a:}" is
		// fully converted on the first find, and the second find replaces nothing more.
		while (matcher.find()) {
			str = str.replace(matcher.group(), getPath(matcher.group(1)));
		}

		return str;
	}

	@Override
	public String getConversationMessage() {
		return strToZhengze(((ChatTextMessageDto) data).getMessage());
	}

	@Override
	protected String getNoticeMessage() {
		return ((ChatMessageDto) data).getTargetName() + ": "
				+ strToZhengze(((ChatTextMessageDto) data).getMessage());
	}

	@Override
	protected void modifySubView(Context context, ChatViewHolder viewHolder,
			ListView listView, int position) {
		if (viewHolder instanceof TextViewHolder) {
			TextViewHolder holder = (TextViewHolder) viewHolder;
			holder.tvText
					.setMovementMethod(LinkMovementMethod
							.getInstance());

			// A fresh getter is made on each bind with the arguments 25, 25 and true, replacing
			// the one held in the field.
			imageGetter = new HMImageGetter(context, holder.tvText, 25, 25,
					true);

			// The message is treated as HTML, so markup typed into a message is rendered rather
			// than shown literally.
			CharSequence chars = Html.fromHtml(
					strToZhengze1(((ChatTextMessageDto) data).getMessage()),
					imageGetter, null);

			holder.tvText.setText(chars);
		}

	}

	@Override
	protected void putValuesForDatabase(ContentValues values) {
		// The raw text with face codes is stored, not either converted form.
		values.put("message", ((ChatTextMessageDto) data).getMessage());
		values.put("isread", Boolean.TRUE);
	}

	@Override
	public void resendMessage(Context context, CometHttpListener listener,
			View retryView) {
		retryView.setVisibility(View.GONE);
		((ChatMessageDto) data).setState(1);
		CometChatRequest.sendMessage(context, this, listener);
	}

	@Override
	public void sendMessage(Context context, CometHttpListener listener) {
		writeToDatabase(context, true);
		CometChatRequest.sendMessage(context, this, listener);
	}

	/** Builds an img tag pointing at the bundled face asset. */
	public static String getPath(String face_name) {
		final String path = "file:///android_asset/face/";
		return "<img style='margin-top:-10px;' \" src='" + (path + face_name +

		".png") + "'/>";
	}

	/**
	 * Returns null for every source, so it supplies no drawable for any image.
	 */
	class HYImageGetter implements Html.ImageGetter {

		public HYImageGetter() {
		}

		@Override
		public Drawable getDrawable(String path) {
			return null;
		}

	}

	@Override
	public ChatTextMessageDto getData() {
		return (ChatTextMessageDto) data;
	}

	public static class TextViewHolder extends ChatViewHolder {
		public TextView tvText;
	}

	@Override
	public void deleteFile() {
	}

}
