/*
 * Shows a paged, pull-to-refresh list of shops fetched through ShopStreetService, with a footer
 * row for loading more and a detail screen opened when a shop is tapped. onStart calls initData,
 * which wires the list listeners and adapter and then calls refreshList for page 1; scrolling to
 * the bottom, tapping the footer row or tapping its text calls addList for the next page. The
 * fields page, requesting and enableload are shared by these paths and decide whether another load
 * may start. Each request runs in a BaseAsyncTask that shows a progress dialog before and
 * dismisses it after, and reads street_type and cate_id from the host, which must be a
 * GuangJieFragmentActivity.
 */
package com.almefen.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.ShopListDto;
import com.almefen.dto.shop.ShopListDto.ShopTitleDto;
import com.almefen.service.ShopStreetService;
import com.almefen.util.NetUtil;
import com.almefen.view.shop.GuangJieFragmentActivity;
import com.almefen.view.shop.ShopActivity;
import com.almefen.widget.PullToRefreshListView;
import com.almefen.widget.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;

/**
 * 店铺列表
 */
public class ShopGuangjieDianPuFragment extends ShopBaseFragment {

	PullToRefreshListView listView;
	/**
	 * Last page that loaded with data; refreshList resets it to 1 and addList advances it only
	 * when a non-empty page arrives.
	 */
	int page=1;
	/**
	 * True while a load started from the list is running, so scrolling and footer taps cannot
	 * start a second addList; each task's onPostExecute clears it.
	 */
	boolean requesting=false;
	ShopListAdapter adapter;
	TextView footerViewText;
	View footerView;
	
	/**
	 * When true, reaching the bottom of the list no longer loads or changes the footer text; set
	 * by onResume from a stored config item.
	 */
	boolean hiddienWIFIMoreData=false;
	/**
	 * Never changed in this class; while false, every bound row downloads its shop logo.
	 */
	boolean isHiddenPic=false;
	
	/**
	 * Cleared when a scroll starts a load or when the footer finds a short last page; both list
	 * tasks set it back to true when they finish.
	 */
	boolean enableload=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shop_dianpu, null);
		listView=(PullToRefreshListView) view.findViewById(R.id.shop_list);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Because this runs on every onStart, coming back to the fragment builds a new adapter and
		// reloads page 1, dropping pages loaded before.
		initData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Subclasses that override onPostExecute call super so the progress dialog opened in
	 * onPreExecute is dismissed.
	 */
	abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
		Activity activity;
		public BaseAsyncTask(Activity activity) {
			this.activity=activity;
		}
		
		@Override
		protected abstract Result doInBackground(Params... params);
		
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			dismissProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
	}
	
	
	private void initData() {
		adapter=new ShopListAdapter();
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ShopGuangjieDianPuFragment.this.listView.firstItemIndex=firstVisibleItem;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//未屏蔽加载更多且滚动到底部时加载下一页
				if(!hiddienWIFIMoreData&&
						view.getLastVisiblePosition()==view.getCount()-1&&enableload){
					// execute returns at once and onPostExecute runs later on the main thread, so
					// setting the flags after addList still happens before the task clears them.
					if(!requesting){
						footerViewText.setText("加载中....");
						addList();
						enableload=false;
						requesting=true;
					}
				}else if(!hiddienWIFIMoreData&&view.getLastVisiblePosition()==view.getCount()-1&&!enableload){
					footerViewText.setText("没有更多数据了");
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(view==footerView){
					if(!requesting){
						requesting=true;
						addList();
					}
				}else{
					try {
						// Adapter indexes are one less than list positions, e.g. position 3 opens
						// shops.get(2); an index that maps to no shop throws and is caught here.
						ShopTitleDto dto=(ShopTitleDto) adapter.getItem(position-1);
						toShopContent(dto);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		

		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshList();
			}
		});
		
		listView.setAdapter(adapter);
		// Loads the first page once the listeners and adapter are in place.
		refreshList();
	}
	
	/**
	 * 刷新店铺列表
	 */
	final void refreshList(){
		BaseAsyncTask<Void, Void, Void> baseAsyncTask=new BaseAsyncTask<Void, Void, Void>(getActivity()) {
			
			ShopListDto shopList;
			@Override
			protected Void doInBackground(Void... params) {
				// Every refresh asks for page 1 regardless of how many pages were loaded before.
				page=1;
				shopList=ShopStreetService.getShopList(String.valueOf(page),
						((GuangJieFragmentActivity)factivity).street_type,
						((GuangJieFragmentActivity) factivity).cate_id);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The refresh spinner and both flags are reset even when the request failed; an
				// empty or null response leaves the current rows shown.
				listView.onRefreshComplete();
				enableload=true;
				requesting=false;
				if(shopList!=null){
					ArrayList<ShopTitleDto> storelist=shopList.getStorelist();
					if(storelist!=null&&storelist.size()>0){
						adapter.refreshData(storelist);
					}
				}
			};
		};
		
		baseAsyncTask.execute();
	}
	
	/**
	 * 添加店铺列表
	 */
	final void addList(){
		BaseAsyncTask<Void, Void, Void> baseAsyncTask=new BaseAsyncTask<Void, Void, Void>(getActivity()) {
			ShopListDto shopList;
			int tempPage;
			@Override
			protected Void doInBackground(Void... params) {
				// page is committed only on success, so a failed or empty load retries the same
				// page: with page 2 loaded, tempPage is 3, and if page 3 is empty page stays 2.
				tempPage=page+1;
				shopList=ShopStreetService.getShopList(String.valueOf(tempPage), 
						((GuangJieFragmentActivity)factivity).street_type,
						((GuangJieFragmentActivity) factivity).cate_id);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				enableload=true;
				requesting=false;
				if(shopList!=null){
					ArrayList<ShopTitleDto> storelist=shopList.getStorelist();
					if(storelist!=null&&storelist.size()>0){
						page=tempPage;
						adapter.addNewData(storelist);
					}
				}
			};
		};
		baseAsyncTask.execute();
	}

	/**
	 * 打开店铺详细内容
	 */
	final void toShopContent(final ShopTitleDto dto){
		BaseAsyncTask<Void, Void, ShopDetailDto> baseAsyncTask=new BaseAsyncTask<Void, Void, ShopDetailDto>(getActivity()) {
			
			@Override
			protected ShopDetailDto doInBackground(Void... params) {
				// The detail screen is started from doInBackground as soon as the detail arrives;
				// ShopActivity receives it under the "_data" extra.
				ShopDetailDto shopDetail=ShopStreetService.getShopDto(dto.getStore_id(),
						null, ((GuangJieFragmentActivity)factivity).street_type);
				if(shopDetail != null){
					Intent intent=new Intent(activity,ShopActivity.class);
					intent.putExtra("_data", shopDetail);
					activity.startActivity(intent);
				}else{
					shopDetail = null;
				}
				return shopDetail;
			}
			
			@Override
			protected void onPostExecute(ShopDetailDto result) {
				super.onPostExecute(result);
				// A null result means no detail came back, so a network error toast is shown
				// instead of opening the shop.
				if(result == null){
					Toast.makeText(getActivity(), "网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		baseAsyncTask.execute();
	}
	
	/**
	 * 内部类继承BaseAdapter
	 */
	class ShopListAdapter extends BaseAdapter{

		class ViewHolder{
			ImageView item_pic;
			TextView item_title;
			TextView item_desc;
		}

		private ArrayList shops=new ArrayList<ShopTitleDto>();
		private LayoutInflater layoutInflater;
		public ShopListAdapter() {
			layoutInflater=getActivity().getLayoutInflater();
		}
		
		public void addNewData(ArrayList list){
			if(list!=null&&list.size()>0){
				shops.addAll(list);
				notifyDataSetChanged();
			}
		}
		
		
		@Override
		public int getCount() {
			// One extra row for the footer, so the count is at least 1 even with no shops.
			return shops.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Valid only for shop rows; the footer position equals shops.size() and has no item.
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=null;
			if(position==getCount()-1&&getCount()>=1){
				if(footerView==null){
					footerView=layoutInflater.inflate(R.layout.tweet_list_link_footer_view,null);
					footerView.findViewById(R.id.footerShell).setBackgroundColor(Color.parseColor("#f0f0f0"));
					footerViewText=(TextView) footerView.findViewById(R.id.txtLoadMore);
					footerViewText.setText("显示下10条");
					footerViewText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView tv=(TextView)v;
							tv.setText("加载中....");
							if(!requesting){
								requesting=true;
								addList();
							}
						}
					});
				}
				// The footer sits at position shops.size(); a count that is not a multiple of 10
				// marks the end, e.g. 25 shops gives 25%10=5, while 20 shops leaves loading on.
				if(position%10!=0){
					footerViewText.setText("没有更多数据了");
					enableload=false;
				}
				// With fewer than 9 shops the count is under 10 and the footer is hidden.
				if(getCount()<10){
					footerView.setVisibility(View.GONE);
				}else{
					footerView.setVisibility(View.VISIBLE);
				}
				view=footerView;
			}else{
				ViewHolder viewHolder;
				// A recycled view may be the footer, which has no item_pic, so a fresh shop row is
				// inflated instead of reusing it.
				if(convertView==null||convertView.findViewById(R.id.item_pic)==null){
					convertView=layoutInflater.inflate(R.layout.shop_dianpu_item,null);
					viewHolder=new ViewHolder();
					viewHolder.item_pic=(ImageView) convertView.findViewById(R.id.item_pic);
					viewHolder.item_title=(TextView) convertView.findViewById(R.id.item_title);
					viewHolder.item_desc=(TextView) convertView.findViewById(R.id.item_desc);
					convertView.setTag(viewHolder);
				}else{
					viewHolder=(ViewHolder)convertView.getTag();
				}
				ShopTitleDto shopTitleDto=(ShopTitleDto) shops.get(position);
				if(!isHiddenPic){
					getImageDownloader().download(shopTitleDto.getStore_logo(),viewHolder.item_pic);
				}
				viewHolder.item_title.setText(shopTitleDto.getStore_name());
				viewHolder.item_desc.setText(shopTitleDto.getDescription());
				
				viewHolder.item_pic.setTag(shopTitleDto);
				view=convertView;
			}
			
			return view;
		}
		
		/**
		 * A null or empty list keeps the old rows; otherwise the rows are replaced and the adapter
		 * is invalidated.
		 */
		public void refreshData(ArrayList list){
			if(list!=null&&list.size()>0){
				shops.clear();
				shops.addAll(list);
				notifyDataSetInvalidated();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//判断连接方式是否WIFI连接
		if(!NetUtil.isWIFI(getActivity())){
			String item=getDBService().getConfigItem("hiddienWIFIMoreData");
			if(item==null){
				getDBService().addConfigItem("hiddienWIFIMoreData", "0");
				item="0";
			}
			if(item!=null&&item.equals("1")){
				hiddienWIFIMoreData=true;
			}else{
				hiddienWIFIMoreData=false;
			}
		}else{
			hiddienWIFIMoreData=false;
		}
	}
}
