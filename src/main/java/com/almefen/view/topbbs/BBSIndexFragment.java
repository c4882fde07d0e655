/*
 * Shows the forum index as an expandable list of groups, each holding forum cells, and forwards a
 * tapped cell through the host activity. BBSAsyncTask first fills BBSIndexAdapter from JSON cached
 * in DBService, then fetches fresh JSON from BBSService. Only a non-empty result replaces the
 * list, the cache and the saved refresh timestamp. The isLoading flag is raised while a load runs
 * and lowered when it finishes, so onResume starts a daily refresh only between loads. Child
 * clicks pass through BBSIndexFragmentCallBack, and BBSIndexRedirectCallBack ties the redirect's
 * progress dialog, cancellation and errors together.
 */
package com.almefen.view.topbbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.BBSIndexGroupDto;
import com.almefen.dto.BBSIndexGroupDto.BBSIndexGroupCellDto;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.ChannelForward.ForwardItem;
import com.almefen.service.ChannelForward.RedirectCallBack;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.UserManager;
import com.almefen.util.XmlUtil;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.UserForumInfoActivity;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.widget.ProgressIndicator.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class BBSIndexFragment extends BaseFragment implements ExpandableListView.OnChildClickListener{
	
	BBSIndexAdapter adapter;
	DBService mDBService;
	ExpandableListView listView;
	BBSIndexFragmentCallBack callback;
	BBSMainIndexActivity activity;
	
	/**
	 * Set true in onCreateView and onPreExecute and false in onPostExecute, so onResume does not
	 * start a second load while one is running.
	 */
	boolean isLoading;
	private BBSAsyncTask bbsAsyncTask;
	private Handler bbsListHandler;
	private ChannelForward channelForward;
	
	private LinearLayout llBBSMoreList;

	@SuppressLint("HandlerLeak")
	private final Handler showNodataInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(activity.getApplicationContext(), "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	};
	
	
	/**
	 * Asks the user to log in; "是" opens LoginActivity and "否" only closes the dialog.
	 */
	private void toastToLogin(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
        builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                      Intent intent=new Intent(getActivity(),LoginActivity.class);
                      startActivity(intent);
                 }
        }).setNegativeButton("否", null).show();
	}
	
	/**
	 * Starts a fetch when no timestamp is stored, or when the stored one is more than 24 hours
	 * (86,400,000 ms) old. A stored value that fails to parse is logged and nothing is fetched.
	 */
	private void updateBBSIndex(){
		String ts = XmlUtil.getString(ZstjApp.getInstance(),"updateBBSIndexTimestemp");
		if(ts==null || ts.equals("")){
			long now = System.currentTimeMillis();
			// The timestamp is written before the fetch starts, so a failed first fetch still
			// counts as the day's refresh. A later successful load overwrites it.
			XmlUtil.saveString(ZstjApp.getInstance(), "updateBBSIndexTimestemp", String.valueOf(now));
			bbsAsyncTask = new BBSAsyncTask(this);
			bbsAsyncTask.execute();
		}
		else{
			try{
				long before = Long.parseLong(ts);
				// refresh at most once a day
				if(System.currentTimeMillis()-before>24*1000*60*60){
					bbsAsyncTask = new BBSAsyncTask(this);
					bbsAsyncTask.execute();
				}
			}
			catch(Exception e){
				Log.w("updateBBSIndex", e.getMessage(),e);
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Both the activity field and mDBService are set here, before any view or task exists,
		// because BBSAsyncTask and the toast handler read them.
		this.activity = (BBSMainIndexActivity)activity;
		mDBService=this.activity.getDBService();
		try {
			// The host must implement BBSIndexFragmentCallBack. Otherwise attaching fails with a
			// RuntimeException rather than failing later on the first click.
			callback = (BBSIndexFragmentCallBack) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new RuntimeException("使用InfoMainRemenFragment的Activity必须实现InfoMainRemenFragmentCallBack");
		}
		super.onAttach(activity);
	}
	

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// getItemData gives a BBSIndexGroupCellDto, which is assigned directly to a ForwardItem
		// variable, so the cell type can be used as a forward target.
		ForwardItem item = adapter.getItemData(groupPosition, childPosition);
		DataAnalysis.onEvent(getActivity(), "clickBBSIndex", item.getForwardChannelName() , item.getForwardTypeId());
		callback.forwardTo(item, new BBSIndexRedirectCallBack(callback,showNodataInfoHandler));
		// Returning true marks the click as handled by this listener.
		return true;
	}
	
	/**
	 * Opens the current user's post list when a uid is known and asks for a login otherwise. The
	 * analytics event is sent in both cases.
	 */
	public void onClickMyPosts(View view){
		String uid = UserManager.sharedUserManager(getActivity()).getUid();
		if(uid != null){
			startPostListActivity(uid);
		}else{
			toastToLogin();
		}
		
		DataAnalysis.onEvent(getActivity(), "clickMyPost");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Inflated without a parent, so the layout's root is not attached to the container here.
		View view = inflater.inflate(R.layout.fragment_bbsindex, null);
		View img_new = view.findViewById(R.id.img_new);
		img_new.setVisibility(View.GONE);
		channelForward = new ChannelForward(getActivity());
		bbsListHandler = new BBSIndexHandler(this);
		listView = (ExpandableListView) view.findViewById(R.id.bbs_index_list);
		adapter = new BBSIndexAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		// groups stay expanded; group clicks are consumed
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		TextView txt_center = (TextView) view.findViewById(R.id.txt_title_topbar);
		txt_center.setText("论坛");
		
		View img_setting = view.findViewById(R.id.img_setting);
		img_setting.setVisibility(View.GONE);
		
		View imgSearch = view.findViewById(R.id.img_search);
		imgSearch.setVisibility(View.VISIBLE);
		
		// Raised here as well as in onPreExecute, so that onResume, which runs after onCreateView,
		// does not also call updateBBSIndex for this first load.
		isLoading = true;
		bbsAsyncTask = new BBSAsyncTask(this);
		bbsAsyncTask.execute();
		return view;
	}
	
	/**
	 * Starts a full load every time it is called, whatever the daily timestamp says.
	 */
	public void onRefresh(View view){
		bbsAsyncTask = new BBSAsyncTask(this);
		bbsAsyncTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming during a load skips the refresh check; otherwise the daily rule in
		// updateBBSIndex decides whether to fetch.
		if(!isLoading){
			updateBBSIndex();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	public void startPostListActivity(final String uid){
		Intent intent=new Intent(getActivity(),UserForumInfoActivity.class);
	    intent.putExtra("uid", uid);
	    startActivity(intent);
	}

	/**
	 * Runs the load in three steps: show the cached JSON on the UI thread, fetch new JSON in the
	 * background, then apply it and cache it on the UI thread.
	 */
	static class BBSAsyncTask extends AsyncTask<String, Void, String>{

		private final String NEW_KEY;
		final BBSIndexFragment fragment;
		BBSAsyncTask(BBSIndexFragment fragment){
			this.fragment = fragment;
			// Config key under which the last accepted index JSON is cached in DBService.
			NEW_KEY = "bbs_group_index" ;
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Returns null when the request throws, and onPostExecute treats null as "keep what is
			// shown".
			String json = null;
			try {
				json = BBSService.getInstance().getBBSIndexJson();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);


			if(result!=null){
				List<BBSIndexGroupDto> cellList = BBSService.getInstance().getBBSIndexByJson(result);
				// refreshData returns false for a null or empty list. In that case the cache and
				// timestamp are left as they were, so an empty reply never replaces good data.
				if(fragment.adapter.refreshData(cellList)){
					fragment.mDBService.addConfigItem(NEW_KEY, result);
					long now = System.currentTimeMillis();
					XmlUtil.saveString(ZstjApp.getInstance(), "updateBBSIndexTimestemp", String.valueOf(now));
				}
			}
				
			
			// Lowered on every outcome, including failure, so a later onResume can try again.
			fragment.isLoading = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Any exception while reading or parsing the cache is printed and swallowed, so
				// the network fetch still runs.
				fragment.isLoading = true;
				// show the cached index while loading
				String json = fragment.mDBService.getConfigItem(NEW_KEY);
				List<BBSIndexGroupDto> cellList = BBSService.getInstance().getBBSIndexByJson(json);
				if(cellList != null){
					fragment.adapter.refreshData(cellList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Serves groups and cells from dataList. getChild, getGroup and the ids are placeholders, and
	 * clicks read cells through getItemData instead.
	 */
	static class BBSIndexAdapter extends BaseExpandableListAdapter {
		
		final BBSIndexFragment fragment;
		LayoutInflater inflater;
		List<BBSIndexGroupDto> dataList;
		ImageDownloadLocation imageDownloader;
		
		BBSIndexAdapter(BBSIndexFragment fragment){
			this.fragment = fragment;
			inflater = fragment.getActivity().getLayoutInflater();
			imageDownloader = ImageDownloadLocation.getInstance(fragment.getActivity());
			dataList = new ArrayList<BBSIndexGroupDto>();
		}
		

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.bbs_index_list_child, null);
				holder = new ChildViewHolder(this);
				holder.image = (ImageView) convertView.findViewById(R.id.item_image);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.blank_above = convertView.findViewById(R.id.blank_above);
				holder.blank_below = convertView.findViewById(R.id.blank_below);
				holder.view_below = convertView.findViewById(R.id.view_below);
				holder.description = (TextView) convertView.findViewById(R.id.item_description);
				convertView.setTag(holder);
			}
			else{
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			// Sets the spacing for each cell's position. For a group of 3: child 0 shows the top
			// blank and the divider, child 1 shows only the divider, and child 2 shows only the
			// bottom blank. A lone child shows both blanks and no divider. With a null list the
			// recycled view keeps its earlier visibility.
			if(dataList.get(groupPosition).getForumlist()!=null){
				if(dataList.get(groupPosition).getForumlist().size()==1){
					holder.blank_above.setVisibility(View.VISIBLE);
					holder.blank_below.setVisibility(View.VISIBLE);
					holder.view_below.setVisibility(View.GONE);
				}
				else if(dataList.get(groupPosition).getForumlist().size()>1
						&& childPosition==0){
					holder.blank_above.setVisibility(View.VISIBLE);
					holder.blank_below.setVisibility(View.GONE);
					holder.view_below.setVisibility(View.VISIBLE);
				}
				else if(dataList.get(groupPosition).getForumlist().size()>1
						&& childPosition==dataList.get(groupPosition).getForumlist().size()-1){
					holder.blank_above.setVisibility(View.GONE);
					holder.blank_below.setVisibility(View.VISIBLE);
					holder.view_below.setVisibility(View.GONE);
				}
				else{
					holder.blank_above.setVisibility(View.GONE);
					holder.blank_below.setVisibility(View.GONE);
					holder.view_below.setVisibility(View.VISIBLE);
				}
			}
			
			
			BBSIndexGroupCellDto cellValue = dataList.get(groupPosition).getForumlist().get(childPosition);
			imageDownloader.download(cellValue.getIco(), holder.image);
			holder.title.setText(cellValue.getName());
			holder.description.setText(cellValue.getDes());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<BBSIndexGroupCellDto> cellList = dataList.get(groupPosition).getForumlist();
			return cellList.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return dataList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if(convertView==null){
				convertView = inflater.inflate(R.layout.bbs_index_list_group, null);
				holder = new GroupViewHolder(this);
				holder.containner = convertView.findViewById(R.id.group_container);
				holder.title = (TextView) convertView.findViewById(R.id.group_title);
				holder.arraw = (ImageView) convertView.findViewById(R.id.group_arraw);
				convertView.setTag(holder);
			}
			else{
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			// The first group's header container is hidden, so its cells appear without a title
			// bar. The visibility is set both ways because views are recycled.
			if(groupPosition==0){
				holder.containner.setVisibility(View.GONE);
			}
			else{
				holder.containner.setVisibility(View.VISIBLE);
			}
			
			holder.title.setText(dataList.get(groupPosition).getClassname());
			// The arrow reflects the expanded state, although group clicks are consumed and all
			// groups are expanded.
			holder.arraw.setImageResource(isExpanded?R.drawable.finder_2_2:R.drawable.finder_2_1);
			return convertView;
		}

		public BBSIndexGroupCellDto getItemData(int groupPosition,int childPosition){
			// Gives null when either position is past the end of its list.
			if(dataList.size()>groupPosition){
				List<BBSIndexGroupCellDto> items = dataList.get(groupPosition).getForumlist();
				if(items.size()>childPosition){
					return items.get(childPosition);
				}
			}
			return null;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		/**
		 * Replaces the whole list only when the new one is non-empty, and reports whether it did.
		 * The cache-writing step in onPostExecute depends on that result.
		 */
		public boolean refreshData(List<BBSIndexGroupDto> list){
			if(list==null || list.size()==0)
				return false;
			dataList.clear();
			dataList.addAll(list);
			notifyDataSetChanged();
			
			int count = dataList.size();
			// Every group is expanded after each refresh, because group clicks are consumed and
			// the user cannot open groups by hand.
			for(int i=0;i<count; i++){
				fragment.listView.expandGroup(i);
			}
			return true;
		}

		static class ChildViewHolder {
			ImageView image;
			TextView title;
			View blank_above;
			View blank_below;
			View view_below;
			TextView description;
			final BBSIndexAdapter adapter;
			
			ChildViewHolder(BBSIndexAdapter adapter){
				this.adapter = adapter;
			}
		}

		static class GroupViewHolder{
			ImageView arraw;
			TextView title;
			View containner;
			
			final BBSIndexAdapter adapter;
			
			GroupViewHolder(BBSIndexAdapter adapter){
				this.adapter = adapter;
			}
		}

	}

	/**
	 * Implemented by the host activity: forwardTo performs the redirect, and the two dialog
	 * methods are driven by BBSIndexRedirectCallBack's lifecycle.
	 */
	public interface BBSIndexFragmentCallBack {
		public void forwardTo(ForwardItem to,BBSIndexRedirectCallBack callback);
		public void showProgressDialog(BBSIndexRedirectCallBack callback);
		public void dismissProgressDialog();
	}

	@SuppressLint("HandlerLeak")
	static class BBSIndexHandler extends Handler{
		private static final int HANDLE_ERROR = 0;
		private static final int HANDLE_OK = 1;
		final BBSIndexFragment fragment;
		
		BBSIndexHandler(BBSIndexFragment fragment){
			super();
			this.fragment = fragment;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_ERROR:
				Toast.makeText(fragment.getActivity(), "你的网络好像不太给力",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Follows one redirect. onStart shows a dialog that can cancel it, onComplete dismisses the
	 * dialog, and onError signals the given handler.
	 */
	public static class BBSIndexRedirectCallBack  extends RedirectCallBack
			implements Cancelable {

		private BBSIndexFragmentCallBack callback;
		private boolean isCancel = false;
		private Handler mHandler;

		public BBSIndexRedirectCallBack(BBSIndexFragmentCallBack callback,
				Handler mHandler) {
			super();
			this.callback = callback;
			this.mHandler = mHandler;
		}

		@Override
		public void cancel() {
			isCancel = true;
		}

		@Override
		public void onComplete() {
			callback.dismissProgressDialog();
		}

		@Override
		public void onError() {
			// Sends what 0, the value that BBSIndexHandler treats as HANDLE_ERROR.
			// showNodataInfoHandler toasts for any value.
			mHandler.sendEmptyMessage(0);
		}

		// a cancelled redirect swallows its intent
		@Override
		public boolean onInterceptIntent(Intent parameter) {
			return isCancel;
		}

		@Override
		public void onStart() {
			// Passes itself as the Cancelable, so cancelling the dialog sets isCancel and the next
			// intent is intercepted.
			callback.showProgressDialog(this);
		}

	}
}
