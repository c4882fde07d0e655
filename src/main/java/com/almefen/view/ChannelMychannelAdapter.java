package com.almefen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.DataTypeDto;

/**
 * Right column of MoreChannelActivity for "我的订阅": the subscribed sections (activity.alls), which
 * the user reorders by dragging (remove then insert) and unsubscribes by long click (remove).
 * Each row's tag is its DataTypeDto.
 */
class ChannelMychannelAdapter extends BaseAdapter {
	private final MoreChannelActivity activity;

	ChannelMychannelAdapter(MoreChannelActivity activity) {
		this.activity = activity;
	}

	public void remove(DataTypeDto dto, int position) {
		if (activity.alls != null && position >= 0 && position < activity.alls.size()) {
			activity.alls.remove(position);
			notifyDataSetChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public void insert(DataTypeDto dto, int position) {
		if (activity.alls != null) {
			activity.alls.add(Math.max(0, Math.min(position, activity.alls.size())), dto);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return activity.alls == null ? 0 : activity.alls.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : ChannelAdapter.row(activity);
		DataTypeDto dto = (DataTypeDto) getItem(position);
		tv.setText(dto.getName());
		tv.setTag(dto);
		return tv;
	}
}
