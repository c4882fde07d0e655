/*
 * Base for channel modules that load data through two AsyncTask subclasses and push the results
 * into the fragment's adapter. getFocusListData runs ModuleAsyncTask, which calls the subclass
 * hooks in order: preFocusListData on the UI thread, inbackgroundFocusListData on the worker
 * thread, then postFocusListData with the shared error handler. ContentAsyncTask does the same for
 * a single item through inbackgroundContentData and postContentData. The two save helpers create
 * the adapter on first use and register it with both the fragment and the list view.
 */
package com.almefen.view.zixun.module;

import android.app.Activity;
import android.content.Context;

import com.almefen.service.DBService;
import com.almefen.view.zixun.CustomListFragment;
import com.almefen.view.zixun.core.BaseAsyncTask;
import com.almefen.view.zixun.dto.CustomTypeDto;
import com.almefen.widget.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 自定义栏目基类
 * 
 */
public abstract class BaseModule implements IbaseModule {
	private static final long serialVersionUID = -5150647068794780832L;
	protected boolean isHiddenFocus = false;
	protected CustomTypeDto customTypeDto;
	protected Context context;
	protected DBService dbService;

	
	
	
	/**
	 * Takes the database service from the shared instance for this context; subclasses read config
	 * values through it.
	 */
	public BaseModule(Context context,CustomTypeDto customTypeDto) {
		this.customTypeDto = customTypeDto;
		this.context = context;
		if(dbService == null){
            dbService = DBService.getSharedDBService(context);
        }
	}
	
	
	
	
	
	

	@Override
    public boolean dataControlImgisHiddenFocus() {
		return this.isHiddenFocus;
	}
	
	
	/**
	 * ZiXunModule sets this from each loaded FoucsData, so dataControlImgisHiddenFocus reports the
	 * latest value.
	 */
	protected void setHiddenFocus(boolean isHiddenFocus) {
		this.isHiddenFocus = isHiddenFocus;
	}
	
	
	@Override
	public CustomTypeDto getCustomTypeDto() {
		return customTypeDto;
	}



	@Override
	public void getFocusListData(String lastArticleId,CustomListFragment.CallBack callBack) {
		// List loads show no loading dialog, so the cancelable flag has no effect here.
		new ModuleAsyncTask(context, false, true, lastArticleId,callBack).execute();
	}


	
	/**
	 * add往adapter中添加数据
	 * @param adapter
	 * @param pullToRefreshListView
	 * @param fragment
	 * @param titleList
	 */
	protected void saveAddDataToAdapter(CustomListFragment.CustomListAdapter adapter,PullToRefreshListView pullToRefreshListView,CustomListFragment fragment,ArrayList<?> titleList) {
		// The adapter parameter is only a local reference, so a newly built adapter reaches later
		// calls only through setCustomListAdapter on the fragment.
		if (adapter == null) {
			adapter = fragment.new CustomListAdapter(titleList);
			fragment.setCustomListAdapter(adapter);
			pullToRefreshListView.setAdapter(adapter);
		} else {
			adapter.addMoreData(titleList);
		}
	}
	
	/**
	 * 下拉刷新往adapter中添加数据
	 * @param adapter
	 * @param pullToRefreshListView
	 * @param fragment
	 * @param titleList
	 */
	protected void saveRefreshDataToAdapter(CustomListFragment.CustomListAdapter adapter,PullToRefreshListView pullToRefreshListView,CustomListFragment fragment,ArrayList<?> titleList,boolean isDataHasFocusImage) {
		if (adapter == null) {
			adapter = fragment.new CustomListAdapter(titleList);
			fragment.setCustomListAdapter(adapter);
			pullToRefreshListView.setAdapter(adapter);
		} else {
			adapter.setNewData(titleList);
		}
		// Runs after either branch, so both a new and a reused adapter get the flag.
		adapter.setDataHasFocusImage(isDataHasFocusImage);
	}
	
	
	
	/**
	 * 前台线程 获取列表焦点图数据 得到焦点图，和列表数据
	 */
	protected abstract void preFocusListData(CustomListFragment.CallBack callBack);
	
	
	/**
	 * 后台线程 获取列表焦点图数据 得到焦点图，和列表数据
	 */
	protected abstract Object inbackgroundFocusListData(String lastArticleId);
	
	/**
	 * 返回主线程 获取列表焦点图数据 得到焦点图，和列表数据
	 */
	protected abstract void postFocusListData(Object object,CustomListFragment.CallBack callBack,BaseAsyncTask.ErrorHandler errorHandler);


	class ModuleAsyncTask extends BaseAsyncTask<String, String, Object> {
		private String lastarticleid;
		private CustomListFragment.CallBack callback;
		protected ModuleAsyncTask(Context context, boolean isshowDialog,
				boolean canceable,String lastarticleid,CustomListFragment.CallBack callback) {
			super(context, isshowDialog, canceable);
			this.lastarticleid = lastarticleid;
			this.callback = callback;
		}
		
		@Override
		protected void onPreExecute() {
			// Calls the subclass hook before super, so it fires before any loading dialog appears.
			preFocusListData(callback);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			return inbackgroundFocusListData(lastarticleid);
		}

		@Override
		protected void onPostExecute(Object result) {
			// super closes any dialog first, then the result reaches the subclass.
			super.onPostExecute(result);
			postFocusListData(result,callback,getErrorHandler());
		}
	}
	
	/*************显示内容******************/
	protected abstract Object inbackgroundContentData(DBService dbService,String channelId,String id);
	
	protected abstract void postContentData(Activity activity,Object object,BaseAsyncTask.ErrorHandler errorHandler,String channelId,String id);
	
	
	
	class ContentAsyncTask extends BaseAsyncTask<String, String, Object> {
		private String channelid = null;
		private String id = null;
		private DBService dbService;
		private Activity activity ;
		protected ContentAsyncTask(Context context, boolean isshowDialog,
				boolean canceable,Activity activity,DBService dbService) {
			super(context, isshowDialog, canceable);
			this.dbService = dbService;
			this.activity = activity;
		}
		
		/**
		 * execute must be given the channel id first and the item id second; both are kept in
		 * fields so onPostExecute can pass them on.
		 */
		@Override
		protected Object doInBackground(String... params) {
			channelid = params[0];
			id = params[1];
			return inbackgroundContentData(dbService,channelid,id);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			postContentData(activity,result,getErrorHandler(),channelid,id);
		}
	}
	
}
