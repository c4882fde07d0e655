/*
 * Defines what a list fragment needs from a channel module: loading the list, building focus-image
 * header views, filling rows, and applying refresh, load-more and cached results to the adapter.
 * Item data passes through as Object, so each method must receive the type its implementation
 * casts to.
 */
package com.almefen.view.zixun.module;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.almefen.hyhyImageloading.HYHYImageDownloader;
import com.almefen.view.zixun.CustomListFragment;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义栏目通共接口
 * 
 */
public interface IbaseModule extends Serializable{
	
	/**焦点图是否隐藏*/
	boolean dataControlImgisHiddenFocus();
	
	/**
	 * Returns the channel description the module was built with.
	 */
	CustomTypeDto getCustomTypeDto();
	
	/**获取焦点图数据列表*/
	void getFocusListData(String lastArticleId,CustomListFragment.CallBack callBack);
	
	/**通过 position 返回 标题*/
	String getFocusPicTitle(Object obj,int position);
	
	/**获取 item 的 id*/
	String adapterViewTogetId(Object obj);
	
	/**焦点图*/
	ArrayList<View> initHeaderView(Object object, Activity activity,boolean canload,HYHYImageDownloader imageLoading);
	
	/**刷新成功操作通知*/
	void callBackRefreshOk(Object refreshcallBackobject,PullToRefreshListView pullToRefreshListView,CustomListFragment.CustomListAdapter adapter,CustomListFragment fragment);
	
	/**cache的操作通知*/

    void callBackCacheRefreshOk(PullToRefreshListView pullToRefreshListView,CustomListFragment.CustomListAdapter adapter,CustomListFragment fragment);
	
	/**增加成功操作 通知*/
	void callBackAddOk(Object addcallBackobject,PullToRefreshListView pullToRefreshListView,CustomListFragment.CustomListAdapter adapter,CustomListFragment fragment,TextView tvRefreshListQueue);
	
	/**判断当前是否有焦点图*/
	boolean isDataHasFocusImage(Object object);
	
	/**普通adapter的填充item*/
	View adapterViewToSetData(Object obj,View convertview,BitmapDrawable itemPortrait,HYHYImageDownloader imageLoading,boolean canload);
	
	/**
	 * Opens the detail screen for one list or focus-image item.
	 */
	void readDetailActivity(Activity activity,Object obj);
}
