/*
 * Shows the activity's listChannelType as text rows built by ChannelAdapter.row. The list is read
 * from the activity on every call, and a null list counts as empty.
 */
package com.almefen.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.ChannelTypeDto;

/** Left column of MoreChannelActivity: the channel types, the selected one highlighted. */
class ChannelTypeAdapter extends BaseAdapter {
	private final MoreChannelActivity activity;

	ChannelTypeAdapter(MoreChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.listChannelType == null ? 0 : activity.listChannelType.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.listChannelType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : ChannelAdapter.row(activity);
		ChannelTypeDto dto = (ChannelTypeDto) getItem(position);
		tv.setText(dto.getTypeName());
		// Both branches are needed because a recycled row may still be white from the item it
		// showed before. Setting it to transparent clears that old highlight.
		tv.setBackgroundColor(dto.getSelected() ? Color.WHITE : Color.TRANSPARENT);
		tv.setTag(dto);
		return tv;
	}
}
