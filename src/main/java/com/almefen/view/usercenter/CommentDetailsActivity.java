/*
 * Shows the signed-in user's reply and comment notices, read from the local comet message
 * database, in a pull-to-refresh list that loads further pages by timestamp. UserCommentInfoTask
 * loads each page on a background thread and hands it to CommentListAdapter, which either replaces
 * or appends rows. CommentListAdapter draws forum replies and article comments differently, and
 * each kind has its own tap and reply flow. CommentReceiver watches for new comment notices and
 * slides a banner in; tapping the banner reloads the list. The shared flags isLoading and
 * isNoMoreData keep the refresh, scroll and footer triggers from starting overlapping loads.
 */
package com.almefen.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.HYHYCometService;
import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.message.prompt.PromptMessageBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultBNS;
import com.almefen.comet.message.prompt.v3.PromptMessageDefaultDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.DataService;
import com.almefen.service.SendCreditsManager;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.PrettyDateFormat;
import com.almefen.view.LoginActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.widget.CustomDialog;
import com.almefen.widget.SnsPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/***
 * 作者消息--评论,回帖
 * 
 */

public class CommentDetailsActivity extends NightModeActivity{
	/**
	 * Pull-to-refresh wrapper. The footer is added to and removed from the inner ListView returned
	 * by getRefreshableView, not from this wrapper.
	 */
	private PullToRefreshListView listView;
	private CommentListAdapter adapter;
	private LayoutInflater inflater;
	
	/**
	 * Opens the source post or article when a row is tapped.
	 */
	private ChannelForward channelForward;
	
	private String targetName;
	/**
	 * Passed with myId to the message DB to mark notices read and to count unread ones. It is
	 * fixed in init.
	 */
	private int targetId;//消息类型
	/**
	 * Parsed from the stored uid in init. Integer.valueOf throws if that uid is null or not
	 * numeric.
	 */
	private int myId;//我的UID
	
	private CommentReceiver receiver;
	
	/**
	 * Time boundary given to the DB query. A refresh resets it to now; an add-more sets it to the
	 * time of the last row shown.
	 */
	private long lasttime = 0l; // 本地时间，时间应该设置为缓存中的最后一个时间

	/**
	 * Set by the task's onPreExecute and by the scroll and footer handlers, and cleared in
	 * onPostExecute. While it is true, new load requests are ignored.
	 */
	private boolean isLoading;
	/**
	 * Set when a load returns no rows, which stops further add-more loads. Only a pull refresh
	 * clears it.
	 */
	private boolean isNoMoreData;
	//加载更多
	private View footerView;
	/**
	 * Text toggles between the load-more and no-more-data labels, depending on the last add-more
	 * result.
	 */
	private TextView footerTextView;
	
	/**
	 * Empty-state layout. It is shown before the first load and hidden once a refresh returns
	 * rows.
	 */
	private RelativeLayout ry_nomoredata;
	
	//弹出动画
	private View views;
	/**
	 * Built once by createAlertToastAnim and replayed on the banner each time a new unread comment
	 * arrives.
	 */
	private AnimationSet set;
	
	//记录本次提交的内容,确保在提交未成功时缓存数据
	private String commentalertcache = "";

	/**
	 * The comet service is started before super.onCreate. After that the layout is set and init
	 * wires the list and starts the first refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 启动im服务
		HYHYCometService.startService(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentdetails);
		init();
	}

	/**
	 * The banner view must be looked up before createAlertToastAnim runs, because the animation
	 * listeners and the banner click handler all use the views field.
	 */
	void init() {
		views = findViewById(R.id.pop_view);
		// Stays invisible until the entrance animation's onAnimationStart shows it.
		views.setVisibility(View.INVISIBLE);
		createAlertToastAnim();

		channelForward = new ChannelForward(this);

		receiver = new CommentReceiver();
		// Paired with unregist in onDestroy, so notices are received only while this activity
		// exists.
		receiver.regist(this, 1000);

		inflater = getLayoutInflater();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Only the header pulls. Paging at the bottom comes from the scroll listener and the
		// footer click instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只允许下拉刷新
		
		targetName = "回复我的";
		targetId = 288746;
		myId = Integer.valueOf(UserManager.sharedUserManager(this).getUid());
		
		//设置标题
		((TextView) findViewById(R.id.tvItemTitle)).setText(targetName);
		ry_nomoredata = (RelativeLayout) findViewById(R.id.ry_nomoredata);

		// Inflated once and reused. It is attached only after a full page arrives, so short result
		// sets never show a load-more row.
		footerView = inflater.inflate(R.layout.list_moreitems, null);
		footerTextView = (TextView) footerView.findViewById(R.id.textView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a load runs. When no more data remains, the flag is set back to
				// false without starting a task, so later taps are cheap no-ops.
				if (!isLoading) {
					isLoading = true;
					// 加载更多数据
					if (!isNoMoreData) {
						new UserCommentInfoTask(UserCommentInfoTask.DATA_ADDMORE).execute();
					} else {
						isLoading = false;
					}
				}
			}
		});
		adapter = new CommentListAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current time, formatted by the platform for
				// date and time with abbreviations.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Clearing this first lets paging resume after a refresh, even if an earlier
				// add-more returned nothing.
				isNoMoreData = false;
				if (!isLoading) {
					// 移除footview
					if ((((ListView) listView.getRefreshableView()).getFooterViewsCount() > 0)) {

						((ListView) listView.getRefreshableView())
								.removeFooterView(footerView);
					}
					// Only runs when no load is active. The footer was just removed, so only a new
					// full page brings it back.
					new UserCommentInfoTask(UserCommentInfoTask.DATA_REFRESH).execute();
				} else {
					// Completes the pull at once so the header stops spinning. The running load is
					// left alone and no second load is started.
					listView.onRefreshComplete();
				}
			}
		});
		//分页加载
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (!isLoading) {
					// Fires on any scroll-state change while the last position is visible. On a
					// ListView, getCount includes header and footer rows, so reaching the footer
					// counts as the end.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						isLoading = true;
						if (!isNoMoreData) {
							new UserCommentInfoTask(UserCommentInfoTask.DATA_ADDMORE).execute();
						} else {
							isLoading = false;
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		// The empty view is shown up front; onPostExecute hides it if the refresh returns rows.
		ry_nomoredata.setVisibility(View.VISIBLE);
		new UserCommentInfoTask(UserCommentInfoTask.DATA_REFRESH).execute();
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in init, before the base teardown runs.
		receiver.unregist(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * One-shot task. The mode passed to the constructor decides whether the result replaces the
	 * list (refresh) or is appended (add more).
	 */
	private class UserCommentInfoTask extends	AsyncTask<String, String, List<PromptMessageBNS>> {
		private static final int DATA_REFRESH = 10;
		private static final int DATA_ADDMORE = 11;
		private int _status = 0;

		public UserCommentInfoTask(int x) {
			_status = x;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before background work starts, so the handlers that check
			// isLoading see the load at once.
			isLoading = true;
		}

		@Override
		protected List<PromptMessageBNS> doInBackground(String... params) {
			try {
				if (_status == DATA_REFRESH) {
					// A refresh asks for notices up to the present moment.
					lasttime = System.currentTimeMillis();
				} else {
					// Add-more uses the time of the last row already shown. For example, if the
					// last row's time is T, the query is made with T. An empty adapter falls back
					// to now, which works like a refresh.
					if (adapter.getCount()>0) {
						PromptMessageBNS bnsItem = (PromptMessageBNS) adapter.getItem(adapter.getCount()-1);
						lasttime = bnsItem.getData().getTime();
					}else{
						lasttime = System.currentTimeMillis();
					}
				}
			} catch (Exception e) {
				// If computing the boundary fails, the error is logged and the query still runs
				// with the previous lasttime. Only a failure of the logging call itself ends the
				// task with null.
				try {
					Log.e("error",e.getMessage(), e);
				} catch (Exception logError) {
					logError.printStackTrace();
					return null;
				}
			}
			try {
				// Loads the comment notices for myId up to lasttime. Any exception gives null,
				// which onPostExecute handles the same way as an empty page.
				return CometMessageDBUtil.getInstance(CommentDetailsActivity.this).getPromptMessageListPINGLUN(CommentDetailsActivity.this,myId, lasttime);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<PromptMessageBNS> result) {
			super.onPostExecute(result);

			if (_status == DATA_REFRESH) {

				// An empty or null refresh marks the end of data and shows the empty view.
				// refreshData replaces rows only for a non-empty list, so rows already shown stay
				// in place.
				if (result == null || result.size() <= 0) {
					isNoMoreData = true;
					ry_nomoredata.setVisibility(View.VISIBLE);
					adapter.refreshData(result);
				} else {
					ry_nomoredata.setVisibility(View.GONE);
					adapter.refreshData(result);
					// Exactly 20 rows counts as a full page, so the footer is attached once and
					// offers more. For example, 20 rows adds a footer, while 13 rows adds none.
					if (result.size() == 20) {
						if ((((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0)) {
							((ListView) listView.getRefreshableView())
									.addFooterView(footerView);
						}
						footerTextView.setText("加载更多");
					}
				}
				// Every refresh outcome ends the pull-to-refresh header animation here.
				listView.onRefreshComplete();
			} else if (_status == DATA_ADDMORE) {

				// An empty add-more shows the no-more-data label. The footer is removed and added
				// back only if it is already attached; if it is not attached, only its text
				// changes and it stays off-screen.
				if (result == null || result.size() <= 0) {
					isNoMoreData = true;
					if ((((ListView) listView.getRefreshableView()).getFooterViewsCount() != 0)) {
						((ListView) listView.getRefreshableView())
								.removeFooterView(footerView);
						((ListView) listView.getRefreshableView())
								.addFooterView(footerView);
					}
					footerTextView.setText("没有更多数据了");
				} else {
					// New rows are appended, and the footer is attached if a refresh had left it
					// off.
					adapter.addMoreData(result);
					if ((((ListView) listView.getRefreshableView()).getFooterViewsCount() == 0)) {
						((ListView) listView.getRefreshableView())
								.addFooterView(footerView);
					}
					footerTextView.setText("加载更多");
				}
			}
			// Cleared for every result, including null, so a failed load does not block later
			// ones.
			isLoading = false;
			// After every load, both refresh and add-more, the notices for myId and targetId are
			// marked read in the message DB.
			CometMessageDBUtil.getInstance(CommentDetailsActivity.this).readedMessage(myId, targetId);
		}
	}

	/**
	 * Holds the rows shown and maps each notice's data type to a row layout. Type 1 is a forum
	 * reply and type 2 is an article comment.
	 */
	class CommentListAdapter extends BaseAdapter {
		private static final int TYPE_ZIXUN = 0;
		private static final int TYPE_BBS = 1;
		/**
		 * Two known kinds. The value TYPE.length (2) is the extra view type for rows of any other
		 * data type.
		 */
		private final int[] TYPE = new int[] { TYPE_ZIXUN,TYPE_BBS };

		private List<PromptMessageBNS> commentdetailslist = new ArrayList<PromptMessageBNS>();

		/***
		 * 分页加载
		 */
		public boolean addMoreData(List<PromptMessageBNS> moredatalists) {
			// Null or empty input changes nothing and returns false. Otherwise the rows are
			// appended and true is returned.
			boolean addState = false;
			if (moredatalists != null && moredatalists.size() > 0) {
				commentdetailslist.addAll(moredatalists);
				notifyDataSetChanged();
				addState = true;
			}
			return addState;
		}

		/***
		 * 初始化
		 */
		public void refreshData(List<PromptMessageBNS> datas) {
			// The current rows are replaced only by a non-empty list. Null or empty input keeps
			// the rows already shown.
			if (datas != null && datas.size() > 0) {
				commentdetailslist.clear();
				commentdetailslist.addAll(datas);
			}
			// Clears only the caller's empty list; the adapter's own rows are not touched.
			if (datas != null && datas.size() == 0) {
				datas.clear();
			}
			// Called for every input, so the list redraws even when the rows are unchanged.
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return commentdetailslist.size();
		}

		@Override
		public Object getItem(int position) {
			return commentdetailslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Three view types: TYPE_ZIXUN (0), TYPE_BBS (1) and the fallback type 2 that
			// getItemViewType returns for unknown data types.
			return TYPE.length + 1;
		}

		@Override
		public int getItemViewType(int position) {

			// Data type 1 maps to TYPE_BBS and 2 to TYPE_ZIXUN. Any other value, for example 5,
			// maps to 2, which getView's switch sends to default, so only the shared fields are
			// bound.
			int temType = commentdetailslist.get(position).getData().getType();
			int itemType = TYPE.length;
			if (temType == 1) {        //回帖
				itemType = TYPE_BBS;
			} else if (temType == 2) { //评论
				itemType = TYPE_ZIXUN;
			}
			return itemType;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final PromptMessageBNS promptMessageBNS = commentdetailslist.get(position);
			ViewHolder holder = null;

			// The row view is recycled. Each newly inflated row gets one holder, and
			// findPublicViewHolder gives that holder its own popup window.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.commentdetails_item, null);
				holder = new ViewHolder();
				findPublicViewHolder(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String avatar = promptMessageBNS.getData().getEventAvatar();
			// Elsewhere this time is compared with System.currentTimeMillis, so it is in
			// milliseconds. It is divided by 1000 before being formatted as a relative time.
			String time = PrettyDateFormat.getDistanceTime(promptMessageBNS.getData().getTime() / 1000);
			String contents = promptMessageBNS.getData().getEventUserName();
			
			final String popavatar = promptMessageBNS.getData().getEventAvatar();
			final String popuid = promptMessageBNS.getData().getEventUid()+"";
			final String popuname = promptMessageBNS.getData().getEventUserName();

			frescoDownloader.downloadCircle(avatar, holder.ivAvatar, R.drawable.imagefaceo);
			final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
			// A new listener is set on every bind, so a recycled row's popup acts on the user of
			// the row now shown.
			snsPopupWindow.setmItemClickListener(new PopupItemClickListener(holder,popavatar,popuid,popuname));
			holder.r_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					snsPopupWindow.showPopupWindow(v);
				}
			});
			
			holder.tvTime.setText(time);
			if (contents != null) {
				holder.tvName.setText(contents);
			}
			
			// This cast assumes every notice carries a PromptMessageDefaultDto; any other data
			// type throws ClassCastException.
			final PromptMessageDefaultDto promptMessageDefaultDto = (PromptMessageDefaultDto) promptMessageBNS.getData();

			final ArrayList<PromptMessageDefaultDto.ImageUrlDto> attachmentsList = promptMessageDefaultDto
					.getImageUrlListattachments();
			final ArrayList<PromptMessageDefaultDto.ImageUrlDto> beattachmentsList = promptMessageDefaultDto
					.getImageUrlListbeattachments();
			
			//回帖数据
			final String reply_message = promptMessageDefaultDto.getEvent_message(); 
			//被回帖数据(我的)
			final String reply_bemessage = promptMessageDefaultDto.getEvent_bemessage(); 
			
			// Both kinds of row are switched on the same value that getItemViewType gave the
			// ListView, so the bound content matches the recycled layout.
			switch (getItemViewType(position)) {
			case TYPE_BBS:
				
				// The literal text "null" is treated the same as an empty string, and the quoted
				// line is hidden.
				if (reply_bemessage.equals("")|| reply_bemessage.equals("null")) {
					holder.upwords.setVisibility(View.GONE);
				} else {
					holder.upwords.setVisibility(View.VISIBLE);
					
					// Emoticon markers are stripped. Whether the raw text contains ":}" decides if
					// the [表情] tag is appended.
					String re_bemessage = replacekong(reply_bemessage);
					// This branch runs when there are no attachments on my message. The quote
					// shows the stripped text plus [表情], or the raw text if no markers were found.
					if (beattachmentsList.size() == 0) {
						holder.comment_uply.setVisibility(View.GONE);
						if (reply_bemessage.contains(":}")) {
							holder.upwords.setText("回复我的："+re_bemessage+"[表情]");
						}else{
							holder.upwords.setText("回复我的："+reply_bemessage);
						}
					} else {
						// With attachments the picture area stays hidden and [图片] is appended.
						// Stripped text over 25 characters is cut. For example, 40 characters with
						// markers gives the first 25 plus "[表情][图片]".
						holder.comment_uply.setVisibility(View.GONE);
						if (re_bemessage.length() > 25) {
							String re_bemes = re_bemessage.substring(0, 25);
							if (reply_bemessage.contains(":}")) {
								holder.upwords.setText("回复我的："+re_bemes+"[表情][图片]");
							}else{
								holder.upwords.setText("回复我的："+re_bemes+"[图片]");
							}
						}else{
							if (reply_bemessage.contains(":}")) {
								holder.upwords.setText("回复我的："+re_bemessage +"[表情][图片]");
							}else{
								holder.upwords.setText("回复我的："+re_bemessage +"[图片]");
							}
						}
					}
				}
				
				// The other user's reply is shown below. Text with markers is stripped, cut to 30
				// characters and tagged, so "ok{:a:}" becomes "ok[表情]". Text without markers is
				// shown raw and untrimmed.
				if (reply_message.equals("")||reply_message.equals("null")) {
					holder.downwords.setVisibility(View.GONE);
				}else{
					holder.downwords.setVisibility(View.VISIBLE);
					String replaced_reply_message = replacekong(reply_message);
					if (reply_message.contains(":}")) {
						if (replaced_reply_message.length() > 30) {
							String s = replaced_reply_message.substring(0, 30);
							holder.downwords.setText(s+"[表情]");
						}else{
							holder.downwords.setText(replaced_reply_message+"[表情]");
						}
					}else{
						holder.downwords.setText(reply_message);
					}
				}

				// All three play icons are reset because the row may be recycled. A slot shows its
				// icon only when an attachment exists there and its isvideo value is "1".
				for (int i = 0; i < 3; i++) {
					if (i < attachmentsList.size() && "1".equals(attachmentsList.get(i).getIsvideo())) {
						holder.viewVideoPlay[i].setVisibility(View.VISIBLE);
					} else {
						holder.viewVideoPlay[i].setVisibility(View.GONE);
					}
				}

				// The attachment strip is shown only when the reply has attachments.
				if (attachmentsList.size() == 0) {
					holder.comment_downly.setVisibility(View.GONE);
				} else {
					holder.comment_downly.setVisibility(View.VISIBLE);
					// All three slots are cleared first, so thumbnails from a recycled row do not
					// linger in slots this row leaves empty.
					for (int i = 0; i < 3; i++) {
						holder.ivDownSmallPic[i].setImageBitmap(null);
						holder.ivDownSmallBg[i].setVisibility(View.GONE);
					}

					// At most the first three attachments get thumbnails; any further ones are not
					// shown.
					for (int i = 0, l = attachmentsList.size(); i < l && i < 3; i++) {
						holder.ivDownSmallBg[i].setVisibility(View.VISIBLE);
						frescoDownloader.download(attachmentsList.get(i).getSmallUrl(),holder.ivDownSmallPic[i]);
						holder.ivDownSmallBg[i].setVisibility(View.GONE);
					}
				}
				
				// A tap parses the post's app URL into a forward item and opens it in the
				// background. On failure a toast reports a network error or a deleted post.
				holder.linear_itemclick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChannelForward.UriForwardItem forwardItem = ChannelForward.returnUriForwardAdapterParams(((PromptMessageDefaultDto)promptMessageBNS.getData()).getAppurl());
						channelForward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack(){
									@Override
									public void onError() {
										Toast.makeText(CommentDetailsActivity.this, "网路连接错误或该帖子已被删除！", Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
				
				// A signed-in user opens the reply editor aimed at this post and user. A guest is
				// sent to the login screen with the forum, thread and title.
				holder.reply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (isLogin()) {
							
							// The floor number comes from the app URL's floornum parameter. If
							// that parameter is absent it becomes an empty string, so the layer
							// extra is never null.
							String plstring = ChannelForward.returnUriForwardAdapterParams(promptMessageDefaultDto.getAppurl()).getParamsValue("floornum");
							if (plstring == null) {
								plstring = "";
							}
							Intent intent = new Intent(CommentDetailsActivity.this,CommentActivity.class);
							//tid
							intent.putExtra("tid", promptMessageDefaultDto.getTid()+"");
							//fid
							intent.putExtra("fid", promptMessageDefaultDto.getFid()+"");
							//fname
							intent.putExtra("fname", promptMessageDefaultDto.getTitle());
							//被回复人名字
							intent.putExtra("replyname",promptMessageDefaultDto.getEventUserName());
							intent.putExtra("layer", plstring);
							//被回复人的id
							intent.putExtra("reuserid", promptMessageDefaultDto.getEventUid()+"");
							//被回复id
							intent.putExtra("repid", promptMessageDefaultDto.getPid()+"");
							
							startActivityForResult(intent, 0);
						} else {
							// Unlike the signed-in branch, the login intent carries fid and tid as
							// their raw values, not as strings.
							Intent intent = new Intent(CommentDetailsActivity.this,LoginActivity.class);
							//fid
							intent.putExtra("fid", promptMessageDefaultDto.getFid());
							//tid
							intent.putExtra("tid", promptMessageDefaultDto.getTid());
							//title
							intent.putExtra("fname", promptMessageDefaultDto.getTitle());
							startActivityForResult(intent,0);
						}
					}
				});
				
				break;
			// Article comments show both texts unmodified, and the attachment strip is always
			// hidden.
			case TYPE_ZIXUN:
				
				if (reply_bemessage.equals("")|| reply_bemessage.equals("null")) {
					holder.upwords.setVisibility(View.GONE);
				}else{
					holder.upwords.setVisibility(View.VISIBLE);
					holder.upwords.setText("回复我的："+reply_bemessage);
				}

				if (reply_message.equals("")|| reply_message.equals("null")) {
					holder.downwords.setVisibility(View.GONE);
				} else {
					holder.downwords.setVisibility(View.VISIBLE);
					holder.downwords.setText(reply_message);
				}

				holder.comment_downly.setVisibility(View.GONE);
				
				// Opens the article as a simple forward item built from the article id, the type
				// id and the message used as the title. Errors are ignored, so no toast appears.
				holder.linear_itemclick.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PromptMessageDefaultDto data = (PromptMessageDefaultDto) promptMessageBNS.getData();
						String articletitle = data.getMessage();
						String articleid = String.valueOf(data.getArticleid());
						String typeid = String.valueOf(data.getTypeid());
						ChannelForward.SimpleForwardItem forwardItem = new ChannelForward.SimpleForwardItem();
						forwardItem.setForwardId(articleid);
						forwardItem.setForwardTitle(articletitle);
						forwardItem.setForwardTypeId(typeid);
						forwardItem.setForwardType("0");
						forwardItem.setForwardChannelName("资讯");
						channelForward.redirectByForwardItemInBackground(forwardItem, new ChannelForward.RedirectCallBack(){
									@Override
									public void onError() {
									}
								});
					}
				});
				
				// Replying to an article comment opens the in-page dialog flow in usersendData,
				// not a separate screen.
				holder.reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						usersendData(promptMessageDefaultDto);
					}
				});
				
				break;
			default:
				break;
			}

			// Bound for every view type, including the default one, and opens the profile of the
			// user who triggered the notice.
			holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CommentDetailsActivity.this,NewUserInfoActivity.class);
					intent.putExtra("uid",String.valueOf(promptMessageBNS.getData().getEventUid()));
					intent.putExtra("uname",String.valueOf(promptMessageBNS.getData().getEventUserName()));
					startActivity(intent);
				}
			});
			
			return convertView;
		}
		/**
		 * Caches the row's views in the holder. The popup actions are added in order, so position
		 * 0 is follow and position 1 is private message, as PopupItemClickListener expects.
		 */
		private void findPublicViewHolder(ViewHolder holder, View convertView) {
			holder.r_add = (RelativeLayout) convertView.findViewById(R.id.r_add);
			holder.snsPopupWindow = new SnsPopupWindow(CommentDetailsActivity.this);
			holder.snsPopupWindow.addAction(new ActionItem(R.drawable.guanzhu50,"关注"));
			holder.snsPopupWindow.addAction(new ActionItem(R.drawable.sixin50,"私信"));
			holder.ivAvatar = (HYHYUIImageView) convertView.findViewById(R.id.itemPortrait);
			holder.linear_itemclick = (LinearLayout) convertView.findViewById(R.id.linear_itemclick);
			holder.tvName = (TextView) convertView.findViewById(R.id.textview_author);
			holder.tvTime = (TextView) convertView.findViewById(R.id.textview_time);

			holder.comment_uply = (LinearLayout) convertView.findViewById(R.id.linearLayout_pic_me);
			holder.comment_downly = (LinearLayout) convertView.findViewById(R.id.linearLayout_pic_other);
			holder.upwords = (TextView) convertView.findViewById(R.id.textview_note_me);
			holder.downwords = (TextView) convertView.findViewById(R.id.textview_note_other);
			holder.reply = (TextView) convertView.findViewById(R.id.tv_reply);

			holder.ivUpSmallPic[0] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic1_me);
			holder.ivUpSmallPic[1] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic2_me);
			holder.ivUpSmallPic[2] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic3_me);

			holder.ivUpSmallBg[0] = (SimpleDraweeView) convertView.findViewById(R.id.pic1_bg_me);
			holder.ivUpSmallBg[1] = (SimpleDraweeView) convertView.findViewById(R.id.pic2_bg_me);
			holder.ivUpSmallBg[2] = (SimpleDraweeView) convertView.findViewById(R.id.pic3_bg_me);

			holder.ivDownSmallPic[0] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic1_other);
			holder.ivDownSmallPic[1] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic2_other);
			holder.ivDownSmallPic[2] = (SimpleDraweeView) convertView.findViewById(R.id.imageView_pic3_other);

			holder.ivDownSmallBg[0] = (SimpleDraweeView) convertView.findViewById(R.id.pic1_bg_other);
			holder.ivDownSmallBg[1] = (SimpleDraweeView) convertView.findViewById(R.id.pic2_bg_other);
			holder.ivDownSmallBg[2] = (SimpleDraweeView) convertView.findViewById(R.id.pic3_bg_other);

			holder.viewVideoPlay[0] = convertView.findViewById(R.id.imageView_play1);
			holder.viewVideoPlay[1] = convertView.findViewById(R.id.imageView_play2);
			holder.viewVideoPlay[2] = convertView.findViewById(R.id.imageView_play3);
		}
	}

	/**
	 * Each array holds three slots, one per thumbnail position in the row layout.
	 */
	public class ViewHolder {
		HYHYUIImageView ivAvatar;
		LinearLayout linear_itemclick;
		TextView tvName;
		TextView tvTime;

		LinearLayout comment_uply;
		LinearLayout comment_downly;

		TextView upwords;
		TextView downwords;

		TextView reply;
		RelativeLayout r_add;
		SnsPopupWindow snsPopupWindow;

		SimpleDraweeView[] ivUpSmallPic = new SimpleDraweeView[3];
		SimpleDraweeView[] ivUpSmallBg = new SimpleDraweeView[3];
		SimpleDraweeView[] ivDownSmallPic = new SimpleDraweeView[3];
		SimpleDraweeView[] ivDownSmallBg = new SimpleDraweeView[3];
		View[] viewVideoPlay = new View[3];
	}

	/***
	 * 注册监听MessageReceiver
	 */
	private class CommentReceiver extends MessageReceiver {
		
		/**
		 * Only comment-type prompt messages trigger the banner. It plays only if the DB reports at
		 * least one unread notice for myId and targetId.
		 */
		@Override
		protected void getNewMessage(MessageBNS bns) {
			if (bns instanceof PromptMessageDefaultBNS
					&& ((PromptMessageDefaultBNS) bns).isPromptMessagePingLun()) {
				int messageCount = CometMessageDBUtil.getInstance(CommentDetailsActivity.this).hasUnreadedMessageCount(myId, targetId);
				if (messageCount > 0) {
					//通知显示效果
					views.startAnimation(set);
				}
			}
		}
	}
	
	/**
	 * 弹出进入动画
	 */
	private void createAlertToastAnim() {
		// Timeline: it slides in from 100dp above during 0–3000 ms, holds until 11000 ms, then
		// slides back up from 11000 to 14000 ms. The true argument makes the three animations
		// share one interpolator.
		set = new AnimationSet(true);
		// 100dp is converted to pixels because TranslateAnimation's ABSOLUTE values are in pixels.
		int distanceDP = DensityUtils.dip2px(this, 100);
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,0.0f, Animation.ABSOLUTE, 0.0f,
						Animation.ABSOLUTE, -distanceDP, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(3000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				views.setVisibility(View.VISIBLE);
				views.setClickable(true);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// Keeps the banner in its final place after sliding in, rather than snapping back to the
		// start offset.
		animation.setFillAfter(true);
		set.addAnimation(animation);

		// An alpha of 1.0 to 1.0 changes nothing visible. It spans 3000–11000 ms only to keep the
		// banner shown between the two slides.
		AlphaAnimation animationEnd = new AlphaAnimation(1.0f, 1.0f);
		animationEnd.setDuration(8000);
		animationEnd.setStartOffset(3000);
		animationEnd.setFillAfter(true);
		set.addAnimation(animationEnd);

		TranslateAnimation mTra = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -distanceDP);
		mTra.setDuration(3000);
		mTra.setStartOffset(11000);
		mTra.setFillAfter(true);
		mTra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				views.setClickable(false);
				views.setVisibility(View.INVISIBLE);
			}
		});
		set.addAnimation(mTra);

		// A tap stops the animation, starts a fresh refresh and hides the banner directly, since
		// the slide-out is cut short.
		views.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				views.clearAnimation();
				new UserCommentInfoTask(UserCommentInfoTask.DATA_REFRESH).execute();
				views.setVisibility(View.INVISIBLE);
				views.clearAnimation();
			}
		});
	}
	
	
	/**
	 * Posts a reply to an article comment. The fields below are read from the notice when the task
	 * is built, on the calling thread, before any background work.
	 */
	public void sendWebViewComment(final PromptMessageDefaultDto data,final String msg) {
		new AsyncTask<PromptMessageDefaultDto, Void, Boolean>() {
			String touid = String.valueOf(data.getEventUid());
			String articleid = String.valueOf(data.getArticleid());
			String typeid = String.valueOf(data.getTypeid());
			String title = data.getTitle();
			String username = data.getEventUserName();
			String userid = String.valueOf(myId);
			String bemessage = data.getEvent_message();

			@Override
			protected void onPreExecute() {
				CommentDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.show();
					}
				});
			}

			@Override
			protected Boolean doInBackground(PromptMessageDefaultDto... params) {
				// The reply fields are added only when the target uid text is non-empty, and the
				// message is sent as both the reply text and the plain comment content.
				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put("username", UserManager.sharedUserManager(CommentDetailsActivity.this).getUserName());
				map.put("userid", userid);
				map.put("action", "sendcomment");
				map.put("typeid", typeid);
				map.put("articleid", articleid);
				if (touid!=null&&!touid.equals("")) {
					map.put("replyuid", touid);
					map.put("replyuname", username);
					map.put("replymsg",msg);
					//只作为回复用户的正常评论，评论用户列表时显示
					map.put("content",msg);
					// Holds the message until success clears it in onPostExecute.
					commentalertcache = msg;
				}
				
				// The returned value comes only from this first request. The notification request
				// below runs whatever this result was.
				boolean succeed = DataService.sendCommentMsg(map);
				
				if (touid!=null&&!touid.equals("")) {
					// Notifies the replied-to user. The map carries both the new message and the
					// text being replied to.
					HashMap<String, String> commentMap = new HashMap<String, String>();
					// 被回复人
					commentMap.put("touid",touid);
					commentMap.put("articleid",map.get("articleid"));
					commentMap.put("typeid",map.get("typeid"));
					commentMap.put("title",title);
					commentMap.put("username",map.get("username"));
					commentMap.put("userid",map.get("userid"));
					commentMap.put("c", "article");
					commentMap.put("m", "comet");
					// 回复人的回复内容
					commentMap.put("message",msg);
					// 被回复人的回复内容
					commentMap.put("bemessage",bemessage);
					DataService.sendCommentMsgOkToComment(commentMap);
				}
				return succeed;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				CommentDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
					}
				});
				// On success the send time is saved for the guest once-per-day limit, the cached
				// text is cleared and comment credits are sent for this article.
				if (!result) {
					Toast.makeText(CommentDetailsActivity.this,"发送失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				} else {
					Date date = new Date();
					//发送成功后保存时间,游客24小时内只能回复一次
					saveReplyTimeZiXun(date.getTime());
					//置空记录
					commentalertcache = "";
					
					// 调用积分:发送评论积分
					SendCreditsManager.getInstance().sendDefaultCredits(CommentDetailsActivity.this, mDBService,
											SendCreditsManager.SendCreditsTo.SEND_COMMENT,
											SendCreditsManager.SendCreditsFrom.SEND_ZIXUN,
											articleid,
											title);
				}
			}
		}.execute();
	}

	/**
	 * Opens the text-entry dialog. Normal-user value "1" or "2" may always send. "0" is a guest,
	 * limited to one article reply per 24 hours. For any other value, including null, OK does
	 * nothing and the dialog stays open.
	 */
	public void usersendData(final PromptMessageDefaultDto data) {
		CustomDialog.createEdit(this,
				"评论", "","确认", "取消", new CustomDialog.DialogListener() {
					@Override
					public void clickOk(CustomDialog dialog) {
						
						String isNormal = UserManager.sharedUserManager(CommentDetailsActivity.this).getNormalUser();
						String contents;
						
						if (isNormal != null && ("1".equals(isNormal) || "2".equals(isNormal))) {
							contents = dialog.getContextText().trim();
							// Blank or whitespace-only input shows a toast and keeps the dialog
							// open. Only a send request closes it.
							if(contents.equals("")){
								Toast.makeText(getApplicationContext(), "请填写内容", Toast.LENGTH_SHORT).show();
							}else{
								sendWebViewComment(data,contents);
								dialog.dismiss();//成功后取消对话框
							}
						} else if (isNormal != null && "0".equals( isNormal)) {
							//判断是否可以回复
							SharedPreferences youkehuifu = getSharedPreferences("zixunyoukehuifu", Context.MODE_PRIVATE);
							// Read from the same file and key that saveReplyTimeZiXun writes after
							// a successful send. 0 means no reply was recorded.
							Long strdata = youkehuifu.getLong("lasttime", 0l);
							Long datenow = new Date().getTime();
						
							// 86,400,000 ms is 24 hours. For example, a reply saved 10 hours ago
							// gives 36,000,000, which is under the limit, so the guest is blocked.
							// The edit dialog stays open under the prompt.
							if (strdata!=0&&datenow - strdata < 86400000) {//24小时
								// 在24小时内
								// 直接发送提示框,提示用户去完善个人资料可以继续回复
								CustomDialog.createText(CommentDetailsActivity.this, "提示", "亲，您还是游客账号，每天只能回复一个资讯！完善资料就可以继续回复啦", "马上去", "取消", new CustomDialog.DialogListener(){
									
									@Override
									public void dismiss(CustomDialog dialog) {
									}
									
									@Override
									public void clickOk(CustomDialog dialog) {
										dialog.dismiss();	
										// Opens profile completion, prefilled from the stored
										// user. A missing gender is treated as "0" before parsing.
										Intent intent = new Intent(CommentDetailsActivity.this, NewUserInfoDetailActivity.class);
										UserInfoDto dto = new UserInfoDto();
										dto.setAvatar(UserManager.sharedUserManager(CommentDetailsActivity.this).getAvatar());
										dto.setUserName(UserManager.sharedUserManager(CommentDetailsActivity.this).getUserName());
										dto.setSign(UserManager.sharedUserManager(CommentDetailsActivity.this).getSign());
										dto.setUid(Integer.parseInt(UserManager.sharedUserManager(CommentDetailsActivity.this).getUid()));
										String mobile = UserManager.sharedUserManager(CommentDetailsActivity.this).getMobile();
										dto.setMobile(mobile);
										String gender = UserManager.sharedUserManager(CommentDetailsActivity.this).getGender();
										dto.setGender(Integer.parseInt(gender==null?"0":gender));
										dto.setResidedist(UserManager.sharedUserManager(CommentDetailsActivity.this).getResidedist());
										intent.putExtra("dto", dto);
										startActivity(intent);
									}
									
									@Override
									public void clickCancel(CustomDialog dialog) {
										dialog.dismiss();
									}

									@Override
									public void cancel(CustomDialog dialog) {
									}
								}).show();
							} else {
								//在24小时外,继续回复
								contents = dialog.getContextText().trim();
								if(contents.equals("")){
									Toast.makeText(getApplicationContext(),"请填写内容", Toast.LENGTH_SHORT).show();
								}else{
									sendWebViewComment(data,contents);
									dialog.dismiss();
								}
							}
						}
					}
					@Override
					public void clickCancel(CustomDialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void cancel(CustomDialog dialog) {
					}

					@Override
					public void dismiss(CustomDialog dialog) {
					}
				}).show();
	}

	
	public boolean isLogin() {
		// Signed in means a non-null, non-empty stored user name.
		if (UserManager.sharedUserManager(getApplicationContext()).getUserName() != null
				&& !UserManager.sharedUserManager(getApplicationContext()).getUserName().equals("")) {
			return true;
		}
		return false;
	}
	/**
	 * 去掉表情标记 {:...:}
	 */
	private String replacekong(String allstring) {
		// The match is non-greedy, so "a{:x:}b{:y:}" becomes "ab" without losing the b in between.
		// DOTALL lets a marker that spans line breaks still match.
		String kongstring = "\\{\\:(.*?)\\:\\}";
		Pattern pa = Pattern.compile(kongstring, Pattern.DOTALL);
		return pa.matcher(allstring).replaceAll("");
		
	}
	public void saveReplyTimeZiXun(Long datetime) {
			// Stores under the same file and key that usersendData reads. commit writes
			// synchronously, so the next check sees the new time.
			SharedPreferences youkehuifu = getSharedPreferences("zixunyoukehuifu", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = youkehuifu.edit();
			edit.putLong("lasttime", datetime);
			edit.commit();
	}
	public void saveReplyTimeBBS(Long datetime) {
			// Uses a separate preferences file, so the forum reply time is tracked apart from the
			// article one.
			SharedPreferences BBSyoukehuifu = getSharedPreferences("youkehuifu", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = BBSyoukehuifu.edit();
			edit.putLong("lasttime", datetime);
			edit.commit();
	}
	
	/**
	 * Captures the row's user at bind time, so popup actions target that user even after the row
	 * is recycled.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener{
		ViewHolder viewHolder;
		String avatarUrls;
		String authorid;
		String name;
		
		public PopupItemClickListener(ViewHolder viewHolder,String avatarUrls,
				String authorid,String name) {
			this.viewHolder = viewHolder;
			this.avatarUrls = avatarUrls;
			this.authorid = authorid;
			this.name = name;
		}
		
		@Override
		public void onItemClick(ActionItem item, int position) {
			switch (position) {
			case 0://关注
				new UserInfoJiaGuanZhuTask(authorid).execute();
				break;
			case 1://私信
				// A private message needs both the current uid and the author id to be non-empty.
				// If either is empty, the login screen opens instead.
				if (UserManager.sharedUserManager(CommentDetailsActivity.this).getUid() != null) {
						if (UserManager.sharedUserManager(CommentDetailsActivity.this).getUid() != null
								&& !"".equals(UserManager.sharedUserManager(CommentDetailsActivity.this).getUid())
								&& authorid != null && !"".equals(authorid)) {
							
							// Builds the conversation from the current uid and the author's id,
							// name and avatar, then opens the chat screen with it.
							ConversationDto dto = new ConversationDto(-1,
									Integer.parseInt(UserManager.sharedUserManager(CommentDetailsActivity.this).getUid()),
									Integer.valueOf(authorid),
									name,avatarUrls,null,0L,0);
							ChatActivity.startActivity(CommentDetailsActivity.this, dto);
						} else {
							Intent intent = new Intent(CommentDetailsActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				break;
			}
		}
	}
	
	
	/**
	 * Sends a follow request for guanzhuid on a background thread and turns the result code into a
	 * toast.
	 */
	private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {

		String guanzhuid;
		public UserInfoJiaGuanZhuTask(String guanzhuid) {
			this.guanzhuid = guanzhuid;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Stays null if the request throws, and onPostExecute reports that as a network
			// problem.
			Integer code = null;
			try {
				HashMap<String, String> parMaps = new HashMap<String, String>();
				parMaps.put("m", "add");
				parMaps.put("uid", UserManager.sharedUserManager(CommentDetailsActivity.this).getUid());
				parMaps.put("guanzhuid", guanzhuid);
				parMaps.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());

				code = BBSService.getInstance().queryUserInfoGuanZhu(parMaps);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				// Code 1 means success, and a chat permission between the two users is then
				// recorded in the local DB. Code 903 is shown as already followed, and any other
				// code as a failure.
				if (1 == result) {
					Toast.makeText(CommentDetailsActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
					//关注成功更新此用户之间的关注
					DBService.getSharedDBService(CommentDetailsActivity.this)
							.addChatLimit(UserManager.sharedUserManager(CommentDetailsActivity.this).getUid(),
									this.guanzhuid);
				} else if (903 == result) {
					Toast.makeText(CommentDetailsActivity.this, "已关注", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CommentDetailsActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CommentDetailsActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}

	}
}
