/*
 * Shows a web page in a CustomWebView set up from Intent extras, with a back, forward, reload and
 * open-externally menu, an optional channel-subscribe button, and two JavaScript bridges:
 * "javatojs" (the activity itself) and "phonejs" (a PhoneJsInterFace subclass). onCreate reads the
 * extras, calls init to bind views and clients, adjusts visibility, and then loads the URL by GET,
 * by POST or as inline HTML. The WebViewClient stores each starting page in pageUrl, and every
 * @JavascriptInterface method declared here checks it with UrlUtils.isAppHost before acting. Login
 * results and file-upload results both come back through onActivityResult, told apart by request
 * codes 200, REQ_CAMERA and REQ_CHOOSE.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.CreditsDto;
import com.almefen.service.CreditsService;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClient;
import com.almefen.util.MACUtil;
import com.almefen.util.PhoneJsInterFace;
import com.almefen.util.UrlUtils;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.widget.CustomWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class WebBrowserActivity extends BaseShareActivity {
	/**
	 * 是否显示频道订阅
	 */
	public static final String SHOW_COLLECTION = "showCollection";
	public Window window;
	/** 标题 */
	public FrameLayout titleBar;
	/** 底部 */
	public LinearLayout layout_menu;
	/**
	 * webview.
	 */
	public CustomWebView webView;
	/**
	 * Falls back to "0" when the extra is missing or empty, and "0" means the subscribe button is
	 * never offered.
	 */
	private String sectionId;
	private String _publicName;
	private String _imagePic;
	private String _type;
	private String _hiddenbottom; // 参数
	private String _hiddenadd;
	private String _hiddenmask; // 是否显示遮罩
	private String _hiddenmenu; // 是否隐藏菜单,true
	// menu
	private ImageView browserback;
	private ImageView browserforward;
	ImageView browserflush;
	private ImageView browserbrowser;
	ProgressBar progressBar;
	boolean isWebViewFull; // 是否全屏
	WebChromeClient chromeClient;
	public static final int FILECHOOSER_RESULTCODE = 1;
	boolean loadfinish = false; // 网页加载完毕
	public boolean hiddenmenu = false; // 是否隐藏菜单
	/** The page the web view shows, set on the UI thread; the bridges answer only pages of the app's own hosts. */
	volatile String pageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, so this runs
		// ahead of super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.disableSlideBackOnly();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_browser_window);

		sectionId = this.getIntent().getStringExtra("sectionid");
		if ((sectionId == null) || (sectionId.equals(""))) {
			sectionId = "0";
		}
		_publicName = this.getIntent().getStringExtra("publicName");
		_imagePic = this.getIntent().getStringExtra("imagePic");
		_type = this.getIntent().getStringExtra("type");
		_hiddenmask = this.getIntent().getStringExtra("hiddenmask");

		_hiddenmenu = this.getIntent().getStringExtra("hiddenmenu");
		// init assigns layout_menu and webView, and every block below dereferences them, so this
		// call must come first.
		this.init();
		// 是否隐藏添加订阅按钮
		String hiddenAdd = this.getIntent().getStringExtra("hiddenadd");
		boolean isHiddenAdd = false;
		// Compared case-insensitively, so "TRUE" also hides the button, while null or any other
		// value leaves it possible.
		if (hiddenAdd != null && hiddenAdd.toLowerCase().equals("true")) {
			isHiddenAdd = true;
		}
		if (sectionId.equals("0") || isHiddenAdd) {
			// do not nothing
		} else {
			// The button is shown only for a nonzero section that is not hidden and for which
			// mDBService.hasMapItem returns false.
			if (!mDBService.hasMapItem(sectionId)) {
				Button mychannel = (Button) findViewById(R.id.mychannel);
				mychannel.setVisibility(View.VISIBLE);
			}
		}

		// 是否隐藏菜单
		if (_hiddenmenu != null) {
			// Unlike hiddenadd, this match is case-sensitive, so only the exact "true" hides the
			// menu. The bottom margin is zeroed so the web view takes over the menu's space.
			if (_hiddenmenu.equals("true")) {
				hiddenmenu = true;
				layout_menu.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView
						.getLayoutParams();
				params.bottomMargin = 0;
				webView.setLayoutParams(params);
			}
		}

		// 底部
		if (_hiddenbottom != null && _hiddenbottom.equals("hidden")) {
			layout_menu.setVisibility(View.GONE);
			this.findViewById(R.id.reload).setVisibility(View.VISIBLE);
		} else {
			// Visibility follows hiddenmenu, so a menu hidden above stays hidden here.
			layout_menu.setVisibility(hiddenmenu ? View.GONE : View.VISIBLE);
			this.findViewById(R.id.reload).setVisibility(View.GONE);
		}

		// 要加载的地址
		String urlpath = this.getIntent().getStringExtra("URL");
		String urltype = this.getIntent().getStringExtra("URL_TYPE");
		String postData = this.getIntent().getStringExtra("REQUEST_DATA");

		// URL_TYPE picks the load mode. "POST" sends REQUEST_DATA, with null turned into an empty
		// body. "loadData" renders REQUEST_DATA as HTML with no base URL and leaves pageUrl unset.
		// Any other value, null included, does a plain GET. pageUrl is set before loading so that
		// bridge calls made early already see the host.
		if ("POST".equals(urltype)) {
			if (postData == null)
				postData = "";
			pageUrl = urlpath;
			webView.postUrl(urlpath, EncodingUtils.getBytes(postData, "BASE64"));
		} else if ("loadData".equals(urltype)) {
			// 载入基于WEB的额数据
			webView.loadDataWithBaseURL(null, postData, "text/html", "utf-8",
					null);
		} else {
			pageUrl = urlpath;
			webView.loadUrl(urlpath);
		}
	}

	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		TextView title = (TextView) findViewById(R.id.titles);
		// The reload button reloads the current page.
		findViewById(R.id.reload).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						webView.reload();
					}
				});
		if (_publicName != null) {
			title.setText(_publicName);
		}
		window = this.getWindow();
		titleBar = (FrameLayout) findViewById(R.id.actionbar);
		layout_menu = (LinearLayout) findViewById(R.id.buttom_menu);
		browserback = (ImageView) findViewById(R.id.browserback);
		browserforward = (ImageView) findViewById(R.id.browserforward);
		browserflush = (ImageView) findViewById(R.id.browserflush);
		browserbrowser = (ImageView) findViewById(R.id.browserbrowser);

		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		webView = (CustomWebView) findViewById(R.id.wapview);
		CustomWebView.activity_flag = 3;
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes this activity to page script as "javatojs", and only the methods marked
		// @JavascriptInterface are callable from there (userLogin, sendCredits, shareweixin,
		// shareweixinfriends, showOrder, register).
		webView.addJavascriptInterface(this, "javatojs");
		// Four inherited bridge methods are overridden so that they either check the host
		// themselves or pass through activity methods that do.
		webView.addJavascriptInterface(new PhoneJsInterFace(mDBService,
				getApplicationContext()) {
			@Override
			@JavascriptInterface
			public String getMacAddress() {
				// Pages outside the app's hosts get null instead of the MAC address.
				if (!UrlUtils.isAppHost(pageUrl))
					return null;
				return MACUtil.getLocalMacAddress(WebBrowserActivity.this);
			}

			@Override
			@JavascriptInterface
			public void shareweixin(String sharepath, String shareimgurl,
					String sharetitle, String sharecontent) {
				// Passes the call to the activity's own shareweixin, which applies the host check
				// and loads the share image off the UI thread.
				WebBrowserActivity.this.shareweixin(sharepath, shareimgurl,
						sharetitle, sharecontent);
			}

			@Override
			@JavascriptInterface
			public void shareweixinfriends(String sharepath, String shareimgurl,
					String sharetitle, String sharecontent) {
				WebBrowserActivity.this.shareweixinfriends(sharepath,
						shareimgurl, sharetitle, sharecontent);
			}

			@Override
			@JavascriptInterface
			public void login(String jsMethod) {
				// Goes through userLogin, so the same host check applies to login requests from
				// "phonejs".
				userLogin(jsMethod);
			}
		}, "phonejs");
		// 设置缓存大小为100M
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10 * 10);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		// 开启 DOM storage API 功能
		webView.setDownloadListener(new MyWebViewDownLoadListener(this));
		webView.getSettings().setDomStorageEnabled(true);
		// 开启 database storgage API 功能
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);

		// Geolocation data lives in the app-private "database" directory.
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		// 启用地理定位
		webView.getSettings().setGeolocationDatabasePath(dir);
		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new BaseWebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Updated as each navigation starts, so the host checks in the bridges compare
				// against the page now loading, not the first URL.
				pageUrl = url;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When the base client reports the URL handled, nothing more happens. The method
				// returns true in every case, so the WebView never loads a URL on its own, and
				// ordinary links are loaded explicitly by view.loadUrl below.
				boolean flag = super.shouldOverrideUrlLoading(view, url);
				if (flag) {
				} else {
					// A checklogin=true link on an app host is reloaded with the signed-in user
					// appended, and the username is GBK-encoded. For example, "…?checklogin=true"
					// with uid "42" becomes "…?checklogin=true&uid=42&username=<encoded>". With no
					// uid, the view steps back and login is requested.
					if (url.indexOf("checklogin=true") >= 0 && UrlUtils.isAppHost(url)) {
						String uid = UserManager.sharedUserManager(
								getApplicationContext()).getUid();
						String username = UserManager.sharedUserManager(
								getApplicationContext()).getUserName();
						if (uid != null && !"".equals(uid)) {
							try {
								view.loadUrl(url + "&uid=" + uid + "&username="
										+ URLEncoder.encode(username, "gbk"));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							// 网页后退，显示用户登录
							if (view.canGoBack())
								view.goBack();
							// Takes the value after "jsmethod=": in
							// "…?checklogin=true&jsmethod=cb&x=1" the substring is
							// "jsmethod=cb&x=1", the part before the first "&" is "jsmethod=cb",
							// and the result is "cb". With no "&" after it, the rest of the URL is
							// used.
							int startPos = url.indexOf("jsmethod");
							if (startPos >= 0) {
								try {
									String s_jsmethod = url
											.substring(startPos);
									String jsmethod = null;
									if (s_jsmethod.contains("&")) {
										jsmethod = s_jsmethod.split("&")[0]
												.replace("jsmethod=", "");
									} else {
										jsmethod = s_jsmethod.replace(
												"jsmethod=", "");
									}
									userLogin(jsmethod);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}
		});

		webView.setWebChromeClient(new DownLoadWebChromeClient(this));
	}

	/***
	 * 返回到webview调用页面
	 * 
	 * @param jsmethod
	 */
	@JavascriptInterface
	public void userLogin(String jsmethod) {
		// Calls from pages outside the app's hosts are ignored. Otherwise LoginActivity starts
		// with request code 200, which onActivityResult matches, and a blank jsmethod is left out
		// of the Intent.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		// 显示用户登录
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", "WebBrowser_js_Load");
		if (jsmethod != null && !"".equals(jsmethod.trim())) {
			intent.putExtra("jsmethod", jsmethod);
		}
		this.startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, the jsmethod that LoginActivity returns is run in the page,
		// with "()" added when missing: "refresh" becomes "javascript:refresh()", while "done()"
		// stays as it is.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			String jsmethod = data.getStringExtra("jsmethod");
			if (jsmethod != null && !"".equals(jsmethod)) {
				if (jsmethod.indexOf("()") < 0) {
					jsmethod += "()";
				}
				webView.loadUrl("javascript:" + jsmethod);
			}
		}
		// Runs only while a file-chooser callback is pending. The callback gets exactly one value,
		// null when the camera was cancelled or nothing usable was picked, and is then cleared so
		// it cannot be answered twice.
		if (mUploadMessage != null) {
			Uri result = null;
			if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
				afterOpenCamera();
				result = cameraUri;
			} else if (requestCode == REQ_CHOOSE && data != null) {
				result = afterChosePic(data);
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first moves through web history and closes the activity only when there is none.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// onPause is found by name on the view's runtime class. Any lookup or invocation
			// failure is printed and ignored.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Mirror of onPause, resuming the web view reflectively with the same error handling.
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入我的频道订阅
	 * 
	 * @param v
	 */
	public void onMyChannelClick(View v) {
		ChannelDataDto item = mDBService.getChannelItem(sectionId);
		// The new entry's number is one more than mDBService.selectMapItemNumber(). The button is
		// hidden even when no channel item is found.
		int number = mDBService.selectMapItemNumber() + 1;
		if (item != null) {
			mDBService.insertMapItem(item.getSectionId(), item.getType(),
					item.getImgPic(), item.getName(), item.getUrl(), number);
			Toast.makeText(getApplicationContext(),
					"订阅'" + item.getName() + "'频道成功！", Toast.LENGTH_SHORT)
					.show();
		}
		Button btn = (Button) findViewById(R.id.mychannel);
		btn.setVisibility(View.GONE);
	}

	public void OnClickMenu(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.browserback:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Toast.makeText(getApplicationContext(), "亲，无法继续后退了", Toast.LENGTH_SHORT).show();
			}
			break;
		// 前进
		case R.id.browserforward:
			if (webView.canGoForward()) {
				webView.goForward();
			} else {
				Toast.makeText(getApplicationContext(), "亲，无法继续前进了", Toast.LENGTH_SHORT).show();
			}
			break;
		// 刷新
		case R.id.browserflush:
			// While loadfinish is false the button acts as stop: it switches to the play icon and
			// halts loading. Once loaded, it reloads.
			if (loadfinish == false) {
				browserflush.setImageResource(R.drawable.palybtn);
				webView.stopLoading();
			} else {
				webView.reload();
			}
			break;
		// 打开
		case R.id.browserbrowser:
			// Opens the current page in whatever app handles ACTION_VIEW for that URL, and does
			// nothing when there is no URL.
			String url = webView.getUrl();
			if (url != null && !url.equals("")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			break;
		}
	}

	public void cancelFullScreen() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView
				.getLayoutParams();
		// Restores a 50-pixel bottom margin. setFlags changes only the bits in the mask, so
		// passing FORCE_NOT_FULLSCREEN with a FULLSCREEN mask clears FULLSCREEN and sets nothing
		// else.
		params.bottomMargin = 50;
		webView.setLayoutParams(params);
		titleBar.setVisibility(View.VISIBLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setFullScreen() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView
				.getLayoutParams();
		// Zero margin, hidden title bar and the FULLSCREEN flag together give the page the whole
		// screen.
		params.bottomMargin = 0;
		webView.setLayoutParams(params);
		titleBar.setVisibility(View.GONE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 文件上传回调.
	 */
	ValueCallback mUploadMessage;
	/**
	 * 拍照输出的uri.
	 */
	Uri cameraUri;
	/**
	 * 打开照相请求.
	 */
	private static final int REQ_CAMERA = 2;
	/**
	 * 打开相册请求.
	 */
	private static final int REQ_CHOOSE = 3;

	/**
	 * 选取图片.
	 */
	final void chosePic() {
		// Removes the file at compressPath, where the last compressed image was written, before
		// asking for a new image with request code REQ_CHOOSE.
		FileUtils.delFile(compressPath);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, null), REQ_CHOOSE);
	}

	/**
	 * 打开照相.
	 */
	final void openCarcme() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo gets a millisecond-timestamp .jpg name under a temp folder on external
		// storage. The parent folder is created when the file is absent, and an existing file of
		// that name is deleted.
		imagePaths = Environment.getExternalStorageDirectory()
				.getPath() + "/fuiou_wmp/temp/"
				+ System.currentTimeMillis() + ".jpg";
		 File file = new File(imagePaths);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		else if (file.exists()) {
			file.delete();
		}
		// The camera writes straight to cameraUri, which onActivityResult returns to the page
		// after afterOpenCamera.
		cameraUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		this.startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * 拍照图片路径.
	 */
	String imagePaths;

	/**
	 * 拍照后存储处理.
	 */
	private void afterOpenCamera() {
		// Records the photo in the media store, then writes a compressed copy to compressPath.
		File f = new File(imagePaths);
		addImageGallery(f);
		FileUtils.compressFile(f.getPath(), compressPath);
	}

	/**
	 * 选择相片后处理.
	 * 
	 * @param data
	 *            参数
	 * @return 返回值
	 */
	private Uri afterChosePic(Intent data) {
		String path;
		// On KitKat and later the path is resolved through uri2filePath. Earlier versions read the
		// DATA column straight from the returned URI, and a null cursor means no path and a format
		// toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			path = uri2filePath(data.getData(), this);
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), proj,
					null, null, null);
			if (cursor == null) {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式",
						Toast.LENGTH_SHORT).show();
				return null;
			}
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			cursor.close();
		}
		Uri uri = null;
		// Only paths ending in .png, .PNG, .jpg or .JPG are accepted, so "a.jpeg" or "a.Jpg" is
		// rejected. The returned URI points at the compressed copy, not the original.
		if (path != null
				&& (path.endsWith(".png") || path.endsWith(".PNG")
						|| path.endsWith(".jpg") || path.endsWith(".JPG"))) {
			File file = FileUtils.compressFile(path, compressPath);
			uri = Uri.fromFile(file);
		} else {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT)
					.show();
		}
		return uri;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press leaves full-screen video, and it is consumed
		// there. Every other key, and back outside full screen, goes to the superclass.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			// esc 退出全屏
			if (isWebViewFull) {
				if (chromeClient != null) {
					chromeClient.onHideCustomView();
				}
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 保存那个相片的路径.
	 */
	String compressPath = "";

	/**
	 * 添加相片库.
	 * 
	 * @param file
	 *            参数
	 */
	private void addImageGallery(File file) {
		ContentValues values = new ContentValues();
		// Adds a media-store row holding the file path and an image/jpeg MIME type.
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 检查SD卡
	 * 
	 * @return 是否包含
	 */
	public final boolean checkSDcard() {
		String status = Environment.getExternalStorageState();
		// Any state other than mounted, read-only included, counts as missing storage.
		boolean flag = status.equals(Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * 选择照片.
	 */
	protected final void selectImage() {
		// Runs only with mounted storage. Choice index 0 opens the camera and index 1 the gallery
		// picker.
		if (checkSDcard()) {
			DialogInterface.OnClickListener listener;
			String[] choices;
			choices = new String[2];
			choices[0] = "camera";
			choices[1] = "photo";
			// 选取图片的监听
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						openCarcme();
					} else {
						chosePic();
					}
				}
			};
			new AlertDialog.Builder(this).setItems(choices, listener).show();
		}
	}

	public static String uri2filePath(Uri uri, Activity act) {
		String path;
		// For a document URI, the ID after the first ':' is used, so "image:1234" gives "1234",
		// which is then looked up by _ID among external images. With no colon, indexOf gives -1
		// and the whole ID is used. A lookup with no row yields "".
		if (DocumentsContract.isDocumentUri(act, uri)) {
			// 通过document id 处理
			String wholeID = DocumentsContract.getDocumentId(uri);

			String id = wholeID.substring(wholeID.indexOf(':') + 1);

			String[] column = { MediaStore.Images.Media.DATA };

			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor = act.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
					new String[] { id }, null);

			int columnIndex = cursor.getColumnIndex(column[0]);

			if (cursor.moveToFirst()) {
				path = cursor.getString(columnIndex);
			} else {
				path = "";
			}
			cursor.close();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			// A plain content URI is asked for its DATA column directly.
			Cursor cursor = act.getContentResolver().query(uri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			cursor.close();
		}
		return path;
	}

	/**
	 * Built with no Looper argument while the activity is constructed, so it runs on the main
	 * thread and may show toasts for the background credit task.
	 */
	Handler sendCreditsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CreditsDto creditsDto = (CreditsDto) msg.obj;
			String text = "";
			// For errorid 1 with updatecredit set, a custom toast lists the rule name and the
			// nonzero gains. Extcredits2 "5" and extcredits4 "0" give "<rulename>成功  津币增加   +5".
			// Any other result shows the plain toast.
			if (creditsDto.getErrorid() == 1 && creditsDto.isUpdatecredit()) {
				text = creditsDto.getRulename() + "成功";
				if (Integer.parseInt(creditsDto.getExtcredits2()) != 0) {
					text = text + "  津币增加   +" + creditsDto.getExtcredits2();
				}
				if (Integer.parseInt(creditsDto.getExtcredits4()) != 0) {
					text = text + "  成长增加   +" + creditsDto.getExtcredits4();
				}
				// 创建一个LayoutInflater对象inflater
				LayoutInflater inflater = getLayoutInflater();
				// 将定义好的布局inflater进来
				View layout = inflater.inflate(R.layout.toast_credits_layout,
						null);
				// 新建一个Toast对象
				Toast toast = new Toast(getApplicationContext());
				toast.setView(layout); // 设置Toast的显示视图，内容 view
										// 就是要显示的内容，我这里是自定义的一个 view
				TextView title = (TextView) layout.findViewById(R.id.title);
				title.setText(text);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			} else {
				Toast.makeText(getApplicationContext(), "授权微博成功",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 领取津币
	 */
	@JavascriptInterface
	public void sendCredits(){
		// Ignored for pages outside the app's hosts. The network call runs on an AsyncTask and the
		// result goes to sendCreditsHandler.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				String uid = UserManager.sharedUserManager(
						getApplicationContext()).getUid();
				// With no signed-in uid, nothing is sent and no toast appears.
				if (uid != null) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "authweibo");
					params.put("uid", UserManager
							.sharedUserManager(getApplicationContext())
							.getUid());
					params.put("mac",
							MACUtil.getLocalMacAddress(getApplicationContext()));
					CreditsDto creditsDto = CreditsService.getInstance()
							.sendCredits(params);
					Message msg = new Message();
					msg.obj = creditsDto;
					// CreditsService is called on the background thread, so the DTO is handed to
					// the UI-thread handler instead of touching views here.
					sendCreditsHandler.sendMessage(msg);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		}.execute((Void) null);
	}

	/**
	 * Share completion callbacks from BaseShareActivity, where this screen has no follow-up work.
	 */
	@Override
	protected void completeWeixinSuccess(boolean isql, int length) {
	};

	@Override
	protected void completeWeixinFriendsSuccess(boolean isql, int length) {

	};

	@Override
	protected void completeSinaWeiBoSuccess(boolean isql, int length) {

	}

	@JavascriptInterface
	public void shareweixin(final String sharepath, final String shareimgurl,
			final String sharetitle, final String sharecontent) {
		// Host-checked. The share image downloads off the UI thread and falls back to the bundled
		// share_icon when the download gives null, and sharing then happens on the UI thread.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				Bitmap bitmap = imageDownloadLocation
						.downloadBitmap(shareimgurl);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.share_icon);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				shareToWeixin(WebBrowserActivity.this, sharecontent, sharepath,
						sharetitle, result);
			}
		}.execute();
	}

	@JavascriptInterface
	public void shareweixinfriends(final String sharepath,
			final String shareimgurl, final String sharetitle,
			final String sharecontent) {
		// Same flow as shareweixin, but finishes with shareToWeixinFriends.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... voids) {
				Bitmap bitmap = imageDownloadLocation
						.downloadBitmap(shareimgurl);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.share_icon);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				shareToWeixinFriends(WebBrowserActivity.this, sharecontent,
						sharepath, sharetitle, result);
			}
		}.execute();
	}

	@JavascriptInterface
	public void showOrder(String id) {
		// Host-checked, and it passes the order id to an OrderDetailTask.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		new OrderDetailTask(this).execute(id);
	}

	@Override
	public void onclickBack(View v) {
		// Calls the superclass's back handling directly, skipping the web-history step in
		// onBackPressed above.
		super.onBackPressed();
	}

	@JavascriptInterface
	public void register() {
		// Host-checked, and it opens RegisterActivity without waiting for a result.
		if (!UrlUtils.isAppHost(pageUrl))
			return;
		this.startActivity(new Intent(this, RegisterActivity.class));
	}
}
