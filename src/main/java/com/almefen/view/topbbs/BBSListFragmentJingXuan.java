/*
 * Shows a list of featured forum posts, filling it first from a cached JSON string and then from
 * the network. onCreateView wires the adapter, a delayed click that opens the post page and
 * pull-to-refresh, then starts a JingXuanAsyncTask. The task keeps its state in the fragment's
 * fields: isLoading guards against overlapping loads, isNoMoreData skips requests, and pageData
 * carries the paging token. The task's UI-thread steps hand lists to JingXuanListadapter, which
 * builds each row's subject icons, relative time and up to three thumbnails.
 * JingXuanRedirectCallBack relays redirect events to the host's progress dialog.
 */
package com.almefen.view.topbbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.BBSJingXuanDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.imageviewloader.ImageDownloadFinishListener;
import com.almefen.imageviewloader.ImageDownloader;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.forum.BBSContentWebActivity;
import com.almefen.view.fragment.BaseFragment;
import com.almefen.widget.ProgressIndicator;
import com.almefen.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 论坛精选帖子列表
 */
public class BBSListFragmentJingXuan extends BaseFragment {

	PullToRefreshListView listview;
	JingXuanListadapter listadapter;
	/**
	 * Turns an img src that holds a drawable resource id as a decimal string into that drawable;
	 * getView uses it to put icons before the subject.
	 */
	Html.ImageGetter imageGetter;
	BBSMainIndexActivity activity;
	/**
	 * Set true in onPreExecute and false at the end of onPostExecute; the refresh listener reads
	 * it so two tasks do not run at once.
	 */
	boolean isLoading;
	/**
	 * Set when a task gets a null or empty list; while true, doInBackground sends no request and
	 * returns null. Pull-to-refresh clears it.
	 */
	boolean isNoMoreData;
	JingXuanFragmentCallBack callback;
	/**
	 * Paging token copied from the first item of the last fetched list; it is sent as "pagedata"
	 * only by non-refresh requests.
	 */
	public String pageData = "";
	/**
	 * Config store that keeps the last refreshed JSON under the task's key.
	 */
	DBService mDBService;
	
	/**
	 * 该回调接口由使用BBSListFragmentJingXuan的Activity类来实现，
	 * 从而控制Activity上的"进度指示器",以及“取消请求”操作
	 *
	 */
	public interface JingXuanFragmentCallBack {
		// 在onStart中被调用，显示进度条
		void showProgressDialog(JingXuanRedirectCallBack callBack);
		// 在onComplete中被调用，关闭进度条
		void dismissProgressDialog();
		// 执行跳转请求
		void forwardTo(ChannelForward.ForwardItem forwardItem,JingXuanRedirectCallBack callBack);
	}
	
	/**
	 * Adds 0.5 before truncating so the result rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast sits outside the try, so a host of another type fails here with a
		// ClassCastException before the callback check.
		this.activity = (BBSMainIndexActivity) activity; 
		mDBService = this.activity.getDBService();
		try {
			this.callback = (JingXuanFragmentCallBack)activity;
		} catch(ClassCastException e) {
			e.printStackTrace();
			throw new RuntimeException("使用InfoMainRemenFragment的Activity必须实现InfoMainRemenFragmentCallBack");
		}
		
	}
	
	/**
	 * Set by getView each time it inflates a row, so it holds the thumbnail container of the most
	 * recently inflated row.
	 */
	LinearLayout llMultiPic;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.infomain_remen_fragment, null);
		listview = (PullToRefreshListView) layout.findViewById(R.id.listview1);

		imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// The source string comes from a resource id in getView; any non-numeric src would
				// throw NumberFormatException here.
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				// Html image spans draw within the drawable's bounds, so without this the icon
				// would have no size.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		};
		listadapter = new JingXuanListadapter(this);
		listview.setAdapter(listadapter);
		listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView arg0, View arg1,
							int arg2, long arg3) {
						// Rows without a ViewHolder tag are ignored.
						Object tag = arg1.getTag();
						if (tag != null) {
							final BBSJingXuanDto dto = ((JingXuanListadapter.ViewHolder) tag).dtodata;
							// 延迟1秒后打开帖子详情
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent intent = new Intent(activity,
											BBSContentWebActivity.class);

									int id = dto.getTid();
									String fid = dto.getFid();
									String fname = dto.getFname();
									intent.putExtra("tid", String.valueOf(id));
									intent.putExtra("fid", fid);
									// Passes the adapter's list itself; it is one ArrayList
									// mutated in place, so the current rows are what gets
									// serialized.
									intent.putExtra("dataList",
											(Serializable) listadapter.list);
									intent.putExtra("publicName", "精选");// 精选
									intent.putExtra("fname", fname);
									intent.putExtra("sourceEnable", true); 
									startActivity(intent);
									
								}
							}, 1000);
						}
					}
				});
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the end flag so that doInBackground requests again. If a load is running,
				// no task starts and the spinner stops; the running load clears isLoading.
				isNoMoreData = false;
				if (!isLoading) {
					new JingXuanAsyncTask(BBSListFragmentJingXuan.this,
							JingXuanAsyncTask.DATA_REFRESH).execute();
				} else {
					listview.onRefreshComplete();
				}
			}
		});
		// Runs on every onCreateView; onPreExecute shows the cached list before the request
		// returns.
		new JingXuanAsyncTask(this, JingXuanAsyncTask.DATA_REFRESH).execute();

		return layout;
	}
	
	/**
	 * 精选推荐列表加载数据
	 *
	 */
	static class JingXuanAsyncTask extends
			AsyncTask<Boolean, Integer, List> {

		/**
		 * A refresh replaces rows, caches the JSON and sends no pagedata; an add-more appends rows
		 * and sends pagedata.
		 */
		private static final int DATA_REFRESH = 10;
		private static final int DATA_ADDMORE = 11;
		private int _status = 0;
		private final String NEW_KEY = "bbs_jingxuan_list";
		private final BBSListFragmentJingXuan fragment;

		JingXuanAsyncTask(BBSListFragmentJingXuan fragment, int StatusFlag) {
			this.fragment = fragment;
			_status = StatusFlag;
		}

		@Override
		protected List doInBackground(Boolean... params) {
			List listNews = null;
			// With the end flag set the result is null, and onPostExecute then sets the flag
			// again.
			if (!fragment.isNoMoreData) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c", "rec");
				map.put("m", "index");
				if (_status != DATA_REFRESH) {
					map.put("pagedata", fragment.pageData);
				}
				String netJson = DataService.getBBSLieBiao(map);
				listNews = DataService.getBBSJingXuanDtoByJson(netJson);
				
				// Only refreshes with a parsed list are cached, so an appended page never replaces
				// the cached first page.
				if (_status == DATA_REFRESH && listNews != null) {
					fragment.mDBService.addConfigItem(NEW_KEY, netJson);
				}
				
				// A null or empty list makes get(0) throw; the exception is logged and pageData
				// keeps its old value.
				try {
					fragment.pageData = ((BBSJingXuanDto) listNews.get(0)).getPagedata();
				} catch (Exception e) {
					Log.e("error", e.getMessage(), e);
				}
			}
			return listNews;
		}

		@Override
		protected void onPostExecute(List aList) {
			super.onPostExecute(aList);
			// 刷新数据
			if (_status == DATA_REFRESH){
				// A null or empty refresh keeps the rows already shown, which may be the cached
				// ones, and marks the end.
				if (aList != null && aList != null && aList.size() > 0) {
					fragment.listadapter.refreshData(aList);
				} else {
					fragment.isNoMoreData = true;
				}
				// Only a refresh stops the pull spinner; an add-more never started it.
				fragment.listview.onRefreshComplete();
			}
			else if (_status == DATA_ADDMORE){
				if (aList != null && aList != null && aList.size() > 0) {
					fragment.listadapter.addMoreData(aList);
				} else {
					fragment.isNoMoreData = true;
				}
			}
			// Cleared last so the refresh listener can start the next task.
			fragment.isLoading = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.isLoading = true;

			if (_status == DATA_REFRESH) {
				
				// Runs on the UI thread before the request; if parsing yields no rows, refreshData
				// keeps the current list and only notifies.
				String old = fragment.mDBService.getConfigItem(NEW_KEY);
				List oldList = DataService.getBBSJingXuanDtoByJson(old);
				
				fragment.listadapter.refreshData(oldList);
			}

		}
	}
	
	/**
	 * Shows the timeout toast for any message it receives, whatever its what value.
	 */
	@SuppressLint("HandlerLeak")
	private  final Handler showNodataInfoHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(activity.getApplicationContext(), "请求超时 网络不给力哦",
					Toast.LENGTH_SHORT).show();	
		}
	};

	/**
	 * 精选推荐的列表项数据
	 *
	 */
	static class JingXuanListadapter extends BaseAdapter {
		final BBSListFragmentJingXuan fragment;
		/**
		 * One ArrayList kept for the adapter's life; refreshData and addMoreData change its
		 * contents, never the reference.
		 */
		List list = new ArrayList();

		JingXuanListadapter(BBSListFragmentJingXuan fragment) {
			this.fragment = fragment;
		}

		/**
		 * Returns false and changes nothing for a null or empty list.
		 */
		public boolean addMoreData(List aList) {
			boolean refreshSucc = false;
			if (aList != null && aList.size() > 0) {
				this.list.addAll(aList);
				notifyDataSetChanged();
				refreshSucc = true;
			}
			return refreshSucc;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int num) {

			return list.get(num);
		}

		@Override
		public long getItemId(int arg0) {
			// The row id is its position.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewholder = null;
			// These arrays are filled only when this call inflates a row.
			final View[] viewBgs = new View[3];
			final ImageView[] ivPics = new ImageView[3];
			final FrameLayout[] flMultiPic;
			
			// A new row is inflated when there is no recycled view or when the recycled view
			// contains textView_subject.
			if (view == null || view.findViewById(R.id.textView_subject) != null) {
				viewholder = new ViewHolder(this);
				view = LayoutInflater.from(fragment.getActivity()).inflate(
						R.layout.jingxuan_list_data_item, null);

				viewholder.pic1_bg = (ImageView)view.findViewById(R.id.pic1_bg);
				
				viewholder.textView_subject = (TextView)view.findViewById(R.id.textView_subject);
				viewholder.textview_author = (TextView)view.findViewById(R.id.textview_author);
				viewholder.textView_message = (TextView)view.findViewById(R.id.textView_message);
				viewholder.textView_source = (TextView)view.findViewById(R.id.textView_source);
				viewholder.textView_time = (TextView)view.findViewById(R.id.textView_time);
				viewholder.textview_readtimes = (TextView)view.findViewById(R.id.textview_readtimes);
				viewholder.textview_views = (TextView)view.findViewById(R.id.textview_views);
				
				ivPics[0] = (ImageView)view.findViewById(R.id.ivPic1);
				ivPics[1] = (ImageView)view.findViewById(R.id.ivPic2);
				ivPics[2] = (ImageView)view.findViewById(R.id.ivPic3);
				
				viewBgs[0] = viewholder.pic1_bg;
				viewBgs[1] = view.findViewById(R.id.pic2_bg);
				viewBgs[2] = view.findViewById(R.id.pic3_bg);
				 
				flMultiPic = new FrameLayout[] {(FrameLayout)view.findViewById(R.id.flPic1), (FrameLayout)view.findViewById(R.id.flPic2),
						(FrameLayout)view.findViewById(R.id.flPic3)};
				fragment.llMultiPic = (LinearLayout)view.findViewById(R.id.llMultiPic);
				// The tag lets the click listener reach the row's dto.
				view.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) view.getTag();
				flMultiPic = null;
			}
			
			final BBSJingXuanDto dto = (BBSJingXuanDto) list.get(position);
			viewholder.dtodata = dto;
			viewholder.textview_author.setText(dto.getAuthor());
			viewholder.textView_message.setText(dto.getMessage());
			viewholder.textview_readtimes.setText(dto.getReplies() + "");
			viewholder.textView_source.setText(dto.getFname());
			viewholder.textview_views.setText(dto.getViews() + "");
			
			// The subject is cleared first because rows are reused. Display order 1 or 3 gets the
			// pinned icon, others get the highlight icon if highlighted, and assign-share 1 adds
			// its icon after either.
			if (list != null) {
				final int displayOrder = dto.getDisplayOrder();
				viewholder.textView_subject.setText("");
				if (displayOrder == 1 || displayOrder == 3) {
					// The img src is the resource id as an integer, which imageGetter parses back.
					viewholder.textView_subject.append(Html.fromHtml(
							"<img src='" + R.drawable.jingxuan_ding + "'/>",
							fragment.imageGetter, null));
				} else {
					if (dto.isHighLight()) { // 是否高亮
						viewholder.textView_subject.append(Html.fromHtml(
								"<img src='" + R.drawable.jingxuan_jing + "'/>",
								fragment.imageGetter, null));
					}
				}
				// 是否派单属性
				if (dto.getAssignShare() == 1) {
					viewholder.textView_subject.append(Html.fromHtml(
							"&nbsp;<img src='" + R.drawable.post_assign_share + "'/>",
							fragment.imageGetter, null));
				}
			}
			
			viewholder.textView_subject.append(""
					+ dto.getSubject());


			// The dateline is in seconds; the long literal makes the product a long, so 1700000000
			// seconds becomes 1700000000000 ms without int overflow.
			String timeSrc = PrettyDateFormat.format2DateTimeString(dto.getDbDateLine() * 1000l);
			Date now = new Date();
			String timeGap = PrettyDateFormat.getTimeGap(timeSrc, now);
			viewholder.textView_time.setText(timeGap);
			
			
			// Capped at three thumbnails: 5 attachments give 3, 2 give 2.
			final int picNum = Math.min(ivPics.length, ( (BBSJingXuanDto) list.get(position)).getAttachments().size());
			// With no pictures the message text shows and the thumbnail row hides; otherwise the
			// reverse.
			if(picNum == 0) {
				viewholder.textView_message.setVisibility(View.VISIBLE);
				fragment.llMultiPic.setVisibility(View.GONE);
			} 
			else {
				fragment.llMultiPic.setVisibility(View.VISIBLE);
				viewholder.textView_message.setVisibility(View.GONE);
				
				// Hides unused frames from index 2 down to picNum: picNum 1 hides frames 2 and 1,
				// picNum 3 runs no pass. INVISIBLE keeps their space in the layout.
				for(int i = 2; i >= picNum ;i--) {
					flMultiPic[i].setVisibility(View.INVISIBLE);
				}
				
				for(int i = 0;i < picNum ;i++) {
					final int fi = i;
					//默认显示
					flMultiPic[i].setVisibility(View.VISIBLE);
					// The placeholder background stays visible until the download listener hides
					// it.
					viewBgs[i].setVisibility(View.VISIBLE);
					
					// Uses the small-size URL of attachment i.
					String imgURL = ((BBSSectionDataDto.BBSSectionDataAttachment) ( (BBSJingXuanDto) list.get(position)).getAttachments().get(i)).getSmall();
					
					ImageDownloader.getInstance(fragment.getActivity()).download(imgURL, ivPics[i], new ImageDownloadFinishListener() {

						@Override
						public void onFinish() {
							//隐藏等待显示
							viewBgs[fi].setVisibility(View.GONE);
							
							float[] values = new float[9];
							ivPics[fi].getImageMatrix().getValues(values);
							
							Rect drawableSize = ivPics[fi].getDrawable().getBounds();
							float actureW = drawableSize.width();
							float actureH = drawableSize.height();
							float w = ivPics[fi].getMeasuredHeight();
							
							// 每张图片可用的宽度（扣除间隔）
							float llW = (float) (fragment.llMultiPic.getWidth() - (picNum - 1) * dip2px(fragment.getActivity(), 10)) / picNum;
						}
					});
				}
				
				fragment.llMultiPic.setVisibility(View.VISIBLE);
				
			}
			

			return view;

		}

		/**
		 * Replaces the rows only when the new list is non-empty, but notifies in every case.
		 */
		public void refreshData(List aList) {
			if (aList != null && aList.size() > 0) {
				this.list.clear();
				this.list.addAll(aList);
				
			}
			notifyDataSetChanged();

		}

		static class ViewHolder {
			final JingXuanListadapter adapter;
			BBSJingXuanDto dtodata;

			ImageView pic1_bg;

			TextView textView_subject;
			TextView textview_author;
			TextView textView_message;
			TextView textView_source;
			TextView textView_time;
			TextView textview_readtimes;
			TextView textview_views;

			ViewHolder(JingXuanListadapter adapter) {
				this.adapter = adapter;
			}

		}
	}
	
	/**
	 * Relays redirect events to the host: onStart opens the progress dialog with this object as
	 * its cancel target, onComplete closes it, and onError sends an empty message 0 to the given
	 * handler.
	 */
	public static class JingXuanRedirectCallBack extends ChannelForward.RedirectCallBack implements ProgressIndicator.Cancelable {
		private boolean isCancel = false;
		private JingXuanFragmentCallBack callback;
		private Handler mHandler;
		public JingXuanRedirectCallBack(JingXuanFragmentCallBack callback,Handler mHandler) {
			super();
			this.callback = callback;
			this.mHandler = mHandler;
		}
		
		@Override
		public void cancel() {
			// After cancel, onInterceptIntent returns true for every later intent.
			isCancel = true;
		}
		
		@Override
		public void onComplete() {
			callback.dismissProgressDialog();
		}

		@Override
		public void onError() {
			mHandler.sendEmptyMessage(0);
		}

		@Override
		public boolean onInterceptIntent(Intent intent) {
			return isCancel;
		}

		@Override
		public void onStart() {
			callback.showProgressDialog(this);
		}
		
	}
	
}
