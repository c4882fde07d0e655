/*
 * Shows a user's posted forum threads in a list. The list starts from a serialized List passed in
 * the launching intent and grows page by page through BBSService.getUserThread. onCreate fixes the
 * footer style once: STYLE_1 loads the next page when the footer is tapped, and STYLE_2 loads it
 * when the list is scrolled to its last row. Both paths and onReloaddata share page, requesting,
 * isReloading and dataList: background work writes dataList, and onPostExecute reads it on the UI
 * thread and feeds MyThreadListAdapter. Tapping a row fetches that thread's content on a plain
 * thread and opens BBSContentWebActivity with it.
 */
package com.almefen.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.almefen.dto.UserThreadDto;
import com.almefen.service.BBSService;
import com.almefen.util.NetUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.forum.BBSContentWebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**我的发帖
 */
public class MyThreadActivity extends NightModeActivity {

	public static int clickselect=-1;

	public ListView allStatus;

	public FrameLayout frameLayout;

	TextView textView_nothread;

	/**
	 * Page number of the last page appended. It is incremented before each next-page request,
	 * decremented again when that request reports an error, and reset to 1 by a successful reload.
	 */
	public int page = 1;

	String uid;
	/**
	 * Inflated in onCreate from list_footer_swipe or list_footer according to whichStyleFooter. In
	 * STYLE_2 the loading_frame and loading views inside it are updated to show the end of the
	 * list.
	 */
	View footer = null;

	private static final int STYLE_1 = 0;

	private static final int STYLE_2 = 1;

	/**
	 * Holds STYLE_1 or STYLE_2 and is set only once, in onCreate, from checkNetWork.
	 */
	int whichStyleFooter;

	public static final int REFRESH_DATA = 1;

	public static final String FORUM_THREAD_LIST = "forumThreadList";

	/**
	 * List<UserThreadDto>
	 */
	List forumThredList;

	/**
	 * Returns true only when the device is off WIFI and the stored config item hiddienWIFIMoreData
	 * equals "1". On WIFI it returns false without reading the config. Off WIFI, a missing item is
	 * first stored as "0", so that call also returns false.
	 */
	private boolean checkNetWork() {
		boolean flag = false;

		if (!NetUtil.isWIFI(this)) {

			String isHiddienWIFIMoreDataItem = mDBService
					.getConfigItem("hiddienWIFIMoreData");
			if (isHiddienWIFIMoreDataItem == null) {
				mDBService.addConfigItem("hiddienWIFIMoreData", "0");
				isHiddienWIFIMoreDataItem = "0";
			}
			if (null != isHiddienWIFIMoreDataItem
					&& isHiddienWIFIMoreDataItem.equals("1")) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Set on the UI thread by the scroll listener and onReloaddata before they start a task, and
	 * cleared in onPostExecute. While it is true, neither of them starts another load.
	 */
	boolean requesting = false;

	/**
	 * True while a reload started by onReloaddata is pending. It tells onPostExecute to clear the
	 * adapter before appending the new rows, and to leave page alone on error because a reload
	 * never incremented it.
	 */
	boolean isReloading = false;

	/**
	 * listview填充数据
	 */
	List dataList;

	private void hasNetworking() {
	}

	/**
	 * Posts to the UI thread, so the item-click worker thread can call it. It dismisses any
	 * showing progress dialog before the toast appears.
	 */
	final void showMsg(final String msg) {
		runOnUiThread(new Runnable() {

			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(MyThreadActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_productive);
		super.onCreate(savedInstanceState);

		whichStyleFooter = checkNetWork() ? STYLE_1 : STYLE_2;
		uid = this.getIntent().getStringExtra("uid");

		TextView title = (TextView) findViewById(R.id.header_text);
		title.setText("发布的帖子");

		Button btn = (Button) findViewById(R.id.btn_reemail_index);
		btn.setVisibility(View.VISIBLE);

		allStatus = (ListView) findViewById(R.id.home_all_status);
		frameLayout = (FrameLayout) findViewById(R.id.layout_data);
		textView_nothread = (TextView) findViewById(R.id.thread_content);

		Serializable serializable = getIntent().getSerializableExtra(
				FORUM_THREAD_LIST);
		// The instanceof test already rejects null. When the extra is missing or is not a List,
		// forumThredList stays null and the adapter starts from its own empty ArrayList.
		if (serializable != null && serializable instanceof List) {
			forumThredList = (List) serializable;
		}
		// The empty-state text is shown only for a list that was passed and is empty. A null list
		// leaves the ListView visible.
		if (forumThredList != null && forumThredList.size() == 0) {
			textView_nothread.setText("你还没有发帖哦，快去论坛分享你生活中的新鲜事吧！");
			frameLayout.setVisibility(View.VISIBLE);
			allStatus.setVisibility(View.GONE);
		}

		// The adapter keeps the passed List object itself, so later pages are appended into that
		// same list.
		MyThreadListAdapter adapter = new MyThreadListAdapter(this, this,
				forumThredList);

		// 添加拉动脚部，点击加载更多数据
		if (whichStyleFooter == STYLE_1) {
			footer = LayoutInflater.from(this).inflate(
					R.layout.list_footer_swipe, null);
		} else if (whichStyleFooter == STYLE_2) {
			footer = LayoutInflater.from(this).inflate(R.layout.list_footer,
					null);
		}
		// The footer is added before setAdapter, so the ListView wraps the adapter in a
		// HeaderViewListAdapter. This is why later code unwraps it with getWrappedAdapter.
		allStatus.addFooterView(footer);
		allStatus.setAdapter(adapter);
		// An initial list of fewer than 9 threads is taken as the whole set, so the footer is
		// hidden. For example, 5 threads hide it, while 9 or more, or a null list, keep it.
		if (forumThredList != null && forumThredList.size() < 9) {
			footer.setVisibility(View.GONE);
		}
		footer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only STYLE_1 does work in this task. In STYLE_2, doInBackground returns at once
				// and onPostExecute stops after dismissing the dialog.
				new AsyncTask<Void, Void, Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						if (STYLE_1 == whichStyleFooter) {
							// Triggers onProgressUpdate on the UI thread, which shows the dialog
							// before the blocking network call.
							publishProgress();
							// The next page is requested by number, e.g. page 1 becomes 2 and "2"
							// is sent with the uid.
							page++;
							Map<String, String> param = new HashMap<String, String>();
							param.put("uid", uid);
							param.put("page", String.valueOf(page));
							dataList = BBSService.getInstance().getUserThread(param);
						}

						return null;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						if (STYLE_1 != whichStyleFooter) {
							return;
						}
						// A result containing the string "error" counts as a failure. Outside a
						// reload, page is rolled back (2 back to 1) so the same page is requested
						// again next time.
						if (dataList.contains("error")) {
							if (!isReloading)
								page--;
							requesting = false;
							isReloading = false;
							MyThreadActivity.this.showMsg("无法获取数据");
						} else {
							if (isReloading) {
								if(dataList!=null&&dataList.size()==0){
									textView_nothread.setText("你还没有发帖哦，快去论坛分享你生活中的新鲜事吧！");
									frameLayout.setVisibility(View.VISIBLE);
									allStatus.setVisibility(View.GONE);
									return;
								}else if(dataList!=null&&dataList.size()>0){
									// On a reload, more than 9 rows makes the footer visible
									// again. Exactly 9 leaves its visibility as it was.
									if(dataList.size()>9){
										footer.setVisibility(View.VISIBLE);
									}
									((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
											.getAdapter()).getWrappedAdapter())
													.clearList();
									frameLayout.setVisibility(View.GONE);
									allStatus.setVisibility(View.VISIBLE);
								}
								isReloading = false;
							}
							// A non-empty page is appended. An empty page means there is nothing
							// more: STYLE_2 hides the spinner frame and writes "没有更多了" into the
							// footer, while STYLE_1 shows it as a toast.
							if (dataList != null && dataList.size() != 0) {
								((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
										.getAdapter()).getWrappedAdapter())
										.addMoreData(dataList);
							} else if (dataList.size() == 0) {
								if (STYLE_2 == whichStyleFooter) {
									footer.findViewById(R.id.loading_frame)
											.setVisibility(View.GONE);
									((TextView) footer.findViewById(R.id.loading))
											.setText("没有更多了");
								} else if (whichStyleFooter == STYLE_1) {
									Toast.makeText(MyThreadActivity.this,
											"没有更多了", Toast.LENGTH_SHORT).show();
								}
								
							}
							requesting = false;
						}

					}

					@Override
					protected void onProgressUpdate(Void... values) {
						if (mProgressDialog != null
								&& !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
					}

				}.execute((Void) null);
			}
		});

		allStatus.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only in STYLE_2, with the footer visible and no request pending, once the
				// last visible position is count - 1. The count includes the footer row, so with
				// 10 threads the count is 11 and the check passes at position 10, the footer
				// itself.
				if (footer.getVisibility() == View.VISIBLE
						&& whichStyleFooter == STYLE_2
						&& !requesting
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// Set before execute on the UI thread, so further scroll-state changes during
					// the load cannot start a second task.
					requesting = true;
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {

							// requesting blocks a second page request while one is pending. It is
							// set on the UI thread before the task starts and cleared in onPostExecute.
							Log.i("sasa", requesting + "");
							page++;
							Map<String, String> param = new HashMap<String, String>();
							param.put("uid", uid);
							param.put("page", String.valueOf(page));
							dataList = BBSService.getInstance()
									.getUserThread(param);
							return null;
						}

						@Override
						protected void onPostExecute(Boolean result) {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							// Result handling here matches the footer-click task: on error, page
							// is rolled back and a toast shown; on success, rows are appended or
							// the end of the list is marked.
							if (dataList.contains("error")) {
								if (!isReloading)
									page--;
								requesting = false;
								isReloading = false;
								MyThreadActivity.this.showMsg("无法获取数据");
							} else {
								if (isReloading) {
									if(dataList!=null&&dataList.size()==0){
										textView_nothread.setText("你还没有发帖哦，快去论坛分享你生活中的新鲜事吧！");
										frameLayout.setVisibility(View.VISIBLE);
										allStatus.setVisibility(View.GONE);
										return;
									}else if(dataList!=null&&dataList.size()>0){
										if(dataList.size()>9){
											footer.setVisibility(View.VISIBLE);
										}
										((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
												.getAdapter()).getWrappedAdapter())
														.clearList();
										frameLayout.setVisibility(View.GONE);
										allStatus.setVisibility(View.VISIBLE);
									}
									isReloading = false;
								}
								if (dataList != null && dataList.size() != 0) {
									((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
											.getAdapter()).getWrappedAdapter())
											.addMoreData(dataList);
								} else if (dataList.size() == 0) {
									if (STYLE_2 == whichStyleFooter) {
										footer.findViewById(R.id.loading_frame)
												.setVisibility(View.GONE);
										((TextView) footer
												.findViewById(R.id.loading))
												.setText("没有更多了");
									} else if (whichStyleFooter == STYLE_1) {
										Toast.makeText(MyThreadActivity.this,
												"没有更多了", Toast.LENGTH_SHORT)
												.show();
									}
									
								}
								requesting = false;
							}
						}
					}.execute((Void) null);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		allStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Tapping the footer gives a null item, because it was added without data, so the
				// tap is ignored here.
				if (parent.getItemAtPosition(position) == null) {
					return;
				}
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();

				}
				// The content request blocks, so it runs on its own thread. The tapped item is
				// read through the final position captured here.
				new Thread() {
					public void run() {
						UserThreadDto bDto = (UserThreadDto) parent
								.getItemAtPosition(position);
						Map<String, String> parm = new HashMap<String, String>();
						parm.put("tid", String.valueOf(bDto.getTid()));
						List result = BBSService.getInstance().getDataContent(
								parm);
						// A null result shows a toast, which also dismisses the dialog. On success
						// the dialog stays up until onPause runs as the new activity covers this
						// one.
						if (result == null) {
							showMsg("无法获取数据");
							return;
						}
						Intent intent = new Intent();
						intent.setClass(MyThreadActivity.this,
								BBSContentWebActivity.class);
						// The next screen receives fid and tid as strings, the fetched content
						// list as a Serializable, and the forum name as publicName.
						intent.putExtra("fid", String.valueOf(bDto.getFid()));
						intent.putExtra("tid", String.valueOf(bDto.getTid()));
						intent.putExtra("dataList", (Serializable) result);
						intent.putExtra("publicName", bDto
								.getForumname());
						startActivity(intent);

					}
				}.start();

			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses the dialog so it is not left showing while another activity, such as
		// BBSContentWebActivity, is in front.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Always requests page 1 for the current uid and resets page to 1 on success. In STYLE_2 it scrolls
	 * to the top and resets the footer to its loading text first.
	 */
	public void onReloaddata(View v) {
		// Returns early while any load that set requesting is still pending.
		if (requesting) {
			return;
		}
		requesting = true;
		isReloading = true;
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		if (STYLE_2 == whichStyleFooter) {
			allStatus.setSelectionFromTop(0, 0);
			// Any exception while resetting the footer views is only printed, and the reload still
			// goes ahead.
			try {
				footer.findViewById(R.id.loading_frame).setVisibility(
						View.VISIBLE);
				((TextView) footer.findViewById(R.id.loading)).setText("正在加载....");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("uid", uid);
				param.put("page", "1");
				dataList = BBSService.getInstance().getUserThread(param);

				return null;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				if (dataList.contains("error")) {
					if (!isReloading)
						page--;
					requesting = false;
					isReloading = false;
					MyThreadActivity.this.showMsg("无法获取数据");
				} else {
					if (isReloading) {
						// Resetting page here means the next footer or scroll load asks for page
						// 2.
						page = 1;
						if(dataList!=null&&dataList.size()==0){
							textView_nothread.setText("你还没有发帖哦，快去论坛分享你生活中的新鲜事吧！");
							frameLayout.setVisibility(View.VISIBLE);
							allStatus.setVisibility(View.GONE);
							// Both flags are cleared before this early return, so later reloads
							// and scroll loads are not blocked.
							isReloading = false;
							requesting = false;
							return;
						}else if(dataList!=null&&dataList.size()>0){
							if(dataList.size()>9){
								footer.setVisibility(View.VISIBLE);
							}
							((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
									.getAdapter()).getWrappedAdapter())
											.clearList();
							frameLayout.setVisibility(View.GONE);
							allStatus.setVisibility(View.VISIBLE);
						}
						isReloading = false;
					}
					if (dataList != null && dataList.size() != 0) {
						((MyThreadListAdapter) ((HeaderViewListAdapter) allStatus
								.getAdapter()).getWrappedAdapter())
								.addMoreData(dataList);
					} else if (dataList.size() == 0) {
						if (STYLE_2 == whichStyleFooter) {
							footer.findViewById(R.id.loading_frame)
									.setVisibility(View.GONE);
							((TextView) footer.findViewById(R.id.loading))
									.setText("没有更多了");
						} else if (whichStyleFooter == STYLE_1) {
							Toast.makeText(MyThreadActivity.this, "没有更多了",
									Toast.LENGTH_SHORT).show();
						}
						
					}
					requesting = false;
				}

			}

		}.execute((Void) null);
	}

	/**
	 * Keeps its own list, which is either the list given to the constructor or a fresh ArrayList
	 * when that is null. Entries are cast to UserThreadDto in getItemId and getView.
	 */
	public static class MyThreadListAdapter extends BaseAdapter {

		private List alls = new ArrayList();
		private Context context;
		private View statusView = null;
		private final MyThreadActivity activity;
		public static class ViewHolder {

			private final MyThreadListAdapter adapter;

			public TextView tvItemTitle;
			public TextView tvItemContent;

			protected ViewHolder(MyThreadListAdapter adapter) {
				this.adapter = adapter;
			}
		}

		public MyThreadListAdapter(MyThreadActivity activity,
				Context context, List alls) {
			this.activity = activity;
			if (alls != null) {
				this.alls = alls;
			}
			this.context = context;
		}

		/**
		 * Appends a non-null page and then always calls notifyDataSetChanged, including when data
		 * is null.
		 */
		public void addMoreData(List data) {
			if (data != null) {
				this.alls.addAll(data);
			}
			notifyDataSetChanged();
		}

		/**
		 * Does not notify the ListView. In this activity it is called only just before addMoreData
		 * with a non-empty page, and that call notifies.
		 */
		public void clearList() {
			this.alls.clear();
		}

		public int getCount() {
			return alls.size();
		}

		public Object getItem(int position) {
			return alls.get(position);
		}

		/**
		 * Parses the thread's tid as a long, so a tid that is not a decimal number throws
		 * NumberFormatException.
		 */
		public long getItemId(int position) {
			UserThreadDto bDto = (UserThreadDto) alls.get(position);
			return Long.parseLong(bDto.getTid());
		}

		/**
		 * Reuses convertView together with the ViewHolder tagged on it, and inflates a new row
		 * only when there is nothing to recycle. The title shows the subject and the second line
		 * shows the last post time.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				statusView = LayoutInflater.from(context).inflate(
						R.layout.textview_single_with_time, null);
				holder = new ViewHolder(this);
				holder.tvItemTitle = (TextView) statusView
						.findViewById(R.id.header_text);
				holder.tvItemContent = (TextView) statusView
						.findViewById(R.id.sub_head);
				statusView.setTag(holder);
			} else {
				statusView = convertView;
				holder = (ViewHolder) statusView.getTag();
			}
			UserThreadDto uDto = (UserThreadDto) (alls
					.get(position));
			holder.tvItemTitle.setText(uDto.getSubject());
			holder.tvItemContent.setText(uDto.getLastpostTime());
			return statusView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses a dialog that may still be showing from a load or row tap started before the
		// pause.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

}
