/*
 * Reloads the newest page of up to 20 titles after a pull-to-refresh. The request runs on an
 * AsyncTask. On success, the main-thread callback builds a new adapter, points dataList at the
 * returned list and resets lastnum; empty or failed pages leave the current rows and report
 * through showInfoHandler.
 */
package com.almefen.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.almefen.dto.FoucsData;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.util.NetUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UpdateListDataHandler extends Handler {
	final FocusSimpleTitleListActivity activity;

	UpdateListDataHandler(FocusSimpleTitleListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		boolean actionByManual = msg.getData().getBoolean("reflush");

		List<TitleListDto> tLists = activity.mDBService.selectTitleItem(
				activity.sectionid, 10);
		Date date = new Date();
		long currTime = date.getTime();

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("action", "list");
		dataMap.put("typeid", activity.sectionid);
		// No lastArticleId is sent, so this asks for the first page instead of continuing from
		// lastnum.
		dataMap.put("limit", "20");
		dataMap.put("imei", activity.mDBService.getConfigItem("imei"));
		dataMap.put("version", activity.mDBService.getConfigItem("version"));
		dataMap.put("client", activity.mDBService.getConfigItem("client"));

		new AsyncTask<Map, Void, FoucsData>() {
			@Override
			protected FoucsData doInBackground(Map... params) {
				return DataService.getFocusTitleList(params[0]);
			}

			@Override
			protected void onPostExecute(FoucsData newFoucsData) {
				activity.isHiddenPic = NetUtil.isHiddenPic(activity);
				// The refresh indicator is stopped before the result is checked, so it also stops
				// on failure.
				activity.customListView.onRefreshComplete();

				if (newFoucsData != null
						&& newFoucsData.getTitleList() != null) {
					if (newFoucsData.getTitleList().size() == 0) {

						// 没有新数据了
						activity.enableload = false;
						activity.showInfoHandler
								.sendEmptyMessage(FocusSimpleTitleListActivity.REFRESH_DATA);

					} else {
						// The adapter and dataList share the returned list, so the footer test
						// (position - 2 == dataList.size()) and later addMoreData calls work on
						// the new rows.
						activity.titleViewadapter = activity.new TitleViewListAdapter(
								activity.getApplicationContext(),
								newFoucsData.getTitleList());
						activity.customListView.setAdapter(activity.titleViewadapter);
						activity.dataList = newFoucsData.getTitleList();
						if (activity.dataList != null
								&& activity.dataList.size() > 0) {
							// The cursor restarts from the fresh page: a page ending at id 500
							// sets lastnum to "500".
							activity.lastnum = ((TitleListDto) activity.dataList
									.get(activity.dataList.size() - 1)).getId()
									+ "";

						}
					}

				} else {
					// Code 0 shows the network-error toast, and the rows stay as they were.
					activity.showInfoHandler
							.sendEmptyMessage(0);
				}

			}

		}.execute(dataMap);
	}
};
