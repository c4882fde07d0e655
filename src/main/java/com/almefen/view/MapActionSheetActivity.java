/*
 * Offers a choice of navigation apps for one destination and launches the one picked. onCreate
 * reads coordinates and a name from the intent. show then builds three parallel lists (titles,
 * URLs, launch actions) through the add methods, with one entry for each installed app plus an
 * always-present web map entry. The action sheet's item position indexes straight into the actions
 * list, and dismissing the sheet finishes the activity. Baidu coordinates feed only the Baidu
 * entry; the Gaode ones feed the Gaode app and the web map.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class MapActionSheetActivity extends Activity{

	/**
	 * One launch step per sheet item, kept in the same order as the titles.
	 */
	private interface StartActionInterface{
	    void toAction();
	}

	private AlertView alert;
	/**
	 * Disables the exit animation to match FLAG_ACTIVITY_NO_ANIMATION set in getActivityIntent.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 参数说明 @param bdlat 百度纬度 @param bdlon 百度经度 @param gdlat 高德纬度 @param gdlon 高德经度
		super.onCreate(savedInstanceState);
		Intent it = this.getIntent();
		// A missing coordinate defaults to 0.0 and still yields a URL.
		double bdlat = it.getDoubleExtra("bdlat", 0.0);
		double bdlon = it.getDoubleExtra("bdlon", 0.0);
		double gdlat = it.getDoubleExtra("gdlat", 0.0);
		double gdlon = it.getDoubleExtra("gdlon", 0.0);
		String name = it.getStringExtra("name");
		// A null name or desc becomes "" so the URL builders always receive a string.
		if(name==null){
			name="";
		}
		String desc = it.getStringExtra("desc");
		if(desc==null){
			desc="";
		}
		show(this, bdlat, bdlon, gdlat, gdlon, name, desc);	
	}

	public void show(final Context context, double bdlat, double bdlon, double gdlat, double gdlon, 
			 String name, String desc){		
		// 构建 导航参数 
		
		final ArrayList<StartActionInterface> actions = new ArrayList<MapActionSheetActivity.StartActionInterface>();
		final ArrayList<String>titles = new ArrayList<String>();
		final ArrayList<String>urls = new ArrayList<String>();
		
		// Call order fixes the sheet order and the indices. Each add method appends to all three
		// lists together or not at all, which keeps position aligned with actions. The web entry
		// is added unconditionally, so the sheet is never empty.
		addiosamapAction(context, gdlat, gdlon, name, desc, titles, urls,actions);
		addbaidumapAction(context, bdlat, bdlon, name, desc, titles, urls,actions);
		addwebmapAction(context, gdlat, gdlon, name, desc, titles, urls,actions);

		
		
		String[] items = (String[])titles.toArray(new String[titles.size()]);
		alert = new AlertView("请选择地图", null, "取消", null,items, context,
				AlertView.Style.ActionSheet,
				new OnItemClickListener() {
					public void onItemClick(Object o, int position) {
						// Position -1 runs nothing, and the sheet's dismissal still finishes the
						// activity.
						if (-1!=position) {
							actions.get(position).toAction();
						}
					}
				});
		alert.setCancelable(true);
		// The activity only hosts the sheet, so closing the sheet ends the activity.
		alert.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(Object arg0) {
				finish();
			}
		});
		alert.show();
	}


	/**
	 * 创建Intent
	 * @param context
	 * @param bdlat 百度纬度
	 * @param bdlon 百度经度
	 * @param gdlat 高德纬度
	 * @param gdlon 高德经度
	 * @return
	 */
	public static Intent getActivityIntent(Context context,double bdlat,double bdlon,
			double gdlat,double gdlon,
			 String name, String desc){
		Intent it = new Intent(context,MapActionSheetActivity.class);
		int flag = Intent.FLAG_ACTIVITY_NO_ANIMATION;
		it.addFlags(flag);
		it.putExtra("bdlat", bdlat);
		it.putExtra("bdlon", bdlon);
		it.putExtra("gdlat", gdlat);
		it.putExtra("gdlon", gdlon);
		it.putExtra("name", name);
		it.putExtra("desc", desc);
		return it;
	}
	
	/**
	 * 高德导航 URL
	 * @param context
	 * @param lat
	 * @param lon
	 * @param name
	 * @param desc
	 * @param titles
	 * @param urls
	 * @param actions
	 */
	private void addiosamapAction(final Context context,double lat,double lon,String name, String desc,
			ArrayList<String>titles,ArrayList<String>urls,ArrayList<StartActionInterface>actions){
		
		final String url;			
		
		// Locale.US keeps %f using a dot, and %f prints six decimals, so lat 39.1 becomes
		// "39.100000". The name is URI-encoded so spaces or symbols cannot break the query.
		url = String.format(Locale.US, "androidamap://navi?sourceApplication=com.almefen.view&poiname=%s&lat=%f&lon=%f&dev=0&style=0",
				  Uri.encode(name), lat, lon);
		if(isAppInstalled(context, "com.autonavi.minimap")){
			titles.add("高德地图");
			urls.add(url);
			actions.add(new StartActionInterface() {
				public void toAction() {
					Intent it = new Intent();
					it.addCategory(Intent.CATEGORY_DEFAULT);
					// Pinning the package sends the URL to the Gaode app even if other apps claim
					// the scheme.
					it.setPackage("com.autonavi.minimap");
					it.setData(Uri.parse(url));												
					context.startActivity(it);
				}
			});
		}			
	}
	
	/**
	 * 百度导航 URL
	 * @param context
	 * @param lat
	 * @param lon
	 * @param name
	 * @param desc
	 * @param titles
	 * @param urls
	 * @param actions
	 */
	private void addbaidumapAction(final Context context,double lat,double lon,String name, String desc,
			ArrayList<String>titles,ArrayList<String>urls,ArrayList<StartActionInterface>actions){
		
		final String url;
		// baidumap://map/direction?region=&destination=name:北京天安门广场|latlng:39.915291,116.403857&mode=driving&index=0&target=0
		
		url = String.format(Locale.US, "baidumap://map/direction?region=&destination=name:%s|latlng:%f,%f&mode=driving&index=0&target=0",
				  Uri.encode(name), lat, lon);
		if(isAppInstalled(context, "com.baidu.BaiduMap")){
			titles.add("百度地图");
			urls.add(url);
			actions.add(new StartActionInterface() {
				public void toAction() {
					Intent it = new Intent();
					it.setData(Uri.parse(url));												
					context.startActivity(it);
				}
			});
		}			
	}
	
	/**
	 * 网页对应 URL
	 * @param context
	 * @param lat
	 * @param lon
	 * @param name
	 * @param desc
	 * @param titles
	 * @param urls
	 * @param actions
	 */
	private void addwebmapAction(final Context context,double lat,double lon,String name, String desc,
			final ArrayList<String>titles,final ArrayList<String>urls,final ArrayList<StartActionInterface>actions){
		
		final String url;
		
		// Here longitude comes before latitude: lon 117.2, lat 39.1 and name "A" give
		// "to=117.200000,39.100000,A".
		url = String.format(Locale.US,"http://uri.amap.com/navigation?from=&to=%f,%f,%s&mode=car&policy=0&coordinate=gaode&src=掌上天津",lon,lat,Uri.encode(name));
		titles.add("网页地图");
		urls.add(url);				
		actions.add(new StartActionInterface() {
			
			@Override
			public void toAction() {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);					
			}
		});

	}
	
	/**
	 * The uri argument is a package name; getPackageInfo throws NameNotFoundException when it is
	 * absent, which maps to false.
	 */
	private boolean isAppInstalled(Context context, String uri) {  
	    PackageManager pm = context.getPackageManager();  
	    boolean installed =false;  
	    try {  
	       pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);  
	       installed =true;  
	    } catch(PackageManager.NameNotFoundException e) {  
	       installed =false;  
	    }  
	    return installed;  
	}
}
