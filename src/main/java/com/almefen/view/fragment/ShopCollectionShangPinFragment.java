/*
 * Shows the user's saved goods in a list, loaded from the local database service on a background
 * task, and lets the user open or remove each one. onCreateView inflates the layout.
 * onActivityCreated then sets the inflater and the image-hiding flag and calls initData, which
 * wires the tap and long-press handlers and starts DataAsyncTask. DataAsyncTask fills PullAdapter,
 * and PullAdapter tags each row's image view with its GoodsDto.GoodItem. Both handlers read that
 * tag. A removal that succeeds starts a fresh DataAsyncTask, which replaces every row.
 */
package com.almefen.view.fragment;

import com.almefen.view.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.dto.shop.CarDetailInfoDto;
import com.almefen.dto.shop.GoodsDto;
import com.almefen.dto.shop.GoodsInfoDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.ShopStreetService;
import com.almefen.util.NetUtil;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.shop.CarDetailsActivity;
import com.almefen.view.shop.ProductDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShopCollectionShangPinFragment extends ShopBaseFragment {

	/**
	 * Set in onActivityCreated before initData runs, because PullAdapter.getView inflates rows
	 * with it.
	 */
	LayoutInflater layoutInflater;
	ListView pullView;
	PullAdapter pullAdapter;
	/**
	 * Read once in onActivityCreated; while true, getView skips the image download and leaves
	 * whatever the row's image view already shows.
	 */
	boolean isHiddenPic;
	/**
	 * 初始化view
	 */
	private void initData() {
		// Runs after onCreateView has returned the layout, so getView() here is non-null.
		pullView = (ListView)getView().findViewById(R.id._mailbox_thrik_others_item_listview);
		pullView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long arg3) {
				try {
					View item = view.findViewById(R.id.shop_picture_item_content);
					// The tag is the GoodItem that PullAdapter.getView put on the image view; a
					// missing tag leads to a NullPointerException on the next line, which the
					// catch below only prints.
					final GoodsDto.GoodItem item_tag = (GoodsDto.GoodItem) item.getTag();
					final String goods_id = item_tag.getGoods_id();
					final String shorttitle = item_tag.getShorttitle();
					// Car 4S, car-wash and street-shop items get car details fetched by id and
					// type; every other type is fetched as a product.
					if (BaseShopActivity.TYPE_SHOP_CAR4S.equals(item_tag.getType()) ||
							BaseShopActivity.TYPE_SHOP_CARWASH.equals(item_tag.getType()) || 
							BaseShopActivity.TYPE_SHOP_STREET.equals(item_tag.getType())) {
						new AsyncTask<Void, Void, CarDetailInfoDto>(){
							@Override
							protected CarDetailInfoDto doInBackground(Void... params) {
								return CarsStreetService.getCarDetailInfoDto(goods_id, item_tag.getType());
							}
							@Override
							protected void onPostExecute(CarDetailInfoDto result) {
								super.onPostExecute(result);
								// A null result opens nothing and shows no message.
								if (result != null) {
									Intent intent = new Intent(factivity,CarDetailsActivity.class);
									intent.putExtra("carInfo", result);
									intent.putExtra("_publicName", shorttitle);
									startActivity(intent);
								}
							}
						}.execute();
					}else{
						new AsyncTask<Void, Void, GoodsInfoDto>(){
							@Override
							protected GoodsInfoDto doInBackground(Void... params) {
								return ShopStreetService.getGoodsInfo(goods_id, 0);
							}
							@Override
							protected void onPostExecute(GoodsInfoDto result) {
								super.onPostExecute(result);
								if (result != null) {
									Intent intent = new Intent(factivity,ProductDetailsActivity.class);
									intent.putExtra("goodsInfo", result);
									intent.putExtra("_publicName", shorttitle);
									startActivity(intent);
								}
							}
						}.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pullView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int pos, long arg3) {
				View item = view.findViewById(R.id.shop_picture_item_content);
				// Unlike the tap handler, this has no try block, so a row without a GoodItem tag
				// throws here.
				final String goods_id = ((GoodsDto.GoodItem) item.getTag()).getGoods_id();
				Dialog dialog = new AlertDialog.Builder(factivity)
				.setTitle("您确定要取消此商品收藏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							new AsyncTask<Void, Void, Boolean>(){
								@Override
								protected Boolean doInBackground(Void... params) {
									// Runs off the UI thread; the list is only reloaded
									// afterwards, in onPostExecute.
									return ShopStreetService.removeCollectionProduct(getDBService(),goods_id);
								}
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									// Only a true result reloads; false leaves the shown rows,
									// including the one the user meant to remove.
									if(result){
										// The qualified form is needed inside the anonymous
										// classes; the new task re-reads all saved goods and
										// replaces the adapter's rows.
										ShopCollectionShangPinFragment.this.new DataAsyncTask(factivity).execute();
									}
								}
							}.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialog.show();
				// Returning true reports the long click as consumed.
				return true;
			}
		});
		// 获取数据
		new DataAsyncTask(factivity).execute();
		
	}
	
	class PullAdapter extends BaseAdapter {
		
		/**
		 * Raw list that holds GoodsDto.GoodItem objects; getView casts each element.
		 */
		private ArrayList list = new ArrayList();
		
		class ViewHolder {
			private ImageView 	item_pic;
			private TextView  	item_title;
			private TextView  	item_desc;
			private TextView  	item_time;
			public TextView getItem_time() {
				return item_time;
			}
			public void setItem_time(TextView item_time) {
				this.item_time = item_time;
			}
			public ImageView getItem_pic() {
				return item_pic;
			}
			public void setItem_pic(ImageView item_pic) {
				this.item_pic = item_pic;
			}
			public TextView getItem_title() {
				return item_title;
			}
			public void setItem_title(TextView item_title) {
				this.item_title = item_title;
			}
			public TextView getItem_desc() {
				return item_desc;
			}
			public void setItem_desc(TextView item_desc) {
				this.item_desc = item_desc;
			}
		}

		/**
		 * Replaces all rows: null is ignored, and an empty list clears the rows. Either change
		 * calls notifyDataSetInvalidated.
		 */
		public void refreshData(ArrayList list) {
			if (list != null) {
				if (list.size() <= 0) {
					this.list.clear();
					this.notifyDataSetInvalidated();
				} else if (list.size() > 0) {
					this.list.clear();
					this.list.addAll(list);
					this.notifyDataSetInvalidated();
				}
			}

		}
		/**
		 * Appends rows and keeps the current ones; null or empty input changes nothing.
		 */
		public void addNewData(ArrayList list){
			if (list != null && list.size() > 0) {
				this.list.addAll(list);
				this.notifyDataSetChanged();
			}
		}
		
		@SuppressLint("SimpleDateFormat")
		private String getTime(String timestamp){
			// The timestamp is in seconds as text, and appending "000" turns it into milliseconds,
			// so "86400" becomes 86400000. Non-numeric text throws NumberFormatException.
			long day = Long.parseLong(timestamp + "000");
			Date date = new Date(day);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
			return formatter.format(date);
			
		}
		
		/**
		 * Builds "start - end", with both ends formatted by getTime as yyyy.MM.dd.
		 */
		private String getTimeData(String goods_starttime,String goods_endtime){
			StringBuilder sb = new StringBuilder();
			sb.append(getTime(goods_starttime))
			  .append(" - ").append(getTime(goods_endtime));
			return sb.toString();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view that lacks the item image id is not treated as this layout, so a new
			// row is inflated.
			if (convertView == null || convertView.findViewById(R.id.shop_picture_item_content) == null) {
				convertView = layoutInflater.inflate(R.layout.shop_collection_shangpin_list_item,null);
				ImageView item_pic = (ImageView)convertView.findViewById(R.id.shop_picture_item_content);
				TextView  item_title = (TextView)convertView.findViewById(R.id.shop_picture_item_title);
				TextView  item_desc = (TextView)convertView.findViewById(R.id.shop_picture_item_desc);
				TextView  item_time = (TextView)convertView.findViewById(R.id.shop_picture_item_time);
				holder = new ViewHolder();
				holder.setItem_desc(item_desc);
				holder.setItem_pic(item_pic);
				holder.setItem_time(item_time);
				holder.setItem_title(item_title);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getCount returns list.size(), so this guard only matters if getView is called while
			// the list is empty.
			if (list.size() > 0) {
				final GoodsDto.GoodItem gooditem = (GoodsDto.GoodItem) list.get(position);
				if (!isHiddenPic) {
					// 初始化图片
					getImageDownloader().download(gooditem.getDefault_image(),holder.getItem_pic());
				}
				holder.getItem_time().setText(getTimeData(gooditem.getGoods_starttime(),gooditem.getGoods_endtime()));
				holder.getItem_title().setText(gooditem.getShorttitle());
				holder.getItem_desc().setText(gooditem.getTags());
				// Both click handlers read this tag to learn which goods item a row shows.
				holder.getItem_pic().setTag(gooditem);
			}

			return convertView;
		}
	}
	
	// 数据异步加载类
	class DataAsyncTask extends AsyncTask<String, Void, ArrayList> {

		/**
		 * The context argument is ignored; the task uses the fragment's fields directly.
		 */
		public DataAsyncTask(Context context){}
		
		@Override
		protected ArrayList doInBackground(String... params) {
			// Reads the saved goods through the database service; the same call is used after a
			// removal.
			return ShopStreetService.getCollectionProduct(getDBService());

		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// A null result leaves the adapter and its current rows as they were; an empty result
			// clears an existing adapter. The progress dialog is dismissed on both paths.
			if (result != null && result.size() > 0 ) {
				// The adapter is created on the first non-empty result and attached to the list
				// before its rows are filled.
				if(pullAdapter == null){
					pullAdapter = new PullAdapter();
					pullView.setAdapter(pullAdapter);
					pullAdapter.refreshData(result);
				}else{
					pullAdapter.refreshData(result);
				}
				dismissProgressDialog();	
			}
			else{
				if (result != null && pullAdapter != null) {
					pullAdapter.refreshData(result);
				}
				dismissProgressDialog();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the background query; onPostExecute dismisses it on
			// every path.
			showProgressDialog();
		}

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before initData, because the data task it starts leads to getView using this
		// inflater.
		layoutInflater = getLayoutInflater(savedInstanceState);
		// Off WIFI, seeds the hiddienWIFIMoreData setting with "0" only when it is absent; an
		// existing value is kept.
		if(!NetUtil.isWIFI(factivity)){
			if(getDBService().getConfigItem("hiddienWIFIMoreData") == null){
				getDBService().addConfigItem("hiddienWIFIMoreData", "0");
			}
		}
		// Read after the setting may have been seeded, so the flag sees that value.
		isHiddenPic = NetUtil.isHiddenPic(factivity);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; initData later finds the list view inside this layout
		// through getView().
		View view = inflater.inflate(R.layout.shop_collection_layout, null);
		return view;
	}
}
