/*
 * Shows a paged list of activity titles for one section, opened with an initial list and section
 * id from the starting intent, and lets the user open an item's content screen. Pull-to-refresh
 * and the load-more footer each post a message to a handler, which starts an AsyncTask that calls
 * CarsStreetService and then either replaces or extends the adapter's list. The last loaded item's
 * id is kept in lastnum as the paging cursor, and requesting and enableload stop duplicate or
 * pointless loads. The row position and list are shared with CarsActivitysContentActivity through
 * its static fields, so this screen can rebuild itself on return.
 */
package com.almefen.view.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.ContentDto;
import com.almefen.dto.TitleListDto;
import com.almefen.service.CarsStreetService;
import com.almefen.util.NetUtil;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.PullToRefreshListView.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class CarsActivitysListActivity extends BaseShopActivity{
	/**
	 * When true, scrolling to the footer never triggers load-more; set in onCreate from a stored
	 * config item, only when not on WIFI.
	 */
	boolean hiddienWIFIMoreData=false;
	public List dataList = new ArrayList();
	PullToRefreshListView customListView;
    TitleViewListAdapter titleViewadapter = null;
    /**
     * True from the moment a load-more is posted until its result arrives, so repeated scroll or
     * click events do not queue a second page request.
     */
    boolean requesting=false;
    String sectionid="";
    /**
     * Turned off when a request returns an empty page and turned back on by pull-to-refresh.
     */
    boolean enableload=true;
    List channelPopwindowlist;
    /**
     * Row last opened by this screen, compared in onResume with the content activity's static row
     * to detect a change.
     */
    int position=0;  //点击的子
    /**
     * Id of the last loaded item, passed to the service as the cursor for the next page; empty
     * until a list is loaded.
     */
    String lastnum="";
    boolean isHiddenPic=false;
    @Override
	protected boolean isHiddenBackBtn() {
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list);
        setTitleName();
        
        dataList = (List)getIntent().getSerializableExtra("dataList");
        isHiddenPic=NetUtil.isHiddenPic(CarsActivitysListActivity.this);
    	
        if(NetUtil.isWIFI(CarsActivitysListActivity.this)==false)
        {
        	// Example: off WIFI with no stored value, "0" is written and load-more stays on; a
        	// stored "1" turns it off; on WIFI the setting is ignored.
        	String hiddienWIFIMoreDatastr=mDBService.getConfigItem("hiddienWIFIMoreData");
        	if(hiddienWIFIMoreDatastr==null)
        		{
        		  mDBService.addConfigItem("hiddienWIFIMoreData", "0");
        		}
        	
        	if(hiddienWIFIMoreDatastr!=null&&hiddienWIFIMoreDatastr.equals("1"))
        	 {
        		hiddienWIFIMoreData=true;
        	 }
        	else
        	 {
        		hiddienWIFIMoreData=false;
        	 }
         
        }
        else
        {
        	hiddienWIFIMoreData=false;
        }
        
        
        sectionid=getIntent().getStringExtra("sectionid");//获取从主界面跳转页其发送的参数
        if(dataList!=null&&dataList.size()>0){
        // Seeds the paging cursor from the intent's list so the first load-more continues after
        // it.
        lastnum=String.valueOf(((TitleListDto)dataList.get(dataList.size()-1)).getId());
        }
        customListView = (PullToRefreshListView)this.findViewById(R.id.app_listview);	//获取自定义刷新list控件
        customListView.onInterceptTouchEvent=true;
        titleViewadapter = new TitleViewListAdapter(CarsActivitysListActivity.this, CarsActivitysListActivity.this, dataList);
        customListView.setAdapter(titleViewadapter);
        init();
        // Clears the shared state so onResume sees position 0 equal to listRowPos 0 and does not
        // rebuild the list.
        CarsActivitysContentActivity.dataList=null;
        CarsActivitysContentActivity.listRowPos=0;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		dismissProgressDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		dismissProgressDialog();
		// The two rows differ only when the content activity changed its static row after the
		// click, so the list is rebuilt from its static data if that is non-empty; rows below 4
		// are not scrolled to.
		if(position!=CarsActivitysContentActivity.listRowPos)
		{
			if(CarsActivitysContentActivity.dataList!=null&&CarsActivitysContentActivity.dataList.size()!=0)
			{
				dataList=CarsActivitysContentActivity.dataList;
			}
			titleViewadapter = new TitleViewListAdapter(CarsActivitysListActivity.this, CarsActivitysListActivity.this.getApplicationContext(), dataList);
            titleViewadapter.notifyDataSetChanged();
			customListView.setAdapter(titleViewadapter);
			if(CarsActivitysContentActivity.listRowPos>=4)
            {
            	customListView.setSelection(CarsActivitysContentActivity.listRowPos);
            }
			// Reset so a later resume without a new click leaves the list alone.
			CarsActivitysContentActivity.listRowPos=0;
			CarsActivitysContentActivity.dataList=null;
			position=0;
		}
	}

	public static final int REFRESH_DATA = 1;   //下拉刷新
	public static final int ADDMORE_DATA = 2;   //加载更多
	/** 事件 */
	public void init(){
		customListView.setOnScrollListener(new OnScrollListener(){
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				customListView.firstItemIndex = firstVisibleItem;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last adapter row, the footer, visible.
				if(hiddienWIFIMoreData==false&&view.getLastVisiblePosition() == view.getCount() -1 && enableload)
				{
					if(!requesting){ /**  加载更多  */
						// Looks up the footer's text view through the list view to show the
						// loading state.
						TextView tv = (TextView)view.findViewById(R.id.tv_morechannel);
						tv.setText("加载中....");
						
						Message message = new Message();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("sectionid", sectionid);
	                    message.setData(bundle);
	                    addListDataHandeler.sendMessage(message);
	                    
	                    requesting = true;
					}
				}else if(hiddienWIFIMoreData==false&&view.getLastVisiblePosition() == view.getCount() -1 && !enableload){  //没有数据了
					TextView tv = (TextView)view.findViewById(R.id.tv_morechannel);
					tv.setText("没有更多数据了");
				}
			}
		});
		
		 customListView.setOnRefreshListener(new OnRefreshListener() {
    		/* （下拉刷新） */
			@Override
			public void onRefresh() {
				// Re-enabled before the request so that a list which had run out of pages can page
				// again after a refresh.
				enableload=true;
				Message message = new Message();
			    Bundle bundle = new Bundle();
			    bundle.putString("sectionid", sectionid);
			    bundle.putBoolean("reflush", true);
			    message.setData(bundle);
			    updateListDataHandler.sendMessage(message);
			}	        		
         });
		
		customListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// A click whose position minus one equals the data size is handled as the footer.
				if(position-1 == dataList.size()){
					if(requesting||!enableload) return;
					requesting = true;
					TextView tv = (TextView)view.findViewById(R.id.tv_morechannel);
					tv.setText("加载中....");
					// The task only posts the load message; the page itself is fetched by
					// addListDataHandeler's own task.
					new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							Message message = new Message();
		                    Bundle bundle = new Bundle();
		                    bundle.putString("sectionid", sectionid);
		                    message.setData(bundle);
		                    addListDataHandeler.sendMessage(message);
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							if(mProgressDialog!=null&&mProgressDialog.isShowing()){
							    	mProgressDialog.dismiss();
							    }		
					    }
						
					}.execute((Void)null);

				}else if(position-2 == dataList.size() && !enableload){
					TextView tv = (TextView)view.findViewById(R.id.tv_morechannel);
					tv.setText("没有更多数据了");
				}else{ //点击进入到 标题内容页面
					// A RejectedExecutionException from starting the task is dropped, so that
					// click does nothing.
					try{
					 onItemClickByTitleView(parent,view, position, id);
					}catch (RejectedExecutionException ree) {
						
					}
				}
			}
    	});
	}

	/**
	 * Ignores the message's bundle and reads sectionid, street_type and lastnum from the activity
	 * when the task runs.
	 */
	Handler addListDataHandeler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			  new AsyncTask<Map, Void, List>() {

				@Override
				protected List doInBackground(Map... params) {
	    			
	    			return CarsStreetService.getActivitysList(sectionid,street_type,lastnum); 
	    		 }
				 
	    		  @Override
				  protected void onPostExecute(List datalist) {
	    			  /**  判断是否有网络 */
	    			  isHiddenPic=NetUtil.isHiddenPic(CarsActivitysListActivity.this);
	    			  requesting = false;
	    			  // A null result is shown as a network error; an empty page turns load-more
	    			  // off; otherwise rows are appended and lastnum moves to the new last id.
	    			  if(datalist==null){
	    				  if(mProgressDialog!=null&&mProgressDialog.isShowing()){
							    	mProgressDialog.dismiss();
							    }
	    				  showInfoHandler.sendEmptyMessage(0);  //提示网络异常
	    				  
	    			  }else if(datalist.size()==0){
	    				  if(mProgressDialog!=null&&mProgressDialog.isShowing()){
							    	mProgressDialog.dismiss();
							    }
	    				  enableload=false;
	    				  showInfoHandler.sendEmptyMessage(1);
	    			  }else{
	    				  titleViewadapter.addMoreData(datalist);
	    				  lastnum=String.valueOf(((TitleListDto)datalist.get(datalist.size()-1)).getId());
	    			  }
					  if(mProgressDialog!=null&&mProgressDialog.isShowing()){
					    	mProgressDialog.dismiss();
					    }
	    			  
	    		  }  
			  }.execute();
		}
	};
	
	 /**
	  * Reloads the first page by passing a null cursor, and always ends the pull-to-refresh
	  * animation first.
	  */
	 Handler updateListDataHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				new AsyncTask<Map, Void, List>(){
					@Override
					protected void onPreExecute() {
						
		    		}
					
					@Override
					protected List doInBackground(Map... params) {
		    			
		    			return CarsStreetService.getActivitysList(sectionid,street_type,null);
		    		 }
					 
		    		  @Override
					  protected void onPostExecute(List dataList) {
		    			  customListView.onRefreshComplete();
		    			  isHiddenPic=NetUtil.isHiddenPic(CarsActivitysListActivity.this);
		    			  if(dataList==null){
		    				  showInfoHandler.sendEmptyMessage(0);
		    			  }else if(dataList.size()==0){
		    				  
		    				  enableload=false;
		    				  showInfoHandler.sendEmptyMessage(1);
		    			  }else{
		    				  // Only a non-empty result replaces the section's cached titles and
		    				  // contents in the local database, so a failed refresh keeps the old
		    				  // data.
		    				  mDBService.removeTitleList(sectionid);		    				  		    				 
		    				  mDBService.removeContentList(sectionid);		    				 
		    				  mDBService.insertTitleItem(dataList);
		    				  titleViewadapter = new TitleViewListAdapter(CarsActivitysListActivity.this, CarsActivitysListActivity.this.getApplicationContext(), dataList);
		    	              customListView.setAdapter(titleViewadapter); 
		    	              // The new list becomes the activity's list too, so footer checks and
		    	              // the intent extras in onItemClickByTitleView use the same rows as
		    	              // the adapter.
		    	              CarsActivitysListActivity.this.dataList=dataList;
		    			    if(dataList!=null&&dataList.size()>0){
		    			      lastnum=String.valueOf(((TitleListDto)dataList.get(dataList.size()-1)).getId());
		    			    }
					  }
		    		  }  
				  }.execute();
			}
		};
		
		/** 信息提示 */
		Handler showInfoHandler = new Handler(){
			// what 0 reports a network failure and what 1 reports that no more data is available.
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(getApplicationContext(), "网络异常，无法获得数据", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "没有更多的数据了~", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

	 /** 在标题列表中的点击事件 */
	final void onItemClickByTitleView(AdapterView parent, View view, final int position, long id){
    	// Greys the row right away, matching the colours getView uses for read items.
    	final TextView tv_cmstilte = (TextView)view.findViewById(R.id.tv_cmstilte);
    	final TextView tv_description = (TextView)view.findViewById(R.id.tv_description);
    	if(tv_cmstilte==null||tv_description==null) return;
    	tv_cmstilte.setTextColor(Color.parseColor("#9b9b9b"));
    	tv_description.setTextColor(Color.parseColor("#9b9b9b"));
    	if(mProgressDialog!=null&&!mProgressDialog.isShowing()){
    		mProgressDialog.show();
    	}
    	new AsyncTask<Void, Void, Void>(){
			protected Void doInBackground(Void... params) {
				// The item comes from the tag getView put on the description view; without it the
				// click only hides the progress dialog.
				TitleListDto titleListDto = (TitleListDto)tv_description.getTag();
				if(titleListDto!=null){
					/** 更新列表中的已读状态 */
					titleViewadapter.updateIsRead(titleListDto.getId());
								
					// Content is read from the local database first and fetched from the service
					// only when missing, with a fetched result cached for later clicks.
					ContentDto contDto = mDBService.selectContext(sectionid,String.valueOf(titleListDto.getId()));
					if(contDto==null){/** 如果在本地数据库中没有，则请求服务器数据  */
					contDto = CarsStreetService.getActivityContent(sectionid, String.valueOf(titleListDto.getId()),street_type);
					if(contDto!=null){						
						mDBService.insertContent(contDto);
					}}

					Intent intent = new Intent(CarsActivitysListActivity.this,CarsActivitysContentActivity.class);
					intent.putExtra("sectionid", sectionid);
					intent.putExtra("dataList", (Serializable)dataList);
					intent.putExtra("id", String.valueOf(titleListDto.getId()));
					intent.putExtra("TITLE_NAME",getIntent().getStringExtra("titleName"));
					// Both the static row and this screen's row are set to the clicked position,
					// so onResume treats an unchanged value as no change.
					CarsActivitysContentActivity.listRowPos=position;
					CarsActivitysListActivity.this.position=position;
					startActivity(intent);
				}else{
					if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				    	mProgressDialog.dismiss();
				    }
				}
				return null;
			}
			protected void onPostExecute(Void result) {
		    	if(mProgressDialog!=null&&mProgressDialog.isShowing()){
				    	mProgressDialog.dismiss();
				    }
		    }
		}.execute((Void)null);
    }
      
    /** 用于显示列表的内部类 */
    public static class TitleViewListAdapter extends BaseAdapter{
    	private Context context;
    	final CarsActivitysListActivity activity;
        private List alls = null;
        private LayoutInflater inflater;

        public TitleViewListAdapter(CarsActivitysListActivity activity,Context context, List list) {
            if(list!=null){
                this.alls = list;
            }
            this.context = context;
            this.activity=activity;
            this.inflater = activity.getLayoutInflater();
        }

        /** 增加更多的数据 */
        public void addMoreData(List datas) {
            // Appends to the same list object passed to the constructor, so the activity's list
            // grows too when it holds that object.
            alls.addAll(datas);
            notifyDataSetChanged();
            System.gc();
        }

        public int getCount() {
            // Returns the item count plus one for the footer, or 0 when no list was given.
            return (alls != null) ? (alls.size() +1 ) : 0;
        }

        public Object getItem(int position) {
            return alls.get(position-1 ) ;
        }

        public long getItemId(int position) {
        	
            return (position>0&& position<getCount()-1 ) ?  ((TitleListDto)alls.get(position)).getId() : -1 ;
        }

        @SuppressLint("DefaultLocale") 
		public View getView(int position, View convertView, ViewGroup parent) {
        	/** 初始化加载更多控件 */
            if(position == getCount() -1){
                View layout = LayoutInflater.from(context).inflate(R.layout.more_item, null);
                layout.findViewById(R.id.ll_morechannel).setBackgroundColor(Color.parseColor("#ffdedede"));
                TextView tv = (TextView) layout.findViewById(R.id.tv_morechannel);
                tv.setText("显示下10条");
                if(alls!=null&&alls.size()>=10){
                tv.setVisibility(View.VISIBLE);
                }else{
                	tv.setVisibility(View.GONE);
                }  
                return layout;
            }else{
            	final TitleListDto titleListDto = (TitleListDto)alls.get(position);
            	ViewHolder holder;
            	// A recycled view lacking the thumbnail view is not reused, and a reused one gets
            	// the default image back before a new download.
            	if(convertView == null || convertView.findViewById(R.id.ig_Thumbnail)==null){
            		convertView = inflater.inflate(R.layout.alistitem, null);
            		holder = new ViewHolder(this, convertView); //手动setTag
            		convertView.setTag(holder);
            	}else{
            		holder = (ViewHolder)convertView.getTag();
            		((ImageView)holder.getItemPortrait()).setImageResource(R.drawable.people_ico_default);
            	}
            	
            	// The ll_cmsTitle section is shown only on the first row.
            	if(position==0){
            		convertView.findViewById(R.id.ll_cmsTitle).setVisibility(View.VISIBLE);
            	}else{
            		convertView.findViewById(R.id.ll_cmsTitle).setVisibility(View.GONE);
            	}
            	
            	final TextView tv_cmstilte = holder.getTextView();
            	final TextView tv_description = holder.getContextView();
                final TextView tv_itemDate = holder.getTvItemDate();
                ImageView itemPortrait = holder.getItemPortrait();
                ImageView jinbi=holder.getJINBI();
                boolean hasPic=true;                
            	// A pic that is null, blank or the text "null" counts as no picture; then the
            	// description is rendered as HTML, otherwise it is set as plain text.
            	if(titleListDto.getPic()==null||titleListDto.getPic().trim().equals("null")||titleListDto.getPic().trim().equals("")){  
            		//没有图片的情况
            		hasPic=false;
            	}
            	if(hasPic==false){
            		itemPortrait.setVisibility(View.GONE);
            		/** 获得具体描述内容，并显示 */
                    tv_description.setText(Html.fromHtml(titleListDto.getDescription()));
                    tv_description.setMaxLines(2);
            	}else{ /** 有图片的情况 */
            		itemPortrait.setVisibility(View.VISIBLE);
            		/** 获得具体描述内容，并显示 */
            		if(!activity.isHiddenPic)
            		((CarsActivitysListActivity)activity).imageDownloader.download(titleListDto.getPic(), itemPortrait);
                    tv_description.setMaxLines(2);
                    tv_description.setText(titleListDto.getDescription());
            	}
            	// An item counts as read only when isread equals "1", and is then drawn grey.
            	if(titleListDto.getIsread()==null||!titleListDto.getIsread().equals("1")){
        			tv_cmstilte.setTextColor(Color.parseColor("#444444"));
        			tv_description.setTextColor(Color.parseColor("#ff666666"));
        		}else{
        			tv_cmstilte.setTextColor(Color.parseColor("#9b9b9b"));
        			tv_description.setTextColor(Color.parseColor("#9b9b9b"));
        		}
            	// The jinbi icon shows only when assignShare is 1.
            	if(titleListDto.getAssignShare()==1){
            		/** 金币显示 */
            		jinbi.setVisibility(View.VISIBLE);
            	}else{
            		jinbi.setVisibility(View.GONE);
            	}
            	/** 获得标题并显示 */
            	tv_cmstilte.setText(titleListDto.getTitle());
            	/** 设置标题上的时间 */
            	tv_itemDate.setText(titleListDto.getDateTime());
                // The tag is how onItemClickByTitleView finds the item behind a clicked row.
                tv_description.setTag(titleListDto);
            	return convertView;
            }
        }

        /** 将指定id的条目标记为已读 */
        public void updateIsRead(int id) {
        	// Marks every item with a matching id as read; any exception during the scan is
        	// ignored.
        	try{
        		for(int i=0;i<alls.size();i++){
        			if(((TitleListDto)alls.get(i)).getId()==id){
        				((TitleListDto)alls.get(i)).setIsread("1");
        			}
        		}
        	}catch (Exception e) {
				
			}
        }
		
		/**
		 * Looks up each child view on first access and caches it, so rebinding a recycled row
		 * avoids repeated findViewById calls.
		 */
		public static class ViewHolder {
        	final TitleViewListAdapter adapter;
			private View baseView;
			public TextView textView;
    	    public TextView contextView;
    	    public ImageView itemPortrait1;
    	    public TextView tvItemDate;
    	    public ImageView jinbi;
			public ViewHolder(TitleViewListAdapter adapter,View view){
			   this.adapter = adapter;
			   this.baseView = view;
			}
			public TextView getContextView(){
				if(contextView == null){
					contextView = (TextView)baseView.findViewById(R.id.tv_description);
					}
				return contextView;
			} 
			public ImageView getItemPortrait(){
				if(itemPortrait1 == null){
					itemPortrait1 = (ImageView)baseView.findViewById(R.id.ig_Thumbnail);
					}
				return itemPortrait1;
			}
			public ImageView getJINBI(){
				if(jinbi == null){
					jinbi = (ImageView)baseView.findViewById(R.id.iv_jinb);
					}
				return jinbi;
			}
			public TextView getTextView(){
				if(textView == null){
					textView = (TextView)baseView.findViewById(R.id.tv_cmstilte);
				}
				return textView;
			}
			public TextView getTvItemDate(){
				if(tvItemDate == null){
					tvItemDate = (TextView)baseView.findViewById(R.id.tv_itemDate);
				}
				return tvItemDate;
			}
		}
        
    }
}
