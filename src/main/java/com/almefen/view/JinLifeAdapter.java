/*
 * Feeds the channel list view from the activity's arrayList, drawing each row as a channel name
 * plus an icon loaded through the activity's imageDownloadLocation. It keeps no list of its own:
 * refreshData replaces the activity's list in place and redraws, and does so only for non-empty
 * input, so a failed or empty load leaves the previous rows on screen.
 */
package com.almefen.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class JinLifeAdapter extends BaseAdapter {
	final JinLifeActivity activity;

	JinLifeAdapter(JinLifeActivity activity) {
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return null == activity.arrayList ? 0 : activity.arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null == activity.arrayList ? null : activity.arrayList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are; each call rebinds both the name and the icon, so
		// content left from another position is overwritten.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.adapter_jin_life, null);
		}
		JinlifeItem item = (JinlifeItem) activity.arrayList.get(position);

		TextView textviewTitle = (TextView) convertView
				.findViewById(R.id.tvChannelName);

		textviewTitle.setText(item.getChannelName());

		ImageView imageviewIcon = (ImageView) convertView
				.findViewById(R.id.imageView_icon);

		activity.imageDownloadLocation.download(item.getImg(), imageviewIcon);
		return convertView;
	}

	public void refreshData(ArrayList dataItems) {

		if (dataItems != null && dataItems.size() > 0) {
			// 更新数据源
			activity.arrayList.clear();
			activity.arrayList.addAll(dataItems);
			notifyDataSetChanged();

		}
	}
}
