/*
 * Shows the forum index as an expandable list of forum groups, with an entry point to the user's
 * own posts. In onCreate an async task first fills the adapter from a cached JSON copy on the UI
 * thread, then fetches fresh JSON in the background. The fresh copy replaces the list and the
 * cache only if it parses to a non-empty list. Tapping a forum logs an event and hands the item to
 * ChannelForward; a failed redirect posts a message that the handler turns into a toast and a
 * dismissed progress dialog. The "my posts" entry opens the user's post list, or a login prompt
 * when no uid is stored.
 */
package com.almefen.view.forum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.BBSIndexGroupDto;
import com.almefen.dto.BBSIndexGroupDto.BBSIndexGroupCellDto;
import com.almefen.imageviewloader.ImageDownloadLocation;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.ChannelForward.ForwardItem;
import com.almefen.service.ChannelForward.RedirectCallBack;
import com.almefen.service.DataAnalysis;
import com.almefen.service.UserManager;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * BBS首页，包括我的帖子入口，以及帖子类型列表
 * 
 */
public class BBSIndexActivity extends NightModeActivity implements OnChildClickListener{

	/**
	 * Built in onCreate on the main thread with the no-argument Handler constructor, so it is
	 * bound to that thread's looper; handleMessage runs there even when the redirect callback
	 * sends from another thread.
	 */
	@SuppressLint("HandlerLeak")
	static class BBSIndexHandler extends Handler {
		final BBSIndexActivity activity;
		private static final int HANDLE_ERROR = 0;
		private static final int HANDLE_OK = 1;

		BBSIndexHandler(BBSIndexActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 shows the network toast and falls into the dismissal; message 1 only
			// dismisses; any other value does nothing.
			switch (msg.what) {
			case HANDLE_ERROR:
				Toast.makeText(activity, "你的网络好像不太给力", Toast.LENGTH_SHORT)
						.show();
				// fall through: the progress dialog is closed in both cases
			case HANDLE_OK:
				if (activity.mProgressDialog != null
						&& activity.mProgressDialog.isShowing())
					activity.mProgressDialog.dismiss();
			default:
				break;
			}
		}
	}
	/**
	 * ExpandableListView's data adapter
	 * 
	 */
	static class BBSIndexAdapter extends BaseExpandableListAdapter {
		/**
		 * Kept so refreshData can expand every group on the activity's list view after new data
		 * arrives.
		 */
		final BBSIndexActivity activity;
		LayoutInflater inflater;
		ImageDownloadLocation imageDownloader;
		/**
		 * Each element is cast to BBSIndexGroupDto, and its getForumlist holds that group's
		 * BBSIndexGroupCellDto children, so list positions are group positions.
		 */
		List dataList;

		BBSIndexAdapter(BBSIndexActivity activity) {
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
			// The reference is copied once here, so a later change to the activity field is not
			// seen by this adapter.
			this.imageDownloader = activity.imageDownloadLocation;
			this.dataList = new ArrayList();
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
			// Recycled rows reuse the holder stored in the tag, which skips repeated findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.bbs_index_text_icon_cell, null);
				holder = new ChildViewHolder(this);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView_bbs_cell_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView_bbs_cell_title);
				holder.description = (TextView) convertView
						.findViewById(R.id.textView_bbs_cell_description);
				convertView.setTag(holder);
			} else
				holder = (ChildViewHolder) convertView.getTag();
			// The casts assume dataList holds only the DTO types filled in by refreshData.
			BBSIndexGroupCellDto dto = (BBSIndexGroupCellDto) ((BBSIndexGroupDto) dataList
					.get(groupPosition)).getForumlist().get(childPosition);
			// Every bind passes the current icon address with the target view, so a recycled row
			// is pointed at its new item.
			imageDownloader.download(dto.getIco(), holder.image);
			holder.title.setText(dto.getName());
			holder.description.setText(dto.getDes());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return ((BBSIndexGroupDto) dataList.get(groupPosition))
					.getForumlist().size();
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bbs_index_header, null);
				holder = new GroupViewHolder(this);
				holder.containner = convertView
						.findViewById(R.id.relativeLayout_bbs_header_containner);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView_bbs_header);
				holder.arraw = (ImageView) convertView
						.findViewById(R.id.imageView_bbs_header_arrow);
				convertView.setTag(holder);
			} else
				holder = (GroupViewHolder) convertView.getTag();
			holder.title.setText(((BBSIndexGroupDto) dataList.get(groupPosition))
					.getClassname());
			// The arrow points up while the group is expanded and down while it is collapsed.
			holder.arraw
					.setImageResource(isExpanded ? R.drawable.arrow_up_grey
							: R.drawable.arrow_down_grey);
			return convertView;
		}

		public BBSIndexGroupCellDto getItemData(int groupPosition, int childPosition) {
			// Out-of-range positions return null instead of throwing, e.g. with 2 groups,
			// groupPosition 2 gives null.
			if (dataList.size() > groupPosition) {
				List cellList = ((BBSIndexGroupDto) dataList.get(groupPosition))
						.getForumlist();
				if (cellList.size() > childPosition)
					return (BBSIndexGroupCellDto) cellList.get(childPosition);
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

		public boolean refreshData(List newData) {
			boolean result = false;
			// Null or empty input keeps the current rows and returns false; the task relies on
			// this so an empty reply neither blanks the list nor overwrites the cache.
			if (newData != null && newData.size() != 0) {
				dataList.clear();
				dataList.addAll(newData);
				notifyDataSetChanged();
				// Every group is expanded after each refresh, so all forums show without tapping
				// the headers.
				for (int i = 0, len = dataList.size(); i < len; i++) {
					activity.listView.expandGroup(i);
				}
				result = true;
			}
			return result;
		}

	}

	static class ChildViewHolder {
		final BBSIndexAdapter adapter;

		ImageView image;
		TextView title;
		TextView description;

		ChildViewHolder(BBSIndexAdapter adapter) {
			this.adapter = adapter;
		}
	}

	static class GroupViewHolder {
		final BBSIndexAdapter adapter;

		View containner;
		TextView title;
		ImageView arraw;

		GroupViewHolder(BBSIndexAdapter adapter) {
			this.adapter = adapter;
		}
	}

	private static class BBSAsyncTask extends AsyncTask<String, Void, String> {

		private final String NEW_KEY;
		final BBSIndexActivity activity;

		BBSAsyncTask(BBSIndexActivity activity) {
			this.activity = activity;
			// Config key under which the last good index JSON is cached.
			this.NEW_KEY = "bbs_group_index";
		}

		@Override
		protected String doInBackground(String... params) {
			String resultJson = null;
			try {
				resultJson = BBSService.getInstance().getBBSIndexJson();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultJson;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread; the reply is stored under NEW_KEY only when it refreshed the
			// list, e.g. 3 cached groups plus an empty reply keep the 3 groups and the old cache.
			List dataList = BBSService.getInstance().getBBSIndexByJson(result);
			boolean refreshResult = activity.adapter.refreshData(dataList);
			if (refreshResult)
				activity.mDBService.addConfigItem(NEW_KEY, result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Runs on the UI thread before doInBackground, so the cached index shows at once;
				// any failure here is printed and the list stays as it was.
				String configJson = activity.mDBService.getConfigItem(NEW_KEY);
				List dataList = BBSService.getInstance().getBBSIndexByJson(
						configJson);
				activity.adapter.refreshData(dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	ExpandableListView listView;
	BBSIndexAdapter adapter;
	
	Handler bbsListHandler;
	
	private ChannelForward channelForward;
	
	/**
	 * Replaced on each refresh because an AsyncTask instance can be executed only once.
	 */
	private BBSAsyncTask bbsAsyncTask;
	

	

	private void toastToLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
		// "Yes" opens LoginActivity; "No" has a null listener, so it only closes the dialog.
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BBSIndexActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}).setNegativeButton("否", null).show();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The cell DTO is used as the ForwardItem that drives both the analytics event and the
		// redirect.
		ForwardItem forwardItem = adapter.getItemData(groupPosition, childPosition);
		DataAnalysis.onEvent(this, "clickBBSIndex", forwardItem.getForwardChannelName(), forwardItem.getForwardTypeId());
		// The redirect runs in the background; only onError reports back, by sending message 0
		// (HANDLE_ERROR) to the main-thread handler.
		channelForward.redirectByForwardItemInBackground(forwardItem, new RedirectCallBack() {
			@Override
			public void onComplete() {
				super.onComplete();
			}

			@Override
			public void onError() {
				bbsListHandler.sendEmptyMessage(0);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
		// Returning true marks the click as handled.
		return true;
	}

	public void onClickMyPosts(View view) {
		UserManager manager=UserManager.sharedUserManager(getApplicationContext());
		String uid=manager.getUid();
		// A null uid means no logged-in user, so the login prompt is shown instead; the event
		// below is logged either way.
		if(uid!=null)
			startPostListActivity(uid);
		else
			toastToLogin();
		DataAnalysis.onEvent(this, "clickMyPost");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableSlideBackAndEnableExitDialog();
		// Must come before any content is set (the base sets its own in onCreate), or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_index);
		// The top cover and refresh button are hidden, so the list updates only through this
		// screen's own loads.
		findViewById(R.id.relativeLayout_top_cover).setVisibility(View.GONE);
		channelForward=new ChannelForward(this);
		bbsListHandler = new BBSIndexHandler(this);
		listView = (ExpandableListView) findViewById(R.id.expandableListView_bbs_index);
		adapter = new BBSIndexAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);
		((TextView)findViewById(R.id.title_TV)).setText("论坛");
		findViewById(R.id.refresh_btn).setVisibility(View.GONE);
		findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
		// First load: the cached copy is shown, then the network copy.
		bbsAsyncTask = new BBSAsyncTask(this);
		bbsAsyncTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps an open dialog from outliving its window.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		super.onDestroy();
	}

	public void onRefresh(View view) {
		// A new task is needed because the earlier instance cannot be executed again.
		bbsAsyncTask = new BBSAsyncTask(this);
		bbsAsyncTask.execute();
	}

	public void startPostListActivity(String uid) {
		Intent intent = new Intent(this,
				UserForumInfoActivity.class);
		// UserForumInfoActivity receives the user id under the "uid" extra.
		intent.putExtra("uid", uid);
		startActivity(intent);
	}

}
