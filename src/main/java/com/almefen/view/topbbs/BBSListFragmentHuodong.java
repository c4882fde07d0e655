/*
 * Shows a pull-to-refresh list of forum activity entries, each with a banner image, start and end
 * time, read count, title and status icon. A nested AsyncTask fetches pages over HTTP. A refresh
 * first paints the JSON cached in the DB config store, then replaces the list and re-caches the
 * new JSON. An add-more request sends the pagedata cursor from the previous response and appends
 * the results. The isLoading and isNoMoreData flags are shared by the footer click, scroll-to-end
 * and pull-refresh listeners, so they skip starting a load while one runs or once an empty page
 * has arrived. Item clicks hand the entry to the host Activity, which must implement
 * HuoDongFragmentCallBack.
 */
package com.almefen.view.topbbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.dto.BBSHuoDongDto;
import com.almefen.dto.BBSHuoDongItemDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.widget.ProgressIndicator;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that owns the list view, its footer and the adapter; the loader task and adapter are
 * inner classes, so they read and write its fields directly.
 */
public class BBSListFragmentHuodong extends BaseFragment{

	private PullToRefreshListView listview;
	private HuoDongListadapter listadapter;
	private TextView footerTextView;
	
	private View footerView;
	/**
	 * True from onPreExecute until onPostExecute of a load; the listeners check it to avoid
	 * stacking add-more requests.
	 */
	private boolean isLoading;
	/**
	 * Set once a response has no items; it blocks further add-more loads until a pull-to-refresh
	 * clears it.
	 */
	private boolean isNoMoreData;
	
	private DBService mDBService;
	private Activity activity;
    private int bannerHeight;
    /**
     * Paging cursor taken from the last response's pagedata; it is sent only with add-more
     * requests and is overwritten by every response, refreshes included.
     */
    public String pageData = "";
    
	ChannelForward channelForward;
	HuoDongFragmentCallBack callback;
	private Html.ImageGetter imageGetter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bbs_huodong_list, null);				
		
		listview = (PullToRefreshListView) view.findViewById(R.id.bbs_layout_fragment_huodong_listview);
		
		footerView =  inflater.inflate(R.layout.list_moreitems, null);
		// Keeps banners at a 600:255 ratio of the screen width, e.g. a 1080 px wide screen gives
		// 1080 * 255 / 600 = 459 px.
		bannerHeight = getScreenWidth() * 255 /600;
				
		// Resolves an <img src> in the title HTML by parsing it as an integer drawable resource
		// id; a non-numeric source throws NumberFormatException.
		imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable d = getResources().getDrawable(id);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    return d;
            }
		};
		
		footerView.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Tapping the footer loads the next page unless a load is running or the last page
				// was empty; isLoading is reset when nothing is started.
				if(isLoading){					
					return;
				}
				isLoading = true;			
				if(isNoMoreData){
					isLoading = false;
					return;
				}			
				LoadHuoDongBannerAsyncTask loadHuoDongBannerAsyncTask = new LoadHuoDongBannerAsyncTask(
						LoadHuoDongBannerAsyncTask.DATA_ADDMORE);
				loadHuoDongBannerAsyncTask.execute();
				
			}
		});
				
		footerTextView = (TextView)footerView.findViewById(R.id.textView);
		footerTextView.setText("加载更多");
		listadapter = new HuoDongListadapter();
		listview.addFooterView(footerView);
		listview.setAdapter(listadapter);
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(isLoading){
							
					return;
				}
				// The count includes the footer row, so this fires when the footer becomes visible
				// at the end of a scroll.
				if(view.getLastVisiblePosition() == view.getCount() -1){
					
					isLoading = true;
					
					if(isNoMoreData){
						isLoading = false;
						return;
					}
					LoadHuoDongBannerAsyncTask loadHuoDongBannerAsyncTask = new LoadHuoDongBannerAsyncTask(
							LoadHuoDongBannerAsyncTask.DATA_ADDMORE);
					loadHuoDongBannerAsyncTask.execute();
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Feeds the pull-to-refresh view the first visible index, which it reads to decide
				// whether a pull gesture starts at the top.
				listview.firstItemIndex = firstVisibleItem;//第一个可见项列表索引
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View itemView, int position, long id) {
                try {
                    
                    // Only rows built by the adapter carry a ViewHolder tag; rows without one,
                    // such as the footer, are ignored.
                    if(itemView.getTag() != null){
                        HuoDongListadapter.ViewHolder tag = (HuoDongListadapter.ViewHolder)itemView.getTag();
                        BBSHuoDongItemDto dto = tag.huoDongItemDto;
                        final String tempid = dto.getId();
                        // The host performs the navigation; this callback's onComplete also
                        // dismisses the dialog and sends a fire-and-forget request on a new thread
                        // to bump the entry's view count.
                        callback.forwardTo(dto,
                                new HuoDongRedirectCallBack(callback, showNodataInfoHandler) {
                                    @Override
                                    public void onComplete() {
                                        BBSListFragmentHuodong.this.callback.dismissProgressDialog();
                                        //点击加1                                        
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> httpParams = new HashMap<String, String>();
                                                httpParams.put("c", "activity");
                                                httpParams.put("m", "incrtimes");
                                                httpParams.put("activityid", tempid);
                                                HttpQuery.httpGetQuery("bbs.forum.example/v48",
                                                        "mapi.php",
                                                        httpParams);
                                            }
                                        }).start(); 					                    
                                    }
                                });
                        // The type falls back to "0" when missing; a non-numeric type makes
                        // parseInt throw, and the catch below shows the network error toast.
                        String typeStr = "0";
                        if (dto.getType() != null) {
                            typeStr = dto.getType();					
                        }
                        HYHYDataAnalysis
                                .getInstance()
                                .dataAanlysis(dto.getArticleId(), Integer.parseInt(typeStr), dto.getChannelId(), dto.getTitle(), dto
                                        .getDatatime(), "activity_list");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "网络连接错误!", Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull always re-enables paging, even when the load is skipped below.
				isNoMoreData = false;//新数据栏位复位
				// If a load is already running, the refresh spinner is stopped at once so the
				// header does not stay stuck.
				if(isLoading){
					listview.onRefreshComplete();
					return;
				}
				LoadHuoDongBannerAsyncTask loadHuoDongBannerAsyncTask = new LoadHuoDongBannerAsyncTask(
						LoadHuoDongBannerAsyncTask.DATA_REFRESH);
				loadHuoDongBannerAsyncTask.execute();				
			}
		});
		
		// Initial load; onResume also starts a refresh, so a newly shown fragment can issue two
		// refresh requests.
		LoadHuoDongBannerAsyncTask loadHuoDongBannerAsyncTask = new LoadHuoDongBannerAsyncTask(LoadHuoDongBannerAsyncTask.DATA_REFRESH);
		loadHuoDongBannerAsyncTask.execute();
		return view;
	}
	
    @Override
    public void onResume() {
        super.onResume();        
        LoadHuoDongBannerAsyncTask loadHuoDongBannerAsyncTask = new LoadHuoDongBannerAsyncTask(LoadHuoDongBannerAsyncTask.DATA_REFRESH);
        loadHuoDongBannerAsyncTask.execute();
    }
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
		this.activity = activity;
		mDBService = ZstjApp.getInstance().getDBService();
		channelForward = new ChannelForward(activity); 
		// The host Activity must implement HuoDongFragmentCallBack; otherwise attaching fails with
		// a RuntimeException.
		try {
			callback = (HuoDongFragmentCallBack) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new RuntimeException("使用InfoMainRemenFragment的Activity必须实现InfoMainRemenFragmentCallBack");
		}
	}
	
	/**
	 * One-shot loader whose mode, refresh or add-more, is fixed at construction; each load needs a
	 * new instance because an AsyncTask runs only once.
	 */
	class LoadHuoDongBannerAsyncTask extends AsyncTask<Boolean, String, BBSHuoDongDto>{
		
		private final String NEW_KEY = "bbs_huodong_list";
		private static final int DATA_REFRESH = 10;
		private static final int DATA_ADDMORE = 11;
		private int _status = 0;
		
		LoadHuoDongBannerAsyncTask(int status){
			_status = status;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoading = true;
			if(_status == DATA_REFRESH){
				// On refresh, the cached JSON is shown before the network call returns; a missing
				// or unparseable cache leaves the list as it is.
				String bbsJsonString = mDBService.getConfigItem(NEW_KEY);
				BBSHuoDongDto bbsGonggaoListDto = BBSService.getBBSHuoDongDtoByJson(bbsJsonString);
				if(bbsGonggaoListDto != null){
					listadapter.refreshData(bbsGonggaoListDto.getTopList());
				}
			}else if(_status == DATA_ADDMORE){
			}
		}

		@Override
		protected BBSHuoDongDto doInBackground(Boolean... params) {
			
			Map<String, String> httpParams = new HashMap<String, String>();
			httpParams.put("c", "activity");
			httpParams.put("m", "index");
			
			// Refreshes omit pagedata so the server returns the first page.
			if(_status != DATA_REFRESH){
				httpParams.put("pagedata", pageData);
			}
			
			String jsonString = DataService.getBBSLieBiao(httpParams);
			BBSHuoDongDto bbsHuoDongDto = BBSService.getBBSHuoDongDtoByJson(jsonString);
			
			// Only a parsed first page is cached, so the cache always holds the latest refresh
			// result.
			if(_status == DATA_REFRESH && bbsHuoDongDto != null){
				mDBService.addConfigItem(NEW_KEY, jsonString);
			}
			try {
			    // A null DTO throws NullPointerException here; it is logged and pageData keeps its
			    // previous value.
			    pageData = bbsHuoDongDto.getPagedata();
			} catch (Exception e) {
			    Log.e("error", e.getMessage(), e);
			}
			
			return bbsHuoDongDto;
		}
		
		@Override
		protected void onPostExecute(BBSHuoDongDto result) {
			super.onPostExecute(result);			
			// An empty or failed refresh keeps the old rows, but marks the end of the data, which
			// stops paging until the next pull.
			if(_status == DATA_REFRESH){
				if(result == null || result.getTopList() == null || result.getTopList().size() <= 0){
					isNoMoreData = true;
					footerTextView.setText("没有更多数据了");
				}else{
					listadapter.refreshData(result.getTopList());
					footerTextView.setText("加载更多");
				}			
				listview.onRefreshComplete();				
			}else if(_status == DATA_ADDMORE){
				if(result == null || result.getTopList() == null || result.getTopList().size() <= 0){
					isNoMoreData = true;
					footerTextView.setText("没有更多数据了");
					
				}else{
					listadapter.addMoreData(result.getTopList());
					footerTextView.setText("加载更多");
				}
			}
			// Cleared last, after the adapter and footer are updated, so a scroll event cannot
			// start a load in between.
			isLoading = false;
		}

	}	
	/**
	 * Holds the entries shown in the list and builds one row per entry.
	 */
	class HuoDongListadapter extends BaseAdapter {


		private List<BBSHuoDongItemDto> list = new ArrayList<BBSHuoDongItemDto>();

		class ViewHolder{
		    ViewHolder(View row){
		        huodong_img = (SimpleDraweeView)row.findViewById(R.id.bbs_layout_fragment_huodong_img);
		        huodong_title = (TextView)row.findViewById(R.id.bbs_huodong_title);
		        huodong_starttime = (TextView)row.findViewById(R.id.bbs_huodong_starttime);
		        huodong_endtime = (TextView)row.findViewById(R.id.bbs_huodong_endtime);
		        huodong_count = (TextView)row.findViewById(R.id.bbs_huodong_count);
				huodong_join = (ImageView)row.findViewById(R.id.bbs_huodong_join);
		    }
		    private SimpleDraweeView huodong_img;
		    private TextView huodong_title;
		    private TextView huodong_starttime;
		    private TextView huodong_endtime;
		    private TextView huodong_count;
			private ImageView huodong_join;
			
			/**
			 * The entry bound to this row, read by the item click listener to know what was
			 * tapped.
			 */
			private BBSHuoDongItemDto huoDongItemDto;
		}

		/**
		 * Appends a page and returns true only when it added at least one item.
		 */
		public boolean addMoreData(List<BBSHuoDongItemDto> dataList){
			boolean isGetData = false;
			if(dataList != null && dataList.size() > 0){
				list.addAll(dataList);		
				notifyDataSetChanged();
				isGetData = true;
			}
			
			return isGetData;
		}

		//有新数据刷新
		public void refreshData(List<BBSHuoDongItemDto> dataList){
			if(dataList != null && dataList.size() >0){
				list.clear();
				list.addAll(dataList);			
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
			// Row ids are just positions, so they are not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// Inflates a new row when none is given, and also when the given view contains the
			// banner image.
			if(convertView == null || convertView.findViewById(R.id.bbs_layout_fragment_huodong_img) != null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.bbs_huodong_list_item, null);
				

				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}	
			
			
			BBSHuoDongItemDto huoDongItemDto = list.get(position);
			viewHolder.huoDongItemDto = huoDongItemDto;
			frescoDownloader.download(
			        huoDongItemDto.getPic(),
                    viewHolder.huodong_img);
			viewHolder.huodong_img.getLayoutParams().height = bannerHeight;
			// Times arrive in seconds; appending "000" turns them into milliseconds, e.g.
			// "1500000000" becomes 1500000000000L.
			viewHolder.huodong_starttime.setText(PrettyDateFormat.format3Date(Long.parseLong(huoDongItemDto.getStarttime() + "000")));
			viewHolder.huodong_endtime.setText(PrettyDateFormat.format3Date(Long.parseLong(huoDongItemDto.getEndtime() + "000")));
			viewHolder.huodong_count.setText(huoDongItemDto.getReadtimes());			
			if(list != null){
				// Clears the text left on a reused row before the title is appended.
				viewHolder.huodong_title.setText("");//清除之前的数据
				// Entries with assignShare "1" get an inline icon, drawn through imageGetter,
				// before the title.
				if (huoDongItemDto.getAssignShare().equals("1")) {
					viewHolder.huodong_title.append(Html.fromHtml("&nbsp;<img src='2130838977'/>",
							imageGetter, null));
				}
			}
			viewHolder.huodong_title.append(" " + huoDongItemDto.getTitle());
			
			// A status of "0" shows the ended badge; any other value, null included, shows the
			// ongoing badge.
			if ("0".equals(huoDongItemDto.getStatus())) {
				viewHolder.huodong_join.setImageResource(R.drawable.huodong_over);
			} else {
				viewHolder.huodong_join.setImageResource(R.drawable.huodong_ing);
			}
			
			return convertView;
		}

		
	}
	/**
	 * Links a redirect to the host's progress dialog: onStart shows it and onComplete dismisses
	 * it, while cancelling the dialog makes later intents be intercepted.
	 */
	public static class HuoDongRedirectCallBack extends ChannelForward.RedirectCallBack implements ProgressIndicator.Cancelable {
	    private boolean isCancel = false;
	    private Handler mHandler;
	    private HuoDongFragmentCallBack callback;

	    public HuoDongRedirectCallBack(HuoDongFragmentCallBack callback, Handler mHandler) {
	        this.callback = callback;
	        this.mHandler = mHandler;
	    }

	    @Override
	    public void cancel() {
	        // Once the dialog is cancelled, onInterceptIntent returns true.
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
	        // Errors are posted to the handler so the timeout toast is shown from the handler's
	        // thread.
	        mHandler.sendEmptyMessage(0);
	    }

	    @Override
	    public boolean onInterceptIntent(Intent intent) {
	        return isCancel;
	    }
	}
	/**
	 * Shows a network-timeout toast for any message, using the attached Activity's application
	 * context.
	 */
	@SuppressLint("HandlerLeak")
    private final Handler showNodataInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(activity.getApplicationContext(), "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
        }
    };
	
	/**
	 * Contract the host Activity implements: it performs navigation for a tapped entry and owns
	 * the progress dialog.
	 */
	public interface HuoDongFragmentCallBack
    {
        public abstract void forwardTo(ChannelForward.ForwardItem forwardItem,
                HuoDongRedirectCallBack huoDongRedirectCallBack);
        public abstract void showProgressDialog(HuoDongRedirectCallBack huoDongRedirectCallBack);
        public abstract void dismissProgressDialog();
    }
}
