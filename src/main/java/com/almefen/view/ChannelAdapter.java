/*
 * Shows the activity's listChannelData as text rows, with " ✓" after each selected channel, and
 * holds the row factory that ChannelTypeAdapter and ChannelMychannelAdapter also use. The list
 * belongs to the activity and is read again on every call.
 */
package com.almefen.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.ChannelDataDto;

/** Right column of MoreChannelActivity for a channel type: its channels, subscribed ones marked. */
class ChannelAdapter extends BaseAdapter {
	private final MoreChannelActivity activity;

	ChannelAdapter(MoreChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds a full-width, wrap-height row with 12 dp of padding on each side; for example, 12 ×
	 * density 2.0 = 24 px. AbsListView.LayoutParams is used because the row goes into a list.
	 */
	static TextView row(Context context) {
		TextView tv = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getItem on it.
		return activity.listChannelData == null ? 0 : activity.listChannelData.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.listChannelData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : row(activity);
		ChannelDataDto dto = (ChannelDataDto) getItem(position);
		tv.setText(dto.getSelected() ? dto.getName() + " ✓" : dto.getName());
		// The row's tag carries its ChannelDataDto, so a row view leads back to its data.
		tv.setTag(dto);
		return tv;
	}
}
