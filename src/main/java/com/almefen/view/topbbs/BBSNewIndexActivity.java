/*
 * Runs the forum home screen: a header with an auto-scrolling ad banner, a paged grid of forum
 * menu entries and three sort tabs, above a pull-to-refresh list of posts that loads more rows at
 * the bottom. AsyncTasks fetch the post page, the menu and the ads, then push results into the
 * adapters on the UI thread. The list task shares pageData, isLoading and isNoMoreData with the
 * scroll, footer, refresh and tab handlers, so one page load runs at a time and paging stops after
 * an empty page. Rows open a post, forward through ChannelForward, or let the user like, follow or
 * message the author, with like and follow state mirrored in DBService. New posts from the posting
 * flow are inserted at the top of the list in the two latest-post styles.
 */
package com.almefen.view.topbbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.dto.BBSJingXuanDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.RandomUtils;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.util.XmlUtil;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.usercenter.NewUserInfoActivity;
import com.almefen.widget.CircleFlowIndicator;
import com.almefen.widget.SimpleViewPager;
import com.almefen.widget.SnsPopupWindow;
import com.almefen.widget.ViewFlow;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSNewIndexActivity extends NightModeActivity {
	/**
	 * 最新回帖
	 */
	private static final int LIST_SHOW_STYLE_LASTPOST = 0;
	/**
	 * 最新发帖，按照发帖时间排序
	 */
	private static final int LIST_SHOW_STYLE_DATELINE = 1;
	/**
	 * 精华帖
	 */
	private static final int LIST_SHOW_STYLE_JINGHUA = 2;
	/**
	 * Owns the post rows shown below the header; refreshed, appended to and prepended to by the
	 * tasks, onResume and onActivityResult.
	 */
	private JingXuanListadapter listadapter;
	private PullToRefreshListView listview;
	/**
	 * Set true whenever a cached or fetched ad list has at least one entry, and false when it is
	 * empty.
	 */
	private boolean isDataHasFocusImage;
	private LinearLayout forum_header_img_liner;
	private TextView zuixinfabu;
	private TextView zuixinhuitie;
	private TextView jinghua;
	private ImageView forum_header_img;
	/**
	 * Paging cursor copied from the first item of the last non-empty page; add-more requests send
	 * it as "pagedata", while refresh requests omit it and then overwrite it.
	 */
	public String pageData = "";
	private SimpleViewPager viewPager;
	private PagerIndicator page_downindicator;
	private ViewPagerAdapter viewPagerAdapter;
	private View headerview;
	private PagerIndicator page_indicator;
	private View footerView;
	private TextView footerTextView;
	/**
	 * Holds one of the LIST_SHOW_STYLE constants; putOrderBy turns it into the request's orderby
	 * value and several handlers use it to pick which tab to mark selected.
	 */
	private int listShowStyle;// 显示方式
	boolean isFirst = false;
	boolean isOne = false;
	/**
	 * Resolves the img tags that getView builds for title badges, where src is a drawable resource
	 * id written as a decimal string.
	 */
	private Html.ImageGetter imageGetter;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	/**
	 * Banner container whose height onCreate sets to three tenths of the screen width.
	 */
	private View headerframe_banner;
	LinearLayout llMultiPic;
	/**
	 * Frame holding the posting grid; it is hidden after any tap on one of its grid cells.
	 */
	private LinearLayout mFatieAlertFrame;
	private GridView mFatieGridView;
	private GridViewHeadAdapter mGridViewFatieAdapter;
	private ChannelForward channelforward;
	/**
	 * True while a BBSIndexAdvAsyncTask is between onPreExecute and onPostExecute;
	 * refreshListAdData checks it so a second ad request is not started.
	 */
	private boolean requestingAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the base activity sees this choice while it sets itself
		// up.
		disableSlideBackAndEnableExitDialog();
		// Window features have to be requested before content is added, so this call stays ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_listview_new);
		channelforward = new ChannelForward(this);
		((TextView) findViewById(R.id.tvItemTitle)).setText("社区");
		findViewById(R.id.back).setVisibility(View.GONE);
		mFatieAlertFrame = (LinearLayout) findViewById(R.id.bbs_layout_view);
		mFatieGridView = (GridView) findViewById(R.id.bbs_layout_view_grid);
		mGridViewFatieAdapter = new GridViewHeadAdapter();
		mFatieGridView.setAdapter(mGridViewFatieAdapter);
		// The footer doubles as a "load more" button; its TextView switches between a loading and
		// a no-more-data message in the list task.
		footerView = LayoutInflater.from(this).inflate(R.layout.list_moreitems,
				null);

		listview = (PullToRefreshListView) findViewById(R.id.bbs_layout_newforum_listview);
		// Only pull-down refresh is enabled; loading further pages comes from the scroll listener
		// and footer clicks instead of a pull-up gesture.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 初始化最新回帖
		listShowStyle = LIST_SHOW_STYLE_LASTPOST;

		// For example a 1080 px wide screen gives a 324 px banner height.
		final int headerHeight = getScreenWidth() * 3 / 10;
		headerview = LayoutInflater.from(this).inflate(
				R.layout.forum_info_header, null);
		viewPager = (SimpleViewPager) headerview.findViewById(R.id.viewpager);
		page_indicator = (PagerIndicator) headerview
				.findViewById(R.id.page_indicator);

		mViewFlow = (ViewFlow) headerview.findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) headerview
				.findViewById(R.id.viewflowindic);
		zuixinfabu = (TextView) headerview.findViewById(R.id.bbs_zuixinfabu);
		zuixinhuitie = (TextView) headerview.findViewById(R.id.bbs_zuixinhuifu);
		jinghua = (TextView) headerview.findViewById(R.id.bbs_jinghuatie);
		// Matches the initial LIST_SHOW_STYLE_LASTPOST style so the header shows the right tab
		// before any click.
		zuixinhuitie.setSelected(true);
		headerframe_banner = headerview
				.findViewById(R.id.forum_header_img_liner);
		headerframe_banner.getLayoutParams().height = headerHeight;
		imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
				// The source must be a numeric resource id such as the R.drawable values getView
				// puts into src; the drawable is then sized to 16 sp wide in pixels via
				// DensityUtils.
				int id = Integer.parseInt(source);
				drawable = getResources().getDrawable(id);
				drawable.setBounds(0, 0, DensityUtils.sp2px(
						BBSNewIndexActivity.this, 16), 0);
				return drawable;
			}
		};
		// 圆圈底部banner
		page_indicator.setBigRoundColor(getResources().getColor(R.color.mblue));

		listadapter = new JingXuanListadapter();
		// Header and footer are attached to the inner ListView before its adapter is set further
		// down, so they take positions 0 and count-1 around the post rows.
		ListView listView = (ListView) listview.getRefreshableView();
		mViewFlow.setViewGroup(listView);
		listView.addHeaderView(headerview);
		listView.addFooterView(footerView);
		footerTextView = (TextView) footerView.findViewById(R.id.textView);

		// Same gate as the scroll listener: isLoading is claimed first, then released again at
		// once if isNoMoreData says there is nothing left, so a later tap can check afresh.
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLoading) {
					isLoading = true;
					if (!isNoMoreData)
						new BBSIndexJingXuanAsyncTask(
								BBSIndexJingXuanAsyncTask.DATA_ADDMORE,
								isOrder).execute();
					else
						isLoading = false;
				}
			}
		});
		// 点击条目进入详情或按链接跳转
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header and footer views carry no ListDataViewHolder tag, so only real post rows
				// get past this check.
				if (null != view.getTag()) {
					BBSJingXuanDto dto = ((JingXuanListadapter.ListDataViewHolder) view
							.getTag()).dtodata;
					// Posts without an app URL open BBSContentWebActivity with their ids as string
					// extras; posts with one are routed through ChannelForward instead.
					if (dto.getAppurl() == null || "".equals(dto.getAppurl())) {
						Intent intent = new Intent(BBSNewIndexActivity.this,
								BBSContentWebActivity.class);
						int tid = dto.getTid();
						int pid = dto.getPid();
						int authorid = dto.getAuthorId();
						String author = dto.getAuthor();
						// The local fname holds getFid and title_channel holds getFname; they go
						// out under the "fid" and "fname" keys respectively.
						String fname = dto.getFid();
						String title_channel = dto.getFname();
						intent.putExtra("tid", String.valueOf(tid));
						intent.putExtra("authorid", String.valueOf(authorid));
						intent.putExtra("author", author);
						intent.putExtra("fid", fname);
						intent.putExtra("pid", String.valueOf(pid));

						intent.putExtra("zancount",
								String.valueOf(dto.getRecommend_add()));
						intent.putExtra("publicName", "精选");
						intent.putExtra("fname", title_channel);// 频道名称
						intent.putExtra("sourceEnable", true);// 来源显示
						startActivity(intent);
					} else {
						ChannelForward.UriForwardItem uriForwardItem = ChannelForward
								.returnUriForwardAdapterParams(dto.getAppurl());
						channelforward
								.redirectByForwardItemInBackground(
										uriForwardItem,
										new ChannelForward.RedirectCallBack() {

											@Override
											public void onError() {
											}
										});
						// The analytics call reads articleId, type and channelId from the parsed
						// forward parameters, so it runs only when ChannelForward produced a
						// parameter map.
						if (uriForwardItem.getForwardParams() != null)
							HYHYDataAnalysis
									.getInstance()
									.dataAanlysis(
											uriForwardItem.getForwardParams()
													.get("articleId"),
											Integer.parseInt(uriForwardItem
													.getForwardParams().get(
															"type")),
											uriForwardItem.getForwardParams()
													.get("channelId"),
											dto.getSubject(),
											dto.getDbDateLine() + "",
											"bbsmain_list");
					}

				}

			}
		});

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so the last index is the footer: with
				// 20 posts there are 22 positions and the load fires when position 21 is visible
				// as the scroll state changes.
				if (!isLoading
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					isLoading = true;
					if (!isNoMoreData)
						new BBSIndexJingXuanAsyncTask(
								BBSIndexJingXuanAsyncTask.DATA_ADDMORE,
								isOrder).execute();
					else
						isLoading = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds the "last updated" label from the current time, for example an
				// abbreviated date and time, before any request is made.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull always clears the exhausted flag; if a load is already running the pull
				// just closes its spinner instead of starting a second list task.
				isNoMoreData = false;
				if (!isLoading) {
					new BBSIndexJingXuanAsyncTask(
							BBSIndexJingXuanAsyncTask.DATA_REFRESH, isOrder)
							.execute();
					// Ads and menu are reloaded here directly, without going through
					// refreshListAdData's requestingAd check.
					new BBSIndexAdvAsyncTask().execute();
					new BBSIndexMenuAsyncTask().execute();
					// Re-marks the tab that matches listShowStyle so the selection stays in step
					// with the style being reloaded.
					if (listShowStyle == LIST_SHOW_STYLE_DATELINE)
						zuixinfabu.setSelected(true);
					else if (listShowStyle == LIST_SHOW_STYLE_JINGHUA)
						jinghua.setSelected(true);
					else
						zuixinhuitie.setSelected(true);

				} else
					listview.onRefreshComplete();

			}

		});
		listView.setAdapter(listadapter);
		viewPagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(viewPagerAdapter);
		// Keeps the round page indicator under the menu pager in step with the selected menu page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				page_indicator.setCurrentIndex(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Startup order: cached ads fill the banner at once, then the network ad task, the menu
		// task (which shows its cached copy in onPreExecute) and the first list page run.
		loadCacheAd();
		refreshListAdData();
		new BBSIndexMenuAsyncTask().execute();
		new BBSIndexJingXuanAsyncTask(BBSIndexJingXuanAsyncTask.DATA_REFRESH,
				isOrder).execute();
		// A title tap smooth-scrolls to the top over 800 ms, then jumps there with setSelection
		// after the same delay so the list ends exactly at position 0.
		findViewById(R.id.freelook_title).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ListView) listview.getRefreshableView())
						.smoothScrollToPositionFromTop(0, 0, 800);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						((ListView) listview.getRefreshableView()).setSelection(0);
					}
				}, 800);
				if (listShowStyle == LIST_SHOW_STYLE_DATELINE)
					zuixinfabu.setSelected(true);
				else if (listShowStyle == LIST_SHOW_STYLE_JINGHUA)
					jinghua.setSelected(true);
				else
					zuixinhuitie.setSelected(true);
			}
		});
	}

	/**
	 * Feeds the ad list to the ViewFlow through an infinitely looping ImagePagerAdapter and starts
	 * auto-advance every 5000 ms.
	 */
	private void initBanner(ArrayList<InfoMainListItemDto> list) {
		mViewFlow.setAdapter(new ImagePagerAdapter(BBSNewIndexActivity.this,
				list).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(list.size()); // 实际图片张数
		mFlowIndicator.setRadius(8f);
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(5000);
		// Starts deep inside the Integer.MAX_VALUE range so the user can also swipe backwards;
		// because it is a multiple of the size it maps to the first ad, e.g. 4 ads give 4000 and
		// 4000 % 4 = 0.
		mViewFlow.setSelection(list.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	/**
	 * Gives the inner adapters and listeners access to mDBService for like and config lookups.
	 */
	public DBService getDBService() {
		return mDBService;
	}

	/**
	 * Reads cached ads of type 6 from ADService and builds the banner from them when any exist;
	 * the network task asks for type 5.
	 */
	private void loadCacheAd() {
		int adType = 6;

		ArrayList<InfoMainListItemDto> alllist = ADService.getCache(adType,
				"", "", "");

		if (alllist != null && alllist.size() > 0) {
			isDataHasFocusImage = true;
			initHeader(alllist);
		} else {
			isDataHasFocusImage = false;
		}

	}

	/**
	 * Picks one ad by walking a shuffled order persisted with XmlUtil: the stored index is
	 * advanced by one, and the stored comma list holds 1-based positions into alllist. With no
	 * stored index it starts at size-1, so the first call wraps to 0. Trace with 3 ads and stored
	 * index "1": it becomes 2, "2" is saved, and if the stored list is "3,1,2" then entry "2"
	 * selects alllist.get(1). The next call reaches 3 >= 3, resets to 0 and generates a new order.
	 */
	private InfoMainListItemDto findIndexAd(
			ArrayList<InfoMainListItemDto> alllist) {
		InfoMainListItemDto itemDto = null;
		if (alllist != null) {
			if (alllist.size() > 0) {
				String ranDomIndexStr = XmlUtil.getString(
						BBSNewIndexActivity.this, "bbsmain_ad_randomIndex");
				int ranDomIndex = 0;
				if (ranDomIndexStr != null && !ranDomIndexStr.equals("")) {
					ranDomIndex = Integer.parseInt(ranDomIndexStr);
				} else
					ranDomIndex = alllist.size() - 1;
				ranDomIndex = ranDomIndex + 1;

				String[] randomArray;
				// Reaching the end of the order restarts at 0 with a fresh order from RandomUtils
				// rather than reusing the stored one.
				if (ranDomIndex >= alllist.size()) {
					XmlUtil.saveString(BBSNewIndexActivity.this,
							"bbsmain_ad_randomIndex", "" + 0);
					ranDomIndex = 0;
					randomArray = RandomUtils.randomCommonStrArr(1,
							alllist.size(), alllist.size());
				} else {
					XmlUtil.saveString(BBSNewIndexActivity.this,
							"bbsmain_ad_randomIndex", "" + ranDomIndex);
					String randomArrayStr = XmlUtil.getString(
							BBSNewIndexActivity.this, "bbsmain_ad_randomArray");
					if (randomArrayStr != null && !randomArrayStr.equals(""))
						randomArray = randomArrayStr.split(",");
					else
						randomArray = RandomUtils.randomCommonStrArr(1,
								alllist.size(), alllist.size());
				}
				// Guards a stored order shorter than the index by restarting at 0.
				if (randomArray.length <= ranDomIndex) {
					ranDomIndex = 0;
					XmlUtil.saveString(BBSNewIndexActivity.this,
							"bbsmain_ad_randomIndex", "" + 0);
				}
				// The chosen order is rejoined with commas and saved each time, so the next call
				// sees the same sequence.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < randomArray.length; i++) {
					if (i != 0)
						sb.append(",");
					sb.append(randomArray[i]);
				}
				XmlUtil.saveString(BBSNewIndexActivity.this,
						"bbsmain_ad_randomArray", sb.toString());
				int nextAdId = Integer.parseInt(randomArray[ranDomIndex]);
				itemDto = alllist.get(nextAdId - 1);
			}
		}
		return itemDto;
	}

	/**
	 * Starts the network ad task only when none is in flight; requestingAd is set in its
	 * onPreExecute and cleared in its onPostExecute.
	 */
	private void refreshListAdData() {
		if (!requestingAd)
			new BBSIndexAdvAsyncTask().execute();
	}

	/**
	 * Inflates one header item per ad, tags it with its dto, shows the jinbi marker when
	 * getAssignShare is "1", makes the banner frame visible on the first ad and loads each picture
	 * through frescoDownloader. The inflated views only go into likeNews, whose size gates
	 * initBanner; the ViewFlow builds its own image views from the list.
	 */
	private void initHeader(final ArrayList<InfoMainListItemDto> list) {
		if (list != null) {
			if (list.size() != 0) {
				ArrayList<View> likeNews = new ArrayList<View>();
				int picsize = list.size();
				for (int i = 0; i < picsize; i++) {
					View item = LayoutInflater.from(this).inflate(
							R.layout.location_titleviewpaper_item, null);
					SimpleDraweeView imageitem = (SimpleDraweeView) item
							.findViewById(R.id.imageitem);
					ImageView jinbi = (ImageView) item.findViewById(R.id.jinbi);
					if (i >= picsize) {
						likeNews.add(item);
					} else {
						InfoMainListItemDto dto = list.get(i);
						if ("1".equals(dto.getAssignShare())) {
							jinbi.setVisibility(View.VISIBLE);
						}
						if (i == 0) {
							headerview.findViewById(
									R.id.forum_header_img_liner).setVisibility(
									View.VISIBLE);
							frescoDownloader.download(dto.getPic(), imageitem);
						} else
							frescoDownloader.download(dto.getPic(), imageitem);
						item.setTag(dto);
						likeNews.add(item);
					}
				}
				if (list != null) {
					if (likeNews.size() > 0) {
						initBanner(list);
					}
				}
			}
		}
	}

	/**
	 * The +0.5f rounds to the nearest pixel before truncation: at density 1.5, 15 dip gives 22.5 +
	 * 0.5 = 23 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Hides whichever view is passed in.
	 */
	public void hiddenselfframe(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * Adds an orderby key to the given map and returns the same map; LIST_SHOW_STYLE_LASTPOST adds
	 * nothing, so that style uses the server's default order.
	 */
	private Map<String, String> putOrderBy(Map<String, String> map) {
		switch (listShowStyle) {
		case LIST_SHOW_STYLE_DATELINE:
			map.put("orderby", "dateline");
			break;
		case LIST_SHOW_STYLE_JINGHUA:
			map.put("orderby", "jingxuan");
			break;
		}
		return map;
	}

	/**
	 * False until the first tab click and true from then on; the list task only calls putOrderBy
	 * when it is true.
	 */
	private boolean isOrder;

	/**
	 * Handles a tab tap whose view tag is the string "1", "2" or "3": 1 sorts by post date, 2 by
	 * latest reply, 3 shows featured posts. Any other number keeps the current style but still
	 * reloads. The exhausted flag is cleared first so the refresh is not skipped.
	 */
	public void clickBBSFrame(View v) {
		mProgressDialog.show();
		int id = Integer.parseInt((String) v.getTag());
		if (id == 3) {
			listShowStyle = LIST_SHOW_STYLE_JINGHUA;
			isOrder = true;
			zuixinfabu.setSelected(false);
			zuixinhuitie.setSelected(false);
			jinghua.setSelected(true);
		} else if (id == 2) {
			isOrder = true;
			listShowStyle = LIST_SHOW_STYLE_LASTPOST;
			zuixinfabu.setSelected(false);
			zuixinhuitie.setSelected(true);
			jinghua.setSelected(false);
		} else if (id == 1) {
			isOrder = true;
			listShowStyle = LIST_SHOW_STYLE_DATELINE;
			zuixinfabu.setSelected(true);
			zuixinhuitie.setSelected(false);
			jinghua.setSelected(false);
		}
		isNoMoreData = false;
		new BBSIndexJingXuanAsyncTask(BBSIndexJingXuanAsyncTask.DATA_REFRESH,
				isOrder).execute();
	}

	/**
	 * isNoMoreData stops further page loads until the next pull-to-refresh or tab click. isLoading lets only
	 * one list load run at a time.
	 */
	private boolean isNoMoreData;
	private boolean isLoading;

	/**
	 * Fetches one page of posts with c=rec and m=index, either replacing the list (DATA_REFRESH)
	 * or appending to it (DATA_ADDMORE), and keeps pageData, isLoading and isNoMoreData up to
	 * date. The Boolean execute parameters are not read.
	 */
	class BBSIndexJingXuanAsyncTask extends
			AsyncTask<Boolean, String, List<BBSJingXuanDto>> {
		private static final int DATA_REFRESH = 10;
		private static final int DATA_ADDMORE = 11;
		private boolean needOrderBy;
		private int _status = 0;

		BBSIndexJingXuanAsyncTask(int refresh_All, boolean needOrderBy) {
			super();
			this._status = refresh_All;
			this.needOrderBy = needOrderBy;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every list load shows the progress dialog and claims isLoading, including refreshes
			// started without going through the scroll or footer gate.
			mProgressDialog.show();
			isLoading = true;
		}

		@Override
		protected List<BBSJingXuanDto> doInBackground(Boolean... params) {
			List<BBSJingXuanDto> data = null;

			// Returns null without a request once the list is exhausted; onPostExecute treats that
			// like an empty page.
			if (isNoMoreData)
				return null;
			Map<String, String> map = new HashMap<String, String>();
			map.put("c", "rec");
			map.put("m", "index");
			// Refreshes leave out pagedata so the server starts from the first page; add-more
			// requests continue from the stored cursor.
			if (_status != DATA_REFRESH)
				map.put("pagedata", pageData);
			if (needOrderBy) {
				map = putOrderBy(map);
			}

			String datajson = DataService.getBBSLieBiao(map);
			data = DataService.getBBSJingXuanDtoByJson(datajson);
			// The cursor is read from the first item; an empty list makes get(0) throw, which is
			// caught and logged, leaving pageData unchanged.
			if (data != null) {
				try {
					pageData = data.get(0).getPagedata();
				} catch (Exception e) {
					Log.e("error", e.getMessage(), e);
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<BBSJingXuanDto> result) {
			// An add-more page that comes back empty or null flips the footer to its no-more-data
			// text and sets isNoMoreData, so scroll and footer taps stop requesting until a pull
			// or tab click clears it.
			super.onPostExecute(result);
			// A refresh that returns nothing leaves the current rows on screen and marks the list
			// as exhausted. Only a pull-to-refresh or tab click clears isNoMoreData again.
			if (_status == DATA_REFRESH) {
				if (result != null && result.size() > 0) {
					listview.onRefreshComplete();
					listadapter.refreshData(result);
				} else {
					isNoMoreData = true;
					listview.onRefreshComplete();
				}
			} else if (_status == DATA_ADDMORE) {
				if (result != null && result.size() > 0) {
					listadapter.addMoreData(result);
					footerTextView.setText("加载中...");
				} else {
					isNoMoreData = true;
					footerTextView.setText("没有更多数据了");
				}
			}
			// Runs on every outcome so the next scroll, footer tap or pull can start a load, and
			// closes the dialog opened in onPreExecute.
			isLoading = false;
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}

	}

	/**
	 * Loads the header menu: onPreExecute shows the copy cached under bbs_menu_list in mDBService
	 * so the pager fills before the network answers, and doInBackground fetches c=menu,
	 * m=menuforum and caches the raw JSON.
	 */
	class BBSIndexMenuAsyncTask extends
			AsyncTask<Boolean, String, List<BBSIndexNewDto>> {
		private final String NEW_KEY = "bbs_menu_list";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String bbsMenuNew = mDBService.getConfigItem(NEW_KEY);
			if (bbsMenuNew != null) {
				List<BBSIndexNewDto> bbsMenuDtoList = DataService
						.getBBSMenuDtoByJson(bbsMenuNew);
				if (bbsMenuDtoList != null && bbsMenuDtoList.size() > 0) {
					int bbscount = bbsMenuDtoList.size();
					if (bbscount != 0) {
						// Eight entries fit a page, so the page count rounds up: 13 entries give
						// 13 / 8 = 1 with remainder 5, hence 2 pages; 16 entries give exactly 2.
						int page = bbscount / 8;
						if (bbscount % 8 == 0) {
						} else {
							page = page + 1;
						}
						page_indicator.setRoundCount(page);
						viewPagerAdapter.refreshData_ViewPager(bbsMenuDtoList);
					}
				}
			}
		}

		@Override
		protected List<BBSIndexNewDto> doInBackground(Boolean... params) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c", "menu");
			map.put("m", "menuforum");
			String bbsMenuNew = DataService.getBBSMenu(map);
			List<BBSIndexNewDto> bbsMenuDtoList = DataService
					.getBBSMenuDtoByJson(bbsMenuNew);
			// The raw response is cached whenever it is non-null, even if parsing it yielded no
			// entries.
			if (bbsMenuNew != null)
				mDBService.addConfigItem(NEW_KEY, bbsMenuNew);
			return bbsMenuDtoList;
		}

		@Override
		protected void onPostExecute(List<BBSIndexNewDto> result) {
			super.onPostExecute(result);
			// A null or empty result leaves whatever the cached copy already put in the pager.
			if (result != null) {
				int bbscount = result.size();
				if (bbscount != 0) {
					int page = bbscount / 8;
					if (bbscount % 8 == 0) {
					} else {
						page = page + 1;
					}
					page_indicator.setRoundCount(page);
					viewPagerAdapter.refreshData_ViewPager(result);
				}
			}
		}

	}

	/**
	 * Backs the post list with a private list that only this activity mutates: refresh replaces,
	 * add-more appends, and onResume or onActivityResult insert at index 0.
	 */
	class JingXuanListadapter extends BaseAdapter {
		private List<BBSJingXuanDto> list;

		public JingXuanListadapter() {
			list = new ArrayList<BBSJingXuanDto>();
		}

		/**
		 * Appends and notifies only for a non-empty page; returns whether anything was added.
		 */
		public boolean addMoreData(List<BBSJingXuanDto> data) {
			boolean flag = false;
			if (data != null && data.size() > 0) {
				list.addAll(data);
				notifyDataSetChanged();
				flag = true;
			}
			return flag;
		}

		public void refreshData(List<BBSJingXuanDto> _refreshList) {
			// A null or empty refresh keeps the current rows, yet still notifies the list.
			if (_refreshList != null && _refreshList.size() > 0) {
				list.clear();
				list.addAll(_refreshList);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Binds one post row: author, counts, avatar, follow popup, like state, a subject line
			// built from badge, title, tags and message, relative time and up to three thumbnails.
			final BBSJingXuanDto bbsJingXuanDto = list.get(position);
			ListDataViewHolder holder;
			// New rows get a ViewHolder plus their own SnsPopupWindow with two actions; recycled
			// rows reuse both from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(BBSNewIndexActivity.this)
						.inflate(R.layout.bbs_newforum_list, null);
				holder = new ListDataViewHolder();
				holder.snsPopupWindow = new SnsPopupWindow(
						BBSNewIndexActivity.this);
				holder.snsPopupWindow.addAction(new ActionItem(
						R.drawable.guanzhu50, "关注"));
				holder.snsPopupWindow.addAction(new ActionItem(
						R.drawable.sixin50, "私信"));
				holder.r_add = (RelativeLayout) convertView
						.findViewById(R.id.r_add);
				holder.pic1_bg = (ImageView) convertView
						.findViewById(R.id.pic1_bg);
				holder.textView_subject = (TextView) convertView
						.findViewById(R.id.textview_subject_new);
				holder.textview_author = (TextView) convertView
						.findViewById(R.id.textview_author);
				// 点赞的TextView控件
				holder.textview_praise = (TextView) convertView
						.findViewById(R.id.textview_praise);
				// 双金币的icon控件
				holder.double_icon = (ImageView) convertView
						.findViewById(R.id.bbs_newforum_jinbi);
				// 点赞图标
				holder.imageview_praise = (ImageView) convertView
						.findViewById(R.id.imageview_praise);
				// 点赞布局的线性布局
				holder.linear_zan = (LinearLayout) convertView
						.findViewById(R.id.linear_zan);

				holder.itemPortrait = (HYHYUIImageView) convertView
						.findViewById(R.id.itemPortrait);

				holder.textView_source = (TextView) convertView
						.findViewById(R.id.textview_source);// 来源

				holder.bbs_newforum_img = (ImageView) convertView
						.findViewById(R.id.bbs_newforum_img);
				holder.textView_time = (TextView) convertView
						.findViewById(R.id.textview_time);

				// 浏览量和回复量
				holder.textview_readtimes = (TextView) convertView
						.findViewById(R.id.textview_readtimes);
				holder.textview_views = (TextView) convertView
						.findViewById(R.id.textview_views);

				holder.ivPic[0] = (HYHYUIImageView) convertView
						.findViewById(R.id.imageView_pic1);
				holder.ivPic[1] = (HYHYUIImageView) convertView
						.findViewById(R.id.imageView_pic2);
				holder.ivPic[2] = (HYHYUIImageView) convertView
						.findViewById(R.id.imageView_pic3);

				holder.viewVideoPlay[0] = (ImageView) convertView
						.findViewById(R.id.imageView_play1);
				holder.viewVideoPlay[1] = (ImageView) convertView
						.findViewById(R.id.imageView_play2);
				holder.viewVideoPlay[2] = (ImageView) convertView
						.findViewById(R.id.imageView_play3);

				holder.llMultiPic = (LinearLayout) convertView
						.findViewById(R.id.linearLayout_multi_pic);

				convertView.setTag(holder);
			} else {
				holder = (ListDataViewHolder) convertView.getTag();
			}
			// Re-pointed on every bind so the row click listener, which reads the tag, always sees
			// the post currently shown.
			holder.dtodata = bbsJingXuanDto;
			// 贴子信息
			holder.textview_author.setText(bbsJingXuanDto.getAuthor());// 名字
			holder.textview_readtimes.setText(bbsJingXuanDto.getReplies() + "");
			holder.textView_source.setText(bbsJingXuanDto.getFname());// 板块
			holder.textview_views.setText(bbsJingXuanDto.getViews() + "");

			// 加载头像
			frescoDownloader.downloadCircle(bbsJingXuanDto.getRealavatar(),
					holder.itemPortrait, R.drawable.imagefaceo);

			final String avatarUrls = bbsJingXuanDto.getRealavatar();

			final String authorid = bbsJingXuanDto.getAuthorId() + "";
			final String name = bbsJingXuanDto.getAuthor();

			// Popup actions are added once when the row is created, and the follow entry is
			// updated when r_add is clicked. Follow or unfollow is always added
			// first and private message second. This matches positions 0 and 1 in
			// PopupItemClickListener.
			final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
			holder.r_add.setVisibility(View.VISIBLE);
			snsPopupWindow.setmItemClickListener(new PopupItemClickListener(
					snsPopupWindow, holder, avatarUrls, authorid, name));

			// Hides the follow button on the user's own posts; any exception from the check leaves
			// it visible as set just above.
			try {
				if (authorid.equals(UserManager.sharedUserManager(
						BBSNewIndexActivity.this).getUid())) {
					holder.r_add.setVisibility(View.GONE);
				} else {
					holder.r_add.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The first popup entry is relabelled from the local follow table each time it opens,
			// since the same popup object persists across rebinds.
			holder.r_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean flag = DBService.getSharedDBService(
							BBSNewIndexActivity.this)
							.selectIsChatLimit(
									UserManager.sharedUserManager(
											getApplicationContext()).getUid(),
									authorid);

					if (flag) {
						snsPopupWindow.changeAction(new ActionItem(
								R.drawable.yiguanzhu, "已关注"));
					} else {
						snsPopupWindow.changeAction(new ActionItem(
								R.drawable.guanzhu50, "关注"));
					}

					snsPopupWindow.showPopupWindow(v);
				}
			});

			// Tapping the avatar opens the author's profile with uid and uname extras.
			holder.itemPortrait.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(BBSNewIndexActivity.this,
							NewUserInfoActivity.class);
					i.putExtra("uid", bbsJingXuanDto.getAuthorId() + "");
					i.putExtra("uname", bbsJingXuanDto.getAuthor() + "");
					startActivity(i);
				}
			});

			// Like state is a local record keyed "pid_tid"; the value read here is handed to
			// MyListener to choose between liking and unliking.
			boolean isHaveZan = getDBService().selectIszan_Liebiao(
					bbsJingXuanDto.getPid() + "_" + bbsJingXuanDto.getTid());
			if (isHaveZan)
				holder.imageview_praise
						.setBackgroundResource(R.drawable.zan_press);
			else
				holder.imageview_praise
						.setBackgroundResource(R.drawable.zan_default);
			holder.textview_praise.setText(bbsJingXuanDto.getRecommend_add());
			holder.linear_zan.setOnClickListener(new MyListener(holder,
					bbsJingXuanDto, isHaveZan));
			// The subject is cleared and rebuilt by appending, so recycled rows never keep an
			// earlier post's text.
			holder.textView_subject.setText("");
			if (!"".equals(bbsJingXuanDto.getSubject())) {
				// Only one badge is shown, in priority order: double (assignShare 1), then jiafen
				// (rate "1"), then jing1 (digest "1"). A post with assignShare 0, rate "1" and
				// digest "1" gets the jiafen badge only; a post with none of them hides the badge
				// image.
				if (list != null
						&& 1 == bbsJingXuanDto.getAssignShare()) {
					holder.textView_subject.append(Html.fromHtml(
							"<img  src='" + R.drawable.forum_list_double + "'/>",
							imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img
							.setBackgroundResource(R.drawable.forum_list_double);
				} else if (list != null
						&& 1 != bbsJingXuanDto.getAssignShare()
						&& "1".equals(bbsJingXuanDto.getRate())) {
					holder.textView_subject.append(Html.fromHtml(
							"<img  src='" + R.drawable.forum_list_jiafen + "'/>",
							imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img
							.setBackgroundResource(R.drawable.forum_list_jiafen);
				} else if (list != null
						&& 1 != bbsJingXuanDto.getAssignShare()
						&& !"1".equals(bbsJingXuanDto.getRate())
						&& "1".equals(bbsJingXuanDto.getDigest())) {
					holder.textView_subject.append(Html.fromHtml(
							"<img src='" + R.drawable.forum_list_jing1 + "'/>",
							imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img
							.setBackgroundResource(R.drawable.forum_list_jing1);
				} else
					holder.bbs_newforum_img.setVisibility(View.GONE);
				holder.textView_subject.append("【" + bbsJingXuanDto.getSubject()
						+ "】");
				// Each tag becomes a "#name# " span that opens its tag URL; LinkMovementMethod
				// below makes those spans respond to taps.
				for (int i = 0; i < bbsJingXuanDto.getTags().size(); i++) {
					SpannableString tagName = new SpannableString("#"
							+ bbsJingXuanDto.getTags().get(i).getTagname()
							+ "# ");
					tagName.setSpan(new URLSpanNoUnderline(bbsJingXuanDto
							.getTags().get(i).getTagurl(), bbsJingXuanDto
							.getTags().get(i).getTagname(),
							"bbsmain_list_tag"), 0, tagName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.textView_subject.append(tagName);
				}
				String sub = bbsJingXuanDto.getMessage();
				// The pattern removes line feed characters so the message runs on after the title.
				holder.textView_subject.append(sub.replaceAll("\\n", ""));
				holder.textView_subject.setMovementMethod(LinkMovementMethod
						.getInstance());
				// setOnClickListener below turns clickable back on, so taps on text outside tag
				// spans reach that listener and open the post the same way the row click does.
				holder.textView_subject.setFocusable(false);
				holder.textView_subject.setClickable(false);
				holder.textView_subject.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bbsJingXuanDto.getAppurl() == null
								|| "".equals(bbsJingXuanDto.getAppurl())) {
							Intent intent = new Intent(
									BBSNewIndexActivity.this,
									BBSContentWebActivity.class);

							int tid = bbsJingXuanDto.getTid();
							int pid = bbsJingXuanDto.getPid();
							int authorid = bbsJingXuanDto.getAuthorId();
							String author = bbsJingXuanDto.getAuthor();
							String fname = bbsJingXuanDto.getFid();
							String title_channel = bbsJingXuanDto.getFname();

							intent.putExtra("tid", String.valueOf(tid));
							intent.putExtra("authorid",
									String.valueOf(authorid));
							intent.putExtra("author", author);
							intent.putExtra("fid", fname);
							intent.putExtra("pid", String.valueOf(pid));
							intent.putExtra("zancount",
									String.valueOf(bbsJingXuanDto
											.getRecommend_add()));
							intent.putExtra("publicName", "精选");
							intent.putExtra("fname", title_channel);// 频道名称
							intent.putExtra("sourceEnable", true);// 来源显示

							startActivity(intent);
						} else {
							ChannelForward.UriForwardItem uriForwardItem = ChannelForward
									.returnUriForwardAdapterParams(bbsJingXuanDto
											.getAppurl());
							channelforward
									.redirectByForwardItemInBackground(
											uriForwardItem,
											new ChannelForward.RedirectCallBack() {

												@Override
												public void onError() {
												}
											});
							if (uriForwardItem.getForwardParams() != null)
								HYHYDataAnalysis
										.getInstance()
										.dataAanlysis(
												uriForwardItem
														.getForwardParams()
														.get("articleId"),
												Integer.parseInt(uriForwardItem
														.getForwardParams()
														.get("type")),
												uriForwardItem
														.getForwardParams()
														.get("channelId"),
												bbsJingXuanDto.getSubject(),
												bbsJingXuanDto.getDbDateLine()
														+ "", "bbsmain_list");
						}

					}
				});
			} else {
				// Posts with an empty subject show only the message, without badge, title or tags.
				holder.textView_subject.setText("" + bbsJingXuanDto.getMessage());
			}
			// The dateline is in seconds; the long literal makes the millisecond product long,
			// since a current timestamp of about 1.7e9 times 1000 would not fit in an int.
			String time = PrettyDateFormat.getTimeGap(PrettyDateFormat
					.format2DateTimeString(bbsJingXuanDto.getDbDateLine() * 1000l),
					new Date());
			holder.textView_time.setText(time);
			// 限制行数多余显示...
			holder.textView_subject.setEllipsize(TextUtils.TruncateAt.END);

			// Sizes the first thumbnail: a single attachment fits in a 200 dp box keeping its
			// aspect ratio, while several attachments or none use an 85 dp square. Height "0" or a
			// missing width or height gives a 200 dp square.
			int picCount = list.get(position).getAttachments().size();
			if (picCount > 0) {
				if (picCount == 1) {
					BBSSectionDataDto.BBSSectionDataAttachment dto = bbsJingXuanDto.getAttachments().get(0);
					if ("0".equals(dto.getHeight())) {
						ViewGroup.LayoutParams params = holder.ivPic[0]
								.getLayoutParams();
						params.height = (int) DipValue.dip200;
						params.width = (int) DipValue.dip200;
						holder.ivPic[0].setLayoutParams(params);

					} else {
						String height = dto.getHeight();
						String width = dto.getWidth();
						ViewGroup.LayoutParams params = holder.ivPic[0]
								.getLayoutParams();
						if (height != null && !"".equals(height)
								&& width != null && !"".equals(width)) {
							int heightI = Integer.parseInt(height);
							int widthI = Integer.parseInt(width);
							// Integer math on pixels: with dip200 at 400 px, a 600 x 400 landscape
							// image gets width 400 and height 400 * 400 / 600 = 266.
							if (heightI >= widthI) {
								params.height = (int) DipValue.dip200;
								params.width = (int) DipValue.dip200 * widthI / heightI;
							} else {
								params.height = (int) DipValue.dip200 * heightI / widthI;
								params.width = (int) DipValue.dip200;
							}
						}else
						{
							params.height = (int) DipValue.dip200;
							params.width = (int) DipValue.dip200;
						}
						holder.ivPic[0].setLayoutParams(params);
					}

				} else {
					ViewGroup.LayoutParams params = holder.ivPic[0]
							.getLayoutParams();
					params.height = (int) DipValue.dip85;
					params.width = (int) DipValue.dip85;
					holder.ivPic[0].setLayoutParams(params);
				}
			} else {
				ViewGroup.LayoutParams params = holder.ivPic[0]
						.getLayoutParams();
				params.height = (int) DipValue.dip85;
				params.width = (int) DipValue.dip85;
				holder.ivPic[0].setLayoutParams(params);
			}

			// Slots are filled from the third down to the first; a missing slot becomes INVISIBLE
			// so the row keeps its spacing, and loading "" resets a recycled image to the
			// placeholder.
			if (picCount > 2) {
				BBSSectionDataDto.BBSSectionDataAttachment dto = bbsJingXuanDto.getAttachments().get(2);
				// The play overlay is shown only when the attachment's isvideo value is "1".
				if ("1".equals(dto.getIsvideo())) {// 是否是视频
					holder.viewVideoPlay[2].setVisibility(View.VISIBLE);
				} else {
					holder.viewVideoPlay[2].setVisibility(View.GONE);
				}
				holder.ivPic[2].setVisibility(View.VISIBLE);
				frescoDownloader.download(dto.getSmall(), holder.ivPic[2],
						R.drawable.pic_bbs_list_bg);
			} else {
				holder.viewVideoPlay[2].setVisibility(View.GONE);
				holder.ivPic[2].setVisibility(View.INVISIBLE);
				frescoDownloader.download("", holder.ivPic[2],
						R.drawable.pic_bbs_list_bg);
			}
			if (picCount > 1) {
				BBSSectionDataDto.BBSSectionDataAttachment dto = bbsJingXuanDto.getAttachments().get(1);
				if ("1".equals(dto.getIsvideo())) {// 是否是视频
					holder.viewVideoPlay[1].setVisibility(View.VISIBLE);
				} else {
					holder.viewVideoPlay[1].setVisibility(View.GONE);
				}
				holder.ivPic[1].setVisibility(View.VISIBLE);
				frescoDownloader.download(dto.getSmall(), holder.ivPic[1],
						R.drawable.pic_bbs_list_bg);
			} else {
				holder.viewVideoPlay[1].setVisibility(View.GONE);
				holder.ivPic[1].setVisibility(View.INVISIBLE);
				frescoDownloader.download("", holder.ivPic[1],
						R.drawable.pic_bbs_list_bg);
			}
			if (picCount > 0) {
				BBSSectionDataDto.BBSSectionDataAttachment dto = bbsJingXuanDto.getAttachments().get(0);
				if ("1".equals(dto.getIsvideo())) {// 是否是视频
					holder.viewVideoPlay[0].setVisibility(View.VISIBLE);
				} else {
					holder.viewVideoPlay[0].setVisibility(View.GONE);
				}
				holder.ivPic[0].setVisibility(View.VISIBLE);
				frescoDownloader.download(dto.getSmall(), holder.ivPic[0],
						R.drawable.pic_bbs_list_bg);
				// The thumbnail strip is shown only when the post has at least one attachment.
				holder.llMultiPic.setVisibility(View.VISIBLE);
			} else {
				holder.viewVideoPlay[0].setVisibility(View.GONE);
				holder.ivPic[0].setVisibility(View.INVISIBLE);
				frescoDownloader.download("", holder.ivPic[0],
						R.drawable.pic_bbs_list_bg);
				holder.llMultiPic.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * One per row view; the arrays hold the three thumbnail slots and their matching video
		 * play overlays.
		 */
		class ListDataViewHolder {
			private BBSJingXuanDto dtodata;
			private TextView textView_subject, textView_source, textView_time;
			private ImageView double_icon;
			private LinearLayout linear_zan;
			private ImageView imageview_praise, bbs_newforum_img, pic1_bg;
			private TextView textview_author, textview_praise, textview_readtimes,
					textview_views;
			private HYHYUIImageView itemPortrait;
			private RelativeLayout r_add;
			private SnsPopupWindow snsPopupWindow;
			private LinearLayout llMultiPic;
			private ImageView[] viewVideoPlay = new ImageView[3];
			private HYHYUIImageView[] ivPic = new HYHYUIImageView[3];
		}

	}

	/**
	 * Toggles a like for one row. isZan is the state read when the row was bound: true sends
	 * m=qxpraise, false sends m=praise with authorid. On success the count, icon and local
	 * "pid_tid" record change, and notifyDataSetChanged rebinds the row with a new listener
	 * carrying the updated state.
	 */
	class MyListener implements View.OnClickListener {
		private JingXuanListadapter.ListDataViewHolder holder = null;
		private BBSJingXuanDto bbslistDto = null;
		private boolean isZan = false;

		public MyListener(JingXuanListadapter.ListDataViewHolder holder,
				BBSJingXuanDto bbslistDto, boolean iszan) {
			this.holder = holder;
			this.bbslistDto = bbslistDto;
			this.isZan = iszan;
		}

		@Override
		public void onClick(View v) {
			// Users without a stored user name are sent to login instead of sending anything.
			if (UserManager.sharedUserManager(getApplicationContext())
					.getUserName() == null
					|| UserManager
							.sharedUserManager(getApplicationContext())
							.getUserName().equals("")) {

				userLogin();

			} else {
				// The like area stays disabled until the response arrives, so repeated taps cannot
				// send overlapping requests for the row.
				this.holder.linear_zan.setEnabled(false);
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... arg0) {
						String username = "";
						String uid = "";
						String salf = "";
						username = UserManager.sharedUserManager(
								getApplicationContext()).getUserName();
						uid = UserManager.sharedUserManager(
								getApplicationContext()).getUid();
						salf = UserManager.sharedUserManager(
								getApplicationContext()).getSalf();

						Map<String, String> map = new HashMap<String, String>();
						map.put("c", "forum");
						map.put("uid", uid);

						map.put("tid", bbslistDto.getTid() + "");
						map.put("username", username);
						map.put("salf", salf);
						map.put("mac", ZstjApp.getMac());
						if (isZan) {
							map.put("m", "qxpraise");
						} else {
							map.put("authorid", bbslistDto.getAuthorId()
									+ "");
							map.put("m", "praise");
						}
						// Posts the form fields to the mapi.php endpoint and returns the raw
						// response string, or whatever HttpQuery yields on failure.
						return HttpQuery.httpPostQuest(
								"bbs.forum-host.example/v48",
								"mapi.php", map);
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						holder.linear_zan.setEnabled(true);
						try {
							if (result != null) {
								JSONObject object;
								object = new JSONObject(result);
								int code = object.getInt("code");
								// Code 1 means the requested action worked, so the branch follows
								// isZan; 903 and 923 are handled as a completed like and unlike
								// whatever was requested.
								if (code == 1) {
									if (isZan) {
										// 取消点赞
										Toast.makeText(
												BBSNewIndexActivity.this,
												"取消点赞成功！",
												Toast.LENGTH_SHORT).show();
										int tempRecommendAdd = Integer
												.parseInt(holder.dtodata
														.getRecommend_add());
										// Unliking floors the count at zero: a stored "0" gives
										// -1, which is clamped to 0.
										int readtimes = tempRecommendAdd - 1;
										readtimes = (readtimes > 0 ? readtimes
												: 0);
										holder.dtodata
												.setRecommend_add(readtimes
														+ "");
										holder.imageview_praise
												.setBackgroundResource(R.drawable.zan_default);
										getDBService().deleteIsLuntan_zan(
												bbslistDto.getPid()
														+ "_"
														+ bbslistDto
																.getTid());
									} else {
										Toast.makeText(
												BBSNewIndexActivity.this,
												"点赞成功！", Toast.LENGTH_SHORT)
												.show();
										int readtimes = Integer
												.parseInt(holder.dtodata
														.getRecommend_add()) + 1;
										holder.dtodata
												.setRecommend_add(readtimes
														+ "");
										holder.imageview_praise
												.setBackgroundResource(R.drawable.zan_press);
										getDBService()
												.addIsLuntan_zan(
														bbslistDto.getPid()
																+ "_"
																+ bbslistDto.getTid());
									}
									listadapter.notifyDataSetChanged();
								} else if (code == 903) { // 点赞成功
									Toast.makeText(BBSNewIndexActivity.this,
											"点赞成功！", Toast.LENGTH_SHORT)
											.show();
									int readtimes = Integer
											.parseInt(holder.dtodata
													.getRecommend_add()) + 1;
									holder.dtodata
											.setRecommend_add(readtimes
													+ "");
									holder.imageview_praise
											.setBackgroundResource(R.drawable.zan_press);
									getDBService().addIsLuntan_zan(
											bbslistDto.getPid()
													+ "_"
													+ bbslistDto.getTid());
									listadapter.notifyDataSetChanged();
								} else if (code == 923) {// 取消点赞成功
									Toast.makeText(BBSNewIndexActivity.this,
											"取消点赞成功！", Toast.LENGTH_SHORT)
											.show();
									int tempRecommendAdd = Integer
											.parseInt(holder.dtodata
													.getRecommend_add());
									int readtimes = tempRecommendAdd - 1;
									readtimes = (readtimes > 0 ? readtimes
											: 0);
									holder.dtodata
											.setRecommend_add(readtimes
													+ "");
									holder.imageview_praise
											.setBackgroundResource(R.drawable.zan_default);
									getDBService().deleteIsLuntan_zan(
											bbslistDto.getPid()
													+ "_"
													+ bbslistDto.getTid());
									listadapter.notifyDataSetChanged();
								} else if (code == 902) {// 不能给自己帖子点赞
									Toast.makeText(BBSNewIndexActivity.this,
											"您不能给自己的帖子点赞！",
											Toast.LENGTH_SHORT).show();
								} else if (code == 907) {// 帖子已经点赞过
									Toast.makeText(BBSNewIndexActivity.this,
											"您已经点过赞了呦！",
											Toast.LENGTH_SHORT).show();

								} else {
									Toast.makeText(BBSNewIndexActivity.this,
											"网络异常，请稍后再试！",
											Toast.LENGTH_SHORT).show();
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.execute(new String[] {});

			}
		}
	}

	/**
	 * Opens login with request code 0, which onActivityResult does not handle.
	 */
	public void userLogin() {
		Intent intent = new Intent(BBSNewIndexActivity.this,
				LoginActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3 is acted on: its "result" extra is parsed into a post and placed at
		// the top of the list in the latest-reply and latest-post styles.
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("result");

				if (result != null) {
					try {
						if (listShowStyle == LIST_SHOW_STYLE_LASTPOST
								|| listShowStyle == LIST_SHOW_STYLE_DATELINE) {
							BBSJingXuanDto dto = DataService
									.getBBSSectionDataDto_new(
											new JSONObject(result), "");
							listadapter.list.add(0, dto);
							listadapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		default:
			break;
		}
	}

	/*
	 * 有新帖数据时，将其插入到列表顶部
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (listShowStyle == LIST_SHOW_STYLE_DATELINE)
			zuixinfabu.setSelected(true);
		else if (listShowStyle == LIST_SHOW_STYLE_JINGHUA)
			jinghua.setSelected(true);
		else
			zuixinhuitie.setSelected(true);

		// A new post left in ZstjApp.DATA_BBSINDEX is inserted at the top once and then cleared;
		// in the featured style it is neither inserted nor cleared, so it waits for a later resume
		// in another style.
		if (null != ZstjApp.DATA_BBSINDEX && ZstjApp.DATA_BBSINDEX != "") {
			try {
				if (listShowStyle == LIST_SHOW_STYLE_LASTPOST
						|| listShowStyle == LIST_SHOW_STYLE_DATELINE) {
					BBSJingXuanDto dto = DataService.getBBSSectionDataDto_new(
							new JSONObject(ZstjApp.DATA_BBSINDEX), "");

					if (dto != null) {
						listadapter.list.add(0, dto);
						listadapter.notifyDataSetChanged();
					}

					ZstjApp.DATA_BBSINDEX = "";

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the row popup: position 0 follows or unfollows the author based on the local follow
	 * table, position 1 opens a chat. Both require a stored user name and send the user to login
	 * otherwise.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
		SnsPopupWindow snsPopupWindow;
		JingXuanListadapter.ListDataViewHolder viewHolder;
		String avatarUrls;
		String name;
		String authorid;

		public PopupItemClickListener(SnsPopupWindow snsPopupWindow,
				JingXuanListadapter.ListDataViewHolder viewHolder, String avatarUrls,
				String authorid, String name) {
			this.snsPopupWindow = snsPopupWindow;
			this.viewHolder = viewHolder;
			this.avatarUrls = avatarUrls;
			this.authorid = authorid;
			this.name = name;
		}

		@Override
		public void onItemClick(ActionItem actionItem, int position) {

			String username = UserManager.sharedUserManager(
					getApplicationContext()).getUserName();
			if (username == null || username.equals("")) {
				userLogin();
			} else {
				switch (position) {
				case 0: // 关注用户
					// Users cannot follow themselves; the uid comparison stops that before any
					// request.
					if (UserManager.sharedUserManager(BBSNewIndexActivity.this)
							.getUid().equals(authorid)) {
						Toast.makeText(BBSNewIndexActivity.this, "您不能关注自己",
								Toast.LENGTH_SHORT).show();
					} else {
						boolean flag = DBService
								.getSharedDBService(BBSNewIndexActivity.this)
								.selectIsChatLimit(
										UserManager.sharedUserManager(
												BBSNewIndexActivity.this)
												.getUid(), authorid);
						if (flag) {
							new UserInfoCancelGuanZhuTask(snsPopupWindow,
									authorid).execute();
						} else
							new UserInfoJiaGuanZhuTask(snsPopupWindow,
									authorid).execute();
					}
					break;
				case 1: // 私信
					// An empty uid or author id opens login; otherwise a ConversationDto with id
					// -1, both ids parsed as ints, the author's name and avatar is handed to
					// ChatActivity.
					if (UserManager.sharedUserManager(BBSNewIndexActivity.this)
							.getUid() != null) {
						if (UserManager
								.sharedUserManager(BBSNewIndexActivity.this)
								.getUid() == null
								|| "".equals(UserManager.sharedUserManager(
										BBSNewIndexActivity.this).getUid())
								|| authorid == null || "".equals(authorid)) {
							Intent intent = new Intent(BBSNewIndexActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							ConversationDto conversationDto = new ConversationDto(
									-1,
									Integer.parseInt(UserManager
											.sharedUserManager(
													BBSNewIndexActivity.this)
											.getUid()), Integer
											.valueOf(authorid), name,
									avatarUrls, null, 0L, 0);
							ChatActivity.startActivity(
									BBSNewIndexActivity.this, conversationDto);
						}

					}
					break;
				}

			}
		}
	}

	/**
	 * Sends a follow request (m=add) for guanzhuid. Result 1 relabels the popup entry and records
	 * the follow locally; 903 is treated as already followed and only records it locally; any
	 * other code reports failure, and null, from an exception or no response, reports a network
	 * problem.
	 */
	private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {

		SnsPopupWindow snsPopupWindow;
		String guanzhuid;

		public UserInfoJiaGuanZhuTask(SnsPopupWindow snsPopupWindow,
				String guanzhuid) {
			this.snsPopupWindow = snsPopupWindow;
			this.guanzhuid = guanzhuid;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("m", "add");
				map.put("uid",
						UserManager.sharedUserManager(BBSNewIndexActivity.this)
								.getUid());
				map.put("guanzhuid", guanzhuid);
				map.put("salf",
						UserManager.sharedUserManager(
								BBSNewIndexActivity.this.getApplicationContext())
								.getSalf());
				result = BBSService.getInstance().queryUserInfoGuanZhu(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				if (1 == result) {
					Toast.makeText(BBSNewIndexActivity.this, "关注成功",
							Toast.LENGTH_SHORT).show();
					snsPopupWindow.changeAction(new ActionItem(
							R.drawable.yiguanzhu, "已关注"));
					DBService.getSharedDBService(BBSNewIndexActivity.this)
							.addChatLimit(
									UserManager.sharedUserManager(
											BBSNewIndexActivity.this).getUid(),
									guanzhuid);
				} else if (903 == result) {
					DBService.getSharedDBService(BBSNewIndexActivity.this)
							.addChatLimit(
									UserManager.sharedUserManager(
											BBSNewIndexActivity.this).getUid(),
									guanzhuid);
					Toast.makeText(BBSNewIndexActivity.this, "已关注",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BBSNewIndexActivity.this, "关注失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BBSNewIndexActivity.this, "您的网络不给力，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends an unfollow request (m=minus); only result 1 relabels the popup entry back to follow
	 * and deletes the local record.
	 */
	private class UserInfoCancelGuanZhuTask extends AsyncTask<String, String, Integer> {

		SnsPopupWindow snsPopupWindow;
		String guanzhuid;

		public UserInfoCancelGuanZhuTask(SnsPopupWindow snsPopupWindow,
				String guanzhuid) {
			this.snsPopupWindow = snsPopupWindow;
			this.guanzhuid = guanzhuid;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = null;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("m", "minus");
				map.put("uid",
						UserManager.sharedUserManager(BBSNewIndexActivity.this)
								.getUid());
				map.put("guanzhuid", guanzhuid);
				map.put("salf",
						UserManager.sharedUserManager(
								BBSNewIndexActivity.this.getApplicationContext())
								.getSalf());
				result = BBSService.getInstance().queryUserInfoGuanZhu(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				if (1 == result) {
					snsPopupWindow.changeAction(new ActionItem(
							R.drawable.guanzhu50, "关注"));
					Toast.makeText(BBSNewIndexActivity.this, "取消关注成功",
							Toast.LENGTH_SHORT).show();
					DBService.getSharedDBService(BBSNewIndexActivity.this)
							.deleteChatLimit(
									guanzhuid,
									UserManager.sharedUserManager(
											BBSNewIndexActivity.this).getUid());
				} else {
					Toast.makeText(BBSNewIndexActivity.this, "取消失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(BBSNewIndexActivity.this, "您的网络不给力，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Feeds banner images to the ViewFlow. In infinite-loop mode it reports Integer.MAX_VALUE
	 * items and maps each position back to a real ad with a modulo, so swiping never reaches an
	 * end.
	 */
	public class ImagePagerAdapter extends BaseAdapter {
		private Context context;
		private boolean isInfiniteLoop;
		private int size;
		private List<String> imageIdList = new ArrayList<String>();
		private List<InfoMainListItemDto> infoList;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public ImagePagerAdapter(Context context,
				List<InfoMainListItemDto> infoList) {
			this.context = context;
			this.infoList = infoList;
			// Copies each ad's picture URL into imageIdList in the same order as infoList, so one
			// index addresses both.
			if (imageIdList.size() != 0) {
				imageIdList.clear();
			}
			for (int i = 0; i < infoList.size(); i++) {
				InfoMainListItemDto dto = infoList.get(i);
				imageIdList.add(dto.getPic());
			}
			if (imageIdList != null) {
				size = imageIdList.size();
			}
			isInfiniteLoop = false;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Uses bbs_adv_default while loading, for an empty URL and on failure, and caches
			// images in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bbs_adv_default)
					.showImageForEmptyUri(R.drawable.bbs_adv_default)
					.showImageOnFail(R.drawable.bbs_adv_default).cacheInMemory(true).cacheOnDisk(true).build();
		}

		@Override
		public int getCount() {
			// Infinite loop
			return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
		}

		/**
		 * 无限循环时把位置映射到实际图片下标
		 */
		private int getPosition(int position) {
			// For example with 3 ads, position 3001 maps to 3001 % 3 = 1, the second ad.
			return isInfiniteLoop ? position % size : position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup container) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = holder.imageView = new ImageView(context);
				holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// FIT_XY stretches each ad to fill the banner regardless of its aspect ratio.
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			imageLoader.displayImage(imageIdList.get(getPosition(position)),
					holder.imageView, options);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click uses the same mapped index as the image, so it always opens the ad
					// being shown.
					clickadBannner(infoList.get(getPosition(position)), true);
				}
			});
			return view;
		}

		private class ViewHolder {
			ImageView imageView;
		}

		/**
		 * @return the isInfiniteLoop
		 */
		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		/**
		 * @param isInfiniteLoop
		 *            the isInfiniteLoop to set
		 */
		public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}

		/**
		 * Forwards to the ad's app URL in the background, logs it with type defaulting to "0" when
		 * absent, and when isad1 is set also sends a BBSBanner event with the article id, picture
		 * and URL.
		 */
		public void clickadBannner(InfoMainListItemDto item,boolean isad1) {
			String appUrl = item.getAppUrl();
			channelforward.redirectByForwardItemInBackground(
					ChannelForward.returnUriForwardAdapterParams(appUrl),
					new ChannelForward.RedirectCallBack() {
						
						@Override
						public void onError() {
							
						}
					});
			String type = item.getType() != null ? item.getType() : "0";
			HYHYDataAnalysis.getInstance().dataAanlysis(item.getArticleId(),
					Integer.parseInt(type), item.getChannelId(),
					item.getTitle(), item.getDatatime(), "bbsmain_centerbanner");
			if (isad1) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", "");
				map.put("aid", item.getArticleId());
				map.put("pic", item.getPic());
				map.put("url", item.getUrl());
				DataAnalysis.onEvent(BBSNewIndexActivity.this, "BBSBanner",
						item.getType(), map);
			}
		}

	}

	/* 新弹出的全部圈子对应的适配器 */
	public class GridViewListAdapter extends BaseAdapter {

		/**
		 * Adapter for one eight-entry page of the header menu pager; the holder field is rebound
		 * on every getView call.
		 */
		ViewHolder holder = null;
		List<BBSIndexNewDto> forumlist = new ArrayList<BBSIndexNewDto>();

		/**
		 * Replaces the entries only for a non-empty list and reports whether it did.
		 */
		public boolean refreshData_Grid(List<BBSIndexNewDto> list) {
			boolean flag = false;
			if (list != null && list.size() > 0) {
				forumlist.clear();
				forumlist.addAll(list);
				notifyDataSetChanged();
				flag = true;
			}
			return flag;
		}

		@Override
		public int getCount() {
			return (forumlist == null) ? 0 : forumlist.size();
		}

		@Override
		public Object getItem(int i) {

			return (forumlist == null) ? null : forumlist.get(i);
		}

		@Override
		public long getItemId(int i) {

			return i;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 新的全部圈子的列表布局开始对它进行操作赋值
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.forum_grid_item, parent, false);
				holder.iconiView = (SimpleDraweeView) convertView
						.findViewById(R.id.forum_icon);
				holder.textView = (TextView) convertView
						.findViewById(R.id.forum_name);
				holder.bbs_menu_linear = (LinearLayout) convertView
						.findViewById(R.id.bbs_menu_linear);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(forumlist.get(position).getChannelName());
			// Entries without a picture URL show the head_grid drawable instead of a download.
			if (forumlist.get(position).getPic() != null
					&& !"".equals(forumlist.get(position).getPic())) {
				frescoDownloader.download(forumlist.get(position).getPic(),
						holder.iconiView);
			} else {
				holder.iconiView.setBackgroundResource(R.drawable.head_grid);
			}
			holder.bbs_menu_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						BBSIndexNewDto dto = forumlist.get(position);
						String appUrl = dto.getAppUrl();
						// Type "7" entries also send a clickBBSIndex event before the general
						// analytics call.
						if ("7".equals(dto.getType())) {
							DataAnalysis.onEvent(BBSNewIndexActivity.this,
									"clickBBSIndex",
									dto.getForwardChannelName(),
									dto.getForwardTypeId());
						}
						HYHYDataAnalysis.getInstance().dataAanlysis(
								dto.getArticleId(),
								Integer.parseInt(dto.getType()),
								dto.getChannelId(), dto.getTitle(),
								dto.getDatetime(), "bbsmain_topbutton");
						// An app URL is forwarded as parsed parameters; without one the dto itself
						// is forwarded and a failure shows a toast. Any exception here, including
						// a non-numeric type, shows the same toast.
						if (appUrl != null && !"".equals(appUrl)) {
							ChannelForward.UriForwardItem uriForwardItem = ChannelForward
									.returnUriForwardAdapterParams(appUrl);
							channelforward
									.redirectByForwardItemInBackground(
											uriForwardItem,
											new ChannelForward.RedirectCallBack() {

												@Override
												public void onError() {
												}
											});
						} else {
							channelforward
									.redirectByForwardItemInBackground(
											dto,
											new ChannelForward.RedirectCallBack() {
												@Override
												public void onStart() {
													super.onStart();
												}

												@Override
												public void onComplete() {
													super.onComplete();
												}

												@Override
												public void onError() {
													Toast.makeText(
															BBSNewIndexActivity.this,
															"网络连接错误",
															Toast.LENGTH_SHORT)
															.show();
												}
											});
						}
					} catch (Exception e) {
						Toast.makeText(BBSNewIndexActivity.this, "网络连接错误",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			return convertView;
		}

		private class ViewHolder {

			SimpleDraweeView iconiView;
			TextView textView;
			LinearLayout bbs_menu_linear;
		}
	}

	// 菜单
	public class GridViewHeadAdapter extends BaseAdapter {

		ViewHolder holder = null;
		List<BBSIndexNewDto> forumlist = new ArrayList<BBSIndexNewDto>();

		/**
		 * Keeps only type "7" entries, then resizes the grid to fit them.
		 */
		public boolean refreshData_Grid(List<BBSIndexNewDto> list) {
			boolean flag = false;
			if (list != null && list.size() > 0) {
				forumlist.clear();
				for (BBSIndexNewDto dto : list) {
					if ("7".equals(dto.getType()))
						forumlist.add(dto);
				}
				notifyDataSetChanged();
				resetGridView(forumlist);
				flag = true;
			}
			return flag;
		}

		/**
		 * Four columns of 84 dp rows: 6 entries need 6 / 4 + 1 = 2 rows, so the grid becomes 2 *
		 * 84 dp tall in pixels.
		 */
		private void resetGridView(List<BBSIndexNewDto> list) {
			int num = list.size();
			int col = 0;
			if (num % 4 == 0) {
				col = num / 4;
			} else {
				col = num / 4 + 1;
			}
			int heightNew = 84;
			ViewGroup.LayoutParams layoutParams_grid = mFatieGridView
					.getLayoutParams();
			layoutParams_grid.height = col * DensityUtils.dip2px(
					BBSNewIndexActivity.this, heightNew);
			mFatieGridView.setLayoutParams(layoutParams_grid);

		}

		@Override
		public int getCount() {
			return (forumlist == null) ? 0 : forumlist.size();
		}

		@Override
		public Object getItem(int i) {

			return (forumlist == null) ? null : forumlist.get(i);
		}

		@Override
		public long getItemId(int i) {

			return i;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// 新的全部圈子的列表布局开始对它进行操作赋值
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.forum_grid_item, parent, false);
				holder.iconiView = (SimpleDraweeView) convertView
						.findViewById(R.id.forum_icon);
				holder.textView = (TextView) convertView
						.findViewById(R.id.forum_name);
				holder.bbs_menu_linear = (LinearLayout) convertView
						.findViewById(R.id.bbs_menu_linear);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(forumlist.get(position).getChannelName());

			// Downloads the icon whatever the URL, unlike GridViewListAdapter, which falls back to
			// a drawable for empty URLs.
			frescoDownloader.download(forumlist.get(position).getPic(),
					holder.iconiView);

			holder.bbs_menu_linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posting needs a stored user name; otherwise login opens. The frame is hidden
					// in both cases.
					if (UserManager.sharedUserManager(getApplicationContext())
							.getUserName() == null
							|| UserManager
									.sharedUserManager(getApplicationContext())
									.getUserName().equals("")) {
						userLogin();
					} else {
						Intent intent = new Intent(BBSNewIndexActivity.this,
								SendPost510Activity.class);
						intent.putExtra("fid", forumlist.get(position)
								.getChannelId());
						intent.putExtra("fname", forumlist.get(position)
								.getChannelName());
						intent.putExtra("bqname", "");
						startActivityForResult(intent, 0);
					}
					mFatieAlertFrame.setVisibility(View.GONE);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			LinearLayout bbs_menu_linear;
			SimpleDraweeView iconiView;
			TextView textView;
		}
	}

	/**
	 * Fetches type 5 ads and rebuilds the banner when any come back; requestingAd brackets the
	 * request so refreshListAdData does not start another.
	 */
	class BBSIndexAdvAsyncTask extends
			AsyncTask<Boolean, String, ArrayList<InfoMainListItemDto>> {

		@Override
		protected void onPreExecute() {
			requestingAd = true;
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoMainListItemDto> doInBackground(
				Boolean... params) {
			int adType = 5;
			ArrayList<InfoMainListItemDto> alllist = ADService.getADJsonData(
					adType, "", "", "");
			return alllist;
		}

		@Override
		protected void onPostExecute(ArrayList<InfoMainListItemDto> alllist) {
			super.onPostExecute(alllist);
			requestingAd = false;

			// A null result leaves the current banner untouched; an empty one only clears
			// isDataHasFocusImage and keeps the banner already shown.
			if (alllist != null) {
				if (alllist.size() > 0) {
					isDataHasFocusImage = true;
					initHeader(alllist);
				} else
					isDataHasFocusImage = false;
				listadapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Splits the menu into pages of eight entries, each a four-column GridView built ahead of
	 * time, and hands those prebuilt views to the ViewPager.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		int page = 0;
		ArrayList<GridView> gridViewList = new ArrayList<GridView>();
		ArrayList<BBSIndexNewDto> datgalist = new ArrayList<BBSIndexNewDto>();

		public void refreshData_ViewPager(List<BBSIndexNewDto> list) {
			if (list != null && list.size() > 0) {
				datgalist.clear();
				datgalist.addAll(list);
				int count = list.size();
				int bbscount = count / 8;
				if (count % 8 == 0) {
					page = bbscount;
				} else {
					page = bbscount + 1;
				}
				gridViewList.clear();
				for (int i = 0; i < page; i++) {
					List<BBSIndexNewDto> listall;
					// The last page takes whatever is left: with 13 entries, page 0 gets indices 0
					// to 7 and page 1, since 16 is not below 13, gets 8 to 12.
					if (8 * i + 8 < datgalist.size()) {
						listall = list.subList(i * 8, 8 * i + 8);
					} else {
						listall = list.subList(i * 8, datgalist.size());
					}
					GridView gridView = new GridView(BBSNewIndexActivity.this);
					// Each page is the full screen width and 300 px high, enough for two rows of
					// four.
					gridView.setLayoutParams(new AbsListView.LayoutParams(
							(int) DipValue.screen_width, 300));
					gridView.setNumColumns(4);
					gridView.setPadding(0, 10, 0, 0);
					GridViewListAdapter gridViewListAdapter = new GridViewListAdapter();
					gridView.setAdapter(gridViewListAdapter);
					gridViewListAdapter.refreshData_Grid(listall);
					gridViewList.add(gridView);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * 返回POSITION_NONE，使数据刷新时所有页面重建
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return page;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView((View) object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the prebuilt grid itself as the page key, which isViewFromObject then
			// compares by identity.
			View view = gridViewList.get(position);
			container.addView(view);
			return view;
		}
	}
}
