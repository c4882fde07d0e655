/*
 * Shows a chain of promotional articles as pages of a ViewPager, each rendered in its own
 * CustomWebView from a bundled HTML template. Requests go through the setContent handler as
 * ContnetTypeData. A local-database hit is rendered at once; a miss is fetched over the network
 * and posted back as a ContentDto. Each page the adapter builds asks for the next article, so the
 * chain grows as pages are created. Page selection switches the shared current_webview and
 * current_contentDto, which collection, sharing, credits and comment loading all read. Page
 * JavaScript calls back into this activity through the javatojs interface.
 */
package com.almefen.view.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.Collection;
import com.almefen.dto.CollectionNewDto;
import com.almefen.dto.CommentDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.ContnetTypeData;
import com.almefen.dto.TitleListDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.SendCreditsManager.SendCreditsFrom;
import com.almefen.service.SendCreditsManager.SendCreditsTo;
import com.almefen.service.SendCreditsManager.SendTypeDefaultDto;
import com.almefen.service.SendCreditsManager.SendTypeDoubleDto;
import com.almefen.service.SendCreditsManager.SendTypeDto;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClient;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.view.BrowserSettings;
import com.almefen.view.ImageViewShow;
import com.almefen.view.LoginActivity;
import com.almefen.view.PriceExchangeActivity;
import com.almefen.view.base.BaseShopShareActivity;
import com.almefen.widget.CustomWebView;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CarsActivitysContentActivity extends BaseShopShareActivity {

	/**
	 * Message codes for this screen's handlers; mHandler reacts the same way whatever code it
	 * receives.
	 */
	public static final int FIRSTREFRESH_DATA = 3;
	public static final int REFRESH_DATA = 1;
	public static final int MENU_ALERT_MSG = 5;

	/**
	 * Default font sizes for size index 0, 1 and 2; setSize and setBrowserSize both map the index
	 * to these values.
	 */
	public static final int FIRST_FRONT = 18; // 小号字体
	public static final int SECOND_FRONT = 19; // 中号字体
	public static final int THIRD_FRONT = 20; // 大号字体

	public static int clickselect = -1;

	private ImageButton menu1;
	ImageButton menu2;

	private boolean menu_flag = false;

	CommentDataDto tempDataDto = new CommentDataDto();
	/**
	 * Set by loadCommentsData once a batch of comments has been fully handed to the page.
	 */
	public boolean loadingEnd = false;
	/**
	 * Cleared the first time a comment-loading thread runs, and reset in onDestroy.
	 */
	public boolean firstComments_flag = true;

	/**
	 * When true, comment avatars use the bundled placeholder and article images are rewritten by
	 * StringUtil.replaceImgTag. setContent recomputes it for every page it builds, so it holds the
	 * value for the most recently built page.
	 */
	boolean hiddenPic = true;

	/**
	 * Font size index 0..2. It is read from the fontsize config item in init, cycled by FontSize
	 * and written back in onDestroy.
	 */
	int size;
	/**
	 * Article id. It starts from the intent and is replaced on each page selection;
	 * webpriceexchange sends it as the prize id.
	 */
	String id;
	/**
	 * Section of the whole chain. Fetched articles with a different channel type are dropped, and
	 * callNext and callPre reuse this value for their requests.
	 */
	String sectionid;
	/**
	 * Read from the intent, defaulting to true; when true, the template's _hiddenpriceexchange
	 * marker is replaced with true.
	 */
	boolean hiddenpriceexchangebtn;

	/**
	 * Indexed by size in onPageSelected to compare against the selected page's current default
	 * font size.
	 */
	int[] sizes = new int[] { FIRST_FRONT, SECOND_FRONT, THIRD_FRONT };

	private CarsActivitysContentActivity$AwesomePagerAdapter awesomeAdapter;
	private ViewPager awesomePager;
	/**
	 * Static so that setFullScreen and cancelFullScreen can reach them. They are assigned in
	 * initMenu, so those helpers need initMenu to have run first.
	 */
	public static RelativeLayout menu;
	public static Window window;
	private static RelativeLayout titleBar;

	/**
	 * The page the user is on. It is set for the opening article in setContent and on every page
	 * selection, and read by all share, collection and comment actions.
	 */
	CustomWebView current_webview;
	ContentDto current_contentDto;
	private String current_content;
	private String current_imgSrc;
	Map addparam = new HashMap();

	public RadioGroup mainbtGroup;

	/**
	 * Backing list for the pager adapter, kept in arrival order. Each element is a CustomWebView
	 * whose tag is its ContentDto; setContent only appends to it.
	 */
	LinkedList mListViews;
	/**
	 * Screen size in density-independent pixels, computed in onCreate; maxwidth is 30 less than
	 * the width and is inserted into the template.
	 */
	public static int maxwidth = 0;
	public static int maxhight = 0;

	// 微信请求数据
	private Bundle bundle;
	/**
	 * Created on the UI thread with no explicit looper, so this handler, like the others here,
	 * runs handleMessage on the main thread. Any message it receives simply closes the progress
	 * dialog.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

	};
	/** 新闻列表 **/
	@SuppressWarnings("unchecked")
	public static List dataList = null;
	/** 当前阅读新闻在list中的位置 **/
	public static int listRowPos = 0;


	/** 加载新闻内容 **/
	final Handler firstLoadContentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Handles contentType 2 requests, which come from callPre. A section id of "-1" means
			// there is no article, so nothing is fetched.
			final ContnetTypeData obj = (ContnetTypeData) msg.obj;
			if (!obj.getSectionId().equals("-1")) {
				new AsyncTask<Map, Void, ContentDto>() {

					@Override
					protected ContentDto doInBackground(Map... params) {
						return CarsStreetService.getActivityContent(obj.getSectionId(),obj.getId(),street_type);
					}

					@Override
					protected void onPostExecute(ContentDto result) {
						// Results from another section are discarded. An accepted result is posted
						// back to setContent as a ContentDto to be rendered, and is stored locally
						// so a later request finds it in the database.
						if (result != null && result.getChanneltype().equals(sectionid)) {
							Message msg = new Message();
							msg.obj = result;
							setContent.sendMessage(msg);
							mDBService.insertContent(result);
						}
					}
				}.execute();

			}

		}
	};

	/** 加载新闻内容 **/
	final Handler loadContentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Handles contentType 1 requests from callNext, with the same fetch, section check and
			// local caching as firstLoadContentHandler.
			final ContnetTypeData obj = (ContnetTypeData) msg.obj;
			if (!obj.getSectionId().equals("-1")) {

				new AsyncTask<Map, Void, ContentDto>() {

					@Override
					protected ContentDto doInBackground(Map... params) {
						return CarsStreetService.getActivityContent(obj.getSectionId(),obj.getId(),street_type);
					}

					@Override
					protected void onPostExecute(ContentDto result) {
						if (result != null) {
							if (result.getChanneltype().equals(sectionid)) {
								Message msg = new Message();
								msg.obj = result;
								setContent.sendMessage(msg);
								mDBService.insertContent(result);
							}
						}
					}
				}.execute();
			}

		}

	};

	final Handler sendCommentHandler = new Handler() {

		// msg.obj must be the comment parameter Map; it is passed unchanged to
		// DataService.sendCommentMsg on a worker thread.
		public void handleMessage(Message msg) {

			new AsyncTask<Map, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Map... params) {
					return DataService.sendCommentMsg(params[0]);
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// On success the comment is shown without a reload by calling the page's
					// addComment with tempDataDto's fields, so tempDataDto must be filled before
					// this message is sent. The time label is a fixed string. Credits for the
					// current article are awarded afterwards.
					if (result == true) {
						String userid = UserManager.sharedUserManager(
								getApplicationContext()).getUid();
						// The avatar URL is the bundled placeholder while pictures are hidden.
						String imgUrl = hiddenPic ? "file:///android_asset/noavatarl.gif"
								: HttpQuery.getUserHead(userid);

						String newString = new String(
								"javascript:addComment('"
										+ escapeJs(tempDataDto.getUserId()) + "','"
										+ escapeJs(tempDataDto.getUserName()) + "','"
										+ escapeJs(imgUrl) + "','" + "1分钟前" + "','"
										+ escapeJs(tempDataDto.getContent()) + "','"
										+ escapeJs(tempDataDto.getReplyuid()) + "','"
										+ escapeJs(tempDataDto.getReplyuname()) + "','"
										+ escapeJs(tempDataDto.getReplymsg()) + "')");
						current_webview.loadUrl(newString);

						// 评论送积分
						SendCreditsManager.getInstance().sendDefaultCredits(
								CarsActivitysContentActivity.this,
								mDBService,
								SendCreditsTo.SEND_COMMENT,
								SendCreditsFrom.SEND_ZIXUN,
								current_contentDto.getId(),
								current_contentDto.getTitle());

					}

				}

			}.execute((Map) msg.obj);

		}
	};

	final Handler setContent = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// msg.obj is either a ContnetTypeData request, which is first looked up in the
			// database, or an already fetched ContentDto, which is rendered directly while data
			// stays null.
			ContnetTypeData data = null;
			ContentDto dto = null;

			/**
			 * 来源： 1、本地缓存 2、初始ContnetTypeData对象 3、初始化dto对象
			 */

			/** 获取DTO的方式 **/
			if (msg.obj instanceof ContnetTypeData) {
				data = (ContnetTypeData) msg.obj;
				dto = mDBService.selectContext(data.getSectionId(),
						data.getId());

			} else if (msg.obj instanceof ContentDto) {
				dto = (ContentDto) msg.obj;
			}

			// contentType decides what a cache miss does. Type 0, the opening article, shows a
			// timeout toast and leaves the screen. Type 1 fetches the article as the next one,
			// type 2 as the previous one, and type 3 does nothing. The fetch handlers post their
			// result back here, so the second pass arrives as a ContentDto.
			if (dto == null && data.getContentType() == 0) {
				Toast.makeText(getApplicationContext(), "请求超时 网络不给力哦",
						Toast.LENGTH_SHORT).show();
				CarsActivitysContentActivity.super.onBackPressed();
				return;
			} else if (dto == null && 1 == data
					.getContentType()) {

				loadContentHandler.obtainMessage(0, (ContnetTypeData) data)
						.sendToTarget();
				return;

				/** 预加载下一条内容 **/
			} else if (dto == null && 2 == data
					.getContentType()) {
				firstLoadContentHandler.obtainMessage(0,
						(ContnetTypeData) data).sendToTarget();
				return;
			} else if (dto == null
					&& 3 == data.getContentType()) {
				return;
			}
			// Articles saved by offline download always show pictures; for all others
			// NetUtil.isHiddenPic decides.
			if (dto.getFromOffdownload() == 1) {
				hiddenPic = false;
			} else {
				hiddenPic = NetUtil.isHiddenPic(CarsActivitysContentActivity.this);
			}
			
			// A fresh web view is built for every article, and it becomes one pager page.
			CustomWebView temp_webView = new CustomWebView(
					CarsActivitysContentActivity.this);
			@SuppressWarnings("deprecation")
			WebChromeClient webChromeClient = new WebChromeClient();
			temp_webView.setWebChromeClient(webChromeClient);

			temp_webView.setClickable(true);
			temp_webView.setLongClickable(true);

			temp_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			temp_webView.setBackgroundColor(Color.parseColor("#ffffffff"));
			// 关闭内置缩放控件
			temp_webView.getSettings().setBuiltInZoomControls(false);
			temp_webView.getSettings().setAllowFileAccess(true);

			temp_webView.getSettings().setJavaScriptEnabled(true);
			temp_webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
			temp_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			setSize(temp_webView, size);
			temp_webView.getSettings().setDefaultTextEncodingName("UTF-8");
			temp_webView.getSettings().setBlockNetworkImage(false);
			temp_webView.getSettings().setBlockNetworkLoads(false);

			// Exposes this activity to the page as javatojs. Only its @JavascriptInterface methods
			// can be called, and they run on a WebView background thread, which is why those
			// methods post their UI work with runOnUiThread.
			temp_webView.addJavascriptInterface(
					CarsActivitysContentActivity.this, "javatojs");

			// Cached resources are used even when stale; the network is used only on a cache miss.
			temp_webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);

			/**
			 * 
			 * 禁用webView长按
			 * 
			 */
			temp_webView.setOnLongClickListener(new View.OnLongClickListener() {

				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not run.
				@Override
				public boolean onLongClick(View v) {
					// 长按监听
					return true;
				}
			});

			temp_webView.setWebViewClient(new BaseWebViewClient() {

				// Links the base client leaves unhandled are opened by another app through
				// ACTION_VIEW. Because true is always returned, the WebView itself never navigates
				// away from the article.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 如果base类没有对所请求的地址进行处理，则新开浏览器打开
					if (!super.shouldOverrideUrlLoading(view, url)) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
					return true;
				}

			});
			// The ContentDto travels on the view's tag; the adapter, callNext, callPre and
			// onPageSelected all read it back from there.
			temp_webView.setTag(dto);
			// Template placeholders are filled by plain string replacement. Font size, day-night
			// and the source label get fixed values, while the title, time and neighbouring ids
			// come from the dto.
			String content = DataFormatUtil.getInstance().getFromAssets(
					CarsActivitysContentActivity.this, "car_article.html")
					.replace("{article-title}", dto.getTitle())
					.replace("{article-linksource}", "来源 ："+"本地资讯")
					.replace("{article-time}", dto.getTime())
					.replace("{font-size}", "10")
					.replace("{day-night}", "15")
					.replace("{nextid}", dto.getNextId())
					.replace("{preid}", dto.getPreId())
					.replace("{id}", dto.getId())
					.replace("{title}", dto.getTitle())
					.replace("{maxwidth}", maxwidth + "");
			// The link marker becomes true when linkcontent is blank or contains no "http" at all;
			// for example, "abc" hides the link.
			if (dto.getLinkcontent().trim().equals("")
					|| dto.getLinkcontent().trim().indexOf("http") == -1) {
				content = content.replace("_hiddenLink", "true");
			}
			if (hiddenpriceexchangebtn) {
				content = content.replace("_hiddenpriceexchange", "true");
			}
			// With pictures hidden, the img tags in the body are rewritten before insertion. Both
			// paths set {shouldHideShareDiv} to 1 and load the page with an about:blank base URL.
			if (hiddenPic) {
				temp_webView
						.loadDataWithBaseURL(
								"about:blank",
								content.replace(
										"{article-content}",
										com.almefen.util.StringUtil
												.replaceImgTag(dto.getContent()))
										.replace("{shouldHideShareDiv}", "1"),
								"text/html", "UTF-8", null);
			} else {
				temp_webView.loadDataWithBaseURL("about:blank",
						content.replace("{article-content}",
								dto.getContent()).replace(
								"{shouldHideShareDiv}", "1"), "text/html",
						"UTF-8", null);
			}

			// Appended at the end whether it is the next or the previous article, so pager order
			// follows arrival order.
			mListViews.add(temp_webView);
			awesomeAdapter.notifyDataSetChanged(); // the pager checks its count against the adapter's
			

			// Only the opening article, a type 0 ContnetTypeData, becomes current here. Fetched
			// articles arrive as ContentDto with data null and become current only in
			// onPageSelected.
			if (data != null && 0 == data
					.getContentType()) {
				current_webview = temp_webView;
				current_contentDto = dto;
				current_contentTitle = current_contentDto.getTitle();
				initMenu();

				// jinbi_show is visible only for articles with assignShare 1, which also earn
				// double credits when shared.
				if (current_contentDto.getAssignShare() == 1) {
					findViewById(R.id.jinbi_show).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.jinbi_show).setVisibility(View.GONE);
				}

				// 阅读后  将是否已读置为true
				dataList = (List) getIntent().getSerializableExtra("dataList");
				
				// dataList is re-read from the intent, and the entry whose numeric id equals this
				// article's id is marked read; for example, id "42" matches a TitleListDto whose
				// getId() is 42.
				if(dataList!=null && dataList.size()>0){
					for (int i = 0; i < dataList.size(); i++) {
						if(((com.almefen.dto.TitleListDto)dataList.get(i)).getId() == Integer.parseInt(current_contentDto.getId())){
							((com.almefen.dto.TitleListDto)dataList.get(i)).setIsread("1");
							break;
						}
					}
				}

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_web_view);
		// 微信请求数据
		this.bundle = getIntent().getExtras();
		dataList = (List) getIntent().getSerializableExtra("dataList");
		hiddenpriceexchangebtn = getIntent().getBooleanExtra(
				"hiddenpriceexchangebtn", true);
		// init needs the layout already set, because it looks up the pager view.
		init();

		setTitleName("促销活动");
		id = getIntent().getStringExtra("id");
		sectionid = getIntent().getStringExtra("sectionid");

		// The opening article is requested as contentType 0, so it must already be in the local
		// database, or the screen closes.
		ContnetTypeData data = new ContnetTypeData();
		data.setId(id);
		data.setSectionId(sectionid);
		data.setContentType(0);
		Message msg = new Message();
		msg.obj = data;

		// The metrics are ready before setContent handles the message, which happens after
		// onCreate returns and inserts maxwidth into the template.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		float density = dm.density;
		// Converts pixels to dp: 1080 px wide at density 3.0 gives 360 dp, so maxwidth is 330.
		maxwidth = (int) ((float) widthPixels / density) - 30;
		maxhight = (int) ((float) heightPixels / density);

		// 首先设置主文章
		setContent.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		firstComments_flag = true;
		// Persists the size index so the next article screen opens at the same font size.
		mDBService.modifyConfigItem("fontsize", String.valueOf(size));
	}

	/**
	 * Cycles the index 0, 1, 2, then back to 0; for example, 2 becomes 0. It does nothing until a
	 * current page exists.
	 */
	@SuppressWarnings("deprecation")
	private void FontSize() {
		if (current_webview != null) {
			if (size > 1) {
				size = 0;
			} else {
				size++;
			}
			setBrowserSize(size);
		}
	}

	/**
	 * 检查是否已收藏，如果已收藏则取消，否则添加
	 */

	private void collection() {

		// Toggles the saved state. A saved article is removed; otherwise an entry is built from
		// the locally stored title row, or from a network lookup when there is no such row.
		String id = current_contentDto.getId();
		boolean hasSelect = mDBService.hasSelectCollection(id);
		if (hasSelect) {
			mDBService.removeCollection(id);
			menu2.setImageResource(R.drawable.bt_bottom_collection);
			Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {

			// Local path: the description and picture are copied only when present, and the date
			// comes from the title row.
			TitleListDto titDto = mDBService.selectOneTitleById(current_contentDto.getId());

			if (titDto != null) {
				Collection temp = new Collection();
				temp.setTitle(current_contentDto.getTitle());
				if (titDto.getDescription() != null) {
					temp.setContent(titDto.getDescription());
				}
				temp.setDate(titDto.getDateTime());

				if (titDto.getPic() != null
						&& titDto.getPic().trim().length() != 0) {
					temp.setImg(titDto.getPic());
				}
				temp.setType(current_contentDto.getSource());
				temp.setTypeid(current_contentDto.getId());
				temp.setChanneltype(current_contentDto.getChanneltype());
				temp.setIntenttype("0");
				temp.setContents(current_contentDto.getContent());
				temp.setLinkcontent(current_contentDto.getLinkcontent());
				mDBService.insertCollection(temp);
				menu2.setImageResource(R.drawable.bt_bottom_collection_already);
				Toast.makeText(this, "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
			} else {
				// Network path: the progress dialog stays up for the request. On success the entry
				// uses the article's own time and a fixed type label, and also records the old
				// section id.
				new AsyncTask<Void, Void, CollectionNewDto>() {

					@Override
					protected CollectionNewDto doInBackground(Void... params) {
						Map mParam = new HashMap();

						mParam.put("typeId", current_contentDto.getChanneltype());

						mParam.put("articleId", current_contentDto.getId());

						mParam.put("action", "oneArticle");

						mParam.put("imei", mDBService.getConfigItem("imei"));

						mParam.put("version",
								mDBService.getConfigItem("version"));

						mParam.put("client",
								mDBService.getConfigItem("client"));

						return DataService.getCollectionNews(mParam);
					}

					@Override
					protected void onPostExecute(CollectionNewDto dto) {
						if (dto != null) {

							Collection temp = new Collection();
							temp.setTitle(current_contentDto.getTitle());
							temp.setContent(dto.getDescription());
							temp.setDate(current_contentDto.getTime());
							temp.setImg(dto.getUrl());
							temp.setType("本地资讯");
							temp.setTypeid(current_contentDto.getId());
							temp.setChanneltype(current_contentDto
									.getChanneltype());
							temp.setIntenttype("0");
							temp.setOldsectionid(current_contentDto
									.getOldTypeid());
							temp.setContents(current_contentDto.getContent());
							temp.setLinkcontent(current_contentDto.getLinkcontent());

							mDBService.insertCollection(temp);

							menu2.setImageResource(R.drawable.bt_bottom_collection_already);

							// mHandler closes the dialog on any message, so both this call and the
							// check below dismiss it.
							mHandler.sendEmptyMessage(REFRESH_DATA);

							Toast.makeText(CarsActivitysContentActivity.this,
									"成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CarsActivitysContentActivity.this,
									"收藏失败", Toast.LENGTH_SHORT).show();
						}
						if (mProgressDialog != null
								&& mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}

					@Override
					protected void onPreExecute() {
						if (mProgressDialog != null
								&& !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}
				}.execute();
			}

		}
	}

	/**
	 * 已有用户信息则调用forwardData，否则显示用户登录界面
	 */
	private void comments() {
		if (UserManager.sharedUserManager(getApplicationContext())
				.getUserName() == null
				|| UserManager.sharedUserManager(getApplicationContext())
						.getUserName().equals("")) {
			userLogin("评论");
		} else {
			forwardData();
		}

	}

	public void forwardData() {

		if (UserManager.sharedUserManager(getApplicationContext())
				.getUserName() != null
				&& UserManager.sharedUserManager(getApplicationContext())
						.getUserName().equals("")) {
		}
	}

	/**
	 * 全屏
	 */
	private void full() {
		// Compares the window's raw flags with two fixed values to decide whether full screen is
		// on; any other flag combination enters full screen. It needs window and menu from
		// initMenu.
		int flag = window.getAttributes().flags;
		if (flag == 66816 || flag == 134284544) {
			cancelFullScreen();
			menu.setVisibility(View.VISIBLE);
		} else {
			menu.setVisibility(View.GONE);
			setFullScreen();
		}
	}

	/**
	 * 底部菜单 收藏 评论
	 * 
	 * @param v
	 */
	public void OnClickMenu(View v) {
		// Identity comparison with the buttons looked up in initMenu; before initMenu runs both
		// are null, so nothing matches.
		if (v == menu1) {
			comments();

		} else if (v == menu2) {// 收藏
			collection();

		}

	}

	/**
	 * 初始化底部
	 */
	final void initMenu() {

		// Runs only for the opening article. It stores the window and views in the statics that
		// the full-screen helpers use.
		window = this.getWindow();

		CustomWebView.activity_flag = -1;

		titleBar = (RelativeLayout) findViewById(R.id.titles);
		menu = (RelativeLayout) findViewById(R.id.taps);
		menu1 = (ImageButton) findViewById(R.id.content_menus1);
		menu2 = (ImageButton) findViewById(R.id.content_menus2);

		String id = current_contentDto.getId();
		boolean hasSelect = mDBService.hasSelectCollection(id);
		// Only the saved state is set here; otherwise the icon is left as the layout provides it.
		if (hasSelect) {
			menu2.setImageResource(R.drawable.bt_bottom_collection_already);
		}
	}

	/**
	 * 初始化数据
	 */

	public void init() {
		// The fontsize config item must hold an integer; Integer.parseInt throws
		// NumberFormatException otherwise.
		size = Integer.parseInt(mDBService.getConfigItem("fontsize"));
		// The list is created before the adapter, since the adapter reads it for getCount.
		mListViews = new LinkedList();
		awesomeAdapter = new CarsActivitysContentActivity$AwesomePagerAdapter(this);
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		awesomePager.setAdapter(awesomeAdapter);

		awesomePager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Switches all current state to the selected page. It then loads that page's comments,
			// aligns its font, refreshes the collection icon and marks the article read in
			// dataList. Any exception is only logged, and the remaining steps are skipped.
			public void onPageSelected(int arg0) {
				try {
					current_webview = (CustomWebView) mListViews.get(arg0);
					current_contentDto = (ContentDto) current_webview.getTag();
					Log.i("ContnetTypeData.CONTENT_NEXT",
							current_contentDto.getId());
					
					// id follows the selected article so that webpriceexchange sends the right
					// one.
					id=current_contentDto.getId();
					
					current_contentTitle = current_contentDto.getTitle();

					if (current_contentDto.getAssignShare() == 1) {
						findViewById(R.id.jinbi_show).setVisibility(
								View.VISIBLE);
					} else {
						findViewById(R.id.jinbi_show).setVisibility(View.GONE);
					}

					// loadComments skips pages whose comments were already loaded.
					loadComments(current_webview, current_contentDto);

					// 设置当前字体大小
					if (sizes[size] != current_webview.getSettings()
							.getDefaultFontSize()) {
						// A page built while another index was active keeps its old size, so the
						// selected page is updated only when its size differs.
						setBrowserSize(size);
					}

					// 判断收藏是否已经保存，如果已经被保存则把图标设置为收藏后的图标
					String id = current_contentDto.getId();
					boolean hasSelect = mDBService.hasSelectCollection(id);
					if (hasSelect) {
						menu2.setImageResource(R.drawable.bt_bottom_collection_already);
					} else {
						menu2.setImageResource(R.drawable.bt_bottom_collection);
					}

					if(dataList!=null && dataList.size()>0){
						boolean exist = false;
						for (int i = 0; i < dataList.size(); i++) {
							if(((com.almefen.dto.TitleListDto)dataList.get(i)).getId() == Integer.parseInt(current_contentDto.getId())){
								((com.almefen.dto.TitleListDto)dataList.get(i)).setIsread("1");
								exist = true;
								// listRowPos is the 1-based position in dataList; for example, the
								// third entry gives 3.
								listRowPos = i+1;
								break;
							}
						}
						// 不存在数据
						if(!exist){
							// When the article is not in dataList, the batch that follows the last
							// listed id is fetched in the background and appended, so the list
							// keeps pace with the pager. Failures are ignored.
							new AsyncTask<Void, Void, Void>() {
								
								@SuppressWarnings("unchecked")
								@Override
								protected Void doInBackground(Void... params) {
									try {
										// 以列表最后一条的id查询后续数据
										List dataListOld = CarsStreetService.getActivitysList(sectionid, street_type,String.valueOf(((com.almefen.dto.TitleListDto)dataList.get(dataList.size()-1)).getId()));
										 if(dataList!=null && dataListOld!=null && dataListOld.size()>0){
											 dataList.addAll(dataListOld);
										 }
									} catch (Exception e) {
									}
									return null;
								}
								
								@Override
								protected void onPostExecute(Void result) {

								}
							}.execute(new Void[] { null });
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getContent(String content) {
		this.current_content = content;
	}

	/**
	 * The value "0", compared case-insensitively, clears the stored image source to null; any
	 * other string is kept.
	 */
	public void getImg(String imgSrc) {
		if (!imgSrc.equalsIgnoreCase("0")) {
			this.current_imgSrc = imgSrc;
		} else {
			this.current_imgSrc = null;
		}

	}

	@JavascriptInterface
	public void link() {
		// Opens linkcontent through ACTION_VIEW when it is non-empty. A failure, such as no app
		// able to handle it, shows a toast instead.
		try {
			if (!current_contentDto.getLinkcontent().equals("")) {
				Uri uri = Uri.parse(current_contentDto.getLinkcontent());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		} catch (Exception e) {
			Toast.makeText(this, "亲 机器貌似木有浏览器~", Toast.LENGTH_SHORT).show();
		}

	}

	@JavascriptInterface
	public void reContent(String reUserId, String reUserlevel, String reUserVal) {
		// Only prompts login; for a logged-in user nothing happens here.
		if (UserManager.sharedUserManager(getApplicationContext())
				.getUserName() == null
				|| UserManager.sharedUserManager(getApplicationContext())
						.getUserName().equals("")) {
			userLogin("评论");
		}
	}

	@JavascriptInterface
	public void more() {
		// lastCommentId is the paging cursor. Null means no comments were loaded; otherwise the
		// server is asked for the comments after it.
		if (lastCommentId != null) {
			new AsyncTask<Void, Void, List>() {

				@Override
				protected List doInBackground(Void... params) {
					Map addparam = new HashMap();
					addparam.put("action", "getcomment");
					addparam.put("articleid", current_contentDto.getId());
					addparam.put("lastCommentId", lastCommentId);
					return DataService.getCommentMsgList(addparam);
				}

				@Override
				protected void onPreExecute() {
					runOnUiThread(() -> current_webview.loadUrl("javascript:wait()")); // more()在页面的JS线程上调用

				}

				@Override
				protected void onPostExecute(List result) {
					if (result == null || result.size() == 0) {
						current_webview.loadUrl("javascript:hiddenmore()");
						Toast.makeText(CarsActivitysContentActivity.this,
								"没有更多评论了!", Toast.LENGTH_SHORT).show();
						return;
					}
					// Each row is appended through the page's addraw, and the cursor advances to
					// that row's id. A batch of fewer than 10 rows hides the more button; for
					// example, 7 rows call hiddenmore.
					for (CommentDataDto init : ((List<CommentDataDto>) result)) {
						lastCommentId = init.getCommentId();
						String userName = init.getUserName();
						String userId = init.getUserId();
						CommentDataDto tempDto = init;
						String imgUrl = hiddenPic ? "file:///android_asset/noavatarl.gif"
								: HttpQuery.getUserHead(userId);
						String newString = new String("javascript:addraw('"
								+ escapeJs(userId)
								+ "','"
								+ escapeJs(userName)
								+ "','"
								+ escapeJs(imgUrl)
								+ "','"
								+ escapeJs(PrettyDateFormat.getTimeGap(
										tempDto.getDateTime(), new Date()))
								+ "','" + escapeJs(tempDto.getContent()) + "','"
								+ escapeJs(tempDto.getReplyuid()) + "','"
								+ escapeJs(tempDto.getReplyuname()) + "','"
								+ escapeJs(tempDto.getReplymsg()) + "')");
						current_webview.loadUrl(newString);
						if (result.size() < 10) {
							current_webview.loadUrl("javascript:hiddenmore()");
						} else {
							current_webview.loadUrl("javascript:showmore()");
						}
					}

				}
			}.execute();
		} else {
			runOnUiThread(() -> Toast.makeText(this, "没有更多评论了!", Toast.LENGTH_SHORT).show());
		}

	}

	@JavascriptInterface
	public void webshareweixin() {
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		// The share runs on a worker because shareweixin may download the share image; the dialog
		// closes when the task ends.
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

		}.execute(new Void[] { null });

	}

	@JavascriptInterface
	public void webshareweixinfriends() {
		// Same as webshareweixin, but without the progress dialog.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				shareweixinfriends();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

			}

		}.execute(new Void[] { null });

	}

	@JavascriptInterface
	public void websharesinaweibo() {
		String shareUrl = "http://www.newsportal.example/share?cid="
				+ current_contentDto.getChanneltype() + "&aid="
				+ current_contentDto.getId() + "&usertype=sina";

		// The plain text is cut so that text plus URL fit in 130 characters. With a 70-character
		// URL at most 60 characters are kept, then "...  " is appended.
		int urlLength = shareUrl.length();
		int textLength = 0;
		if (com.almefen.util.StringUtil
				.html2Text(current_contentDto.getContent()).length() > (130 - urlLength)) {
			textLength = 130 - urlLength;
		} else {
			textLength = com.almefen.util.StringUtil.html2Text(
					current_contentDto.getContent()).length();
		}

		String shareTitle = "";
		// 分享的标题
		String topicTitle = current_contentDto.getTitle() + " ";
		// 分享内容
		String shareContent = com.almefen.util.StringUtil.html2Text(
				current_contentDto.getContent()).substring(0, textLength)
				+ "...  ";

		shareTitle = topicTitle + shareContent;
		shareToSinaWeiBo(shareTitle + shareUrl, null);
	}

	@JavascriptInterface
	public void webpriceexchange() {
		// The prize comes from the intent extra, and the prize id is the tracked article id.
		Intent it = new Intent(this, PriceExchangeActivity.class);
		it.putExtra("pchange_title", current_contentDto.getTitle());
		it.putExtra("pchange_prize", getIntent().getStringExtra("prize"));
		it.putExtra("pchange_prizeid", id);
		startActivity(it);
	}

	/**
	 * Returns the type followed by the current time in milliseconds, or the time alone when type
	 * is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	protected boolean isHiddenBackBtn() {
		// Keeps the base class's back button visible.
		return false;
	}

	@Override
	protected void completeWeixinSuccess(boolean result, int response) {
		SendTypeDto type;
		// Articles with assignShare 1 earn double credits using the article's own WeChat amount;
		// all others use the default credit type.
		if (current_contentDto.getAssignShare() == 1) {
			type = new SendTypeDoubleDto(SendCreditsTo.SEND_WEIXIN,
					current_contentDto.getId(), current_contentDto.getTitle(),
					current_contentDto.getShareWeiXinFriends());
		} else {
			type = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXIN,
					SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(),
					current_contentDto.getTitle());
		}
		SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService,
				type);
	}

	@Override
	protected void completeWeixinFriendsSuccess(boolean result, int response) {
		SendTypeDto type;
		// Same choice as completeWeixinSuccess, with the friend-circle target and its amount.
		if (current_contentDto.getAssignShare() == 1) {
			type = new SendTypeDoubleDto(SendCreditsTo.SEND_WEIXINCIRCEL,
					current_contentDto.getId(), current_contentDto.getTitle(),
					current_contentDto.getShareWeiXinFriendCircle());
		} else {
			type = new SendTypeDefaultDto(SendCreditsTo.SEND_WEIXINCIRCEL,
					SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(),
					current_contentDto.getTitle());
		}
		SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService,
				type);
	}

	private String getTransaction() {
		// Rebuilds the incoming WeChat request from the stored intent extras to read its
		// transaction id.
		final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}

	/**
	 * Called on a worker thread because it may download the share image. It falls back to the
	 * bundled icon when there is no image URL or the download returns nothing.
	 */
	public void shareweixin() {
		Resources res = getResources();
		String shareUrl = "http://html.expand.newsportal.example/sharenews/sharenews_4.2.php?cid="
				+ current_contentDto.getChanneltype()
				+ "&aid="
				+ current_contentDto.getId() + "&location=weixin";

		String shareTitle = "这篇文章不错，分享给你看看，点击查看";

		Bitmap shareImg = null;

		if (current_contentDto.getShareImageUrl() != null
				&& !current_contentDto.getShareImageUrl().equals("")) {
			BitmapDrawable d = (BitmapDrawable) ImageUtil
					.getDrawableFromUrl(current_contentDto.getShareImageUrl());
			if (d != null) {
				shareImg = d.getBitmap();
			} else {
				shareImg = BitmapFactory.decodeResource(res,
						R.drawable.share_sina_icon);
			}
		} else {
			shareImg = BitmapFactory.decodeResource(res,
					R.drawable.share_sina_icon);
		}

		shareToWeixin(this, shareTitle, shareUrl,
				current_contentDto.getTitle(), shareImg);
	}

	public void shareweixinfriends() {
		String text = com.almefen.util.StringUtil
				.html2Text(current_contentDto.getContent());
		// The description is the plain text cut to at most 50 characters.
		if (text.length() > 50) {
			text = text.substring(0, 50);
		}
		Resources res = getResources();
		String shareUrl = "http://share.news.newsportal.example/android_3.1.php?cid="
				+ current_contentDto.getChanneltype()
				+ "&aid="
				+ current_contentDto.getId()
				+ "&" + "location=weixin";
		String shareImageUrl = current_contentDto.getShareImageUrl();
		Bitmap shareImg = null;
		// Any failure while getting the image, such as a null drawable, shares with no image.
		try {
			if (shareImageUrl != null && !shareImageUrl.equals("")) {
				BitmapDrawable d = (BitmapDrawable) ImageUtil
						.getDrawableFromUrl(current_contentDto.getShareImageUrl());
				shareImg = d.getBitmap();
			} else {
				shareImg = BitmapFactory.decodeResource(res,
						R.drawable.share_sina_icon);
			}
		} catch (Exception e) {
			shareImg = null;
		}

		shareToWeixinFriends(this, text, shareUrl,
				current_contentDto.getTitle(), shareImg);
	}

	/**
	 * 设置浏览器字体大小
	 */
	final void setBrowserSize(int size) {
		// Works through the shared BrowserSettings rather than the WebView directly. The current
		// page's settings are registered as an observer, the static fontSize is set from the
		// index, and update is called. An index outside 0..2 leaves fontSize unchanged.
		BrowserSettings.getInstance().addObserver(
				current_webview.getSettings());
		switch (size) {
		case 0:
			BrowserSettings.fontSize = FIRST_FRONT;
			break;
		case 1:
			BrowserSettings.fontSize = SECOND_FRONT;
			break;
		case 2:
			BrowserSettings.fontSize = THIRD_FRONT;
			break;
		default:
			break;
		}
		BrowserSettings.getInstance().update();
	}

	final void setSize(CustomWebView wb, int size) {

		// Sets one view's default font size directly while a page is being built; an index outside
		// 0..2 keeps the WebView default.
		switch (size) {
		case 0:
			wb.getSettings().setDefaultFontSize(FIRST_FRONT);
			break;
		case 1:
			wb.getSettings().setDefaultFontSize(SECOND_FRONT);
			break;
		case 2:
			wb.getSettings().setDefaultFontSize(THIRD_FRONT);
			break;
		default:
			break;
		}

	}

	/**
	 * One cursor for the whole activity. It is written by whichever page loaded comments last and
	 * read by more.
	 */
	public String lastCommentId = null;

	public void loadComments(final CustomWebView current_webView_param,
			final ContentDto current_contentDto_param) {
		// 标记为"1"的webview已加载过评论
		if ("1" != current_webView_param
				.getTag(2131165199)) {
			// Loading runs on its own thread. Afterwards the page is tagged "1" under that key,
			// the value checked above, so later selections skip it; the tag is set even if loading
			// failed.
			new Thread() {

				@Override
				public void run() {
					super.run();
					if (firstComments_flag) {
						firstComments_flag = false;
					}
					loadCommentsData(current_webView_param,
							current_contentDto_param);
					current_webView_param.setTag(
							2131165199, "1");
				}
			
			}.start();
		}
	}

	/**
	 * Hides jinbi_show regardless of the current article.
	 */
	public void closejinbishow(View v) {
		findViewById(R.id.jinbi_show).setVisibility(View.GONE);
	}

	/** 转义拼接进javascript调用的字符串参数 **/
	static String escapeJs(String value) {
		// Escapes a value for a single-quoted JavaScript string. Backslashes are replaced first so
		// the ones added for quotes and line breaks are not doubled; for example, it's becomes
		// it\'s. Null stays null and prints as "null" when concatenated.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	// 在子线程上运行：页面交给UI线程更新（WebView的方法只能在UI线程上调用）
	@SuppressWarnings("unchecked")
	final void loadCommentsData(CustomWebView current_webView_param,
			ContentDto current_contentDto_param) {
		List<CommentDataDto> list = null;
		try {
			// Posted to the UI thread because WebView calls must run there; the page shows its
			// waiting state before the request starts.
			runOnUiThread(() -> current_webView_param.loadUrl("javascript:wait()"));

			Map addparam = new HashMap();
			addparam.put("action", "getcomment");
			addparam.put("articleid", current_contentDto_param.getId());

			list = DataService.getCommentMsgList(addparam);
			// With no comments, the page's addtitle is called and lastCommentId keeps its previous
			// value.
			if (list == null || list.size() == 0) {
				runOnUiThread(() -> current_webView_param.loadUrl("javascript:addtitle()"));
			} else {
				for (CommentDataDto init : (List<CommentDataDto>) list) {
					String userName = init.getUserName();
					String userId = init.getUserId();
					CommentDataDto tempDto = init;
					String imgUrl = hiddenPic ? "file:///android_asset/noavatarl.gif"
							: HttpQuery.getUserHead(userId);
					String newString = new String("javascript:addraw('"
							+ escapeJs(userId) + "','" + escapeJs(userName) + "','" + escapeJs(imgUrl) + "','"
							+ escapeJs(PrettyDateFormat.getTimeGap(
									tempDto.getDateTime(), new Date())) + "','"
							+ escapeJs(tempDto.getContent()) + "','"
							+ escapeJs(tempDto.getReplyuid()) + "','"
							+ escapeJs(tempDto.getReplyuname()) + "','"
							+ escapeJs(tempDto.getReplymsg()) + "')");
					// The cursor ends at the batch's last comment. hiddenmore or showmore is sent
					// for every row, but the choice depends only on batch size; for example, 12
					// rows give showmore.
					lastCommentId = init.getCommentId();
					runOnUiThread(() -> current_webView_param.loadUrl(newString));
					if (list.size() < 10) {
						runOnUiThread(() -> current_webView_param.loadUrl("javascript:hiddenmore()"));
					} else {
						runOnUiThread(() -> current_webView_param.loadUrl("javascript:showmore()"));
					}
				}
			}

			// Reached only when the whole batch was handled; any Throwable skips it silently.
			loadingEnd = true;

		} catch (Throwable t) {

		}
	}

	String current_contentTitle;

	/**
	 * 跳转到登录界面
	 * 
	 * @param title
	 */
	public void userLogin(String title) {
		// Only these two titles are handled: "评论" opens login for a result with request code 0,
		// and "查看评论" opens it with the article title. Any other title does nothing.
		if (title.equals("评论")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("type", "CarsActivitysContentActivity");
			startActivityForResult(loginIntent, 0);
		} else if (title.equals("查看评论")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("title", current_contentTitle);
			loginIntent.putExtra("type", "CommentDataListActivity");
			startActivity(loginIntent);
		}

	}

	/**
	 * Shows its toast on the UI thread whatever message arrives.
	 */
	private final Handler noWeixinInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(CarsActivitysContentActivity.this, "请升级至最新版本微信！",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Same pattern as noWeixinInfoHandler, with the timeout text.
	 */
	private final Handler showNodataInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(CarsActivitysContentActivity.this, "请求超时 网络不给力哦",
					Toast.LENGTH_SHORT).show();
		}
	};

	private final Handler loadCommentsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// msg.obj must be a LoadComment. This thread only calls loadComments, which starts its
			// own loading thread.
			final CarsActivitysContentActivity$LoadComment comment = (CarsActivitysContentActivity$LoadComment) msg.obj;
			new Thread() {

				@Override
				public void run() {
					loadComments(comment.webview, comment.contentdto);

				}
			}.start();
		}
	};

	@Override
	protected void completeSinaWeiBoSuccess(boolean result, int response) {
		// assignShare 0 earns default credits, 1 earns double credits with the Sina Weibo amount,
		// and any other value earns none.
		if (current_contentDto.getAssignShare() == 0) {

			// 分享送积分
			SendCreditsManager.getInstance().sendDefaultCredits(this,
					mDBService, SendCreditsTo.SEND_SINAWEIBO,
					SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(),
					current_contentDto.getTitle());

		} else {

			if (current_contentDto.getAssignShare() == 1) {
				SendCreditsManager.getInstance().sendDoubleCredits(
						this,
						mDBService,
						SendCreditsTo.SEND_SINAWEIBO,
						current_contentDto.getId(),
						current_contentDto.getTitle(),
						current_contentDto.getShareSinaWeibo());
			}

		}

	}

	public Map current_comment;

	@JavascriptInterface
	public void setImgSrc(final String img, final String[] arrImg) {
		// The dialog stays up while the image viewer starts.
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		new Thread() {

			@Override
			public void run() {
				super.run();
				// The tapped image's index in arrImg is passed so the viewer opens on that image.
				int id = getImgId(img, arrImg);
				String title = current_contentDto.getTitle();
				Intent i = new Intent(CarsActivitysContentActivity.this,
						ImageViewShow.class);
				Bundle b = new Bundle();
				b.putInt("id", id);
				b.putStringArray("imgSrc", arrImg);
				b.putString("title", title);
				i.putExtras(b);
				CarsActivitysContentActivity.this.startActivity(i);

			}

		}.start();

	}

	public int getImgId(String img, String[] arrImg) {
		// Returns the first case-insensitive match, so "B.jpg" in ["a.jpg","b.jpg"] gives 1; with
		// no match the result is 0.
		int num = 0;
		for (int i = 0; i < arrImg.length; i++) {
			if (img.equalsIgnoreCase(arrImg[i])) {
				return i;
			}
		}
		return num;
	}

	/** 自动加载新闻 **/
	public void callNext(String id) {
		// Null or "-1" means there is no next article.
		if (id == null || id.equals("-1")) {
			Log.i("callnext", id);
			return;
		} else {
			// An article already in the pager is not requested again, so repeated instantiateItem
			// calls add no duplicates. Otherwise a contentType 1 request goes through setContent.
			for (int i = 0; i < mListViews.size(); i++) {
				CustomWebView mWebview = (CustomWebView) mListViews.get(i);
				ContentDto tempDto = (ContentDto) mWebview.getTag();
				if (tempDto != null) {
					if (tempDto.getId().equals(id)) {
						Log.i("callnext_2", id);
						return;
					}

				}
			}
			ContnetTypeData data = new ContnetTypeData();
			data.setId(id);
			data.setSectionId(sectionid);
			data.setContentType(1);
			Message msg = new Message();
			msg.obj = data;
			setContent.sendMessage(msg);
		}
	}

	public void callPre(String id) {

		// Same as callNext, but sends contentType 2, the previous-article request.
		if (id == null || id.equals("-1")) {
			return;
		} else {

			for (int i = 0; i < mListViews.size(); i++) {
				CustomWebView mWebview = (CustomWebView) mListViews.get(i);
				ContentDto tempDto = (ContentDto) mWebview.getTag();
				if (tempDto.getId().equals(id)) {
					return;
				}
			}

			ContnetTypeData data = new ContnetTypeData();
			data.setId(id);
			data.setSectionId(sectionid);
			data.setContentType(2);
			Message msg = new Message();
			msg.obj = data;
			setContent.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every return to this screen; setImgSrc leaves its progress dialog showing when
		// it opens the image viewer.
		dismissProgressDialog();
	}
	
	public static void setFullScreen() {
		titleBar.setVisibility(View.GONE);
		// Both static helpers rely on titleBar and window from initMenu.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void cancelFullScreen() {
		titleBar.setVisibility(View.VISIBLE);
		// setFlags changes only the bits in the mask, so passing FLAG_FORCE_NOT_FULLSCREEN with
		// the FLAG_FULLSCREEN mask just clears the full-screen bit.
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void onMyChannelClick(View v) {
		// Item order matters: which 0 is Sina Weibo, 1 runs shareweixinfriends and 2 runs
		// shareweixin.
		String[] shareItem = { "新浪微博", "微信朋友圈", "微信好友" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("分享");
		// 分享的链接地址
		String shareUrl = "";
		// 分享的内容文字
		String shareText = "";
		// 最终分享的内容
		String shareContent = "";

		shareUrl = "http://html.expand.newsportal.example/sharenews/sharenews_4.2.php?cid="
				+ current_contentDto.getChanneltype()
				+ "&aid="
				+ current_contentDto.getId() + "&usertype=sina";

		// Same 130-character budget as websharesinaweibo, measured against this share URL.
		int urlLength = shareUrl.length();
		int textLength = 0;
		if (com.almefen.util.StringUtil
				.html2Text(current_contentDto.getContent()).length() > (130 - urlLength)) {
			textLength = 130 - urlLength;
		} else {
			textLength = com.almefen.util.StringUtil.html2Text(
					current_contentDto.getContent()).length();
		}

		// 分享的标题
		String topicTitle = current_contentDto.getTitle() + " ";
		// 分享内容
		String shareContent_1 = com.almefen.util.StringUtil.html2Text(
				current_contentDto.getContent()).substring(0, textLength)
				+ "...  ";
		// 分享链接
		String shareURL = current_contentDto.getLinkcontent();

		shareContent = topicTitle + shareContent_1 + shareURL;

		shareText = current_contentDto.getTitle()
				+ " "
				+ com.almefen.util.StringUtil
						.html2Text(current_contentDto.getContent())
						.substring(0, textLength) + "...  ";
		final String shareTitle = shareText;
		final String finalShareUrl = shareUrl;

		// 按钮内容
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.cancel();
					shareToSinaWeiBo(shareTitle + finalShareUrl, null);
					dialog.cancel();
					break;
				case 1:
					// WeChat shares run on a worker, with the progress dialog shown until the task
					// ends.
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					dialog.cancel();
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							shareweixinfriends();
							return null;
						}

						protected void onPostExecute(Void result) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}.execute(new Void[] { null });
					break;
				case 2:
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					dialog.cancel();
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							shareweixin();
							return null;
						}

						protected void onPostExecute(Void result) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}.execute(new Void[] { null });
					break;

				default:
					break;
				}
			}
		};
		builder.setItems(shareItem, listener);
		builder.create().show();
	}
}
