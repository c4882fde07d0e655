/*
 * Lists the forum replies made by a user and pages in more of them from BBSService. The first page
 * comes from the static forumCommentList, which the adapter uses as its own backing list, so
 * adding to or clearing the adapter also changes forumCommentList. checkNetWork picks the footer
 * style. With STYLE_1, tapping the footer loads the next page in an inline AsyncTask. With
 * STYLE_2, scrolling to the footer starts MyAsyncTask, whose result reaches dataHandler on the
 * main thread. page, requesting and isReloading are shared by these paths and by onReloaddata.
 * Tapping a row fetches that thread's content on a background thread and opens
 * BBSContentWebActivity.
 */
package com.almefen.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.UserCommentDto;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.util.NetUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.forum.BBSContentWebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCommentActivity extends NightModeActivity {
	public static final int REFRESH_DATA = 1;
	public ListView allStatus;
	public int page = 1;
	/**
	 * 要查看的用户id，为空时使用当前登录用户
	 */
	public static String userid = null;;
	FrameLayout frameLayout;
	TextView textView_nothread;
	List mycommentList;
	/**
	 * fangfootview</br> 0:是有个刷新的按钮点击加载更多 style_1 ,</br> 1:是没用刷新的按钮 直接上拉加载更多
	 * style_2
	 */
	int whichStyleFooter;
	private static final int STYLE_1 = 0;
	private static final int STYLE_2 = 1;
	View footer = null;
	public static int pageControl = 0;
	/** 用户的回复列表 */
	public static List forumCommentList;

	/** 查看网络来是否加载更多 */
	private boolean checkNetWork() {
		if (!NetUtil.isWIFI(this)) {
			String hidden = mDBService.getConfigItem("hiddienWIFIMoreData");
			if (hidden == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData", "0");
				hidden = "0";
			}
			if (hidden == null || !hidden.equals("1"))
				return false;
			return true;
		} else {
			return false;
		}
	}

	/** 判断当前网络是否可用,不可用则提示 */
	private void hasnoMore() {
		// When there is no network connection, this shows a timeout toast.
		boolean inter = NetUtil.isNetworking(this);
		if (!inter) {
			Toast.makeText(MyCommentActivity.this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	}

	// 是否正在请求
	boolean requesting = false;
	// 是否正在重新加载第一页
	boolean isReloading = false;
	/**
	 * Handles pages fetched by MyAsyncTask. A result list containing the string "error" rolls page
	 * back unless this was a reload. For example, a failed fetch of page 3 leaves page at 2, so
	 * the next scroll asks for page 3 again.
	 */
	Handler dataHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Object o = msg.obj;

			switch (msg.what) {
			case REFRESH_DATA:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				List result = (List) o;
				if (result.contains("error")) {
					if (!isReloading)
						page--;
					requesting = false;
					isReloading = false;
					showMsg("无法获取数据");
					return;
				}
				// On a reload, an empty result shows the no-replies panel. Otherwise the old rows
				// are cleared before the new ones are added, so the list starts again at page 1.
				if (isReloading) {
					if (result != null && result.size() == 0) {
						textView_nothread.setText("你还没有回帖哦，快去论坛分享你生活中的新鲜事吧！");
						frameLayout.setVisibility(View.VISIBLE);
						allStatus.setVisibility(View.GONE);
						return;
					} else if (result != null && result.size() > 0) {
						// More than 9 rows on a reload counts as a full page, so the footer is
						// shown to allow paging.
						if (result.size() > 9) {
							footer.setVisibility(View.VISIBLE);
						}
						((MyCommentListAdapter) ((HeaderViewListAdapter) (allStatus).getAdapter()).getWrappedAdapter())
								.clearList();
						frameLayout.setVisibility(View.GONE);
						allStatus.setVisibility(View.VISIBLE);
					}
					isReloading = false;
				}

				// An empty result when not reloading means the user has no more replies. STYLE_2
				// changes the footer to a "no more" label, and STYLE_1 shows a toast.
				if (result != null && result.size() != 0) {
					((MyCommentListAdapter) ((HeaderViewListAdapter) (allStatus).getAdapter()).getWrappedAdapter())
							.addMoreData(result);
				} else if (result.size() == 0) {
					if (STYLE_2 == whichStyleFooter) {// 数据请求完毕 隐藏正在加载
						footer.findViewById(R.id.home_view_status_moreprebar).setVisibility(View.GONE);
						((TextView) footer.findViewById(R.id.home_view_status_moretext)).setText("没有更多了");
					} else if (STYLE_1 == whichStyleFooter) {
						Toast.makeText(MyCommentActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					}
				}
				// Clearing requesting lets the scroll listener send the next page request.
				requesting = false;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Safe to call from background threads, because both the dialog change and the toast are
	 * posted to the UI thread.
	 */
	final void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(MyCommentActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycomment_view);
		super.onCreate(savedInstanceState);
		allStatus = (ListView) findViewById(R.id.mycomment_listview);
		try {
			whichStyleFooter = checkNetWork() ? STYLE_1 : STYLE_2;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.module_title_text)).setText("回复的信息");
		((Button) findViewById(R.id.home_module_progress)).setVisibility(View.VISIBLE);
		frameLayout = (FrameLayout) findViewById(R.id.mycomment_no_today_thread);
		textView_nothread = (TextView) findViewById(R.id.mycomment_nothread_text);
		// forumCommentList must already be non-null here, because size() is called on it below
		// without a null check.
		if (forumCommentList != null && forumCommentList.size() == 0) {
			textView_nothread.setText("你还没有回帖哦，快去论坛分享你生活中的新鲜事吧！");
			allStatus.setVisibility(View.GONE);
			frameLayout.setVisibility(View.VISIBLE);
		}

		MyCommentListAdapter fangMyThreadandMyCommentOrPartAdapter = new MyCommentListAdapter(MyCommentActivity.this,
				forumCommentList);

		if (STYLE_1 == whichStyleFooter) {
			footer = LayoutInflater.from(MyCommentActivity.this).inflate(R.layout.forum_threadlist_footer, null);
		} else if (STYLE_2 == whichStyleFooter) {
			footer = LayoutInflater.from(MyCommentActivity.this).inflate(R.layout.forum_threadlist_new_footer, null);
		}

		// The footer is added before setAdapter, as older Android releases require. ListView then
		// wraps the adapter in a HeaderViewListAdapter, and the getWrappedAdapter casts elsewhere
		// rely on that.
		allStatus.addFooterView(footer);
		allStatus.setAdapter(fangMyThreadandMyCommentOrPartAdapter);
		// With fewer than 9 initial rows the footer is hidden, so neither paging style can start.
		// For example, 5 replies give no footer.
		if (forumCommentList.size() < 9)
			footer.setVisibility(View.GONE);

		footer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mProgressDialog != null && (!mProgressDialog.isShowing())) {
					mProgressDialog.show();
				}
				new AsyncTask<Void, Void, Boolean>() {

					@SuppressWarnings("unchecked")
					@Override
					protected Boolean doInBackground(Void... params) {
						// Only STYLE_1 fetches here. For STYLE_2 the task does nothing, and
						// onPostExecute reuses whatever mycommentList already holds.
						if (STYLE_1 == whichStyleFooter) {
							page++;
							Map data = new HashMap();
							if ((null != MyCommentActivity.userid) && (!MyCommentActivity.userid.equals(""))) {
								data.put("uid", MyCommentActivity.userid);
							} else {
								UserManager um = UserManager.sharedUserManager(getApplicationContext());
								data.put("uid", um.getUid());
							}
							data.put("page", String.valueOf(page));
							mycommentList = BBSService.getInstance().getUserCommentList(data);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Boolean result1) {
						// This runs on the UI thread after the fetch and applies the same error,
						// reload and empty rules as dataHandler.
						if (mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						if (mycommentList == null)
							return;
						if (mycommentList.contains("error")) {
							if (!isReloading)
								page--;
							requesting = false;
							isReloading = false;
							showMsg("无法获取数据");
							return;
						}
						if (isReloading) {
							if (mycommentList != null && mycommentList.size() == 0) {
								textView_nothread.setText("你还没有发帖哦，快去论坛分享你生活中的新鲜事吧！");
								frameLayout.setVisibility(View.VISIBLE);
								allStatus.setVisibility(View.GONE);
								return;
							} else if (mycommentList != null && mycommentList.size() > 0) {
								if (mycommentList.size() > 9) {
									footer.setVisibility(View.VISIBLE);// 显示更多
								}
								((MyCommentListAdapter) ((HeaderViewListAdapter) (allStatus)
										.getAdapter()).getWrappedAdapter()).clearList();
								frameLayout.setVisibility(View.GONE);
								allStatus.setVisibility(View.VISIBLE);
							}
							isReloading = false;
						}
						if (mycommentList != null && mycommentList.size() != 0) {
							((MyCommentListAdapter) ((HeaderViewListAdapter) (allStatus).getAdapter())
									.getWrappedAdapter()).addMoreData(mycommentList);
						} else if (mycommentList.size() == 0) {
							if (STYLE_2 == whichStyleFooter) {// 数据请求完毕 隐藏正在加载
								footer.findViewById(R.id.home_view_status_moreprebar).setVisibility(View.GONE);
								((TextView) footer.findViewById(R.id.home_view_status_moretext)).setText("没有更多了");
							} else if (STYLE_1 == whichStyleFooter) {
								showMsg("没有更多了");
							}
						}
						requesting = false;
					}
				}.execute((Void) null);
			}

		});

		// 点击条目 获取帖子内容后跳转到BBSContentWebActivity
		allStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView arg0, View arg1, final int position, long arg3) {
				// Positions at or past the list size belong to the footer row, which has no
				// comment to open.
				if (position >= forumCommentList.size()) {
					return;
				}
				if (mProgressDialog != null && (!mProgressDialog.isShowing())) {
					mProgressDialog.show();
				}

				// The thread-content request runs on a new thread to keep network I/O off the UI
				// thread. Failures are reported through showMsg, which switches back to the UI
				// thread.
				new Thread() {
					public void run() {

						// The row position indexes forumCommentList directly. This works because
						// the adapter's list is the same object.
						final UserCommentDto forumComment = (UserCommentDto) forumCommentList.get(position);
						Map param = new HashMap();
						param.put("tid", String.valueOf(forumComment.getTid()));

						List result = BBSService.getInstance().getDataContent(param);

						if (result == null) {
							showMsg("无法获取数据");
							return;
						}

						Intent intent = new Intent(MyCommentActivity.this, BBSContentWebActivity.class);
						intent.putExtra("fid", String.valueOf(forumComment.getFid()));
						intent.putExtra("tid", String.valueOf(forumComment.getTid()));
						intent.putExtra("dataList", (Serializable) result);
						intent.putExtra("publicName", forumComment.getForumname());
						startActivity(intent);

					}
				}.start();
			}
		});

		// style_2的实现
		allStatus.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 判断fangfootview是否显示
				if (footer.getVisibility() == View.VISIBLE && STYLE_2 == whichStyleFooter) {
					// The next page is requested only when the footer, the last row, is visible
					// and no request is in flight. Setting requesting stops repeated scroll events
					// from starting duplicate fetches until dataHandler clears it.
					if (view.getLastVisiblePosition() == view.getCount() - 1 && (!requesting)) {
						page++;
						Map data = new HashMap();
						if ((null != MyCommentActivity.userid) && (!MyCommentActivity.userid.equals(""))) {
							data.put("uid", MyCommentActivity.userid);
						} else {
							UserManager um = UserManager.sharedUserManager(getApplicationContext());
							data.put("uid", um.getUid());
						}
						data.put("page", String.valueOf(page));
						new MyAsyncTask().execute(data);
						requesting = true;
					}
				}
			}
		});

	}

	/**
	 * 暂停时关闭进度框
	 */
	public void onPause() {
		// Dismissing the dialog here means it is not left showing while the activity is paused.
		super.onPause();
		if (mProgressDialog != null && (mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The fetched list is sent as a REFRESH_DATA message instead of being returned. dataHandler
	 * was created on the main thread, so the list is applied there.
	 */
	class MyAsyncTask extends AsyncTask<Map, Void, String> {
		@SuppressWarnings("unchecked")
		protected String doInBackground(Map... pamar) {
			Map p = pamar[0];
			Message m = Message.obtain();
			List result = BBSService.getInstance().getUserCommentList(p);
			m.obj = result;
			m.what = REFRESH_DATA;
			dataHandler.sendMessage(m);
			return null;
		}
	}

	/**
	 * Reloads page 1 for userid, or the logged-in user's uid when it is empty. isReloading makes the handler
	 * clear the list before adding the result.
	 */
	public void onReloaddata(View view) {
		if (mProgressDialog != null && (!mProgressDialog.isShowing())) {
			mProgressDialog.show();
		}
		// For STYLE_2, the list scrolls back to the top and the footer returns to its loading
		// state before page 1 is fetched.
		if (STYLE_2 == whichStyleFooter) {// 点击以后设置 listview显示在第一个item
			allStatus.setSelectionFromTop(0, 0);
			footer.findViewById(R.id.home_view_status_moreprebar).setVisibility(View.VISIBLE);
			((TextView) footer.findViewById(R.id.home_view_status_moretext)).setText("正在加载....");
		}
		isReloading = true;
		page = 1;
		Map data = new HashMap();
		if ((null != MyCommentActivity.userid) && (!MyCommentActivity.userid.equals(""))) {
			data.put("uid", MyCommentActivity.userid);
		} else {
			UserManager um = UserManager.sharedUserManager(getApplicationContext());
			data.put("uid", um.getUid());
		}
		data.put("page", String.valueOf(1));
		new MyAsyncTask().execute(data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Holds the rows shown in the list. It keeps the list passed to it when that list is not null,
	 * and otherwise starts with its own empty ArrayList.
	 */
	public class MyCommentListAdapter extends BaseAdapter {
		private List alls = new ArrayList();
		private View statusView = null;
		private Context context;

		public MyCommentListAdapter(Context context, List list) {
			super();
			if (list != null)
				this.alls = list;
			this.context = context;
		}

		/**
		 * Appends a page of rows and refreshes the view. A null page only triggers the refresh.
		 */
		public void addMoreData(List h) {
			if (h != null)
				this.alls.addAll(h);
			this.notifyDataSetChanged();
		}

		/**
		 * Does not notify the list view. Callers always follow it with addMoreData, which
		 * refreshes the view.
		 */
		public void clearList() {
			alls.clear();
		}

		@Override
		public int getCount() {
			return alls.size();
		}

		@Override
		public Object getItem(int position) {
			return alls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are reused: a new row is inflated only when convertView is null, and its
			// TextViews are cached in a ViewHolder kept in the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater layerInflater = LayoutInflater.from(context);
				convertView = layerInflater.inflate(R.layout.forum_heat_comment_resource, null);
				holder = new ViewHolder();

				holder.tvItemContent = (TextView) convertView.findViewById(R.id.hot_user_comment_item_content);
				holder.tvItemTitle = (TextView) convertView.findViewById(R.id.module_title_text);
				holder.tvItemdateTime = (TextView) convertView.findViewById(R.id.hot_user_comment_item_dateTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each row expects a UserCommentDto, so any other element type in the list would fail
			// this cast.
			UserCommentDto uComment = (UserCommentDto) alls.get(position);
			holder.tvItemTitle.setText(uComment.getSubject());
			holder.tvItemdateTime.setText("回复时间: " + uComment.getDateline());
			// The reply text is passed through StringUtil.subString with a limit of 20 and a ".."
			// suffix before it is shown.
			holder.tvItemContent.setText("回复了: " + StringUtil.subString(uComment.getMessage(), 20, ".."));

			return convertView;
		}

		public class ViewHolder {

			public TextView tvItemTitle;

			public TextView tvItemContent;

			public TextView tvItemdateTime;

		}

	}
}
