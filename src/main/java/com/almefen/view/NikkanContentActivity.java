/*
 * Shows articles as a swipeable pager of WebViews, each filled from the "article.html" asset
 * template with one article's fields, and lets the reader comment, reply, collect, resize text,
 * open images and share. Articles reach the setContent handler either as a ready ContentDto or as
 * a ContnetTypeData request; requests run in background tasks whose results come back through
 * dataHandler to setContent, which builds a WebView and appends it to mListViews. Each time the
 * pager instantiates a page, the adapter calls callNext for that article's next article, so the
 * list grows ahead of the reader. The page script calls back through the "javatojs" interface, and
 * the activity pushes comments into the page as javascript: URLs. Fields such as current_webview,
 * current_contentDto, id, lastCommentId and hiddenPic follow the selected page and are read by all
 * these callbacks.
 */
package com.almefen.view;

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
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.ChannelDataDto;
import com.almefen.dto.Collection;
import com.almefen.dto.CollectionNewDto;
import com.almefen.dto.CommentDataDto;
import com.almefen.dto.ContentDto;
import com.almefen.dto.ContnetTypeData;
import com.almefen.dto.TitleListDto;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserManager;
import com.almefen.util.BaseWebViewClient;
import com.almefen.util.DataFormatUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.NetUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.view.base.BaseShareActivity;
import com.almefen.widget.CustomWebView;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NikkanContentActivity extends BaseShareActivity implements
		CustomWebView.OnDoubleClickListener {
	
	/**
	 * Values of msg.what handled by dataHandler: REFRESH_DATA carries an article fetched by
	 * NiKanContentTask, FIRSTREFRESH_DATA one fetched by FirstContentTask.
	 */
	public final static int REFRESH_DATA = 0x001;
	public final static int FIRSTREFRESH_DATA = 0x003;

	//文字号小、中、大
	public final static int FIRST_FRONT =18,SECOND_FRONT = 19,THIRD_FRONT = 20;
	
	/**
	 * These statics are shared by every instance of the activity and keep their values after it is
	 * destroyed.
	 */
	public static int clickselect = -1;
	/**
	 * Usable page width in density-independent units minus 30, computed in onCreate and written
	 * into the template's {maxwidth} slot.
	 */
	public static int maxwidth = 0;
	public static int maxhight = 0;
	/**
	 * List of TitleListDto rows from a list screen; onPageSelected marks rows read and appends the
	 * next page of rows to it.
	 */
	public static List dataList = null;
	/**
	 * 1-based position in dataList of the last selected article, or 0 after enterchannel opens a
	 * new list.
	 */
	public static int listRowPos = 0;
	
	
	public final static int MENU_ALERT_MSG = 0x005;//发送评论后修改界面
	private String _publicName;
	private String current_content; 
	private String current_contentTitle;
	private CustomWebView current_webview;
	/**
	 * Article on the selected page; the menu, comment, collect and share actions all read it, so
	 * it must be set before any of them run.
	 */
	private ContentDto current_contentDto;
	public Map current_comment;//当前发送的评论
	private Bundle bundle;
	private String sectionid;
	/**
	 * Taken from the "id" extra and sent as "nid" in every next-article request.
	 */
	private String nid;
	
	/**
	 * Backing list for the pager: CustomWebViews tagged with their ContentDto. Views are only
	 * appended, so a page's position equals its index here.
	 */
	private LinkedList<View> mListViews;
	private AwesomePagerAdapter awesomeAdapter;
	private ViewPager awesomePager;
	
	public Window window;
	public RelativeLayout menu;
	private Button menu1;
	private ImageButton menu2;
	private FrameLayout titleBar;
	
	/** 当前点击的图片地址 */
	private String current_imgSrc;
	private int location;
	/**
	 * Index 0..2 into sizes. It is loaded from the "fontsize" config item and written back on the
	 * back key and in onDestroy.
	 */
	private int size;
	public String lastCommentId;//已加载的最后一条评论id
	
	/**
	 * Id of the article whose comments may load; loadComments ignores any article with a different
	 * id.
	 */
	private String id;
	public RadioGroup mainbtGroup;
	/**
	 * Set to true once a comment load reaches its end without an exception.
	 */
	public boolean loadingEnd = false;
	/**
	 * Cleared by the first comment load and set back to true on the back key and in onDestroy.
	 */
	public boolean firstComments_flag =true;
	
	/**
	 * One map reused by every type-1 request in setContent; each request overwrites the same keys
	 * before its task starts.
	 */
	Map addparam = new HashMap();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Window features must be requested before any content view is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentgallery);
		bundle =getIntent().getExtras();
		_publicName = getIntent().getStringExtra("publicName");
		// init runs before the first message is sent, because the setContent handler appends to
		// mListViews and notifies the adapter that init creates.
		init();
		
		TextView tvItemTitle = (TextView) this.findViewById(R.id.tvItemTitle);
		if (_publicName != null){
			tvItemTitle.setText(_publicName);
		}
		
		sectionid = getIntent().getStringExtra("sectionid");
		Message msg = new Message();
		ContentDto obj = null; 
		// Absent when the caller passed no "dto" extra. The null then goes to setContent, which
		// shows the timeout toast and leaves the screen.
		obj = (ContentDto) getIntent().getSerializableExtra("dto");
		
		nid = getIntent().getStringExtra("id");
		
		if(obj!=null){
			// Seeding id with the first article lets loadComments accept that article's comments.
			id =obj.getId();
		}

		msg.obj = obj;		

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		float xdpi = dm.density;
		// Pixels are divided by density to get dp. For example, 1080 px wide at density 3.0 gives
		// 360, minus 30 = 330; a height of 1920 px gives maxhight 640.
		maxwidth = (int) (mScreenWidth/xdpi)-30;
		maxhight = (int)(mScreenHeight/xdpi);
		// sendMessage only queues the message; the handler runs after onCreate returns, by which
		// time maxwidth and maxhight are set.
		setContent.sendMessage(msg);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The two share flags are stored under fixed keys and read back under the same keys in
		// onRestoreInstanceState.
		outState.putBoolean("issendweixinfriend", issendweixinfriend);
		outState.putBoolean("issendweixin", issendweixin);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		issendweixinfriend = savedInstanceState.getBoolean("issendweixinfriend");
		issendweixin = savedInstanceState.getBoolean("issendweixin");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Closes a progress dialog still showing when the user comes back, for example after
		// setImgSrc showed one and started ImageViewShow.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 初始化翻页控件
	 */
	public void init() {
		// The config item holds the index as a decimal string; Integer.parseInt throws
		// NumberFormatException if it is not a number.
		size = Integer.parseInt(mDBService.getConfigItem("fontsize"));
		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = ((ViewPager) findViewById(R.id.awesomepager));
		mListViews = new LinkedList<View>(); // before setAdapter, which asks the adapter its count
		awesomePager.setAdapter(awesomeAdapter);
		awesomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@SuppressWarnings({ "null" })
			public void onPageSelected(int arg0) {
				try {
					
					// Views are only appended, so the selected position indexes straight into
					// mListViews.
					current_webview = (CustomWebView) mListViews.get(arg0);
					ContentDto tag = (ContentDto) current_webview.getTag();
					current_contentDto = tag;
					Log.i("ContnetTypeData.CONTENT_NEXT",current_contentDto.getId());
					
					// id is updated before loadComments below, because loadComments only loads
					// comments for the article whose id matches this field.
					id= current_contentDto.getId();
					
					current_contentTitle = current_contentDto.getTitle();
					// An assignShare of 1 shows the jinbishow banner for this article; any other
					// value hides it.
					if (current_contentDto.getAssignShare() == 1) {
						findViewById(R.id.jinbishow).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.jinbishow).setVisibility(View.GONE);
					}
					loadComments(current_webview,current_contentDto);
					//解决切换webview时字体大小恢复默认问题
					if(sizes[size] != current_webview.getSettings().getDefaultFontSize()){
						//调用设置字体方法
						setBrowserSize(size);
					}
					
					// The collect button icon follows the database state for this article on every
					// page change.
					if(mDBService.hasSelectCollection(current_contentDto.getId())){
						menu2.setImageResource(R.drawable.menu_save_favorite);
					}else{
						menu2.setImageResource(R.drawable.content_menu_save_selector);
					}
					
					//加载更多ListView中的内容
					if (dataList != null && dataList.size() > 0) {
						// 若列表中有此篇文章，则标为已读
						boolean removeReadItem = false;
						// Linear search for the selected article. For example, a match at j = 4
						// sets listRowPos to 5 and marks that row read.
						for (int j = 0; j < dataList.size(); j++) {
							TitleListDto item = (TitleListDto) dataList.get(j);
							if (item.getId() == Integer.parseInt(current_contentDto.getId())) {
								listRowPos = j + 1;
								item.setIsread("1");
								removeReadItem = true;
								break;
							}
						}
						
						// If the article is not in dataList, the next 20 rows are fetched in the
						// background and appended so later pages can be found and marked.
						if (removeReadItem == false) {
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									try {
										Map request = new HashMap();
										
										request.put("action", "list");
										request.put("typeid", sectionid);
										request.put("limit", "20");
										// The id of the last row is the paging cursor; with rows
										// ending at id 120, the server is asked for rows after
										// 120.
										request.put("lastArticleId", String.valueOf(((TitleListDto) dataList.get(dataList.size() - 1)).getId()));
										request.put("imei", mDBService.getConfigItem("imei"));
										request.put("version", mDBService.getConfigItem("version"));
										request.put("client", mDBService.getConfigItem("client"));
										
										List list = DataService.getTitleList(request);
										// An empty or null result leaves dataList unchanged; any
										// exception in the fetch is swallowed, so a failed page
										// fetch has no visible effect.
										if (dataList != null && list != null && list.size() > 0) {
											dataList.addAll(list);
										}
									} catch (Exception e) {
									}
									return null;
								}
								@Override
								protected void onPostExecute(Void result) {
								}
							}.execute();
						}

					}

				} catch (Exception e) {
					// Any exception in page selection is only logged. Shared state set before the
					// failure, such as current_webview and id, keeps its new value.
					e.printStackTrace();
				}
			}

		});
	}
	//通过id转跳到下一篇
		public void callNext(String typeid,String id){
			
			// A null id or "-1" means there is no article to preload, so nothing is requested.
			if(id==null||id.equals("-1")){
				return ;
			}
			boolean is_contains = false;
			// Returns on the first page already holding this id, so each article gets at most one
			// page; views without a tag are skipped.
			for (int i = 0; i < mListViews.size(); i++) {
				CustomWebView webView = (CustomWebView) mListViews.get(i);
				ContentDto dto = (ContentDto) webView.getTag();
				if(dto==null){
					continue;
				}
				if(dto.getId().equals(id)){
					is_contains = true;
				}
				if(is_contains){
					return ;
				}
			}
			// Content type 1 sends setContent down the NiKanContentTask path, which fetches the
			// article by channel and article id.
			ContnetTypeData data = new ContnetTypeData();
			data.setId(id);
			data.setSectionId(typeid);
			data.setContentType(1);
			Message msg = new Message();
			msg.obj = data;
			setContent.sendMessage(msg);
		}
		//通过id转跳到上一篇
		public void callPre(String id){
			// Unlike callNext, this loop does not skip views with no tag.
			if(id==null||id.equals("-1")){
				return ;
			}
			boolean is_contains = false;
			for (int i = 0; i < mListViews.size(); i++) {
				CustomWebView webView = (CustomWebView) mListViews.get(i);
				ContentDto dto = (ContentDto) webView.getTag();
				if(dto.getId().equals(id)){
					is_contains = true;
				}
				if(is_contains){
					return ;
				}
			}
			// Content type 2 sends setContent down the FirstContentTask path, using this screen's
			// sectionid rather than a passed channel id.
			ContnetTypeData data = new ContnetTypeData();
			data.setId(id);
			data.setSectionId(sectionid);
			data.setContentType(2);
			Message msg = new Message();
			msg.obj = data;
			setContent.sendMessage(msg);
		}
	/**
	 * Created in a field initializer on the main thread, so the background tasks post their
	 * results here and the UI work in handleMessage runs on that thread.
	 */
	Handler dataHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			switch (msg.what) {
			case REFRESH_DATA:{
					// A null result, such as a failed fetch, is dropped, so the preloaded page
					// simply never appears.
					ContentDto detail = (ContentDto) obj;
					if(detail!=null){
						//接受 前往目录以及分享页面传来的数据
						Message message = new Message();
						message.obj = detail;
						setContent.sendMessage(message);
					}
				}
				break;
			case FIRSTREFRESH_DATA:{
				ContentDto detail = (ContentDto) obj;
				// Only articles whose channeltype equals this screen's sectionid are forwarded;
				// any other article is dropped without a message.
				if(detail.getChanneltype().equals(sectionid)){
					//接受 前往目录以及分享页面传来的数据
					Message message = new Message();
					message.obj = detail;
					
					setContent.sendMessage(message);
				}
			}
			break;
			case MENU_ALERT_MSG:{
				// obj is the Boolean returned by DataService.sendCommentMsg; on false nothing is
				// shown.
				boolean result = (Boolean) obj;
				if(result){
					String reForm = (String) current_comment.get("username");
					String reMsg = (String) current_comment.get("content");
					String user_icon_uri = "";
						
					String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
				
					
					if (hiddenPic) {
						user_icon_uri = "file:///android_asset/noavatarl.gif";
					} else {
						user_icon_uri = HttpQuery.getUserHead(uid);
					}
					
					String date = "1分钟前";
					// Echoes the comment just sent from tempDataDto, whatever it holds when the
					// reply arrives, with the fixed label "1分钟前" in place of a computed time. Each
					// field except the icon and date passes through escapeJs.
					String javascript = "javascript:addComment('"+ escapeJs(tempDataDto.getUserId()) + "'" + "," + "'"+ escapeJs(tempDataDto.getUserName()) + "'" + "," + "'"+ user_icon_uri + "'" + "," + "'"+ date + "'" + "," + "'"+ escapeJs(tempDataDto.getContent())+ "'" + "," + "'"+ escapeJs(tempDataDto.getReplyuid()) + "'" + "," + "'"+ escapeJs(tempDataDto.getReplyuname()) + "'" + "," + "'"+ escapeJs(tempDataDto.getReplymsg()) + "'" + ")";
					current_webview.loadUrl(javascript);
					
					// Credits are sent only after the server accepts the comment.
					SendCreditsManager.getInstance().sendDefaultCredits(NikkanContentActivity.this, mDBService, SendCreditsManager.SendCreditsTo.SEND_COMMENT, SendCreditsManager.SendCreditsFrom.SEND_ZIXUN,current_contentDto.getId(), current_contentDto.getTitle());
				}
			}break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Lets background work in enterchannel show its timeout toast on the main thread.
	 */
	private final Handler showNodataInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message moMessage) {
			super.handleMessage(moMessage);
			Toast.makeText(NikkanContentActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Maps the size index to a default font size: index 0 → 18, 1 → 19, 2 → 20.
	 */
	private int[] sizes = {FIRST_FRONT,SECOND_FRONT,THIRD_FRONT};
	/**
	 * 根据传入的文章或请求类型加载并显示文章
	 */
	private final Handler setContent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			ContentDto obj =null;
			ContnetTypeData dtoTemp=null;
			// Any other object type leaves both locals null and falls into the timeout branch.
			if(msg.obj instanceof ContnetTypeData){
				dtoTemp = (ContnetTypeData) msg.obj;
			}else if(msg.obj instanceof ContentDto){
				obj = (ContentDto) msg.obj;
			}
			// Reached with no article and either no request or a type-0 request; the toast is
			// shown and the screen closes through the superclass's back handling.
			if(obj==null&&(dtoTemp==null||dtoTemp.getContentType()==0)){
				Toast.makeText(getApplicationContext(), "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
				NikkanContentActivity.super.onBackPressed();
			}else{
			// Type 1 only starts a fetch and returns; the fetched article comes back through
			// dataHandler as a ContentDto and re-enters this handler.
			if(obj == null && 1 == dtoTemp.getContentType()){//对数据进行加载。
				addparam.put("action", "nikKanContent");
				addparam.put("channelId", dtoTemp.getSectionId());
				addparam.put("nid", nid);
				addparam.put("aid", dtoTemp.getId());
				addparam.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));
				new NiKanContentTask().execute(addparam);
				return;
			}
			
			
			// This local map shadows the addparam field, so type-2 requests don't disturb a
			// pending type-1 map.
			if(obj == null && 2 == dtoTemp.getContentType()){//对数据进行加载。
				Map addparam = new HashMap();
				addparam.put("typeid", dtoTemp.getSectionId());
				addparam.put("articleId", dtoTemp.getId());
				addparam.put("imei", mDBService.getConfigItem("imei"));
				addparam.put("version", mDBService.getConfigItem("version"));
				addparam.put("client", mDBService.getConfigItem("client"));
				addparam.put("action", "content");
				new FirstContentTask().execute(addparam);
				return;
			}

			// Reached when obj is non-null or the type is anything but 3; the body below
			// dereferences obj.
			if(obj != null || 3 != dtoTemp.getContentType()){
				//加载网页
				if(obj.getFromOffdownload()==1){//离线下载的文章显示图片
					hiddenPic = false;
				}else{
					hiddenPic = NetUtil.isHiddenPic(NikkanContentActivity.this);
				}
				// Each article gets its own WebView, which becomes one pager page.
				CustomWebView webView = new CustomWebView(NikkanContentActivity.this);	
				webView.setOnDoubleClickListener(NikkanContentActivity.this);
				
				webView.setWebChromeClient(new WebChromeClient());
				webView.setClickable(true);
				webView.setLongClickable(true);
				webView.setScrollBarStyle(CustomWebView.SCROLLBARS_INSIDE_OVERLAY);	
		        webView.setBackgroundColor(Color.WHITE);
		        webView.getSettings().setBuiltInZoomControls(false);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setJavaScriptEnabled(true);          
				webView.getSettings().setPluginState(WebSettings.PluginState.OFF);           
		        webView.setScrollBarStyle(CustomWebView.SCROLLBARS_INSIDE_OVERLAY);
				setSize(webView, size);
		        webView.getSettings().setDefaultTextEncodingName("UTF-8"); 
		        webView.getSettings().setBlockNetworkImage(false); 
		        webView.getSettings().setBlockNetworkLoads(false);
		        // Every @JavascriptInterface method of this activity becomes callable from page
		        // script as javatojs.<name>.
		        webView.addJavascriptInterface(NikkanContentActivity.this, "javatojs");
		        // Cached copies of resources are used when present, and the network only when not.
		        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		        
				// Returning true consumes the long press, so the WebView's own long-press handling
				// does not run.
				webView.setOnLongClickListener(new View.OnLongClickListener(){
					public boolean onLongClick(View v) {
						return true;
					}});
				webView.setWebViewClient(new BaseWebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// BaseWebViewClient gets first say; links it does not take are opened in
						// an outside viewer. Returning true always keeps the WebView from
						// navigating itself.
						if(!super.shouldOverrideUrlLoading(view, url)){
							Uri uri = Uri.parse(url);
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
						}
						return true;
					}
				});
				// The tag carries the article; onPageSelected, callNext and the adapter read it
				// back with getTag.
				webView.setTag(obj);
				DataFormatUtil dataFormatUtil = DataFormatUtil.getInstance();
				String fileContent = dataFormatUtil.getFromAssets(NikkanContentActivity.this,"article.html");
				// Fills the template slots. For example, a next article id "123" in channel "7"
				// makes {nextid} become "123,7", and maxwidth 330 fills {maxwidth} with "330".
				fileContent = fileContent.replace("{article-title}", obj.getTitle()).replace("{article-linksource}","来源 ："+ obj.getSource()).replace("{article-time}",obj.getTime()).replace("{font-size}","10").replace("{day-night}","15").replace("{nextid}",obj.getNextArticle_articleId()+","+obj.getNextArticle_channelId()).replace("{preid}",obj.getPrevArticle_articleId()+","+obj.getPrevArticle_channelId()).replace("{id}",obj.getId()).replace("{title}",obj.getTitle()).replace("{maxwidth}",maxwidth+"").replace("_hiddenLink", "true");
				// When pictures are hidden the body first passes through StringUtil.replaceImgTag;
				// the page has an about:blank base URL.
				webView.loadDataWithBaseURL("about:blank",
						hiddenPic ?fileContent.replace("{article-content}", StringUtil.replaceImgTag(obj.getContent())):fileContent.replace("{article-content}", obj.getContent())
				, "text/html", "UTF-8",null);
				// Only the first page sets the current state and menus here; later pages get their
				// state in onPageSelected when swiped to.
				if (mListViews.size() == 0) {
					current_webview = webView;
					current_contentDto = obj;
					current_contentTitle = current_contentDto.getTitle();
					initMenu();				
					if(current_contentDto.getAssignShare()==1){
						findViewById(R.id.jinbishow).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.jinbishow).setVisibility(View.GONE);
					}
				}
				mListViews.add(webView);
				awesomeAdapter.notifyDataSetChanged(); // the pager checks its count against the adapter's
				// Comments load now only if this article's id equals the id field, which for a
				// preloaded page it usually does not.
				loadComments(webView,obj);
			}
				
			}
		}
	};
	/**
	 * Hides the share-bonus banner shown for articles with assignShare 1.
	 */
	public void closejinbishow(View v){
		findViewById(R.id.jinbishow).setVisibility(View.GONE);
	
	}
	/**
	 * Posts its result to dataHandler from doInBackground rather than using onPostExecute, and
	 * returns null.
	 */
	class NiKanContentTask extends AsyncTask<Map, String, String>{
		@Override
		protected String doInBackground(Map... arg0) {
			Map request = arg0[0];
			Message msg = Message.obtain();
			
			msg.obj = DataService.getContentDataNikkan(request);
			msg.what = REFRESH_DATA;
			dataHandler.sendMessage(msg);
			return null;
		}
    }
    /**
     * 获取网页内容
     */
   class FirstContentTask extends AsyncTask<Map, String, String>{

		@Override
		protected String doInBackground(Map... arg0) {
			// Same pattern as NiKanContentTask but tagged FIRSTREFRESH_DATA, so dataHandler checks
			// the article's channel first.
			Map request = arg0[0];
			Message msg = Message.obtain();		
			msg.obj = DataService.getContentData(request);
			msg.what =FIRSTREFRESH_DATA;
			dataHandler.sendMessage(msg);
			return null;
		}		
    }
    
    /**
     * The Boolean from sendCommentMsg goes to dataHandler as MENU_ALERT_MSG, where a true result
     * echoes the comment into the page.
     */
    class SaveCommentTask extends AsyncTask<Map, String, String>{

		@Override
		protected String doInBackground(Map... arg0) {
			Map request = arg0[0];
			Message msg = Message.obtain();		
			msg.obj = DataService.sendCommentMsg(request);
			msg.what = MENU_ALERT_MSG;//刷新评论
			dataHandler.sendMessage(msg);
			
			return null;
		}		
 }
	/**
	 * Pairs a page with its article for loadCommentsHandler.
	 */
	public class LoadComment {
		public CustomWebView webview;
		public ContentDto contentdto;
	}
	/**
	 * Unpacks a LoadComment message and runs loadComments on a new thread.
	 */
	private final Handler loadCommentsHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			final LoadComment comment = (LoadComment) msg.obj;
			new Thread(){
				public void run() {
					loadComments(comment.webview,comment.contentdto);
				};
			}.start();
		}
	};
	/**
	 * Loads comments for a page at most once, on a background thread, and only for the article
	 * whose id matches the id field.
	 */
	public void loadComments(final CustomWebView webview,final ContentDto contentdto){
		// The R.id.isloadcomments tag holds the same "1" literal set below once a page's comments
		// are loaded.
		if(!("1"==webview.getTag(R.id.isloadcomments))){
			if(contentdto.getId().equals(id)){
				new Thread(){
					public void run() {
						if(firstComments_flag){
							firstComments_flag = false;
						}
						loadCommentsData(webview,contentdto);
						// The mark is set only after loadCommentsData returns, so later selections
						// of this page skip the load.
						webview.setTag(R.id.isloadcomments, "1");
					}
				}.start();
			}	
		}
	}
	
	/**
	 * 转义拼入javascript字符串的内容
	 */
	private static String escapeJs(String str) {
		// A null input returns null, and string concatenation then puts the text null between the
		// quotes in the script.
		if (str == null) {
			return null;
		}
		// Backslashes are doubled first so the ones added for quotes and line breaks are not
		// doubled again. For example, it's becomes it\'s and a\b becomes a\\b.
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}
	
	// 在子线程上运行：页面交给UI线程更新（WebView的方法只能在UI线程上调用）
	private void loadCommentsData(CustomWebView webview,ContentDto contentdto){
		try{
			// wait() is called before the fetch so the page can show a loading state while the
			// network call runs.
			runOnUiThread(() -> webview.loadUrl("javascript:wait()"));
			Map request = new HashMap();
			request.put("action", "getcomment");
			request.put("articleid", contentdto.getId());
			// Requests the first batch of comments; more() asks for later batches with
			// lastCommentId.
			List<CommentDataDto> list = DataService.getCommentMsgList(request);
			
			// A null or empty result calls addtitle() and no addraw.
			if (list == null||list.size()==0) {
				runOnUiThread(() -> webview.loadUrl("javascript:addtitle()"));
			} else {
				for (CommentDataDto dto : list) {
					String reForm = dto.getUserName();
					String reId = dto.getUserId();
					String user_icon_uri = "";
					
					// With pictures hidden every commenter gets the bundled asset avatar instead
					// of a fetched head image.
					if (hiddenPic) {
						user_icon_uri = "file:///android_asset/noavatarl.gif";
					} else {
						user_icon_uri = HttpQuery.getUserHead(reId);
					}
					// The comment time is shown as a gap relative to now, computed by
					// PrettyDateFormat.getTimeGap.
					String date = PrettyDateFormat.getTimeGap(
							dto.getDateTime(), new Date());
					String reMsg = dto.getContent();
					
					String javascript = "javascript:addraw('"+ escapeJs(dto.getUserId()) + "'" + "," + "'"+ escapeJs(dto.getUserName()) + "'" + "," + "'"+ user_icon_uri + "'" + "," + "'"+ date + "'" + "," + "'"+ escapeJs(reMsg) + "'" + ","
					+ "'"+ escapeJs(dto.getReplyuid()) + "'" + "," + "'"+ escapeJs(dto.getReplyuname()) + "'" + "," + "'"+ escapeJs(dto.getReplymsg()) + "'" + ")";
					// Overwritten per comment, so after the loop it holds the last comment's id,
					// the cursor more() sends next.
					lastCommentId = dto.getCommentId();
					runOnUiThread(() -> webview.loadUrl(javascript));
					// Fewer than 10 comments hides the "more" control and 10 or more shows it; the
					// call repeats once per comment with the same outcome.
					if(list.size() < 10){
						runOnUiThread(() -> webview.loadUrl("javascript:hiddenmore()"));
					}else{
						runOnUiThread(() -> webview.loadUrl("javascript:showmore()"));
					}
				}
			}
			// Set only when no exception occurred; any Throwable is swallowed and leaves
			// loadingEnd unchanged.
			loadingEnd = true;
		}catch (Throwable e) {
		}
	}
	
	/**
	 * Starts true; setContent sets it for each page it builds.
	 */
	private boolean hiddenPic = true;

	/**
	 * Looks up the title bar, menu and both menu buttons; called once, for the first page, from
	 * setContent.
	 */
	private void initMenu() {
		CustomWebView.activity_flag = 6;
		 this.window = getWindow();
		//全屏时消失栏
		titleBar = (FrameLayout) findViewById(R.id.freelook_title);
		menu = (RelativeLayout) findViewById(R.id.content_menu);
		menu1 = (Button) findViewById(R.id.menu1);
		menu2 = (ImageButton) findViewById(R.id.menu2);
		String id = current_contentDto.getId();
		// Shows the saved icon when the first article is already collected; otherwise the layout's
		// default icon stays.
		if(mDBService.hasSelectCollection(id)){
			menu2.setImageResource(R.drawable.menu_save_favorite);
		}
	}

	/**
	 * Dispatches by view identity against the two buttons found in initMenu; any other view does
	 * nothing.
	 */
	public void OnClickMenu(View v) {
		if (v == menu1) {
			comments();
		} else if (v == menu2) {
			collection();
		}
	}
		
	/**
	 * A null or empty user name sends the user to login for result; otherwise the comment dialog
	 * opens through forwardData.
	 */
	private void comments() {
			if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
					|| UserManager.sharedUserManager(
							getApplicationContext()).getUserName().equals("")) {
				userLogin("评论");
			} else{
				forwardData();
			}
	}
	private int current_num = 0;
	/**
	 * Both share flags are kept across recreation by onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	private boolean issendweixin = false;
	private boolean issendweixinfriend = false;
	
	/**
	 * Toggles the collection: an uncollected article is saved, a collected one is removed.
	 */
	private void collection() {
			String id = current_contentDto.getId();
			if(!mDBService.hasSelectCollection(id)){
				// The cached title row is preferred because it already has the description, date
				// and picture without a network call.
				TitleListDto mDao = 
					mDBService.selectOneTitleById(current_contentDto.getId());
				if(mDao!=null){
					Collection dao = new Collection();
					dao.setTitle(current_contentDto.getTitle());
					if (mDao.getDescription()!=null){
						dao.setContent(mDao.getDescription());
					}
					dao.setDate(mDao.getDateTime());
					// The image is set only for a non-blank picture path.
					if(mDao.getPic()!= null && mDao.getPic().trim().length()!=0){
						dao.setImg(mDao.getPic());
					}
					dao.setType(current_contentDto.getSource());
					dao.setTypeid(current_contentDto.getId());
					dao.setChanneltype(current_contentDto.getChanneltype());
					dao.setIntenttype("0");
					
					dao.setContents(current_contentDto.getContent());
					dao.setLinkcontent(current_contentDto.getLinkcontent());
					
					mDBService.insertCollection(dao);
					menu2.setImageResource(R.drawable.menu_save_favorite);
					Toast.makeText(this, "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
				}else{
					
					// Without a cached row the article summary is fetched; the progress dialog
					// covers the request.
					AsyncTask<Void, Void,  CollectionNewDto > s = new AsyncTask<Void, Void,  CollectionNewDto >() {
						@Override
						protected  CollectionNewDto  doInBackground(
								Void... arg0) {
							Map request = new HashMap();
							request.put("typeId", current_contentDto.getTypeid());
							request.put("articleId", current_contentDto.getId());
							request.put("action", "oneArticle");
							request.put("imei", mDBService.getConfigItem("imei"));
							request.put("version", mDBService.getConfigItem("version"));
							request.put("client", mDBService.getConfigItem("client"));
							return DataService.getCollectionNews(request);
						}
						@Override
						protected void onPreExecute() {
							if (mProgressDialog != null && !mProgressDialog.isShowing()) {
								mProgressDialog.show();
							}
						}
						@Override
						protected void onPostExecute( CollectionNewDto  result) {
							// A null result shows "收藏失败" and nothing is stored.
							if(result!=null){
								Collection dao = new Collection();
								dao.setTitle(current_contentDto.getTitle());
								dao.setContent(result.getDescription());
								// This path takes its date from the article rather than a title
								// row, and also records oldsectionid.
								dao.setDate(current_contentDto.getTime());
								
								dao.setImg(result.getUrl());
								dao.setType(current_contentDto.getSource());
								dao.setTypeid(current_contentDto.getId());
								dao.setChanneltype(current_contentDto.getChanneltype());
								dao.setIntenttype("0");
								
								dao.setOldsectionid(current_contentDto.getOldTypeid());
								
								dao.setContents(current_contentDto.getContent());
								dao.setLinkcontent(current_contentDto.getLinkcontent());
								
								mDBService.insertCollection(dao);
								menu2.setImageResource(R.drawable.menu_save_favorite);
								// mHandler dismisses the progress dialog; the same dismissal runs
								// again just below.
								mHandler.sendEmptyMessage(1);
								Toast.makeText(NikkanContentActivity.this, "成功添加至\"我的收藏\"", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(NikkanContentActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
							}
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
						
					};
					s.execute();
					
				}
			}else{
				// Removal needs no network call; the icon and toast update at once.
				mDBService.removeCollection(id);
				menu2.setImageResource(R.drawable.content_menu_save_selector);
				Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	

	/** 关闭进度框 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the progress dialog only if one exists and is showing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	};
	
	
	/**
	 * Cycles the size index 0 → 1 → 2 → 0: a size above 1 wraps to 0, otherwise it grows by one,
	 * and the result applies to the current page.
	 */
	private void FontSize() {
		if(current_webview!=null){
				if(size > 1){
					size = 0;
				}else{
					size += 1;
				}
				setBrowserSize(size);
			}
	}
	/**
	 * 第一次设置大小
	 * @param size
	 */
	private void setSize(CustomWebView webView,int size){
		// Applies the size index to a newly built page; an index outside 0..2 leaves the WebView's
		// default font size unchanged.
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
		default:
			break;
		}
	}
	/**
	 * 改变webview中的字体大小
	 * @param size
	 */
	private void setBrowserSize(int size){
		// Registers the current page's settings with BrowserSettings, sets its static fontSize
		// from the index, then calls update; an index outside 0..2 leaves fontSize as it was.
		BrowserSettings settings = BrowserSettings.getInstance();
		settings.addObserver(current_webview.getSettings());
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
		settings.update();
	}

	private void full() {
		int params = window.getAttributes().flags;
		// The flags are compared against two fixed values; a match leaves fullscreen and shows the
		// menu, and any other value hides the menu and enters fullscreen.
		if(params == 66816 || params == 134284544){
			cancelFullScreen();
			menu.setVisibility(View.VISIBLE);
		}else{
			menu.setVisibility(View.GONE);
			setFullScreen();
		}
	}

	/**
	 * 动态设置全屏
	 */
	public void setFullScreen() {
		// Hiding the title bar and setting FLAG_FULLSCREEN go together, and cancelFullScreen
		// reverses both.
		titleBar.setVisibility(View.GONE);
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * 动态取消全屏
	 */
	public void cancelFullScreen() {
		titleBar.setVisibility(View.VISIBLE);
		// setFlags only changes bits inside the mask, which here is FLAG_FULLSCREEN alone, so this
		// call clears that flag.
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * 跳转到登陆界面
	 * @param type	"评论" --> 登录后发表评论
	 * 				"查看评论" --> 登录后查看评论
	 */
	public void userLogin(String type) {
		// Any type other than these two strings does nothing. Only "评论" expects a result, under
		// request code 0, which onActivityResult handles.
		if(type.equals("评论")){
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type","NikkanContentActivity");
			startActivityForResult(intent,0);
		}else if(type.equals("查看评论")){
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("title",current_contentTitle);
			intent.putExtra("type", "CommentDataListActivity");
			startActivity(intent);
		}
	}
	
	/**
	 * 弹出发表留言对话框
	 */
	public void forwardData() {
		// Rechecks the login; with no user name nothing happens.
		if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
				|| UserManager.sharedUserManager(
						getApplicationContext()).getUserName().equals("")) {
			
		} else {
			usersendData();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used by userLogin("评论"); a successful login goes straight to
		// the comment dialog.
		if(requestCode ==0){
			if(resultCode== RESULT_OK){
				//登陆成功后并去发表留言
				usersendData();
			}
		}
		
	}
	/**
	 * Local copy of the last sent comment, read by dataHandler to echo it into the page when the
	 * server replies.
	 */
	private CommentDataDto tempDataDto = new CommentDataDto();
	public void usersendData(){
		Log.i("current_contentDto.getId",current_contentDto.getId());
		LayoutInflater inflater =LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.sendtextdialog, null);
		// The dialog's single text field; its text is both sent to the server and echoed into the
		// page.
		final EditText content = (EditText) contentView.findViewById(R.id.content);
		
		AlertDialog.Builder alertdDialog = new AlertDialog.Builder(this).setView(
				contentView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Blank or whitespace-only input shows a toast and sends nothing.
						if (content.getText().toString().trim().equals("")) {
							Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
						}else{
							// A new map per send holds the request fields, including the article's
							// channel as typeid and its id.
							current_comment = new HashMap();
							current_comment.put("action", "sendcomment");
							current_comment.put("content", content.getText()
									.toString());
							current_comment.put("username",
									UserManager.sharedUserManager(
											getApplicationContext())
											.getUserName());
							current_comment.put(
									"userid",
									UserManager.sharedUserManager(
											getApplicationContext()).getUid());
							current_comment.put("typeid", current_contentDto.getChanneltype());
							current_comment.put("articleid", current_contentDto.getId());
							// Replaced on every send, so the reply handler always echoes the most
							// recent comment.
							tempDataDto = new CommentDataDto();
							tempDataDto.setUserId(UserManager.sharedUserManager(
									getApplicationContext()).getUid());
							tempDataDto.setUserName(UserManager.sharedUserManager(
											getApplicationContext())
											.getUserName());
							tempDataDto.setContent(content.getText()
									.toString());
							// A top-level comment uses empty reply fields, so the page's
							// addComment gets three empty strings.
							tempDataDto.setReplyuid("");
							tempDataDto.setReplyuname("");
							tempDataDto.setReplymsg("");
							new SaveCommentTask().execute(current_comment);
							dialog.cancel();
						}
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 将mShowing设为true，确保对话框被关闭
								try {
									// The field is looked up on the superclass of the dialog's own
									// class; any reflection failure is ignored, so dismiss still
									// runs.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {

								}
								dialog.dismiss();
							}
						});
		alertdDialog.show();
	}
	
	/**
	 * javascript回复的时候调用
	 * @param uid
	 * @param form
	 * @param msg
	 */
	@JavascriptInterface
	public void reContent(String uid,String form,String msg){
			// With no logged-in user the login screen opens; a reply is not resumed after login,
			// because onActivityResult opens only the plain comment dialog.
			if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
					|| UserManager.sharedUserManager(
							getApplicationContext()).getUserName().equals("")) {
				userLogin("评论");
			} else {
				runOnUiThread(() -> reForwardData(uid,form,msg)); // 在页面的JS线程上调用，对话框在UI线程上建
			}
	}
	/**
	 * 弹出发表回复留言对话框
	 */
	public void reForwardData(String uid,String form,String msg) {
		// Rechecks the login; with no user name nothing happens.
		if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
				|| UserManager.sharedUserManager(
						getApplicationContext()).getUserName().equals("")) {
			
		} else {
			userreSendData(uid,form,msg);
		}
		
	}
	
	/**
	 * Same flow as usersendData, but the request and the echoed comment also carry the replied-to
	 * user id, name and message.
	 */
	public void userreSendData(final String uid,final String form,final String preMsg){
		
		LayoutInflater inflater =LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.sendtextdialog, null);
		final EditText content = (EditText) contentView.findViewById(R.id.content);
		
		AlertDialog.Builder alertdDialog = new AlertDialog.Builder(this).setView(
				contentView).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (content.getText().toString().trim().equals("")) {
							Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
						}else{
							current_comment = new HashMap();
							current_comment.put("action", "sendcomment");
							current_comment.put("content", content.getText()
									.toString());
							current_comment.put("username",
									UserManager.sharedUserManager(
											getApplicationContext())
											.getUserName());
							current_comment.put(
									"userid",
									UserManager.sharedUserManager(
											getApplicationContext()).getUid());
							current_comment.put("typeid", current_contentDto.getChanneltype());
							current_comment.put("articleid", current_contentDto.getId());
							// These three keys tell the server which comment is being answered;
							// usersendData sends none of them.
							current_comment.put("replyuid", uid);
							current_comment.put("replyuname", form);
							current_comment.put("replymsg", preMsg);
							tempDataDto = new CommentDataDto();
							tempDataDto.setUserId(UserManager.sharedUserManager(
									getApplicationContext()).getUid());
							tempDataDto.setUserName(UserManager.sharedUserManager(
											getApplicationContext())
											.getUserName());
							tempDataDto.setContent(content.getText()
									.toString());
							tempDataDto.setReplyuid(uid);
							tempDataDto.setReplyuname(form);
							tempDataDto.setReplymsg(preMsg);
							new SaveCommentTask().execute(current_comment);
							dialog.cancel();
						}
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 将mShowing设为true，确保对话框被关闭
								try {
									// Same reflection as in usersendData; failures are ignored and
									// dismiss still runs.
									Field field = dialog.getClass()
											.getSuperclass()
											.getDeclaredField("mShowing");
									field.setAccessible(true);
									field.set(dialog, true);
								} catch (Exception e) {

								}
								dialog.dismiss();
							}
						});
		alertdDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		firstComments_flag = true;
		// Saves the size index as a decimal string so init restores it next time.
		mDBService.modifyConfigItem("fontsize", String.valueOf(size));
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key toggles the bottom menu, with menu_flag tracking whether it is shown.
		if(KeyEvent.KEYCODE_MENU == keyCode && !menu_flag){
			menu.setVisibility(View.VISIBLE);
			menu_flag = true;
			
			overridePendingTransition(R.anim.fade,R.anim.hold); 
			
		}else if(KeyEvent.KEYCODE_MENU == keyCode&& menu_flag){
			menu.setVisibility(View.GONE);
			menu_flag = false;
		}else if (KeyEvent.KEYCODE_BACK == keyCode){
			// The back key saves the font size and resets the comment flag, as onDestroy does.
			firstComments_flag = true;
			mDBService.modifyConfigItem("fontsize", String.valueOf(size));
		}
		
		return super.onKeyUp(keyCode, event);
	}
	private boolean menu_flag = false;
	
	/**
	 * Finds the index of the tapped image among the page's images, then opens ImageViewShow with
	 * all image sources, that index and the article title.
	 */
	@JavascriptInterface
	public void setImgSrc(final String currentImageSrc,final String[] imageSrcs){
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		
		// The index lookup and activity start run on a new thread; the progress dialog stays up
		// until onResume closes it.
		new Thread(){
			public void run() {
				int current_id = getImgId(currentImageSrc, imageSrcs);
				Intent intent = new Intent(NikkanContentActivity.this,ImageViewShow.class);
				Bundle bundle = new Bundle();
				String title =current_contentDto.getTitle();
				bundle.putInt("id", current_id);
				
				bundle.putStringArray("imgSrc", imageSrcs);
				bundle.putString("title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			};
			
		}.start();
	}
	/**
	 * Returns the first index whose source equals current ignoring case, or 0 when none does. For
	 * example, "B.JPG" in ["a.jpg", "b.jpg"] gives 1, and a source not in the array opens the
	 * first image.
	 */
	public int getImgId(String current,String[] imageSrcs){
		int id = 0;
		for (int i = 0; i < imageSrcs.length; i++) {
			String str =imageSrcs[i];
			if (current.equalsIgnoreCase(str)) {
				return i;
			}
		}
		return id;
	}
	
	public void getImg(String currentImageSrc){
		
		// The value "0" means no image and clears the stored source; any other value is kept.
		if (!currentImageSrc.equalsIgnoreCase("0")) {
			current_imgSrc  = currentImageSrc;
		} else {
			current_imgSrc = null;
		}
	}
	
	public void getContent(String content){
		current_content = content;
	}
	
	@JavascriptInterface
	public void link(){
		try{
			// An empty link does nothing. Any exception, including no app to open the view intent,
			// shows the no-browser toast.
			if(current_contentDto.getLinkcontent().equals("")){
			}else{
				Uri uri = Uri.parse(current_contentDto.getLinkcontent());
		        startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}catch (Exception e) {
			Toast.makeText(this, "亲 机器貌似木有浏览器~", Toast.LENGTH_SHORT).show();
		}
	}
	@JavascriptInterface
	public void webshareweixin(){
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		// shareweixin runs in doInBackground, keeping its image fetch and share call off the UI
		// thread; onPostExecute closes the dialog.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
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
		};
		task.execute();
	}
	
	//分享给微信好友
	public void shareweixin() {
		// The share link carries the article's type id, id, the user id and the MAC address.
		String title = current_contentDto.getTitle();
		String desc = "这篇文章不错，分享给你看看，点击查看";
		String url = "http://share.newsapp.example/sharenews/sharenews_4.2.php?cid="+current_contentDto.getTypeid()+"&aid="+current_contentDto.getId()
				+"&location=weixin&uid="+UserManager.sharedUserManager(this).getUid()
				+"&mac="+MACUtil.getLocalMacAddress(this);
		
       	Bitmap bitmap;
		Resources r = getResources();
		// Uses the article's share image when its URL is non-empty and the drawable loads;
		// otherwise the bundled icon.
		if(current_contentDto.getShareImageUrl()!=null && !current_contentDto.getShareImageUrl().equals("")){
			BitmapDrawable dr = (BitmapDrawable)ImageUtil.getDrawableFromUrl(current_contentDto.getShareImageUrl()) ;
			if(dr!=null){
				bitmap = dr.getBitmap();
			}else{
				bitmap = BitmapFactory.decodeResource(r, R.drawable.weixinicon);
			}
			
		}else{
			bitmap = BitmapFactory.decodeResource(r, R.drawable.weixinicon);
		}
		
		shareToWeixin(this, desc, url, title, bitmap);
	}
	@JavascriptInterface
	public void webshareweixinfriends(){
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		// Same pattern as webshareweixin, running shareweixinfriends in the background.
		AsyncTask<Void, Void, Void> s = new AsyncTask<Void, Void, Void>() {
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
		};
		s.execute();
	}
	
	@JavascriptInterface
	public void websharesinaweibo(){
		String sina_url = "http://www.newsapp.example/share?cid="+current_contentDto.getChanneltype()+"&aid="+current_contentDto.getId()
				+"&usertype=sina&uid="+UserManager.sharedUserManager(this).getUid()
				+"&mac="+MACUtil.getLocalMacAddress(this);
		int ss = sina_url.length();
		// Caps the plain-text excerpt at 130 minus the link length. For example, a 100-character
		// link and 50 characters of text give an excerpt of 30 characters.
		int len = StringUtil.html2Text(current_contentDto.getContent()).length()>(130 - ss)?(130 - ss):StringUtil.html2Text(current_contentDto.getContent()).length();
		// The shared text is the title, a space, the excerpt, "...  " and the link.
		sina_url= current_contentDto.getTitle()+" "+StringUtil.html2Text(current_contentDto.getContent()).substring(0, len)+"...  "+sina_url;
		shareToSinaWeiBo(sina_url,null);
	}
	//分享到微信朋友圈
	public void shareweixinfriends() {
		// The same link as shareweixin; only the description and target differ.
		String url = "http://share.newsapp.example/sharenews/sharenews_4.2.php?cid="+current_contentDto.getTypeid()+"&aid="+current_contentDto.getId()
				+"&location=weixin&uid="+UserManager.sharedUserManager(this).getUid()
				+"&mac="+MACUtil.getLocalMacAddress(this);
		String title = current_contentDto.getTitle();
		String desc = StringUtil.html2Text(current_contentDto.getContent());
		// The description is the article text without markup, cut to its first 50 characters.
		if(desc.length()>50){
			desc = desc.substring(0, 50);
		}
		
		Bitmap bitmap;
		Resources r = getResources();
		if(current_contentDto.getShareImageUrl()!=null && !current_contentDto.getShareImageUrl().equals("")){
			BitmapDrawable dr = (BitmapDrawable)ImageUtil.getDrawableFromUrl(current_contentDto.getShareImageUrl()) ;
			if(dr!=null){
				bitmap = dr.getBitmap();
			}else{
				bitmap = BitmapFactory.decodeResource(r, R.drawable.weixinicon);
			}
		}else{
			bitmap = BitmapFactory.decodeResource(r, R.drawable.weixinicon);
		}
		
		shareToWeixinFriends(this, desc, url, title, bitmap);
	}
	
	
	@JavascriptInterface
	public void enterchannel(String msg){
		// The message is "type,id": for example "2,15" gives channel type 2 and channel id "15"; a
		// non-numeric type throws NumberFormatException.
		final int channelType = Integer.parseInt(msg.split(",")[0]);
		final String channelId  = msg.split(",")[1];
		runOnUiThread(() -> { // 在页面的JS线程上调用，对话框在UI线程上显示
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		});
		AsyncTask<Void, Void, Void> s = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String sectionId = channelId;
				ChannelDataDto dataItem;
				// Types 2, 3 and 4 open the plain, image and picture list screens; any other type
				// only closes the progress dialog.
				switch (channelType) {
				case 2:{// 列表
					//更新列表内容
					Map request = new HashMap();
					request.put("action", "list");
					request.put("typeid", sectionId);
					request.put("limit", "20");
					request.put("imei", mDBService.getConfigItem("imei"));
					request.put("version", mDBService.getConfigItem("version"));
					request.put("client", mDBService.getConfigItem("client"));
					dataItem = mDBService.getChannelItem(sectionId);
					List<TitleListDto> datas = DataService.getTitleList(request);
					// An empty or failed fetch shows the timeout toast through
					// showNodataInfoHandler, since this code runs off the main thread.
					if (datas == null|| datas.size() == 0) {
						showNodataInfoHandler.sendEmptyMessage(0);
					} else {
						if(mDBService!=null){
							//一组列表数据插入缓存数据库
							mDBService.insertTitleItem(datas);
							// Rows are cached before the list screen opens, and the static row
							// position is reset so that screen starts at the top.
							NikkanContentActivity.listRowPos = 0;
							Intent intent = new Intent(NikkanContentActivity.this,SimpleTitleListActivity.class);
							intent.putExtra("sectionid", dataItem.getSectionId());
							intent.putExtra("publicName", dataItem.getName());
							intent.putExtra("imagePic", dataItem.getImgPic());
							intent.putExtra("type", dataItem.getSectionType());
							intent.putExtra("dataList", (Serializable) datas);
							startActivity(intent);
							// This content screen finishes once the list screen starts.
							finish();
						}
					}
					break;}
				case 3:
					//更新图文
					Map request = new HashMap();
					request.put("action", "list");
					request.put("typeid", sectionId);
					request.put("limit", "20");
					request.put("imei", mDBService.getConfigItem("imei"));
					request.put("version", mDBService.getConfigItem("version"));
					request.put("client", mDBService.getConfigItem("client"));
					List<TitleListDto> datas1 = DataService.getTitleList(request);
					if (datas1 == null|| datas1.size() == 0) {
						showNodataInfoHandler.sendEmptyMessage(0);
					} else {
						if(mDBService!=null){
							mDBService.insertTitleItem(datas1);
							// Here the channel row is read after the rows are inserted; case 2
							// reads it before the fetch.
							dataItem = mDBService.getChannelItem(sectionId);
							NikkanContentActivity.listRowPos = 0;
							Intent intent = new Intent(NikkanContentActivity.this,ImageTitleListActivity.class);
							intent.putExtra("sectionid", dataItem.getSectionId());
							intent.putExtra("publicName", dataItem.getName());
							intent.putExtra("imagePic", dataItem.getImgPic());
							intent.putExtra("type", dataItem.getSectionType());
							intent.putExtra("dataList", (Serializable) datas1);
							startActivity(intent);
							finish();
						}
					}
					break;
				case 4:
					//更新 瀑布流
					Map request1 = new HashMap();
					request1.put("action", "list");
					request1.put("typeid", sectionId);
					request1.put("limit", "20");
					request1.put("imei", mDBService.getConfigItem("imei"));
					request1.put("version", mDBService.getConfigItem("version"));
					request1.put("client", mDBService.getConfigItem("client"));
					List<TitleListDto> datas2 = DataService.getTitleList(request1);
					if (datas2 == null|| datas2.size() == 0) {
						showNodataInfoHandler.sendEmptyMessage(0);
					} else {
						if(mDBService!=null){
							dataItem = mDBService.getChannelItem(sectionId);
							mDBService.insertTitleItem(datas2);
							NikkanContentActivity.listRowPos = 0;
							Intent intent = new Intent(NikkanContentActivity.this,PicTitleListActivity.class);
							intent.putExtra("sectionid", dataItem.getSectionId());
							intent.putExtra("publicName", dataItem.getName());
							intent.putExtra("imagePic", dataItem.getImgPic());
							intent.putExtra("type", dataItem.getSectionType());
							intent.putExtra("dataList", (Serializable) datas2);
							startActivity(intent);
							finish();
						}
					}
					break;
				default:
					break;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		};
		s.execute();
		
		
	}
	@JavascriptInterface
	public void more(){
		// Without a cursor from an earlier load there is nothing to page from, so only the toast
		// is shown, posted to the UI thread.
		if(lastCommentId!=null){
			AsyncTask<Void, Void,List<CommentDataDto>> s = new AsyncTask<Void, Void,List<CommentDataDto>>() {

				@Override
				protected List<CommentDataDto> doInBackground(Void[] params) {

					Map request = new HashMap();
					request.put("action", "getcomment");
					request.put("articleid", current_contentDto.getId());
					// lastCommentId asks the server for comments after the last one already shown.
					request.put("lastCommentId", lastCommentId);
					List<CommentDataDto> list = DataService.getCommentMsgList(request);
					return list;
				}
				
				@Override
				protected void onPreExecute() {
					runOnUiThread(() -> current_webview.loadUrl("javascript:wait()")); // more()在页面的JS线程上调用
				}
				
				@Override
				protected void onPostExecute(List<CommentDataDto> result) {
					// An empty batch hides the "more" control and shows a toast.
					if(result==null||result.size()==0){
						current_webview.loadUrl("javascript:hiddenmore()");
						Toast.makeText(NikkanContentActivity.this, "没有更多评论了!", Toast.LENGTH_SHORT).show();
					}else{
						for (CommentDataDto dto : result) {
							// Advanced per comment, so the last comment of this batch becomes the
							// cursor for the next call.
							lastCommentId = dto.getCommentId();
							String reForm = dto.getUserName();
							String reId = dto.getUserId();
							String user_icon_uri = "";
							if (hiddenPic) {
								user_icon_uri = "file:///android_asset/noavatarl.gif";
							} else {
								user_icon_uri = HttpQuery.getUserHead(reId);
							}
							
							String date = PrettyDateFormat.getTimeGap(dto.getDateTime(),new Date());
							String javascript = "javascript:addraw('"+ escapeJs(dto.getUserId()) + "'" + "," + "'"+ escapeJs(dto.getUserName()) + "'" + "," + "'"+ user_icon_uri + "'" + "," + "'"+ date + "'" + "," + "'"+ escapeJs(dto.getContent()) + "'" + ","
							+ "'"+ escapeJs(dto.getReplyuid()) + "'" + "," + "'"+ escapeJs(dto.getReplyuname()) + "'" + "," + "'"+ escapeJs(dto.getReplymsg()) + "'" + ")";
							current_webview.loadUrl(javascript);
						
							// As in loadCommentsData, a batch under 10 hides the "more" control
							// and a full batch keeps it.
							if(result.size() < 10){
								current_webview.loadUrl("javascript:hiddenmore()");
							}else{
								current_webview.loadUrl("javascript:showmore()");
							}
						}
					}
				}
			
			};
			s.execute();
		}else{
			runOnUiThread(() -> Toast.makeText(NikkanContentActivity.this, "没有更多评论了!", Toast.LENGTH_SHORT).show());
		}
		
		
		
	}
	
	private String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, or uses the time alone for a null
		// type; "webpage" gives "webpage" followed by the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Both callbacks are empty, so requests and responses passed to this handler have no effect
	 * here.
	 */
	IWXAPIEventHandler weixinHandler  = new IWXAPIEventHandler(){

		@Override
		public void onReq(BaseReq arg0) {
			
		}

		@Override
		public void onResp(BaseResp arg0) {
			
		}};
		@Override
		protected void completeWeixinSuccess(boolean result, int requestcode) {
		
			SendCreditsManager.SendTypeDto sendCreditsTypeDto;
				// assignShare 1 builds a SendTypeDoubleDto with the article's
				// getShareWeiXinFriends value; any other value builds the default credit type.
				if(current_contentDto.getAssignShare()==1){
					// 额外奖励
					sendCreditsTypeDto = new SendCreditsManager.SendTypeDoubleDto(SendCreditsManager.SendCreditsTo.SEND_WEIXIN,current_contentDto.getId(),current_contentDto.getTitle(),current_contentDto.getShareWeiXinFriends());
				}else{
					//默认奖励
					sendCreditsTypeDto = new SendCreditsManager.SendTypeDefaultDto(SendCreditsManager.SendCreditsTo.SEND_WEIXIN,SendCreditsManager.SendCreditsFrom.SEND_ZIXUN,current_contentDto.getId(),current_contentDto.getTitle());
				}
			SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService, sendCreditsTypeDto);
	}
		
		@Override
		protected void completeWeixinFriendsSuccess(boolean result, int requestcode) {
			//1 多得奖，其他 平等奖
			SendCreditsManager.SendTypeDto sendCreditsTypeDto;
				// The same choice for the friend-circle share, using getShareWeiXinFriendCircle
				// for the extra amount.
				if(current_contentDto.getAssignShare()==1){
					// 额外奖励
					sendCreditsTypeDto = new SendCreditsManager.SendTypeDoubleDto(SendCreditsManager.SendCreditsTo.SEND_WEIXINCIRCEL,current_contentDto.getId(),current_contentDto.getTitle(),current_contentDto.getShareWeiXinFriendCircle());
				}else{
					//默认奖励
					sendCreditsTypeDto = new SendCreditsManager.SendTypeDefaultDto(SendCreditsManager.SendCreditsTo.SEND_WEIXINCIRCEL,SendCreditsManager.SendCreditsFrom.SEND_ZIXUN,current_contentDto.getId(),current_contentDto.getTitle());
				}
			SendCreditsManager.getInstance().sendCreditsWithType(this, mDBService, sendCreditsTypeDto);
	}
		
	@Override
	protected void completeSinaWeiBoSuccess(boolean result,int requestCode) {
		// assignShare 0 sends default credits and 1 sends double credits with the article's Sina
		// amount; any other value sends nothing.
		if(current_contentDto==null||current_contentDto.getAssignShare()==0){
			// 平等奖励
			SendCreditsManager.getInstance().sendDefaultCredits(this, mDBService, SendCreditsManager.SendCreditsTo.SEND_SINAWEIBO, SendCreditsManager.SendCreditsFrom.SEND_ZIXUN, current_contentDto.getId(), current_contentDto.getTitle());
		}else if(current_contentDto!=null&&current_contentDto.getAssignShare()==1){
			// 额外奖励
			SendCreditsManager.getInstance().sendDoubleCredits(this, mDBService, SendCreditsManager.SendCreditsTo.SEND_SINAWEIBO, current_contentDto.getId(), current_contentDto.getTitle(),current_contentDto.getShareSinaWeibo());
			
		}
		
	}

	@Override
	public void onDoubleClick() {
		// Toggles the menu and fullscreen together: a hidden menu is shown with fullscreen
		// cancelled, and a shown menu is hidden with fullscreen set.
		if(menu.getVisibility() == View.GONE){
			menu.setVisibility(View.VISIBLE);
			cancelFullScreen();
		}else{
			menu.setVisibility(View.GONE);
			setFullScreen();
		}
	}
	
	
	public void onMyChannelClick(View view) {
		final String items[] = { "新浪微博", "微信朋友圈", "微信好友" };
		String cid = current_contentDto.getTypeid();
		String aid = current_contentDto.getId();
		
		final String sina_url = "http://www.newsapp.example/share?cid=" + cid  + "&aid=" + aid
				+ "&usertype=sina" + "&uid="
				+ UserManager.sharedUserManager(this).getUid() + "&mac="
				+ MACUtil.getLocalMacAddress(this);
		
		int ss = sina_url.length();
		// Same length cap as websharesinaweibo, counted against this link, which uses the
		// article's type id as cid.
		int len = StringUtil.html2Text(current_contentDto.getContent()).length() > (130 - ss) ? (130 - ss)
				: StringUtil.html2Text(current_contentDto.getContent()).length();
		final String ss_ss=current_contentDto.getTitle()+ " "
						+ StringUtil.html2Text(current_contentDto.getContent()).substring(0, len) +"...  "+current_contentDto.getLinkcontent();
		final String ss_sss=current_contentDto.getTitle()+ " "
				+ StringUtil.html2Text(current_contentDto.getContent()).substring(0, len) +"...  ";
		DialogInterface.OnClickListener ss1 = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 shares to Sina Weibo at once; item 1 runs shareweixinfriends and item 2
				// shareweixin in the background. This listener runs on the UI thread, so the
				// progress dialog is shown directly.
				switch (which) {
				case 0:
					
					dialog.cancel();
					shareToSinaWeiBo(ss_sss+sina_url ,null);
					dialog.cancel();
					
					break;
				case 1:
					dialog.cancel();
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					AsyncTask<Void, Void, Void> s = new AsyncTask<Void, Void, Void>() {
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
					};
					s.execute();
					break;
				case 2:
					dialog.cancel();
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					AsyncTask<Void, Void, Void> s2 = new AsyncTask<Void, Void, Void>() {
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
					};
					s2.execute();
					break;
				default:
					break;
				}
			}
		};

		AlertDialog.Builder alertdDialog = new AlertDialog.Builder(this)
		.setTitle((CharSequence) "分享").setItems(items, ss1);

		alertdDialog.create().show();
	}

	/**
	 * Pages come straight from mListViews, so the setContent handler must call
	 * notifyDataSetChanged after each append.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			// Each time a page is built its article's next article is requested, which is how the
			// list grows ahead of the reader.
			ContentDto dto = (ContentDto) ((CustomWebView) mListViews.get(position)).getTag();
			if (dto != null) {
				//预加载下一篇
				callNext(dto.getNextArticle_channelId(), dto.getNextArticle_articleId());
			}
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			// Any failure in removing the view is only logged.
			try {
				((ViewPager) collection).removeView(mListViews.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so instantiateItem returns the view and identity is
			// the match.
			return view == object;
		}

		@Override
		public void finishUpdate(View view) {
			ViewPager pager = (ViewPager) view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after recreation the pager starts again from the article in
			// the intent.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

}
