/*
 * Shows the signed-in user's shop orders in a pull-to-refresh list and lets the user act on each
 * order. onCreate fills the adapter from the "data" intent extra. After that, MyOrderListTask
 * fetches pages from ShopStreetService and either replaces the rows (REFRESH, REFRESH_TO_TOP) or
 * appends the next page (ADD). It writes back the shared page, requesting and hasnoMoreData
 * fields, which the scroll listener and the footer read. Each row's ViewHondler fills in the order
 * fields, shows the buttons for the order's status and tags them with the order dto, which the
 * onclick handlers read to cancel, confirm receipt, pay again, refund or open the detail screen.
 */
package com.almefen.view.shop;

import com.almefen.view.R;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.shop.MyOrderInfoDto;
import com.almefen.dto.shop.MyOrderListItemDto;
import com.almefen.dto.shop.MyOrderListItemDto.MyOrderListItemGoodsDto;
import com.almefen.service.DBService;
import com.almefen.service.PayService;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.WebBrowserActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;

public class ShopMyOrderListActivity extends BaseShopActivity  {
	protected  OrderDetailTask detailTask;
	/**
	 * A new task object is created for every load, because an AsyncTask instance can be executed
	 * only once; the field just keeps the most recent one.
	 */
	protected  MyOrderListTask listTask;

	
	/**
	 * 下拉刷新ListView
	 */

	PullToRefreshListView pullToRefreshListView;

	MyOrderListAdapter myOrderListAdapter;
	
	/**
	 * 列表底部的加载更多页脚
	 */
	View footview;
	/**
	 * 当网络是WIFI时是否刷新数据
	 */
	boolean hiddienWIFIMoreData = false;

	/**
	 * 标记是否正在加载更多
	 */
	boolean requesting = false;

	/**
	 * 标记是否还有更多
	 */
	boolean hasnoMoreData = false;

	/**
	 * 标记当前是第几页
	 */
	int page=1;

	/**
	 * 首次onResume时跳过刷新，之后每次回到页面都刷新
	 */
	private boolean initUpLoad = true;

	
	/**
	 * The tag is the order id that getView put on the row's myshop_order_item_layout, so the
	 * detail task loads the order of the tapped row.
	 */
	public void onClickItem(View v){
		String tag = (String) v.getTag();
		detailTask = new OrderDetailTask(this);
		detailTask.execute(tag);
	}
	/**
	 * 什么都没有做的点击
	 * @param v
	 */
	public void onClickNoFunction(View v){
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shop_my_order_list);
		mDBService = DBService.getSharedDBService(this);
		// Cleared here so that the first onResume after creation only sets it back to true and
		// skips a fetch, because the list is filled from the intent extra below. Every later
		// onResume reloads the list.
		initUpLoad = false;
		// Inflated once and returned by the adapter as the last row of the list. The task also
		// edits its text directly through this field, so the footer is shared rather than
		// recycled.
		footview = LayoutInflater.from(this).inflate(R.layout.group_list_actin_item_footer, null);

		/**
		 * ListView Begin
		 */
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_my_order_list_view);
		pullToRefreshListView.onInterceptTouchEvent = true;
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the end-of-data flag so that scrolling can load more again after page 1
				// has been replaced.
				hasnoMoreData = false;
				listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.REFRESH_TO_TOP);
				listTask.execute();
			}
		});
		/**
		 * ListView End 
		 */

		// 设置header标题
		this.findViewById(R.id.header_title).setVisibility(View.VISIBLE);
		((TextView)this.findViewById(R.id.header_title)).setText("我的订单");
		this.findViewById(R.id.header_delete).setVisibility(View.VISIBLE);
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstItemIndex,
					int visibleItemCount, int totalItemCount) {
				// Keeps the widget's firstItemIndex field in step with scrolling. MyOrderListTask
				// sets it back to 0 after a REFRESH_TO_TOP.
				pullToRefreshListView.firstItemIndex = firstItemIndex;	
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(!hiddienWIFIMoreData){//下面的代码是控制有WIFI是否不触发
					// A load starts when the last visible row is the final row, which is the
					// footer, more data is expected, and no ADD is in flight. For example, with 5
					// orders the count is 6, so the trigger is last visible position 5.
					if(view.getLastVisiblePosition() == view.getCount() - 1&&!hasnoMoreData) {//当还有更多数据的时候并且停在最后一个条目状态下不停的加载
						if(!requesting){//如果不是网络刷新的时候才继续
							// The footer text view is searched for inside the list, so it is found
							// only while the footer row is attached to it.
							if(view.findViewById(R.id.group_list_item_footer_tv)!=null){//该控件被销毁则不再显示更多
								((TextView)view.findViewById(R.id.group_list_item_footer_tv)).setText("加载中....");
								listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.ADD);
								listTask.execute();
								// Set after starting the task and cleared in onPostExecute on the
								// UI thread, so a second ADD cannot start while one is running.
								requesting = true;
							}
						}
					}else if(view.getLastVisiblePosition() == view.getCount() - 1&&hasnoMoreData){//当没有更多数据的时候停在最后一个条目状态下提示没有更多数据
						if(view.findViewById(R.id.group_list_item_footer_tv)!=null)
							((TextView)view.findViewById(R.id.group_list_item_footer_tv)).setText("没有更多数据了");
					}
				}
			}
		});

		myOrderListAdapter = new MyOrderListAdapter(this, this);
		pullToRefreshListView.setAdapter(myOrderListAdapter);
		
		// Orders passed in by the caller fill the first page. A missing, null or empty extra
		// leaves the list empty, because refreshDataWithChanged ignores null and empty lists.
		ArrayList data = (ArrayList) getIntent().getSerializableExtra("data");
		myOrderListAdapter.refreshDataWithChanged(data);
	}
	public void  onReloaddata(View v){
		hasnoMoreData = false;
		// Reloads page 1 and scrolls to the top, the same as a pull-down.
		listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.REFRESH_TO_TOP);
		listTask.execute();	
	}
	@Override
	protected void onResume() {
		super.onResume();
		//首次进入时列表已由传入的数据填充，之后每次回到该页面都刷新列表
		hasnoMoreData = false;
		// True on every resume after the first one, so returning from the detail, refund or
		// payment screens shows updated order states.
		if(initUpLoad){
			listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.REFRESH);
			listTask.execute();
		}else{
			initUpLoad = true;
		}
	}

	/**
	 * Fetches one page of orders for the current uid off the UI thread, then merges it into the
	 * adapter according to status and updates the activity's paging fields.
	 */
	static class MyOrderListTask extends AsyncTask<String, Void, ArrayList>{
		final ShopMyOrderListActivity activity;
		public static final int REFRESH = 1 ;
		public static final int ADD = 2;
		public static final int REFRESH_TO_TOP = 3;
		
		private int status ; 	    //当前任务要执行的状态
		/**
		 * Page requested by this run. It is copied into activity.page only after a successful ADD.
		 */
		private int temppage = 1;	//当前要获取的列表数据页号
		
		public MyOrderListTask(ShopMyOrderListActivity activity, int status ){
			this.activity = activity;
			this.status = status ; 
		}
		@Override
		protected void onPreExecute() {
			// 显示遮罩层
			activity.mProgressDialog.show();	
		}
		@Override
		protected ArrayList doInBackground(String... arg0) {
			// Both refresh modes request page 1. ADD requests the page after the last merged one,
			// e.g. page 2 when page is 1. Because page advances only in onPostExecute, a failed or
			// empty ADD asks for the same page next time.
			if(status == REFRESH || status == REFRESH_TO_TOP){
				temppage =1;
			}else if(status == ADD){
				temppage = activity.page+1;
			}
			return ShopStreetService.getMyOrderList(
					UserManager.sharedUserManager(activity.getApplicationContext()).getUid(),String.valueOf(temppage));
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			// 隐藏Loading框
			activity.mProgressDialog.dismiss();
			try {
				if (result != null) {//如果请求数据不为空的时候
					// An empty page in any mode marks the end of the data: the footer text changes
					// and the footer is disabled. The adapter is left untouched, so a refresh that
					// returns nothing keeps the old rows.
					if(result.size()==0){//如果没有更多数据的时候
						if(activity.footview.findViewById(R.id.group_list_item_footer_tv)!=null){
							TextView tv_view = (TextView) activity.footview.findViewById(R.id.group_list_item_footer_tv);
							tv_view.setText("没有更多数据了");
							tv_view.setEnabled(false);
						}
						activity.pullToRefreshListView.onRefreshComplete();
					}else{//如果有更多数据的时候 刷新 更多的页面
						// REFRESH_TO_TOP replaces the rows and also scrolls back to the first row.
						// REFRESH replaces the rows but keeps the scroll position.
						if(status == REFRESH_TO_TOP){
							activity.myOrderListAdapter.refreshData(result);
							try {
								activity.pullToRefreshListView.firstItemIndex=0;
								activity.pullToRefreshListView.setSelection(0);
								activity.pullToRefreshListView.onRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Reset to 1 so that the next ADD asks for page 2.
							activity.page = 1;
						} else if(status == REFRESH){//如果是刷新的话 直接汇获取到的数据刷新到 Adapter 
							activity.myOrderListAdapter.refreshData(result);
							try {
								activity.pullToRefreshListView.onRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
							}
							activity.page = 1;
						}else if(status == ADD){//如果是添加得到的数据则追加到Adapter的末尾
							activity.myOrderListAdapter.addData(result);
							// Advanced only when the appended page had rows, e.g. page 2 becomes 2
							// after a non-empty second page.
							activity.page = temppage;
						}
					}
				} else {//如果请求数据为空的时候
					// A null result means the service call gave nothing back, so only a network
					// toast is shown and the existing rows stay.
					activity.pullToRefreshListView.onRefreshComplete();
					Toast.makeText(activity, "您的网络不给力，请稍后再试！",Toast.LENGTH_SHORT).show();
				}
				// A null or empty result sets the end flag. The scroll listener then shows the
				// no-more-data text instead of loading, until a refresh, an action or a footer tap
				// clears the flag.
				if(result==null||result.size()==0){//如果这次请求没有更多数据的时候
					activity.hasnoMoreData = true;
				}else{
					activity.hasnoMoreData = false;
				}
				// Cleared after every outcome, including refresh runs that never set it, so the
				// next scroll to the bottom can start another ADD.
				activity.requesting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Backs the list with the loaded orders plus one trailing footer row, and binds order rows
	 * through ViewHondler.
	 */
	static class MyOrderListAdapter extends BaseAdapter{
		final ShopMyOrderListActivity activity;
		/**
		 * Holds MyOrderListItemDto objects; the footer row is not stored here.
		 */
		private ArrayList datalist = new ArrayList();
		private  Context context ;

		public MyOrderListAdapter(ShopMyOrderListActivity activity, Context context ){
			this.activity = activity;
			this.context =  context ;
		}
		/**
		 * 对列表添加全部的数据
		 * @param list
		 */
		public void addData(ArrayList<MyOrderListItemDto> list){
			// Null or empty lists are ignored, so an empty ADD page never triggers a redraw.
			if(list!=null&&list.size()>0){
				datalist.addAll(list);
				this.notifyDataSetChanged();
			}
		}
		
		public int getCount() {
			// The extra row is the load-more footer. Order rows are 0..size-1 and the footer is
			// row size, e.g. 5 orders give a count of 6 with the footer at position 5. An empty
			// list has no rows at all.
			return datalist.size()==0 ? 0 : datalist.size()+1;
		}
		/**
		 * Valid only for order rows 0..size-1; the footer position equals the list size.
		 */
		public Object getItem(int position) {
			return datalist.get(position);
		}
		public long getItemId(int position) {
			if(position>0&&position<getCount()-1){
				return position ;
			}
			return -1;
		}
		/**
		 * 返回列表的行视图，最后一行为加载更多的页脚
		 * 重复利用行的代码集合
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row at count-1 is the footer, e.g. position 5 of a count of 6.
			if(position==getCount()-1&&getCount()!=1){//如果是底部的脚的时候
				activity.footview.findViewById(R.id.group_list_item_footer_right_iv).setBackgroundColor(Color.parseColor("#ffdedede"));//设置背景
				TextView tv = (TextView) activity.footview.findViewById(R.id.group_list_item_footer_tv);//设置上面的提示更多
				// Tapping the footer starts an ADD directly. It also clears hasnoMoreData, so a
				// tap can retry even after the end was reached.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						activity.hasnoMoreData = false;
						activity.listTask = new MyOrderListTask(activity,MyOrderListTask.ADD);
						activity.listTask.execute();
						activity.requesting = true;	
					}
				});
				// Rewritten on every bind, which replaces the loading or end text that the scroll
				// listener or the task set earlier.
				tv.setText("显示下20条");
				return activity.footview;//返回底部加载条
			} else {
				// A recycled view can be the shared footer, which has no myshop_order_sn_val, so
				// it is not reused for an order row and a fresh row is inflated instead.
				if (convertView == null || convertView.findViewById(R.id.myshop_order_sn_val)==null) {
					//如果没有合适的缓存存在则重新加载缓存里面的内容
					convertView = LayoutInflater.from(context).inflate(R.layout.shopmyorder_listitem_layout, null);
					convertView.setTag(new ViewHondler(this,convertView));
				}
				ViewHondler container = (ViewHondler) convertView.getTag();
				MyOrderListItemDto dto = (MyOrderListItemDto)datalist.get(position);
				container.setVal(dto);
				View view = convertView.findViewById(R.id.myshop_order_item_layout);
				// onClickItem reads this order id back when the row is tapped.
				view.setTag(dto.getOrder_id());
				return convertView;
			}
		}
		/**
		 * 放入新的数据对原来的数据中的进行清空操作然后添加新的数据
		 * @param list
		 */
		public void refreshData(ArrayList<MyOrderListItemDto> list){
			if(list!=null&&list.size()>0){
				datalist.clear();
				datalist.addAll(list);
				this.notifyDataSetChanged();	
			}
			
		}
		/**
		 * 放入新的数据对原来的数据中的进行清空操作然后添加新的数据
		 * @param list
		 */
		public void refreshDataWithChanged(ArrayList<MyOrderListItemDto> list){
			if(list!=null&&list.size()>0){
				datalist.clear();
				datalist.addAll(list);
				this.notifyDataSetChanged();	
			}
		}
		/**
		 * Finds a row's child views once when the row is inflated, so rebinding a recycled row
		 * only sets values.
		 */
		static class ViewHondler{
			final MyOrderListAdapter adapter;
			private TextView myshop_orderfoods_total_val; 
			private TextView myshop_order_sn_val;
			private TextView myshop_order_status;
			private TextView myshop_order_time;
			private TextView myshop_orderfoods_amount_val;
			/**
			 * 支付类型
			 */
			private TextView myshop_order_zhifu_type;
			
			private ImageView goods_img_1;
			private ImageView goods_img_2;
			private ImageView goods_img_3;
			
			//按钮
			private Button btn_tuikuan;
			private Button btn_pinglun;
			private Button btn_shouhuo;
			private Button btn_jixu;
			private Button btn_quxiao;
			
			public ViewHondler(MyOrderListAdapter adapter ,View convertView) {
				this.adapter = adapter;
				myshop_orderfoods_total_val = (TextView)convertView.findViewById(R.id.myshop_orderfoods_total_val);
				myshop_order_sn_val = (TextView)convertView.findViewById(R.id.myshop_order_sn_val);
				myshop_order_status= (TextView)convertView.findViewById(R.id.myshop_order_status);
				myshop_order_time=  (TextView)convertView.findViewById(R.id.myshop_order_time);
				myshop_orderfoods_amount_val=  (TextView)convertView.findViewById(R.id.myshop_orderfoods_amount_val);
				
				myshop_order_zhifu_type= (TextView)convertView.findViewById(R.id.myshop_order_zhifu_type);
				
				goods_img_1 = (ImageView)convertView.findViewById(R.id.goods_img_1);
				goods_img_2 = (ImageView)convertView.findViewById(R.id.goods_img_2);
				goods_img_3 = (ImageView)convertView.findViewById(R.id.goods_img_3);
				
				btn_tuikuan = (Button)convertView.findViewById(R.id.btn_tuikuan);
				btn_pinglun = (Button)convertView.findViewById(R.id.btn_pinglun);
				btn_shouhuo = (Button)convertView.findViewById(R.id.btn_shouhuo);
				btn_jixu = (Button)convertView.findViewById(R.id.btn_jixu);
				btn_quxiao = (Button)convertView.findViewById(R.id.btn_quxiao);
			}
			//初始化按钮显示效果
			public void initButtonShowOrHidden(MyOrderListItemDto dto){
				//所有按钮初始化隐藏
				btn_tuikuan.setVisibility(View.GONE);
				// All five buttons are hidden first because rows are recycled. Without this, a
				// button shown for an earlier order would stay visible.
				btn_pinglun.setVisibility(View.GONE);
				btn_shouhuo.setVisibility(View.GONE);
				btn_jixu.setVisibility(View.GONE);
				btn_quxiao.setVisibility(View.GONE);
				// Each button that is shown gets the dto as its tag, which the matching onclick
				// handler casts back. Code 11 shows cancel and continue. Code 30 shows refund and
				// receive. Code 31 shows refund, plus comment only when evaluation_status is "0".
				// Code 40 shows only comment, again only when evaluation_status is "0". All other
				// codes leave every button hidden.
				if("11".equals(dto.getStatus())){
					//如果是拍下未付款的话 显示btn_quxiao,btn_jixu;
					btn_quxiao.setVisibility(View.VISIBLE);
					btn_jixu.setVisibility(View.VISIBLE);
					btn_quxiao.setTag(dto); //传dto
					btn_jixu.setTag(dto); //传dto
				}else if("20".equals(dto.getStatus())){
					//没有按钮显示
				}else if("30".equals(dto.getStatus())){
					//如果是已发货的话 显示btn_tuikuan,btn_shouhuo;
					btn_tuikuan.setVisibility(View.VISIBLE);
					btn_shouhuo.setVisibility(View.VISIBLE);
					btn_tuikuan.setTag(dto); //传dto
					btn_shouhuo.setTag(dto); //传dto
				}else if("31".equals(dto.getStatus())){
					//如果是收货未评价的话 显示btn_tuikuan,btn_pinglun;
					btn_tuikuan.setVisibility(View.VISIBLE);
					btn_tuikuan.setTag(dto); //传dto
					if("0".equals(dto.getEvaluation_status())){
						//并且必须是未评价状态  显示btn_pinglun
						btn_pinglun.setVisibility(View.VISIBLE);
						btn_pinglun.setTag(dto); //传dto
					}
				}else if("32".equals(dto.getStatus())||"33".equals(dto.getStatus())){
					//没有按钮显示
				}else if("40".equals(dto.getStatus())){
					//如果是评论的话 显示btn_pinglun;
					if("0".equals(dto.getEvaluation_status())){
						//并且必须是未评价状态  显示btn_pinglun
						btn_pinglun.setVisibility(View.VISIBLE);
						btn_pinglun.setTag(dto); //传dto
					}
				} else if("0".equals(dto.getStatus())||"1".equals(dto.getStatus())||"2".equals(dto.getStatus())){
					
				}
			}
			
			/**
			 * Fills one order row: number, item count, status text and colour, time, amount,
			 * action buttons and up to three goods images.
			 */
			public void setVal(MyOrderListItemDto dto){
				myshop_order_sn_val.setText("订单号："+dto.getOrder_sn());
				myshop_orderfoods_total_val .setText("共"+dto.getAll_quantity()+"件");
				String status = PayService.getStatusString(dto.getStatus());
				myshop_order_status.setText(status);
				// Status text containing "待" is drawn in the accent colour; every other status is
				// drawn in black.
				if(status.contains("待")){
					myshop_order_status.setTextColor(Color.parseColor("#ffec6941"));
				} else {
					myshop_order_status.setTextColor(Color.parseColor("#ff000000"));
				}
				// add_time is in seconds; appending "000" turns it into milliseconds, e.g. "1234"
				// becomes 1234000. A value that is not a number makes parseLong throw
				// NumberFormatException.
				String time = PrettyDateFormat.format2DateTimeString(Long.parseLong(dto.getAdd_time()+"000"));
				myshop_order_time.setText(time);
				myshop_orderfoods_amount_val.setText("￥"+dto.getOrder_amount());
				initButtonShowOrHidden(dto);
				//支付方式目前一律显示为空
				String payment_name = dto.getPayment_name();
				if(payment_name==null||payment_name.trim().equals("")||payment_name.trim().equals("null")){
					myshop_order_zhifu_type.setText("");
				}else{
					myshop_order_zhifu_type.setText("");
				}
				ArrayList<MyOrderListItemGoodsDto> order_goods = dto.getOrder_goods();
				int size = order_goods!=null ? order_goods.size() : 0;
				// Images are cleared first so that a recycled row does not keep the previous
				// order's pictures while new ones download.
				goods_img_1.setImageBitmap(null);
				goods_img_2.setImageBitmap(null);
				goods_img_3.setImageBitmap(null);
				// At most the first three goods are shown, each in its own try so that a failure
				// on one image still lets the others load. For example, 2 goods fill img_1 and
				// img_2, and img_3 stays empty.
				if(order_goods!=null&&size>0){
					
					if(size>=1){
						try {
							MyOrderListItemGoodsDto g = order_goods.get(0);
							if(g!=null){
								((ShopMyOrderListActivity)adapter.activity).imageDownloadLocation.download(g.getGoods_image(),goods_img_1);
							}
						}catch (Exception e){}
					}
					
					if(size>=2){
						try {
							MyOrderListItemGoodsDto g = order_goods.get(1);
							if(g!=null){
								((ShopMyOrderListActivity)adapter.activity).imageDownloadLocation.download(g.getGoods_image(),goods_img_2);
							}
						}catch (Exception e){}
					}
					
					if(size>=3){
						try {
							MyOrderListItemGoodsDto g = order_goods.get(2);
							if(g!=null){
								((ShopMyOrderListActivity)adapter.activity).imageDownloadLocation.download(g.getGoods_image(),goods_img_3);
							}
						}catch (Exception e){}
					}
				}
			}	
		}
	}
	
	/**
	 * 取消点击事件
	 * @param view
	 */
	public void onclickQuXiao(View view){
		// The tag is the dto set on the cancel button in initButtonShowOrHidden.
		final MyOrderListItemDto tag = (MyOrderListItemDto) view.getTag();
		final Dialog dialog = new Dialog(this,R.style.NobackGroundDialog);
		dialog.setContentView(R.layout.shopmyorder_quxiaoreason);
		dialog.setCancelable(true);
		final EditText text = (EditText) dialog.findViewById(R.id.ed_reason);
		dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 // Sends the cancel request with the reason typed in the dialog. The dialog closes
			 // only on success, so after a failure the user can retry with the same reason.
			 new AsyncTask<String, Void, Boolean>(){
				  @Override
				  protected void onPreExecute() {
					  super.onPreExecute();
					  mProgressDialog.show();
				  }
				@Override
				protected Boolean doInBackground(String... params) {
					String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
					String userName = UserManager.sharedUserManager(getApplicationContext()).getUserName();
					Boolean ret = PayService.postQuXiaoOrder(tag.getOrder_id(), uid, userName, text.getText().toString());
					return ret;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					mProgressDialog.dismiss();
					if(result){
						Toast.makeText(ShopMyOrderListActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
						// REFRESH reloads page 1 without scrolling, so the cancelled order's new
						// status appears in place.
						listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.REFRESH);
						listTask.execute();
						dialog.dismiss();
					} else {
						Toast.makeText(ShopMyOrderListActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
					// Cleared after either outcome so that paging can resume after the reload.
					hasnoMoreData = false;
				}
			 }.execute();
			}
		});
		dialog.show();
	}
	
	
	/**
	 *收货的按钮点击事件
	 * @param view
	 */
	public void onclickShouHuo(View view){
		final MyOrderListItemDto tag = (MyOrderListItemDto) view.getTag();
		final Dialog dialog = new Dialog(this,R.style.NobackGroundDialog);
		dialog.setContentView(R.layout.shopmyorder_shouhuoconfirm);
		dialog.setCancelable(true);
		dialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike cancel, the confirm dialog closes before the request runs, so after a
				// failure the user has to tap receive again.
				dialog.dismiss();
			 new AsyncTask<String, Void, Boolean>(){
				  @Override
				  protected void onPreExecute() {
					  super.onPreExecute();
					  mProgressDialog.show();
				  }
				@Override
				protected Boolean doInBackground(String... params) {
					Boolean ret = PayService.postShouHuo(tag.getOrder_id(), UserManager.sharedUserManager(getApplicationContext()).getUid(), UserManager.sharedUserManager(getApplicationContext()).getUserName());
					return ret;
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					mProgressDialog.dismiss();
					if(result){
						Toast.makeText(ShopMyOrderListActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
						listTask = new MyOrderListTask(ShopMyOrderListActivity.this,MyOrderListTask.REFRESH);
						listTask.execute();
					} else {
						Toast.makeText(ShopMyOrderListActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
					hasnoMoreData = false;
				}
			 }.execute();
			}
		});
		dialog.show();
	}

	/**
	 *继续支付
	 * @param view
	 */
	public void onclickJiXu(View view){
		// The tag is the dto set on the continue button for status 11 orders.
		final MyOrderListItemDto tag = (MyOrderListItemDto) view.getTag();
		new AsyncTask<String, Void, String>(){
		  @Override
		  protected void onPreExecute() {
			 showProgressDialog();
		  }
		@Override
		protected String doInBackground(String... params) {
			// Returns a string that is forwarded to WebBrowserActivity as REQUEST_DATA with
			// URL_TYPE "loadData"; a null result is treated as a network failure.
			return PayService.postPayOrderAgain(tag.getOrder_id(),UserManager.sharedUserManager(getApplicationContext()).getUid());
		}
		@Override
		protected void onPostExecute(String url) {
			dismissProgressDialog();
			if(url!=null){
				//跳转到web页面 
				Intent intent = new Intent(ShopMyOrderListActivity.this,WebBrowserActivity.class); 
			    intent.putExtra("publicName", "订单支付");
			    intent.putExtra("URL_TYPE", "loadData");
			    intent.putExtra("REQUEST_DATA", url);
			    startActivity(intent);
			} else {
				Toast.makeText(ShopMyOrderListActivity.this, "网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	 }.execute();
	}
	@Override
	protected boolean isHiddenBackBtn() {
		return false;
	}
	/**
	 * 退款点击事件
	 * 其实就等于退货
	 * @param view
	 */
	public void onclickTuikuan(View view){
		MyOrderListItemDto tag = (MyOrderListItemDto) view.getTag();

		// Opens the refund screen with both the order id and the order number taken from the row's
		// dto.
		Intent intent = new Intent(this,ShopMyOrderTuiKuanActivity.class);
		intent.putExtra("order_id", tag.getOrder_id());
		intent.putExtra("order_sn", tag.getOrder_sn());
		startActivity(intent);	
	}
	
	/**
	 * 评论点击事件
	 * @param view
	 */
	public void onclickPingLun(View view){
		// The comment button opens the order detail screen, the same path as tapping the row.
		String tag = ((MyOrderListItemDto) view.getTag()).getOrder_id();
		detailTask = new OrderDetailTask(this);
		detailTask.execute(tag);
	}
	/**
	 * Loads one order's details for the current uid in the background, then opens
	 * ShopMyOrderDetailActivity with them or shows a network toast.
	 */
	static class OrderDetailTask extends AsyncTask<String, Void, MyOrderInfoDto>{
		final ShopMyOrderListActivity activity;
		public OrderDetailTask(ShopMyOrderListActivity activity) {
			this.activity = activity;
		}
		@Override
		protected MyOrderInfoDto doInBackground(String... params) {
			String uid = UserManager.sharedUserManager(activity.getApplicationContext()).getUid() ;
			// params[0] is the order id, taken from a row tag or from a comment button's dto.
			MyOrderInfoDto orderDto = ShopStreetService.getMyOrderInfo(uid, params[0]);
			return orderDto;
		}
		@Override
		protected void onPostExecute(MyOrderInfoDto result) {
				try{
					// Closes the progress dialog shown in onPreExecute before navigating or
					// showing a toast.
					activity.mProgressDialog.cancel();
					if(result!=null){
						Intent intent = new Intent(activity,ShopMyOrderDetailActivity.class);
						intent.putExtra("data", result);
						activity.startActivity(intent);
					} else {
						Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch(Exception e){
					e.printStackTrace();
				}
		}
		@Override
		protected void onPreExecute() {
			activity.mProgressDialog.show();
			super.onPreExecute();
		}
	}
}
