/*
 * Shows one section's news titles under a header carousel of focus images, starting from the
 * FoucsData passed in the "dataList" extra. onCreate reads the extras, decides whether the WIFI
 * setting blocks automatic paging, builds the header and list adapter, then calls init to wire the
 * scroll, pull-to-refresh and item-click listeners. Reaching the list bottom or tapping the footer
 * posts to AddListDataHandler, and pull-to-refresh posts to UpdateListDataHandler. Those handlers
 * work directly on this activity's package-private fields: sectionid, lastnum, requesting,
 * enableload, dataList and titleViewadapter. Tapping a title caches the article in the database
 * and opens the content screen; the activity also offers subscribing to the section and a
 * login-gated post button.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.FocusImg;
import com.almefen.dto.FoucsData;
import com.almefen.dto.LocationTitleDataDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.service.UserManager;
import com.almefen.util.FunctionController;
import com.almefen.util.NetUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class FocusSimpleTitleListActivity extends NightModeActivity {

	public static final int REFRESH_DATA = 1;
	public static final int ADDMORE_DATA = 2;
	// When true, reaching the list bottom never loads more. It is set only off WIFI when the
	// stored config item "hiddienWIFIMoreData" is "1".
	boolean hiddienWIFIMoreData = false;
	
	private int channelType = 0;

	// onCreate overwrites this with the intent extra. If the extra is absent, focusImgList and
	// dataList keep their empty defaults.
	public FoucsData foucsData = new FoucsData();
	public List focusImgList = new ArrayList();
	public List dataList = new ArrayList();
	PullToRefreshListView customListView;
	TitleViewListAdapter titleViewadapter = null;
	// Stops duplicate scroll-triggered loads: the scroll listener sets it after posting, and
	// AddListDataHandler clears it when the result arrives.
	boolean requesting = false;
	String sectionid = "";
	// Turns false after an empty page; onRefresh sets it back to true.
	boolean enableload = true;
	int position = 0;
	ViewPageAdapter viewPaperAdapter;
	TextView textView_picTitle;
	PagerIndicator pagerIndicator_picIndex;
	ViewPager viewPager;
	View headerView;
	// Id of the last loaded title, stored as a string; it stays "" until some titles exist.
	String lastnum = "";
	boolean isHiddenPic = false;
	// Pages of the header pager; ViewPagerHandler replaces this list on each run.
	List views = new ArrayList();
	List channelPopwindowlist;
	private ImageView maskimg;
	private List titleHeardList = new ArrayList();
	private LocationTitleDataDto locationTitle = null;
	private View newsPostBtn;
	private View headerFrame;
	private String _sectionid;
	String _publicName;
	private String _imagePic;
	private String _type;
	
	
	// Only the login request code is acted on in onActivityResult; results for the direct post
	// code are ignored.
	private final static int REQ_CODE_TOUGAO_LOGIN = 45654;
	private final static int REQ_CODE_TOUGAO_DIRECT = 45622;
	
	// These handlers are created while the activity is constructed on the main thread, so their
	// handleMessage always runs there, whichever thread posts to them.
	@SuppressLint("HandlerLeak")
	Handler viewPagerHandler = new ViewPagerHandler(this);// 初始化viewPage
	// 查询网络数据
	@SuppressLint("HandlerLeak")
	Handler addListDataHandeler = new AddListDataHandler(this);
	@SuppressLint("HandlerLeak")
	Handler updateListDataHandler = new UpdateListDataHandler(this);

	@SuppressLint("HandlerLeak")
	Handler showInfoHandler = new ShowInfoHandler(this);

	@SuppressLint("HandlerLeak")
	private final Handler showNodataInfoHandler = new ShowNodataInfoHandler(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focustitlelist);

		// The header keeps a 600:255 aspect ratio; a 1080 px wide screen gives 1080 * 255 / 600 =
		// 459 px.
		int headerFrameHeight = this.getScreenWidth() * 255 / 600;

		_sectionid = getIntent().getStringExtra("sectionid");
		_publicName = getIntent().getStringExtra("publicName");
		_imagePic = getIntent().getStringExtra("imagePic");
		_type = getIntent().getStringExtra("type");

		String hiddenaddstr = getIntent().getStringExtra("hiddenadd");
		// The add button and mask are hidden only when "hiddenadd" equals "true", ignoring case.
		boolean hideaddbutton = hiddenaddstr != null
				&& hiddenaddstr.toLowerCase().equals("true");
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		maskimg = (ImageView) findViewById(R.id.maskimg);
		foucsData = (FoucsData) getIntent().getSerializableExtra("dataList");
		if (foucsData != null) {
			focusImgList = foucsData.getFocusImglist();
			dataList = foucsData.getTitleList();
		}

		isHiddenPic = NetUtil.isHiddenPic(this);
		if (NetUtil.checkNet(this)) {
			boolean iswifi = NetUtil.isWIFI(this);
		}
		// On the first run off WIFI, "0" is stored, so by default automatic paging stays on.
		if (!NetUtil.isWIFI(this)) {

			String f1 = mDBService.getConfigItem("hiddienWIFIMoreData");
			if (f1 == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData", "0");
				// 默认是不勾选的
				f1 = "0";
			}

			if (f1 == null) {
				hiddienWIFIMoreData = false;
			} else {
				if (f1.equals("1")) {
					hiddienWIFIMoreData = true;
				} else {
					hiddienWIFIMoreData = false;
				}
			}
		} else {
			hiddienWIFIMoreData = false;
		}

		sectionid = getIntent().getStringExtra("sectionid");
		channelType = mDBService
				.getChannelTypeBySectionid(sectionid);
		TextView tTitle = (TextView) findViewById(R.id.item_title);
		if(_publicName != null)
		tTitle.setText(_publicName);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.titlelist_foucs_header, null);
		textView_picTitle = (TextView) headerView.findViewById(R.id.pic_title);
		pagerIndicator_picIndex = (PagerIndicator) headerView
				.findViewById(R.id.pagerIndicator_picIndex);

		viewPager = (ViewPager) headerView.findViewById(R.id.view_pager);

		headerFrame = headerView.findViewById(R.id.header_frame);
		// The height is written straight into the header's layout params before it is attached, so
		// it takes effect on first layout.
		headerFrame.getLayoutParams().height = headerFrameHeight;

		// 加载垂直滚动新闻列表
		for (int i = 0; i < focusImgList.size(); i++) {
			FocusImg img = (FocusImg) focusImgList.get(i);
			titleHeardList.add(new LocationTitleDataDto(img.getId(), img
					.getTitle(), "1"));
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// arg2 is the pixel offset between pages; disableSlideBackOneTime is called
				// whenever the pager is partway through a swipe.
				if (arg2 > 0) {
					disableSlideBackOneTime();
				}
			}

			@Override
			public void onPageSelected(int arg0) {
				pagerIndicator_picIndex.setCurrentIndex(arg0);
				// The caption for the selected page is the image title passed through
				// StringUtil.subString with 15 and "...".
				String tmpstr = StringUtil.subString(
						((FocusImg) focusImgList.get(arg0)).getTitle(), 15,
						"...");
				textView_picTitle.setText(tmpstr);
			}

		});

		// The carousel is built through the handler rather than inline, so it happens after
		// onCreate returns.
		viewPagerHandler.sendEmptyMessageDelayed(0, 100);

		// Without focus images (no "dataList" extra, or a channel that has none) locationTitle
		// stays null.
		if (!titleHeardList.isEmpty()) {
			locationTitle = (LocationTitleDataDto) titleHeardList.get(0);
		}

		// Seeds the paging cursor from the preloaded titles, so the first load continues after
		// them.
		if (dataList != null && dataList.size() > 0) {
			this.lastnum = ((TitleListDto) dataList.get(dataList.size() - 1))
					.getId() + "";
		}
		customListView = (PullToRefreshListView) findViewById(R.id.titlelist_pulllist);
		customListView.onInterceptTouchEvent = false;
		// The adapter keeps a reference to dataList itself, so addMoreData also grows dataList,
		// and the footer test in init stays correct.
		titleViewadapter = new TitleViewListAdapter(this, dataList);
		customListView.setAdapter(titleViewadapter);

		if(hideaddbutton == false){
			
			// The subscribe button appears only when the section is not already among the
			// subscribed channels.
			boolean hasmapitem = mDBService.hasMapItem(sectionid);
			if (hasmapitem == false) {
				Button button = (Button) findViewById(R.id.titleview_button_addmychannel);
				button.setVisibility(View.VISIBLE);
			}
			// The mask overlay shows only while the section is unsubscribed and "mask_channel" is
			// unset or empty; setting it to "true" hides the mask on later visits.
			if (hasmapitem == false
					&& (mDBService.getConfigItem("mask_channel") == null || mDBService
							.getConfigItem("mask_channel").equals(""))) {
				mDBService.addConfigItem("mask_channel", "true");
			} else {
				findViewById(R.id.maskll).setVisibility(View.GONE);
				maskimg.setVisibility(View.GONE);
			}
		}else {
			findViewById(R.id.maskll).setVisibility(View.GONE);
			maskimg.setVisibility(View.GONE);
		}

		init();

		viewPagerHandler.sendEmptyMessageAtTime(0, 100);
		
		this.newsPostBtn = findViewById(R.id.titleview_button_sendarticle);
		
		// When showTouGao allows posting, initNewsPostBtn attaches the login-aware click handler;
		// otherwise the button is hidden.
		if(FunctionController.showTouGao(_sectionid)){
			initNewsPostBtn(newsPostBtn, this, mDBService);
		}else{
			hideNewsPostBtn();
		}

	}
	
	private void hideNewsPostBtn(){
		newsPostBtn.setVisibility(View.GONE);
	}
	
	// Static so that other activities can reuse it. A null or empty user name opens a dialog
	// offering login (REQ_CODE_TOUGAO_LOGIN), an anonymous post or cancel. A logged-in user goes
	// straight to NewsPostActivity with uid and uname.
	public static void initNewsPostBtn(View newsPostBtn, final Activity activity, final DBService mDBService){
		// 隐藏投稿按钮
		newsPostBtn.setVisibility(View.GONE);
		newsPostBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
				if(UserManager.sharedUserManager(activity).getUserName() == null || UserManager.sharedUserManager(activity).getUserName().equals("")){
					
					new AlertDialog.Builder(activity)
				    .setTitle("您还没有登录")
				    .setMessage("登录投稿会奖励津币，您要登录吗？")
				    .setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(activity,LoginActivity.class);
							activity.startActivityForResult(intent,REQ_CODE_TOUGAO_LOGIN);
						}
					}).
				    setNeutralButton("匿名投稿", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							Intent intent = new Intent(activity,NewsPostActivity.class);
							intent.putExtra("typeid", "773");
							activity.startActivityForResult(intent,REQ_CODE_TOUGAO_DIRECT);
						}
					}).
				    setNegativeButton("取消", null).create().show();
					
				}else{

					Intent intent = new Intent(activity,NewsPostActivity.class);
					intent.putExtra("uid", UserManager.sharedUserManager(activity).getUid());
					intent.putExtra("uname", UserManager.sharedUserManager(activity).getUserName());
					intent.putExtra("typeid", "773");
					activity.startActivityForResult(intent,REQ_CODE_TOUGAO_DIRECT);
				}
			}
		});
	}
	
	// The subscription order is one more than the number of stored channels, so with 5 channels
	// the new one gets 6. When the section is missing from the channel table, the intent extras
	// and an empty url are stored instead.
	public void onMyChannelClick(View v) {
		// 点击添加
		ChannelDataDto channelDataDto = mDBService.getChannelItem(sectionid);
		int version = mDBService.selectMapItemNumber() + 1;
		
		if(channelDataDto != null){
			mDBService.insertMapItem(channelDataDto.getSectionId(),
					channelDataDto.getType(), channelDataDto.getImgPic(),
					channelDataDto.getName(), channelDataDto.getUrl(), version);
			Toast.makeText(getApplicationContext(), "订阅'"+channelDataDto.getName()+"'频道成功！", Toast.LENGTH_SHORT)
			.show();
		}else{
			mDBService.insertMapItem(_sectionid,
					_type, _imagePic,
					_publicName, "", version);
			Toast.makeText(getApplicationContext(), "订阅'"+_publicName+"'频道成功！", Toast.LENGTH_SHORT)
			.show();
		}
		
		((Button) findViewById(R.id.titleview_button_addmychannel))
				.setVisibility(View.GONE);

	}

	// Reads the row's TitleListDto from the tag that getView puts on item_context, logs a click
	// event and greys the row at once. An AsyncTask then marks the title read, caches its content
	// if it is not already stored, and opens the content screen.
	final void onItemClickByTitleView(final AdapterView parent, View view,
			final int position, long id) {

		// 修改是否已读状态
		final TextView contextView = (TextView) view
				.findViewById(R.id.item_context);
		// Header and footer rows have no item_context, so taps on them end here.
		if (contextView == null) {
			return;
		}
		TitleListDto t = (TitleListDto) contextView.getTag();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(t.getId()));
		map.put("channelid", t.getTypeid());
		map.put("title", t.getTitle());
		com.almefen.service.DataAnalysis.onEvent(this, "clickNewsList", "0", map);
		
		TextView tv = (TextView) view.findViewById(R.id.item_title);
		if (tv != null && contextView != null) {
			tv.setTextColor(Color.parseColor("#9b9b9b"));
			contextView.setTextColor(Color.parseColor("#9b9b9b"));
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					if (mProgressDialog != null
							&& !mProgressDialog.isShowing()) {
						mProgressDialog.show(this);
					}
				}

				@Override
				protected Void doInBackground(Void... params) {
					TitleListDto titleDto = (TitleListDto) contextView
							.getTag();
					if (titleDto == null) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

					} else {
						// Writing isread "1" into the adapter's data keeps the row grey when it is
						// redrawn or recycled.
						titleViewadapter.updateIsRead(titleDto.getId());
						// 异步缓存文章保存到数据库
						ContentDto contentCache = mDBService
								.selectContext(sectionid,
										String.valueOf(titleDto.getId()));
						// The article is downloaded only when it is not already in the database,
						// and it is stored before the content screen opens.
						if (contentCache == null) {
							Map<String, String> dataMap = new HashMap<String, String>();
							dataMap.put("typeid", sectionid);
							dataMap.put("articleId",
									String.valueOf(titleDto.getId()));
							dataMap.put("imei",
									mDBService.getConfigItem("imei"));
							dataMap.put("version",
									mDBService.getConfigItem("version"));
							dataMap.put("client",
									mDBService.getConfigItem("client"));
							dataMap.put("action", "content");
							ContentDto tmp = DataService
									.getContentData(dataMap);
							if (tmp != null) {
								mDBService.insertContent(tmp);
							}
						}
						// 缓存文章结束
						if (!isCancelled()) {

							ContentGalleryFragmentWebActivity
									.startActivity(
											FocusSimpleTitleListActivity.this,
											String.valueOf(titleDto.getId()),
											sectionid, _publicName,
											null, null, null);
							FocusSimpleTitleListActivity.this.position = position;
						}
					}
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

	/**
	 * 隐藏遮罩
	 * 
	 * @param v
	 */
	public void hiddenmask(View v) {

		View topll = findViewById(R.id.maskll);
		topll.setVisibility(View.GONE);

		maskimg.setVisibility(View.GONE);

	}

	public void init() {

		customListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int totalItem, int visibleItemCount) {

				// Keeps the pull-to-refresh widget's firstItemIndex in step with the first visible
				// row.
				customListView.firstItemIndex = firstVisibleItem;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Runs on every scroll-state change. It loads only when automatic paging is
				// allowed, the footer (the last position) is visible, enableload is true and no
				// request is in flight.
				if (hiddienWIFIMoreData == false
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& enableload) {
				if (requesting == false) {
					((TextView) view.findViewById(R.id.loadmorebtn))
							.setText("加载中....");
					Message message = new Message();
					Bundle data = new Bundle();
					data.putString("sectionid", sectionid);
					message.setData(data);
					addListDataHandeler.sendMessage(message);
					requesting = true;
				} 
				}else if(hiddienWIFIMoreData == false
						&& view.getLastVisiblePosition() == view.getCount() - 1 && !enableload) {
						((TextView) view.findViewById(R.id.loadmorebtn))
								.setText("没有更多数据了");
				}

			}
		});

		customListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh re-enables paging and sets "reflush" true in the message it
						// posts.
						enableload = true;
						Message message = new Message();
						Bundle data = new Bundle();
						data.putString("sectionid", sectionid);
						data.putBoolean("reflush", true);
						message.setData(data);
						updateListDataHandler.sendMessage(message);
					}
				});

		customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView parent, View view,
					final int position, long id) {

				// 点击的是加载更多项
				if ((position - 2) == dataList.size()) {
					((TextView) view.findViewById(R.id.loadmorebtn))
							.setText("加载中....");
					// The message is posted from a background thread, but AddListDataHandler still
					// runs its work on the main thread.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {

							Message message = new Message();
							Bundle data = new Bundle();
							data.putString("sectionid", sectionid);
							message.setData(data);
							addListDataHandeler.sendMessage(message);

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
				} else if ((position - 2) == dataList.size() && !enableload) {
					((TextView) view.findViewById(R.id.loadmorebtn))
							.setText("没有更多数据了");
				} else {
					// AsyncTask.execute throws RejectedExecutionException when its executor
					// refuses the task; the tap is then dropped.
					try {
						onItemClickByTitleView(parent, view, position, id);
					} catch (RejectedExecutionException e) {
						// 任务队列已满
					}
				}
			}
		});

	}

	// After a successful login, the post screen opens with the fresh user id and name; a cancelled
	// login shows a short toast.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		
		switch (requestCode) {
		case REQ_CODE_TOUGAO_LOGIN:
			if(resultCode == Activity.RESULT_OK){
				Intent intent = new Intent(this,NewsPostActivity.class);
				intent.putExtra("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
				intent.putExtra("uname", UserManager.sharedUserManager(getApplicationContext()).getUserName());
				intent.putExtra("typeid", "773");
				startActivityForResult(intent,REQ_CODE_TOUGAO_DIRECT);
			}else{
				Toast.makeText(this, "未登录", 1000).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog so it does not outlive the activity window.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// Position 0 is the header holding the pager and the last position is the "load more" footer.
	// Positions in between show alls.get(position - 1). getCount adds two to the list size, or one
	// when the list is empty.
	public class TitleViewListAdapter extends BaseAdapter {
		private List alls = null;
		private LayoutInflater inflater;
		private Context context;

		/**
		 * With a null list, alls stays null and getCount returns 0, so not even the header is
		 * shown.
		 */
		public TitleViewListAdapter(Context context, List alls) {
			if (alls != null) {
				this.alls = alls;
			}
			this.context = context;
			this.inflater = FocusSimpleTitleListActivity.this.getLayoutInflater();
		}

		/**
		 * Appends to the list the adapter was built with, which is the activity's dataList, and
		 * then redraws.
		 */
		public void addMoreData(List alls) {
			this.alls.addAll(alls);
			notifyDataSetChanged();
			System.gc();
		}

		@Override
		public int getCount() {
			return alls != null ? alls.size() + (alls.isEmpty() ? 1 : 2) : 0;
		}

		@Override
		public Object getItem(int position) {
			// 第一个项为头条信息
			return alls.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			// Header and footer report -1; for 22 rows, positions 1 to 20 return the title ids.
			if (position > 0 && position < getCount() - 1) {
				return ((TitleListDto) alls.get(position - 1)).getId();
			} else {
				return -1;
			}
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Position 0 always returns the single headerView instance.
			if(position == 0){
				return headerView;
			}else if (position == getCount() - 1&& getCount() != 1) {
				// 如果是最后一个项提示显示剩下20条新闻
				convertView = LayoutInflater.from(context).inflate(R.layout.loadmore, null);
				View bar = (View) convertView
						.findViewById(R.id.loadmorebar);
				bar.setBackgroundColor(Color.parseColor("#fff8f8f8"));
				TextView btn = (TextView) convertView
						.findViewById(R.id.loadmorebtn);
				btn.setText("显示下20条");

				return convertView;
			}
			TitleListDto titleDto = (TitleListDto) alls.get(position - 1);
			ViewHolder holder = null;
			
			// A recycled view without item_portrait is the footer, so a title row is inflated. A
			// reused row has its portrait reset to the placeholder first, so the previous row's
			// image never flashes.
			if (convertView == null || convertView.findViewById(R.id.item_portrait) == null) {

				convertView = inflater.inflate(
						R.layout.vertical_scroll_news_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				((ImageView) holder.getItemPortrait()).setImageResource(R.drawable.focus_interval);
			}

			
			TextView tv = holder.getTextView();
			
			TextView contextView = holder.getContextView();
			
			TextView dateView = holder.getTvItemDate();
			ImageView itemPortrait = holder.getItemPortrait();
			ImageView jinbinews = holder.getJINBI();

			// A picture is treated as missing when it is null, blank or the literal text "null".
			boolean nohaspic = titleDto.getPic() == null
					|| titleDto.getPic().trim().equals("null")
					|| titleDto.getPic().trim().equals("");

			if (nohaspic) {
				itemPortrait.setVisibility(View.GONE);
				contextView.setText(titleDto.getDescription());
				contextView.setMaxLines(2);

			} else {
				itemPortrait.setVisibility(View.VISIBLE);
				// When pictures are hidden, the image slot stays visible but nothing is
				// downloaded.
				if (!isHiddenPic) {
					imageDownloader.download(titleDto.getPic(),
							itemPortrait);
				}
				contextView.setMaxLines(2);
				contextView.setText(titleDto.getDescription());

			}

			// Read rows use the same grey as the click handler, #9b9b9b.
			if (titleDto.getIsread() != null
					&& titleDto.getIsread().equals("1")) {

				tv.setTextColor(Color.parseColor("#9b9b9b"));
				contextView.setTextColor(Color.parseColor("#9b9b9b"));
			} else {
				tv.setTextColor(Color.parseColor("#444444"));
				contextView.setTextColor(Color.parseColor("#ff666666"));

			}

			if (titleDto.getAssignShare() == 1) {
				jinbinews.setVisibility(View.VISIBLE);
			} else {
				jinbinews.setVisibility(View.GONE);
			}
			tv.setText(titleDto.getTitle());
			dateView.setText(titleDto.getDateTime());
			// onItemClickByTitleView reads this tag to find the tapped title.
			contextView.setTag(titleDto);

			return convertView;
		}

		/**
		 * 将指定文章修改成已被阅读状态
		 * 
		 * @param articleId
		 */
		public void updateIsRead(int articleId) {
			// Marks every row with the given id; any exception, such as from a null list, is
			// swallowed.
			try {
				for (int i = 0; i < alls.size(); i++) {
					if (((TitleListDto) alls.get(i)).getId() == articleId) {
						((TitleListDto) alls.get(i)).setIsread("1");
					}
				}
			} catch (Exception e) {
			}

		}

		/**
		 * Looks up each child view once per row on first access and keeps it for later calls.
		 */
		public class ViewHolder{
			private View baseView;
			public ViewHolder(View baseView){
				
				this.baseView = baseView;
			}
			public TextView textView;
			public TextView contextView;
			public ImageView itemPortrait1;
			public TextView tvItemDate;
			public ImageView jinbi;
			
			public TextView getContextView() {
				if(null == contextView){
					contextView = (TextView) baseView
							.findViewById(R.id.item_context);
				}
				return contextView;
			}
			public ImageView getItemPortrait() {
				if(null == itemPortrait1){
					itemPortrait1 = (ImageView) baseView
							.findViewById(R.id.item_portrait);
				}
				return itemPortrait1;
			}
			public ImageView getJINBI() {
				if(null == jinbi){
					jinbi = (ImageView) baseView
							.findViewById(R.id.jinbi);
				}
				return jinbi;
			}
			public TextView getTextView() {
				if(null == textView){
					textView = (TextView) baseView
							.findViewById(R.id.item_title);
				}
				return textView;
			}
			public TextView getTvItemDate() {
				if(null == tvItemDate){
					tvItemDate = (TextView) baseView
							.findViewById(R.id.item_date);
				}
				return tvItemDate;
			}
		}

	}

	// Uses the View-container overloads of PagerAdapter, adding and removing pages directly on the
	// ViewPager.
	class ViewPageAdapter extends PagerAdapter {
		
		private List viewList;
		
		public ViewPageAdapter(List viewList) {
			this.viewList = viewList;
			this.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) viewList.get(position));
		}

		@Override
		public void finishUpdate(View container) {
			// A page is added again only when container is the page at the same index in
			// activity.views. ViewPagerHandler passes null, which matches no page, so that call
			// only invalidates the pager.
			FocusSimpleTitleListActivity.this.viewPager.invalidate();
			for (int i = 0; i < FocusSimpleTitleListActivity.this.views.size(); i++) {
				if (container == FocusSimpleTitleListActivity.this.views.get(i)) {
					FocusSimpleTitleListActivity.this.viewPager.addView((View) viewList.get(i), 0);
				}
			}
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) viewList.get(position), 0);
			return viewList.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

}
