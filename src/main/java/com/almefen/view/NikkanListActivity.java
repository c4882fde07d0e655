/*
 * Shows a paged list of past issues that arrive through the intent extra "nikkandata", adding a
 * footer row that loads the next page. Scrolling to the bottom or tapping the footer calls
 * addListData with the id of the last loaded issue. MyAsyncTask fetches the page in the background
 * and posts it to dataHandler, which appends it through the adapter and updates the paging state.
 * Tapping an issue row fetches that full issue in the background and opens NikkanActivity with it.
 * The flags requesting and hasnoMoreData, and the field lastnum, are shared by the listeners, the
 * handler and addListData.
 */
package com.almefen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.nikkan.NikkanDto;
import com.almefen.dto.nikkan.NikkanHistoryDto;
import com.almefen.service.DataService;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NikkanListActivity extends NightModeActivity {

	private PullToRefreshListView customListView;
	private NikkanListAdapter nikkanlistadapter;
	/**
	 * Holds the issues from the intent. The adapter keeps this same reference, so pages appended
	 * through the adapter also grow this list, and the click handler relies on that when it
	 * compares positions with list.size().
	 */
	List list = new ArrayList();
	/**
	 * Id of the last loaded issue, sent as lastId so the server returns the page after it. It
	 * stays empty when the intent brings no items.
	 */
	private String lastnum = "";

	private boolean hiddienWIFIMoreData = false;// 非WIFI下是否隐藏加载更多

	/**
	 * requesting blocks a second page request while one is in flight and is cleared only by
	 * dataHandler; hasnoMoreData is set once a page comes back empty and stops all further loads.
	 */
	private boolean requesting = false;
	private boolean hasnoMoreData = false;

	public static final int ADDMORE_DATA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, since Android rejects window
		// features requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nikkanlist);

		((TextView) (findViewById(R.id.tvItemTitle))).setText("往日期刊");
		customListView = (PullToRefreshListView) findViewById(R.id.titleListView);

		Bundle b = this.getIntent().getExtras();
		list = (List) b.getSerializable("nikkandata");

		if (list != null && list.size() > 0) {
			this.lastnum = String.valueOf(((NikkanHistoryDto) list.get(list
					.size() - 1)).getId());
		}

		// On WiFi, paging is always allowed. Otherwise the stored config item decides: a missing
		// item is seeded with "0", and only the value "1" hides loading more, so paging stays on
		// until that item is changed.
		if (NetUtil.isWIFI(this)) {
			this.hiddienWIFIMoreData = false;
		} else {
			String saveData = mDBService.getConfigItem("hiddienWIFIMoreData");
			if (saveData == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData", "0");
				saveData = "0";
			}
			if (saveData != null && saveData.equals("1")) {
				this.hiddienWIFIMoreData = true;
			} else {
				this.hiddienWIFIMoreData = false;
			}
		}

		nikkanlistadapter = new NikkanListAdapter(this, list);
		customListView.setAdapter(this.nikkanlistadapter);

		customListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

						// Keeps the pull-to-refresh list's public firstItemIndex in step with
						// scrolling.
						customListView.firstItemIndex = firstVisibleItem;

					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Loading starts when scrolling settles with the footer as the last
						// visible row. requesting is set right after the task is launched, and the
						// handler that clears it also runs on the main thread, so a second scroll
						// cannot start a duplicate request.
						if (!hiddienWIFIMoreData
								&& view.getLastVisiblePosition() == view
										.getCount() - 1 && !hasnoMoreData) {
							if (requesting == false) {

								TextView tv = (TextView) view
										.findViewById(R.id.textView);
								tv.setText("加载中....");
								addListData();
								requesting = true;
							}
						} else if (!hiddienWIFIMoreData
								&& view.getLastVisiblePosition() == view
										.getCount() - 1 && hasnoMoreData) {
							TextView tv = (TextView) view
									.findViewById(R.id.textView);
							tv.setText("没有更多数据了");

						}

					}
				});

		customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Click positions are treated as adapter index plus one, so position - 1 equal to
				// list.size() is the footer row. For example, with 20 issues, position 21 is the
				// footer and position 1 is the first issue.
				if((position - 1 )== list.size()){
					if (!requesting && !hasnoMoreData) {
						addListData();
						requesting = true;
					}
				}else  if((position - 2) == list.size()){
					TextView tv = (TextView) view
							.findViewById(R.id.textView);
					tv.setText("没有更多数据了");
				}else {
					// For an issue row, the DTO is read back from the tag that getView put on the
					// content TextView.
					ViewHolder vh = (ViewHolder) view.getTag();
					TextView textItmeContent = vh.getTvItemContent();
					final NikkanHistoryDto historyitem = (NikkanHistoryDto) textItmeContent
							.getTag();

					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					// Fetches the full issue for the tapped id off the main thread and opens
					// NikkanActivity with it. The progress dialog is dismissed in onPostExecute,
					// which runs on the main thread.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... paramss) {
							Map paramMap = new HashMap();
							paramMap.put("action", "getNikKan");
							paramMap.put("mac", MACUtil
									.getLocalMacAddress(getApplicationContext()));
							paramMap.put("aid", historyitem.getId());
							NikkanDto nikkan = DataService
									.getNIKKANData(paramMap);
							Intent intent = new Intent(NikkanListActivity.this,
									NikkanActivity.class);
							intent.putExtra("nikkandata", nikkan);

							startActivity(intent);

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}

					}.execute((Void) null);
				}

			}
		});
	}

	/**
	 * Asks for the page after lastnum; the result reaches the list only through dataHandler.
	 */
	private void addListData() {
		Map paramMap = new HashMap();
		paramMap.put("action", "getHistoryNikKan");
		paramMap.put("lastId", this.lastnum);
		new MyAsyncTask().execute(paramMap);
	}

	/**
	 * Created as a field during activity construction, so it is bound to the main thread, and
	 * adapter changes and flag updates happen there.
	 */
	@SuppressWarnings("unchecked")
	Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {

			Object localObject = msg.obj;
			switch (msg.what) {
			case NikkanListActivity.ADDMORE_DATA:

				List datalist = (List) localObject;
				requesting = false;
				if (datalist != null && datalist.size() > 0) {
					// Ids are strings, so the last item's id goes into lastnum directly and
					// becomes the next lastId.
					lastnum = ((NikkanHistoryDto) datalist.get(datalist
							.size() - 1)).getId();
					// 适配器与list共用同一个列表，只需添加一次
					nikkanlistadapter.addMoreData(datalist);

				} else {
					// A null or empty page marks the end, and the next scroll to the bottom then
					// shows the no-more-data text.
					hasnoMoreData = true;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Hands the fetched list, which may be null, to dataHandler as an ADDMORE_DATA message instead
	 * of using onPostExecute.
	 */
	class MyAsyncTask extends AsyncTask<Map, String, String> {
		@Override
		protected String doInBackground(Map... params) {
			Map paramMap = params[0];

			Message msg = Message.obtain();
			List templist = DataService.getDataNikkanHistoryList(paramMap);
			msg.obj = templist;
			msg.what = NikkanListActivity.ADDMORE_DATA;
			dataHandler.sendMessage(msg);
			return null;
		}
	}

	public class NikkanListAdapter extends BaseAdapter {

		/**
		 * Shares the caller's list. It stays null when null is passed, and getCount then reports
		 * no rows, not even the footer.
		 */
		private List<NikkanHistoryDto> alls = null;
		private Context context;
		private LayoutInflater inflater;

		public NikkanListAdapter(Context context, List<NikkanHistoryDto> alls) {
			if (alls != null) {
				this.alls = alls;
			}
			this.context = context;
			inflater = getLayoutInflater();

		}

		public void addMoreData(List<NikkanHistoryDto> addalls) {
			this.alls.addAll(addalls);
			notifyDataSetChanged();
			System.gc();
		}

		@Override
		public int getCount() {
			// 末尾多一项“显示更多”
			if (this.alls != null) {
				// For 20 issues this returns 21, index 20 being the footer.
				return this.alls.size() + 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return this.alls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns -1 for position 0 and for the footer; other rows use their string id parsed
			// as an int.
			if ((position <= 0) || (position >= this.getCount() - 1))
				return -1;
			return Integer.parseInt(alls.get(position).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The footer is inflated fresh each time rather than recycled, and its text is reset
			// to the show-next-20 label.
			if (position == this.getCount() - 1) {
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.list_moreitems, null);
				convertView.findViewById(R.id.ly_container)
						.setBackgroundColor(Color.parseColor("#fff8f8f8"));
				TextView tvmore = (TextView) convertView
						.findViewById(R.id.textView);
				tvmore.setText("显示下20条");

				return convertView;
			}

			NikkanHistoryDto item = this.alls.get(position);

			ViewHolder vh = null;

			// A recycled view is reused only if it contains tvItemTitle, which excludes the footer
			// view, since that view carries no ViewHolder tag.
			if (convertView == null || convertView.findViewById(R.id.tvItemTitle)==null) {
				convertView = inflater.inflate(R.layout.nikkanhistoryitem, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}

			TextView textItmeTitle = vh.getTvItemTitle();
			TextView textItmeContent = vh.getTvItemContent();
			
			textItmeTitle.setText(item.getTitle());
			textItmeContent.setText(item.getDescription());
			// The DTO rides on the content TextView's tag so the click handler can recover which
			// issue was tapped.
			textItmeContent.setTag(item);

			return convertView;
		}

	}

	/**
	 * Caches the title and content views looked up once per inflated row, so getView avoids
	 * repeated findViewById calls.
	 */
	public class ViewHolder {

		private View baseView;
		public TextView tvItemTitle;
		public TextView tvItemContent;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
			this.tvItemTitle = (TextView) baseView
					.findViewById(R.id.tvItemTitle);
			this.tvItemContent = (TextView) baseView
					.findViewById(R.id.tvItemContent);

		}

		public View getBaseView() {
			return baseView;
		}

		public void setBaseView(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTvItemTitle() {
			return tvItemTitle;
		}

		public void setTvItemTitle(TextView tvItemTitle) {
			this.tvItemTitle = tvItemTitle;
		}

		public TextView getTvItemContent() {
			return tvItemContent;
		}

		public void setTvItemContent(TextView tvItemContent) {
			this.tvItemContent = tvItemContent;
		}

	}

}
