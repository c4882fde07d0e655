/*
 * Shows the saved collection entries as swipeable article pages and links each page to comments,
 * sharing and reward credits. init() reads the entries from mDBService and keeps only those whose
 * intenttype is "0". For each kept entry it fills an HTML template from assets and loads it into a
 * CustomWebView held in mListViews, whose order matches mListCollection. When a page is selected,
 * current_collection and current_webview change, the font size and menu icon are synced, and
 * comments are fetched on a worker thread and added as rows through javascript: URLs. Page scripts
 * call back through the "javatojs" interface; share completions post credits whose result
 * sendCreditsHandler shows as a toast.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.Collection;
import com.almefen.dto.CommentDataDto;
import com.almefen.dto.CommonParam;
import com.almefen.dto.CreditsDto;
import com.almefen.service.CreditsService;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClient;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.FileUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.widget.CustomWebView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CollectionGalleryActivity extends BaseShareActivity {
	/**
	 * Default font sizes for the four size steps; the field size is an index from 0 to 3 into
	 * these, through sizes[] or the switches in setSize and setBrowserSize.
	 */
	public static final int FIRST_FRONT = 16;
	public static final int SECOND_FRONT = 18;
	public static final int THIRD_FRONT = 19;
	public static final int FOURTH_FRONT = 20;

	/**
	 * Static so that setFullScreen and cancelFullScreen can reach it; it is only assigned in
	 * initMenu, so those two methods must not run before the activity has been created.
	 */
	public static Window window;
	public static final int COLLECTION_SEND_MSG = 1;
	private ViewPager awesomePager;
	private TextView textViewWeibo;
	public static RelativeLayout menu;
	private static android.widget.FrameLayout titleBar;
	private List<Collection> mListCollection;
	private LinkedList<View> mListViews;
	private AwesomePagerAdapter awesomeAdapter;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private LayoutInflater inflater;
	private WebView current_webview;
	private int current_item;
	private WebChromeClient chromeClient;
	private int size;
	public Map current_comment;
	public String lastCommentId;
	public boolean loadingEnd = false;
	public boolean firstComments_flag = true;
	private Collection current_collection;
	/**
	 * Built on the thread that creates the activity, so credit results sent from AsyncTask workers
	 * are shown on the UI thread.
	 */
	Handler sendCreditsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a CreditsDto; SendCredits is the sender in this class.
			CreditsDto credit = (CreditsDto) msg.obj;
			String showmsg = "";
			// A credited action builds a message from the rule name plus each nonzero reward;
			// parseInt throws if extcredits2 or extcredits4 is not a number. For example,
			// extcredits2 "5" and extcredits4 "0" add only the first reward part.
			if (credit.getErrorid() == 1 && credit.isUpdatecredit()) {
				showmsg = credit.getRulename() + "成功";
				if (Integer.parseInt(credit.getExtcredits2()) != 0) {
					showmsg += "  津币增加   +" + credit.getExtcredits2();
				}
				if (Integer.parseInt(credit.getExtcredits4()) != 0) {
					showmsg += "  成长增加   +" + credit.getExtcredits4();
				}
				LayoutInflater inflater = getLayoutInflater();
				View view = inflater.inflate(R.layout.credit_toast, null);
				Toast creditsToast = new Toast(getApplicationContext());
				creditsToast.setView(view);
				TextView tv = (TextView) view.findViewById(R.id.TextViewInfo);
				tv.setText(showmsg);
				creditsToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				creditsToast.show();
			} else {
				// Without credit, only type 0 and type 1 give a plain toast; other types show
				// nothing.
				if (credit.getType() == 0) {
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
				} else if (credit.getType() == 1) {
					Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	/**
	 * Sends the Map in msg.obj off the UI thread through DataService.sendCommentMsg; the Boolean
	 * result is ignored.
	 */
	Handler sendCommentHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			new AsyncTask<Map, Void, Boolean>() {
				protected Boolean doInBackground(Map... params) {
					return DataService.sendCommentMsg(params[0]);
				}
			}.execute((Map) msg.obj);
		};

	};
	/**
	 * When true, the pages block network images and comment avatars use a bundled placeholder
	 * instead of a downloaded head image.
	 */
	private boolean hiddenPic = true;
	private View popupWindowView = null;
	private PopupWindow popWindow = null;
	private boolean menu_flag = false;
	private Button menu1;
	private ImageButton menu2;
	private ImageButton menu3;
	private ImageButton menu4;
	/**
	 * Lets onPageSelected compare the stored size index with the page's current default font size,
	 * e.g. index 1 gives 18.
	 */
	private int[] sizes = { FIRST_FRONT, SECOND_FRONT, THIRD_FRONT, FOURTH_FRONT };
	private boolean issendweixin = false;
	private boolean issendweixinfriend = false;
	private IWXAPI api;

	/**
	 * Screen size in density-independent units; maxwidth is inserted into the article template and
	 * also sizes iframes.
	 */
	public static int maxhight;
	public static int maxwidth;

	/**
	 * Hides the title bar and sets the fullscreen window flag; the static fields come from the
	 * latest initMenu call.
	 */
	public static void setFullScreen() {
		titleBar.setVisibility(View.GONE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Undoes setFullScreen by showing the title bar and setting FLAG_FORCE_NOT_FULLSCREEN under
	 * the fullscreen mask.
	 */
	public static void cancelFullScreen() {
		titleBar.setVisibility(View.VISIBLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contentgallery);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;

		// Converts pixels to dp and keeps a 30 dp margin; for example, 1080 px at density 3 gives
		// 360 dp, so maxwidth is 330.
		maxwidth = (int) (screenWidth / density) - 30;
		maxhight = (int) (screenHeight / density);

		// Creates the share API client and registers the app id before any share call in this
		// class can use it.
		api = WXAPIFactory.createWXAPI(this, CommonParam.weixinAPP_ID, false);
		api.registerApp(CommonParam.weixinAPP_ID);

		// The popup has to exist before onResume, which checks popWindow.isShowing(); init() also
		// runs initMenu, so menu1 and menu2 are set before the first page selection.
		initPopupWindow();
		init();

		TextView tv = (TextView) findViewById(R.id.tvItemTitle);
		tv.setText("我的收藏");
		( (findViewById(R.id.contentmyshare))).setVisibility(View.VISIBLE);
		current_collection = (Collection) getIntent().getExtras().getSerializable("collection");
		// Finds the page whose tag, the entry's typeid, matches the entry passed in; the last
		// match wins, and with no match current_item stays 0.
		for (int i = 0; i < mListViews.size(); i++) {
			if (mListViews.get(i).getTag().equals(current_collection.getTypeid())) {
				current_item = i;
			}
		}
		awesomePager.setCurrentItem(current_item);
		if (current_item == 0) {
			pageChangeListener.onPageSelected(0); // 第一页不算翻页，setCurrentItem不会回调
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the two share flags across activity recreation, for example after a trip to the
		// share app.
		outState.putBoolean("issendweixinfriend", issendweixinfriend);
		outState.putBoolean("issendweixin", issendweixin);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads back the flags written in onSaveInstanceState; a missing key gives false.
		issendweixinfriend = savedInstanceState.getBoolean("issendweixinfriend");
		issendweixin = savedInstanceState.getBoolean("issendweixin");
	}

	protected void onResume() {
		super.onResume();

		// Dismisses the progress popup that setImgSrc shows before it starts the image viewer, so
		// it is gone on return.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}

		// Calls WebView.onResume through reflection on every page, not only the visible one; every
		// entry in mListViews is a CustomWebView built by init. Failures are printed and skipped.
		for (View e : mListViews) {
			try {
				WebView view = ((WebView) e);
				Class clazz = view.getClass();
				Method method = clazz.getMethod("onResume");
				method.invoke(view);
			} catch (Exception de) {
				de.printStackTrace();
			}
		}
	}

	protected void onPause() {
		super.onPause();
		for (View e : mListViews) {
			WebView view = (WebView) e;
			try {
				Class clazz = view.getClass();
				Method method = clazz.getMethod("onPause");
				method.invoke(view);
			} catch (Exception de) {
				de.printStackTrace();
			}
		}
	}

	/**
	 * Serves the prebuilt pages from mListViews instead of inflating views; a position maps
	 * directly to a list index.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the cached view for the position and returns that same view as the page key, which
		 * isViewFromObject checks by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);

			return mListViews.get(position);
		}

		/**
		 * Only detaches the view; it stays in mListViews, so the page keeps its loaded content and
		 * comments when it is added again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			try {
				((ViewPager) container).removeView((View) mListViews.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
			ViewPager vp = (ViewPager) container;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {

			return null;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void init() {

		inflater = LayoutInflater.from(this);

		// The stored "fontsize" config is a size index from 0 to 3, not a pixel size; parseInt
		// throws if the value is not a number.
		size = Integer.parseInt(mDBService.getConfigItem("fontsize"));
		mListCollection = mDBService.selectCollection();
		mListViews = new LinkedList<View>();
		// With neither a GPRS nor a WiFi connection, hiding is turned off whatever the setting
		// says.
		hiddenPic = NetUtil.isHiddenPic(this);
		if (NetUtil.isGprs(this) || NetUtil.isWIFI(this)) {
		} else {
			hiddenPic = false;
		}
		// Builds one page for each "0" entry; other entries are removed and i is stepped back so
		// the next entry is not skipped.
		for (int i = 0; i < mListCollection.size(); i++) {

			Collection collection = mListCollection.get(i);
			if ("0".equalsIgnoreCase(collection.getIntenttype())) {
				CustomWebView webView = new CustomWebView(this);
				// On API 16 and later, reflection turns off universal access from file URLs before
				// content is loaded.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					try {
						Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { boolean.class });
						if (m != null)
							m.invoke(webView.getSettings(), false);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
				WebSettings.LayoutAlgorithm l = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
				webView.setClickable(true);
				webView.setLongClickable(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webView.setBackgroundColor(Color.WHITE);
				webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setAllowFileAccess(false);
				webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				setSize(webView, size);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				webView.getSettings().setBlockNetworkImage(false);
				webView.getSettings().setBlockNetworkLoads(false);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				// Exposes this activity to page scripts as "javatojs"; the @JavascriptInterface
				// methods below are the callbacks the template uses.
				webView.addJavascriptInterface(this, "javatojs");
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				// Every path returns true, so the WebView never navigates itself; URLs the base
				// client does not handle are opened by an external ACTION_VIEW activity.
				webView.setWebViewClient(new BaseWebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						boolean baseLoad = super.shouldOverrideUrlLoading(view, url);
						if (!baseLoad) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
						return true;
					}
				});
				// Handles fullscreen video by swapping the activity's R.id.layout view for the
				// custom view in the same parent, then restoring it on hide.
				webView.setWebChromeClient(new WebChromeClient() {
					private View myView = null;
					private View myView2 = null;
					private CustomViewCallback myCallback = null;
					private ViewGroup parent;

					@Override
					public void onShowCustomView(View view, CustomViewCallback callback) {
						// A second show request while one is active only hides the current one and
						// returns.
						if (myCallback != null) {
							myCallback.onCustomViewHidden();
							myCallback = null;
							return;
						}
						{
							long threadId = Thread.currentThread().getId();
						}

						// Forces landscape while the custom view is up; onHideCustomView sets
						// portrait again.
						CollectionGalleryActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

						myView2 = CollectionGalleryActivity.this.findViewById(R.id.layout);
						parent = (ViewGroup) myView2.getParent();

						parent.getClass().getName();
						parent.removeView(myView2);
						parent.addView(view);
						myView = view;
						myCallback = callback;
						chromeClient = this;
					}

					@Override
					public void onHideCustomView() {

						long threadId = Thread.currentThread().getId();
						// Runs only if a custom view is showing; it reports the hide to the
						// callback, puts R.id.layout back and clears the saved references.
						if (myView != null) {
							if (myCallback != null) {
								myCallback.onCustomViewHidden();
								myCallback = null;
							}
							parent.removeView(myView);
							parent.addView(myView2);
							CollectionGalleryActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							myView = null;
							myView2 = null;
							parent = null;
						}
					}
				});

				// The tag links the page to its entry's typeid; onCreate uses it to pick the start
				// page and onPageSelected uses it for the saved-state check.
				webView.setTag(collection.getTypeid());
				// Fills the template placeholders with the entry's title, source type, date and
				// contents as they are, without escaping.
				String page = DataFormatUtil.getInstance().getFromAssets(this, "article.html").replace("{article-title}", collection.getTitle()).replace("{article-linksource}", "来源 ：" + collection.getType());
				// An empty linkcontent removes the placeholder; otherwise a link to the original
				// text is added.
				if (!collection.getLinkcontent().equals("")) {
					page = page.replace("{article-linkcontent}", "<a href='" + collection.getLinkcontent() + "'>原文链接</a><br><br><br>");
				} else {
					page = page.replace("{article-linkcontent}", "");
				}
				page = page.replace("{article-time}", collection.getDate()).replace("{article-content}", collection.getContents()).replace("_hiddenLink", "true").replace("{font-size}", "10").replace("{day-night}", "15").replace("{title}", collection.getTitle()).replace("{maxwidth}", ""+maxwidth);
				// Hidden pictures block all network loads and images and also switch the
				// template's _hiddenImg flag.
				if (hiddenPic) {
					webView.getSettings().setBlockNetworkLoads(true);
					webView.getSettings().setBlockNetworkImage(true);
					page = page.replace("_hiddenImg", "true");
				}
				// Resizes iframes to maxwidth wide and two thirds of that high; with maxwidth 330
				// that is 330 by 220, because 330 / 3 * 2 uses integer division.
				page = StringUtil.reSizeIframe(maxwidth, maxwidth / 3 * 2, page);
				FileUtil.saveToSDCard("log1111.txt", page);
				// The about:blank base URL means relative URLs in the template do not resolve to
				// any site.
				webView.loadDataWithBaseURL("about:blank", page, "text/html", "UTF-8", null);
				mListViews.add(webView);
			} else {
				mListCollection.remove(i--); // 没有页面的不留在列表里，页码与列表下标一致
			}
		}
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);
		awesomePager.setAdapter(awesomeAdapter);

		// The listener is also kept in a field so onCreate can call it for page 0, where
		// setCurrentItem does not call it back.
		awesomePager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
					current_item = position;
					// mListCollection.get(position) is valid only because init removed the entries
					// that have no page, so both lists have the same indices.
					String id = (String) mListViews.get(position).getTag();
					current_collection = mListCollection.get(position);
					if ("0".equalsIgnoreCase(current_collection.getIntenttype())) {
						current_webview = (WebView) mListViews.get(position);
						menu1.setVisibility(View.VISIBLE);
					} else {
						current_webview = (WebView) mListViews.get(position).findViewById(R.id.tvItemContent);
						menu1.setVisibility(View.GONE);
					}
					// Updates the font only when the stored index and the page's default font size
					// differ; a bad index throws and is caught below.
					if (sizes[size] != current_webview.getSettings().getDefaultFontSize()) {
						setBrowserSize(size);
					}
					loadComments(current_webview, current_collection);
					// Sets the menu2 icon from whether this typeid is still in the collection
					// table.
					if (mDBService.hasSelectCollection(id)) {
						menu2.setImageResource(R.drawable.menu_save_down);
					} else {
						menu2.setImageResource(R.drawable.menu_save_on);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		initMenu();
	}

	private void initPopupWindow() {
		popupWindowView = (View) getLayoutInflater().inflate(R.layout.progress, null);
		popupWindowView.findViewById(R.id.progressBar).getBackground().setAlpha(200);
		popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	private void initMenu() {
		// A static flag read by CustomWebView.
		CustomWebView.activity_flag = 2;

		window = this.getWindow();
		titleBar = (android.widget.FrameLayout) findViewById(R.id.freelook_title);
		menu = (RelativeLayout) findViewById(R.id.content_menu);
		// The content menu starts hidden; menu1 and menu2 are looked up here for onPageSelected
		// and collection().
		menu.setVisibility(View.GONE);
		menu1 = (Button) findViewById(R.id.menu1);
		menu2 = (ImageButton) findViewById(R.id.menu2);

	}

	public void OnClickMenu(View v) {
	}

	/**
	 * 评论
	 */
	private void comments() {
		// Only "0" entries take comments, and then only a user without a name is sent to log in.
		if ("0".equals(current_collection.getIntenttype())) {

			if ((UserManager.sharedUserManager(this.getApplicationContext()).getUserName() == null) || UserManager.sharedUserManager(this.getApplicationContext()).getUserName().equals("")) {
				userLogin("评论");
			}
		} else {
			Toast.makeText(this, "微博评论,暂不开放!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The check and the worker use current_collection and current_webview, not the parameters,
	 * except for the initial wait() call.
	 */
	public void loadComments(final WebView webView, final Collection collection) {
		// The R.id.isloadcomments tag "1" marks a page whose comments were already fetched, so
		// going back to it does not fetch them again.
		if ("0".equalsIgnoreCase(current_collection.getIntenttype()) && !"1".equals(current_webview.getTag(R.id.isloadcomments))) {
			webView.loadUrl("javascript:wait()");
			new Thread() {
				public void run() {
					try {
						// The first load after the activity starts, or after a reset in onDestroy
						// or on Back, waits 1.5 s before fetching.
						if (firstComments_flag) {
							Thread.sleep(1500);
							firstComments_flag = false;
						}
						// Runs the network fetch on this worker thread; the page is then marked as
						// loaded.
						loadCommentsDate(current_webview, current_collection);
						current_webview.setTag(R.id.isloadcomments, "1");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// Escapes text so it can be placed inside a single-quoted JavaScript string.
	private static String escapeJs(String text) {
		if (text == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example it's becomes it\'s.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// 在子线程上运行：页面交给UI线程更新（WebView的方法只能在UI线程上调用）
	private void loadCommentsDate(WebView webView, Collection collection) {
		// The request needs only the action and the article's typeid; more() adds lastCommentId to
		// the same request to get the next page of comments.
		Map request = new HashMap();

		String action = "getcomment";

		request.put("action", action);
		request.put("articleid", collection.getTypeid());
		List<CommentDataDto> list = DataService.getCommentMsgList(request);

		// No comments makes the page run addtitle() instead of adding rows.
		if (list == null || list.size() == 0) {
			runOnUiThread(() -> webView.loadUrl("javascript:addtitle()"));
		} else {
			// Each comment becomes one addraw call with name and content escaped; url and date are
			// inserted without escaping.
			for (CommentDataDto ac : list) {

				String name = ac.getUserName();
				String userid = ac.getUserId();

				String url = hiddenPic ? "file:///android_asset/noavatarl.gif" : HttpQuery.getUserHead(userid);
				String date = PrettyDateFormat.getTimeGap(ac.getDateTime(), new Date());
				String content = ac.getContent();
				String link = "javascript:addraw('" + escapeJs(name) + "','" + url + "','" + date + "','" + escapeJs(content) + "')";
				// After the loop this holds the last comment's id, which more() sends as the
				// paging cursor.
				lastCommentId = ac.getCommentId();
				runOnUiThread(() -> webView.loadUrl(link));
				// Fewer than 10 results hides the "more" control and 10 or more shows it; this
				// check is repeated for every row.
				if(list.size() < 10){
					runOnUiThread(() -> current_webview.loadUrl("javascript:hiddenmore()"));
				}else{
					runOnUiThread(() -> current_webview.loadUrl("javascript:showmore()"));
				}
			}

		}

		// Set after the fetch even when it returned no comments.
		loadingEnd = true;
	}

	/**
	 * 收藏功能
	 */
	private void collection() {
		// Toggles the entry in the collection table and changes the menu2 icon to match.
		String id = current_collection.getTypeid();
		if (!mDBService.hasSelectCollection(id)) {
			mDBService.insertCollection(current_collection);
			menu2.setImageResource(R.drawable.menu_save_down);
			Toast.makeText(CollectionGalleryActivity.this, "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
		} else {
			mDBService.removeCollection(id);
			menu2.setImageResource(R.drawable.menu_save_on);
			Toast.makeText(CollectionGalleryActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Steps the size index round 0, 1, 2, 3 and back to 0; for example, 3 is above 2 and resets to
	 * 0.
	 */
	private void FontSize() {
		if (current_webview != null) {
			if (size > 2) {
				size = 0;
			} else {
				size++;
			}
			setBrowserSize(size);
		}
	}

	/**
	 * Sets the font size of a page that is being built; an index outside 0 to 3 leaves the size
	 * unchanged.
	 */
	private void setSize(CustomWebView webView, int size) {
		switch (size) {
		case 0:
			webView.getSettings().setDefaultFontSize(FIRST_FRONT);
			break;
		case 1:
			webView.getSettings().setDefaultFontSize(SECOND_FRONT);
			break;
		case 2:
			webView.getSettings().setDefaultFontSize(THIRD_FRONT);
			break;
		case 3:
			webView.getSettings().setDefaultFontSize(FOURTH_FRONT);
			break;
		}

	}

	/**
	 * Registers the current page's settings as an observer, sets the static
	 * BrowserSettings.fontSize from the index and then calls update().
	 */
	private void setBrowserSize(int size) {
		BrowserSettings.getInstance().addObserver(current_webview.getSettings());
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
		case 3:
			BrowserSettings.fontSize = FOURTH_FRONT;
		}
		BrowserSettings.getInstance().update();
	}

	private void full() {
	}

	/**
	 * Inflates the layout named "weibolayout" if the R.layout class has such a field, otherwise
	 * returns null.
	 */
	private View getWeiBoLayout() {
		int id;
		View view = null;
		Field[] fields;
		try {
			fields = R.layout.class.getDeclaredFields();
			for (Field f : fields) {
				if (f.getName().equals("weibolayout")) {
					// The field is static, so the object passed to getInt is ignored.
					id = f.getInt(R.drawable.class);
					view = inflater.inflate(id, null);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void onMyChannelClick(View v) {
		final String[] strs = { "新浪微博", "微信朋友圈", "微信好友" };
		// Limits the share text to about 130 characters: title plus link length is taken from 130,
		// and the plain-text body is cut to what is left, but never below 0. For example, a title
		// of 20 and a link of 40 leave 70 characters of body.
		int len = current_collection.getTitle().length() + current_collection.getLinkcontent().length();

		int len1 = StringUtil.html2Text(current_collection.getContent()).length();
		if (len1 > (130 - len)) {
			len1 = Math.max(0, 130 - len);
		} else {
			len1 = StringUtil.html2Text(current_collection.getContent()).length();
		}
		final String text = current_collection.getTitle() + " " + StringUtil.html2Text(current_collection.getContent()).substring(0, len1) + "...  " + current_collection.getLinkcontent();
		final String text2 = current_collection.getTitle() + " " + StringUtil.html2Text(current_collection.getContent()).substring(0, len1) + "...  ";
		// The share URL carries the channel type, entry id, user id and MAC address as query
		// values.
		final String url = "http://www.portal.example/share" + "?cid=" + current_collection.getChanneltype() + "&aid=" + current_collection.getId() + "&usertype=sina" + "&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into strs: 0 shares text plus URL through shareToSinaWeiBo, 1
				// calls shareweixinfriends and 2 calls shareweixin.
				switch (which) {
				case 0:
					dialog.cancel();
					String sinaweibotext = text2 + url;
					shareToSinaWeiBo(sinaweibotext, null);
					dialog.cancel();
					break;
				case 1:
					dialog.cancel();
					shareweixinfriends();
					break;
				case 2:
					dialog.cancel();
					shareweixin();
					break;
				}
			}
		};

		AlertDialog dialog = new AlertDialog.Builder(CollectionGalleryActivity.this).setTitle("分享").setItems(strs, listener).create();
		dialog.show();
	}

	/**
	 * Shares a fixed message, the entry's share URL with usertype weixin, the title and the
	 * bundled icon through the base activity's shareToWeixin.
	 */
	public void shareweixin() {
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
		shareToWeixin(this, "这篇文章不错，分享给你看看，点击查看", "http://share.news.portal.example" + "?cid=" + current_collection.getChanneltype() + "&aid=" + current_collection.getId() + "&usertype=weixin" + "&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this), current_collection.getTitle(), b);
	}

	/**
	 * Script entry points that pass straight to the native share methods.
	 */
	@JavascriptInterface
	public void webshareweixinfriends() {
		this.shareweixinfriends();
	}

	@JavascriptInterface
	public void webshareweixin() {
		this.shareweixin();
	}

	@JavascriptInterface
	public void shareweixinfriends() {
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
		shareToWeixinFriends(this, "这篇文章不错，分享给你看看，点击查看", "http://share.news.portal.example" + "?cid=" + current_collection.getChanneltype() + "&aid=" + current_collection.getId() + "&usertype=weixin" + "&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this), current_collection.getTitle(), b);
	}

	/**
	 * type selects the credit action: 1 is newscomment, 2 is shareweixin and 3 is sharefriend. The
	 * request runs in the background and the result goes to sendCreditsHandler.
	 */
	public void SendCredits(final int type) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				// With no user id nothing is sent; a bare CreditsDto of type 1 is posted instead.
				if (UserManager.sharedUserManager(CollectionGalleryActivity.this.getApplicationContext()).getUid() == null) {
					android.os.Message msg = new android.os.Message();
					CreditsDto credits = new CreditsDto();
					credits.setType(1);
					msg.obj = credits;
					sendCreditsHandler.sendMessage(msg);
				} else {
					Map map = new HashMap();
					if (type == 1) {
						map.put("action", "newscomment");// 评论
					} else if (type == 2) {
						map.put("action", "shareweixin");// 分享到微信
					} else if (type == 3) {
						map.put("action", "sharefriend");// 分享到微信朋友
					}

					map.put("uid", UserManager.sharedUserManager(CollectionGalleryActivity.this.getApplicationContext()).getUid());
					map.put("mac", MACUtil.getLocalMacAddress(CollectionGalleryActivity.this.getApplicationContext()));
					// The returned DTO is given the caller's type so the handler can pick its
					// fallback toast.
					CreditsDto credit = CreditsService.getInstance().sendCredits(map);
					android.os.Message msg = new android.os.Message();
					credit.setType(type);
					msg.obj = credit;
					sendCreditsHandler.sendMessage(msg);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		}.execute((Void) null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the first-load delay and saves the size index as the "fontsize" config, as is
		// also done when Back is pressed.
		firstComments_flag = true;
		mDBService.modifyConfigItem("fontsize", String.valueOf(size));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On Back release it does the same reset and saves the size before the default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			firstComments_flag = true;
			mDBService.modifyConfigItem("fontsize", String.valueOf(size));
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The type argument is not put into the intent; LoginActivity gets this class name as its
	 * "type" extra and request code 0.
	 */
	public void userLogin(String type) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", "CollectionGalleryActivity");
		startActivityForResult(intent, 0);
	}

	/**
	 * Builds the same trimmed text and share URL as menu item 0 of onMyChannelClick, for calls
	 * from page scripts.
	 */
	@JavascriptInterface
	public void websharesinaweibo() {
		int len = current_collection.getTitle().length() + current_collection.getLinkcontent().length();
		int len1 = StringUtil.html2Text(current_collection.getContent()).length();
		if (len1 > (130 - len)) {
			len1 = Math.max(0, 130 - len);
		} else {
			len1 = StringUtil.html2Text(current_collection.getContent()).length();
		}
		final String text = current_collection.getTitle() + " " + StringUtil.html2Text(current_collection.getContent()).substring(0, len1) + "...  " + current_collection.getLinkcontent();
		final String text2 = current_collection.getTitle() + " " + StringUtil.html2Text(current_collection.getContent()).substring(0, len1) + "...  ";
		final String url = "http://www.portal.example/share" + "?cid=" + current_collection.getChanneltype() + "&aid=" + current_collection.getId() + "&usertype=sina" + "&uid=" + UserManager.sharedUserManager(this).getUid() + "&mac=" + MACUtil.getLocalMacAddress(this);
		String sinaweibotext = text2 + url;
		shareToSinaWeiBo(sinaweibotext, null);

	}

	@JavascriptInterface
	public void more() {
		// lastCommentId is null until a fetch has returned comments; in that case only a toast is
		// shown.
		if (lastCommentId != null) {
			// onPreExecute runs on the calling script thread, while onPostExecute runs on the UI
			// thread, so the rows there are added directly.
			new AsyncTask<Void, Void, List<CommentDataDto>>() {
				protected void onPreExecute() {
					runOnUiThread(() -> current_webview.loadUrl("javascript:wait()")); // more()在页面的JS线程上调用
				}

				@Override
				protected List<CommentDataDto> doInBackground(Void[] params) {

					Map request = new HashMap();

					request.put("action", "getcomment");
					request.put("articleid", current_collection.getTypeid());
					// lastCommentId is sent as the cursor so the server returns comments after the
					// last one shown.
					request.put("lastCommentId", lastCommentId);
					return DataService.getCommentMsgList(request);
				}

				@Override
				protected void onPostExecute(List<CommentDataDto> list) {
					// An empty page hides the "more" control and reports that there are no more
					// comments.
					if (list == null || list.size() == 0) {
						current_webview.loadUrl("javascript:hiddenmore()");
						Toast.makeText(CollectionGalleryActivity.this, "没有更多评论了!", Toast.LENGTH_SHORT).show();
					} else {
						for (CommentDataDto ac : list) {

							// Moves the cursor forward with each row so the next more() call
							// continues from the last one added.
							lastCommentId = ac.getCommentId();
							String name = ac.getUserName();
							String userid = ac.getUserId();

							String url = hiddenPic ? "file:///android_asset/noavatarl.gif" : HttpQuery.getUserHead(userid);
							String date = PrettyDateFormat.getTimeGap(ac.getDateTime(), new Date());
							String content = ac.getContent();
							String link = "javascript:addraw('" + escapeJs(name) + "','" + url + "','" + date + "','" + escapeJs(content) + "')";
							current_webview.loadUrl(link);
							if(list.size() < 10){
								current_webview.loadUrl("javascript:hiddenmore()");
							}else{
								current_webview.loadUrl("javascript:showmore()");
							}

						}
					}
				}
			}.execute();
		} else {
			runOnUiThread(() -> Toast.makeText(CollectionGalleryActivity.this, "没有更多评论了!", Toast.LENGTH_SHORT).show());
		}
	}

	@JavascriptInterface
	public void link() {
		try {
			// An empty linkcontent does nothing; a missing viewer activity throws and ends in the
			// toast below.
			if (!current_collection.getLinkcontent().equals("")) {
				Uri uri = Uri.parse(current_collection.getLinkcontent());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(this, "亲 机器貌似木有浏览器~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from the page with the tapped image and all image URLs; it shows the progress popup
	 * and opens ImageViewShow at the matching index.
	 */
	@JavascriptInterface
	public void setImgSrc(final String imgSrc, final String[] imgs) {
		runOnUiThread(() -> { // setImgSrc()在页面的JS线程上调用
			if (!popWindow.isShowing()) {
				popWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
			}
		});
		// Starts the viewer from a worker thread with the index, the full image list and the entry
		// title; onResume later dismisses the popup.
		new Thread() {
			public void run() {
				int id = getImgId(imgSrc, imgs);
				String title = current_collection.getTitle();
				Intent intent = new Intent(CollectionGalleryActivity.this, ImageViewShow.class);
				Bundle bd = new Bundle();
				bd.putInt("id", id);
				bd.putStringArray("imgSrc", imgs);
				bd.putString("title",title);
				intent.putExtras(bd);
				startActivity(intent);
			}
		}.start();
	}

	/**
	 * Returns the index of the first URL that matches src, ignoring case, and 0 when none matches;
	 * for example, a match at imgs[2] gives 2.
	 */
	public int getImgId(String src, String[] imgSrc) {
		int id = 0;
		for (int i = 0; i < imgSrc.length; i++) {
			if (src.equalsIgnoreCase(imgSrc[i])) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Builds an id from the current time in milliseconds, with type as a prefix when it is given.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}

	/**
	 * Hides the jinbishow view.
	 */
	public void closejinbishow(View v) {
		findViewById(R.id.jinbishow).setVisibility(View.GONE);
	}

	/**
	 * A completed share to a single chat earns credit type 2 (shareweixin).
	 */
	@Override
	protected void completeWeixinSuccess(boolean success, int source) {

		SendCredits(2);

	}

	/**
	 * A completed share through shareweixinfriends earns credit type 3 (sharefriend).
	 */
	@Override
	protected void completeWeixinFriendsSuccess(boolean success, int source) {

		SendCredits(3);

	}

	/**
	 * Credits go through SendCreditsManager with the current entry's id and title, not through
	 * SendCredits.
	 */
	@Override
	protected void completeSinaWeiBoSuccess(boolean success, int source) {
		SendCreditsManager.getInstance().sendDefaultCredits(this, mDBService, SendCreditsManager.SendCreditsTo.SEND_SINAWEIBO, SendCreditsManager.SendCreditsFrom.SEND_ZIXUN, current_collection.getId() + "", current_collection.getTitle());
	}
}
