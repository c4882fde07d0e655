/*
 * Shows a home feed: a header with a self-rotating banner pager and a four-column grid of channel
 * shortcuts, above a pull-to-refresh list that loads more pages as it is scrolled. Each part is
 * first filled from locally cached JSON (initData, initGrid, loadCacheAd). Background tasks then
 * fetch fresh data, save the raw response for the next start, and pass the parsed result to the
 * adapters on the UI thread. The tasks and listeners share mutable state (infoHeadDto, isLoading,
 * isNoMoreData, lastPage, requestingAd, viewsCount), so all reads and writes outside
 * doInBackground happen on the UI thread. The host must implement InfoMainRemenFragmentCallBack
 * and be an InfoMainChannelActivity, and onAttach must run before onCreateView because the views
 * use the stored activity.
 */
package com.almefen.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.InfoMainDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.MenuDataService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.NetUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.topnews.InfoMainChannelActivity;
import com.almefen.view.topnews.dto.NewsChannel;
import com.almefen.widget.ProgressIndicator;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.SimpleViewPager;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoMainRemenFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Links one redirect's lifecycle to the host's progress dialog: onStart shows it, onComplete
	 * hides it, and onError posts message 0 to the handler it was given. Every caller in this
	 * fragment passes showNodataInfoHandler, so an error shows the timeout toast. After cancel()
	 * has run, onInterceptIntent returns true for every later intent.
	 */
	public static class CommonRedirectCallBack extends
			ChannelForward.RedirectCallBack implements ProgressIndicator.Cancelable {
		/**
		 * Never reset once set, so each redirect needs its own instance; every click handler here
		 * builds a new one.
		 */
		private boolean isCancel = false;
		private InfoMainRemenFragmentCallBack callback;
		private Handler mHandler;

		public CommonRedirectCallBack(InfoMainRemenFragmentCallBack callback,
				Handler mHandler) {
			super();
			this.callback = callback;
			this.mHandler = mHandler;
		}

		@Override
		public void cancel() {
			isCancel = true;
		}

		@Override
		public void onStart() {
			callback.showProgressDialog(this);
		}

		@Override
		public void onComplete() {
			callback.dismissProgressDialog();
		}

		@Override
		public void onError() {
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean onInterceptIntent(Intent intent) {
			return isCancel;
		}
	}

	/**
	 * Contract the host activity must implement; onAttach rejects any activity that does not.
	 * forwardTo receives the clicked item with a CommonRedirectCallBack, and the callback then
	 * calls back into showProgressDialog and dismissProgressDialog.
	 */
	public static interface InfoMainRemenFragmentCallBack {
		public void forwardTo(ChannelForward.ForwardItem item,
				CommonRedirectCallBack redirectCallBack);

		public void showProgressDialog(CommonRedirectCallBack callback);

		public void dismissProgressDialog();
	}

	private ImageView backtop;
	private Activity activity;

	private DBService mDbservice;

	/**
	 * Delay in milliseconds between banner page changes; 5000 means one change every 5 seconds.
	 */
	private int bannerInterval = 5000; // 5秒切换图片
	/**
	 * Number of banner pages. ViewPageAdapter.refresh sets it; changADHandler and instantiateItem
	 * read it.
	 */
	private int viewsCount;

	private InfoMainDto infoHeadDto;
	private SimpleViewPager viewPager;
	private PullToRefreshListView listview;
	private View headerView;
	private TextView footerTextView;
	private View footerView;
	/**
	 * Guards against overlapping page loads. The footer click and the scroll listener set it
	 * before starting ListAsyncTask, and onPostExecute clears it on every outcome.
	 */
	private boolean isLoading;
	
	/**
	 * Set when a page request returns an empty list. After that, ListAsyncTask sends no more
	 * requests until a pull-to-refresh clears the flag.
	 */
	private boolean isNoMoreData;

	/**
	 * Page counter for loading more. loadNewData resets it to 1, and each ListAsyncTask
	 * pre-increments it, so the first extra request asks for page 2.
	 */
	private int lastPage = 1;
	private PagerIndicator pagerIndicator_picIndex;
	/**
	 * Read again on every onResume from NetUtil.isHiddenPic. While true, reaching the list bottom
	 * does not load more by itself, but tapping the footer still does.
	 */
	private boolean hiddienWIFIMoreData;

	private GridView mHeadgridview;
	private GridViewAdapter mGridViewAdapter;
	/**
	 * Records whether the last cached or fetched ad list held at least one item.
	 */
	private boolean isDataHasFocusImage;
	private ListAdapter listAdapter;
	private View headerFrame;
	private ViewPageAdapter viewPaperAdapter;

	/**
	 * Moves the banner forward one page and schedules itself again. With viewsCount 3, page 2
	 * wraps to 0 and page 0 goes to 1. With one page it only selects page 0 and does not
	 * reschedule, so the loop stops. With zero pages it does nothing.
	 */
	private Handler changADHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The chain of delayed messages starts in initHeader and ends in onDestroyView, both
			// through removeMessages(0).
			if (viewsCount > 0) {
				if (viewsCount == 1) {
					viewPager.setCurrentItem(0);
				} else {
					int current = viewPager.getCurrentItem();
					if ((viewsCount - 1) == current) {
						current = 0;
					} else {
						current += 1;
					}
					viewPager.setCurrentItem(current, true);

					sendEmptyMessageDelayed(0, bannerInterval);
				}
			}
		}

	};
	
	public InfoMainRemenFragment() {
		// Field initializers run before the constructor body, so the flag is true after
		// construction despite its false initializer. The first initData therefore skips its early
		// loadNewData, when infoHeadDto is still null.
		this.fragmentJustCreated = true;
	}
	
	boolean fragmentJustCreated = false;

	public void requestAllowLoad() {
	}

	InfoMainRemenFragmentCallBack callback;

	@Override
	public void onAttach(Activity activity) {
		// The activity is stored before anything else because the DB service, the casts in
		// onCreateView and the list adapter all depend on it.
		this.activity = activity;

		mDbservice = DBService.getSharedDBService(activity);
		try {
			// A host that does not implement the callback fails fast here, with a RuntimeException
			// whose message names the required interface.
			callback = (InfoMainRemenFragmentCallBack) activity;

		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new RuntimeException("使用InfoMainRemenFragment的Activity必须实现"
					+ InfoMainRemenFragmentCallBack.class.getSimpleName());
		}
		super.onAttach(activity);
	}

	/**
	 * 加载本地缓存 广告
	 */
	private void loadCacheAd() {
		// Reads up to 6 cached ads, the same count AdAsyncTask requests, so the banner shows right
		// away before the network answers. An empty or null cache leaves the banner untouched.
		ArrayList<InfoMainListItemDto> localList = ADService.getCache(6, "", "","");
		if (localList != null && localList.size() > 0) {
			isDataHasFocusImage = true;
			initHeader(localList);
		} else {
			isDataHasFocusImage = false;
		}
	}

	/**
	 * True while an AdAsyncTask is running. It is set in onPreExecute, which runs on the UI thread
	 * inside execute(), so a second refreshListAdData call made before the first task finishes
	 * starts nothing.
	 */
	private boolean requestingAd;
	private void refreshListAdData() {
		if (!requestingAd) {
			new AdAsyncTask().execute();
		}
	}

	/**
	 * Time of the last list rebuild. onResume sets it only on the first resume, and loadNewData
	 * sets it on each rebuild.
	 */
	long lastLoadTime = 0;
	@SuppressLint("HandlerLeak")
	private final Handler showNodataInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(activity.getApplicationContext(), "请求超时 网络不给力哦",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so a change of network type since the last visit affects
		// auto-loading.
		hiddienWIFIMoreData = NetUtil.isHiddenPic(activity);
		long now = System.currentTimeMillis();
		if (lastLoadTime == 0) {
			lastLoadTime = now;
		} else {
			if (now - lastLoadTime > 900000L) {
			}
		}
		// Checked on every resume; a fetch happens at most once per 24 hours (see updateChannels).
		updateChannels();
	}

	/**
	 * Posting through this handler delays the network banner and list load until the current
	 * method has returned, so the cached data is on screen first.
	 */
	Handler reloadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new LoadBannerAsyncTask().execute(false);
		}
	};
	/**
	 * Restarts the grid fetch from the network; the false argument makes GridAsyncTask skip its
	 * cache-only branch.
	 */
	Handler reloadGridHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new GridAsyncTask().execute(false);
		}
	};


	private void updateChannelsToDb(String channelsJson) {
		// Runs on the background thread started by updateChannels and stores the raw channel JSON
		// in the shared database.
		NewsChannel.updateChannelList(mDbservice, channelsJson);
	}

	/**
	 * 加载频道列表
	 */
	private void updateChannels() {
		// 更新频道数据
		String updateChannelsTimestampStr = XmlUtil.getString(ZstjApp.getInstance(), "updateChannelsTimestamp");
		// No stored timestamp counts as a first run. The current time is saved before the fetch
		// starts, so if this fetch fails, the next one still waits for the 24-hour window.
		if (updateChannelsTimestampStr == null
				|| updateChannelsTimestampStr.equals("")) {
			long timeStamp = System.currentTimeMillis();
			XmlUtil.saveString(ZstjApp.getInstance(), "updateChannelsTimestamp",
					String.valueOf(timeStamp));
			// The HTTP request runs on a plain thread because Android forbids network calls on the
			// main thread. Any exception is only logged.
			new Thread(new Runnable() {

				public void run() {
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("c", "shop");
						params.put("m", "channel");
						String result = HttpQuery.httpGetQuery(
								"bbs.portal.example/v48",
								"mapi.php", params);
						updateChannelsToDb(result);
						long timeStamp = System.currentTimeMillis();
						// Saved again after a successful fetch, so the 24-hour window restarts
						// from the moment of success.
						XmlUtil.saveString(ZstjApp.getInstance(),
								"updateChannelsTimestamp",
								String.valueOf(timeStamp));
					} catch (Exception e) {
						Log.w("updateChannels", e.getMessage(), e);
					}
				}
			}).start();

		} else {
			try {
				// A value that cannot be parsed throws to the outer catch; it is logged and no
				// fetch starts.
				long lastTime = Long.parseLong(updateChannelsTimestampStr);
				long now = System.currentTimeMillis();
				// 86400000 ms is 24 hours. For example, a timestamp saved 25 hours ago triggers a
				// fetch, and one from 23 hours ago does not.
				if (now - lastTime > 86400000L) {
					new Thread(new Runnable() {
						public void run() {
							try {
								Map<String, String> params = new HashMap<String, String>();
								params.put("c", "shop");
								params.put("m", "channel");
								String result = HttpQuery.httpGetQuery(
										"bbs.portal.example/v48",
										"mapi.php",
										params);
								updateChannelsToDb(result);
								long timeStamp = System.currentTimeMillis();
								XmlUtil.saveString(ZstjApp.getInstance(),
										"updateChannelsTimestamp",
										String.valueOf(timeStamp));
							} catch (Exception e) {
								Log.w("updateChannels", e.getMessage(), e);
							}
						}
					}).start();
				}
			} catch (Exception e) {
				Log.w("updateChannels", e.getMessage(), e);
				e.printStackTrace();
			}
		}
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Drops pending rotation messages so the handler does not keep switching pages of a
		// destroyed view.
		changADHandler.removeMessages(0);
		super.onDestroyView();
	}

	public void onSaveInstanceState(Bundle outState) {
		// infoHeadDto is saved as a Serializable so that onCreateView can rebuild the list after a
		// configuration change without going back to the cache.
		outState.putSerializable("infoHeadDto", infoHeadDto);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout and connects the banner, grid, list, footer and listeners. It then
		// fills them from saved state or cache and starts the network refreshes.
		View view = inflater
				.inflate(R.layout.infomain_layout_fragment_remen, null);
		headerView = inflater.inflate(
				R.layout.infomain_layout_fragment_remen_head, null);
		int scrrenWidth = getScreenWidth();
		// The banner keeps a 600:255 ratio to the screen width, using integer division. For
		// example, 1080 px wide gives 1080*255/600 = 459 px high.
		int bannerHeight = scrrenWidth * 255 / 600;
		// 加载更多
		footerView = inflater.inflate(R.layout.list_moreitems, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks isLoading so repeated taps during a request start only one ListAsyncTask.
				if (!isLoading) {
					isLoading = true;
					new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
				}
			}
		});
		footerTextView = (TextView) footerView.findViewById(R.id.textView);
		footerTextView.setText("加载更多");
		backtop = (ImageView) view.findViewById(R.id.backtop);
		backtop.setVisibility(View.GONE);
		backtop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Touch focus is requested before setSelection(0) so the jump to the top takes
				// effect while the list is in touch mode.
				listview.requestFocusFromTouch();
				listview.setSelection(0);
				backtop.setVisibility(View.GONE);
				DataAnalysis.onEvent(activity, "mainGoTop");
			}
		});
		pagerIndicator_picIndex = (PagerIndicator) headerView
				.findViewById(R.id.pagerIndicator_picIndex);

		headerFrame = headerView
				.findViewById(R.id.infomain_layout_frament_remen_head_bannerframe);
		headerFrame.getLayoutParams().height = bannerHeight;
		viewPager = (com.almefen.widget.SimpleViewPager) headerView
				.findViewById(R.id.viewpager1);

		((InfoMainChannelActivity) activity).getSuperViewPager();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the indicator dot matched to the page, whether the page changed by swipe
				// or by changADHandler.
				pagerIndicator_picIndex.setCurrentIndex(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		pagerIndicator_picIndex = (PagerIndicator) headerView
				.findViewById(R.id.pagerIndicator_picIndex);

		// 热点栏目
		mHeadgridview = (GridView) headerView
				.findViewById(R.id.infomain_layout_frament_remen_head_grid);
		mGridViewAdapter = new GridViewAdapter();
		mHeadgridview.setAdapter(mGridViewAdapter);
		// 设置GridView中所有数据
		mGridViewAdapter.refreshData(initGrid());
		mHeadgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Views without a ViewHolder tag are ignored. The tag carries the item that
					// getView bound at this position.
					if (view.getTag() == null) {
						return;
					}
					InfoMainListItemDto item = ((GridViewAdapter.ViewHolder) view
							.getTag()).infoMainListItemDto;
					callback.forwardTo(item, new CommonRedirectCallBack(
							callback, showNodataInfoHandler));
					MenuDataService.sendMenuData(item.getMenudata());
				} catch (Exception e) {
					Toast.makeText(getActivity(), "网络连接错误!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		listview = (PullToRefreshListView) view
				.findViewById(R.id.infomain_layout_fragment_remen_listview);

		listAdapter = new ListAdapter();

		listview.addHeaderView(headerView);
		listview.addFooterView(footerView);
		listview.setAdapter(listAdapter);

		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh resets paging so loading more can resume, then restarts the
				// ad, banner/list and grid requests in parallel. LoadBannerAsyncTask ends the
				// refresh spinner.
				isNoMoreData = false;
				refreshListAdData();
				new LoadBannerAsyncTask().execute(false);
				new GridAsyncTask().execute(false);
			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!hiddienWIFIMoreData) {
					if (!isLoading) {
						// getCount includes the header and the footer, so this fires once the
						// footer row is the last visible one. For example, with 10 rows plus
						// header and footer, the count is 12 and the last visible position must be
						// 11.
						if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
							// The flag is set here, and again in onPreExecute, so a second scroll
							// event before the task starts cannot start another load.
							isLoading = true; // 加锁 防止加载的时候滑动加载多页
							new ListAsyncTask(ListAsyncTask.DATA_ADDMORE)
									.execute();
						}
					}
				}

				if (view.getFirstVisiblePosition() > 2) {
					backtop.setVisibility(View.GONE);
				} else {
					backtop.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Passes the first visible row to PullToRefreshListView for its own use.
				listview.firstItemIndex = firstVisibleItem;
			}
		});

		viewPaperAdapter = new ViewPageAdapter();

		viewPager.setAdapter(viewPaperAdapter);

		// 需要区分 是否是 configuration 改变，避免重复加载

		InfoMainDto tempInfoHeadDto = null;
		// Saved state takes priority over the cache. When infoHeadDto survived a configuration
		// change, the list is rebuilt from it and the cache read in initData is skipped.
		if (savedInstanceState != null) {
			tempInfoHeadDto = (InfoMainDto) savedInstanceState
					.getSerializable("infoHeadDto");
		}
		if (tempInfoHeadDto == null) {
			initData();
		} else {
			infoHeadDto = tempInfoHeadDto;
			loadNewData();
		}

		// Runs on both paths. Cached ads show first, then the ad and grid requests run in the
		// background.
		loadCacheAd();
		// refresh the ad
		refreshListAdData();
		// Grid
		new GridAsyncTask().execute(false);
		return view;
	}

	/**
	 * 处理轮播图的点击
	 * @param v
	 * @param recordEvent
	 */
	public void clickadBannner(View v, boolean recordEvent) {
		// The tag is the item set in instantiateItem; only pages with an item get this listener.
		InfoMainListItemDto tempADBannerData = (InfoMainListItemDto) v.getTag();
		callback.forwardTo(tempADBannerData, new CommonRedirectCallBack(
				callback, showNodataInfoHandler));
		if (recordEvent) {
			// The title attribute is always sent empty for banner clicks, and the event type is
			// the item's type.
			Map<String, String> attr = new HashMap<String, String>();
			attr.put("title", "");
			attr.put("aid", tempADBannerData.getArticleId());
			attr.put("pic", tempADBannerData.getPic());
			attr.put("url", tempADBannerData.getUrl());
			DataAnalysis.onEvent(activity, "mainBanner",
					tempADBannerData.getType(), attr);
		}
	}

	/**
	 * 初始化并刷新数据，分好几步 <br/>
	 * 1.先从缓存读取数据显示到界面 <br/>
	 * 2.提交http请求返回数据进行显示 <br/>
	 */
	private void initData() {
		// Unless this is the first call since construction, the list is rebuilt at once. That
		// rebuild reads infoHeadDto, so the value must already be set.
		if (!this.fragmentJustCreated) {
			loadNewData();
		}
		fragmentJustCreated = false;
			
		InfoMainDto tempInfoHeadDto = null;
		try {
			// A missing cache, a parse exception or a parsed result missing banners or the top
			// list all fall through to a network load. Parse exceptions are swallowed and count as
			// a cache miss.
			String tempStr = ZstjApp.readOrSaveIndexInfo(activity);
			// 从缓存读取首页数据
			if (tempStr == null) {
				new LoadBannerAsyncTask().execute(false);
				return;
			}
			tempInfoHeadDto = DataService.getInfoMainDtoByJson(tempStr);
		} catch (Exception e) {
		}

		if (tempInfoHeadDto == null || tempInfoHeadDto.getBanners() == null
				|| tempInfoHeadDto.getTopList() == null) {
			new LoadBannerAsyncTask().execute(false);
		} else {
			// A valid cache is shown immediately, and a network refresh is then queued through
			// reloadDataHandler.
			infoHeadDto = tempInfoHeadDto;
			loadNewData();
			reloadDataHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 初始化GridView的数据
	 */
	private List<InfoMainListItemDto> initGrid() {
		// Returns whatever DataService parses from the cached grid JSON; refreshData hides the
		// grid when the result is null or empty.
		String tempStr = ZstjApp.readOrSaveIndexGrid(activity);
		return DataService.getInfoMainListItemDtoByJson(tempStr);
	}

	private void initHeader(
			final ArrayList<InfoMainListItemDto> listItemDtosList) {
		// Null or empty lists leave the current banner pages and the rotation loop as they are.
		if (listItemDtosList == null || listItemDtosList.size() == 0) {
			return;
		}
		ArrayList<View> views = new ArrayList<View>();
		View v = null;
		SimpleDraweeView imageView = null;
		ImageView jinbi;
		InfoMainListItemDto topListItem;
		final int size = listItemDtosList.size();
		for (int i = 0; i < size; i++) {
			v = LayoutInflater.from(activity).inflate(
					R.layout.location_titleviewpaper_item, null);
			imageView = (SimpleDraweeView) v.findViewById(R.id.imageitem);
			jinbi = (ImageView) v.findViewById(R.id.jinbi);

			if (i >= size) {
				views.add(v);
				continue;
			}
			topListItem = listItemDtosList.get(i);
			// The coin marker shows only when getAssignShare() equals "1".
			if ("1".equals(topListItem.getAssignShare())) {
				jinbi.setVisibility(View.VISIBLE);
			}
			// The first page also makes the banner frame visible.
			if (i == 0) {
				headerView
						.findViewById(
								R.id.infomain_layout_frament_remen_head_bannerframe)
						.setVisibility(View.VISIBLE);
				frescoDownloader
						.download(topListItem.getPic(), imageView);
			} else {
				frescoDownloader
						.download(topListItem.getPic(), imageView);
			}
			v.setTag(topListItem);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickadBannner(v, true);
				}
			});
			views.add(v);
		}

		if (listItemDtosList != null && views.size() > 0) {
			// Hands the items to ViewPageAdapter, which rebuilds the pages. removeMessages runs
			// before scheduling so that only one rotation chain is ever pending.
			viewPaperAdapter.refresh(listItemDtosList);
			changADHandler.removeMessages(0);
			changADHandler.sendEmptyMessageDelayed(0, bannerInterval);
		}
	}

	/**
	 * 标识一下最后刷新的数据
	 */
	private void loadNewData() {
		// Rebuilds the list from infoHeadDto as a fresh first page: lastPage goes back to 1, the
		// time is recorded, and focus headers are placed before the top list.
		lastPage = 1;
		lastLoadTime = System.currentTimeMillis();

		List<InfoMainListItemDto> topListItemDtosList = infoHeadDto.getTopList();
		List<InfoMainListItemDto> focusHeaderlist = infoHeadDto.getFocusHeader();
		listAdapter.refreshData(topListItemDtosList, focusHeaderlist);
	}

	@Override
	public void onClick(View v) {
		// Registered as the fragment's click listener, but it only reads the view id and acts on
		// no view.
		v.getId();
	}

	/**
	 * Loads the next list page. onPreExecute takes a UI-thread snapshot of the last row and the
	 * page number, doInBackground requests with that snapshot as a cursor, and onPostExecute
	 * appends the rows or updates the footer text.
	 */
	class ListAsyncTask extends AsyncTask<String, String, List<InfoMainListItemDto>> {
		private final static int DATA_REFRESH = 0x0a;
		private final static int DATA_ADDMORE = 0x0b;
		private int _status = 0x00;
		private InfoMainListItemDto lastItem;
		private int page;

		public ListAsyncTask(int status) {
			_status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			ArrayList<InfoMainListItemDto> ls = listAdapter.getData();
			// With no more data or an empty list, lastItem stays null and page stays 0, so
			// doInBackground returns null and the footer goes back to "加载更多". Otherwise lastPage
			// moves forward before the request, so a failed request still uses up that page
			// number.
			if (!isNoMoreData && !ls.isEmpty()) {
				lastItem = ls.get(ls.size() - 1);
				page = ++lastPage;
			}
			if (_status == DATA_REFRESH) {

			} else if (_status == DATA_ADDMORE) {
				footerTextView.setText("加载中");
			}
		}

		@Override
		protected List<InfoMainListItemDto> doInBackground(String... params) {
			ZstjApp application = (ZstjApp) activity.getApplication();
			DBService dbService = application.getDBService();
			List<InfoMainListItemDto> lst = null;
			// Read again on the background thread, so a page that came back empty between
			// scheduling and running stops this request too.
			if (isNoMoreData) {
				return lst;
			}

			Map<String, String> pmap = new HashMap<String, String>();

			// 列表为空时没有可用于翻页的数据
			if (lastItem == null) {
				return lst;
			}
			InfoMainListItemDto ld = null;
			ld = lastItem;
			pmap.put("action", "index");
			// The last row's getLastIds() is the paging cursor sent with the page number. For
			// example, after a first page, the request carries page 2 and the ids from that page's
			// last row.
			pmap.put("pagedata", ld.getLastIds());

			pmap.put("version", dbService.getConfigItem("version"));
			pmap.put("client", dbService.getConfigItem("client"));
			pmap.put("uid", UserManager.sharedUserManager(getActivity())
					.getUid());
			pmap.put("page", "" + page);
			String lastPageDataStr = null;
			lastPageDataStr = DataService.getInfoAdBanner(pmap);
			InfoMainDto dto = DataService
					.getInfoMainDtoByJson(lastPageDataStr);
			// An unparsable response gives null, which the footer treats like a failure and not
			// like the end of the data.
			lst = dto == null ? null : dto.getTopList();
			return lst;
		}

		@Override
		protected void onPostExecute(List<InfoMainListItemDto> result) {
			super.onPostExecute(result);
			if (DATA_REFRESH == _status) {

			} else if (_status == DATA_ADDMORE) {
				// The outcomes map as follows: null keeps "加载更多" so the user can retry; an empty
				// list sets isNoMoreData and shows "没有更多数据了"; a non-empty list is appended.
				if (result == null) {
					footerTextView.setText("加载更多");
				} else {
					if (result != null && result.size() == 0) {
						footerTextView.setText("没有更多数据了");
						isNoMoreData = true;
					} else {
						boolean b = listAdapter.addMoreData(result);
						footerTextView.setText(b ? "加载更多" : "没有更多数据了");
					}
				}
			}
			// Cleared after every outcome, so a failure does not block later loads.
			isLoading = false;
		}
	}

	/**
	 * 加载热点栏目部分
	 */
	class GridAsyncTask extends AsyncTask<Boolean, Void, List<InfoMainListItemDto>> {
		/**
		 * A true argument parses the cached grid JSON; false fetches it. Every call in this
		 * fragment passes false, and a call with no arguments would fail on params[0].
		 */
		@Override
		protected List<InfoMainListItemDto> doInBackground(Boolean... params) {
			ZstjApp application = (ZstjApp) activity.getApplication();
			DBService dbService = application.getDBService();
			List<InfoMainListItemDto> list = null;
			if (params != null && params[0]) {
				String cachedResult = ZstjApp.readOrSaveIndexGrid(activity);
				list = DataService.getInfoMainListItemDtoByJson(cachedResult);
			} else {
				Map<String, String> pmap = new HashMap<String, String>();
				pmap.put("c", "menu");
				pmap.put("m", "index");

				String result = DataService.getBBSLieBiao(pmap);
				list = DataService.getInfoMainListItemDtoByJson(result);
				// Raw JSON is cached under "indexGrid" only when it parses, so a bad response
				// never replaces a good cache.
				if (result != null && list != null) {
					XmlUtil.saveString(activity, "indexGrid", result);
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<InfoMainListItemDto> result) {
			super.onPostExecute(result);
			// A null or empty result keeps the grid as it is.
			if (result != null && result.size() > 0) {
				mGridViewAdapter.refreshData(result);
			}
		}
	}

	class LoadBannerAsyncTask extends
			AsyncTask<Boolean, String, InfoMainDto> {
		/**
		 * Writes infoHeadDto directly from the background thread; onPostExecute then rebuilds the
		 * list from it on the UI thread.
		 */
		@Override
		protected InfoMainDto doInBackground(Boolean... params) {
			ZstjApp application = (ZstjApp) activity.getApplication();
			DBService dbService = application.getDBService();
			// The true branch replaces infoHeadDto with the parsed cache, even when that parse
			// gives null. Every call in this fragment passes false.
			if (params != null && params[0]) {
				String cachedResult = ZstjApp.readOrSaveIndexInfo(activity);
				infoHeadDto = DataService.getInfoMainDtoByJson(cachedResult);
			} else {
				Map<String, String> pmap = new HashMap<String, String>();
				pmap.put("action", "index");

				pmap.put("version", dbService.getConfigItem("version"));
				pmap.put("client", dbService.getConfigItem("client"));
				pmap.put("page", "1");
				pmap.put("uid", UserManager.sharedUserManager(getActivity())
						.getUid());

				String result = DataService.getInfoAdBanner(pmap);
				InfoMainDto list = DataService.getInfoMainDtoByJson(result);
				// The response is saved as "indexInfo" and adopted only when both the banners and
				// the top list are present. Otherwise the previous infoHeadDto stays.
				if (result != null && list != null && 
						list.getBanners() != null && list != null
						&& list.getTopList() != null) {
					XmlUtil.saveString(activity, "indexInfo", result);
					infoHeadDto = list;
				}
			}

			// Falls back to an empty InfoMainDto so that loadNewData never reads a null field.
			if (infoHeadDto == null) {
				infoHeadDto = new InfoMainDto();
			}
			return infoHeadDto;
		}

		@Override
		protected void onPostExecute(InfoMainDto result) {
			super.onPostExecute(result);
			// Ends the pull-to-refresh spinner only when one is showing, since this task also runs
			// at startup.
			if (listview.isShowRefreshing()) {
				listview.onRefreshComplete();
			}
			loadNewData();
		}
	}

	/**
	 * 请求广告数据
	 */
	class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {
		/**
		 * Fetches up to 6 banner ads. requestingAd stays true from onPreExecute to onPostExecute
		 * to prevent overlapping requests.
		 */
		@Override
		protected void onPreExecute() {
			requestingAd = true;
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {
			ArrayList<InfoMainListItemDto> listItemDtos = ADService.getADJsonData(6, "", "","");
			return listItemDtos;
		}

		@Override
		protected void onPostExecute(ArrayList<InfoMainListItemDto> result) {
			super.onPostExecute(result);
			requestingAd = false;

			// A null result means the fetch failed, and the current banner and flags are kept. An
			// empty list clears isDataHasFocusImage but leaves the existing pages.
			if (result != null) {
				if (result.size() > 0) {
					isDataHasFocusImage = true;
					initHeader(result);
				} else {
					isDataHasFocusImage = false;
				}
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Drives the four-column hot-channel grid in the header. The GridView's height is set from the
	 * row count each time data arrives.
	 */
	public class GridViewAdapter extends BaseAdapter {
		ArrayList<InfoMainListItemDto> list;

		public GridViewAdapter() {
			list = new ArrayList<InfoMainListItemDto>();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Sets the GridView height to cover every row: rows = ceil(count/4), each row 76 dp
		 * converted to px plus 1 px for the divider. For example, 6 items give 2 rows; if 76 dp
		 * converts to 152 px, the height is 2*153 = 306 px.
		 */
		private void resetGridView(List<InfoMainListItemDto> listData) {
			int temp = listData.size();
			int h = (temp % 4 == 0) ? (temp / 4) : (temp / 4 + 1);
			ViewGroup.LayoutParams lp = mHeadgridview.getLayoutParams();
			lp.height = h * (DensityUtils.dip2px(activity, 76.0F) + 1);
			mHeadgridview.setLayoutParams(lp);
		}

		/**
		 * Only a non-empty list replaces the contents; null or empty input hides the grid and
		 * keeps the old items.
		 */
		public void refreshData(List<InfoMainListItemDto> listData) {
			if (listData != null && listData.size() > 0) {
				mHeadgridview.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(listData);
				notifyDataSetChanged();

				resetGridView(listData);

			} else {
				mHeadgridview.setVisibility(View.GONE);
			}
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused through the tag, but the child lookups below run on every call, so
			// the holder always points at the current view's children.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.infomain_layout_remen_head_grid_item,
						null);
				convertView.setTag(new ViewHolder());
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mImgView = (SimpleDraweeView) convertView.findViewById(R.id.head_grid_item_img);
			holder.mTextView = (TextView) convertView.findViewById(R.id.head_grid_item_text);
			holder.mBottomView = convertView.findViewById(R.id.bottom_line);
			holder.mTopView = convertView.findViewById(R.id.top_line);
			holder.mRightView = convertView.findViewById(R.id.right_line);
			InfoMainListItemDto head = list.get(position);
			// The bound item is stored in the holder so the grid's item click listener can get it
			// from the view tag.
			holder.infoMainListItemDto = head;
			frescoDownloader.download(head.getPic(), holder.mImgView);
			holder.mTextView.setText(head.getChannelName());

			int count = getCount();
			if (count % 4 != 0) {
				int modify = count % 4;
			}
			// 第一排显示上边线，每排最后一个隐藏右边线
			if(position<=3){
				// Positions 0 to 3 form the first row, which shows a top divider; later rows hide
				// it.
				holder.mTopView.setVisibility(View.VISIBLE);
			}else{
				holder.mTopView.setVisibility(View.INVISIBLE);
			}
			
			// A position where position%4 is 3 is the last column, so its right divider is hidden.
			// For example, position 7 is second row, last column: top and right lines are both
			// hidden.
			if((position%4)==3){
				holder.mRightView.setVisibility(View.INVISIBLE);
			}else{
				holder.mRightView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Holds the row's child views and the bound item; the grid click listener reads the item
		 * from here.
		 */
		class ViewHolder {
			SimpleDraweeView mImgView;
			TextView mTextView;
			View mBottomView;
			View mTopView;
			View mRightView;
			InfoMainListItemDto infoMainListItemDto;
		}
	}

	/**
	 * Backs the main feed list. ListAsyncTask reads data live through getData to find the last row
	 * for paging.
	 */
	class ListAdapter extends BaseAdapter {
		private ArrayList<InfoMainListItemDto> data = new ArrayList<InfoMainListItemDto>();

		public ArrayList<InfoMainListItemDto> getData() {
			return data;
		}

		/**
		 * The top list replaces the rows only when it is non-empty; focus headers are then
		 * inserted at the front. When the top list is empty, the old rows stay and the headers are
		 * still inserted in front of them.
		 */
		public void refreshData(List<InfoMainListItemDto> refreshList1,
				List<InfoMainListItemDto> refreshList2) {

			if (refreshList1 != null && refreshList1.size() > 0) {
				data.clear();
				data.addAll(refreshList1);

			}

			if (refreshList2 != null && refreshList2.size() > 0) {

				data.addAll(0, refreshList2);

			}

			notifyDataSetChanged();
		}

		/**
		 * Returns true only when rows were appended; ListAsyncTask uses the result to choose the
		 * footer text.
		 */
		public boolean addMoreData(List<InfoMainListItemDto> moreData) {
			boolean b = false;
			if (moreData != null && moreData.size() > 0) {
				data.addAll(moreData);
				b = true;
				notifyDataSetChanged();
			}
			return b;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Chooses the row layout: focus headers and plain rows with fewer than three pictures use
		 * the one-image layout, ads use the ad layout, and other rows with three or more pictures
		 * use the three-image layout. getType() must be a numeric string, because Integer.valueOf
		 * throws on any other text.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final InfoMainListItemDto itemDto = data.get(position);
			final int temptype = Integer.valueOf(itemDto.getType());

			if (itemDto.isFocusHeader()) {
				convertView = InfoMainRemenListViewItemUtil.getOneImgeView(
						activity, convertView);
				final OneImgViewHolder holder = (OneImgViewHolder) convertView.getTag();
				holder.cleanData();
				holder.getArraw().setVisibility(View.VISIBLE);
				
				holder.getTitleText().setText(itemDto.getTitle());
				holder.getSourcetext().setText(itemDto.getDescription());
				holder.getDatetext().setVisibility(View.GONE);
				setPic(itemDto.getPic(), holder.getImage1(), true, temptype);
			} else if (itemDto.isAd()) {
				convertView = InfoMainRemenListViewItemUtil.getADImageView(
						activity, convertView, itemDto);
				final ADViewHolder holder = (ADViewHolder) convertView.getTag();
				setPic(itemDto.getPic(), holder.getIv_pic1(), true, temptype);
				// Read-state keys combine a prefix with the article id: column rows use "zx_",
				// type 6 uses "lt_", type 8 uses "url_", type 12 uses "zt_", and anything else
				// uses "zx_". For example, a type 6 item with id 42 is looked up as "lt_42".
				if(itemDto.isColumn()){
					holder.setIsReadStyle(
							((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
				}else if(temptype==6){
					holder.setIsReadStyle(
							((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("lt_"+itemDto.getArticleId()));
				}else if(temptype==8){
					holder.setIsReadStyle(
							((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("url_"+itemDto.getArticleId()));
				}else if(temptype==12){
					holder.setIsReadStyle(
							((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zt_"+itemDto.getArticleId()));
				}else{
					holder.setIsReadStyle(
							((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
				}
			} else {
				final ArrayList<String> pics = itemDto.getPics();
				// Only the first three pictures are used. A missing picture in this layout shows a
				// placeholder instead of being hidden.
				if (pics.size() >= 3) {
					convertView = InfoMainRemenListViewItemUtil
							.getThreeImgeView(activity, convertView);
					final ThreeImgViewHolder holder = (ThreeImgViewHolder) convertView
							.getTag();

					holder.cleanData();
					if (itemDto.isAssignShare()) {
					}

					holder.getTvItemTitle().setText(itemDto.getTitle());

					setPic(pics.get(0), holder.getIv_pic1(), false, temptype);
					setPic(pics.get(1), holder.getIv_pic2(), false, temptype);
					setPic(pics.get(2), holder.getIv_pic3(), false, temptype);

					// The column check comes before the type checks, so a column row always uses
					// the "zx_" key and shows its column name, whatever its type.
					if(itemDto.isColumn()){
						holder.getTvItemContent().setText(itemDto.getColumnName());
						holder.getSmallImg().setVisibility(View.VISIBLE);
						// The icon view is shown only when the type-icon map has a non-empty entry
						// for this type.
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
					}else if(temptype==6){
						holder.getTvItemContent().setText(itemDto.getAuthor());
						holder.getSmallImg().setVisibility(View.VISIBLE);
						holder.getSmallImg().setImageResource(R.drawable.cell_person);
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("lt_"+itemDto.getArticleId()));
					}else if(temptype==12){
						holder.getTvItemContent().setText(itemDto.getDescription());
						holder.getSmallImg().setVisibility(View.GONE);
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zt_"+itemDto.getArticleId()));
					}
					else if(temptype==8){
						holder.getSmallImg().setVisibility(View.VISIBLE);
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("url_"+itemDto.getArticleId()));
					}else{
						holder.getSmallImg().setVisibility(View.VISIBLE);
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
					}
						
				} else {
					convertView = InfoMainRemenListViewItemUtil
							.getOneImgeView(activity, convertView);
					final OneImgViewHolder holder = (OneImgViewHolder) convertView.getTag();
					holder.cleanData();
					if (itemDto.isAssignShare()) {
					}

					holder.getTitleText().setText(itemDto.getTitle());
					// 来源

					if ("".equals(itemDto.getSource())) {
						holder.getSourcetext().setText("没有来源");
					} else {
						holder.getSourcetext().setText(itemDto.getSource());
					}

					//如果为空，设置为空
					if ("".equals(itemDto.getDatatime())) {
						holder.getDatetext().setText("");
					} else{
						holder.getDatetext().setText(itemDto.getFormatedDatatime());
					}

					setPic(itemDto.getPic(), holder.getImage1(), true, temptype);
					
					// In the one-image layout, an assigned-share item takes its icon from the "-1"
					// entry of the type-icon map in place of its own type's entry.
					if(itemDto.isColumn()){
						holder.getIconImageText().setVisibility(View.VISIBLE);
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(itemDto.isAssignShare()){
							bitmap = itemDto.getTypeIcon().get(String.valueOf("-1"));
						}
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
					}else if(temptype==6){
						holder.getIconImageText().setVisibility(View.VISIBLE); 
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(itemDto.isAssignShare()){
							bitmap = itemDto.getTypeIcon().get(String.valueOf("-1"));
						}
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("lt_"+itemDto.getArticleId()));
					}else if(temptype==12){
						holder.getIconImageText().setVisibility(View.VISIBLE);
						String bitmap = itemDto.getTypeIcon().get(String.valueOf(temptype));
						if(itemDto.isAssignShare()){
							bitmap = itemDto.getTypeIcon().get(String.valueOf("-1"));
						}
						if(!"".equals(bitmap) && bitmap!=null){
							holder.getIconImageText().setVisibility(View.VISIBLE);
						}else{
							holder.getIconImageText().setVisibility(View.GONE);
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zt_"+itemDto.getArticleId()));
					}else if(temptype==8){
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("url_"+itemDto.getArticleId()));
					}else if(temptype==2){
						// Types 2 and 7 are shown as channel entries: the description replaces the
						// source, the date is hidden, an arrow appears, and the row is never drawn
						// as read.
						holder.getSourcetext().setText(itemDto.getDescription());
						holder.getDatetext().setVisibility(View.GONE);
						holder.getArraw().setVisibility(View.VISIBLE);
						holder.setIsReadStyle(false);
					}
					else if(temptype==7){
						holder.getSourcetext().setText(itemDto.getDescription());
						holder.getDatetext().setVisibility(View.GONE);
						holder.getArraw().setVisibility(View.VISIBLE);
						holder.setIsReadStyle(false);
					}
					else{
						if(itemDto.isAssignShare()){
							holder.getIconImageText().setVisibility(View.VISIBLE);
							String bitmap = itemDto.getTypeIcon().get(String.valueOf("-1"));
							if(!"".equals(bitmap) && bitmap!=null){
								holder.getIconImageText().setVisibility(View.VISIBLE);
							}else{
								holder.getIconImageText().setVisibility(View.GONE);
							}
						}
						holder.setIsReadStyle(
								((InfoMainChannelActivity)activity).getDBService().selectIsread_zixun("zx_"+itemDto.getArticleId()));
					}
				}
			}

			// On click: the channel name gets a default if blank, the item is forwarded to the
			// host, the read key is recorded, the list is redrawn so the row takes the read style,
			// and an analytics event is logged.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(itemDto.getChannelName())) {
						itemDto.setChannelName("热点资讯");
					}
					callback.forwardTo(itemDto, new CommonRedirectCallBack(
							callback, showNodataInfoHandler));

					// Focus-header items are never marked as read, and non-column type 2 gets no read key.
					if(!itemDto.isFocusHeader()){
						//Set状态：已阅读/未阅读
						if(itemDto.isColumn()){
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("zx_"+itemDto.getArticleId());
						}else if(itemDto.getType().equals("6")){
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("lt_"+itemDto.getArticleId());
						}else if(itemDto.getType().equals("0")){
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("zx_"+itemDto.getArticleId());
						}else if(itemDto.getType().equals("2")){
							
						}else if(itemDto.getType().equals("12")){
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("zt_"+itemDto.getArticleId());
						}else if(itemDto.getType().equals("8")){
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("url_"+itemDto.getArticleId());
						}else{
							((InfoMainChannelActivity)activity).getDBService().addIsread_zixun("zx_"+itemDto.getArticleId());
						}
					}
					
					// Redraws so the row just opened is shown with its new read style.
					listAdapter.notifyDataSetChanged();
					
					// Event ids: ads log "mainAd"; types 2, 7 and 16 log "mainChannel"; 8 logs
					// "mainUrl"; 12 logs "mainDissertation"; every other type logs "mainHot".
					String eventId = itemDto.isAd() ? "mainAd"
							: temptype==2?"mainChannel"
									:temptype==7?"mainChannel"
											:temptype==8?"mainUrl"
													:temptype==12?"mainDissertation"
															:temptype==16?"mainChannel"
																	:"mainHot";
					dataAnalysisEvent(itemDto, eventId);
				}
			});
			return convertView;
		}

		/**
		 * Sends the item's title, ids, picture, url, source, class and channel as event
		 * attributes, with the item's type as the event label.
		 */
		public void dataAnalysisEvent(InfoMainListItemDto temp, String eventId) {
			Map<String, String> attr = new HashMap<String, String>();
			attr.put("title", temp.getTitle());
			attr.put("aid", temp.getArticleId());
			attr.put("pic", temp.getPic());
			attr.put("url", temp.getUrl());
			attr.put("source", temp.getSource());
			attr.put("classid", temp.getClassId());
			attr.put("cid", temp.getChannelId());
			DataAnalysis.onEvent(activity, eventId, temp.getType(), attr);
		}

		/**
		 * An empty url hides the view when hiddenImageViewWhenBackEmpty is true. Otherwise it
		 * shows a placeholder: type 6 sets it as the background, and other types set it as the
		 * image. A non-empty url makes the view visible and starts the download.
		 */
		private void setPic(String url, SimpleDraweeView iv,
				boolean hiddenImageViewWhenBackEmpty, int type) {
			if (TextUtils.isEmpty(url)) {
				if (hiddenImageViewWhenBackEmpty) {
					iv.setVisibility(View.GONE);
				} else {
					iv.setVisibility(View.VISIBLE);
					if(type==6){
						iv.setBackgroundResource(R.drawable.infomain_remen_zatan);
					}else{
						iv.setImageResource(R.drawable.infomain_remen_chengshi);
					}
				}
			} else {
				iv.setVisibility(View.VISIBLE);
				frescoDownloader.download(url, iv);
			}
		}

	}

	private class ViewPageAdapter extends PagerAdapter {
		/**
		 * Banner items; the pages themselves are built on demand in instantiateItem.
		 */
		private List<InfoMainListItemDto> viewList = new ArrayList<InfoMainListItemDto>(4);

		public void refresh(List<InfoMainListItemDto> infoHeadDto2) {
			try {
				// Replaces the items, updates viewsCount for the rotation handler, and jumps to
				// page 0 without animation. Any exception is printed and the update is abandoned.
				pagerIndicator_picIndex.setRoundCount(infoHeadDto2.size());
				viewList.clear();
				viewList.addAll(infoHeadDto2);
				viewsCount = viewList.size();
				notifyDataSetChanged();
				viewPager.setCurrentItem(0, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no page state, so after recreation it starts
			// from whatever refresh sets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// instantiateItem returns the page view itself, so the object can be removed from the
			// container directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = LayoutInflater.from(activity).inflate(R.layout.location_titleviewpaper_item, null);
			SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.imageitem);
			ImageView jinbi = (ImageView) v.findViewById(R.id.jinbi);
			InfoMainListItemDto topListItem;
			// Only positions below viewsCount get an item, a tag and a click listener; other pages
			// stay blank and ignore clicks.
			if (position < viewsCount) {
				topListItem = viewList.get(position);
				if("1".equals(topListItem.getAssignShare())){
					jinbi.setVisibility(View.VISIBLE);
				}
				// As in initHeader, binding the first page also makes the banner frame visible.
				if (position == 0) {
					headerView
							.findViewById(
									R.id.infomain_layout_frament_remen_head_bannerframe)
							.setVisibility(View.VISIBLE);
					frescoDownloader.download(topListItem.getPic(),
							imageView);
				} else {
					frescoDownloader.download(topListItem.getPic(),
							imageView);
				}
				v.setTag(topListItem);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickadBannner(v, true);
					}
				});
			}
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view as its key
			// object.
			return arg0 == arg1;
		}
	}
}
