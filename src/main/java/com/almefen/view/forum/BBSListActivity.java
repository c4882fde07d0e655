/*
 * Shows one forum's thread list: requestBBSList builds a query map, fetches a page on a new
 * thread, and the Handler passes the result to refresh on the UI thread. mRequestMode is shared
 * state: it is set when a request starts, refresh reads it to decide whether to replace the list
 * or append a page, and the scroll listener starts a load-more only while it is NONE. A dropdown
 * menu reloads page 1, either plain or with sort keys chosen by listShowStyle. Tapping a row opens
 * the thread after a one second delay, and posting requires a logged-in user name.
 */
package com.almefen.view.forum;

import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.R;
import com.almefen.dto.BBSListDto;
import com.almefen.dto.BBSSectionDataDto;
import com.almefen.dto.BBSSectionDataDto.BBSSectionDataAttachment;
import com.almefen.imageviewloader.ImageDownloadFinishListener;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.LoginActivity;
import com.almefen.view.base.NightModeActivity;
import com.almefen.widget.PullListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSListActivity extends NightModeActivity {

	PullListView plvAllStatus;
	TextView tvForumTitle;
	String fid;
	/**
	 * Number of the last loaded page; load-more asks for currentPage + 1, and showBBSList updates
	 * it from mBBSList after each reload or append.
	 */
	int currentPage;
	private Intent mIntent;
	/**
	 * Holds every thread loaded so far; load-more appends into its tList instead of replacing it.
	 */
	BBSListDto mBBSList;
	private BBSListAdapter adapter;
	Html.ImageGetter imageGetter;
	/**
	 * After a row tap this stays true, so showBBSList no longer dismisses the progress dialog that
	 * the delayed open is using.
	 */
	boolean isQueryingContent;
	int mLastPosition, mFirstPosition;
	private Button btnForumMore;
	private ProgressBar pbFooterBar;
	private Animation showAnimation;
	/**
	 * When true, requests carry the sort keys from putOrderBy; load-more reuses it so later pages
	 * keep the same order.
	 */
	boolean isOrder;
	/**
	 * Paging cursor from the last response; load-more sends it back, while refresh always sends an
	 * empty one.
	 */
	String pagedata;
	private static final int REQUEST_MODE_LOAD_MORE = 1;
	private static final int REQUEST_MODE_NONE = 0;
	private static final int REQUEST_MODE_REFRESH = 2;
	/**
	 * REFRESH or LOAD_MORE while a request is in flight, NONE when idle; after the last page it
	 * stays LOAD_MORE so scrolling to the end starts no more requests.
	 */
	int mRequestMode;
	private View mFooterView;
	private static final int LIST_SHOW_STYLE_LASTPOST = 0;
	private static final int LIST_SHOW_STYLE_DATELINE = 1;
	/**
	 * Picks the filter and orderby pair that putOrderBy adds; it only matters while isOrder is
	 * true.
	 */
	private int listShowStyle;
	private TextView tvFooterText;
	private CharSequence footerLoadingText;
	private Animation hideAnimation;
	private View mHeader;
	private boolean canHide = false;
	/**
	 * Static so it can be set from outside this instance; onResume reloads page 1 when it is true
	 * and then clears it.
	 */
	public static boolean needRefresh = false;
	Handler handler;
	LinearLayout llBBSMoreList;

	/**
	 * Converts dp to pixels by screen density, rounding to nearest: 10 dp at density 0.75 gives
	 * (int)(7.5 + 0.5) = 8, and at density 2.0 gives 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);

	}

	/**
	 * Starts the first page-1 request before the views are bound; the REFRESH branch only touches
	 * the progress dialog, so the footer fields are not needed yet.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		// activity_bbs also holds the post page (BBSActivity): this screen shows the forum list's column.
		findViewById(R.id.bbs_post_column).setVisibility(View.GONE);
		findViewById(R.id.bbs_list_column).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_ForumTitle_publish)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendpost(v);
					}
				});

		mIntent = getIntent();
		isOrder = false;
		needRefresh = false;
		fid = mIntent.getStringExtra("fid");
		// Without a fid extra, the screen falls back to a fixed forum id.
		if (TextUtils.isEmpty(fid)) {
			fid = "42";
		}
		// Runs on the main thread, so refresh can touch views; a null result also passes through
		// here and ends in responseError.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				refresh(msg.obj);
			}

		};
		// A list passed in with the intent is shown at the end of onCreate, before any network
		// response.
		mBBSList = (BBSListDto) mIntent.getSerializableExtra("bbslist");
		currentPage = 1;
		isQueryingContent = false;
		imageGetter = new Html.ImageGetter() {

			// The img tags built in getView put R.drawable ids in src, so source is a decimal
			// resource id; any other text would make parseInt throw.
			public Drawable getDrawable(String source) {
				int id = Integer.parseInt(source);
				Drawable drawable = getResources().getDrawable(id);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}

		};
		requestBBSList(1, REQUEST_MODE_REFRESH, isOrder);
		mRequestMode = REQUEST_MODE_NONE;
		listShowStyle = LIST_SHOW_STYLE_LASTPOST;
		mIntent = getIntent();
		// The menu slides down from one own-height above its place, and hideAnimation slides it up
		// by the same height, 200 ms each.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1f, Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setDuration(200);

		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f);
		hideAnimation.setDuration(200);

		findView();

		// The footer sits inside a wrapper LinearLayout that is the list's real footer; setting
		// mFooterView to GONE collapses it while the wrapper stays attached. requestBBSList shows
		// it for load-more.
		mFooterView = getLayoutInflater().inflate(
				R.layout.list_footer_loading_base, null);
		pbFooterBar = (ProgressBar) mFooterView
				.findViewById(R.id.list_connectLoading);
		tvFooterText = (TextView) mFooterView
				.findViewById(R.id.tv_listfooterText);
		footerLoadingText = tvFooterText.getText();
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		mFooterView.setLayoutParams(param);
		ll.addView(mFooterView);
		mFooterView.setVisibility(View.GONE);
		plvAllStatus.addFooterView(ll);
		// Needs findView and the footer to exist, because showBBSList sets the adapter and the
		// title.
		if (mBBSList != null) {
			showBBSList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (BBSListActivity.needRefresh) {
			requestBBSList(1, REQUEST_MODE_REFRESH, false);
			BBSListActivity.needRefresh = false;
		} else if (mBBSList == null) {
			requestBBSList(1, REQUEST_MODE_REFRESH, false);
		}
	}

	/**
	 * Binds plvAllStatus, tvForumTitle and llBBSMoreList; it must run before showBBSList or the
	 * touch listener, which use them.
	 */
	private void findView() {
		plvAllStatus = (PullListView) findViewById(R.id.frist_list);

		View titleView = findViewById(R.id.rl_BBS_Main_TitleBar);
		initPullListView();
		plvAllStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows carry their BBSSectionDataDto as the tag set in getView; the footer wrapper
				// has no tag, so tapping it does nothing.
				isQueryingContent = true;
				if (view.getTag() != null) {
					final BBSSectionDataDto tag = (BBSSectionDataDto) view
							.getTag();
					if (mProgressDialog != null && !mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					Handler h = new Handler();
					// Shows the dialog, then opens the thread screen one second later; tag is
					// final so the runnable keeps this row's data.
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							Intent intent = new Intent(BBSListActivity.this,
									BBSContentWebActivity.class);

							intent.putExtra("fid", String.valueOf(fid));
							intent.putExtra("tid",
									String.valueOf(tag.getTid()));
							intent.putExtra("publicName", tvForumTitle.getText());
							intent.putExtra("replies", tag.getReplies());
							intent.putExtra("displayOrder",
									tag.getDisplayOrder());
							intent.putExtra("isHighLight", tag.isHighLight());
							startActivity(intent);
						}
					}, 1000);
				}
			}
		});

		plvAllStatus.setOnTouchListener(new View.OnTouchListener() {
			float mMotionY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mMotionY = y;
					break;
				case MotionEvent.ACTION_MOVE:
					float dy = y - mMotionY;
					if (Math.abs(dy) > 1.0f) {
						if (dy < 0) {
						} else {
						}
					}
					break;
				}
				// Any touch on the list while the menu is open hides it; returning false leaves
				// the event to the list so scrolling and pulling still work.
				if (llBBSMoreList.getVisibility() == View.VISIBLE) {
					moreListHide();
				}
				return false;
			};
		});
		btnForumMore = (Button) titleView.findViewById(R.id.btn_forumMore);
		btnForumMore.setVisibility(View.VISIBLE);
		tvForumTitle = (TextView) titleView.findViewById(R.id.tv_Title_Public);
		// Placeholder title until showBBSList replaces it with the forum name from the response.
		tvForumTitle.setText("掌上天津论坛");

		llBBSMoreList = (LinearLayout) findViewById(R.id.ll_forumMoreList);

	}

	/**
	 * The header must be pulled one eighth of the display height to trigger, for example 240 px on
	 * a 1920 px tall display; one rotate animation is shared by both arrow flips.
	 */
	private void initPullListView() {
		final Animation roundAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		roundAnimation.setDuration(200);

		mHeader = this.getLayoutInflater().inflate(
				R.layout.list_header_loading_pull, null);

		plvAllStatus.setPullHeaderView(mHeader, this.getWindowManager()
				.getDefaultDisplay().getHeight() / 8,
				new PullListView.OnPullListener() {

					@Override
					public void onPulledBack(View header) {
						ImageView mArrow = (ImageView) header
								.findViewById(R.id.iv_listLoadPull);
						TextView mLoading = (TextView) header
								.findViewById(R.id.tv_listPullText);
						mLoading.setText("下拉刷新");
						mArrow.setImageResource(R.drawable.loadpull_down);
						mArrow.startAnimation(roundAnimation);
					}

					@Override
					public void onPulledEnough(View header) {
						ImageView mArrow = (ImageView) header
								.findViewById(R.id.iv_listLoadPull);
						TextView mLoading = (TextView) header
								.findViewById(R.id.tv_listPullText);
						mLoading.setText("松开刷新");
						mArrow.setImageResource(R.drawable.loadpull_up);
						mArrow.startAnimation(roundAnimation);
					}

					@Override
					public void onPulledOk(View header) {
						plvAllStatus.stretchBackHeader(0);
						// A pull always reloads page 1 without sort keys, so a sorted view returns
						// to the default order.
						isOrder = false;
						requestBBSList(1, REQUEST_MODE_REFRESH, isOrder);
					}

					@Override
					public void onResetView(View header) {// 重置
						ImageView mArrow = (ImageView) header
								.findViewById(R.id.iv_listLoadPull);
						TextView mLoading = (TextView) header
								.findViewById(R.id.tv_listPullText);
						mLoading.setText("下拉刷新");
						ProgressBar mProgressLoading = (ProgressBar) header
								.findViewById(R.id.pb_listLoadPull);
						mArrow.setVisibility(View.VISIBLE);
						mProgressLoading.setVisibility(View.GONE);
						mArrow.setImageResource(R.drawable.loadpull_down);
					}
				});
		plvAllStatus.setHeaderDividersEnabled(false);
	}

	final void moreListHide() {
		llBBSMoreList.startAnimation(hideAnimation);
		llBBSMoreList.setVisibility(View.GONE);
	}

	private void moreListShow() {
		// The reverse of moreListHide: the view is made visible first so that the slide-in is
		// drawn.
		llBBSMoreList.setVisibility(View.VISIBLE);
		llBBSMoreList.startAnimation(showAnimation);
	}

	public void onForumMoreClick(View v) {
		// Toggles between VISIBLE and GONE; INVISIBLE matches no case and leaves the menu
		// unchanged.
		switch (llBBSMoreList.getVisibility()) {
		case View.VISIBLE:
			moreListHide();
			break;
		case View.GONE:
			moreListShow();
			break;
		}
	}

	public void onClickRefresh(View v) {
		// Each menu action first calls the toggle and then reloads page 1.
		onForumMoreClick(btnForumMore);
		isOrder = false;
		requestBBSList(1, REQUEST_MODE_REFRESH, false);
	}

	public void onClickLastPost(View v) {
		onForumMoreClick(btnForumMore);
		// DATELINE style makes putOrderBy send filter=author and orderby=dateline.
		listShowStyle = LIST_SHOW_STYLE_DATELINE;
		isOrder = true;
		requestBBSList(1, REQUEST_MODE_REFRESH, true);
	}

	public void onClickLastReplie(View v) {
		onForumMoreClick(btnForumMore);
		isOrder = true;
		listShowStyle = LIST_SHOW_STYLE_LASTPOST;
		requestBBSList(1, REQUEST_MODE_REFRESH, true);
	}

	public void onToTopClick(View v) {
		// The smooth scroll may stop short on a long list, so setSelection(0) snaps to the top 200
		// ms later.
		plvAllStatus.smoothScrollToPosition(0);
		plvAllStatus.postDelayed(new Runnable() {

			@Override
			public void run() {
				plvAllStatus.setSelection(0);
			}
		}, 200);
	}

	/**
	 * Mutates the given map and returns the same instance, adding two keys for the current style.
	 */
	private Map putOrderBy(Map map) {
		switch (listShowStyle) {
		case LIST_SHOW_STYLE_LASTPOST:
			map.put("filter", "lastpost");
			map.put("orderby", "lastpost");
			break;
		case LIST_SHOW_STYLE_DATELINE:
			map.put("filter", "author");
			map.put("orderby", "dateline");
			break;
		}
		return map;
	}

	/**
	 * Example: a load-more after page 2 with isOrder true and DATELINE style sends fid, the saved
	 * pagedata, page "3", filter "author" and orderby "dateline". The service call runs off the UI
	 * thread, and its result, possibly null, is posted to handler.
	 */
	final void requestBBSList(final int page, final int requestMode,
			final boolean orderBy) {
		mRequestMode = requestMode;
		switch (requestMode) {
			case REQUEST_MODE_REFRESH: {
				mProgressDialog.show();
				break;
			}
			case REQUEST_MODE_LOAD_MORE: {
				mFooterView.setVisibility(View.VISIBLE);
				pbFooterBar.setVisibility(View.VISIBLE);
				tvFooterText.setText(footerLoadingText);
				break;
			}
		}
		final Map map = new HashMap();
		map.put("fid", this.fid);
		// Refresh starts without a cursor; load-more reuses the saved one, or an empty one if none
		// has been stored yet.
		if (requestMode == REQUEST_MODE_REFRESH) {
			map.put("pagedata", "");
		} else if (pagedata != null) {
			map.put("pagedata", pagedata);
		} else {
			map.put("pagedata", "");
		}
		// page is omitted from the query when it is zero or negative.
		if(page>0){
			map.put("page", String.valueOf(page));
		}
		if (orderBy) {
			putOrderBy(map);
		}
		new Thread() {

			public void run() {
				BBSListDto result = BBSService.getInstance().queryBBSList(map);
				handler.obtainMessage(0, result).sendToTarget();
			}
		}.start();
	}

	public void refresh(Object... param) {
		// A null result counts as a failed request.
		if (param[0] != null) {
			final BBSListDto result = (BBSListDto) param[0];
			switch (mRequestMode) {
				case REQUEST_MODE_LOAD_MORE: {
					// With no list loaded yet, the appended page is dropped and mRequestMode stays
					// LOAD_MORE.
					if (mBBSList != null) {
						mBBSList.gettList().addAll(result.gettList());
						pagedata = result.getPagedata();
						mBBSList.setPage(result.getPage());
						mBBSList.setPages(result.getPages());

						showBBSList();
						// Example: after page 3 of 5 the mode returns to NONE, so reaching the end
						// loads page 4; after page 5 of 5 it stays LOAD_MORE and the footer shows
						// the end-of-data text.
						if (mBBSList.getPage() < mBBSList.getPages()) {
							mRequestMode = REQUEST_MODE_NONE;
						} else {
							mRequestMode = REQUEST_MODE_LOAD_MORE;
							pbFooterBar.setVisibility(View.GONE);
							tvFooterText.setText("没有更多数据了");
						}
					}
					break;
				}
				case REQUEST_MODE_REFRESH: {
					// Only a page-1 response replaces the list; any other page leaves the list and
					// the mode as they are.
					if (result.getPage() != 1) {
						break;
					}
					mBBSList = result;
					pagedata = result.getPagedata();
					showBBSList();
					// 到顶部
					plvAllStatus.setSelection(0);
					mRequestMode = REQUEST_MODE_NONE;
				}
			}
		} else {
			responseError();
		}
	}

	/**
	 * Resetting the mode to NONE lets the next scroll to the end retry the load.
	 */
	private void responseError() {
		mProgressDialog.dismiss();
		mFooterView.setVisibility(View.GONE);
		Toast.makeText(this, "请求超时 网络不给力哦", Toast.LENGTH_SHORT).show();
		mRequestMode = REQUEST_MODE_NONE;
	}

	/**
	 * The first call creates the adapter and scroll listener; later calls only notify the adapter
	 * and sync currentPage from mBBSList.
	 */
	private void showBBSList() {

		if (adapter == null) {
			mFooterView.setBackgroundResource(android.R.color.transparent);
			adapter = new BBSListAdapter();
			plvAllStatus.setAdapter(adapter);

			plvAllStatus.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					mLastPosition = view.getLastVisiblePosition();
					mFirstPosition = view.getFirstVisiblePosition();
					// getCount includes the header and footer, so the last visible position equals
					// getCount() - 1 once the footer is on screen; checking for NONE keeps
					// requests from overlapping.
					if (mLastPosition == view.getCount() - 1
							&& mRequestMode == REQUEST_MODE_NONE) {
						requestBBSList((currentPage + 1),
								REQUEST_MODE_LOAD_MORE, isOrder);

					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}
			});
		} else {
			adapter.notifyDataSetChanged();
			currentPage = mBBSList.getPage();
		}

		tvForumTitle.setText(mBBSList.getForumName());
		// Dismisses the dialog only when no row tap is pending.
		if (!isQueryingContent) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Reads straight from mBBSList; getItem returns null, so row data is reached through each
	 * view's tag instead.
	 */
	class BBSListAdapter extends BaseAdapter {

		BBSListAdapter() {
		}

		@Override
		public int getCount() {
			return mBBSList.gettList() != null ? mBBSList
					.gettList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below resets text, colour and visibility rather
			// than assuming a fresh layout.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.bbs_list_item, null);
			}
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_BBSItemTitle);
			final TextView tvAuthor = (TextView) convertView
					.findViewById(R.id.tv_BBSItemAuthor);
			final ImageView[] ivPics = {
					(ImageView) convertView.findViewById(R.id.iv_BBSItemPic0),
					(ImageView) convertView.findViewById(R.id.iv_BBSItemPic1),
					(ImageView) convertView.findViewById(R.id.iv_BBSItemPic2) };
			final View[] viewBgs = { convertView.findViewById(R.id.v_PicBg0),
					convertView.findViewById(R.id.v_PicBg1),
					convertView.findViewById(R.id.v_PicBg2) };
			FrameLayout[] llPics = {
					(FrameLayout) convertView.findViewById(R.id.ll_BBSItemPic0),
					(FrameLayout) convertView.findViewById(R.id.ll_BBSItemPic1),
					(FrameLayout) convertView.findViewById(R.id.ll_BBSItemPic2) };
			TextView tvViews = (TextView) convertView
					.findViewById(R.id.tv_BBSItemViews);
			TextView tvReplies = (TextView) convertView
					.findViewById(R.id.tv_BBSItemReplies);

			TextView tvDate = (TextView) convertView
					.findViewById(R.id.tv_BBSItemDate);
			TextView tvMessage = (TextView) convertView
					.findViewById(R.id.tv_BBSItemMessage);
			final LinearLayout llMultiPic = (LinearLayout) convertView
					.findViewById(R.id.ll_Multiple_Pics);

			if (mBBSList.gettList() != null) {
				BBSSectionDataDto bbsListItemDto = mBBSList.gettList()
						.get(position);
				int displayOrder = bbsListItemDto.getDisplayOrder();
				// The title is cleared first so a recycled row does not keep the icons of its
				// earlier item.
				tvTitle.setText("");
				// displayOrder 1 or 3 gets the top icon; otherwise a highlighted thread gets the
				// banner icon; the share icon is appended after either when assignShare is 1.
				if (displayOrder == 1 || displayOrder == 3) {
					tvTitle.append(Html.fromHtml(
							"<img src='" + R.drawable.bbs_top + "'/>",
							imageGetter, null));
				} else {
					if (bbsListItemDto.isHighLight()) {
						tvTitle.append(Html.fromHtml("<img src='"
								+ R.drawable.bbs_banner + "'/>", imageGetter,
								null));
					}
				}
				if (bbsListItemDto.getAssignShare() == 1) {
					tvTitle.append(Html.fromHtml("&nbsp;"
							+ "<img src='" + R.drawable.bbs_share + "'/>",
							imageGetter, null));
				}
				tvTitle.append("" + bbsListItemDto.getSubject());

				String strMsg = bbsListItemDto.getMessage();
				if (!TextUtils.isEmpty(strMsg)) {
					tvMessage.setVisibility(View.VISIBLE);
					tvMessage.setText(Html.fromHtml(strMsg));
				} else {
					tvMessage.setVisibility(View.GONE);
					tvMessage.setText("");
				}

				tvAuthor.setText(bbsListItemDto.getAuthor());
				// 曾经浏览过
				if (bbsListItemDto.isHighLight()) {
					tvTitle.setTextColor(0xFFFF4652);
				} else if (bbsListItemDto.isHasWatched()) {
					tvTitle.setTextColor(Color.rgb(120, 120, 120));
				} else {
					tvTitle.setTextColor(getResources().getColor(
							R.color.even_text));
				}

				tvDate.setText(PrettyDateFormat.format(
						bbsListItemDto.getDbDateLine(), "## HH:mm", "MM-dd HH:mm"));

				tvViews.setText(String.valueOf(bbsListItemDto.getViews()));
				tvReplies.setText(String.valueOf(bbsListItemDto.getReplies()));

				List<BBSSectionDataAttachment> pics = bbsListItemDto
						.getAttachments();
				// Hides unused slots from the back: with one picture the loop hides slots 2 and 1,
				// and with three pictures it does not run. INVISIBLE keeps their space in the row.
				final int size = pics.size();
				if (size != 0) {
					for (int i = 2; i >= size; i--) {
						llPics[i].setVisibility(View.INVISIBLE);
					}
					for (int i = 0; i < size; i++) {
						final int fi = i;
						llPics[i].setVisibility(View.VISIBLE);
						viewBgs[i].setVisibility(View.VISIBLE);
						// imageDownloader comes from the base activity; on finish the placeholder
						// background of that slot is hidden, using the captured index fi.
						BBSListActivity.this.imageDownloader.download(
								bbsListItemDto.getAttachments().get(i)
										.getSmall(), ivPics[i],
								new ImageDownloadFinishListener() {

									@Override
									public void onFinish() {
										viewBgs[fi].setVisibility(View.GONE);
										final float[] matrixValues = new float[9];
										ivPics[fi].getImageMatrix().getValues(
												matrixValues);
										Rect bounds = ivPics[fi].getDrawable()
												.getBounds();
										float width = bounds.width();
										float height = bounds.height();
										float displayHeight = ivPics[fi]
												.getMeasuredHeight();
										float displayWidth = (float) (llMultiPic
												.getWidth() - (size - 1)
												* dip2px(BBSListActivity.this, 10))
												/ size;
									}
								});
					}
					llMultiPic.setVisibility(View.VISIBLE);
				} else {
					llMultiPic.setVisibility(View.GONE);
				}
				// The click listener reads this tag to open the thread.
				convertView.setTag(bbsListItemDto);

			}
			return convertView;
		}
	}

	public void sendpost(View v) {
		// Posting requires a non-null, non-empty user name. Otherwise the login screen opens. Both
		// paths pass the forum name once a list has loaded, and none before.
		if (UserManager.sharedUserManager(this.getApplicationContext())
				.getUserName() != null
				&& !UserManager.sharedUserManager(this.getApplicationContext())
						.getUserName().equals("")) {
			Intent intent = new Intent(BBSListActivity.this,
					SendPost510Activity.class);
			intent.putExtra("fid", fid);
			intent.putExtra("fname", mBBSList != null ? mBBSList.getForumName()
					: null);
			startActivityForResult(intent, 0);
		} else {
			userLogin();
		}
	}

	public void userLogin() {// 用户未登录，去登陆界面
		// Opens login for a result with request code 0, the same as sendpost, passing fid, the
		// forum name and a type extra.
		Intent intent = new Intent(BBSListActivity.this, LoginActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("fname", mBBSList != null ? mBBSList.getForumName()
				: null);
		intent.putExtra("type", "newSubject");
		startActivityForResult(intent, 0);
	}

}
