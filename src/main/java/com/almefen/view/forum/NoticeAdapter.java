/*
 * Feeds the notice list view. Each row reads its entry straight from the activity's shared
 * noticeList, renders the title and message as HTML, formats the time and picks colours by read
 * state. Count and item lookups use the same list, so callers change that list and then call
 * notifyDataSetChanged, which also asks the activity to toggle its empty-list placeholder.
 */
package com.almefen.view.forum;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.comet.message.notice.NoticeMessageBNS;
import com.almefen.comet.message.notice.NoticeMessageDto;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;

class NoticeAdapter extends BaseAdapter {
	final NoticeListActivity activity;

	NoticeAdapter(NoticeListActivity act) {
		activity = act;
	}

	public int getCount() {
		return activity.noticeList.size();
	}

	public Object getItem(int position) {
		return activity.noticeList.get(position);
	}

	/**
	 * Positions double as ids, so ids shift whenever entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.item_comet_list, null);
		}

		TextView tvTitle = (TextView) convertView
				.findViewById(R.id.tv_item_comet_title);
		TextView tvMessage = (TextView) convertView
				.findViewById(R.id.tv_item_comet_message);
		TextView tvTime = (TextView) convertView
				.findViewById(R.id.tv_item_comet_time);

		NoticeMessageDto dto = ((NoticeMessageBNS) activity.noticeList.get(pos))
				.getData();
		tvTitle.setText(Html.fromHtml(dto.getTitle()));
		tvMessage.setText(Html.fromHtml(dto.getMessage()));
		tvTime.setText(PrettyDateFormat.format(dto.getTime(), "## HH:mm",
				"MM-dd HH:mm"));

		// Unread entries get a blue title and a darker message; read ones show both in the same
		// grey.
		if (!dto.isRead()) {
			tvTitle.setTextColor(Color.rgb(0x67, 0x93, 0xda));
			tvMessage.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		} else {
			tvTitle.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			tvMessage.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}

		return convertView;
	}

	/**
	 * Every data change ends here, which keeps the placeholder's visibility in step with the list
	 * size.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		activity.updateViewNoItem();
	}
}
