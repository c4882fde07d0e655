/*
 * Builds rows for the prompt list from the activity's shared promptList. Each row loads the
 * sender's avatar through the activity's image downloader, shows the message and formatted time,
 * and renders a title line of the event user name plus the title as HTML, coloured by read state.
 * Count, item and view lookups all index the same list, and notifyDataSetChanged also refreshes
 * the activity's empty-list placeholder.
 */
package com.almefen.view.forum;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.PromptMessageDto;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;

class PromptAdapter extends BaseAdapter {
	
	final PromptListActivity activity;

	PromptAdapter(PromptListActivity act) {
		activity = act;
	}

	@Override
	public int getCount() {
		return activity.promptList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.promptList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids shift as entries are added or removed.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.item_comet_prompt, null);
		}

		PromptMessageDto dto = ((PromptMessageBNS) activity.promptList.get(pos))
				.getData();
		ImageView ivAvatar = (ImageView) convertView
				.findViewById(R.id.avatar_comet_prompt);
		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.tv_prompt_title);
		TextView tvMessage = (TextView) convertView
				.findViewById(R.id.tv_prompt_message);
		TextView tvTime = (TextView) convertView
				.findViewById(R.id.tv_item_comet_time);

		((PromptListActivity) activity).imageDownloader.download(dto.getEventAvatar(), ivAvatar);
		tvTitle.setText(dto.getTitle());
		tvMessage.setText(dto.getMessage());
		tvTime.setText(PrettyDateFormat.format(dto.getTime(), "## HH:mm", "MM-dd HH:mm"));

		Spanned sp;
		// Unread: the name is blue and the title black; read: both are grey, and the message text
		// is grey to match.
		if (!dto.isRead()) {
			sp = Html.fromHtml("<font size=\"15\" color=\"#6793da\">" + dto.getEventUserName() + "</font>" +
					" <font size=\"15\" color=\"#000000\">" + dto.getTitle() + "</font> ");
			tvMessage.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		} else {
			sp = Html.fromHtml("<font size=\"15\" color=\"#999999\">" + dto.getEventUserName() + "</font>" +
					" <font size=\"15\" color=\"#999999\">" + dto.getTitle() + "</font> ");
			tvMessage.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}
		// Replaces the plain title set above with the styled name-and-title line.
		tvTitle.setText(sp);

		return convertView;
	}

	/**
	 * Each data change also re-evaluates whether the placeholder shows.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		activity.updateViewNoItem();
	}
}
