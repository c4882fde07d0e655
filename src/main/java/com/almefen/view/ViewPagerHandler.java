/*
 * Builds the header carousel from activity.focusImgList, inflating one page per focus image and
 * downloading its picture unless pictures are hidden. Tapping a page shows progress, caches the
 * article in the database on a background thread if needed, and opens the content screen. It
 * writes the activity's views, viewPaperAdapter and viewPager, which ViewPageAdapter then reads.
 */
package com.almefen.view;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.almefen.dto.ContentDto;
import com.almefen.dto.FocusImg;
import com.almefen.service.DataService;
import com.almefen.util.StringUtil;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 初始化viewPage
class ViewPagerHandler extends Handler {
	final FocusSimpleTitleListActivity activity;

	ViewPagerHandler(FocusSimpleTitleListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the main thread and rebuilds every pager page from focusImgList; an empty list gives
	 * an empty pager and leaves the caption unset. onCreate sends this message twice, so the second
	 * run finds an adapter already set and replaces it.
	 */
	public void handleMessage(Message msg) {

		// A fresh list each run means ViewPageAdapter compares against the current pages only.
		activity.views = new ArrayList();

		// 初始化头条信息
		if (!activity.focusImgList.isEmpty()) {
			String titleStr = StringUtil.subString(((FocusImg) activity.focusImgList.get(0))
					.getTitle(), 15, "...");
			activity.textView_picTitle.setText(titleStr);
		}

		for (int i = 0; i < activity.focusImgList.size(); i++) {
			View view = (View) LayoutInflater.from(activity).inflate(
					R.layout.picgaller_item, null);
			ImageView icon = (ImageView) view
					.findViewById(R.id.picgaller_image);

			if (!activity.isHiddenPic) {
			activity.imageDownloader.download(
					((FocusImg) activity.focusImgList.get(i)).getImg(), icon);
			}
			// The FocusImg travels on the view's tag, and the click handler reads it back from the
			// clicked view.
			view.setTag((FocusImg) activity.focusImgList.get(i));

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View view) {

					if (activity.mProgressDialog != null
							&& !activity.mProgressDialog.isShowing()) {
						activity.mProgressDialog.show();
					}
					// The database lookup and network fetch run off the main thread; the article
					// is downloaded only when it is not cached, with the image's own section id as
					// typeid.
					new Thread() {
						public void run() {
							FocusImg focusimg = (FocusImg) view.getTag();
							ContentDto scache = activity.mDBService.selectContext(
									focusimg.getSectionid(),
									String.valueOf(focusimg.getId()));
							if (scache == null) {
								Map<String, String> dataMap = new HashMap<String, String>();
								dataMap.put("typeid", focusimg.getSectionid());
								dataMap.put("articleId",
										String.valueOf(focusimg.getId()));
								dataMap.put("imei",
										activity.mDBService.getConfigItem("imei"));
								dataMap.put("version",
										activity.mDBService.getConfigItem("version"));
								dataMap.put("client",
										activity.mDBService.getConfigItem("client"));
								dataMap.put("action", "content");
								ContentDto tmp = DataService
										.getContentData(dataMap);
								if (tmp != null) {
									activity.mDBService.insertContent(tmp);
								}

							}

							// Opens the article under the image's section id, not the activity's
							// sectionid, with the activity's public name as the title.
							ContentGalleryFragmentWebActivity.startActivity(
									activity,
									String.valueOf(focusimg.getId()), focusimg
											.getSectionid(), activity._publicName, 
											null, null, null);

						}
					}.start();
				}
			});
			activity.views.add(view);
		}
		// On the first run, the new adapter is set and any showing dialog is dismissed. Later runs
		// replace the adapter, call finishUpdate(null) and return to page 0.
		if (activity.viewPaperAdapter != null) {
			activity.viewPaperAdapter = activity.new ViewPageAdapter(
					activity.views);
			activity.viewPager.setAdapter(activity.viewPaperAdapter);
			activity.viewPaperAdapter.finishUpdate(null);
			activity.viewPager.setCurrentItem(0);
		} else {
			activity.viewPaperAdapter = activity.new ViewPageAdapter(
					activity.views);
			activity.viewPager.setAdapter(activity.viewPaperAdapter);
			activity.viewPaperAdapter.notifyDataSetChanged();
			if (activity.mProgressDialog != null
					&& activity.mProgressDialog.isShowing()) {
				activity.mProgressDialog.dismiss();
			}
		}
	}
};
