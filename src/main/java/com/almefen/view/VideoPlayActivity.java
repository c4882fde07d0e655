/*
 * Shows a scrolling list of videos loaded page by page from a forum API, with pull-to-refresh and
 * tap-or-scroll load-more. VideoListAsyncTask fetches JSON on a background thread, parses it into
 * VideoListDto items, and either replaces or appends to VideoDataListAdapter's list. The server's
 * pagedata cursor is stored on the activity and sent with the next load-more request. The
 * isLoading and isNoMoreData flags are shared by the footer click, scroll listener, refresh
 * listener and the task, so that only one load-more runs at a time and paging stops after an empty
 * page. Each row embeds a JCVideoPlayerStandard whose start also sends a read-count request.
 */
package com.almefen.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.ContentDecoder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.dto.VideoListDto;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.jcvideoplayer.JCVideoPlayer;
import com.almefen.view.jcvideoplayer.JCVideoPlayerStandard;
import com.almefen.view.rebuild.utils.DateUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayActivity extends AppCompatActivity {
	/**
	 * Paging cursor taken from data.pagedata of the last successful response; null until then, and
	 * refresh requests never send it.
	 */
	private String pagedata;
	private PullToRefreshListView listview;
	private View footerView;
	private TextView footerTextView;
	/**
	 * Message code that MyHandler answers by calling backToTop.
	 */
	private static final int GOBACKTOTHETOP = 1;
	TextView title_title;

	/**
	 * Set true just before a load-more task starts and cleared at the end of every onPostExecute;
	 * refresh checks it but does not set it.
	 */
	private boolean isLoading;
	/**
	 * Set when a response yields no items, which stops further load-more tasks; only a
	 * pull-to-refresh clears it again.
	 */
	private boolean isNoMoreData;

	class VideoDataListAdapter extends BaseAdapter {

		private List<VideoListDto> list = new ArrayList<VideoListDto>();

		/**
		 * Returns false and skips the change notification when more is null or empty, so an empty
		 * page leaves the list and its views untouched.
		 */
		public boolean addMoreData(List<VideoListDto> more) {
			if (more != null && more.size() > 0) {
				list.addAll(more);
				this.notifyDataSetChanged();
				return true;
			}
			return false;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ListDataViewHolder holder;
			// Child views are looked up once per inflated row and cached in the tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				holder = new ListDataViewHolder();
				convertView = LayoutInflater.from(VideoPlayActivity.this)
						.inflate(R.layout.item_videoview, null);
				holder.jcVideoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_views = (TextView) convertView.findViewById(R.id.tv_views);
				
				holder.video_length = (TextView) convertView.findViewById(R.id.video_length);
			
				holder.thumbImageView = (ImageView) convertView.findViewById(R.id.thumbImageView);
				
				holder.img_play = (ImageView) convertView.findViewById(R.id.img_play);
				holder.thumbImageView_little = (ImageView) convertView.findViewById(R.id.thumbImageView_little);
				holder.myview = (RelativeLayout) convertView.findViewById(R.id.myview);
				holder.relative_chicun = (RelativeLayout) convertView.findViewById(R.id.relative_chicun);
				
				convertView.setTag(holder);
			} else {
				holder = (ListDataViewHolder) convertView.getTag();
			}
			// Forces the player area to a 16:9 box at full screen width, e.g. width 1080 gives
			// height 1080*9/16 = 607 after integer division.
			ViewGroup.LayoutParams layoutParams = holder.relative_chicun.getLayoutParams();
				int[] display = DensityUtils.getDisplay(VideoPlayActivity.this);
				int width = display[0];
				int height = width *9/16;
				Log.e("width", width + "");
				Log.e("width", height + "");
				layoutParams.height = height;
				layoutParams.width = width;
				holder.relative_chicun.setLayoutParams(layoutParams);
			
			holder.video_length.setVisibility(View.VISIBLE);
			getResources();
			// Recycled rows may still show the previous item's images, so both thumbnails are
			// reset to the placeholder before the new loads.
			holder.thumbImageView.setImageResource(R.drawable.loading_bgview1);
			holder.thumbImageView_little.setImageResource(R.drawable.loading_bgview1);
			// The stored video value goes through ContentDecoder before setUp; if either throws,
			// the trace is printed and the rest of the row is still bound.
			try {
				holder.jcVideoPlayer.setUp(
						ContentDecoder.decode(list.get(position).getVideo()), 1,
						list.get(position).getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches set the overlay and title visibility explicitly so a recycled row does
			// not keep the previous row's state.
			if (holder.jcVideoPlayer.currentState == 3) {
				 holder.video_length.setVisibility(View.GONE);
				 holder.myview.setVisibility(View.GONE);
				 holder.tv_title.setVisibility(View.GONE);
				 holder.tv_title.setText(list.get(position).getTitle());
			}else {
				 holder.myview.setVisibility(View.VISIBLE);
				 holder.tv_title.setVisibility(View.VISIBLE);
				 holder.tv_title.setText(list.get(position).getTitle());
			}
			// The same picture is loaded into the player's own thumbnail, with the placeholder
			// shown if the load fails.
			RequestCreator creator = Picasso.with(holder.jcVideoPlayer.getContext())
					.load(list.get(position).getPic());
			creator.error(R.drawable.loading_bgview1); // error view
			creator.into(holder.jcVideoPlayer.thumbImageView);

			// 设置缩略图为小图

			final String smallPicUrl = list.get(position).getPic();

			// Shows the loaded bitmap in the small view, then waits for its next pre-draw so
			// measured sizes exist before blurring into thumbImageView; the listener removes
			// itself so the blur runs once per load.
			final Target mTarget = new Target() {
				@Override
				public void onBitmapLoaded(
						final Bitmap bitmap,
						Picasso.LoadedFrom loadedFrom) {

					holder.thumbImageView_little.setImageBitmap(bitmap);
					holder.thumbImageView_little.getViewTreeObserver().addOnPreDrawListener(
							new ViewTreeObserver.OnPreDrawListener() {

								@Override
								public boolean onPreDraw() {
									holder.thumbImageView_little.getViewTreeObserver()
											.removeOnPreDrawListener(this);
									blur(bitmap, holder.thumbImageView_little, holder.thumbImageView);
									return true;
								}
							});

				}

				@Override
				public void onBitmapFailed(Drawable errorDrawable) {

				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}
			};
			// Picasso keeps Targets only weakly, so the Target is held in thumbImageView's tag;
			// the earlier row's Target is cancelled first so its late result cannot land on this
			// recycled row.
			Object oldTarget = holder.thumbImageView.getTag();
			if (oldTarget instanceof Target) {
				Picasso.with(VideoPlayActivity.this).cancelRequest((Target) oldTarget);
			}
			holder.thumbImageView.setTag(mTarget);
			Picasso.with(VideoPlayActivity.this).load(smallPicUrl)
					.into(mTarget);
			

			// 点击播放，增加阅读次数
			holder.img_play
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The play button and both thumbnails do the same thing: hide the
							// overlay, title and length, start playback, and send a background GET
							// that raises the read count for this position's id; its response is
							// ignored.
							holder.myview.setVisibility(View.GONE);
							holder.jcVideoPlayer.startVideo();
							holder.video_length.setVisibility(View.GONE);
							holder.tv_title.setVisibility(View.GONE);
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									Map<String, String> httpParams = new HashMap<String, String>();
									httpParams.put("c", "forum");
									httpParams.put("m", "incvideoread");
									httpParams.put("id", list.get(position).getId());
									HttpQuery.httpGetQuery("bbs.forum.example/v70",
											"mapi.php", httpParams);
									return null;
								}
							}.execute();
						}
					});
			// Same start-and-count action as the play button.
			holder.thumbImageView_little
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.myview.setVisibility(View.GONE);
							holder.jcVideoPlayer.startVideo();
							holder.video_length.setVisibility(View.GONE);
							holder.tv_title.setVisibility(View.GONE);
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									Map<String, String> httpParams = new HashMap<String, String>();
									httpParams.put("c", "forum");
									httpParams.put("m", "incvideoread");
									httpParams.put("id", list.get(position).getId());
									HttpQuery.httpGetQuery("bbs.forum.example/v70",
											"mapi.php", httpParams);
									return null;
								}

							}.execute();
						}
					});
			// Same start-and-count action as the play button.
			holder.thumbImageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.myview.setVisibility(View.GONE);
							holder.jcVideoPlayer.startVideo();
							holder.video_length.setVisibility(View.GONE);
							holder.tv_title.setVisibility(View.GONE);
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									Map<String, String> httpParams = new HashMap<String, String>();
									httpParams.put("c", "forum");
									httpParams.put("m", "incvideoread");
									httpParams.put("id", list.get(position).getId());
									HttpQuery.httpGetQuery("bbs.forum.example/v70",
											"mapi.php", httpParams);
									return null;
								}

							}.execute();
						}
					});
			
			// A missing or empty pubtime becomes "0" so parseLong gets a number; other text is
			// passed straight to parseLong.
			String pubtime = list.get(position).getPubtime();
			if (pubtime == null || "".equals(pubtime)) {
				pubtime = "0";
			}
			String showDt = DateUtil.getDayTime(true,
					Long.parseLong(pubtime));
			holder.tv_time.setText(showDt);

			String views = list.get(position).getReadtimes();
			if (views == null) {
				views = "0";
			}
			holder.tv_views.setText(views);

			// timelength is treated as seconds and multiplied by 1000 for the formatter, e.g. "95"
			// becomes 95000 ms; empty or null counts as 0.
			String timelength = list.get(position).getTimelength();
			if (timelength == null || "".equals(timelength)) {
				timelength = "0";
			}
			long milisecond = Long.parseLong(timelength);
			holder.video_length.setText(PrettyDateFormat
					.format2MinuteSecond(milisecond * 1000));
			return convertView;
		}
		/**
		 * Replaces the list only when new data is non-empty; an empty or null list keeps the old
		 * items but still notifies the view.
		 */
		public void refreshData(List<VideoListDto> videolist) {
			if (videolist != null && videolist.size() > 0) {
				list.clear();
				list.addAll(videolist);
			}
			this.notifyDataSetChanged();
		}

		public class ListDataViewHolder {
			ImageView img_play;
			ImageView thumbImageView;
			ImageView thumbImageView_little;
			JCVideoPlayerStandard jcVideoPlayer;
			TextView tv_time;
			TextView tv_title;
			TextView tv_views;
			TextView video_length;
			RelativeLayout myview;
			RelativeLayout relative_chicun;
			
		}
	}

	/**
	 * 异步加载数据
	 */
	class VideoListAsyncTask extends AsyncTask<Boolean, String, String> {

		/**
		 * 下拉刷新数据
		 */
		private static final int DATA_REFRESH = 10;

		/**
		 * 加载更多
		 */
		private static final int DATA_ADDMORE = 11;

		/**
		 * Either DATA_REFRESH or DATA_ADDMORE; any other value fetches a page but only resets the
		 * loading flags afterwards.
		 */
		private int _status = 0;

		VideoListAsyncTask(int statusCode) {
			_status = statusCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Boolean... params) {
			String responseBody = null;
			// Guard so no request is made once paging has reached the end.
			if (VideoPlayActivity.this.isNoMoreData) {// 如果已无更多数据则不再请求！
				return responseBody;
			}

			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("c", "forum");
			mapParams.put("m", "videolist");

			// Refresh omits pagedata so the server returns the first page; load-more sends the
			// stored cursor, or an empty string before any page has arrived.
			if (_status != DATA_REFRESH) {
				if (pagedata != null) {
					mapParams.put("pagedata", pagedata);
				} else {
					mapParams.put("pagedata", "");
				}
			}
			// Runs off the main thread; a null body is reported with a toast in onPostExecute.
			responseBody = HttpQuery.httpGetQuery("bbs.forum.example/v70",
					"mapi.php", mapParams);

			return responseBody;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<VideoListDto> listData = new ArrayList<VideoListDto>();
			String strId = "";
			String strTitle = "";
			String strPic = "";
			String strVideo = "";
			String strTimelength = "";
			String strPubtime = "";
			String strViews = "";
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 1 is parsed; any other code leaves listData empty, which the
					// branches below treat as no more data.
					if (jsonObject.getInt("code") == 1) {
						JSONArray jsonArray = jsonObject.getJSONObject("data")
								.getJSONArray("list");
						// The cursor is updated before the items are read, and optString gives an
						// empty string when it is absent.
						pagedata = jsonObject.getJSONObject("data").optString(
								"pagedata");
						// Each item is added as soon as it is read, so a JSON error part-way
						// through is logged and the items read before it are still used.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jdList = jsonArray.optJSONObject(i);
							strId = jdList.optString("id");
							strTitle = jdList.optString("title");
							strPic = jdList.optString("pic");
							strVideo = jdList.optString("video");
							strTimelength = jdList.optString("timelength");
							strPubtime = jdList.optString("pubtime");
							strViews = jdList.optString("views");
							listData.add(new VideoListDto(strId, strTitle,
									strPic, strVideo, strTimelength, strPubtime,
									strViews));
						}
					}
				} else {
					Toast.makeText(VideoPlayActivity.this,
							"网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage(), e);
			}

			// An empty refresh marks the end of data but keeps the old rows; an empty load-more
			// also changes the footer text to the no-more-data message.
			if (_status == DATA_REFRESH) {
				if (listData.size() > 0) {
					adapterVideoList.refreshData(listData);
					listview.onRefreshComplete();
				} else {
					isNoMoreData = true;
					listview.onRefreshComplete();// 假如手速很快，刷新时没有更多数据了则需要关闭刷新状态！
				}
			} else if (_status == DATA_ADDMORE) {
				if (listData.size() > 0) {
					adapterVideoList.addMoreData(listData);
					footerTextView.setText("加载中...");
				} else {
					isNoMoreData = true;
					footerTextView.setText(R.string.list_no_more_data);
				}

			}
			// Always cleared, so a failed request does not block later loads.
			isLoading = false;
			// The refresh listener does not start a task while a load-more is running, so a pull
			// made during that load is closed here.
			if (listview.isRefreshing()) {
				listview.onRefreshComplete();// 如果在加载过程中，用户手动拉动列表，则刷新状态不会关闭
			}
		}
	}

	private Handler mHandler = new MyHandler(this);

	/**
	 * Holds the activity weakly so a pending delayed message does not keep a finished activity in
	 * memory; messages arriving after it is gone are dropped.
	 */
	static class MyHandler extends Handler {
		private WeakReference<VideoPlayActivity> mWeakReference;

		public MyHandler(VideoPlayActivity activity) {
			mWeakReference = new WeakReference<VideoPlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayActivity activity = mWeakReference.get();
			if (activity != null) {
				if (msg.what == GOBACKTOTHETOP) {
					mWeakReference.get().backToTop();
				}
			}
		}
	}

	/**
	 * Works at 1/8 scale: bkg is scaled to view1's size over 8, the part under view2 is cropped
	 * from it, blurred with radius 2 and set on view2. E.g. view1 1080x607 and a 540x304 bitmap
	 * give scale 2/8 = 0.25 and a 135x76 copy, from which a 135x75 region is cropped for a view2
	 * at (0,0). Both views must be measured and view2's eighth-size region must lie inside the
	 * scaled copy, or createBitmap throws.
	 */
	private void blur(Bitmap bkg, ImageView view1, ImageView view2) {
		float radius = 2;

		Bitmap overlay = Bitmap.createBitmap(view2.getMeasuredWidth() / 8,
				view2.getMeasuredHeight() / 8, Bitmap.Config.RGB_565);

		float scaleFactor = 8;

		float scaleX = (float) view1.getMeasuredWidth() / (float) bkg.getWidth();
		float scaleY = (float) view1.getMeasuredHeight()
				/ (float) bkg.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX / scaleFactor, scaleY / scaleFactor);

		Bitmap bitma = Bitmap.createBitmap(bkg, 0, 0, bkg.getWidth(),
				bkg.getHeight(), matrix, true);

		Bitmap bt = Bitmap.createBitmap(bitma, view2.getLeft() / 8, view2.getTop() / 8,
				view2.getMeasuredWidth() / 8, view2.getMeasuredHeight() / 8);

		Canvas canvas = new Canvas(overlay);
		canvas.drawBitmap(bt, 0, 0, new Paint());

		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		float scaleFactor2 = 0;
		canvas.scale(scaleFactor2, scaleFactor2);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), overlay);

		view2.setImageBitmap(drawable.getBitmap());
	}

	/**
	 * Wires the list, footer, title, refresh and scroll listeners, then starts the first refresh
	 * load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recyclerview_content);
		listview = (PullToRefreshListView) findViewById(R.id.recyclerview);
		title_title = (TextView) findViewById(R.id.tvItemTitle);
		title_title.setText("视频");

		adapterVideoList = new VideoDataListAdapter();

		footerView = LayoutInflater.from(this).inflate(
				R.layout.list_moreitems, null);
		footerTextView = (TextView) footerView
				.findViewById(R.id.textView);
		footerTextView.setText("加载中...");
		((ListView) listview.getRefreshableView()).addFooterView(footerView);
		// Tapping the title smooth-scrolls to the top over 200 ms, then the delayed message calls
		// backToTop, which scrolls again and snaps to row 0.
		title_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listview.requestFocusFromTouch();
				((ListView) listview.getRefreshableView())
						.smoothScrollToPositionFromTop(0, 0, 200);
				mHandler.sendEmptyMessageDelayed(GOBACKTOTHETOP, 200);
			}
		});
		// Footer tap loads the next page; isLoading is set before the check so a second tap during
		// the load does nothing.
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoading) {
					isLoading = true;
					if (!isNoMoreData) {
						new VideoListAsyncTask(VideoListAsyncTask.DATA_ADDMORE)
								.execute();
					} else {
						isLoading = false;
					}
				}
			}
		});
		// Clears isNoMoreData so paging can resume after a refresh, and stamps the header with the
		// current date and time.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isNoMoreData = false;
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新标题
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isLoading) {
					new VideoListAsyncTask(
							VideoListAsyncTask.DATA_REFRESH).execute();
				}

			}
		});

		// When scrolling changes state with the last list position visible and no load running,
		// the next page is requested.
		listview
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (!isLoading) {
							Log.e("ddddd", "1111111");
							if (view.getLastVisiblePosition() == view
									.getCount() - 1) {
								Log.e("ddddd", "222222");
								isLoading = true;
								if (!isNoMoreData) {
									Log.e("ddddd", "333333");
									new VideoListAsyncTask(
											VideoListAsyncTask.DATA_ADDMORE)
											.execute();
								} else {
									isLoading = false;
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		listview.setAdapter(adapterVideoList);
		new VideoListAsyncTask(VideoListAsyncTask.DATA_REFRESH).execute();
	}

	/**
	 * Smooth scroll alone can stop short of the top, so setSelection(0) runs after the 200 ms
	 * animation to land exactly on the first row.
	 */
	protected void backToTop() {
		((ListView) listview.getRefreshableView())
				.smoothScrollToPositionFromTop(0, 0, 200);
		Handler mHadler = new Handler();
		mHadler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((ListView) listview.getRefreshableView()).setSelection(0);
			}
		}, 200);
	}

	/**
	 * When the player's backPress returns true, the press is consumed and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Releasing all players on pause stops playback while the activity is not in front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Public with a single View parameter, matching a layout onClick handler; closes the screen.
	 */
	public void onclickBack(View view) {
		finish();
	}

	/**
	 * Created in onCreate and used by VideoListAsyncTask to replace or extend the list.
	 */
	VideoDataListAdapter adapterVideoList;
}
