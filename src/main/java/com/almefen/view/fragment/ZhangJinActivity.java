/*
 * Builds a home screen as a pull-to-refresh list. Above the article feed sit several header
 * sections: a banner carousel with an entry-menu grid, a headline ticker, a paged grid of
 * discussion topics, five animated activity tiles, and five flash-sale tiles with countdowns plus
 * two feed tabs. onCreate wires all views and first paints the sections from a locally saved JSON
 * response. It then starts several AsyncTasks, and their onPostExecute callbacks repaint the
 * sections and the feed on the UI thread. The fields isLoading, isNoMoreData, lastPage and mFlag
 * coordinate paging between scroll events, footer clicks and tab switches. infoHeadDto supplies
 * the focus rows that ListAdapter puts in front of the feed rows.
 */
package com.almefen.view.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.dto.HotActivityDto;
import com.almefen.dto.HotKeywordsDto;
import com.almefen.dto.InfoMainDto;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.dto.InfoMainListItemDto.Pic47Dto;
import com.almefen.dto.SecKillDto;
import com.almefen.dto.TouTiaoDto;
import com.almefen.service.ADService;
import com.almefen.service.ChannelForward;
import com.almefen.service.ChannelForward.UriForwardItem;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.MessageService;
import com.almefen.service.SignupHelper;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.NetUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.LoginActivity;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.UserSearchActivity;
import com.almefen.view.topbbs.BBSNewListActivity_BQ;
import com.almefen.view.topnews.dto.NewsChannel;
import com.almefen.widget.AnimationSwitchView;
import com.almefen.widget.AnimationSwitchView.AnimationSwitchViewListener;
import com.almefen.widget.AnimationSwitchViewLabel;
import com.almefen.widget.CircleFlowIndicator;
import com.almefen.widget.TimeCountDownView;
import com.almefen.widget.ViewFlow;
import com.almefen.widget.WrapContentHeightViewPager;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Activity that owns every header section and the feed adapter. Its inner tasks and adapters read
 * and write its fields directly rather than through parameters.
 */
public class ZhangJinActivity extends NightModeActivity implements OnClickListener{
	private PullToRefreshListView listview;
	/**
	 * Set when an add-more page returns an empty top list, or when the one-week tab is chosen.
	 * While true, ListAsyncTask.doInBackground returns null without a request. Pull-to-refresh and
	 * everyonesee clear it.
	 */
	private boolean isNoMoreData;

	/**
	 * Header data whose focus rows lead the feed. It is restored from saved state, taken from the
	 * cached index JSON in initData, or replaced by LoadBannerAsyncTask. loadNewData, everyonesee,
	 * oneweekhot and the refresh branch of ListAsyncTask all dereference it.
	 */
	private InfoMainDto infoHeadDto;
	private View headerView;
	private View headerframe_banner;
	
	private View firstView;
	ImageView headIv;
	AnimationSwitchViewLabel headTv;
	
	private View secondView;
	TextView jignxuan_biaoti;
	WrapContentHeightViewPager viewPager;
	PagerIndicator page_indicator;
	/**
	 * Topic cells per pager page. The grids use three columns, so one page is two rows. secondView
	 * uses the same constant for the indicator count, so the two page counts stay in step.
	 */
	private static int TALK_ONEPAGECOUNT = 6;
	RelativeLayout ly_more;
	
	private View thirdView;
	LinearLayout ly_lunbo;
	TextView jignxuan_biaoti1;
	RelativeLayout ly_more1;
	
	private View fourthView;
	RelativeLayout ly_everyoneseckill_more;
	SimpleDraweeView iv1,iv2,iv3,iv4,iv5;
	TextView tvname1,tvname2,tvname3,tvname4,tvname5;
	TextView tvprice1,tvprice2,tvprice3,tvprice4,tvprice5;
	LinearLayout ly_miaosha1,ly_miaosha2,ly_miaosha3,ly_miaosha4,ly_miaosha5;
	LinearLayout ly_waikuang1,ly_waikuang2,ly_waikuang3,ly_waikuang4,ly_waikuang5;
	TimeCountDownView timeCountDownView01,timeCountDownView02,timeCountDownView03,timeCountDownView04,timeCountDownView05;
	/**
	 * Scratch output of formatTime. Each countdown tile reads these right after its own formatTime
	 * call, before the next tile overwrites them.
	 */
	String strDay,strHour,strMinute,strSecond;
	

	/**
	 * Time of the last head-data load, in milliseconds. loadNewData writes it, and onResume sets
	 * it on the first resume if it is still zero.
	 */
	long lastLoadTime=0;

	private ViewFlow mViewFlow;	
	private CircleFlowIndicator mFlowIndicator;

	private GridView gridHeadView; 
	private GridViewHeadAdapter	 mGridviewHeadAdapter; 
	
	private View footerView;
	private TextView footerTextView;
	private boolean isLoading;
	/**
	 * Page number of the most recent feed request. Refresh paths reset it to 1, and an add-more
	 * request pre-increments it before sending. So the first add-more after a refresh asks for
	 * page 2.
	 */
	private int lastPage=1;

	private ListAdapter listAdapter;
	/**
	 * Keeps refreshListAdData from starting a second AdAsyncTask. AdAsyncTask sets it in
	 * onPreExecute and clears it in onPostExecute.
	 */
	private boolean requestingAd;
	private MaskController maskController;

	private SignupHelper signupHelper;

	private MyTuiJianReceiver receiver;
	private ChannelForward channelForward;
	/**
	 * Refreshed on every onResume from NetUtil.isHiddenPic. While true, reaching the end of the
	 * list does not auto-load, but a tap on the footer still can.
	 */
	private boolean hiddienWIFIMoreData;

	/**
	 * Set in onCreate so the first initData call skips loadNewData. infoHeadDto has not been
	 * filled at that point.
	 */
	boolean fragmentJustCreated = false;

	private ImageView tuijianunread;

    /**
     * Static, so the last uid read by any instance is visible class-wide. onCreate overwrites it
     * each time the activity is created.
     */
    public static String uid;
    
    /**
     * Directory on external storage where AdAsyncTask and BBSIndexMenuAsyncTask write downloaded
     * banner and menu images.
     */
    private File  cache;
    
	/**
	 * Runs in sections: window and title setup, then inflation of each header block, then list
	 * wiring. After that come cached paints, and finally the first network loads. Later steps
	 * depend on fields set by earlier ones, such as maskController before getUserState.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before content is added, so both calls precede
		// super.onCreate and setContentView.
		disableSlideBackAndEnableExitDialog();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.zhangjin);
	    // Banner height is three eighths of the screen width. For a 1080 px wide screen that is
	    // 1080*3/8 = 405 px.
	    final int screenWidthPixels = getScreenWidth() ;
	    final int bannerHeight= screenWidthPixels*3/8;
		receiver = new MyTuiJianReceiver();
		channelForward = new ChannelForward(this);
		fragmentJustCreated = true;
		// The directory is created only when missing. The result of mkdirs is not checked, so
		// later writes into it may fail and are caught where they happen.
		cache = new File(Environment.getExternalStorageDirectory(),
				"shouye_cache");
		if(!cache.exists()){
			cache.mkdirs();
		}
		UserManager userManager = UserManager.sharedUserManager(this);
		uid = userManager.getUid();
		//标题
		TextView titleView = (TextView) findViewById(R.id.tvItemTitle);
		View back = findViewById(R.id.back);
		back.setVisibility(View.GONE);
		titleView.setText("掌上天津");
		//搜索
		ImageView searchinfo = (ImageView)findViewById(R.id.searchinfo);
		// The search icon is shown only when the stored "issea" flag equals "1". The default "0"
		// hides it.
		SharedPreferences sp = this.getSharedPreferences("onoffparam",Context.MODE_PRIVATE);
		issea = sp.getString("issea", "0");
		if ("1".equals(issea)) {
			searchinfo.setVisibility(View.VISIBLE);
			searchinfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZhangJinActivity.this,UserSearchActivity.class);
					startActivity(intent);
				}
			});
		

		}else {
			searchinfo.setVisibility(View.GONE);
		}
	
		//推荐
		((Button) findViewById(R.id.title_right_btn_linktuijian))
				.setVisibility(View.VISIBLE);
		tuijianunread = (ImageView) findViewById(R.id.tuijian_msgMark);
		// Pulling works only from the top. Loading at the bottom is driven by the scroll listener
		// and the footer instead.
		listview = (PullToRefreshListView) findViewById(R.id.zhangjin_listview);
		// PULL_FROM_START limits the gesture to refresh. Add-more never comes from a pull.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// headerView holds the banner frame, the carousel and the entry grid. The four section
		// views below are inflated separately and added as further list headers.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.zhangjin_headerview, null);
		//1---------------------------------------------------------------------------
		firstView = LayoutInflater.from(this).inflate(
				R.layout.shouye_toutiao, null);
        headIv = (ImageView)firstView.findViewById(R.id.header_adv_iv);
        headTv = (AnimationSwitchViewLabel)firstView.findViewById(R.id.header_adv_tv);
        
        // Tapping a ticker entry forwards through ChannelForward using that entry's forward
        // string. Redirect errors are ignored here.
        headTv.setAnimationSwitchViewLabelListener(new AnimationSwitchViewLabel.AnimationSwitchViewLabelListener() {

			@Override
			public void onClickView(TouTiaoDto touTiaoDto) {
				UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(touTiaoDto.getForward());
				channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
					@Override
					public void onError() {
					}
				});
			}

			@Override
			public void onAnimationEnd() {
				
			}
        });
        headIv.setImageResource(R.drawable.zhangjintoutiao);
        
		//2---------------------------------------------------------------------------
        secondView = LayoutInflater.from(this).inflate(
				R.layout.shouye_everyonetalk, null);
        //标题
        jignxuan_biaoti = (TextView)secondView.findViewById(R.id.jignxuan_biaoti);
        jignxuan_biaoti.setText("大家在聊");
        //gridview  viewpager
    	viewPager = (WrapContentHeightViewPager)secondView.findViewById(R.id.talk_viewpager);
    	page_indicator = (PagerIndicator)secondView.findViewById(R.id.talk_page_indicator);
    	page_indicator.setBigRoundColor(getResources().getColor(R.color.mblue));     
        // One adapter lives for the whole activity. secondView refills it with
        // refreshData_ViewPager instead of creating a new one.
        talkViewPagerAdapter = new TalkViewPagerAdapter();
		viewPager.setAdapter(talkViewPagerAdapter);
		// Keeps the dot indicator on the page being shown. The "more" area below gets its click
		// listener only later, in ListAsyncTask, once the server sends a target.
		viewPager.addOnPageChangeListener(new EveryoneTalkPageChangeListener(page_indicator));
        //查看更多
		ly_more = (RelativeLayout)secondView.findViewById(R.id.clickmore);
		//3---------------------------------------------------------------------------
        thirdView = LayoutInflater.from(this).inflate(
				R.layout.shouye_everyoneplay, null);
        // Row that holds the five activity tiles. Its size is set from the tile width computed
        // below.
        ly_lunbo = (LinearLayout)thirdView.findViewById(R.id.ly_lunbo);
        //标题
        jignxuan_biaoti1 = (TextView)thirdView.findViewById(R.id.jignxuan_biaoti);
        //查看更多
        ly_more1 = (RelativeLayout)thirdView.findViewById(R.id.clickmore);
        //轮播
        bannerView1 = (AnimationSwitchView) thirdView.findViewById(R.id.m1);
        // The five tiles are also collected into list below. The random restart and thirdView's
        // click wiring use that list.
        bannerView2 = (AnimationSwitchView) thirdView.findViewById(R.id.m2);
        bannerView3 = (AnimationSwitchView) thirdView.findViewById(R.id.m3);
        bannerView4 = (AnimationSwitchView) thirdView.findViewById(R.id.m4);
        bannerView5 = (AnimationSwitchView) thirdView.findViewById(R.id.m5);
        // Tile width is a third of the screen width minus 38 dp. Both operands are ints, so the
        // division truncates before the float conversion. For a 1080 px screen where dip2px
        // returns 114, the width is (1080-114)/3 = 322.
        float mm = (getScreenWidth()-DensityUtils.dip2px(this,38))/3;
        LayoutParams layoutParams = ly_lunbo.getLayoutParams();
        layoutParams.width = getScreenWidth();
        // The cast applies to mm before the division, so integer math gives 322/5*7 = 64*7 = 448.
        // The row is 448 px tall, matching the first tile.
        layoutParams.height = (int)mm/5*7;
        ly_lunbo.setLayoutParams(layoutParams);
         //设置大图的高
        LayoutParams params1 = bannerView1.getLayoutParams(); 
        params1.width = (int)mm;
        // The first tile is portrait: width/5*7 in integer math, so 322 gives 448.
        params1.height = (int)(params1.width/5*7);
        bannerView1.setLayoutParams(params1);
        LayoutParams params2 = bannerView2.getLayoutParams(); 
        params2.width = (int)mm;
        // Tiles two to five are landscape: width/3*2, so 322 gives 107*2 = 214. Two stacked small
        // tiles take 428 px, which fits the 448 px row.
        params2.height = (int)(params2.width/3*2);
        bannerView2.setLayoutParams(params2);
        LayoutParams params3 = bannerView3.getLayoutParams(); 
        params3.width = (int)mm;
        params3.height = (int)(params3.width/3*2);
        bannerView3.setLayoutParams(params3);
        LayoutParams params4 = bannerView4.getLayoutParams(); 
        params4.width = (int)mm;
        params4.height = (int)(params4.width/3*2);
         bannerView4.setLayoutParams(params4);
        LayoutParams params5 = bannerView5.getLayoutParams(); 
        params5.width = (int)mm;
        params5.height = (int)(params5.width/3*2);
         bannerView5.setLayoutParams(params5);
         // The tiles are added in order 1 to 5. Both the random index 0-4 and thirdView's
         // list.get(i) rely on this order.
         list.clear();
         list.add(bannerView1);
         list.add(bannerView2);
         list.add(bannerView3);
         list.add(bannerView4);
         list.add(bannerView5);
		// One listener is shared by all five tiles. When any tile finishes animating, it schedules
		// a random tile to start five seconds later, which keeps the rotation going.
		AnimationSwitchViewListener bannerViewListener = new AnimationSwitchViewListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				//随机 5秒 循环
		        Handler handler = new Handler();  
		        // The index is drawn fresh each time from 0 to 4. The tile that just played can be
		        // picked again.
		        Runnable runnable = new Runnable(){  
		            @Override  
		            public void run() {
		                Random rand = new Random();
		                int index = rand.nextInt(5);
		                list.get(index).start();
		            }  
		        };  
		        // 5000 ms gap between one tile's end and the next tile's start.
		        handler.postDelayed(runnable, 5000);  
			}
		};
		bannerView1.setAnimationSwitchViewListener(bannerViewListener);
		bannerView2.setAnimationSwitchViewListener(bannerViewListener);
		bannerView3.setAnimationSwitchViewListener(bannerViewListener);
		bannerView4.setAnimationSwitchViewListener(bannerViewListener);
		bannerView5.setAnimationSwitchViewListener(bannerViewListener);
		// Only the first tile is started directly. Each later start comes from the listener above.
		bannerView1.start();
		jignxuan_biaoti1.setText("大家在玩");
        
		//4---------------------------------------------------------------------------
	    fourthView = LayoutInflater.from(this).inflate(
				R.layout.shouye_everyoneseckill, null); 
	    //查看更多
	    ly_everyoneseckill_more = (RelativeLayout)fourthView.findViewById(R.id.clickmore);
	    //这里的点太多了  一个一个找
	    //秒杀
	    iv1 = (SimpleDraweeView)fourthView.findViewById(R.id.iv01);
	    // The five flash-sale slots are looked up one by one. fourthView fills them by index 0-4.
	    iv2 = (SimpleDraweeView)fourthView.findViewById(R.id.iv02);
	    iv3 = (SimpleDraweeView)fourthView.findViewById(R.id.iv03);
	    iv4 = (SimpleDraweeView)fourthView.findViewById(R.id.iv04);
	    iv5 = (SimpleDraweeView)fourthView.findViewById(R.id.iv05);
	    tvname1 = (TextView)fourthView.findViewById(R.id.l1_tvname01);
	    tvname2 = (TextView)fourthView.findViewById(R.id.l1_tvname02);
	    tvname3 = (TextView)fourthView.findViewById(R.id.l1_tvname03);
	    tvname4 = (TextView)fourthView.findViewById(R.id.l1_tvname04);
	    tvname5 = (TextView)fourthView.findViewById(R.id.l1_tvname05);
	    tvprice1 = (TextView)fourthView.findViewById(R.id.l1_tvprice01);
	    tvprice2 = (TextView)fourthView.findViewById(R.id.l1_tvprice02);
	    tvprice3 = (TextView)fourthView.findViewById(R.id.l1_tvprice03);
	    tvprice4 = (TextView)fourthView.findViewById(R.id.l1_tvprice04);
	    tvprice5 = (TextView)fourthView.findViewById(R.id.l1_tvprice05);
		ly_waikuang1 = (LinearLayout)fourthView.findViewById(R.id.imageView_groupIcon01);
		ly_waikuang2 = (LinearLayout)fourthView.findViewById(R.id.imageView_groupIcon02);
		ly_waikuang3 = (LinearLayout)fourthView.findViewById(R.id.imageView_groupIcon03);
		ly_waikuang4 = (LinearLayout)fourthView.findViewById(R.id.imageView_groupIcon04);
		ly_waikuang5 = (LinearLayout)fourthView.findViewById(R.id.imageView_groupIcon05);
		ly_miaosha1 = (LinearLayout)fourthView.findViewById(R.id.l1);
		ly_miaosha2 = (LinearLayout)fourthView.findViewById(R.id.l2);
		ly_miaosha3 = (LinearLayout)fourthView.findViewById(R.id.l3);
		ly_miaosha4 = (LinearLayout)fourthView.findViewById(R.id.l4);
		ly_miaosha5 = (LinearLayout)fourthView.findViewById(R.id.l5);
		timeCountDownView01 = (TimeCountDownView) fourthView.findViewById(R.id.timecountdown01);
		timeCountDownView02 = (TimeCountDownView) fourthView.findViewById(R.id.timecountdown02);
		timeCountDownView03 = (TimeCountDownView) fourthView.findViewById(R.id.timecountdown03);
		timeCountDownView04 = (TimeCountDownView) fourthView.findViewById(R.id.timecountdown04);
		timeCountDownView05 = (TimeCountDownView) fourthView.findViewById(R.id.timecountdown05);
		// Countdowns start before any time is set. fourthView later supplies the values through
		// setTime.
		timeCountDownView01.start();
		timeCountDownView02.start();
		timeCountDownView03.start();
		timeCountDownView04.start();
		timeCountDownView05.start();
		//大家在看 / 一周热门 切换
		ly_erveryonesee = (LinearLayout)fourthView.findViewById(R.id.ll_head_everyonesee);
		// Tab headers that switch the feed between the everyone-see list and the one-week list.
		ly_oneweekhot = (LinearLayout)fourthView.findViewById(R.id.ll_head_oneweekhot);
		// The everyone-see tab is selected at start, matching mFlag's initial value of true.
		ly_erveryonesee.setSelected(true);
		ly_oneweekhot.setSelected(false);
		ly_erveryonesee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	everyonesee();
			}
		});
		ly_oneweekhot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		        oneweekhot();
			}
		});
		
		
		// The banner frame gets the height computed from the screen width. initHeader makes it
		// visible when the first banner arrives.
		headerframe_banner = headerView.findViewById(R.id.zhangjin_head_bannerframe);
		headerframe_banner.getLayoutParams().height = bannerHeight; //设置大图
		
		// Banner carousel and its dots. initBanner connects them once banner data is known.
		mViewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);//轮播图
		mFlowIndicator = (CircleFlowIndicator) headerView.findViewById(R.id.viewflowindic);
		
		// Entry-menu grid. BBSIndexMenuAsyncTask fills it, and its adapter resizes the grid's
		// height to the row count.
		gridHeadView= (GridView) headerView.findViewById(R.id.gridheadview);
		mGridviewHeadAdapter = new GridViewHeadAdapter();
		gridHeadView.setAdapter(mGridviewHeadAdapter);

		// Footer row that shows the load state. ListAsyncTask changes its label.
		footerView = LayoutInflater.from(this).inflate(R.layout.list_moreitems, null);
		// A tap loads the next page only when nothing is loading and the everyone-see tab is
		// active. isLoading is set first so repeated taps cannot start a second task. When mFlag
		// is false, no task starts and isLoading stays true until a tab switch resets it.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 加载更多
				if (!isLoading) {
					isLoading = true;
					if (mFlag) {
						ListAsyncTask task = new ListAsyncTask(
								ListAsyncTask.DATA_ADDMORE);
						task.execute();
					}
				}
			}
		});
		footerTextView = (TextView) footerView.findViewById(R.id.textView);
		footerTextView.setText("加载更多...");

		listAdapter = new ListAdapter();
		// A pull refresh resets paging and the no-more flag. It then starts four independent
		// reloads: ads, banner head data, the entry menu and feed page 1. They may finish in any
		// order.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging so the next add-more asks for page 2.
				lastPage = 1;
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing the flag lets the refresh task and later add-more requests reach the
				// network again.
				isNoMoreData = false;
				refreshListAdData();
				new LoadBannerAsyncTask().execute(false);
				new BBSIndexMenuAsyncTask().execute();
				ListAsyncTask task = new ListAsyncTask(
						ListAsyncTask.DATA_REFRESH);
				task.execute();
			}
		});
		// Header and footer views must be added before setAdapter on older ListView versions, so
		// setAdapter comes last.
		ListView actualListView = listview.getRefreshableView();
		mViewFlow.setViewGroup(actualListView);
		// Header order fixes the on-screen order: banner block, ticker, topics, activities, flash
		// sales, then the feed rows.
		actualListView.addHeaderView(headerView);
		
		actualListView.addHeaderView(firstView);
		actualListView.addHeaderView(secondView);
		actualListView.addHeaderView(thirdView);
		actualListView.addHeaderView(fourthView);
		actualListView.addFooterView(footerView);
		
		// Auto-loading happens on scroll-state changes, not on every scroll frame. Unlike the
		// footer tap, this path does not check mFlag. On the one-week tab, isNoMoreData makes the
		// request return null instead.
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!hiddienWIFIMoreData && !isLoading) {
					// ListView counts added header and footer views. The check therefore holds
					// once the list's final entry, at or after the load-more footer, is on screen.
					int lastItemId = view.getLastVisiblePosition();
					if (lastItemId == (view.getCount() - 1)) {
						isLoading = true;
						ListAsyncTask task = new ListAsyncTask(
								ListAsyncTask.DATA_ADDMORE);
						task.execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// Header and footer views are in place by now, so the adapter can be attached.
		actualListView.setAdapter(listAdapter);

		// This local InfoMainDto named cache hides the File field of the same name for the rest of
		// onCreate.
		InfoMainDto cache = null;
		if (savedInstanceState != null) {
			cache = (InfoMainDto) savedInstanceState
					.getSerializable("infoHeadDto");
		}

		// With no saved state, initData loads the head data from the index cache or the network.
		// Otherwise the saved dto is used directly.
		if (cache == null) {
			initData();
		} else {
			infoHeadDto = cache;
			loadNewData();
		}
		
		// Warms the image disk cache for ads on a separate thread. It does not touch views.
		runLoadingImgInBackground();
		
			// The cached ads paint the carousel at once. The fresh request then replaces them when
			// it returns.
			loadCacheAd();
			refreshListAdData();
		
		//本地缓存的首页数据
		String json =  XmlUtil.getString(ZhangJinActivity.this, "fphead", "fpkey");
		// The JSON that ListAsyncTask saved on its last refresh paints the four sections before
		// any request returns. Each section is painted only when its list is non-empty.
		InfoMainDto fmgInfoMainDto = DataService.getInfoMainDtoByJson(json);
		if (fmgInfoMainDto.getTouTiaoDtoList()!=null && fmgInfoMainDto.getTouTiaoDtoList().size()>0) {
			firstView(fmgInfoMainDto.getTouTiaoDtoList());
		}
		if (fmgInfoMainDto.getHotKeywordsDtoList()!=null && fmgInfoMainDto.getHotKeywordsDtoList().size()>0) {
			secondView(fmgInfoMainDto.getHotKeywordsDtoList());
		}
		if (fmgInfoMainDto.getHotActivityDtoList()!=null && fmgInfoMainDto.getHotActivityDtoList().size()>0) {
			thirdView(fmgInfoMainDto.getHotActivityDtoList());
		}
		if (fmgInfoMainDto.getSecKillDtoList()!=null && fmgInfoMainDto.getSecKillDtoList().size()>0) {
			fourthView(fmgInfoMainDto.getSecKillDtoList());
		}
		
		// Must be created before getUserState, which may show one of its overlays.
		maskController = new MaskController();

		signupHelper = new SignupHelper(this);
		// Decides whether to show the profile or sign-up overlay. It shows at most one per day.
		getUserState();

		// First network load of the entry menu and of feed page 1.
		new  BBSIndexMenuAsyncTask().execute();
		ListAsyncTask task = new ListAsyncTask(
				ListAsyncTask.DATA_REFRESH);
		// lastPage is set before execute, while the task itself only reads it for add-more.
		lastPage=1;
		task.execute();

		
		// Tapping the title scrolls the feed back to the top.
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taking touch focus first lets the smooth scroll run from the current position.
				listview.requestFocusFromTouch();
				((ListView) listview.getRefreshableView()).smoothScrollToPositionFromTop(0, 0,800);
				Handler handler = new Handler();
				Runnable r  = new Runnable() {
					@Override
					public void run() {
					    ((ListView) listview.getRefreshableView()).setSelection(0);
					}
				};
				// setSelection(0) runs after the 800 ms scroll. This lands exactly on the top even
				// if the smooth scroll stopped short.
				handler.postDelayed(r,800);
			}
		});
	}
	//大家在 聊  热区动态加载
		LinearLayout ly_erveryonesee,ly_oneweekhot;
		 /**
		  * Rows last shown for each tab. A tab switch puts these back into the adapter.
		  * refreshData copies rows, so pages appended later by add-more are not kept here.
		  */
		 List<InfoMainListItemDto> everyoneseeDtoList = new ArrayList<InfoMainListItemDto>();
		 List<InfoMainListItemDto> oneweekhotDtoList = new ArrayList<InfoMainListItemDto>();
		 /**
		  * True while the everyone-see tab is active. It selects which list ListAsyncTask shows
		  * and whether add-more may run.
		  */
		 boolean mFlag = true;
	    /**
	     * Created once in onCreate and refilled by secondView.
	     */
	    TalkViewPagerAdapter talkViewPagerAdapter;//聊天viewpager
		/**
		 * Splits the topic list into pages of TALK_ONEPAGECOUNT items. Each page is a GridView
		 * with its own adapter. getCount caps the pages at three, so with 20 topics the fourth
		 * page is built but never shown.
		 */
		class TalkViewPagerAdapter extends PagerAdapter {
				/**
				 * Number of pages needed for all topics: the ceiling of size divided by 6. For
				 * example, 14 gives 3.
				 */
				int page = 0;
				ArrayList<GridView> gridViewList = new ArrayList<GridView>();
				ArrayList<HotKeywordsDto> datgalist = new ArrayList<HotKeywordsDto>();
				/**
				 * A null or empty list is ignored and the current pages stay. Otherwise all grids
				 * are rebuilt from scratch.
				 */
				public void refreshData_ViewPager(List<HotKeywordsDto> elements) {
					if (elements != null && elements.size() > 0) {
						datgalist.clear();
						datgalist.addAll(elements);
						int dgsize = elements.size();
						// Ceiling division. 12 items give 2 pages, and 13 give 3.
						if (dgsize % TALK_ONEPAGECOUNT == 0) {
							page = dgsize / TALK_ONEPAGECOUNT;
						} else {
							page = dgsize / TALK_ONEPAGECOUNT + 1;
						}
						gridViewList.clear();
						for (int i = 0; i < page; i++) {
							List<HotKeywordsDto> _dtalist = null;
							//分页机制
							if (i * TALK_ONEPAGECOUNT + TALK_ONEPAGECOUNT < datgalist.size()) {
								// When a full page fits strictly before the end, it takes six
								// items. Otherwise the page takes everything that is left. For 12
								// items at i = 1, 12 < 12 fails, so the page becomes subList(6,
								// 12), which is the same range.
								_dtalist = elements.subList(i * TALK_ONEPAGECOUNT,i * TALK_ONEPAGECOUNT + TALK_ONEPAGECOUNT);
							} else {
								_dtalist = elements.subList(i * TALK_ONEPAGECOUNT,datgalist.size());
							}
							// Each page gets a new GridView with three columns. refreshData_Grid
							// copies the sublist into the grid's own list.
							final GridView grid = new GridView(ZhangJinActivity.this);
							grid.setHorizontalSpacing(DensityUtils.dip2px(ZhangJinActivity.this,6));
				            grid.setNumColumns(3);

							grid.setHorizontalFadingEdgeEnabled(false);// 取消水平方向上的过度滚动阴影。
							grid.setGravity(Gravity.CENTER);
							TalkGridViewListAdapter talkGridViewListAdapter = new TalkGridViewListAdapter();
							grid.setAdapter(talkGridViewListAdapter);
							talkGridViewListAdapter.refreshData_Grid(_dtalist);
							gridViewList.add(grid);
						}
						// Combined with POSITION_NONE below, this makes the pager drop and
						// recreate every page.
						notifyDataSetChanged();
					}
				}

				/**
				 * POSITION_NONE makes the pager treat each page as gone after
				 * notifyDataSetChanged, so rebuilt grids replace the old ones.
				 */
				@Override
				public int getItemPosition(Object object) {
					return POSITION_NONE;
				}

				/**
				 * Shows at most three pages, even when more were built.
				 */
				@Override
				public int getCount() {
					return page >3 ? 3:page;
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				/**
				 * The View-based overload is the older PagerAdapter callback. Both overloads
				 * remove the page view the same way.
				 */
				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView((View) object);
				}

				@Override
				public void destroyItem(ViewGroup container, int position,Object object) {
					((ViewPager) container).removeView((View) object);
				}

				/**
				 * Returns the prebuilt grid for this position. Positions stay below getCount,
				 * which never exceeds the number of grids built.
				 */
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					GridView grid = gridViewList.get(position);
					container.addView(grid);
					return grid;
				}
			}


			/**
			 * Adapter for one page of topic cells. Each cell opens the topic's post list.
			 */
			public class TalkGridViewListAdapter extends BaseAdapter {
				List<HotKeywordsDto> forumlist = new ArrayList<HotKeywordsDto>();

				/**
				 * A single holder field is reused across getView calls. Each call overwrites it,
				 * so it only holds the row being bound.
				 */
				ViewHolder holder = null;

				/**
				 * Returns false and keeps the old rows for a null or empty list. Otherwise it
				 * copies the list and redraws.
				 */
				public boolean refreshData_Grid(List<HotKeywordsDto> listArg) {
					boolean _ret = false;
					if (listArg != null && listArg.size() > 0) {
						forumlist.clear();
						forumlist.addAll(listArg);
						this.notifyDataSetChanged();
						_ret = true;
					}
					return _ret;
				}

				public int getCount() {
					return (forumlist != null) ? forumlist.size() : 0;
				}

				public Object getItem(int position) {
					return (forumlist != null) ? forumlist.get(position) : null;
				}

				public long getItemId(int position) {
					return position;
				}

				private class ViewHolder {
					SimpleDraweeView iv;
					TextView tv_mark,tv_talkcount,tv_onlookerscount;
				}

				/**
				 * Recycles rows through the tag holder. The image size is recomputed on each bind,
				 * before Fresco loads the topic picture.
				 */
				public View getView(final int myposition, View convertView,
						ViewGroup parent) {
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = getLayoutInflater().inflate(
								R.layout.shouye_everyonetalkgridview_item, parent, false);
						holder.iv = (SimpleDraweeView) convertView
								.findViewById(R.id.talk_item_iv);
						holder.tv_mark = (TextView) convertView
								.findViewById(R.id.talk_item_tv_mark);
						holder.tv_talkcount = (TextView) convertView
								.findViewById(R.id.talk_item_tv_talkcount);
						holder.tv_onlookerscount = (TextView) convertView
								.findViewById(R.id.talk_item_tv_onlookerscount);						
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
                   //适配网格视图
					int[] ia = DensityUtils.getDisplay(ZhangJinActivity.this);
					// Same width formula as the activity tiles: (screen width - 38 dp)/3 with
					// integer truncation. The height is width/3*2, so 322 gives 214.
					float mm = (ia[0]-DensityUtils.dip2px(ZhangJinActivity.this,38))/3;
			        LayoutParams params = holder.iv.getLayoutParams(); 
			        params.width = (int)mm;
			        params.height = (int)(params.width/3*2);
			        holder.iv.setLayoutParams(params);
					frescoDownloader.download(forumlist.get(myposition).getTagpic(), holder.iv);
					holder.tv_mark.setText("#"+forumlist.get(myposition).getTag()+"#");
					holder.tv_talkcount.setText(forumlist.get(myposition).getTalkcount()+"讨论");
					holder.tv_onlookerscount.setText(forumlist.get(myposition).getOnlookerscount()+"围观");
					// A tap opens the topic list with its name, category and a fixed red title
					// colour, then logs event 35 with the tag.
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ZhangJinActivity.this,BBSNewListActivity_BQ.class);
							intent.putExtra("name",forumlist.get(myposition).getTag());
							intent.putExtra("tagcls",forumlist.get(myposition).getTagcls());						
							intent.putExtra("tvcolor", Color.rgb(240,83,64));	
							startActivity(intent);
							// The first row's position is captured as myposition. The click
							// therefore always reads the row this view was last bound to.
							HYHYDataAnalysis.getInstance().dataAanlysis("",35,"",forumlist.get(myposition).getTag(),"","main_talk");
						}
					});
					return convertView;
				}
			}
			
			/**
			 * Only page selection matters here. Scroll progress and state changes are ignored.
			 */
			class EveryoneTalkPageChangeListener implements OnPageChangeListener {
				PagerIndicator page_indicator;
				public EveryoneTalkPageChangeListener(PagerIndicator page_indicator){
					this.page_indicator = page_indicator;
				}
				@Override
				public void onPageSelected(int position) {
					page_indicator.setCurrentIndex(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

			}
			
			
	//大家在玩 轮播
		final List<AnimationSwitchView> list = new ArrayList<AnimationSwitchView>();
		/**
		 * The five tiles of the activity row. list above holds them in order for indexed access.
		 */
		AnimationSwitchView bannerView1,bannerView2,bannerView3,bannerView4,bannerView5;
	
	/**
	 * Sets up the looping carousel. The adapter reports a huge count, and the start position is a
	 * multiple of the banner count, so the user can swipe backward from the first banner.
	 */
	private void initBanner(ArrayList<InfoMainListItemDto> downloadAdDto) {
		mViewFlow.setAdapter(
			new ImagePagerAdapter(ZhangJinActivity.this, downloadAdDto)
					.setInfiniteLoop(true));
		// The side buffer equals the real banner count.
		mViewFlow.setmSideBuffer(downloadAdDto.size()); // 实际的图片数量
		mFlowIndicator.setRadius(8f);
		mViewFlow.setFlowIndicator(mFlowIndicator);
		mViewFlow.setTimeSpan(5000);
		// Starting at size*1000 gives position % size = 0, so the first banner is shown. With 4
		// banners, 4000 % 4 = 0.
		mViewFlow.setSelection(downloadAdDto.size()*1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	/**
	 * Clears the unread mark before opening the recommendation screen, so the mark is gone when
	 * the user returns.
	 */
	public void onClickLinkTuiJian(View view) {
		Intent intent = new Intent(ZhangJinActivity.this,
				InfoMainTuijianFragmentActivity.class);
		tuijianunread.setVisibility(View.GONE);
		startActivity(intent);
	}

	/**
	 * Pairs with regist in onResume, so the receiver only acts while the screen is in the
	 * foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		receiver.unregist(this);
	}

	public void userlogin(View view) {
		startActivity(new Intent(ZhangJinActivity.this, LoginActivity.class));
	}

	/**
	 * Shows cached ads in the carousel when the cache has any. An empty or null cache leaves the
	 * carousel as it is.
	 */
	private void loadCacheAd() {
		ArrayList<InfoMainListItemDto> advertiseDtos = ADService.getCache(6, "", "", "");
		if (advertiseDtos != null && advertiseDtos.size() > 0) {
			initHeader(advertiseDtos);
		}
	}

	/**
	 * Shows at most one overlay per day. The profile overlay appears once, for a user whose normal
	 * flag is "0". After that, a named user sees the sign-up overlay. Users with no name, no
	 * normal flag and no stored choice see nothing.
	 */
	private void getUserState() {
		String userName = UserManager.sharedUserManager(
				getApplicationContext()).getUserName();
		String normalUser = UserManager.sharedUserManager(
				getApplicationContext()).getNormalUser();
		String dbshouldShowModifyUser = mDBService.getConfigItem("shouldShowModifyUser");
		String dbLastNotifyDate = mDBService.getConfigItem("lastNotifyDate");
		
		String dbversion = mDBService.getConfigItem("dbverson");
		System.out.println(""+dbversion);
		// Day key in yyyyMMdd form. hideMask stores the same form, so an equal value means an
		// overlay was already closed today.
		String nowDateString = notifyDateFormat.format(new Date());
		
		// Leaves early when today's key equals the last notified day. No overlay shows twice in
		// one day.
		if (nowDateString.equals(dbLastNotifyDate)) {
			return;
		}
		
		// The first time the flag is missing and the user is a "0" normal user, "false" is stored.
		// This branch can therefore match only once.
		if (TextUtils.isEmpty(dbshouldShowModifyUser) && "0".equals(normalUser)) {
			mDBService.addConfigItem("shouldShowModifyUser", "false");
			maskController.showModifyUserinfo();
		} else if (TextUtils.isEmpty(dbshouldShowModifyUser) && TextUtils.isEmpty(normalUser) && TextUtils.isEmpty(userName)) {
			// 未登录用户不提示
		} else if (!TextUtils.isEmpty(userName)) {
			// Reached by any user with a name once the modify-user flag is stored. For example, a
			// stored "false" with name "abc" leads here.
			maskController.showSignup();
		}
		
	}

	

	/**
	 * Starts an ad request unless one is already running.
	 */
	private void refreshListAdData() {
		if (!requestingAd) {
			new AdAsyncTask().execute();
		}
	}

	/**
	 * Re-registers the message receiver, syncs the unread mark, reloads the picture-hiding setting
	 * and may refresh the channel list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		receiver.regist(this, 0);
		//消息提示
		if (XmlUtil.getInt(this, "remotemessage", "remotemessage", 0) == 1) {
			// The flag uses the same preference that MyTuiJianReceiver checks, so both paths show
			// the mark the same way.
			tuijianunread.setVisibility(View.VISIBLE);
		} else {
			tuijianunread.setVisibility(View.GONE);
		}
		// Read on each resume, because the network or setting may have changed while the screen
		// was away.
		hiddienWIFIMoreData = NetUtil.isHiddenPic(this);
		// The first resume records the current time when nothing has loaded yet.
		long curTime = System.currentTimeMillis();
		if (lastLoadTime==0) {
			lastLoadTime = curTime;
		} else if((curTime-lastLoadTime)>1000*60*15){
		}
		// Runs at most once a day. It works on its own thread so the screen does not wait.
		updateChannels();
	}
	
	private void updateChannelsToDb(String jsonStr) {
		NewsChannel.updateChannelList(mDBService, jsonStr);
	}
	
	/**
	 * 查询一次接口 接口可能失败 必须保证不影响主流程
	 */
	private void updateChannels() {
		
		// Time of the last channel update, stored as a millisecond string.
		String timestampStr = XmlUtil.getString(ZstjApp.getInstance(), "updateChannelsTimestamp");
		
		// A missing or empty timestamp goes to the else branch, which fetches at once.
		if (timestampStr!=null && !timestampStr.equals("")) {
			try {
				// A value that does not parse is caught below, and no request is made.
				long timestamp = Long.parseLong(timestampStr);
				// Stale means older than 86,400,000 ms, which is 24 hours.
				if (System.currentTimeMillis()-timestamp>86400000) {
					new Thread(new Runnable() {											
						@Override
						public void run() {
							try {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("c", "shop");
								params.put("m", "channel");
								
								// Request with c=shop and m=channel. Any failure is logged and
								// ends the thread without touching the timestamp, so the next
								// resume tries again.
								String channelResult = HttpQuery.httpGetQuery("bbs.citynews.example/v48", "mapi.php", params);
								updateChannelsToDb(channelResult);
								
								// The timestamp moves forward only after the channel list has been
								// stored.
								long newTimestamp = System.currentTimeMillis();
								XmlUtil.saveString(ZstjApp.getInstance(), "updateChannelsTimestamp", String.valueOf(newTimestamp));
								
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
		} else {
			// On first use the timestamp is written before the fetch. A failed first fetch is
			// therefore not retried for a day.
			long newTimestamp = System.currentTimeMillis();
			XmlUtil.saveString(ZstjApp.getInstance(), "updateChannelsTimestamp", String.valueOf(newTimestamp));
			
			new Thread(new Runnable() {											
				@Override
				public void run() {
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("c", "shop");
						params.put("m", "channel");
						String channelResult = HttpQuery.httpGetQuery("bbs.citynews.example/v48", "mapi.php", params);
						updateChannelsToDb(channelResult);
						long newTimestamp = System.currentTimeMillis();
						XmlUtil.saveString(ZstjApp.getInstance(), "updateChannelsTimestamp", String.valueOf(newTimestamp));
					} catch (Exception e) {
						Log.w("updateChannels", e.getMessage(), e);
					}													
				}
			}).start();
		}
	}
	
	/**
	 * Stores the head dto so a recreated activity can restore it in onCreate instead of calling
	 * initData.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("infoHeadDto", infoHeadDto);
		super.onSaveInstanceState(outState);
	}


	/**
	 * Fills infoHeadDto from the saved index JSON when it has banners and a top list. Otherwise it
	 * starts LoadBannerAsyncTask. The first call after onCreate skips loadNewData.
	 */
	private void initData() {
		// On later calls the current head data is shown again before the cached copy is read.
		if (!fragmentJustCreated) {
			loadNewData();
		}
		fragmentJustCreated = false;
		
		InfoMainDto cache = null;
		try {
			// A null result means nothing is stored yet, so the network task fills the head data.
			String json = ZstjApp.readOrSaveIndexInfo(this);	
			// An early return keeps the parse step below from running on null.
			if (json == null) {
				new LoadBannerAsyncTask().execute(false);
				return;
			}			
			cache = DataService.getInfoMainDtoByJson(json);
		} catch (Exception e) {}

		// A parse exception leaves the local null, which also leads to the network task.
		if (cache != null && cache.getBanners()!=null && cache.getTopList()!=null) {
			infoHeadDto = cache;
			loadNewData();
		} else {
			new LoadBannerAsyncTask().execute(false);
		}
	}

	/**
	 * For a non-empty list, inflates one item per banner and loads its picture. It shows the share
	 * mark and makes the banner frame visible, then hands the list to initBanner.
	 */
	private void initHeader(final ArrayList<InfoMainListItemDto> banners) {
		if (banners != null && banners.size() != 0) {

			ArrayList<View> list = new ArrayList<View>();
			final int size = banners.size();
			for (int i = 0; i < size; i++) {
				final View convertView = LayoutInflater.from(ZhangJinActivity.this)
						.inflate(R.layout.location_titleviewpaper_item, null);
				SimpleDraweeView iv = (SimpleDraweeView) convertView.findViewById(R.id.imageitem);			
				ImageView mark = (ImageView) convertView.findViewById(R.id.jinbi);			
				if (i >= size) {
					list.add(convertView);
				} else {
					// Each dto is stored as the view's tag.
					final InfoMainListItemDto dto = banners.get(i);
					// A share flag of "1" shows the coin mark on that banner.
					if ("1".equals(dto.getAssignShare())) {
						mark.setVisibility(View.VISIBLE);
					}
					// The first banner reveals the banner frame, which stays hidden until some
					// banner arrives.
					if (i == 0) {
						headerView.findViewById(R.id.zhangjin_head_bannerframe).setVisibility(View.VISIBLE);
						frescoDownloader.download(dto.getPic(), iv);
					} else {
						frescoDownloader.download(dto.getPic(), iv);
					}
					convertView.setTag(dto);
					list.add(convertView);
				}
			}
			if (banners != null && list.size() > 0) {
				initBanner(banners);
			}
		}
	}
	
	/**
	 * Shows the head data's top list with its focus rows in front, and restarts paging at page 1.
	 * infoHeadDto must be non-null here.
	 */
	private void loadNewData() {
		lastPage=1;
		lastLoadTime = System.currentTimeMillis();
		List<InfoMainListItemDto> current = new ArrayList<InfoMainListItemDto>();
		current.addAll(infoHeadDto.getTopList());
		// Passed as rushList, so these rows lead the feed. refreshData records their count for the
		// next refresh.
		List<InfoMainListItemDto> rushList = infoHeadDto.getFocusHeader();
		listAdapter.refreshData(current, rushList);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	/**
	 * Pops a view in over 800 ms. The update listener copies each animated value from 0 to 1 into
	 * alpha and both scale axes.
	 */
	public void rotateyAnimRun(final View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scale", 0f, 1f)
				.setDuration(800);
		anim.start();
		// Added right after start. Updates arrive on later animation frames, so the listener still
		// sees them.
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float) animation.getAnimatedValue();
				view.setAlpha(value);
				view.setScaleX(value);
				view.setScaleY(value);
			}
		});
	}

	/**
	 * Set by the background download tasks to the last file they wrote.
	 */
	private Uri uri;
	
	/**
	 * Downloads imageUrl with GET, using a 5 s connect timeout. Only on HTTP 200 is the body
	 * written to the file passed as cacheDir, and that file's Uri is returned. Any other status
	 * returns null. Network and file errors propagate to the caller.
	 */
	public Uri getImageURI(File cacheDir, String imageUrl, File bulletinDir)
			throws IOException {
		URL url = new URL(imageUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		try {
			// The streams are closed in nested finally blocks, and the connection is disconnected
			// in the outer finally, whichever branch runs.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				try {
					FileOutputStream fos = new FileOutputStream(cacheDir);
					try {
						// Copies the body in 1 KB chunks until read returns -1.
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
					} finally {
						fos.close();
					}
				} finally {
					is.close();
				}
				return Uri.fromFile(cacheDir);
			} else {
				return null;
			}
		} finally {
			// Disconnects after both success and non-200 responses.
			conn.disconnect();
		}
	}

	/**
	 * Records when menu images were last downloaded, as a millisecond string.
	 * BBSIndexMenuAsyncTask reads it for its weekly check.
	 */
	public void saveData(String string) {
		SharedPreferences sp = getSharedPreferences("shouyetupian", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("lasttime", string);
		editor.commit();
	}
	/**
	 * Records when the banner image was last downloaded. AdAsyncTask reads it for its daily check.
	 */
	public void saveBanner(String string) {
		SharedPreferences sp = getSharedPreferences("shouyebannner", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("lasttime", string);
		editor.commit();
	}
	
	
	/**
	 * On a plain thread, fetches the ad list and asks Fresco to prefetch each picture into its
	 * disk cache. A failing item is skipped. Any other exception, including one from a null list,
	 * ends the thread quietly.
	 */
	private void runLoadingImgInBackground() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Ad list of kind 0, distinct from the kind-6 list that AdAsyncTask shows in
					// the carousel.
					ArrayList<InfoMainListItemDto> list = ADService.getADJsonData(0, "", "", "");
					for (InfoMainListItemDto item : list) {
						try {
							// Full fetch without progressive rendering, since the image is only
							// being stored.
							ImageRequest imageRequest =
									ImageRequestBuilder
										.newBuilderWithSource(Uri.parse(item.getPic()))
										.setAutoRotateEnabled(true)
										.setLocalThumbnailPreviewsEnabled(true)
										.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
										.setProgressiveRenderingEnabled(false)
										.build();	
							ImagePipeline imagePipeline = Fresco.getImagePipeline();
							imagePipeline.prefetchToDiskCache(imageRequest, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
		
	/**
	 * True only for '#' followed by exactly six hex digits. "#FF8800" passes, while "#F80" and the
	 * default "0" fail, so Color.parseColor in getView is reached only with that form.
	 */
	public boolean isColor(String taColorStr) {

		Pattern pattern = Pattern.compile("^#[0-9a-fA-F]{6}$");
		return pattern.matcher(taColorStr).matches();
	}

	/**
	 * return是否登录验证
	 */
	public boolean isLogin() {
		// Logged in means the stored user name is non-null and not empty.
		if (((UserManager.sharedUserManager(getApplicationContext()).getUserName() != null) && (!(UserManager
				.sharedUserManager(getApplicationContext()).getUserName()
				.equals(""))))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Search switch read from preferences in onCreate.
	 */
	private String issea;
	/**
	 * Shared by getUserState and hideMask so both write and compare the same day format. Both run
	 * on the UI thread.
	 */
	SimpleDateFormat notifyDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	
	/**
	 * Loads one feed page. DATA_REFRESH asks for page 1, paints all sections and replaces the
	 * rows. DATA_ADDMORE asks for the next page and appends it.
	 */
	class ListAsyncTask extends AsyncTask<String, String, InfoMainDto> {
		/**
		 * The two status codes select the branch in every phase of the task.
		 */
		private final static int DATA_REFRESH = 10;
		private final static int DATA_ADDMORE = 11;

		private int _status = 0;

		public ListAsyncTask(int status) {
			_status = status;
		}

		@Override
		protected void onPreExecute() {
			// Set here and cleared at the end of onPostExecute. The scroll and footer triggers
			// check it to avoid overlapping loads.
			isLoading = true;
			//刷新
			if (_status == DATA_REFRESH) {	
			} 
			//获取更多
			else if (_status == DATA_ADDMORE) {
				// Only add-more changes the footer label while loading.
				footerTextView.setText("加载中...");
			}
			super.onPreExecute();
		}

		/**
		 * 取后台推荐新闻
		 */
		@Override
		protected InfoMainDto doInBackground(String... params) {
			// Returns null without a request when no more data is expected. onPostExecute treats
			// null in add-more as a no-result page.
			InfoMainDto result = null;
			DBService _db = ((ZstjApp) getApplication()).getDBService();
			if (isNoMoreData) {
				result = null;
			} else {
				Map<String, String> queryVals = new HashMap<String, String>();
				// The last row's getLastIds value is sent as pagedata so the server can continue
				// after it. An empty feed sends none.
				ArrayList<InfoMainListItemDto> listDtoCur = listAdapter.getData();
				if (listDtoCur.size() > 0) {
					queryVals.put("pagedata", listDtoCur.get(listDtoCur.size() - 1)
							.getLastIds());
				}
				queryVals.put("action", "index");
				queryVals.put("version", _db.getConfigItem("version"));
				queryVals.put("client", _db.getConfigItem("client"));
				String uid = UserManager.sharedUserManager(ZhangJinActivity.this).getUid();
				queryVals.put("uid", uid);

				// Refresh always asks for page 1.
				if (_status == DATA_REFRESH) {
					queryVals.put("page", "1");
				} else if (_status == DATA_ADDMORE) {
					// Pre-increment: with lastPage at 1, the request is for page "2" and lastPage
					// becomes 2.
					queryVals.put("page", (++lastPage) + "");
				}

				// On refresh, the raw JSON is saved under fphead/fpkey. onCreate reads it next
				// time to paint the sections before the network answers.
				String json = DataService.getInfoAdBanner(queryVals);
				if (_status == DATA_REFRESH && json!=null) {
					XmlUtil.saveString(ZhangJinActivity.this, "fphead", "fpkey",json);
				}
				result = DataService.getInfoMainDtoByJson(json);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final InfoMainDto result) {
			super.onPostExecute(result);
			//刷新
			if (_status == DATA_REFRESH) {	
				// Each "more" area gets a click listener only when the server sends a non-empty
				// target. Otherwise any earlier listener stays.
				if (result.getHotKeywordsMove()!=null && !"".equals(result.getHotKeywordsMove())) {
				    final String zailiao = result.getHotKeywordsMove();
				    ly_more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(zailiao);
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onError() {
							}
						});
						HYHYDataAnalysis.getInstance().dataAanlysis("",8,"","大家在聊","","main_totalk");						
						}
					});
				}		
				if (result.getHotActivityMove()!=null && !"".equals(result.getHotActivityMove())) {
					final String usestr = result.getHotActivityMove();
					ly_more1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(usestr);
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onError() {
							}
						});
						HYHYDataAnalysis.getInstance().dataAanlysis("",21,"","活动列表","","main_toactivity");
						}
					});
				}		
				if (result.getSecKillMove()!=null && !"".equals(result.getSecKillMove())) {
					final String zaimiao = result.getSecKillMove();
					ly_everyoneseckill_more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(zaimiao);
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onError() {
							}
						});
						HYHYDataAnalysis.getInstance().dataAanlysis("",8,"","大家在秒","","main_toseckill");						
						}
					});
				}	
				// Each section is repainted only when its list is non-empty. An empty list leaves
				// what is already shown.
				if (result.getTouTiaoDtoList()!=null && result.getTouTiaoDtoList().size()>0) {
					firstView(result.getTouTiaoDtoList());
				}		
				if (result.getHotKeywordsDtoList()!=null && result.getHotKeywordsDtoList().size()>0) {
					secondView(result.getHotKeywordsDtoList());
				}		
				if (result.getHotActivityDtoList()!=null && result.getHotActivityDtoList().size()>0) {
					thirdView(result.getHotActivityDtoList());
				}		
				if (result.getSecKillDtoList()!=null && result.getSecKillDtoList().size()>0) {
					fourthView(result.getSecKillDtoList());
				}	
				// Kept so the one-week tab can show it later without a request.
				if (result.getOneweekhotList()!=null && result.getOneweekhotList().size()>0) {
					oneweekhotDtoList = result.getOneweekhotList();
				}
				// On the everyone-see tab, the top list is saved for tab switches and shown. On
				// the one-week tab, the refresh shows the one-week list instead. Both stop the
				// pull indicator.
				if (mFlag) {
					if (result.getTopList()!=null && result.getTopList().size()>0) {
						everyoneseeDtoList = result.getTopList();
					}
					listAdapter.refreshData(result.getTopList(), infoHeadDto.getFocusHeader());
					listview.onRefreshComplete();
				} else {
					// The one-week list is shown even when null or empty. refreshData then keeps
					// the current rows and only swaps the focus rows.
					listAdapter.refreshData(result.getOneweekhotList(), infoHeadDto.getFocusHeader());
					listview.onRefreshComplete();
				}
				
			} 
			//获取更多
			else if (_status == DATA_ADDMORE) {
				// Add-more appends only on the everyone-see tab.
				if (mFlag) {
					// A null result means the request was skipped or nothing came back. The label
					// returns to load-more.
					if (result == null) {
						footerTextView.setText("加载更多...");
					} else {
						// An empty top list marks the end. Later requests are skipped until a
						// refresh or a tab switch clears the flag.
						if (result.getTopList()!=null && result.getTopList().size() == 0) {
							footerTextView.setText("没有更多数据了");
							isNoMoreData = true;
						} else {
							// A null top list reaches addMoreData, which returns false. The label
							// then reads no-more data while isNoMoreData stays false.
							footerTextView.setText(listAdapter.addMoreData(result.getTopList()) ? "加载更多..."
									: "没有更多数据了");
						}
					}
				} else {
					// On the one-week tab, add-more only shows the no-more label.
					footerTextView.setText("没有更多数据了");
				}
			}
			// Cleared last, after the rows and the label have been updated.
			isLoading = false;
		}
	}

	/**
	 * Fetches page 1 of the index data into infoHeadDto, then redraws the feed. A true argument
	 * reads the index info through ZstjApp instead; every call in this screen passes false.
	 */
	class LoadBannerAsyncTask extends AsyncTask<Boolean, String,InfoMainDto> {

		@Override
		protected InfoMainDto doInBackground(Boolean... params) {

			DBService dbs = ((ZstjApp) getApplication()).getDBService();
			// Unboxes the first argument.
			if (params!=null && params[0]) {
				String cdnJson = ZstjApp.readOrSaveIndexInfo(ZhangJinActivity.this);
				infoHeadDto = DataService.getInfoMainDtoByJson(cdnJson);
			} else {
				Map<String, String> queryVals = new HashMap<String, String>();
				queryVals.put("action", "index");
				queryVals.put("version", dbs.getConfigItem("version"));
				queryVals.put("client", dbs.getConfigItem("client"));
				queryVals.put("page", "1");

				String uid = UserManager.sharedUserManager(ZhangJinActivity.this).getUid();
				queryVals.put("uid", uid);

				// The same request as a feed refresh, without pagedata.
				String json =  DataService.getInfoAdBanner(queryVals);
				InfoMainDto temp = DataService.getInfoMainDtoByJson(json);
					
				// infoHeadDto is saved and replaced only when the answer has both banners and a
				// top list. A partial answer keeps the previous head data.
				if (json!=null && temp!=null && temp.getBanners()!=null && temp.getTopList()!=null) {
					XmlUtil.saveString(ZhangJinActivity.this, "indexInfo",json);
					infoHeadDto = temp;
	            }
			}
			// An empty dto is used when none exists, so loadNewData always has an object to read.
			if (infoHeadDto == null) {
				infoHeadDto = new InfoMainDto();
			}
			return infoHeadDto;
		}

		@Override
		protected void onPostExecute(InfoMainDto result) {
			super.onPostExecute(result);
			// Repaints the feed from whatever infoHeadDto now holds.
			loadNewData();
		}
	}

	/**
	 * Fetches the kind-6 ad list for the carousel. Once a day it also saves the first ad's picture
	 * into the cache directory.
	 */
	class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {
		@Override
		protected void onPreExecute() {
			requestingAd = true;
			super.onPreExecute();
		}

		@Override
		protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {

			// The list is returned even when the picture download fails. onPostExecute only needs
			// the list.
			ArrayList<InfoMainListItemDto> array = ADService.getADJsonData(6, "", "", "");
			SharedPreferences sp = getSharedPreferences("shouyebannner", Context.MODE_PRIVATE);
			// The default "0" makes the first run older than any limit, so the picture is
			// downloaded.
			Long lasttime = Long.parseLong(sp.getString("lasttime", "0"));
			long currentTime = System.currentTimeMillis();
			// 24*60*60*1000 = 86,400,000 ms, one day.
			if (currentTime - lasttime > 24*60*60*1000) {
				if (array != null) {
					// Always the same file name, so each download overwrites the previous picture.
					File shouyeFile = new File(cache, "shouyebanner" + ".png");
					try {
						// An empty list throws here and is caught, so the download time is not
						// saved and the next run tries again.
						uri = getImageURI(shouyeFile, array.get(0).getPic(), cache);
						saveBanner(currentTime + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			return array;
		}

		@Override
		protected void onPostExecute(final ArrayList<InfoMainListItemDto> result) {
			super.onPostExecute(result);
			// Cleared first so another refresh can request ads even if the code below throws.
			requestingAd = false;
			// A null list changes nothing. An empty list skips the carousel but still redraws the
			// feed.
			if (result != null) {
				if (result.size() > 0) {
					
					initHeader(result);
				}
				// Redraws feed rows after the ads arrive.
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	private String versionnum;
	private String versionmess;
	private String versionjs;
	private String updurl;
	private String isupd;
	private String isignore;

	/**
	 * 异步任务获取首页入口菜单
	 * 
	 */
	class BBSIndexMenuAsyncTask extends
			AsyncTask<Boolean, String, List<InfoMainListItemDto>> {
		/**
		 * Config key under which the raw menu JSON is kept between launches.
		 */
		private final String NEW_KEY = "infomain_menu_list";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Before the request, the grid is painted from the stored menu JSON, so the menu shows
			// at once.
			String json = mDBService.getConfigItem(NEW_KEY);
			// 非Null，显示数据
			if (json != null && !"".equals(json)) {
				// Only a non-null parse result is shown, and refreshData_Grid also ignores empty
				// lists.
				List<InfoMainListItemDto> temp = DataService.getInfoMainListItemDtoByJson(json);
				if(temp!=null){
					mGridviewHeadAdapter.refreshData_Grid(temp);
				}
			}
		}

		@Override
		protected List<InfoMainListItemDto> doInBackground(Boolean... parr) {
			Map<String, String> queryVals = new HashMap<String, String>();
			queryVals.put("c", "menu");
			queryVals.put("m", "index");
			// Menu request with c=menu and m=index.
			String json = DataService.getBBSLieBiao(queryVals);
			List<InfoMainListItemDto> temp = DataService.getInfoMainListItemDtoByJson(json);
			// Any non-null answer is stored, even one that did not parse into items.
			if (json != null) {
				mDBService.addConfigItem(NEW_KEY, json);
			}
			SharedPreferences sp = getSharedPreferences("shouyetupian", Context.MODE_PRIVATE);
			// Same default logic as the banner check: "0" forces the first download.
			Long lasttime = Long.parseLong(sp.getString("lasttime", "0"));
			long currentTime = System.currentTimeMillis();
			// 7*24*60*60*1000 = 604,800,000 ms, one week. The result still fits in an int.
			if (currentTime - lasttime > 7*24*60*60*1000) {
				if (temp != null) {
					for (int i = 0; i < temp.size(); i++) {
						// One file per menu index, so each weekly run overwrites the earlier
						// files.
						File shouyeFile = new File(cache, "shouye" + i + ".png");
						try {
							uri = getImageURI(shouyeFile, temp.get(i).getPic(),cache);
							// The time is saved after each successful picture. A week is counted
							// from the last success.
							saveData(currentTime + "");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(final List<InfoMainListItemDto> result) {
			super.onPostExecute(result);
			// A null result keeps the grid painted from the stored copy.
			if (result != null) {
				mGridviewHeadAdapter.refreshData_Grid(result);
			}
		}
	}
	/**
	 * Feed adapter. Its rows are rushCount focus rows at the front followed by the feed rows. Tabs
	 * and tasks replace or extend them through refreshData and addMoreData.
	 */
	class ListAdapter extends BaseAdapter {
		/**
		 * The list is owned here. getData hands out the live list itself, not a copy.
		 */
		private ArrayList<InfoMainListItemDto> data = new ArrayList<InfoMainListItemDto>();

		public ArrayList<InfoMainListItemDto> getData() {
			return data;
		}

		/**
		 * How many leading rows came from rushList in the last refreshData. It is needed to strip
		 * them later when the feed rows are kept.
		 */
		private int rushCount = 0;

		/**
		 * A null or empty dataRef leaves the current list rows in place. The focus rows put in
		 * front by the previous call are replaced by rushList, and the view is always notified.
		 */
		public void refreshData(List<InfoMainListItemDto> dataRef,List<InfoMainListItemDto> rushList) {
			// New feed rows replace everything, including old focus rows.
			if (dataRef != null && dataRef.size() > 0) {
				data.clear();
				data.addAll(dataRef);
			} else {
				// For example, data [f1, f2, a, b] with rushCount 2 and an empty dataRef becomes
				// [a, b].
				data.subList(0, rushCount).clear();
			}
			rushCount = 0;

			if (rushList != null && rushList.size() > 0) {
				// Focus rows are inserted in front. With [a, b] and rushList [f3], the rows become
				// [f3, a, b] and rushCount is 1.
				data.addAll(0, rushList);
				rushCount = rushList.size();
			}

			notifyDataSetChanged();
		}

		/**
		 * Appends one page. It returns false for a null or empty page, which the caller shows as
		 * the no-more label.
		 */
		public boolean addMoreData(List<InfoMainListItemDto> array) {
			boolean _ret = false;
			if (array != null && array.size() > 0) {
				data.addAll(array);
				notifyDataSetChanged();
				_ret = true;
			}
			return _ret;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Flattens the row's title, ids, picture, url and source into a map and sends it as a
		 * DataAnalysis event of the row's type.
		 */
		public void dataAnalysisEvent(InfoMainListItemDto dto,String message) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("title", dto.getTitle());
			params.put("aid", dto.getArticleId());
			params.put("pic", dto.getPic());
			params.put("url", dto.getUrl());
			params.put("source", dto.getSource());
			params.put("classid", dto.getClassId());
			params.put("cid", dto.getChannelId());
			DataAnalysis.onEvent(ZhangJinActivity.this, message, dto.getType(), params);
		}
		
		/**
		 * Picks the row layout from showtype. "1" gives one image. "2" gives three images when
		 * there are at least three pictures, and one image otherwise. "3" gives one big image. Any
		 * other or empty value gives one image. The helper gets the recycled view, and the holder
		 * is read from its tag.
		 */
		public View getView(final int mposition, View view, ViewGroup parent) {
			final InfoMainListItemDto itemDto = data.get(mposition);
			
			if (itemDto != null) {
				int type = 0;
				try {
					// A non-numeric type throws inside valueOf, is caught, and leaves type at 0.
					type = itemDto.getType() != null&& !itemDto.getType().isEmpty() ? Integer.valueOf(itemDto.getType()) : 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Pictures for the row. Their isVideo values decide whether the video badge shows.
				ArrayList<Pic47Dto> picList = itemDto.getPics47list();
				String showStr = "";
				if (itemDto.getShowtype() != null) {
					if (!itemDto.getShowtype().isEmpty()) {
						showStr = itemDto.getShowtype().trim();
					}
				}

				// Colours default to "0", which fails isColor, so the default badge colours apply
				// unless the server sends #RRGGBB.
				String textColor = "0";
				if (itemDto.getShowcolor() != null) {
					if (!itemDto.getShowcolor().isEmpty()) {
						textColor = itemDto.getShowcolor().trim();
					}
				}
				String lineColor = "0";
				if (itemDto.getShowcolor2() != null) {
					if (!itemDto.getShowcolor2().isEmpty()) {
						lineColor = itemDto.getShowcolor2().trim();
					}
				}

				// Badge text. Empty means no badge unless the row is a shared one.
				String signStr = "";
				if (itemDto.getShowtext() != null) {
					if (!itemDto.getShowtext().isEmpty()) {
						signStr = itemDto.getShowtext().trim();
					}
				}
				// An empty showtype skips straight to the one-image layout at the end.
				if (!showStr.isEmpty()) {
					if (showStr.equals("1")) {
						// One-image layout, returned with its holder set as the tag.
						view = InfoMainRemenListViewItemUtil.getOneImgeView( ZhangJinActivity.this, view);
						OneImgViewHolder viewHolder = (OneImgViewHolder) view.getTag();
						viewHolder.cleanData();
						viewHolder.getTitleText().setText(itemDto.getTitle());
						
						
						// Shows "reply/views", for example "3/120". A missing or empty value on
						// either side shows "0/0".
						if (itemDto.getViews()!=null && itemDto.getReply()!=null) {
							if ((!itemDto.getViews().isEmpty()) && (!itemDto.getReply().isEmpty())) {
								viewHolder.getViews().setText(itemDto.getReply()+ "/"+ itemDto.getViews());
							} else {
								viewHolder.getViews().setText("0/0");
							}
						} else { viewHolder.getViews().setText("0/0"); }

						if (itemDto.getSource() != null) {
							if (!itemDto.getSource().isEmpty()) {
								viewHolder.getTv_source().setText("" + itemDto.getSource());
							} else { viewHolder.getTv_source().setVisibility(View.GONE); 
							}
						} else { viewHolder.getTv_source().setVisibility(View.GONE); }

						// With a picture, the first one is shown, and the video badge appears only
						// when isVideo is "1".
						if (picList != null && picList.size() > 0) {
							if (picList.get(0).getIsVideo() != null && "1".equals(picList.get(0).getIsVideo())) {
								setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
								viewHolder.getIv_isvideo().setVisibility(View.VISIBLE);
							} else {
								setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
								viewHolder.getIv_isvideo().setVisibility(View.GONE);
							}
						} else {
							setPic("fff",viewHolder.getImage1(), true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
						}

						// The badge is hidden first, so a recycled row never keeps an old badge. A
						// shared row shows the coin badge, ahead of any server text.
						viewHolder.getIconImageText().setVisibility(View.GONE);
						// The background cast requires the badge to use a GradientDrawable, whose
						// 1 px stroke colour is changed here.
						if (itemDto.isAssignShare()) {
							GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
							myGrad.setStroke(1,getResources() .getColor( R.color.jinbiiconcolor));
							viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
							viewHolder.getTv_lanmu().setText("津币");
						} else if (!signStr.isEmpty()) {
							// A valid text colour applies to the text, and a valid line colour to
							// the stroke. An invalid text colour uses the default column colour
							// for both.
							if (isColor(textColor)) {
								viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								if (isColor(lineColor)) {
									myGrad.setStroke(1, Color.parseColor(lineColor));
								} else {
									myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
								}
								viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							} else {
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
								viewHolder.getIconImageText().setVisibility(View.VISIBLE);
								viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.lanmuiconcolor));
							}
							viewHolder.getTv_lanmu().setText(signStr);
						}
						// Greys the row when its "zx_" key is stored as read. The click handler
						// writes that key.
						viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
					} else if (showStr.equals("2")) {
						// Fewer than three pictures falls back to the one-image layout below,
						// because the three-image view reads indexes 0 to 2.
						if (picList != null && picList.size() >= 3) {
							view = InfoMainRemenListViewItemUtil.getThreeImgeView( ZhangJinActivity.this, view);

							ThreeImgViewHolder viewHolder = (ThreeImgViewHolder) view.getTag();
							viewHolder.cleanData();
							viewHolder.getTvItemTitle().setText(itemDto.getTitle());
							
							if (itemDto.getViews()!=null && itemDto.getReply()!=null) {
								if ((!itemDto.getViews().isEmpty()) && (!itemDto.getReply().isEmpty())) {
									viewHolder.getViews().setText( itemDto.getReply() + "/"+ itemDto.getViews());
								} else {
									viewHolder.getViews().setText("0/0");
								}
							} else { viewHolder.getViews().setText("0/0"); }
							

							if (itemDto.getSource() != null) {
								if (!itemDto.getSource().isEmpty()) {
									viewHolder.getTv_source().setText("" + itemDto.getSource());
								} else { viewHolder.getTv_source().setVisibility(View.GONE); }
							} else { viewHolder.getTv_source().setVisibility(View.GONE); }

							// For each of the three pictures, "1" shows it with a video badge and
							// "0" shows it without. Any other value shows a placeholder path
							// instead.
							if (picList.get(0).getIsVideo() != null && "1".equals(picList.get(0).getIsVideo())) {
								setPic(picList.get(0).getPicurl(),viewHolder.getIv_pic1(), true,type);
								viewHolder.getIv_isvideo1().setVisibility(View.VISIBLE);
							} else if (picList.get(0).getIsVideo() != null && "0".equals(picList.get(0).getIsVideo())) {
								setPic(picList.get(0).getPicurl(),viewHolder.getIv_pic1(), true,type);
								viewHolder.getIv_isvideo1().setVisibility(View.GONE);
							} else {
								setPic("fff",viewHolder.getIv_pic1(), true,type); viewHolder.getIv_isvideo1().setVisibility(View.GONE);
							}
							if (picList.get(1).getIsVideo() != null && "1".equals(picList.get(1).getIsVideo())) {
								setPic(picList.get(1).getPicurl(),viewHolder.getIv_pic2(), true,type);
								viewHolder.getIv_isvideo2().setVisibility(View.VISIBLE);
							} else if (picList.get(1).getIsVideo() != null && "0".equals(picList.get(1).getIsVideo())) {
								setPic(picList.get(1).getPicurl(),viewHolder.getIv_pic2(), true,type);
								viewHolder.getIv_isvideo2().setVisibility(View.GONE);
							} else {
								setPic("fff",viewHolder.getIv_pic2(), true,type); viewHolder.getIv_isvideo2().setVisibility(View.GONE);
							}
							if (picList.get(2).getIsVideo() != null && "1".equals(picList.get(2).getIsVideo())) {
								setPic(picList.get(2).getPicurl(),viewHolder.getIv_pic3(), true,type);
								viewHolder.getIv_isvideo3().setVisibility(View.VISIBLE);
							} else if (picList.get(2).getIsVideo() != null && "0".equals(picList.get(2).getIsVideo())) {
								setPic(picList.get(2).getPicurl(),viewHolder.getIv_pic3(), true,type);
								viewHolder.getIv_isvideo3().setVisibility(View.GONE);
							} else {
								setPic("fff",viewHolder.getIv_pic3(), true,type); viewHolder.getIv_isvideo3().setVisibility(View.GONE);
							}

							viewHolder.getIconImageText().setVisibility(View.GONE);
							if (itemDto.isAssignShare()) {
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								myGrad.setStroke(1,getResources().getColor( R.color.jinbiiconcolor));
								viewHolder.getIconImageText().setVisibility( View.VISIBLE);
								viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
								viewHolder.getTv_lanmu().setText("津币");
							} else if (!signStr.isEmpty()) {
								if (isColor(textColor)) {
									viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									if (isColor(lineColor)) {
										myGrad.setStroke(1,Color.parseColor(lineColor));
									} else {
										myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
									}
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
								} else {
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
									viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.lanmuiconcolor));
								}
								viewHolder.getTv_lanmu().setText(signStr);
							}
							viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
						} else {
							// Fallback layout for showtype "2" when fewer than three pictures
							// exist.
							view = InfoMainRemenListViewItemUtil.getOneImgeView( ZhangJinActivity.this, view);
							OneImgViewHolder viewHolder = (OneImgViewHolder) view.getTag();
							viewHolder.cleanData();
							viewHolder.getTitleText().setText(itemDto.getTitle());

							if (itemDto.getViews()!=null && itemDto.getReply()!=null) {
								if ((!itemDto.getViews().isEmpty()) && (!itemDto.getReply().isEmpty())) {
									viewHolder.getViews().setText( itemDto.getReply() + "/"+ itemDto.getViews());
								} else {
									viewHolder.getViews().setText("0/0");
								}
							} else { viewHolder.getViews().setText("0/0"); }

							if (itemDto.getSource() != null) {
								if (!itemDto.getSource().isEmpty()) {
									viewHolder.getTv_source().setText("" + itemDto.getSource());
								} else { viewHolder.getTv_source().setVisibility(View.GONE); }
							} else { viewHolder.getTv_source().setVisibility(View.GONE); }

							
							if (picList != null && picList.size() > 0) {
								if (picList.get(0).getIsVideo() != null && "1".equals(picList.get(0).getIsVideo())) {
									setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
									viewHolder.getIv_isvideo().setVisibility(View.VISIBLE);
								} else if (picList.get(0).getIsVideo() != null && "0".equals(picList.get(0).getIsVideo())) {
									setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
									viewHolder.getIv_isvideo().setVisibility(View.GONE);
								} else {
									// Here an isVideo that is neither "1" nor "0" passes an empty
									// url, which hides the image.
									setPic("",viewHolder.getImage1(),true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
								}
							} else {
								setPic("fff",viewHolder.getImage1(), true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
							}

							viewHolder.getIconImageText().setVisibility(View.GONE);
							if (itemDto.isAssignShare()) {
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								myGrad.setStroke(1,getResources().getColor( R.color.jinbiiconcolor));
								viewHolder.getIconImageText().setVisibility( View.VISIBLE);
								viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
								viewHolder.getTv_lanmu().setText("津币");
							} else if (!signStr.isEmpty()) {
								if (isColor(textColor)) {
									viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									if (isColor(lineColor)) {
										myGrad.setStroke(1,Color.parseColor(lineColor));
									} else {
										myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
									}
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
								} else {
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
									viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.lanmuiconcolor));
								}
								viewHolder.getTv_lanmu().setText(signStr);
							}
							viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
						}

					} else if (showStr.equals("3")) {
						// Big-image layout. It has no video badge.
						view = InfoMainRemenListViewItemUtil.getOneBigImgeView( ZhangJinActivity.this, view);
						OneBigImgViewHolder viewHolder = (OneBigImgViewHolder) view.getTag();
						viewHolder.cleanData();
						viewHolder.getTvItemTitle().setText(itemDto.getTitle());

						if (itemDto.getViews()!=null && itemDto.getReply() !=null) {
							if ((!itemDto.getViews().isEmpty())&& (!itemDto.getReply().isEmpty())) {
								viewHolder.getViews().setText(itemDto.getReply() + "/" + itemDto.getViews());
							} else {
								viewHolder.getViews().setText("0/0");
							}
						} else {
							viewHolder.getViews().setText("0/0");
						}
						
						if (itemDto.getSource() != null) {
							if (!itemDto.getSource().isEmpty()) {
								viewHolder.getTv_source().setText("" + itemDto.getSource());
							} else {
								viewHolder.getTv_source().setVisibility(View.GONE);
							}
						} else {
							viewHolder.getTv_source().setVisibility(View.GONE);
						}

						if (picList != null && picList.size() > 0) {
							// Any non-empty isVideo shows the picture. A null or empty value hides
							// it.
							if (picList.get(0).getIsVideo() != null && !"".equals(picList.get(0).getIsVideo())) {
									setPic(picList.get(0).getPicurl(),viewHolder.getIv_pic(), true,type);
							} else {
								setPic("",viewHolder.getIv_pic(), true,type);
							}
						} else {
							setPic("fff",viewHolder.getIv_pic(), true,type);
						}

						viewHolder.getIconImageText().setVisibility(View.GONE);
						if (itemDto.isAssignShare()) {
							GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground(); 
							myGrad.setStroke(1,getResources().getColor( R.color.jinbiiconcolor));
							viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
							viewHolder.getTv_lanmu().setText("津币");
						} else if (!signStr.isEmpty()) {
							if (!signStr.equals("")) {
								// Same colour rules as the other layouts, except the fallback
								// below.
								if (isColor(textColor)) {
									viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									if (isColor(lineColor)) {
										myGrad.setStroke(1, Color.parseColor(lineColor));
									} else {
										myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
									}
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
								} else {
									GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
									// In this layout an invalid text colour falls back to the coin
									// colour, not the column colour.
									myGrad.setStroke(1,getResources().getColor(R.color.jinbiiconcolor));
									viewHolder.getIconImageText().setVisibility(View.VISIBLE);
									viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
								}
							}
							viewHolder.getTv_lanmu().setText(signStr);
						}
						viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
					} else {
						// Unknown showtype values use the one-image layout.
						view = InfoMainRemenListViewItemUtil.getOneImgeView(ZhangJinActivity.this, view);
						OneImgViewHolder viewHolder = (OneImgViewHolder) view.getTag();
						viewHolder.cleanData();
						viewHolder.getTitleText().setText(itemDto.getTitle());
						
						if (itemDto.getViews()!=null && itemDto.getReply()!=null) {
							if ((!itemDto.getViews().isEmpty()) && (!itemDto.getReply().isEmpty())) {
								viewHolder.getViews().setText(itemDto.getReply() + "/" + itemDto.getViews());
							} else {
								viewHolder.getViews().setText("0/0");
							}
						} else {
							viewHolder.getViews().setText("0/0");
						}
						
						if (itemDto.getSource() != null) {
							if (!itemDto.getSource().isEmpty()) {
								viewHolder.getTv_source().setText("" + itemDto.getSource());
							} else {
								viewHolder.getTv_source().setVisibility(View.GONE);
							}
						} else {
							viewHolder.getTv_source().setVisibility(View.GONE);
						}
						
						
						if (picList != null && picList.size() > 0) {
							if (picList.get(0).getIsVideo() != null && "1".equals(picList.get(0).getIsVideo())) {
								setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
								viewHolder.getIv_isvideo().setVisibility(View.VISIBLE);
							} else if (picList.get(0).getIsVideo() != null && "0".equals(picList.get(0).getIsVideo())) {
								setPic(picList.get(0).getPicurl(),viewHolder.getImage1(), true,type);
								viewHolder.getIv_isvideo().setVisibility(View.GONE);
							} else {
								setPic("",viewHolder.getImage1(),true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
							}
						} else {
							setPic("",viewHolder.getImage1(),true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
						}

						viewHolder.getIconImageText().setVisibility(View.GONE);
						if (itemDto.isAssignShare()) {
							GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
							myGrad.setStroke(1,getResources().getColor( R.color.jinbiiconcolor));
							viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
							viewHolder.getTv_lanmu().setText("津币");
						} else if (!signStr.isEmpty()) {
							if (isColor(textColor)) {
								viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								if (isColor(lineColor)) {
									myGrad.setStroke(1, Color.parseColor(lineColor));
								} else {
									myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
								}
								viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							} else {
								GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
								myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
								viewHolder.getIconImageText().setVisibility(View.VISIBLE);
								viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.lanmuiconcolor));
							}
							viewHolder.getTv_lanmu().setText(signStr);
						}
						viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
					}
				} else {
					// Rows with no showtype use the one-image layout with the same rules.
					view = InfoMainRemenListViewItemUtil.getOneImgeView(ZhangJinActivity.this, view);
					OneImgViewHolder viewHolder = (OneImgViewHolder) view.getTag();
					viewHolder.cleanData();
					viewHolder.getTitleText().setText(itemDto.getTitle());

					if (itemDto.getViews()!=null && itemDto.getReply()!=null) {
						if ((!itemDto.getViews().isEmpty())&& (!itemDto.getReply().isEmpty())) {
							viewHolder.getViews().setText(itemDto.getReply() + "/" + itemDto.getViews());
						} else {
							viewHolder.getViews().setText("0/0");
						}
					} else {
						viewHolder.getViews().setText("0/0");
					}

					if (itemDto.getSource() != null) {
						if (!itemDto.getSource().isEmpty()) {
							viewHolder.getTv_source().setText("" + itemDto.getSource());
						} else {
							viewHolder.getTv_source().setVisibility(View.GONE);
						}
					} else {
						viewHolder.getTv_source().setVisibility(View.GONE);
					}
					if (picList != null && picList.size() > 0) {
						if (picList.get(0).getIsVideo() != null && "1".equals(picList.get(0).getIsVideo())) {
							setPic(picList.get(0).getPicurl(), viewHolder.getImage1(), true,type);
							viewHolder.getIv_isvideo().setVisibility(View.VISIBLE);
						} else if (picList.get(0).getIsVideo() != null && "0".equals(picList.get(0).getIsVideo())) {
							setPic(picList.get(0).getPicurl(), viewHolder.getImage1(), true,type);
							viewHolder.getIv_isvideo().setVisibility(View.GONE);
						} else {
							setPic("", viewHolder.getImage1(), true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
						}
					} else {
						setPic("", viewHolder.getImage1(), true,type); viewHolder.getIv_isvideo().setVisibility(View.GONE);
					}

					viewHolder.getIconImageText().setVisibility(View.GONE);
					if (itemDto.isAssignShare()) {
						GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
						myGrad.setStroke(1,getResources().getColor( R.color.jinbiiconcolor));
						viewHolder.getIconImageText().setVisibility(View.VISIBLE);
						viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.jinbiiconcolor));
						viewHolder.getTv_lanmu().setText("津币");
					} else if (!signStr.isEmpty()) {
						if (isColor(textColor)) {
							viewHolder.getTv_lanmu().setTextColor(Color.parseColor(textColor));
							GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
							if (isColor(lineColor)) {
								myGrad.setStroke(1, Color.parseColor(lineColor));
							} else {
								myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
							}
							viewHolder.getIconImageText().setVisibility(View.VISIBLE);
						} else {
							GradientDrawable myGrad = (GradientDrawable) viewHolder.getIconImageText().getBackground();
							myGrad.setStroke(1,getResources().getColor(R.color.lanmuiconcolor));
							viewHolder.getIconImageText().setVisibility(View.VISIBLE);
							viewHolder.getTv_lanmu().setTextColor(getResources().getColor(R.color.lanmuiconcolor));
						}
						viewHolder.getTv_lanmu().setText(signStr);
					}
					viewHolder.setIsReadStyle(getDBService().selectIsread_zixun("zx_" + itemDto.getArticleId()));
				}

				// Each bind attaches a new click listener that captures this row's dto and its
				// parsed type.
				if (view!=null) {
					final int temptype = type;				
					view.setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							if (itemDto != null) {
								// A missing channel name gets a fixed default before forwarding.
								if (TextUtils.isEmpty(itemDto.getChannelName())) {
									itemDto.setChannelName("热点资讯");
								}
								// Marks the article as read before navigating. The
								// notifyDataSetChanged below then greys the row.
								getDBService().addIsread_zixun("zx_"+itemDto.getArticleId());
								// An app url, when present, is used for the forward target.
								// Otherwise the dto itself is forwarded.
								if (itemDto.getAppUrl()!=null && !itemDto.getAppUrl().isEmpty()) {
									UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(itemDto.getAppUrl());
									channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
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
										}
									});
								} else {
									// Without an app url, ChannelForward works from the row's own
									// fields.
									channelForward.redirectByForwardItemInBackground(itemDto, new ChannelForward.RedirectCallBack() {
										@Override
										public void onError() {
										}
									});
								}
								// Repaints the rows so the read style appears right away.
								listAdapter.notifyDataSetChanged();
								// Ads log as mainAd. Types 2, 7 and 16 log as mainChannel, 8 as
								// mainUrl and 12 as mainDissertation. Everything else logs as
								// mainHot. A non-ad row of type 8 gives mainUrl.
								String eventMessage = itemDto.isAd() ? "mainAd"
										: temptype == 2 ? "mainChannel"
												: temptype == 7? "mainChannel"
														: temptype == 8 ? "mainUrl"
																: temptype == 12 ? "mainDissertation"
																		: temptype == 16 ? "mainChannel"
																				: "mainHot";
								dataAnalysisEvent(itemDto, eventMessage);
								
								String type = itemDto.getType()!=null?itemDto.getType():"0";
								HYHYDataAnalysis.getInstance().dataAanlysis(itemDto.getArticleId(),temptype,itemDto.getChannelId(),itemDto.getTitle(),itemDto.getDatatime(),"main_see");
							}
						}
					});
				}
			
			}		
			return view;
		}

		/**
		 * Binds one image. A non-empty url is loaded with Fresco and a default placeholder. An
		 * empty url hides the view when mbl is true; otherwise it shows a drawable chosen by type
		 * 6. Every call in this adapter passes true.
		 */
		private void setPic(String sigleUrl,final SimpleDraweeView imageView, boolean mbl,final int type) {			
			// TextUtils.isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(sigleUrl)) {
				if (mbl) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
					if (type==6) {
						imageView.setImageResource(R.drawable.infomain_remen_zatan);
					} else {
						imageView.setImageResource(R.drawable.infomain_remen_chengshi);
					}					
				}
			} else {
				imageView.setVisibility(View.VISIBLE);
				frescoDownloader.download(sigleUrl, imageView, R.drawable.pic_bbs_list_bg);
			}
		}
	}
	/**
	 * Selects the everyone-see tab and shows its stored rows. It clears the no-more and loading
	 * flags so paging can resume. infoHeadDto must be non-null.
	 */
	public void everyonesee() {
		ly_erveryonesee.setSelected(true);
		ly_oneweekhot.setSelected(false);
        isNoMoreData = false;
        isLoading = false;
        mFlag = true;
	    // An empty stored list keeps the current rows and only swaps the focus rows.
	    listAdapter.refreshData(everyoneseeDtoList, infoHeadDto.getFocusHeader());
		listview.onRefreshComplete();
	}
	/**
	 * Selects the one-week tab and shows its stored rows. Setting isNoMoreData stops every
	 * add-more request while this tab is active.
	 */
	public void oneweekhot() {
		ly_erveryonesee.setSelected(false);
		ly_oneweekhot.setSelected(true);
        // Add-more on this tab returns null, and onPostExecute only shows the no-more label.
        isNoMoreData = true;
        isLoading = false;
        mFlag = false;
        listAdapter.refreshData(oneweekhotDtoList, infoHeadDto.getFocusHeader());
        listview.onRefreshComplete();
	}
	/**
	 * Feeds the ticker a new list holding each entry's description and forward string. Null or
	 * empty input keeps the current entries.
	 */
	public void firstView(final List<TouTiaoDto> touTiaoDtoList){
		if(touTiaoDtoList!=null&&touTiaoDtoList.size()>0){
			List<TouTiaoDto> touTiaoDtoList02 = new ArrayList<TouTiaoDto>();
			for(int i=0;i<touTiaoDtoList.size();i++){
				touTiaoDtoList02.add(new TouTiaoDto(touTiaoDtoList.get(i).getDescription(), touTiaoDtoList.get(i).getForward()));
			}
			headTv.setDatas(touTiaoDtoList02);
		}

	}
	//大家在聊
	public void secondView(final List<HotKeywordsDto> hotKeywordsDtoList){
		// Null or empty input leaves the topic pager as it is.
		if(hotKeywordsDtoList!=null&&hotKeywordsDtoList.size()>0){
			 int allCount = hotKeywordsDtoList.size();
			 // Indicator count is the ceiling of size/6, so 14 topics give 3 dots. With 20 topics
			 // there are 4 dots, while the pager shows at most 3 pages.
			 int page = allCount/TALK_ONEPAGECOUNT;
				if(allCount%TALK_ONEPAGECOUNT!=0){
					page++;
				}
		    // The dot count is set before the adapter is refilled.
		    page_indicator.setRoundCount(page);
			talkViewPagerAdapter.refreshData_ViewPager(hotKeywordsDtoList);
		}
	}
		//大家在玩
		public void thirdView(final List<HotActivityDto> hotActivityDtoList){
			// Null or empty input leaves the tiles as they are.
			if(hotActivityDtoList!=null&&hotActivityDtoList.size()>0){
		    // Fills up to five banners from the first entries, each with [pic, pic3]; banners
		    // past the end of the list keep their current data.
		    for(int i=0;i<5&&i<hotActivityDtoList.size();i++){
		    	// Each tile gets two pictures, pic and pic3, in that order.
		    	List<String> ap = new ArrayList<String>();
		    	ap.add(hotActivityDtoList.get(i).getPic());
		    	ap.add(hotActivityDtoList.get(i).getPic3());
                 switch (i) {
			      case 0:
			    	  bannerView1.setDatas(ap);
				      break;
			      case 1:
			    	  bannerView2.setDatas(ap);
				      break; 
			      case 2:
			    	  bannerView3.setDatas(ap);
				      break; 
			      case 3:
			    	  bannerView4.setDatas(ap);
				      break; 
			      case 4:
			    	  bannerView5.setDatas(ap);
				      break;
			      default:
			    	  break;
			      }
		        // The captured index makes the click read this tile's entry from the list at click
		        // time.
		        final int index = i;
				// list.get(i) relies on the tiles having been added to list in order 1 to 5.
				list.get(i).setOnClickListener(new OnClickListener() {
					// Each listener reuses one dto and refills its ids and type on every click.
					InfoMainListItemDto infoMainListItemDto = new InfoMainListItemDto();
					@Override
					public void onClick(View v) {
						infoMainListItemDto.setArticleId(hotActivityDtoList.get(index).getArticleId());
						infoMainListItemDto.setChannelId(hotActivityDtoList.get(index).getChannelId());
						infoMainListItemDto.setChannelName("");
						infoMainListItemDto.setType(hotActivityDtoList.get(index).getType());
						channelForward.redirectByForwardItemInBackground(infoMainListItemDto, new ChannelForward.RedirectCallBack() {
							@Override
							public void onError() {
							}
						});
						// A null type becomes "0" before parseInt.
						String typestr = hotActivityDtoList.get(index).getType()!=null?hotActivityDtoList.get(index).getType():"0";
						HYHYDataAnalysis.getInstance().dataAanlysis(hotActivityDtoList.get(index).getArticleId(),Integer.parseInt(typestr),hotActivityDtoList.get(index).getChannelId(),hotActivityDtoList.get(index).getTitle(),"","main_activity");	
					}
				});
		    }	
			}
		}
		
	//每日限购 秒杀
		public void fourthView(final List<SecKillDto> secKillDtoList){
			// Needs at least five entries. A shorter list leaves all five slots unchanged.
			if(secKillDtoList!=null&&secKillDtoList.size()>=5){
				//图片
		       frescoDownloader.download(secKillDtoList.get(0).getHomepic(), iv1);
		       frescoDownloader.download(secKillDtoList.get(1).getHomepic(), iv2);
		       frescoDownloader.download(secKillDtoList.get(2).getHomepic(), iv3);
		       frescoDownloader.download(secKillDtoList.get(3).getHomepic(), iv4);
		       frescoDownloader.download(secKillDtoList.get(4).getHomepic(), iv5);
		       //名字 颜色 价格
				try {
					// If any colour is missing or invalid, the catch rewrites all five names in
					// black.
					tvname1.setText(secKillDtoList.get(0).getName());
					tvname1.setTextColor(Color.parseColor(secKillDtoList.get(0).getColor()));
					tvname2.setText(secKillDtoList.get(1).getName());
					tvname2.setTextColor(Color.parseColor(secKillDtoList.get(1).getColor()));
					tvname3.setText(secKillDtoList.get(2).getName());
					tvname3.setTextColor(Color.parseColor(secKillDtoList.get(2).getColor()));
					tvname4.setText(secKillDtoList.get(3).getName());
					tvname4.setTextColor(Color.parseColor(secKillDtoList.get(3).getColor()));
					tvname5.setText(secKillDtoList.get(4).getName());
					tvname5.setTextColor(Color.parseColor(secKillDtoList.get(4).getColor()));
				} catch (Exception e) {
					// Black is used for every name, including those whose colour was valid.
					tvname1.setText(secKillDtoList.get(0).getName());
					tvname1.setTextColor(Color.parseColor("#000000"));
					tvname2.setText(secKillDtoList.get(1).getName());
					tvname2.setTextColor(Color.parseColor("#000000"));
					tvname3.setText(secKillDtoList.get(2).getName());
					tvname3.setTextColor(Color.parseColor("#000000"));
					tvname4.setText(secKillDtoList.get(3).getName());
					tvname4.setTextColor(Color.parseColor("#000000"));
					tvname5.setText(secKillDtoList.get(4).getName());
					tvname5.setTextColor(Color.parseColor("#000000"));
				}
				// Descriptions go into the price lines unchanged.
				tvprice1.setText(secKillDtoList.get(0).getDescript());
				tvprice2.setText(secKillDtoList.get(1).getDescript());
				tvprice3.setText(secKillDtoList.get(2).getDescript());
				tvprice4.setText(secKillDtoList.get(3).getDescript());
				tvprice5.setText(secKillDtoList.get(4).getDescript());
				//秒杀时间
				if("".equals(secKillDtoList.get(0).getTime())){
					// An empty time hides the countdown box. "-1" shows zeros with setTime(false).
					// Any other value is read as seconds and formatted.
					ly_waikuang1.setVisibility(View.GONE);
				}else{
					ly_waikuang1.setVisibility(View.VISIBLE);
		            // Only this first slot also stops its timer on "-1". The fifth slot stops its
		            // timer on an empty time.
		            if("-1".equals(secKillDtoList.get(0).getTime())){
		            	timeCountDownView01.stop();
		            	timeCountDownView01.setTime(false,"00","00","00","00");
		            }else{
		            	// formatTime fills the shared str fields, which are read on the next line
		            	// before the next slot overwrites them.
		            	formatTime(Long.parseLong(secKillDtoList.get(0).getTime()));
			    		timeCountDownView01.setTime(true,strDay,strHour,strMinute,strSecond);
		            }
				}
				if("".equals(secKillDtoList.get(1).getTime())){
					ly_waikuang2.setVisibility(View.GONE);
				}else{
					ly_waikuang2.setVisibility(View.VISIBLE);
		            if("-1".equals(secKillDtoList.get(1).getTime())){
		            	timeCountDownView02.setTime(false,"00","00","00","00");
		            }else{
		            	formatTime(Long.parseLong(secKillDtoList.get(1).getTime()));
			    		timeCountDownView02.setTime(true,strDay,strHour,strMinute,strSecond);
		            }
				}
				if("".equals(secKillDtoList.get(2).getTime())){
					ly_waikuang3.setVisibility(View.GONE);
				}else{
					ly_waikuang3.setVisibility(View.VISIBLE);
		            if("-1".equals(secKillDtoList.get(2).getTime())){
		            	timeCountDownView03.setTime(false,"00","00","00","00");
		            }else{
		            	formatTime(Long.parseLong(secKillDtoList.get(2).getTime()));
			    		timeCountDownView03.setTime(true,strDay,strHour,strMinute,strSecond);
		            }
				}
				if("".equals(secKillDtoList.get(3).getTime())){
					ly_waikuang4.setVisibility(View.GONE);
				}else{
					ly_waikuang4.setVisibility(View.VISIBLE);
		            if("-1".equals(secKillDtoList.get(3).getTime())){
		            	timeCountDownView04.setTime(false,"00","00","00","00");
		            }else{
		            	formatTime(Long.parseLong(secKillDtoList.get(3).getTime()));
			    		timeCountDownView04.setTime(true,strDay,strHour,strMinute,strSecond);
		            }
				}
				if("".equals(secKillDtoList.get(4).getTime())){
					timeCountDownView05.stop();
					ly_waikuang5.setVisibility(View.GONE);
				}else{
					ly_waikuang5.setVisibility(View.VISIBLE);
		            if("-1".equals(secKillDtoList.get(4).getTime())){
		            	timeCountDownView05.setTime(false,"00","00","00","00");
		            }else{
		            	formatTime(Long.parseLong(secKillDtoList.get(4).getTime()));
			    		timeCountDownView05.setTime(true,strDay,strHour,strMinute,strSecond);
		            }
				}
				// Each slot forwards to its own app url. A progress dialog shows while the
				// redirect runs, and a toast reports errors.
				ly_miaosha1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(secKillDtoList.get(0).getAppurl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								// onStart and onComplete show and dismiss the same dialog, so the
								// dialog must exist when a slot is tapped.
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				ly_miaosha2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(secKillDtoList.get(1).getAppurl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				ly_miaosha3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(secKillDtoList.get(2).getAppurl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				ly_miaosha4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(secKillDtoList.get(3).getAppurl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
				ly_miaosha5.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(secKillDtoList.get(4).getAppurl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			}
		}
		/**
		 * Splits a count of seconds into day, hour, minute and second strings, each padded to at
		 * least two digits. For 90061 s: day 1, hour 1, minute 1, second 1, giving "01" in each
		 * field.
		 */
		public void formatTime(long second){
        // 86,400 seconds per day, using integer division.
        long day = second/(24*3600);
        long hour =(second-day*24*3600)/3600;
        long minute = (second-day*24*3600-hour*3600)/60;
        long sec = second-day*24*3600-hour*3600-minute*60;
        // Values of ten or more are not padded, so 123 days gives "123".
        strDay = day<10? "0"+day:day+"";
        strHour = hour<10?"0"+hour:hour+"";
        strMinute = minute<10?"0"+minute:minute+"";
        strSecond = sec<10?"0"+sec:sec+"";
		}
		
		/**
		 * Height in pixels from the top of the tallest glyphs to the bottom of descenders, for the
		 * given text size.
		 */
		public int getFontHeight(float fontSize)  {  
			Paint paint = new Paint();  
			paint.setTextSize(fontSize);  
			Paint.FontMetrics fm = paint.getFontMetrics();  
			// top is negative and descent positive, so the difference is the full height, rounded
			// up.
			int i = (int) Math.ceil(fm.descent - fm.top) ;
			return  i;  
		}

		/**
		 * Controls the profile and sign-up overlays. Any button or close tap hides the mask and
		 * records today, which stops getUserState from showing another overlay that day.
		 */
		private class MaskController implements OnClickListener {

			private FrameLayout maskModifyuser;
			private Button btnMaskModifyuser;
			private FrameLayout maskSignup;
			private View btnMaskSignup;
			private View mask_close;
			
		    /**
		     * Outer mask that contains both overlays. It must be shown for either one to appear.
		     */
		    private FrameLayout mask;

			/**
			 * Tapping the mask background matches no id in onClick, so it leaves the overlay open.
			 */
			public MaskController() {				
				mask = (FrameLayout)findViewById(R.id.mask);
				mask.setOnClickListener(this);
				
				//修改个人信息
				maskModifyuser = (FrameLayout) findViewById(R.id.mask_modifyuser);
				maskModifyuser.setOnClickListener(this);
				maskSignup = (FrameLayout) findViewById(R.id.mask_signup);
				btnMaskModifyuser = (Button) findViewById(R.id.btn_modifyuser);
				btnMaskModifyuser.setOnClickListener(this);
				
				btnMaskSignup = findViewById(R.id.btn_signup);	
				mask_close = findViewById(R.id.mask_close);
				mask_close.setOnClickListener(this);
				btnMaskSignup.setOnClickListener(this);
			}
			
			
			/**
			 * Shows the mask with the profile overlay. The sign-up overlay's own visibility is not
			 * changed.
			 */
			public void showModifyUserinfo() {
				mask.setVisibility(View.VISIBLE);
				maskModifyuser.setVisibility(View.VISIBLE);
			}
			
			public void showSignup() {
				mask.setVisibility(View.VISIBLE);
				maskSignup.setVisibility(View.VISIBLE);
			}

			/**
			 * Hides the whole mask and stores today's day key as lastNotifyDate.
			 */
			public void hideMask() {
				mask.setVisibility(View.GONE);
				String nowDateString = notifyDateFormat.format(new Date());
				// getUserState compares against this key, so no further overlay shows today.
				mDBService.addConfigItem("lastNotifyDate", nowDateString);
			}

			/**
			 * Each handled id hides the mask after its action. The profile button first opens the
			 * edit screen, and the sign-up button first calls signupHelper.
			 */
			@Override
			public void onClick(View v) {
				int id  = v.getId();
				if (id == R.id.btn_modifyuser) {
					Intent intent = new Intent(ZhangJinActivity.this, ModifyUserActivty.class);
					ZhangJinActivity.this.startActivity(intent);
					hideMask();
				} else if (id == R.id.btn_signup) {
					signupHelper.signup(null);
					hideMask();
				} else if (id == R.id.mask_modifyuser) {
					hideMask();
				} else if (id == R.id.mask_close) {
					hideMask();
				}
			}
		}
		/**
		 * Exposes the inherited database service to the adapters for the read-state lookups.
		 */
		public DBService getDBService() {
			return mDBService;
		}

		
		 /**
		  * Adapter for the banner carousel. It turns the dto list into picture urls loaded with
		  * Universal Image Loader, and maps a huge looping position back to a real index.
		  */
		 public class ImagePagerAdapter extends BaseAdapter {

			private List<String> imageIdList = new ArrayList<String>(); // 要轮播的图片地址

			private Context context;
			private List<InfoMainListItemDto> infoList;
			private int size;
			private boolean isInfiniteLoop;
			private ImageLoader imageLoader;
		    private DisplayImageOptions options;
			/**
			 * Copies each dto's picture url in list order. The index in imageIdList matches the
			 * index in infoList.
			 */
			public ImagePagerAdapter(Context context,List<InfoMainListItemDto> infoList) {
				this.context = context;
				this.infoList = infoList;
				if (imageIdList.size() != 0) {
					imageIdList.clear();
				}
				// infoList must be non-null.
				for (int i = 0; i < infoList.size(); i++) {
					imageIdList.add(infoList.get(i).getPic());
				}
				if(imageIdList != null){
					size = imageIdList.size();
				}
				isInfiniteLoop = false;
				// The shared ImageLoader singleton is initialised each time an adapter is built.
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				// The same default drawable is shown while loading, for an empty url and on
				// failure. Images are cached in memory and on disk.
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.bbs_adv_default).showImageForEmptyUri(R.drawable.bbs_adv_default)
						.showImageOnFail(R.drawable.bbs_adv_default).cacheInMemory(true).cacheOnDisk(true).build();
			}

			/**
			 * The real size is used when looping is off.
			 */
			@Override
			public int getCount() {
				// Infinite loop
				return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
			}

			/**
			 * get position
			 */
			private int getPosition(int position) {
				// Maps a looping position to a real index, for example 4001 % 4 = 1. An empty
				// banner list makes size 0.
				return isInfiniteLoop ? position % size : position;
			}

			/**
			 * Creates a full-size FIT_XY ImageView when no view is recycled, and reuses it through
			 * its tag otherwise.
			 */
			@Override
			public View getView(final int position, View view, ViewGroup container) {
				ViewHolder holder;
				if (view == null) {
					holder = new ViewHolder();
					view = holder.imageView = new ImageView(context);
					holder.imageView.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					holder.imageView.setScaleType(ScaleType.FIT_XY);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// Loads the banner for the mapped index.
				imageLoader.displayImage(imageIdList.get(getPosition(position)), holder.imageView, this.options);
				// The click uses the same mapped index, so the tapped banner's dto is the one
				// forwarded.
				holder.imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickadBannner(infoList.get(getPosition(position)),true);
					}
				});
				return view;
			}

			/**
			 * Forwards to the banner's app url, logs a main_banner event with the numeric type,
			 * and sends a DataAnalysis event when needstatistic is true.
			 */
			public void clickadBannner(InfoMainListItemDto itemDto, boolean needstatistic) {
				channelForward.redirectByForwardItemInBackground(
						ChannelForward.returnUriForwardAdapterParams(itemDto
								.getAppUrl()), new ChannelForward.RedirectCallBack(){
							@Override
							public void onError() {
							}
				});
				// A null type becomes "0". Any other non-numeric type makes parseInt throw.
				String type = itemDto.getType()!=null?itemDto.getType():"0";
				HYHYDataAnalysis.getInstance().dataAanlysis(itemDto.getArticleId(),Integer.parseInt(type),itemDto.getChannelId(),itemDto.getTitle(),itemDto.getDatatime(),"main_banner");
				// The event sends an empty title together with the article id, picture and url.
				if (needstatistic) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("title", "");
					params.put("aid", itemDto.getArticleId());
					params.put("pic", itemDto.getPic());
					params.put("url", itemDto.getUrl());
					DataAnalysis.onEvent(ZhangJinActivity.this, "mainBanner", itemDto.getType(),params);
				}
			}
			
			
			
			private class ViewHolder {

				ImageView imageView;

			}

			public boolean isInfiniteLoop() {
				return isInfiniteLoop;
			}

			/**
			 * Returns this so the call can be chained onto the constructor, as initBanner does.
			 */
			public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
				this.isInfiniteLoop = isInfiniteLoop;
				return this;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
        }
		
		/**
		 * Adapter for the entry-menu grid. Each refresh also sets the grid's height to the needed
		 * number of rows.
		 */
		public class GridViewHeadAdapter extends BaseAdapter {
			List<InfoMainListItemDto> headGVList = new ArrayList<InfoMainListItemDto>();
			ViewHolder holder = null;

			/**
			 * Null or empty input keeps the current items and height, and returns false.
			 */
			public boolean refreshData_Grid(List<InfoMainListItemDto> listArg) {
				boolean _ret = false;
				if (listArg != null && listArg.size() > 0) {
					headGVList.clear();
					headGVList.addAll(listArg);
					this.notifyDataSetChanged();
					_ret = true;
					// The height is recalculated from the copied list each time the grid is
					// refilled.
					resetGridView(headGVList);
				}
				return _ret;
			}

			/**
			 * Sets the grid's height to 70 dp per row of four items.
			 */
			private void resetGridView(List<InfoMainListItemDto> result) {
				int cur = 0;
				int gridHeight = 0;
				// Ceiling division by four: 9 items make 3 rows, so 3*70 dp.
				if (result.size() % 4 == 0) {
					cur = result.size() / 4;
				} else {
					cur = result.size() / 4 + 1;
				}
				// Uses the grid's existing params object, so only the height changes.
				LayoutParams linearParams = (LayoutParams) gridHeadView.getLayoutParams(); // 取gridHeadView当前的布局参数

				// Each row is 70 dp high.
				gridHeight = cur * DensityUtils.dip2px(ZhangJinActivity.this,70); // 每行70dp
				linearParams.height = gridHeight;
				gridHeadView.setLayoutParams(linearParams); // 使设置好的布局参数应用到gridHeadView
			}

			public int getCount() {
				return (headGVList != null) ? headGVList.size() : 0;
			}

			public Object getItem(int position) {
				return (headGVList != null) ? headGVList.get(position) : null;
			}

			public long getItemId(int position) {
				return position;
			}

			private class ViewHolder {
				SimpleDraweeView iconiView;
				TextView textView;
				LinearLayout bbs_menu_linear;
			}

			/**
			 * Shows the item's name and icon. A tap on its inner layout forwards to the item's app
			 * url.
			 */
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getLayoutInflater().inflate(R.layout.shouyerukou_grid_item, parent,false);
					holder.iconiView = (SimpleDraweeView) convertView.findViewById(R.id.forum_icon);
					holder.textView = (TextView) convertView.findViewById(R.id.forum_name);
					holder.bbs_menu_linear = (LinearLayout) convertView.findViewById(R.id.bbs_menu_linear);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.textView.setText(headGVList.get(position).getChannelName());			
				frescoDownloader.download(headGVList.get(position).getPic(), holder.iconiView);

				// The listener sits on the inner layout rather than on the grid cell.
				holder.bbs_menu_linear.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						UriForwardItem item = ChannelForward.returnUriForwardAdapterParams(headGVList.get(position).getAppUrl());
						channelForward.redirectByForwardItemInBackground(item, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								mProgressDialog.show();
							}

							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}

							@Override
							public void onError() {
								Toast.makeText(ZhangJinActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
						});
						// A null type becomes "0" before parseInt.
						String type = headGVList.get(position).getType()!=null?headGVList.get(position).getType():"0";
						HYHYDataAnalysis.getInstance().dataAanlysis(headGVList.get(position).getArticleId(),Integer.parseInt(type),headGVList.get(position).getChannelId(),headGVList.get(position).getChannelName(),headGVList.get(position).getDatatime(),"main_button");
					}
				});
				return convertView;
			}
		}

	/**
	 * Keeps the unread mark in step with the stored remote-message flag while registered.
	 */
	private class MyTuiJianReceiver extends MessageService.TuiJianMessageReceiver {
		/**
		 * Callback that re-reads the flag.
		 */
		@Override
		public void checkMessage() {
			// The view is changed through runOnUiThread, so the callback works from any thread.
			if (XmlUtil.getInt(ZhangJinActivity.this, "remotemessage",
					"remotemessage", 0) == 1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tuijianunread.setVisibility(View.VISIBLE);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tuijianunread.setVisibility(View.GONE);
					}
				});
			}
		}
	}

}
