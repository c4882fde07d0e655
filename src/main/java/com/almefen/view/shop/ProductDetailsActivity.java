/*
 * Shows a product page built from the GoodsInfoDto passed in the intent: prices, name, an
 * auto-advancing image pager, and three tabs (pictures, parameters, comments) switched by a radio
 * group. onCreate wires views and listeners in a fixed order, then a one-time global layout
 * callback measures the views and calls loadData to fill the tabs and the pager. Scroll callbacks
 * pin the tab bar to the top once it is scrolled past and, while the comments tab is checked,
 * fetch further comment pages in the background. Buttons and a context menu lead to buying, the
 * shop, chat, dialing and login. One Handler drives both the pager timer and the delayed resets of
 * the loading flag.
 */
package com.almefen.view.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.dto.CommonParam;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.service.PayService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.PhoneJsInterFace;
import com.almefen.view.ImageViewShow;
import com.almefen.view.LoginActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.widget.ObservableScrollView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class ProductDetailsActivity extends BaseShopActivity implements
		CompoundButton.OnCheckedChangeListener, ObservableScrollView.Callbacks {

	private RadioGroup floatTabs;
	private RadioButton btnPics, btnPreferences, btnComments;
	/**
	 * Parallel to viewList: the button at index i shows the tab view at index i, in the order
	 * pictures, parameters, comments.
	 */
	private ArrayList btnList;
	private String[] tabTitles;
	private View tab0, tab1, tab2;
	private LinearLayout containner;
	ObservableScrollView scrollView;
    // 左右滚动的组件
	ViewPager titleViewPager;
	
	private ArrayList viewList;
	private View bottemBar;
	private ImageView btnContact;
	/**
	 * Milliseconds between automatic page turns of the title pager.
	 */
	private static final int PAGE_CHANGE_TIME_INTERVAL = 3000;

	/**
	 * Only one tab view is attached at a time; removing all children first keeps the previous tab
	 * from stacking above the new one.
	 */
	private void changeTabTo(View view) {
		containner.removeAllViews();
		containner.addView(view);
	}

	private TextView tvOriginalPrize, tvBestPrize, tvGoodsName;
	private CheckBox cbCollect;
	private IWXAPI api;

	private boolean collected() {
		return ShopStreetService.checkCollectionProduct(mDBService,
				goodsInfo.getGoodsid());
	}

	/**
	 * When paying is not allowed, the comments tab button is hidden together with the pay bar.
	 */
	private void configPay(boolean canPay) {
		if (canPay) {
			findViewById(R.id.milk_bar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.milk_bar).setVisibility(View.GONE);
			findViewById(R.id.comments).setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after initTabViews. The final setChecked(true) fires onCheckedChanged, which needs
	 * containner and viewList to show tab0.
	 */
	private void initButtons() {
		// Make the Button use a spanned text that contains the snippet.
		tabTitles = getResources().getStringArray(
				R.array.product_details_tab_text);
		floatTabs = (RadioGroup) findViewById(R.id.tabs);
		btnPics = (RadioButton) floatTabs.findViewById(R.id.pics);
		btnPreferences = (RadioButton) floatTabs.findViewById(R.id.preference);
		btnComments = (RadioButton) floatTabs.findViewById(R.id.comments);
		btnList = new ArrayList(3);
		btnList.add(btnPics);
		btnList.add(btnPreferences);
		btnList.add(btnComments);
		btnPics.setOnCheckedChangeListener(this); // 图片
		btnPreferences.setOnCheckedChangeListener(this);// 参数
		btnComments.setOnCheckedChangeListener(this);// 评论

		// 图片
		ButtonDatas btnPicsDatas = new ButtonDatas(this, btnPics);
		btnPicsDatas.setTexts(tabTitles[0], "");
		// The ButtonDatas is stored as the button's tag so that onCheckedChanged can fetch the
		// right label pair from the button alone.
		btnPics.setTag(btnPicsDatas);
		
		// 参数
		ButtonDatas btnPreferencesDatas = new ButtonDatas(this, btnPreferences);
		btnPreferencesDatas.setTexts(tabTitles[1], "");
		btnPreferences.setTag(btnPreferencesDatas);

		// 评论
		ButtonDatas btnCommentsDatas = new ButtonDatas(this, btnComments);
		String count = "23";
		btnCommentsDatas.setTexts(tabTitles[2], count);
		btnComments.setTag(btnCommentsDatas);
		// 设置默认选中图片
		btnPics.setChecked(true);
	}

	private void initTabViews() {
		containner = (LinearLayout) findViewById(R.id.tab_innerview);
		tab0 = inflater.inflate(R.layout.product_details_tab0, null);
		tab1 = getLayoutInflater()
				.inflate(R.layout.product_details_tab1, null);
		tab2 = getLayoutInflater()
				.inflate(R.layout.product_details_tab2, null);
		viewList = new ArrayList(3);
		viewList.add(tab0);
		viewList.add(tab1);
		viewList.add(tab2);
	}

	/**
	 * Fills the comments tab from the first batch in goodsInfo and records it in currentComments.
	 * Later pages are appended by loadMoreComments.
	 */
	private void loadComments( ArrayList cmts ){
		currentComments.addAll(cmts);
		LinearLayout containner = (LinearLayout) tab2.findViewById(R.id.comments_container);
		commentsLoadingIndicator = tab2.findViewById(R.id.comments_loading_indicator);
		//设置没有更多
		comments_nomore_indicator = tab2.findViewById(R.id.comments_nomore_indicator);
		// With no comments the loading indicator is hidden, and onScrollChanged only loads more
		// while that indicator is shown, so no fetch is ever started.
		if (goodsInfo.getCommentscounts() <= 0) {
			commentsLoadingIndicator.setVisibility(View.GONE);
		}
		containner.removeAllViews();
		for (GoodsInfoDto.ShopCommentDto comment : (ArrayList<GoodsInfoDto.ShopCommentDto>) cmts) {
			View item = inflater.inflate(R.layout.shop_comment_item, null);
			TextView comment_text = (TextView) item.findViewById(R.id.comment);
			TextView anonymous = (TextView) item.findViewById(R.id.anonymous);
			TextView buyer_name = (TextView) item.findViewById(R.id.buyer_name);
			TextView evaluation_time = (TextView) item
					.findViewById(R.id.evaluation_time);

			comment_text.setText(comment.getComment());
			anonymous.setText(comment.getAnonymous());
			buyer_name.setText(comment.getBuyer_name());
			// Evaluation times are in seconds; appending "000" turns them into milliseconds for
			// Date. For example, "1500000000" becomes 1500000000000 ms. A non-numeric value makes
			// Long.valueOf throw.
			evaluation_time.setText(sdf
					.format(new Date(Long.valueOf(comment
							.getEvaluation_time() + "000"))));
			containner.addView(item);
		}
		((ButtonDatas) btnComments.getTag())
				.setTexts("评论", goodsInfo.getCommentscounts()+"");
		// Marks page 1 as loaded; loadMoreComments pre-increments this, so its first request is
		// for page 2.
		currentPage = 1;
	}
	ArrayList currentComments  =  new ArrayList();
	
	
	int scrollViewWdith , scrollViewHeight , floatTabsWidth , floatTabsHeight,viewPagerWdith ,viewPagerHeight;
	View floatTabsHolder;
	/**
	 * Called only from the one-time layout callback, because loadTitleViewPager sizes its image
	 * views from the measured pager width and height, which are still 0 before layout.
	 */
	final void loadData() {
		loadPicsTab(goodsInfo.getDesc());
		loadPreferenceTab(goodsInfo.getParams());
		loadComments(goodsInfo.getComments());
		loadTitleViewPager(goodsInfo.getImages());
	}

	/**
	 * Builds a WebView that renders the description HTML inside the shoppicshow.html asset
	 * template. It also exposes this activity to page scripts as "javatojs", so they can call
	 * setImgSrc.
	 */
	@SuppressLint("JavascriptInterface")
	private void loadPicsTab(String content) {
		LinearLayout picsContainner = (LinearLayout) tab0
				.findViewById(R.id.pic_root);
		WebView desc = new WebView(this);
		// 添加html的支持
		desc.setWebChromeClient(new WebChromeClient());
		desc.setFocusable(false);
		desc.setClickable(true);
		desc.setLongClickable(true);
		desc.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		desc.setBackgroundColor(Color.parseColor("#ffffffff"));
		desc.getSettings().setBuiltInZoomControls(false);
		desc.getSettings().setAllowFileAccess(false);
		desc.getSettings().setJavaScriptEnabled(true);
		desc.getSettings().setPluginState(WebSettings.PluginState.OFF);
		desc.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		desc.getSettings().setDefaultTextEncodingName("UTF-8");
		desc.getSettings().setBlockNetworkImage(false);
		desc.getSettings().setBlockNetworkLoads(false);
		desc.addJavascriptInterface(this, "javatojs");
		// Exposed to page scripts as "phonejs". Its login and both share methods are empty and
		// getMacAddress returns null; other PhoneJsInterFace methods keep their inherited
		// behavior.
		desc.addJavascriptInterface(new PhoneJsInterFace(mDBService, this.getApplicationContext()){

			@Override
			@JavascriptInterface
			public void login(String name) {
			}

			@Override
			@JavascriptInterface
			public void shareweixin(String title, String content, String picurl,
					String webul) {
			}

			@Override
			@JavascriptInterface
			public String getMacAddress() {
				return null;
			}

			@Override
			@JavascriptInterface
			public void shareweixinfriends(String title, String content,
					String picurl, String webul) {
			}
			
		}, "phonejs");
		desc.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		DataFormatUtil dataFormatUtil = DataFormatUtil.getInstance();
		String picHtml = dataFormatUtil.getFromAssets(this,"shoppicshow.html");
		// The description is substituted for the "{picsplace}" marker in the template. The blank
		// base URL means the page has no origin of its own for resolving relative links.
		desc.loadDataWithBaseURL("about:blank",
				picHtml.replace("{picsplace}", content), "text/html", "UTF-8",
				null);
		picsContainner.addView(desc);
	}

	/**
	 * Adds one text row per parameter as "key：value", in the LinkedHashMap's insertion order;
	 * params must not be null.
	 */
	private void loadPreferenceTab(LinkedHashMap params) {
		LinearLayout parametersContainner = (LinearLayout) tab1
				.findViewById(R.id.parameters_container);
		parametersContainner.removeAllViews();
		Iterator<Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			TextView desc = (TextView) inflater.inflate(
					R.layout.product_param_item, null);
			desc.setText(entry.getKey() + "：" + entry.getValue());
			parametersContainner.addView(desc);
		}
	}

	/**
	 * Creates one center-cropped image view per URL, sized to the measured pager, and starts the
	 * download into it. It then serves these fixed pages through an adapter and starts the timer
	 * that turns them.
	 */
	private void loadTitleViewPager(ArrayList imgUrls) {
		int imgCount = imgUrls.size();
		final ArrayList  pages = new ArrayList (imgCount);
		for (int i = 0; i < imgCount; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWdith,viewPagerHeight));
			imageDownloadLocation.download((String) imgUrls.get(i), imageView);
			pages.add(imageView);
		}

		// Pages are created once and reused: instantiateItem attaches the stored view, and
		// destroyItem detaches it without discarding it.
		titleViewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pages.size();
			}

			// 这里进行页卡内容的初始化
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View child = (View) pages.get(position);
				container.addView(child);
				return child;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) pages.get(position));
			}
		});

		// Turns the page every 3000 ms and re-posts itself only while there is more than one page.
		// With 3 pages the index goes 0→1, 1→2, 2→0. With 0 or 1 page it stops after its first
		// run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int pageCount = pages.size();
				int index = titleViewPager.getCurrentItem();
				if (pageCount > 1) {
					int newIndex = 0;
					if(index == 0)
						newIndex = 1;
					else 
						newIndex = (index + 1) % pageCount;
					titleViewPager.setCurrentItem(newIndex , true);
					handler.postDelayed(this, PAGE_CHANGE_TIME_INTERVAL);
				}
			}
		}, PAGE_CHANGE_TIME_INTERVAL);
	}

	/**
	 * Measures views on the first global layout only, guarded by loaded, then loads the data once.
	 * Every later layout pass re-positions the floating tabs, because a relayout would otherwise
	 * reset where they were placed.
	 */
	private void setFloatScroll() {
		floatTabsHolder = findViewById(R.id.tabs_holder);
		scrollView.setCallbacks(this);// 监听滚动条
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean loaded = false;
					@Override
					public void onGlobalLayout() {
						if ( !loaded ) {
							floatTabsWidth = floatTabsHolder.getWidth();
							floatTabsHeight = floatTabsHolder.getHeight();
							scrollViewWdith = scrollView.getWidth();
							scrollViewHeight = scrollView.getHeight();
							viewPagerHeight = titleViewPager.getHeight();
							viewPagerWdith = titleViewPager.getWidth();
							loadData();
							loaded = true;
						}
						onScrollChanged( scrollView.getScrollY()  );
					}
				});
	}

	/**
	 * Asks whether to log in now; "yes" opens LoginActivity and "no" just closes the dialog.
	 */
	private void toastToLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ProductDetailsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}).setNegativeButton("否", null).show();
	}

	/************************************************************
	 * 
	 * 事件处理
	 * 
	 ************************************************************/

	public void onBuyNowClick(View view) {
		String uid = UserManager.sharedUserManager(this.getApplicationContext()).getUid();
		if (TextUtils.isEmpty(uid)) {
			toastToLogin();
		} else {
			AsyncTask<String, Void, ArrayList> task = new AsyncTask<String, Void, ArrayList>() {

				@Override
				protected ArrayList doInBackground(String... params) {
					return PayService.getShippingList(goodsInfo.getOwnerid());
				}

				@Override
				protected void onPostExecute(ArrayList shippingList) {
					mProgressDialog.dismiss();
					if (shippingList != null && shippingList.size() > 0) {
						Intent intent = new Intent(ProductDetailsActivity.this,
								ShopPayActivity.class);
						intent.putExtra("storeid", goodsInfo.getOwnerid());
						intent.putExtra("goodsid", goodsInfo.getGoodsid());
						intent.putExtra("goodsname", goodsInfo.getGoodsname());
						intent.putExtra("price_pro", goodsInfo.getPice_pro());
						intent.putExtra("shippinglist", shippingList);
						startActivity(intent);
					} else {
						Toast.makeText(ProductDetailsActivity.this,
								"网络异常请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}

				protected void onPreExecute() {
					mProgressDialog.show();
				};

			};
			task.execute();
		}

	}

	/**
	 * Shared by the three tab buttons. The radio group unchecks the old button, so this runs twice
	 * per switch: once for the newly checked button, which swaps in its tab view and checked
	 * label, and once for the old button, which gets its normal label back.
	 */
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		ButtonDatas data = (ButtonDatas) btn.getTag();
		if (isChecked) {
			int index = btnList.lastIndexOf(btn);
			// 选中判断嵌入的页面
			changeTabTo((View) viewList.get(index));
			btn.setText(data.getCheckedText());
		} else {
			btn.setText(data.getNormaText());
		}
	}

	public void onContactClick(View btn) {
		btn.showContextMenu();
	}

	/**
	 * Finishes with RESULT_CANCELED when no goodsInfo was passed, before any view uses it. The
	 * listener on cbCollect is attached after its initial setChecked, so restoring the saved state
	 * does not write to the database.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prodct_details_page);
		goodsInfo = (GoodsInfoDto) getIntent().getSerializableExtra("goodsInfo");
		if (goodsInfo == null) {
			setResult(RESULT_CANCELED);// 设置返回码,表示无数据
			finish();
			return;
		}
		this.api = WXAPIFactory.createWXAPI(this, CommonParam.weixinAPP_ID,false);
		api.registerApp(CommonParam.weixinAPP_ID);
		commentsNoMoreData = false;
		setTitleName("商品详情");
		tvOriginalPrize = (TextView) findViewById(R.id.product_original_prize);
		// Strikes through the original price so that it reads as crossed out next to the best
		// price.
		tvOriginalPrize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvOriginalPrize.setText("￥" + goodsInfo.getPice());

		tvBestPrize = (TextView) findViewById(R.id.product_best_prize);
		tvBestPrize.setText("￥" + goodsInfo.getPice_pro());

		tvGoodsName = (TextView) findViewById(R.id.product_name);
		tvGoodsName.setText(goodsInfo.getGoodsname());
		bottemBar = findViewById(R.id.pd_bottem_bar);
		cbCollect = (CheckBox) findViewById(R.id.product_collect);
		cbCollect.setChecked(collected());
		cbCollect.setOnCheckedChangeListener(new OnCollectChangedListener(this));
		btnContact = (ImageView) findViewById(R.id.pd_contact);
		// 设置点击显示上下文设置
		btnContact.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Item ids 1 and 2 are added in this order, so getItem(0) below is private
				// messaging and getItem(1) is phoning.
				menu.add(0, 1, 0, "私信联系");
				menu.add(0, 2, 0, "电话联系");
				menu.setHeaderTitle("联系方式");
				menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
						if (TextUtils.isEmpty(uid)) {
							Intent intent = new Intent(getApplicationContext(),
									LoginActivity.class);
							startActivity(intent);
						} else {
							// Opens a chat with the shop owner, using -1 as the conversation id.
							// uid and owner id must be numeric strings, since Integer.valueOf
							// throws otherwise.
							ConversationDto conversationDto = new ConversationDto(
											-1,
											Integer.valueOf(uid),
											Integer.valueOf(goodsInfo
													.getOwnerid()),
											goodsInfo.getOwnername(),
											HttpQuery
													.getUserHead(goodsInfo
															.getOwnerid()),
											null, 0L, 0);
							Intent intent = new Intent(
									getApplicationContext(),
									ChatActivity.class);
							intent.putExtra(
									"conversation",
									conversationDto);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
						return true;
					}
				});
				menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The DIAL action only opens the dialer with the owner's number filled in;
						// it does not place the call.
						Intent intent = new Intent("android.intent.action.DIAL");
						intent.setData(Uri.parse("tel:" + goodsInfo.getOwnertel()));
						startActivity(intent);
						return true;
					}
				});
			}
		});
		// Order matters here: initTabViews uses inflater, and setFloatScroll needs scrollView and
		// titleViewPager, so all three are assigned first.
		inflater = getLayoutInflater();
		scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
		titleViewPager = (ViewPager) findViewById(R.id.product_pics);
		// config pay bar
		configPay(goodsInfo.isPay());
		initTabViews(); // 参数/评论/图片
		initButtons(); // 选项卡
		setFloatScroll(); // 滚动事件
	}

	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	/**
	 * Opens the shop directly when ShopActivity.staticActivity is set. Otherwise it first fetches
	 * the owner's shop details in the background and passes them as "_data"; a null result shows a
	 * network error toast.
	 */
	public void onEnterShopClick(View v) {
		if (ShopActivity.staticActivity != null) {
			startActivity(new Intent(this, ShopActivity.class));
		} else {
			AsyncTask<String, Void, ShopDetailDto> task = new AsyncTask<String, Void, ShopDetailDto>() {

				protected void onPreExecute() {
					showProgressDialog();
				};

				@Override
				protected ShopDetailDto doInBackground(String... params) {
					ShopDetailDto goodsListResult = ShopStreetService
							.getShopDto(goodsInfo.getOwnerid(), null, street_type);
					return goodsListResult;
				}

				@Override
				protected void onPostExecute(ShopDetailDto goodsListResult) {
					super.onPostExecute(goodsListResult);
					dismissProgressDialog();
					if (goodsListResult != null) {
						Intent intent = new Intent(ProductDetailsActivity.this,
								ShopActivity.class);
						intent.putExtra("_data", goodsListResult);
						startActivity(intent);
					} else {
						Toast.makeText(ProductDetailsActivity.this, "网络异常请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute();
		}
	}

	/**
	 * Called from page scripts with the tapped image and every image source. The viewer opens at
	 * the last index whose source matches ignoring case, or at 0 if none matches. For example,
	 * clickImg "b.jpg" with ["a.jpg","B.JPG"] gives id 1.
	 */
	@JavascriptInterface
	public void setImgSrc(String clickImg, String[] imgSrc) {
		int id = 0;
		for (int i = 0; i < imgSrc.length; i++) {
			if (clickImg.equalsIgnoreCase(imgSrc[i])) {
				id = i;
			}
		}
		Intent intent = new Intent(ProductDetailsActivity.this,
				ImageViewShow.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		bundle.putStringArray("imgSrc", imgSrc);
		bundle.putString("title", "商品图片");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Re-reads the collected state, for example after it was changed on another screen. Because
	 * the listener is attached by now, a change here also calls OnCollectChangedListener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		cbCollect.setChecked(collected());
	}

	@Override
	protected void onDestroy() {
		// Drops the pending pager turns and delayed isLoading resets, so none of them run after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Keeps the floating tabs level with their placeholder until the scroll passes it, then holds
	 * them at the top. With a holder top of 400, scrollY 100 gives ty 400 and scrollY 600 gives ty
	 * 600.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		int ty = Math.max(floatTabsHolder.getTop(), scrollY);
		// 当滚动的距离大于TabsHolder距离顶部的距离时，向下滚动TABS，否则和TabsHolder在同一水平。
		floatTabs.layout(0, ty, floatTabsWidth, ty + floatTabsHeight);
		// 检查当前显示的页卡
		if (btnComments.isChecked()) {
			int scrollableHeight = scrollView.getChildAt(0).getHeight();
			// True once the bottom of the content is in view: for example, content 2000 high in a
			// 800-high view triggers at scrollY 1200 or more.
			if ( scrollableHeight - scrollViewHeight <= scrollY ) {
				//滚动到页尾，加载更多评论
				if ( !isLoading ) {
					//判断加载的指示器是否可见
					if ( this.commentsLoadingIndicator.isShown() ) {
						loadMoreComments();
					}
				}
			}
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}
	/**
	 * Formats comment dates by day only, for both the first batch and later pages.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	// 评论数据加载
	View commentsLoadingIndicator ;
	View comments_nomore_indicator;
	/**
	 * isLoading blocks repeated scroll events from starting overlapping requests;
	 * commentsNoMoreData is set once a page comes back empty.
	 */
	boolean commentsNoMoreData = false, isLoading = false;

	Handler handler = new Handler();
	/**
	 * Number of the last comment page shown; stays 0 until loadComments runs.
	 */
	int currentPage = 0;

	/**
	 * Fetches the next comment page only while some comments are shown and fewer than the total
	 * count. Otherwise, or once commentsNoMoreData is set, it just shows the no-more indicator.
	 */
	private void loadMoreComments() {
		if (commentsNoMoreData) {
			commentsLoadingIndicator.setVisibility(View.GONE);
			comments_nomore_indicator.setVisibility(View.VISIBLE);
		} else {
			commentsLoadingIndicator.setVisibility(View.VISIBLE);
			comments_nomore_indicator.setVisibility(View.GONE);
			isLoading = true;
			int loadedCount = currentComments.size();
			if (loadedCount > 0
					&& loadedCount < goodsInfo.getCommentscounts()) { 
				AsyncTask<Void, Void, GoodsInfoDto> task = new AsyncTask<Void, Void, GoodsInfoDto>() {

					@Override
					protected GoodsInfoDto doInBackground(
							Void... params) {
						// currentPage is incremented here on the worker thread before the request,
						// so consecutive loads ask for pages 2, 3 and so on.
						GoodsInfoDto goodsInfoDto = ShopStreetService.getGoodsInfo(goodsInfo.getGoodsid(), ++currentPage);
						return goodsInfoDto;
					}

					@Override
					protected void onPostExecute(GoodsInfoDto goodsInfoDto) {
						// A null result or an empty page ends paging for good. isLoading is
						// cleared after 500 ms so that scroll events arriving meanwhile cannot
						// start another request.
						if (goodsInfoDto == null || goodsInfoDto.getComments() == null || goodsInfoDto.getComments().size() <= 0) {
							commentsNoMoreData = true;
							commentsLoadingIndicator.setVisibility(View.GONE);
							comments_nomore_indicator.setVisibility(View.VISIBLE);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									isLoading = false;
								}
							}, 500);
							return ;
						}
						if (goodsInfoDto != null) {
							ArrayList<GoodsInfoDto.ShopCommentDto> comments = goodsInfoDto
									.getComments();
							int newCommentCount = comments.size();
							if (newCommentCount > 0) {
								commentsLoadingIndicator
										.setVisibility(View.VISIBLE);
								comments_nomore_indicator
										.setVisibility(View.GONE);
								currentComments.addAll(comments);
								LinearLayout containner = (LinearLayout) tab2
										.findViewById(R.id.comments_container);
								commentsLoadingIndicator = tab2
										.findViewById(R.id.comments_loading_indicator);
								for (GoodsInfoDto.ShopCommentDto comment : comments) {
									View item = inflater.inflate(
											R.layout.shop_comment_item, null);
									TextView comment_text = (TextView) item
											.findViewById(R.id.comment);
									TextView anonymous = (TextView) item
											.findViewById(R.id.anonymous);
									TextView buyer_name = (TextView) item
											.findViewById(R.id.buyer_name);
									TextView evaluation_time = (TextView) item
											.findViewById(R.id.evaluation_time);

									comment_text.setText(comment.getComment());
									anonymous.setText(comment.getAnonymous());
									buyer_name.setText(comment.getBuyer_name());
									evaluation_time
											.setText(sdf
													.format(new Date(
															Long.valueOf(comment
																	.getEvaluation_time()
																	+ "000"))));
									containner.addView(item);
								}
								// Once as many comments are shown as the product's total count,
								// the loading indicator is hidden, which stops onScrollChanged
								// from asking for more.
								int loadedcomments = goodsInfo.getCommentscounts();
								if ( loadedcomments <= currentComments.size()  ) {
									commentsLoadingIndicator.setVisibility(View.GONE);
									comments_nomore_indicator.setVisibility(View.VISIBLE);
								}
								// The same 500 ms delay as above keeps the bottom-of-page scroll
								// events that arrive while the new rows lay out from starting
								// another fetch at once.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										isLoading = false;
									}
								}, 500);
							}
						}

					}
				};
				task.execute();
			} else {
				commentsLoadingIndicator.setVisibility(View.GONE);
				comments_nomore_indicator.setVisibility(View.VISIBLE);
			}
		}
	}

	LayoutInflater inflater;
	GoodsInfoDto goodsInfo;
}
