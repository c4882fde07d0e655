/*
 * Shows one car product taken from the "carInfo" intent extra: prices, name, a self-rotating image
 * pager, a collect checkbox, a contact menu, shop entry, sharing, and two tabs (an HTML picture
 * description in a WebView and a key/value parameter list). onCreate wires the views, then a
 * one-time global-layout pass in setFloatScroll measures the pager and the tab bar and only then
 * calls loadData, so the images are sized from real dimensions. The radio buttons in btnList and
 * the tab views in viewList are matched by index, and checking a button swaps its view into
 * containner. WeChat sharing runs on AsyncTask threads and reports failure through a main-thread
 * handler.
 */
package com.almefen.view.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.dto.CommonParam;
import com.almefen.dto.shop.CarDetailInfoDto;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare.HYHYShareCallBack;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.PhoneJsInterFace;
import com.almefen.util.StringUtil;
import com.almefen.view.ImageViewShow;
import com.almefen.view.LoginActivity;
import com.almefen.view.WeiBoMessageSendActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.widget.ObservableScrollView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * Acts as the checked-change listener for both tab buttons and as the scroll callback target that
 * keeps the tab bar pinned.
 */
public class CarDetailsActivity extends BaseShopActivity implements OnCheckedChangeListener, ObservableScrollView.Callbacks {
	private SimpleDateFormat sdf;
	private TextView tvGoodsName;
	
	ViewPager titleViewPager;

	CarDetailInfoDto carInfo;
	private CheckBox cbCollect;
	LayoutInflater inflater;
	private LinearLayout containner;

	private View tab0,tab1,tab2;
	private RadioGroup floatTabs;
	private RadioButton btnPics,btnPreferences;
	private View bottemBar;
	private ImageView btnContact;
	private TextView tvOriginalPrize,tvBestPrize;

	private ArrayList<RadioButton> btnList;

	View floatTabsHolder;

	ObservableScrollView scrollView;
	
	/**
	 * These sizes are zero until the first global layout fills them, and loadTitleViewPager reads
	 * the pager size, so it must run after that pass.
	 */
	int scrollViewHeight,scrollViewWdith;
	int floatTabsHeight,floatTabsWidth;
	int viewPagerHeight,viewPagerWdith;

	private String[] tabTitles;

	/**
	 * Delay in milliseconds between automatic pager flips, so 3000 gives one flip every three
	 * seconds.
	 */
	private static final int PAGE_CHANGE_TIME_INTERVAL = 3000;
	
	/**
	 * Created in the constructor, so posted runnables run on the thread that builds the activity;
	 * onDestroy clears everything posted to it.
	 */
	Handler handler;

	public CarDetailsActivity() {
		super();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		handler = new Handler();
	}
	
	private boolean commentsNoMoreData = false;
	private View comments_nomore_indicator, commentsLoadingIndicator;
	private ArrayList<Object> currentComments = new ArrayList<Object>();
	
	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}

	/**
	 * The group fires this twice per switch, once for the button losing its check and once for the
	 * one gaining it, so every button gets the right label. The checked button's index in btnList
	 * picks the view at the same index in viewList. The container is emptied first so only one tab
	 * is ever shown.
	 */
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		ButtonDatas data = (ButtonDatas) button.getTag();
		if(isChecked){
			// Example: checking btnPreferences gives index 1, so tab1 replaces whatever was in the
			// container.
			final int position = btnList.lastIndexOf(button);
			final View holderView = viewList.get(position);
			containner.removeAllViews();
			containner.addView(holderView);
			button.setText(data.getCheckedText());
		}else{
			button.setText(data.getNormaText());
		}
	}

	/**
	 * Offers three targets. Weibo is called directly with a callback that toasts the outcome. The
	 * two WeChat targets run on a background thread because they fetch the thumbnail through
	 * ImageUtil.getDrawableFromUrl. A title longer than maxLength is cut to maxLength characters
	 * followed by "... "; for example, a 200-character title with a limit of 130 keeps its first
	 * 130 characters.
	 */
	public void onClickShare(View v) {
		final String[] ops = { "新浪微博", "微信朋友圈", "微信好友" };
		String companyName = "";

		int maxLength = 130 - companyName.length();

		String title;
		title = StringUtil.html2Text("");

		/** 微博发送的内容 */
		if (title.length() > maxLength) {
			title = companyName + " "	+ title.substring(0, maxLength) + "... " + "";
			
		}else {
			title = companyName + " " + title.substring(0,  title.length()) + " " + "";
		}

		final String shareData = title;

		new AlertDialog.Builder(this).setTitle("分享").setItems(ops,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						
						case 0:
							// 新浪微博

							WeiBoMessageSendActivity.sendPostSinaWeibo(CarDetailsActivity.this, shareData, null, new HYHYShareCallBack() {
										
										public void onComplete(boolean pIsOk, int pStatusCode) {
											if (pIsOk) {
												Toast.makeText(CarDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
											} else {
												Toast.makeText(CarDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
											}
										}
									});
							dialog.cancel();
							break;
						
						case 1:
							// 微信朋友圈
								dialog.cancel();
								// The progress dialog is shown only if it exists and is not
								// already visible, and onPostExecute dismisses it back on the main
								// thread.
								if (mProgressDialog != null && !mProgressDialog.isShowing()) {
									mProgressDialog.show();
								}
								new AsyncTask<Void, Void, Void>() {

									@Override
									protected Void doInBackground(Void... params) {
										shareweixinfriends();
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										if (mProgressDialog != null && mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
									}
								}.execute((Void) null);
							break;
						case 2:
							// 微信好友
								dialog.cancel();
								if (mProgressDialog != null && !mProgressDialog.isShowing()) {
									mProgressDialog.show();
								}
								new AsyncTask<Void, Void, Void>() {

									@Override
									protected Void doInBackground(Void... params) {
										shareweixin();
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										if (mProgressDialog != null && mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
									}
								}.execute((Void) null);
							break;
						}
					}
				}).create().show();
	}
	
	/**
	 * Opens the context menu that onCreate registers on btnContact, which only exists for the two
	 * shop types that show the bottom bar.
	 */
	public void onContactClick(View v){
		v.showContextMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_car_details);
		carInfo = (CarDetailInfoDto) getIntent().getSerializableExtra("carInfo");

		// Every later step dereferences carInfo, so without it the activity returns
		// RESULT_CANCELED and stops before any view is bound.
		if (carInfo == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The api registered here is the one shareweixin and shareweixinfriends send through.
		api = WXAPIFactory.createWXAPI(this, CommonParam.weixinAPP_ID, false);
		api.registerApp(CommonParam.weixinAPP_ID);
		commentsNoMoreData = false;
		setTitleName("商品详情");
		
		tvOriginalPrize = (TextView)findViewById(R.id.tv_original_price);
		tvOriginalPrize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvOriginalPrize.setText("￥" + carInfo.getPice());		
		
		tvBestPrize = (TextView)findViewById(R.id.tv_price);
		tvBestPrize.setText("￥"+carInfo.getPice_pro());
		tvGoodsName = (TextView)findViewById(R.id.tv_goods_name);
		tvGoodsName.setText(carInfo.getDetailName());
		
		bottemBar = findViewById(R.id.shopcar_bottombar);
		// The bottom bar with the contact button appears only for these two shop types; for any
		// other type, btnContact stays null.
		if(TYPE_SHOP_CARWASH.equals(carInfo.getType()) || TYPE_SHOP_STREET.equals(carInfo.getType())){
			bottemBar.setVisibility(View.VISIBLE);
			btnContact = (ImageView) this.findViewById(R.id.btn_contact);
			btnContact.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					menu.add(0, 1, 0, "私信联系");
					menu.add(0, 2, 0, "电话联系");
					menu.setHeaderTitle("联系方式");
					// Listeners are attached by position, so they depend on the add order above
					// (item 0 is private message, item 1 is phone), not on the item ids 1 and 2.
					menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							UserManager userManager = UserManager.sharedUserManager(getApplicationContext());
							String uid = userManager.getUid();
							// A missing uid sends the user to log in. Otherwise both the uid and
							// the owner id go through Integer.valueOf, so each must be a decimal
							// integer string or a NumberFormatException is thrown.
							if(TextUtils.isEmpty(uid)){
								startActivity(new Intent(getApplicationContext(), LoginActivity.class));
							}
							else{
								ConversationDto ch = new ConversationDto(-1, Integer.valueOf(uid),Integer.valueOf(carInfo.getOwnerid()), carInfo.getOwnername(), HttpQuery.getUserHead(carInfo.getOwnerid()), null, 0L, 0);
								Intent intent = new Intent(getApplicationContext(),ChatActivity.class);
								intent.putExtra("conversation", ch); 
								// With CLEAR_TOP, an existing ChatActivity in the task is brought
								// forward and the activities above it are closed.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							return true;
						}
					});
					menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
								String phone = carInfo.getOwnertel();
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// catch covers devices with nothing to handle it.
								Intent i = new Intent(Intent.ACTION_DIAL);
								i.setData(Uri.parse("tel:" + phone));
								try {
									startActivity(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
							return true;
						}
					});
				}
			});
		}else {
			bottemBar.setVisibility(View.GONE);
		}

		cbCollect = (CheckBox)findViewById(R.id.cb_collect);
		// The state is set before the listener is attached, so restoring it does not trigger a
		// save or remove.
		cbCollect.setChecked(collected());
		
		cbCollect.setOnCheckedChangeListener(new OnCollectChangedListener(this));
		this.inflater = getLayoutInflater();

		scrollView = (ObservableScrollView)findViewById(R.id.detial_sc_sv);

		titleViewPager = (ViewPager) findViewById(R.id.id_title_view_pager);
		
		// The order matters: initButtons checks btnPics, which runs onCheckedChanged and needs
		// viewList and containner from initTabViews. setFloatScroll comes last because its layout
		// pass calls loadData, which fills the tab views.
		initTabViews();
		initButtons();
		setFloatScroll();

	}
	
	/**
	 * Mirrors the checkbox into the database: checking saves the whole product, unchecking removes
	 * it by carDetailId.
	 */
	class OnCollectChangedListener implements OnCheckedChangeListener{
		final CarDetailsActivity activity;
		OnCollectChangedListener(CarDetailsActivity activity){
			this.activity = activity;
		}
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				CarsStreetService.saveCollectionProduct(activity.mDBService, activity.carInfo);
			}else{
				CarsStreetService.removeCollectionProduct(activity.mDBService, activity.carInfo.getCarDetailId());
			}
		}
	}

	/**
	 * R.array.car_goods_tabs must hold at least two titles. Each ButtonDatas tag is set before
	 * setChecked(true), because onCheckedChanged casts the tag and reads its texts.
	 */
	private void initButtons() {

		tabTitles = getResources().getStringArray(R.array.car_goods_tabs);
		floatTabs = (RadioGroup) this.findViewById(R.id.detial_sc_top);
		btnPics = (RadioButton) floatTabs.findViewById(R.id.detail_sc_pic);
		btnPreferences = (RadioButton) floatTabs.findViewById(R.id.detail_sc_infor);
		btnList = new ArrayList<RadioButton>();
		btnList.add(btnPics);
		btnList.add(btnPreferences);
		btnPics.setOnCheckedChangeListener(this);
		btnPreferences.setOnCheckedChangeListener(this);
		ButtonDatas btnpics = new ButtonDatas(this, btnPics);
		btnpics.setTexts(this.tabTitles[0], "");
		btnPics.setTag(btnpics);
		ButtonDatas btnpreferences = new ButtonDatas(this, btnPreferences);
		btnpreferences.setTexts(this.tabTitles[1], "");
		btnPreferences.setTag(btnpreferences);

		// Checking here fires onCheckedChanged, which puts tab0 into the container as the first
		// visible tab.
		btnPics.setChecked(true);

	}

	private ArrayList<View> viewList;
	/**
	 * The order of viewList must match btnList: index 0 is the picture tab, index 1 is the
	 * parameter tab.
	 */
	private void initTabViews() {
		containner = (LinearLayout) findViewById(R.id.detail_sc_cot);
		tab0 = this.inflater.inflate(R.layout.car_goods_tab_pics, null);
		tab1 = this.getLayoutInflater().inflate(R.layout.car_goods_tab_preferences, null);
		viewList = new ArrayList<View>();
		viewList.add(tab0);
		viewList.add(tab1);
	}

	/**
	 * Runs once from the first global layout, after the pager size is known.
	 */
	final void loadData() {
		loadPicsTab(carInfo.getDesc());
		loadPreferenceTab(carInfo.getParams());
		
		loadTitleViewPager(carInfo.getImages());
	}

	/**
	 * Builds a fresh WebView and appends it to tab0's layout, loading the asset template
	 * shoppicshow.html with "{picsplace}" replaced by desc. The activity is exposed as "javatojs"
	 * so the page can call setImgSrc. A PhoneJsInterFace is exposed as "phonejs", with its share,
	 * login and MAC methods overridden to do nothing or return null.
	 */
	@SuppressLint("JavascriptInterface")
	private void loadPicsTab(String desc) {
		LinearLayout tmp = (LinearLayout)tab0.findViewById(R.id.car_goods_tab_pictures_linearLayout);
		WebView webView = new WebView(this); 
		webView.setWebChromeClient(new WebChromeClient());
		webView.setFocusable(false);
		webView.setClickable(true);
		webView.setLongClickable(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.parseColor("#ffffffff"));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.addJavascriptInterface(this, "javatojs");
		webView.addJavascriptInterface(new PhoneJsInterFace(mDBService, getApplicationContext()) {
			@JavascriptInterface
			public String getMacAddress() {
				return null;
			}
			@JavascriptInterface
			public void shareweixinfriends(String title, String shortTitle,
					String desc, String imgUrl) {}
			@JavascriptInterface
			public void shareweixin(String title, String shortTitle, String desc,
					String imgUrl) {}
			@JavascriptInterface
			public void login(String type) {}
		}, "phonejs");
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
		// network only on a miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		String html = DataFormatUtil.getInstance().getFromAssets(this, "shoppicshow.html"); 
		
		// String.replace throws on a null replacement, so desc must not be null.
		webView.loadDataWithBaseURL("about:blank", html.replace("{picsplace}", desc), "text/html", "UTF-8", null);
		tmp.addView(webView);
	}

	/**
	 * Rebuilds the parameter list from scratch. The LinkedHashMap keeps insertion order, so rows
	 * appear in the order the map was filled. Keys and values are cast to String, so other types
	 * throw ClassCastException. For example, the entry color→red becomes the row "color：red".
	 */
	private void loadPreferenceTab(LinkedHashMap map) {
		LinearLayout tmp = (LinearLayout)tab1.findViewById(R.id.car_goods_tab_preferences_linearLayout);
		tmp.removeAllViews();
		Iterator iterator = map.entrySet().iterator(); // 获得map的Iterator
		while (iterator.hasNext()) {
			Entry entry = (Entry) iterator.next();
			TextView name = (TextView) this.inflater.inflate(R.layout.car_goods_tab_preferences_item, null);
			name.setText((String) entry.getKey() + "：" + (String) entry.getValue());
			tmp.addView(name);
		}
	}

	/**
	 * Creates one ImageView per URL, sized to the pager dimensions measured in setFloatScroll. The
	 * adapter hands out these same views by position and matches them by identity.
	 */
	private void loadTitleViewPager(ArrayList<String> imgs) {
		final int imgScount = imgs.size();
		final ArrayList<ImageView> views = new ArrayList<ImageView>(imgScount);
		for (int i = 0; i < imgScount; i++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWdith,
					viewPagerHeight));
			imageDownloadLocation.download(imgs.get(i), img);
			views.add(img);
		}
		titleViewPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View img = views.get(position);
				container.addView(img);
				return img;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The first flip comes after one interval. The runnable reposts itself only when there are
		// at least two images, so with zero or one image it runs once and stops. With 3 images on
		// page 2, (2 + 1) % 3 = 0 wraps back to the first page.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				int count = views.size();
				int nPage = titleViewPager.getCurrentItem();
				
				if (count > 1) {
					// 循环切换到下一页
					nPage = (nPage + 1) % count;

					titleViewPager.setCurrentItem(nPage, true);
					handler.postDelayed(this, PAGE_CHANGE_TIME_INTERVAL);
				}
			}
		}, PAGE_CHANGE_TIME_INTERVAL);
	}
	
	/**
	 * The listener fires on every layout pass. The loaded flag limits the measuring and loadData
	 * to the first pass, while onScrollChanged runs on every pass to put the tab bar back where
	 * scrolling wants it.
	 */
	private void setFloatScroll() {
		floatTabsHolder = this.findViewById(R.id.detial_sc_topcolumn);
		scrollView.setCallbacks(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean loaded = false;
			@Override
			public void onGlobalLayout() {
				if (!loaded) {
					floatTabsWidth = floatTabsHolder.getWidth();
					floatTabsHeight = floatTabsHolder.getHeight();
					scrollViewWdith = scrollView.getWidth();
					scrollViewHeight = scrollView.getHeight();
					viewPagerHeight = titleViewPager.getHeight();
					viewPagerWdith = titleViewPager.getWidth();
					loadData();
					
					loaded = true;
				}
				onScrollChanged(scrollView.getScrollY());
			}
		});
	}

	/**
	 * Asks whether to log in; "是" opens LoginActivity and "否" only closes the dialog.
	 */
	private void toastToLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(CarDetailsActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}).setNegativeButton("否", null).show();
	}

	/**
	 * The tab bar sits at its holder's top until the scroll offset passes that point, then it
	 * follows scrollY. For example, with the holder top at 600, scrollY 200 keeps it at 600, and
	 * scrollY 900 lays it out from 900 to 900 plus its height.
	 */
	@Override
	public void onScrollChanged(int scrollY) {
		int topMargin = Math.max(floatTabsHolder.getTop(), scrollY);
		floatTabs.layout(0,topMargin,floatTabsWidth,topMargin + floatTabsHeight);
	}
	
	/**
	 * Holds a tab button's two styled labels, one for unchecked and one for checked. The button is
	 * held through a WeakReference.
	 */
	class ButtonDatas{
		private static final int FONT_SIZE = 20;
		CharSequence text;
		Spanned checked;
		Spanned normal;
		final CarDetailsActivity activity;
		WeakReference btnRef;
		public ButtonDatas(CarDetailsActivity activity, RadioButton btn){
			this.activity = activity;
			this.btnRef = new WeakReference(btn);
		}
		public Spanned getCheckedText() {
			return checked;
		}
		public Spanned getNormaText() {
			return normal;
		}
		/**
		 * In the normal label, text is dark grey and extra is red; in the checked label, both are
		 * white. If the button is still alive, its label is refreshed to match its current checked
		 * state.
		 */
		public void setTexts(String text,String extra){
			normal = Html.fromHtml("<font size=\""+FONT_SIZE+"\" color=\"#313131\">"
	                + text + "</font>"
	                + "<font size=\""+FONT_SIZE+"\" color=\"#ff0000\">"
	                + extra + "</font>");
			checked = Html.fromHtml("<font size=\""+FONT_SIZE+"\" color=\"#ffffff\">"
	                + text +extra+ "</font>");
			
			RadioButton btn = (RadioButton) btnRef.get();
			if(btn != null){
				btn.setText(btn.isChecked()?checked:normal);
			}
		}
	}

	/**
	 * Both motion callbacks are required by ObservableScrollView.Callbacks and have no work to do
	 * here.
	 */
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}
	
	/**
	 * Re-reads the collected state in case it changed elsewhere. The listener is attached by now,
	 * so if the stored state differs, the listener fires and writes that same state back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.cbCollect.setChecked(collected());
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending pager-rotation runnable so it never runs against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Looks the product up by carDetailId in the collection table.
	 */
	private boolean collected(){
		return ShopStreetService.checkCollectionProduct(mDBService, this.carInfo.getCarDetailId());
	}

	/**
	 * If CarsShopActivity.staticActivity is set, that activity is started with no extras.
	 * Otherwise the shop for the owner id is fetched in the background behind a progress dialog
	 * and passed as "_data". A null result shows a network-error toast instead.
	 */
	public void onEnterShopClick(View v) {
		if(CarsShopActivity.staticActivity != null){
			Intent intent = new Intent(this, CarsShopActivity.class);
			startActivity(intent);
		}else{
			new AsyncTask<String, Void, ShopDetailDto>() {
			
				@Override
				protected ShopDetailDto doInBackground(String... param) {
					 return  ShopStreetService.getShopDto(carInfo.getOwnerid(), null, street_type);
				}
				
				protected void onPostExecute(ShopDetailDto pResult) {
					super.onPostExecute(pResult);
					dismissProgressDialog();
					if(pResult != null){
						Intent intent = new Intent(CarDetailsActivity.this,
						CarsShopActivity.class);
				        intent.putExtra("_data", pResult);
				        startActivity(intent);
					}else{
						Toast.makeText(CarDetailsActivity.this, "网络异常请稍后再试！",
					            Toast.LENGTH_SHORT).show();
					}
				};
	
				protected void onPreExecute() {
					showProgressDialog();
				};
			}.execute(new String[]{});
		}
	}
	
	// 微信分享
	private IWXAPI api;
	private boolean issendweixin = false;
	private boolean issendweixinfriend = false;
	/**
	 * Makes a transaction id from the type followed by the current milliseconds, e.g. "html" plus
	 * the millisecond digits; a null type gives the milliseconds alone.
	 */
	private String buildTransaction(final String type) {
	    return (type == null) ? String.valueOf(System.currentTimeMillis())
	            : type + System.currentTimeMillis();
	}
	/**
	 * Builds a webpage message titled with the short title and described with the detail name,
	 * then sends it. req.scene is left at its default, unlike shareweixinfriends, which sets the
	 * timeline scene. Runs on a background thread from onClickShare.
	 */
	public void shareweixin() {
	    final String newssharecontent = carInfo.getDetailName();
	    // 初始化一个WXWebpageObject对象
	    WXWebpageObject localWebpage = new WXWebpageObject();
	    localWebpage.webpageUrl = "";
	    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
	    WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = localWebpage;
	    msg.title = carInfo.getShorttitle();
	    msg.description = newssharecontent;
	    Bitmap thumb = null;
	    
	    Resources res = getResources();
	    // The launcher icon is the thumbnail whenever there is no default image URL or its fetch
	    // returns null.
	    if (carInfo.getDefault_image() != null&& !carInfo.getDefault_image().equals("")) {
	        Drawable drawlenew = ImageUtil.getDrawableFromUrl(carInfo
	                .getDefault_image());
	        if (drawlenew != null) {
	            // This cast assumes the fetched drawable is a BitmapDrawable.
	            BitmapDrawable bd = (BitmapDrawable) drawlenew;
	            thumb = bd.getBitmap();
	        } else {
	            thumb = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
	        }
	    } else {
	        thumb = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
	    }
	    msg.setThumbImage(thumb);
	
	    // 构造一个Req
	    SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("html");
	    req.message = msg;
	    // A false return means the request was not handed to WeChat. This method runs off the main
	    // thread, so the toast is posted through noWeixinInfoHandler.
	    boolean result = api.sendReq(req);
	    if (result) {
	        issendweixin = true;
	    } else {
	        noWeixinInfoHandler.sendEmptyMessage(0);
	    }
	}
	
	/**
	 * Initialised with the activity itself, so its messages run on the thread that built the
	 * activity and can show a toast.
	 */
	private final Handler noWeixinInfoHandler = new Handler() {
	    @Override
	    public void handleMessage(final Message msg) {
	        super.handleMessage(msg);
	        Toast.makeText(CarDetailsActivity.this, "请升级至最新版本微信！",
	                Toast.LENGTH_SHORT).show();
	    }
	};

	/**
	 * Same message as shareweixin but sent to the timeline scene. The thumbnail work is inside a
	 * try, so any exception while fetching or converting the image is swallowed and the message is
	 * sent without a thumbnail.
	 */
	public void shareweixinfriends() {// 微信朋友圈
	    final String newssharecontent = carInfo.getDetailName();
	    // 初始化一个WXWebpageObject对象
	    final WXWebpageObject localWebpage = new WXWebpageObject();
	    localWebpage.webpageUrl = "";
	    // 用WXWebpageObject对象初始化一个WXMediaMessage对象
	    final WXMediaMessage msg = new WXMediaMessage();
	    msg.mediaObject = localWebpage;
	    msg.title = carInfo.getShorttitle();
	    msg.description = newssharecontent;
	    Bitmap thumb = null;
	    final Resources res = getResources();
	
	    try {
	        if (carInfo.getDefault_image() != null&& !carInfo.getDefault_image().equals("")) {
	            final Drawable drawlenew = ImageUtil.getDrawableFromUrl(carInfo
	                    .getDefault_image());
	            final BitmapDrawable bd = (BitmapDrawable) drawlenew;
	            thumb = bd.getBitmap();
	        } else {
	            thumb = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
	        }
	        msg.setThumbImage(thumb);
	    } catch (final Exception e) {
	    }
	
	    // 构造一个Req
	    final SendMessageToWX.Req req = new SendMessageToWX.Req();
	    req.transaction = buildTransaction("html");
	    req.message = msg;
	    req.scene = SendMessageToWX.Req.WXSceneTimeline;
	    final boolean result = api.sendReq(req);
	    if (result) {
	        issendweixinfriend = true;
	    } else {
	        noWeixinInfoHandler.sendEmptyMessage(0);
	    }
	}
	
	/**
	 * Called by the page's script through the "javatojs" name. It finds the last entry in imgSrc
	 * that equals str ignoring case, defaulting to 0 when none matches, then opens ImageViewShow
	 * at that index with the whole array. Example: imgSrc {a, b, c} and str "B" open at position
	 * 1.
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void setImgSrc(String str, String[] imgSrc) {
		int position = 0;
		for (int i = 0; i < imgSrc.length; i++) {
			if (str.equalsIgnoreCase(imgSrc[i])) {
				position = i;
			}
		}

		Intent intent = new Intent(this, ImageViewShow.class);
		Bundle b = new Bundle();
		b.putInt("id", position);
		b.putStringArray("imgSrc", imgSrc);
		b.putString("title", "商品图片");
		intent.putExtras(b);
		startActivity(intent);
	}

}
