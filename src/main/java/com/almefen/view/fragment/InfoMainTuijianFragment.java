/*
 * Shows a pull-to-refresh list of recommendation groups, each a banner with a column of cell rows,
 * loaded through DataService.getTuiJianList on an AsyncTask. The hosting activity must implement
 * InfoMainTuijianFragmentCallBack. onAttach stores it, every progress dialog, toast and redirect
 * goes through it, and the adapter takes its LayoutInflater from it. Pulling down, and the first
 * change to visible after onCreate, replace the list. Scrolling to the last row appends the page
 * that follows the adapter's last score. The shared isLoading flag is set before a load and
 * cleared after it, which stops the scroll listener from starting a second append while one is
 * running.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.dto.TuiJianLisItemDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.NetUtil;
import com.almefen.view.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoMainTuijianFragment extends BaseFragment {

	/**
	 * Shared by every redirect started from this list: it shows the activity's progress dialog
	 * while the target is resolved, dismisses it when done, and toasts a network timeout message
	 * on error.
	 */
	ChannelForward.RedirectCallBack commonRedirectCallback = new ChannelForward.RedirectCallBack() {
		@Override
		public void onStart() {
			callback.showProgressDialog();
		}

		@Override
		public void onComplete() {
			callback.dismissProgressDialog();

		}

		@Override
		public void onError() {
			callback.toastMsg("请求超时 网络不给力哦");
		}
	};
	/**
	 * Set to true when an append returns an empty page, and reset to false on each full refresh.
	 */
	private boolean isNoMoreData = false;
	/**
	 * Treats the source of an Html img tag as a decimal drawable resource id and sets bounds to
	 * the drawable's intrinsic size, which Html needs to lay the image out; a non-numeric source
	 * throws NumberFormatException.
	 */
	private Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			int id = Integer.parseInt(source);
			drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());

			return drawable;
		}
	};
	private PullToRefreshListView listView;
	/**
	 * Attached to banner images and cell rows, whose tag is the cell dto set in getView. It logs
	 * the click to both analytics services, then asks the activity to redirect.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TuiJianLisItemDto.TuiJianLisItemtCellDto item = (TuiJianLisItemDto.TuiJianLisItemtCellDto) v
					.getTag();
			if (item != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", item.getTitle());
				map.put("aid", item.getArticleId());
				map.put("pic", item.getPic());
				map.put("url", item.getUrl());
				DataAnalysis.onEvent(getActivity(), "maintuijian",
						item.getForwardType(), map);
				// A null type is logged as 0; a non-numeric type makes parseInt throw before the
				// redirect is reached.
				String dType = (item.getType() != null) ? item.getType() : "0";
				HYHYDataAnalysis.getInstance().dataAanlysis(
						item.getArticleId(), Integer.parseInt(dType),
						item.getChannelId(), item.getTitle(), "",
						"recommend_list");
				// item click
				callback.forwardTo(item, commonRedirectCallback);
			}
		}
	};

	/**
	 * Redirects for any touch event on a view tagged with a ForwardItem, and returns false so the
	 * event still reaches the view's other handlers.
	 */
	View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ChannelForward.ForwardItem item = (ChannelForward.ForwardItem) v
					.getTag();

			if (item != null) {
				callback.forwardTo(item, commonRedirectCallback);
			}
			return false;
		}
	};

	private TuijianAdapter adapter;
	/**
	 * Re-read from NetUtil.isHiddenPic on every onResume; while it is true, reaching the end of
	 * the list never calls loadMoreData.
	 */
	private boolean hiddienWIFIMoreData;

	/**
	 * Cleared after the first change to visible, so that load runs once; carried across recreation
	 * through the saved state.
	 */
	boolean justCreated = false; // 保存展示的fragment，若已展示，保存。

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		justCreated = true; // first create
	}

	/**
	 * Saves a copy of the adapter's rows so onCreateView can show them again. The adapter must
	 * already exist, and the row dto must be Serializable for this to succeed.
	 */
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("justCreated", justCreated);
		outState.putSerializable("dataList", new ArrayList(adapter.dataList));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.infomain_layout_fragment_tuijian, null);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.infomain_layout_fragment_tuijian_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new TuijianAdapter();
		listView.setAdapter(adapter);

		// A network reload starts even when state is restored; the restored rows below show first
		// and are replaced when this task returns a non-null list.
		refreshData();

		if (savedInstanceState != null) {
			justCreated = savedInstanceState.getBoolean("justCreated");

			adapter.dataList = (ArrayList<TuiJianLisItemDto>) savedInstanceState
					.getSerializable("dataList");

			adapter.notifyDataSetChanged();
		}
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Stamps the pull header with the current date and time, abbreviated, before
				// reloading.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refreshData();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Appends only when pictures are not hidden, no load is running and the last
				// visible row is the list view's last row. isLoading is set here as well as in
				// onPreExecute, so a further scroll event before the task starts cannot queue
				// another load.
				if (!hiddienWIFIMoreData) {
					if (!isLoading) {
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							isLoading = true;
							loadMoreData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		hiddienWIFIMoreData = NetUtil.isHiddenPic(getActivity());
	}

	/**
	 * Fails fast with a RuntimeException when the activity lacks the callback, because the adapter
	 * constructor and every listener dereference callback.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (InfoMainTuijianFragmentCallBack) activity;
		} catch (ClassCastException e) {
			throw new RuntimeException(
					"要使用InfoMainTuijianFragment，外部activity必须实现com.hyhy.view.fragment.InfoMainTuijianFragment.InfoMainTuijianFragmentCallBack");
		}
	}

	/**
	 * Requests the first page (no lastid) and swaps it in; a null result keeps the old rows but
	 * still ends the pull-refresh animation.
	 */
	public void refreshData() {
		new LoadDataTask() {
			@Override
			protected void onPostExecute(List<TuiJianLisItemDto> result) {
				super.onPostExecute(result);
				isNoMoreData = false;
				adapter.refreshData(result);
				listView.onRefreshComplete();
			}
		}.execute();
	}

	/**
	 * Requests the page after the score of the adapter's last group and appends it; a null result
	 * adds nothing.
	 */
	private void loadMoreData() {
		new LoadDataTask() {
			@Override
			protected void onPostExecute(List<TuiJianLisItemDto> result) {
				super.onPostExecute(result);
				adapter.addData(result);
				if (result != null) {
					int size = result.size();
					if (size == 0)
						isNoMoreData = true;
				} else {
					isNoMoreData = false;
				}
			}
		}.execute(adapter.getLastid());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Runs only on the first change to visible after onCreate. The activity adds this fragment
		// hidden and then shows it, so this load is the one that shows the progress dialog.
		if (justCreated && !hidden) {

			justCreated = false;
			new LoadDataTask() {
				@Override
				protected void onPostExecute(List<TuiJianLisItemDto> result) {
					super.onPostExecute(result);
					callback.dismissProgressDialog();
					isNoMoreData = false;
					adapter.refreshData(result);
					listView.onRefreshComplete();
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					callback.showProgressDialog();
				}
			}.execute();

		}
	}

	/**
	 * Caches the child views of one row layout. The two special-topic fields are looked up for
	 * every layout but filled only for TYPE_SP rows.
	 */
	class ViewHolder {
		SimpleDraweeView bannerImageView;
		ImageView bannerJinbi;
		TextView bannerTextView;
		LinearLayout itemContent;
		TextView itemTime;
		ImageView typeFlag;
		/***** 特殊话题 *******/
		TextView itemSPDateTime; // 特殊话题的时间
		TextView itemSPDescription; // 特殊话题的描述
	}

	/**
	 * Calls getTuiJianList off the UI thread. A missing or empty first argument requests the first
	 * page; otherwise it is sent as lastid. Subclasses override onPostExecute and must call super
	 * so isLoading is cleared.
	 */
	class LoadDataTask extends AsyncTask<String, Void, List<TuiJianLisItemDto>> {

		@Override
		protected List<TuiJianLisItemDto> doInBackground(String... params) {
			String lastid = null;
			if (params != null && params.length > 0) {
				if (!TextUtils.isEmpty(params[0])) {// lastid
					lastid = params[0];
				}
			}
			String userId = UserManager.sharedUserManager(getActivity())
					.getUid();
			return DataService.getTuiJianList(lastid, userId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
		}

		@Override
		protected void onPostExecute(List<TuiJianLisItemDto> result) {
			super.onPostExecute(result);
			isLoading = false;
		}
	}

	/**
	 * Shared by the scroll listener and LoadDataTask; it is read and written only on the UI
	 * thread.
	 */
	private boolean isLoading;

	/**
	 * Keeps the groups in dataList and builds one list row per group, recycling rows by one of
	 * three view types.
	 */
	class TuijianAdapter extends BaseAdapter {
		/*** 普通项 **/
		static final int TYPE_NORMAL = 0; // 0
		/**
		 * These are view-type indexes, so each must stay within 0 to getViewTypeCount() - 1;
		 * getItemViewType maps server types 0, 6 and 12 onto them.
		 */
		static final int TYPE_BBS = 1;
		static final int TYPE_SP = 2; // special topic 特殊话题

		/**
		 * Used only from getView on the UI thread, since SimpleDateFormat is not thread-safe.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		private LayoutInflater layoutInflater = null;
		List<TuiJianLisItemDto> dataList = new ArrayList<TuiJianLisItemDto>();

		public TuijianAdapter() {
			// Needs callback to be set already, so the adapter can only be built after onAttach.
			layoutInflater = callback.getLayoutInflater();
		}

		public void addData(List<TuiJianLisItemDto> data) {
			if (data != null) {
				dataList.addAll(data);
				notifyDataSetChanged();
			}
		}

		/**
		 * Replaces the whole list, hence notifyDataSetInvalidated; a null page keeps the current
		 * rows.
		 */
		public void refreshData(List<TuiJianLisItemDto> data) {
			if (data != null) {
				dataList.clear();
				dataList.addAll(data);
				notifyDataSetInvalidated();
			}
		}

		/**
		 * The next page is keyed by the score of the last group. An empty list gives null, which
		 * LoadDataTask treats as a first-page request.
		 */
		public String getLastid() {
			return dataList.isEmpty() ? null : dataList.get(dataList.size() - 1)
					.getScore();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 文章时间显示
		private void calculateShowTime(int position, TextView itemTime) {
			TuiJianLisItemDto item = dataList.get(position);
			itemTime.setTextColor(Color.rgb(255, 255, 255));
			itemTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
			itemTime.setVisibility(View.VISIBLE);
			// The date string holds seconds since the epoch, so it is multiplied by 1000 for Date;
			// "1500000000" becomes 1500000000000 ms. A non-numeric date throws.
			Date date = new Date(Long.valueOf(item.getDate()) * 1000);
			itemTime.setText(sdf.format(date));
		}

		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * Parses the dto's type string: 6 gives TYPE_BBS and 12 gives TYPE_SP. Zero, any other
		 * number, null or non-numeric text all fall back to TYPE_NORMAL, through the default case
		 * or the catch.
		 */
		public int getItemViewType(int position) {
			try {
				TuiJianLisItemDto item = dataList.get(position);
				int itemViewType = Integer.valueOf(item.getType());
				switch (itemViewType) {
				case 0:
					return TYPE_NORMAL;
				case 6:
					return TYPE_BBS;
				case 12:
					return TYPE_SP;
				default:
					return TYPE_NORMAL;
				}
			} catch (Exception e) {
				return TYPE_NORMAL;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			ViewHolder viewHolder = null;
			// A row is inflated only when no recycled view is offered. ListView passes back views
			// of the same getItemViewType, so the cached holder matches the layout. TYPE_NORMAL
			// and TYPE_BBS share one layout.
			if (convertView == null) {
				switch (itemViewType) {

				case TYPE_NORMAL:
					convertView = layoutInflater
							.inflate(
									R.layout.infomain_layout_fragment_tuijian_item_normal,
									null);
					break;

				case TYPE_BBS:
					convertView = layoutInflater
							.inflate(
									R.layout.infomain_layout_fragment_tuijian_item_normal,
									null);
					break;
				case TYPE_SP:
					convertView = layoutInflater
							.inflate(
									R.layout.infomain_layout_fragment_tuijian_item_special_topic,
									null);
					break;
				}

				viewHolder = new ViewHolder();

				viewHolder.typeFlag = (ImageView) convertView
						.findViewById(R.id.flag_tuijian_type_imageview);
				viewHolder.bannerImageView = (SimpleDraweeView) convertView
						.findViewById(R.id.banner_image);
				viewHolder.bannerJinbi = (ImageView) convertView
						.findViewById(R.id.banner_jinbi);
				// Set once per inflated row; on each click it reads the banner tag refreshed at
				// every bind.
				viewHolder.bannerImageView.setOnClickListener(itemClickListener);
				viewHolder.bannerTextView = (TextView) convertView
						.findViewById(R.id.banner_text);
				viewHolder.itemContent = (LinearLayout) convertView
						.findViewById(R.id.item_content);
				viewHolder.itemTime = (TextView) convertView
						.findViewById(R.id.item_time);
				viewHolder.itemSPDateTime = (TextView) convertView
						.findViewById(R.id.tvItemDateTime);
				viewHolder.itemSPDescription = (TextView) convertView
						.findViewById(R.id.tvItemContent);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TuiJianLisItemDto item = dataList.get(position);

			calculateShowTime(position, viewHolder.itemTime);

			TuiJianLisItemDto.TuiJianLisItemtCellDto banner = item.getBanner();
			// The tag lets itemClickListener read the banner of the group now bound to this
			// recycled row.
			viewHolder.bannerImageView.setTag(banner);
			frescoDownloader.download(banner.getPic(),
					viewHolder.bannerImageView);

			setAssignCoin(viewHolder.bannerTextView, item.getBanner()
					.getTitle(), item.getBanner().isAssignShare());
			if (item.getBanner().isAssignShare()) {
				viewHolder.bannerJinbi.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bannerJinbi.setVisibility(View.GONE);
			}

			// Cells are rebuilt on every bind: the recycled container is cleared, then one cell
			// view is inflated per entry of item.getData(), so a group with 3 entries adds 3 child
			// views.
			viewHolder.itemContent.removeAllViews();

			// Chooses the type flag's drawable level. Only the special-topic branch fills the date
			// and description views.
			switch (itemViewType) {
			case TYPE_NORMAL:
				viewHolder.typeFlag.getDrawable().setLevel(0);

				break;

			case TYPE_BBS:
				viewHolder.typeFlag.getDrawable().setLevel(1);

				break;

			case TYPE_SP:
				viewHolder.typeFlag.getDrawable().setLevel(2);
				viewHolder.itemSPDateTime.setText(item.getFormatedDate());
				viewHolder.itemSPDescription.setText(banner.getDescription());
				break;
			default:
				break;
			}

			for (TuiJianLisItemDto.TuiJianLisItemtCellDto dto : item.getData()) {
				View itemView = layoutInflater
						.inflate(
								R.layout.infomain_layout_fragment_tuijian_item_cell,
								null);
				itemView.setTag(dto);

				itemView.setOnClickListener(itemClickListener);
				SimpleDraweeView image = (SimpleDraweeView) itemView
						.findViewById(R.id.cell_image);
				frescoDownloader.download(dto.getPic(), image);

				TextView text = (TextView) itemView
						.findViewById(R.id.cell_text);
				TextView name = (TextView) itemView
						.findViewById(R.id.cell_name);
				text.setText(dto.getTitle());
				ImageView ivCoin = (ImageView) itemView
						.findViewById(R.id.iv_coin);
				// Compares against "6" by calling equals on the cell's type, so a null type throws
				// here.
				if (!dto.getType().equals("6")) {
					name.setVisibility(View.GONE);
				}
				if (dto.isAssignShare()) {
					ivCoin.setVisibility(View.VISIBLE);
				} else {
					ivCoin.setVisibility(View.GONE);
				}

				viewHolder.itemContent.addView(itemView);
			}

			viewHolder.typeFlag.setVisibility(View.GONE);

			return convertView;
		}

		private void setAssignCoin(TextView bannerTextView, String title,
				boolean assignShare) {
			bannerTextView.setText("");
			bannerTextView.append(title);
		}
	}

	/**
	 * Implemented by the hosting activity. forwardTo receives commonRedirectCallback, and
	 * getLayoutInflater is called while the adapter is being built.
	 */
	public interface InfoMainTuijianFragmentCallBack {
		public void showProgressDialog();

		public void dismissProgressDialog();

		public void toastMsg(String msg);

		public void forwardTo(ChannelForward.ForwardItem item,
				ChannelForward.RedirectCallBack back);

		public LayoutInflater getLayoutInflater();
	}

	/**
	 * Assigned in onAttach; the adapter and every listener go through it.
	 */
	InfoMainTuijianFragmentCallBack callback; // activity
}
