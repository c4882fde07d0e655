/*
 * Shows a pull-to-refresh list of shop-street entries. The list is first filled from a cached JSON
 * config item and then replaced by a fresh download. A tapped entry is handed to ChannelForward,
 * which redirects in the background. ListAsyncTask does the loading: onPreExecute shows the cached
 * copy, doInBackground fetches and parses new JSON and caches it, and onPostExecute ends the
 * refresh animation and swaps in the rows. Each row's StreetViewHolder tag carries the DTO that
 * the click listener reads, and onClickMyOrders needs a logged-in uid before it loads orders.
 */
package com.almefen.view.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.ChannelForward;
import com.almefen.service.DataAnalysis;
import com.almefen.service.ShopStreetService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.jax.base.ui.qrcode.MyCaptureActivity;
import com.almefen.view.LoginActivity;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;

public class ShopStreetActivity extends BaseShopActivity{
PullToRefreshListView listview;
StreetAdapter streetAdapter;
/**
 * Ten dip converted to pixels once in onCreate; StreetViewHolder.setData(int, String) uses it as
 * the corner radius when rounding a bitmap.
 */
int dip10 = 0;
ChannelForward channelForward;
private View fooderView_duijiang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.disableSlideBackAndEnableExitDialog();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_street);
		setBackPressShowBackDialog();
		dip10 = DensityUtils.dip2px(this, 10);
		findViewById(R.id.header_title).setVisibility(View.VISIBLE);
		findViewById(R.id.header_back).setVisibility(View.GONE);
		   channelForward = new ChannelForward(this);
		((TextView)findViewById(R.id.header_title)).setText("生活圈");
		View saoBtn = findViewById(R.id.header_rightBtn);
		
		saoBtn.setVisibility(View.VISIBLE);
		saoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShopStreetActivity.this, MyCaptureActivity.class));
				// The screen opens first and the analytics event is recorded after, so a failed
				// event call cannot block navigation.
				DataAnalysis.onEvent(ShopStreetActivity.this, "clickUserCenter", "扫一扫");
			}
		});
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		streetAdapter = new StreetAdapter();
		listview.setAdapter(streetAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Rows built by StreetAdapter always get a StreetViewHolder tag; any view without
				// a tag is ignored.
				if (view.getTag() != null) {
					try {
						// getView rewrites the holder's dto on every bind, so this is the item
						// currently shown in the row even when the view was recycled.
						InfoMainListItemDto dto = ((StreetViewHolder)view.getTag()).getDto();
						channelForward.redirectByForwardItemInBackground(dto, new ChannelForward.RedirectCallBack() {
							@Override
							public void onStart() {
								super.onStart();
								// The progress dialog opens in onStart and is closed in both
								// onError and onComplete, so neither outcome leaves it on screen.
								mProgressDialog.show();
							}
							@Override
							public void onError() {
								mProgressDialog.dismiss();
								Toast.makeText(ShopStreetActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onComplete() {
								super.onComplete();
								mProgressDialog.dismiss();
							}
						});
					} catch (Exception e) {
						// Any exception while reading the tag or starting the redirect is only
						// logged, and the tap then has no visible effect.
						Log.e("error", e.getMessage(), e);
					}
				}
			}
		});
		
		// Each pull starts a new ListAsyncTask, which first redraws the cached list and then
		// fetches.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new ListAsyncTask().execute();
			}
		});
		
		new ListAsyncTask().execute();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the adapter still has no rows, for example when both the cache and the
		// first fetch gave nothing.
		if (streetAdapter==null || streetAdapter.listdata == null || streetAdapter.listdata.size()==0) {
			new ListAsyncTask().execute();
		}
	}
	
	class ListAsyncTask extends AsyncTask<String, Void, ArrayList>{
		
		/**
		 * Config key holding the last JSON that parsed into a list; onPreExecute reads it back
		 * through the same key.
		 */
		private final String NEW_KEY = "bbs_shopstreet_list";

		@Override
		protected ArrayList doInBackground(String... params) {
			String json = ShopStreetService.getShopStreetJson(null);
			ArrayList list = ShopStreetService.getShopStreet(json);
			// A download that fails to parse leaves the previous cached copy in place; an empty
			// but parsed list is still stored.
			if (list != null) {
				mDBService.addConfigItem(NEW_KEY, json);
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(ArrayList result) {
			// Both branches stop the refresh animation; only a non-empty result replaces the rows,
			// so an empty or failed fetch keeps whatever the cache showed.
			if(result != null ){
				listview.onRefreshComplete();
				if(result.size() > 0){ 
					streetAdapter.refreshData(result);
				}
			} else { 
				listview.onRefreshComplete();
			}
		}

		@Override
		protected void onPreExecute() {//缓存读取并显示
			super.onPreExecute();
			// Runs on the UI thread before the fetch; on a first run the key may hold nothing, and
			// refreshData ignores a null or empty list.
			ArrayList list = ShopStreetService.getShopStreet(mDBService.getConfigItem(NEW_KEY));
			streetAdapter.refreshData(list);
		}
	}
	
	
	class StreetAdapter extends BaseAdapter{
		
		/**
		 * Raw list whose elements getView casts to InfoMainListItemDto, so refreshData must only
		 * receive such items.
		 */
		ArrayList listdata = new ArrayList();

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int index) {
			return listdata.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A holder is created only when a new view is inflated; recycled views reuse the
				// holder stored in their tag.
				convertView = getLayoutInflater().inflate(R.layout.activity_shop_street_item, null);
				convertView.setTag(new StreetViewHolder(convertView));
			}
			InfoMainListItemDto dto = (InfoMainListItemDto)listdata.get(index);
			StreetViewHolder viewHolder = (StreetViewHolder)convertView.getTag();
			viewHolder.dto = dto;
			viewHolder.setData(dto);
			return convertView;
		}
		
		public void refreshData(ArrayList data){
			// Null or empty input is ignored, so once filled the list never goes back to empty.
			if (data != null && data.size() > 0) {
				listdata.clear();
				listdata.addAll(data);
				notifyDataSetChanged();
			}
			
		}
		
	}
	
	class StreetViewHolder{

		private ImageView image;
		private TextView textview;
		/**
		 * Written directly by getView and read through getDto by the item click listener.
		 */
		InfoMainListItemDto dto;
		public StreetViewHolder(View view) {
			image = (ImageView)view.findViewById(R.id.image);
			textview = (TextView)view.findViewById(R.id.textview);
		}
		
		public InfoMainListItemDto getDto() {
			return dto;
		}
		
		public ImageView getImage() {
			return image;
		}

		public TextView getTextview() {
			return textview;
		}

		public void setData(int imgResId, String text){
			Bitmap bmp = ImageDownloadLocation.getRoundCornerBitmap(BitmapFactory.decodeResource(getResources(), imgResId), dip10);
			image.setImageBitmap(bmp);
			textview.setText(text);
		}
		
		public void setData(InfoMainListItemDto dto){
			// Picture loading for dto.getPic() goes through imageDownloadLocation into this row's
			// ImageView, and the title text is set at once.
			imageDownloadLocation.download(dto.getPic(), image);
			textview.setText(dto.getTitle());
		}
	}

	
	public void onClickMyOrders(View v) { 
		// With no uid, the login prompt appears and no request is sent.
		if (UserManager.sharedUserManager(getApplicationContext()).getUid() != null) {
			new AsyncTask<String, Void, ArrayList>(){
				@Override
				protected ArrayList doInBackground(String... params) {
					ArrayList dtos = ShopStreetService.getMyOrderList(
							UserManager.sharedUserManager(getApplicationContext()).getUid(), "1");
					return dtos;
				}
				@Override
				protected void onPreExecute() {
					mProgressDialog.show();
				}
				@Override
				protected void onPostExecute(ArrayList result) {
					mProgressDialog.dismiss();
					// A null result means the request failed, an empty list means no orders, and
					// any other list is passed whole as the "data" extra, whose elements must
					// themselves be serializable.
					if (result != null) {
						if (result.size() == 0) { 
							Toast.makeText(ShopStreetActivity.this, "您目前还没有订单！", Toast.LENGTH_SHORT).show();
						}else{ 
							Intent intent = new Intent(ShopStreetActivity.this, ShopMyOrderListActivity.class);
							intent.putExtra("data", result);
							startActivity(intent);
						}
					} else { 
						Toast.makeText(ShopStreetActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute("1", "10");
		} else { 
			toastToLogin();
		}
	}
	@Override
	protected boolean isHiddenBackBtn() {
		return true;
	}
	
	/**
	 * "是" opens LoginActivity and "否" only closes the dialog; nothing is retried after login, so
	 * the user has to tap again.
	 */
	private void toastToLogin() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ShopStreetActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}).setNegativeButton("否", null).show();
	}
}
