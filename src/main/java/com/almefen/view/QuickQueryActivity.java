/*
 * Shows a list of quick-query channels, first from a JSON string cached in the local config store
 * and then from a fresh copy fetched in the background. Both sources go through the adapter's
 * refreshData, which copies them into the activity's shared quickQueryItemList that getView reads.
 * A successful fetch is written back to the cache for the next launch. Tapping a row hands the
 * item stored in its tag to ChannelForward.
 */
package com.almefen.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.QuickQueryListItemDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataService;
import com.almefen.view.base.NightModeActivity;

import java.util.ArrayList;
import java.util.List;

public class QuickQueryActivity extends NightModeActivity implements View.OnClickListener {
	private ListView listView;
	/**
	 * Backing list for the adapter; it is only changed in place by refreshData.
	 */
	List<QuickQueryListItemDto> quickQueryItemList = new ArrayList<QuickQueryListItemDto>();
	private QuickQuickAdapter adapter;
	/**
	 * ARGB row backgrounds, used in turn by row position.
	 */
	int colors[] = { 0xff65a69d, 0xffd6a592, 0xfff1ac8f };
	/**
	 * 服务转向帮助类
	 */
	ChannelForward channelForward;
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_query);
		setTitle("查一查");
		channelForward=new ChannelForward(this);
		listView = (ListView) this.findViewById(R.id.listview);
		// The adapter must be attached before initData, because refreshData notifies it of the
		// change.
		adapter = new QuickQuickAdapter();
		listView.setAdapter(adapter);
		initData();
	}

	private void initData() {
		String quickStr = mDBService.getConfigItem("quickQueryList");
		// This local list shadows the field of the same name; the field is filled only by
		// refreshData's copy.
		List<QuickQueryListItemDto> quickQueryItemList = DataService.getQuickQueryItemListByJson(quickStr);
		adapter.refreshData(quickQueryItemList);
		// Runs the network fetch off the main thread; its result replaces the cached rows in
		// onPostExecute.
		ReloadDataTask reloadDataTask = new ReloadDataTask();
		reloadDataTask.execute();
	}

	class ViewHolder {
		View vSpace;
		View itemContent;
		SimpleDraweeView itemImage;
		TextView itemText;
		View clickArea;
	}

	class QuickQuickAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public QuickQuickAdapter() {
			this.inflater = getLayoutInflater();
		}

		/**
		 * 获取数据后更新数据或者从网络下载成功后刷新
		 * 
		 * @param _quickList
		 */
		public void refreshData(List<QuickQueryListItemDto> _quickList) {
			// A null or empty list keeps the current rows, so a failed fetch leaves the cached
			// data on screen.
			if (_quickList == null || _quickList.size() <= 0) {
				return;
			}
			quickQueryItemList.clear();
			quickQueryItemList.addAll(_quickList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return quickQueryItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.quick_query_item, null);
				holder = new ViewHolder();

				holder.vSpace = ((View) convertView.findViewById(R.id.v_space));
				holder.itemContent = ((View) convertView.findViewById(R.id.item_content));
				holder.itemImage = ((SimpleDraweeView) convertView.findViewById(R.id.item_image));
				holder.itemText = ((TextView) convertView.findViewById(R.id.item_text));
				holder.clickArea = (View) convertView.findViewById(R.id.item_click);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the first row shows the top spacer; recycled views must reset it.
			if (position == 0) {
				holder.vSpace.setVisibility(View.VISIBLE);
			} else {
				holder.vSpace.setVisibility(View.GONE);
			}
			QuickQueryListItemDto channel = quickQueryItemList.get(position);
			frescoDownloader.download(channel.getPic(), holder.itemImage);
			holder.itemText.setText(channel.getChannelName());

			// The row's item travels in the tag so onClick can read it without a position lookup.
			holder.clickArea.setTag(channel);
			// For example, position 4 gives 4 % 3 = 1, the second color.
			int col = position % 3;
			holder.itemContent.setBackgroundColor(colors[col]);
			holder.clickArea.setOnClickListener(QuickQueryActivity.this);
			return convertView;
		}

	}

	class ReloadDataTask extends AsyncTask<Void, Void, List<QuickQueryListItemDto>> {

		@Override
		protected List<QuickQueryListItemDto> doInBackground(Void... params) {
			String str = DataService.getQuickQueryItemListString();
			List<QuickQueryListItemDto> list = DataService.getQuickQueryItemListByJson(str);
			// Only a non-empty result is saved, so an empty download never overwrites the cached
			// list.
			if (list != null && list.size() > 0) {
				mDBService.addConfigItem("quickQueryList", str);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<QuickQueryListItemDto> result) {
			super.onPostExecute(result);
			adapter.refreshData(result);
		}
	}

	@Override
	public void onClick(View v) {
		Object dto = v.getTag();
		// Acts only when the tag is a ChannelForward.ForwardItem; any other tag is ignored.
		if(dto instanceof ChannelForward.ForwardItem){
			ChannelForward.ForwardItem forwardItem = (ChannelForward.ForwardItem) dto;
			channelForward.redirectByForwardItemInBackground(forwardItem, null);
		}
	}
}
