/*
 * Fetches the next page of up to 20 titles for the activity's section and appends it to the title
 * list. The activity's scroll listener and load-more footer post messages here, and handleMessage
 * ignores their contents. The request runs on an AsyncTask. The result is handled on the main
 * thread, which clears requesting, moves lastnum to the last returned id and reports empty or
 * failed pages through showInfoHandler.
 */
package com.almefen.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.almefen.dto.FoucsData;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

class AddListDataHandler extends Handler {
	final FocusSimpleTitleListActivity activity;

	AddListDataHandler(FocusSimpleTitleListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("action", "list");
		dataMap.put("typeid", activity.sectionid);
		dataMap.put("limit", "20");
		// lastnum works as the paging cursor: the id of the last title already shown goes to the
		// server as lastArticleId.
		dataMap.put("lastArticleId", activity.lastnum);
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
				// requesting is cleared before the result is inspected, so every outcome lets the
				// scroll listener post another load.
				activity.requesting = false;
				if (newFoucsData != null
						&& newFoucsData.getTitleList() != null) {
					// An empty page marks the end of the section: enableload false stops
					// scroll-triggered loads until a pull-to-refresh, and REFRESH_DATA (1) shows
					// the no-more-data toast.
					if (newFoucsData.getTitleList().size() == 0) {
						if (activity.mProgressDialog != null
								&& activity.mProgressDialog.isShowing()) {
							activity.mProgressDialog.dismiss();
						}
						// 没有新数据了
						activity.enableload = false;
						activity.showInfoHandler
								.sendEmptyMessage(FocusSimpleTitleListActivity.REFRESH_DATA);

					} else {
						activity.titleViewadapter.addMoreData(newFoucsData
								.getTitleList());
						// The cursor advances to the last returned title, so a page ending with id
						// 880 sets lastnum to "880".
						activity.lastnum = ((TitleListDto) newFoucsData.getTitleList()
								.get(newFoucsData.getTitleList().size() - 1))
								.getId()
								+ "";
					}
					if (activity.mProgressDialog != null
							&& activity.mProgressDialog.isShowing()) {
						activity.mProgressDialog.dismiss();
					}

				} else {
					if (activity.mProgressDialog != null
							&& activity.mProgressDialog.isShowing()) {
						activity.mProgressDialog.dismiss();
					}
					// A null result or null list sends code 0, the network-error toast; enableload
					// is untouched, so a later scroll retries.
					activity.showInfoHandler
							.sendEmptyMessage(0);
				}

			}

		}.execute(dataMap);
	}
};
