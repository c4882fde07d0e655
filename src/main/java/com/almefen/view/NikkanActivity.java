/*
 * Renders a nikkan page from the NikkanDto passed as the "nikkandata" extra into one vertical
 * LinearLayout: the channel title, then each today section (a focus section as a single top card,
 * any other as a banner plus item rows), a fixed history banner with history rows, and a more
 * entry. Rendering runs in the loadNikkan handler, triggered from onCreate. Tapping a row runs an
 * AsyncTask that fetches data through DataService and starts the next screen:
 * NikkanContentActivity for a today item, this activity again for a history entry,
 * NikkanListActivity for more. Each row carries its DTO as the view tag, which the click methods
 * read back.
 */
package com.almefen.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.ContentDto;
import com.almefen.dto.nikkan.NikkanDto;
import com.almefen.dto.nikkan.NikkanHistoryDto;
import com.almefen.dto.nikkan.NikkanTodayDto;
import com.almefen.dto.nikkan.NikkanTodayItemDto;
import com.almefen.service.DataService;
import com.almefen.util.MACUtil;
import com.almefen.view.base.NightModeActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NikkanActivity extends NightModeActivity {
	/**
	 * Set from the channel title during rendering and passed on as publicName when a today item is
	 * opened.
	 */
	private String _publicName;

	private LinearLayout nikkandataLY;
	private NikkanDto data;
	/**
	 * Resolves img sources for Html.fromHtml by parsing the src as an integer drawable resource
	 * id; a non-numeric src makes Integer.parseInt throw NumberFormatException.
	 */
	private Html.ImageGetter imageGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nikkanpage);
		// Calls MobclickAgent.onError with a fixed tag only when the fromNotification extra is
		// true.
		if (this.getIntent().getBooleanExtra("fromNotification", false)) {
			MobclickAgent.onError(this, "4.8.2notifyNikkan");
		}
		// 图片源为drawable资源id
		imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int key = Integer.parseInt(source);
				
				Drawable drawable = getResources().getDrawable(key);
				// Html drawables draw at zero size unless bounds are set; the intrinsic size keeps
				// the icon at its natural dimensions.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// May be null if the extra is missing; the handler checks data and its channel before
		// drawing anything.
		data = (NikkanDto) this.getIntent().getSerializableExtra("nikkandata");
		nikkandataLY = (LinearLayout) this.findViewById(R.id.nikkandata);

		// Rendering goes through the handler, which was created on the main thread, so the message
		// is handled there after onCreate returns.
		loadNikkan.sendEmptyMessage(0);
	}

	// 获取历史剪报列表
	public void getMoreNikkan(View obj) {
		// Fetches the history list with action getHistoryNikKan off the main thread and hands it
		// to NikkanListActivity; onPostExecute dismisses the progress dialog if it is showing.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				Map map = new HashMap();
				map.put("action", "getHistoryNikKan");
				List nikkanDatalist = DataService.getDataNikkanHistoryList(map);
				Intent intent = new Intent(NikkanActivity.this, NikkanListActivity.class);
				intent.putExtra("nikkandata", (Serializable) nikkanDatalist);
				startActivity(intent);
				return null;
			}

			@Override
			protected void onPostExecute(Void err) {
				// 销毁dialog
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}.execute((Void) null);

	}

	// 获取历史剪报内容
	public void getHistoryNikKan(View obj) {
		// The tag is the NikkanHistoryDto set in loadNikkanHistoryData; a view tagged with
		// anything else fails this cast.
		final NikkanHistoryDto historydto = (NikkanHistoryDto) obj.getTag();
		// 加载dialog
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				Map map = new HashMap();
				map.put("action", "getNikKan");
				map.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));
				// The history entry's id is sent as aid; the result opens a new instance of this
				// activity, which renders it through the same handler path.
				map.put("aid", historydto.getId());
				NikkanDto dto = DataService.getNIKKANData(map);
				Intent intent = new Intent(NikkanActivity.this, NikkanActivity.class);
				intent.putExtra("nikkandata", dto);
				startActivity(intent);
				return null;
			}

			@Override
			protected void onPostExecute(Void err) {
				// 销毁dialog
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}.execute((Void) null);
	}

	// 获取当天剪报内容
	public void getTodayNikkan(View obj) {
		// The tag is set by the handler for the focus card or by loadNikkandata for list rows.
		final NikkanTodayItemDto todaydto = (NikkanTodayItemDto) obj.getTag();

		// 加载dialog
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				Map map = new HashMap();
				map.put("action", "nikKanContent");
				map.put("channelId", todaydto.getChannelId());
				// nid comes from this page's channel, so data must be non-null; rows only exist
				// after the handler has checked that.
				map.put("nid", data.getChannel().getId());
				map.put("aid", todaydto.getId());
				map.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));
				ContentDto dto = DataService.getContentDataNikkan(map);
				
				Intent intent = new Intent(NikkanActivity.this,NikkanContentActivity.class);
				intent.putExtra("sectionid", todaydto.getChannelId());
				// id carries the page's channel id as a string, while sectionid carries the item's
				// own channel id.
				intent.putExtra("id", String.valueOf(data.getChannel().getId()));// 内容
				intent.putExtra("dto", dto);
				intent.putExtra("publicName",_publicName);
				startActivity(intent);
				
				return null;
			}

			@Override
			protected void onPostExecute(Void err) {
				// 销毁dialog
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}.execute((Void) null);

	}

	/**
	 * Each addView at getChildCount() appends, so the views appear in exactly the order they are
	 * added here.
	 */
	Handler loadNikkan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (nikkandataLY != null && data != null && data.getChannel() != null) {

				TextView head = (TextView) findViewById(R.id.tvItemTitle);
				head.setText(data.getChannel().getTitle());
				_publicName=data.getChannel().getTitle();
				int i;
				// 加载原来的当月剪报
				for (i = 0; i < data.getToday().size(); i++) {
					NikkanTodayDto todaydto = (NikkanTodayDto) data.getToday().get(i);

					// 判断是否焦点
					if (todaydto.getFocus().trim().toLowerCase().equals("1")) {
						NikkanTodayItemDto itemdto = (NikkanTodayItemDto) todaydto.getTodayitemList().get(0);
						if (itemdto != null) {
							// 转换文本
							View dto = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkantop, null);
							
							SimpleDraweeView image = (SimpleDraweeView) dto.findViewById(R.id.vw_ItemPortrait1);
							// The image is made visible and downloaded only when firstImage is
							// non-blank; otherwise it keeps the layout's default visibility.
							if (!itemdto.getFirstImage().trim().equals("")) {
								image.setVisibility(View.VISIBLE);
								frescoDownloader.download(itemdto.getFirstImage(), image);
							}
							TextView title = (TextView) dto.findViewById(R.id.tvItemTitle);
							// A blank title or description leaves the layout's own text in place.
							if (!itemdto.getTitle().trim().equals(""))
								title.setText(itemdto.getTitle());
							// An assignShare of 1 appends an inline icon, resolved through
							// imageGetter from the numeric src.
							if (itemdto.getAssignShare() == 1) {
								title.append(Html.fromHtml("&nbsp;<img src='2130838524'/>", imageGetter, null));
							}
							TextView content = (TextView) dto.findViewById(R.id.tvItemContent);
							if (!itemdto.getDescription().trim().equals(""))
								content.setText(itemdto.getDescription());

							// 绑定tag
							dto.setTag(itemdto);
							dto.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getTodayNikkan(v);
								}
							});
							nikkandataLY.addView(dto, nikkandataLY.getChildCount());// 加载布局
						}
					} else {
						loadNikkandata(todaydto);
					}
				}

				// 加载往日期刊
				View historysection = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanitembanner,
						null);
				TextView banner = (TextView) historysection.findViewById(R.id.bannername);
				// The history banner is always added, even when the history list is empty.
				banner.setText("往日期刊");
				nikkandataLY.addView(historysection, nikkandataLY.getChildCount());

				for (i = 0; i < data.getHistory().size(); i++) {
					NikkanHistoryDto historydto = (NikkanHistoryDto) data.getHistory().get(i);
					loadNikkanHistoryData(historydto);
				}

				// 加载更多剪报入口
				View more = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanmore, null);
				// Only the moreclick image is clickable, not the whole inflated row.
				ImageView imageview = (ImageView) more.findViewById(R.id.moreclick);
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getMoreNikkan(v);// 跳转到更多剪报
					}
				});
				nikkandataLY.addView(more, nikkandataLY.getChildCount());// 加载布局

			}
		}
	};

	/**
	 * Adds a banner named after the section's node, then one row per item, with separator lines
	 * between some rows. Example with four items: i=0 gets no line, i=1 and i=2 get a line before
	 * them, and i=3 is the last index and gets none; with one or two items no line is added at
	 * all.
	 */
	private void loadNikkandata(NikkanTodayDto todaydto) {
		View historysection = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanitembanner, null);
		TextView banner = (TextView) historysection.findViewById(R.id.bannername);
		banner.setText(todaydto.getNodeName());
		nikkandataLY.addView(historysection, nikkandataLY.getChildCount());

		// 循环
		for (int i = 0; i < todaydto.getTodayitemList().size(); i++) {
			NikkanTodayItemDto itemdto = (NikkanTodayItemDto) todaydto.getTodayitemList().get(i);
			View dto = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanitem, null);
			// Rows are freshly inflated each time, and the jinbi marker is set explicitly in both
			// cases so it never depends on the layout default.
			if (itemdto.getAssignShare() == 1) {
				View imageView = dto.findViewById(R.id.jinbi);
				imageView.setVisibility(View.VISIBLE);
			} else {
				View imageView = dto.findViewById(R.id.jinbi);
				imageView.setVisibility(View.GONE);
			}
			TextView title = (TextView) dto.findViewById(R.id.tvItemTitle);
			TextView content = (TextView) dto.findViewById(R.id.tvItemContent);
			TextView datetime = (TextView) dto.findViewById(R.id.tvItemDate);
			SimpleDraweeView image = (SimpleDraweeView) dto.findViewById(R.id.vw_ItemPortrait1);
			title.setText(itemdto.getTitle());
			content.setText(itemdto.getDescription());
			datetime.setText(itemdto.getDatetime());
			if (!itemdto.getFirstImage().trim().equals("")) {
				image.setVisibility(View.VISIBLE);
				frescoDownloader.download(itemdto.getFirstImage(), image);
			}

			// A separator goes before an item unless it is the first, or its index equals the last
			// index of this section's item list.
			if (i != 0 && i != todaydto.getTodayitemList().size() - 1) {
				View historyitemline = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.nikkanitembannerline, null);
				;
				nikkandataLY.addView(historyitemline, nikkandataLY.getChildCount());
			}
			dto.setTag(itemdto);
			dto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getTodayNikkan(v);
				}
			});
			nikkandataLY.addView(dto, nikkandataLY.getChildCount());// 加入布局
		}
	}

	private void loadNikkanHistoryData(NikkanHistoryDto historydto) {
		// Every history row is followed by a separator line, the last one included, unlike the
		// today rows.
		View historyitem = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanhistoryitem, null);
		TextView title = (TextView) historyitem.findViewById(R.id.tvItemTitle);
		TextView content = (TextView) historyitem.findViewById(R.id.tvItemContent);
		title.setText(historydto.getTitle());
		content.setText(historydto.getDescription());
		// getHistoryNikKan reads this tag back when the row is tapped.
		historyitem.setTag(historydto);
		historyitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHistoryNikKan(v);
			}
		});
		nikkandataLY.addView(historyitem, nikkandataLY.getChildCount());
		View historyitemline = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nikkanitembannerline, null);
		;
		nikkandataLY.addView(historyitemline, nikkandataLY.getChildCount());
	}
}
