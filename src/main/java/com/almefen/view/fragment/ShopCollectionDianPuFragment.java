/*
 * Shows the user's collected shops in a list loaded from the local database, and lets a tap open
 * the shop's page or a long press remove it from the collection. Each onStart rebuilds the adapter
 * and listeners and reloads the list. Each onResume recomputes the non-WIFI flag and the
 * hide-pictures flag, which the adapter reads in getView. Loading, removing and shop lookups run
 * in background tasks, and the list and toasts are updated in onPostExecute.
 */
package com.almefen.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.shop.ShopDetailDto;
import com.almefen.dto.shop.ShopListDto;
import com.almefen.dto.shop.ShopListDto.ShopTitleDto;
import com.almefen.service.CarsStreetService;
import com.almefen.service.ShopStreetService;
import com.almefen.util.NetUtil;
import com.almefen.view.base.BaseShopActivity;
import com.almefen.view.shop.CarsShopActivity;
import com.almefen.view.shop.ShopActivity;
import com.almefen.view.shop.ShopCollectionFragmentActivity;

import java.util.ArrayList;

public class ShopCollectionDianPuFragment extends ShopBaseFragment{
	ShopListAdapter adapter;

	ListView listView;

	boolean requesting=false;
	boolean hiddienWIFIMoreData = false;//是否隐藏非wifi状态下的 加载更多页面
	boolean isHiddenPic = false;//是否隐藏图片

	private void initData() {
		// A new adapter is created on every call, so the list is empty until refreshList fills it
		// again.
		adapter=new ShopListAdapter(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					// Any failure here, such as a bad position or cast, is only printed, so the
					// tap does nothing.
					ShopTitleDto item=(ShopTitleDto) adapter.getItem(position);
					toShopContent(item);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

		});	
		//remove the shop from the collection list 
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The store id is read before the dialog opens, so the confirm button removes the
				// shop that was pressed.
				final String store_id=((ShopTitleDto) adapter.getItem(position)).getStore_id();
				new AlertDialog.Builder(getActivity())
				.setTitle("您确定要取消此商品收藏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try{
							new AsyncTask<Void, Void, Boolean>(){
								@Override
								protected Boolean doInBackground(
										Void... params) {
									return ShopStreetService.removeCollectionShop(getDBService(), store_id);
								}
								@Override
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									// The list is reloaded only when the removal returns true; on
									// false the rows stay as they are.
									if(result) refreshList();
								}
							}.execute();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
				// Returns true, so the long press is reported as consumed.
				return true;
			}
		});	
		listView.setAdapter(adapter);
		
		refreshList();
	}
	//刷新列表
	final void refreshList(){
		// Loads the collection from the database in the background; a null result or a null
		// storelist leaves the current rows unchanged.
		new BaseShopTask(this,getActivity()){
			ShopListDto shopList;
			@Override
			protected Void doInBackground(Void... params) {
				shopList=ShopStreetService.getCollectionShopList(getDBService());
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(shopList!=null){
					ArrayList storelist=shopList.getStorelist();
					if(storelist!=null){
						adapter.refreshData(storelist);
					}
				}
			}
		}.execute();
	}
	final void toShopContent(final ShopTitleDto dto){
		String type = dto.getType();
		// Car 4S, car wash and street shops are fetched through CarsStreetService and opened in
		// CarsShopActivity; every other type goes through ShopStreetService to ShopActivity.
		if(BaseShopActivity.TYPE_SHOP_CAR4S.equals(type)||
				BaseShopActivity.TYPE_SHOP_CARWASH.equals(type)||
				BaseShopActivity.TYPE_SHOP_STREET.equals(type)){
			new BaseShopTask(this, getActivity()) {
				ShopDetailDto shopDto;

				@Override
				protected Void doInBackground(Void... values) {
					// A null result skips the intent and makes onPostExecute show the toast
					// instead.
					shopDto= CarsStreetService.getShopDto(dto.getStore_id(), null,dto.getType());
					if(shopDto!=null){
						Intent intent=new Intent(getActivity(),CarsShopActivity.class);
						intent.putExtra("_data", shopDto);
						intent.putExtra("street_type", dto.getType());
						// Started through the activity, so this street_type is kept.
						getActivity().startActivity(intent);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// a Toast has to be shown on the UI thread
					if(shopDto==null){
						Toast.makeText(getActivity(),"网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}else{
			new BaseShopTask(this, getActivity()) {
				ShopDetailDto shopDto;

				@Override
				protected Void doInBackground(Void... values) {
					// The host must be a ShopCollectionFragmentActivity for this cast, and its
					// street_type is passed to the lookup.
					shopDto= ShopStreetService.getShopDto(dto.getStore_id(), null, ((ShopCollectionFragmentActivity)factivity).street_type);
					if(shopDto!=null){
						Intent intent=new Intent(getActivity(),ShopActivity.class);
						intent.putExtra("_data", shopDto);
						// This goes through the overridden startActivity, which adds the host's
						// street_type as the intent's street_type extra.
						startActivity(intent);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// a Toast has to be shown on the UI thread
					if(shopDto==null){
						Toast.makeText(getActivity(),"网络异常请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		View view=inflater.inflate(R.layout.view_list, null);
		listView=(ListView)view.findViewById(R.id.listview);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Off WIFI the flag comes from a stored config item, which defaults to "0" and is written
		// on first use; on WIFI it is always false.
		if(!NetUtil.isWIFI(getActivity())){      //是否是wifi
			String hiddienWIFIMoreData_s=getDBService().getConfigItem("hiddienWIFIMoreData");//隐藏非wifi状态下的加载更多页面
			if(hiddienWIFIMoreData_s==null){
				getDBService().addConfigItem("hiddienWIFIMoreData", "0");
				hiddienWIFIMoreData_s="0";
			}
			// Only the exact value "1" hides the page; any other stored value leaves it shown.
			if(hiddienWIFIMoreData_s!=null&&hiddienWIFIMoreData_s.equals("1")){
				hiddienWIFIMoreData=true;
			}else{
				hiddienWIFIMoreData=false;
			}
		}else{
			hiddienWIFIMoreData=false;
		}
		// Recomputed on each resume; the adapter checks it for every row in getView.
		isHiddenPic = NetUtil.isHiddenPic(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
		// initData runs on every start, so returning to the fragment attaches the listeners again
		// and reloads the list from the database.
		initData();
	}
}
