/*
 * Shows a feed of friends' posts in a pull-to-refresh list, under a header with the signed-in
 * user's avatar, nickname and background picture. ListAsyncTask fetches pages from the server. A
 * refresh replaces the adapter's rows and caches the raw response. A load-more sends back the
 * pagedata cursor from the previous page and appends the result. The isLoading and isNoMoreData
 * flags are shared by the scroll listener, the footer and the task, so paging stops once a page
 * comes back empty. Each row, bound in ListViewAdapter.getView, offers like/unlike through
 * MyListener, a comment screen, a follow/message popup and a tap-through routed by ChannelForward,
 * while onResume reloads user info to refresh the background picture.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.comet.util.CometMessageDBUtil;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.ActionItem;
import com.almefen.dto.BBSIndexNewDto;
import com.almefen.dto.FriendCircleListNewDto;
import com.almefen.dto.FriendCircleSectionDataDto;
import com.almefen.dto.FriendCircleSectionDataDto.FriendCircleSectionDataAttachment;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.LoginActivity;
import com.almefen.view.PicPickerSecActivity;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.ui.presenters.SendPost510Activity;
import com.almefen.view.forum.ChatActivity;
import com.almefen.widget.SnsPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 好友圈
 */
public class FriendCircleActivity extends NightModeActivity {
	/**
	 * Paging cursor from the last parsed response. Load-more sends it back; refresh omits it and
	 * then overwrites it with the new first page's cursor. It is written from doInBackground, on
	 * the task's worker thread.
	 */
	private String pagedata;
	private PullToRefreshListView listview;
	private LinearLayout mFatieAlertFrame;
	private LinearLayout linear_nomoredata;
	private TextView nickname;

	private ListViewAdapter listAdapter;

	private HYHYUIImageView avatar;

	private HYHYUIImageView background;

	private View headerView;

	/**
	 * Last profile returned by UserInfoTask; only its background wall is used in this screen.
	 */
	private UserInfoDto userinfo;

	/**
	 * True while a list fetch is in flight. It is set before a load-more starts and again in
	 * onPreExecute, and cleared at the end of onPostExecute. The scroll listener and the footer
	 * view skip starting a load while it is set.
	 */
	private boolean isLoading;
	/**
	 * Set when a fetch returns null or an empty list. While set, doInBackground returns null
	 * without any request. Only the pull-to-refresh listener clears it.
	 */
	private boolean isNoMoreData;

	private View footerView;

	private TextView footerTextView;

	/**
	 * When true, the scroll listener does not start a load-more.
	 */
	private boolean hiddienWIFIMoreData;
	/**
	 * Turns an img src that holds a drawable resource id, written as decimal text by getView, into
	 * that Drawable, so badge icons can sit inline before a post's subject.
	 */
	private Html.ImageGetter imageGetter;

	/**
	 * Resolves a post's appurl into a target screen when a row or its text is tapped.
	 */
	private ChannelForward channelForward;
	private List<BBSIndexNewDto> adlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendcircle);
		((TextView) findViewById(R.id.tvItemTitle)).setText("好友圈");
		channelForward = new ChannelForward(this);
		findViewById(R.id.title_right_btn_FaTie).setVisibility(View.VISIBLE);
		mFatieAlertFrame = (LinearLayout) findViewById(R.id.fc_layout_view);
		listview = (PullToRefreshListView) findViewById(R.id.friendcircle_listview);
		linear_nomoredata = (LinearLayout) findViewById(R.id.linear_nomoredata);
		// The library handles only pull-down refresh. Further pages come from the scroll listener
		// and the footer instead.
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		headerView = LayoutInflater.from(FriendCircleActivity.this).inflate(
				R.layout.friendcirclehead, null);
		background = (HYHYUIImageView) headerView
				.findViewById(R.id.friendcircle);
		// Header picture spans the screen width at half that height. The cast applies before the
		// division, so a 1081 px wide screen gives a 540 px tall picture.
		LayoutParams pa = background.getLayoutParams();
		float screen_width = DipValue.screen_width;
		pa.height = (int) screen_width / 2;
		pa.width = (int) screen_width;
		background.setLayoutParams(pa);
		background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the background picture opens the picture picker; onResume later reloads
				// the profile so a new background appears.
				startActivity(new Intent(FriendCircleActivity.this,
						PicPickerSecActivity.class));
			}
		});

		nickname = (TextView) headerView.findViewById(R.id.tv_nickname);

		avatar = (HYHYUIImageView) headerView.findViewById(R.id.avatar);
		avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent atss = new Intent(FriendCircleActivity.this,
						NewUserInfoActivity.class);
				// Concatenating with "" turns a null uid or name into the text "null" instead of
				// passing null as the extra.
				atss.putExtra("uid", ""
						+ UserManager.sharedUserManager(
								FriendCircleActivity.this).getUid());
				atss.putExtra("uname", ""
						+ UserManager.sharedUserManager(
								FriendCircleActivity.this).getUserName());
				startActivity(atss);
			}
		});
		imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				// Parses the id back out of the src text. The drawable is given a width of 16sp
				// converted to pixels.
				int id = Integer.parseInt(source);
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, DensityUtils.sp2px(
						FriendCircleActivity.this, 16), 0);
				return d;
			}
		};
		// Loads the stored avatar as a circle, with imagefaceo as the fallback image.
		frescoDownloader.downloadCircle(UserManager.sharedUserManager(this)
				.getAvatar(), avatar, R.drawable.imagefaceo);

		nickname.setText(UserManager.sharedUserManager(FriendCircleActivity.this).getUserName());
		footerView = LayoutInflater.from(FriendCircleActivity.this).inflate(
				R.layout.list_moreitems, null);
		// Starts a load-more only when no fetch is running. isLoading is set before execute(), so
		// a second tap before onPreExecute runs is ignored.
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isLoading) {
					isLoading = true;
					new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
				}
			}
		});
		footerTextView = (TextView) footerView.findViewById(R.id.textView);

		footerTextView.setText("加载中...");
		footerTextView.setVisibility(View.GONE);
		// The footer text starts a load-more on every click without checking isLoading.
		footerTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
			}
		});

		listAdapter = new ListViewAdapter();
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clears the end-of-list flag so this refresh really queries the server.
				// Otherwise, after paging hit the end, doInBackground would return null and the
				// empty-state view would show.
				isNoMoreData = false;
				new ListAsyncTask(ListAsyncTask.DATA_REFRESH).execute();
			}

		});
		// Header and footer are added to the inner ListView before setAdapter, an order that older
		// platform versions require.
		ListView actualListView = listview.getRefreshableView();
		actualListView.addHeaderView(headerView);
		actualListView.addFooterView(footerView);
		listview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer, so this fires when the footer is the
				// last visible row. For example, a header, 10 posts and a footer give a count of
				// 12, and the load fires when position 11 is visible.
				if (!hiddienWIFIMoreData && !isLoading && (view.getLastVisiblePosition() == view.getCount() - 1)) {
					isLoading = true;
					new ListAsyncTask(ListAsyncTask.DATA_ADDMORE).execute();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		actualListView.setAdapter(listAdapter);
		// The first load runs as a refresh, so no pagedata is sent and the response is cached.
		new ListAsyncTask(ListAsyncTask.DATA_REFRESH).execute();
		// Tapping the title smooth-scrolls to the top over 800 ms. It then calls setSelection(0)
		// after the same delay, so the list ends exactly at the top even if the smooth scroll
		// stopped short.
		findViewById(R.id.freelook_title).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				((ListView)listview.getRefreshableView()).smoothScrollToPositionFromTop(0, 0, 800);
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						((ListView)listview.getRefreshableView()).setSelection(0);
					}
					
				}, 800);
			}
			
		});
	}
	
	/**
	 * Gives the adapter and MyListener the activity's database service. It holds the local
	 * liked-post records, keyed as "pid_tid".
	 */
	public DBService getDBService(){
		return mDBService;
	}

	

	
	/**
	 * Opens the post composer with fixed forum extras and entry tag when a username is stored
	 * (request code 3); otherwise it goes to login.
	 */
	public void onClickFaTie(View view){
		if (UserManager.sharedUserManager(getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(getApplicationContext()).getUserName().equals("")) {
			Intent fatie = new Intent(FriendCircleActivity.this, SendPost510Activity.class);
		    fatie.putExtra("fid", "43");
		    fatie.putExtra("bqname", "");
		    fatie.putExtra("rukou", "pengyouquan");
		    fatie.putExtra("fname", "社区");
		    startActivityForResult(fatie, 3);
	      } else {
	        userLogin();
	      }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks messages read for this uid against a fixed id. Integer.valueOf needs the stored
		// uid to be numeric text; a null or non-numeric uid throws here.
		CometMessageDBUtil.getInstance(this).readedMessage(Integer.valueOf(UserManager.sharedUserManager(this).getUid()), 307570);
		//刷新背景图片
		new UserInfoTask().execute();
	}
	
	
	/**
	 * Being logged in means a stored username that is non-null and non-empty, the same test
	 * onClickFaTie uses.
	 */
	public boolean isLogin() {

	    return (UserManager.sharedUserManager(getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(getApplicationContext()).getUserName().equals(""));
	  }

	  /**
	   * Opens login with request code 0 and extras describing a new-subject flow in the same forum
	   * as onClickFaTie.
	   */
	  public void userLogin() {
	    Intent fatie = new Intent(FriendCircleActivity.this, LoginActivity.class);
	    fatie.putExtra("fid", "43");
	    fatie.putExtra("fname", "社区");
	    fatie.putExtra("type", "newSubject");
	    startActivityForResult(fatie, 0);
	  }
	
	
	/**
	 * Handles the two row popup actions by position. 0 is the first action added in getView
	 * ("已关注"), which unfollows; 1 is the second ("私信"), which opens a private chat. The author
	 * data is captured when the row is bound.
	 */
	private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {

		ListDataViewHolder viewHolder;
		String authorid;
		String avatarUrls;
		String name;

		public PopupItemClickListener(ListDataViewHolder viewHolder, String authorid, String avatarUrls, String name) {
			this.viewHolder = viewHolder;
			this.authorid = authorid;
			this.avatarUrls = avatarUrls;
			this.name = name;
		}

		@Override
		public void onItemClick(ActionItem actionitem, int pos) {
			switch (pos) {
			case 0:
				//取消关注
				new UserInfoQuXiaoGuanZhuTask(authorid).execute();
				break;
			case 1:
				// Nothing happens when the uid is null. The login screen opens only when the uid
				// is empty or the author id is null or empty.
				if(UserManager.sharedUserManager(FriendCircleActivity.this).getUid() != null){
					if (null != UserManager.sharedUserManager(FriendCircleActivity.this).getUid() && !"".equals(UserManager.sharedUserManager(FriendCircleActivity.this).getUid())
							&& null != authorid && !"".equals(authorid)) {
						// Both ids must be numeric text, or parseInt/valueOf throws.
						ConversationDto dto = new ConversationDto(-1, Integer.parseInt(UserManager.sharedUserManager(FriendCircleActivity.this).getUid()), Integer.valueOf(authorid), name, avatarUrls, null, 0, 0);
						ChatActivity.startActivity(FriendCircleActivity.this, dto);
					} else {
						Intent loginUi = new Intent(FriendCircleActivity.this, LoginActivity.class);
						startActivity(loginUi);
					}
				}
				break;
			}		
		}
	}
	
	//取消关注
	private class UserInfoQuXiaoGuanZhuTask extends AsyncTask<String, String, Integer> {

		/**
		 * Author id to unfollow; it is sent as the guanzhuid request field.
		 */
		String  guanzhuid;

		public UserInfoQuXiaoGuanZhuTask(String guanzhuid) {
			this.guanzhuid = guanzhuid;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected Integer doInBackground(String... params) {

			// Stays null if the request throws, which onPostExecute reports as a network error.
			Integer dto = null;
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("m", "minus");
				paramsMap.put("uid", UserManager.sharedUserManager(FriendCircleActivity.this).getUid());
				paramsMap.put("guanzhuid", guanzhuid);
				paramsMap.put("salf",UserManager.sharedUserManager(getApplicationContext()).getSalf());
				dto = BBSService.getInstance().queryUserInfoGuanZhu(paramsMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return dto;
		}

		@Override
		protected void onPostExecute(Integer dto) {
			// Result codes: 1 means success and also deletes the local chat-limit record for this
			// author and user; 904 is shown as already unfollowed; any other code is a failure;
			// null is a network problem.
			if (dto != null) {
				if (1 == dto) {
					Toast.makeText(FriendCircleActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
					//跟私信绑定，跟随关注刷新的数据
					DBService.getSharedDBService(FriendCircleActivity.this).deleteChatLimit(guanzhuid, UserManager.sharedUserManager(FriendCircleActivity.this).getUid());
				} else if (904 == dto) {
					Toast.makeText(FriendCircleActivity.this, "已取消关注", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FriendCircleActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(FriendCircleActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取用户中心信息
	 *
	 */
	private class UserInfoTask extends AsyncTask<String, String, UserInfoDto> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected UserInfoDto doInBackground(String... params) {
			// The same uid is sent as both uid and fangkeuid, so the user fetches their own
			// profile.
			UserInfoDto tmpItem = null;
			try {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("uid", ""+UserManager.sharedUserManager(FriendCircleActivity.this).getUid());
				paramsMap.put("fangkeuid", ""+UserManager.sharedUserManager(FriendCircleActivity.this).getUid());
				tmpItem = BBSService.getInstance().queryUserInfo(paramsMap);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return tmpItem;
		}

		@Override
		protected void onPostExecute(UserInfoDto dto) {

			if (dto != null) {
				userinfo = dto;
				// Only the background wall is applied, with psbanner as the fallback image.
				frescoDownloader.download(userinfo.getBackgroundwall(), background, R.drawable.psbanner);
			} else {
				Toast.makeText(FriendCircleActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Like/unlike toggle for one row. isZan is the liked state read from the local database when
	 * the row was bound, and it decides whether a like or an unlike is sent.
	 */
	class MyListener implements OnClickListener {
		ListDataViewHolder holder=null;
		private FriendCircleSectionDataDto dto=null;
		private boolean isZan=false;

		public MyListener(ListDataViewHolder holder, FriendCircleSectionDataDto dto, boolean isZan) {
			this.holder = holder;
			this.dto = dto;
			this.isZan = isZan;
		}

		@Override
		public void onClick(View v) {
			// Disables the like area until the response arrives so repeated taps do not send
			// duplicate requests. onPostExecute re-enables it first, whatever the result.
			holder.linear_zan.setEnabled(false);
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					String username = UserManager.sharedUserManager(getApplicationContext()).getUserName();
					String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
					String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();
					Map<String, String> parames = new HashMap<String, String>();
					parames.put("c", "forum");
					parames.put("uid", uid);
					parames.put("tid", dto.getTid() + "");
					parames.put("username", username);
					parames.put("salf", salf);
					parames.put("mac", ZstjApp.getMac());
					// An unlike sends only the post's tid; a like also sends the author id.
					if (isZan) {
						parames.put("m", "qxpraise");
					} else {
						parames.put("authorid", dto.getAuthorId() + "");
						parames.put("m", "praise");
					}
					return HttpQuery.httpPostQuest(
							"bbs.example/v48",
							"mapi.php",
							parames);
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					holder.linear_zan.setEnabled(true);
					// Code 1 applies the chosen action. 903 is handled as a like success and 923
					// as an unlike success, whatever isZan was. 902 and 907 only show a message,
					// and other codes show a network error.
					try {
						if (result != null) {
							JSONObject json_all = new JSONObject(result);
							int code = json_all.getInt("code");
							if (code == 1) {
								if (isZan) {
									Toast.makeText(FriendCircleActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();
									// The count drops by one but never below zero: "3" becomes 2,
									// and "0" stays 0. A non-numeric count throws and is caught
									// below, so nothing changes.
									int recommend_add = Integer.parseInt(dto.getRecommend_add());
									recommend_add = recommend_add - 1 > 0 ? recommend_add - 1 : 0;
									dto.setRecommend_add("" + recommend_add);
									// The icon changes only if the holder still shows this item. A
									// recycled row now belongs to another post and is repainted
									// from the database when it is rebound.
									if (holder.dto == dto) holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_default);
									// getView reads this "pid_tid" record to pick the icon and the
									// next action, so the local record must match the server's
									// answer.
									getDBService().deleteIsLuntan_zan(dto.getPid() + "_" + dto.getTid());
								} else {
									Toast.makeText(FriendCircleActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
									int recommend_add = Integer.parseInt(dto.getRecommend_add());
									dto.setRecommend_add("" + (recommend_add + 1));
									if (holder.dto == dto) holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_press);
									getDBService().addIsLuntan_zan(dto.getPid() + "_" + dto.getTid());
								}
								// Rebinding runs getView again, which shows the new count and
								// attaches a MyListener with the updated isZan.
								listAdapter.notifyDataSetChanged();
							} else if (code == 903) {
								Toast.makeText(FriendCircleActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
								int recommend_add = Integer.parseInt(dto.getRecommend_add());
								dto.setRecommend_add("" + (recommend_add + 1));
								if (holder.dto == dto) holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_press);
								getDBService().addIsLuntan_zan(dto.getPid() + "_" + dto.getTid());
								listAdapter.notifyDataSetChanged();
							} else if (code == 923) {
								Toast.makeText(FriendCircleActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();
								int recommend_add = Integer.parseInt(dto.getRecommend_add());
								recommend_add = recommend_add - 1 > 0 ? recommend_add - 1 : 0;
								dto.setRecommend_add("" + recommend_add);
								if (holder.dto == dto) holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_default);
								getDBService().deleteIsLuntan_zan(dto.getPid() + "_" + dto.getTid());
								listAdapter.notifyDataSetChanged();
							} else if (code == 902) {
								Toast.makeText(FriendCircleActivity.this, "您不能给自己的帖子点赞！", Toast.LENGTH_SHORT).show();
							} else if (code == 907) {
								Toast.makeText(FriendCircleActivity.this, "您已经点过赞了呦！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(FriendCircleActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception ec) {
						ec.printStackTrace();
					}

				}
			}.execute();
		}
	}

	/**
	 * Caches a row's views so a recycled row is not searched again. There are three picture slots,
	 * each with a play-icon overlay, and one popup per inflated row that is reused across binds.
	 */
	class ListDataViewHolder {
		HYHYUIImageView itemPortrait;
		TextView textview_author,textview_zannumber,textview_commentnumber;
		TextView textview_type, textview_readnumber;
		TextView textView_note_me, textView_time;
		ImageView imageView_comment;
		ImageView imagetiew_zan;
		ImageView bbs_newforum_img;
		LinearLayout linear_zan, linear_friendcricle;

		View listline, linearLayout_pic_me;
		View[] viewVideoPlay=new View[3];
		HYHYUIImageView[] ivPic=new HYHYUIImageView[3];

		SnsPopupWindow snsPopupWindow;
		RelativeLayout r_add;

		/**
		 * Item currently bound to this row.
		 */
		FriendCircleSectionDataDto dto;
	}

	class ListViewAdapter extends BaseAdapter {
		/**
		 * Rows shown by the list, in server order. Refresh replaces them and load-more appends to
		 * them.
		 */
		private List<FriendCircleSectionDataDto> data = new ArrayList<FriendCircleSectionDataDto>();

		/**
		 * Appends and notifies only for a non-empty list. It returns true only when something was
		 * added.
		 */
		public boolean addMoreData(List<FriendCircleSectionDataDto> items) {
			boolean isData = false;
			if (items != null && items.size() > 0) {
				data.addAll(items);
				notifyDataSetChanged();
				isData = true;
			}
			return isData;
		}

		/**
		 * A null or empty list keeps the current rows but still notifies the list.
		 */
		public void refreshData(List<FriendCircleSectionDataDto> items) {
			if (items != null && items.size() > 0) {
				data.clear();
				data.addAll(items);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, so they change when rows are replaced.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListDataViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(FriendCircleActivity.this).inflate(R.layout.activity_friendcircle_listview_item, null);
				holder = new ListDataViewHolder();
				holder.itemPortrait = (HYHYUIImageView) convertView.findViewById(R.id.itemPortrait);
				holder.textview_author = (TextView) convertView.findViewById(R.id.textview_author);
				holder.textView_time = (TextView) convertView.findViewById(R.id.textview_time);
				holder.textView_note_me = (TextView) convertView.findViewById(R.id.textview_note_me);
				holder.imagetiew_zan = (ImageView) convertView.findViewById(R.id.img_zan);
				holder.linear_zan = (LinearLayout) convertView.findViewById(R.id.linear_zan);
				holder.textview_zannumber = (TextView) convertView.findViewById(R.id.textview_zannumber);
				holder.imageView_comment = (ImageView) convertView.findViewById(R.id.img_comment);
				holder.bbs_newforum_img = (ImageView) convertView.findViewById(R.id.bbs_newforum_img);
				holder.textview_commentnumber = (TextView) convertView.findViewById(R.id.textview_commentnumber);
				holder.linear_friendcricle = (LinearLayout) convertView.findViewById(R.id.linear_friendcricle);
				holder.listline = convertView.findViewById(R.id.list_line);
				holder.textview_type = (TextView) convertView.findViewById(R.id.tv_type);
				holder.textview_readnumber = (TextView) convertView.findViewById(R.id.textview_readnumber);
				holder.ivPic[0] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic1_me);
				holder.ivPic[1] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic2_me);
				holder.ivPic[2] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic3_me);
				holder.viewVideoPlay[0] = convertView.findViewById(R.id.imageView_play1);
				holder.viewVideoPlay[1] = convertView.findViewById(R.id.imageView_play2);
				holder.viewVideoPlay[2] = convertView.findViewById(R.id.imageView_play3);
				holder.linearLayout_pic_me = convertView.findViewById(R.id.linearLayout_pic_me);
				// The popup actions are added in this order, and PopupItemClickListener relies on
				// follow being position 0 and message being position 1.
				holder.snsPopupWindow = new SnsPopupWindow(FriendCircleActivity.this);
				ActionItem act_action=new ActionItem(R.drawable.yiguanzhu, "已关注");
				ActionItem act_action1=new ActionItem(R.drawable.sixin50, "私信");
				holder.snsPopupWindow.addAction(act_action);
				holder.snsPopupWindow.addAction(act_action1);
				holder.r_add = (RelativeLayout) convertView.findViewById(R.id.r_add);
				convertView.setTag(holder);
			} else {
				holder = (ListDataViewHolder) convertView.getTag();
			}
			final FriendCircleSectionDataDto dto = data.get(position);
			// The row's current item is kept on the holder so MyListener can tell whether the row
			// still shows its item.
			holder.dto = dto;
			FriendCircleSectionDataDto item =dto;
			frescoDownloader.downloadCircle(item.getRealavatar(), holder.itemPortrait, R.drawable.imagefaceo);
			
			final String avatarUrls = item.getRealavatar();
			final String authorid = dto.getAuthorId();
			final String name = dto.getAuthor();
			holder.itemPortrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent atss = new Intent(FriendCircleActivity.this, NewUserInfoActivity.class);
					atss.putExtra("uid", dto.getAuthorId());
					atss.putExtra("uname", dto.getAuthor());
					startActivity(atss);
				}
			});
			// A new listener is attached on every bind so a recycled row's popup acts on its
			// current author.
			final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
			PopupItemClickListener listener =new PopupItemClickListener(holder, authorid, avatarUrls, name);
			snsPopupWindow.setmItemClickListener(listener);
			holder.r_add.setVisibility(View.VISIBLE);
			holder.r_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					snsPopupWindow.showPopupWindow(v);
				}
			});
			holder.textview_author.setText(item.getAuthor());
			// The dateline is in seconds and is multiplied to milliseconds ("60" becomes 60000).
			// Long.parseLong throws on null or non-numeric text.
			String startTime = PrettyDateFormat.format2DateTimeString(Long.parseLong(item.getDateline()) * 1000);
			Date endTime = new Date();
			String timeGap = PrettyDateFormat.getTimeGap(startTime, endTime);
			holder.textView_time.setText(timeGap);
			holder.textview_type.setText(item.getForumname());
			// Liked state comes from the local record for "pid_tid"; for example, pid 5 and tid 12
			// give "5_12".
			boolean isZan = getDBService().selectIszan_Liebiao(dto.getPid() + "_" + dto.getTid());
			if (isZan) {
				holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_press);
			} else {
				holder.imagetiew_zan.setBackgroundResource(R.drawable.zan_default);
			}
			// A new MyListener per bind captures the liked state read just above.
			holder.linear_zan.setOnClickListener(new MyListener(holder,dto, isZan));
			holder.imageView_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users open the comment screen and others open login, both with
					// request code 0.
					if (isLogin()) {
						Intent comment = new Intent(FriendCircleActivity.this, CommentActivity.class);
						comment.putExtra("tid", "" + dto.getTid());
						comment.putExtra("fid", "" + dto.getFid());
						comment.putExtra("fname", dto.getSubject());
						comment.putExtra("layer", "");
						comment.putExtra("reuserid", "" + dto.getAuthorId());
						comment.putExtra("repid", "" + dto.getPid());
						startActivityForResult(comment, 0);
					} else {
						Intent userlogin = new Intent(FriendCircleActivity.this, LoginActivity.class);
						userlogin.putExtra("fid", dto.getFid());
						userlogin.putExtra("tid", dto.getTid());
						userlogin.putExtra("fname", dto.getSubject());
						startActivityForResult(userlogin, 0);
					}
				}
			});

			holder.textview_zannumber.setText(item.getRecommend_add());

			holder.textview_commentnumber.setText(item.getReplies());
			holder.textview_readnumber.setText(item.getViews());
			holder.linear_friendcricle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(dto.getAppurl());
					channelForward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
						@Override
						public void onError() {
							Toast.makeText(FriendCircleActivity.this, "网路连接错误或该帖子已被删除！", Toast.LENGTH_SHORT).show();
						}
					});

					// Analytics fire only when the forward item has parameters. "type" must then
					// be present and numeric, or parseInt throws.
					if (uriForwardItem.getForwardParams() != null) {
						HYHYDataAnalysis.getInstance().dataAanlysis(uriForwardItem.getForwardParams().get("articleId"), Integer.parseInt(uriForwardItem.getForwardParams().get("type")), uriForwardItem.getForwardParams().get("channelId"), dto.getSubject(), dto.getDateline() + "", "friend_list");
					}

				}
			});
			// The text is cleared because the branches below build it with append; a recycled row
			// would otherwise keep the previous post's text.
			holder.textView_note_me.setText("");

			

			// Only an empty subject string takes the plain-message path; a null subject goes to
			// the badge branch.
			if ("".equals(dto.getSubject())) {
				holder.textView_note_me.setText(dto.getMessage() + "");
				holder.bbs_newforum_img.setVisibility(View.GONE);

			} else {
				// Only one badge is shown, by priority: assignShare of 1 first, then a rate of
				// "1", then a digest of "1". The badge is both inlined in the text through
				// imageGetter and set on bbs_newforum_img.
				if (data != null && 1 == dto.getAssignShare()) {
					holder.textView_note_me.append(Html.fromHtml("<img src='" + R.drawable.forum_list_double + "'/>", imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_double);
				} else if (data != null && 1 != dto.getAssignShare() && "1".equals(dto.getRate())) {
					holder.textView_note_me.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jiafen + "'/>", imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jiafen);
				} else if (data != null && 1 != dto.getAssignShare() && !"1".equals(dto.getRate()) && "1".equals(dto.getDigest())) {
					holder.textView_note_me.append(Html.fromHtml("<img src='" + R.drawable.forum_list_jing1 + "'/>", imageGetter, null));
					holder.bbs_newforum_img.setVisibility(View.VISIBLE);
					holder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jing1);
				} else {
					holder.bbs_newforum_img.setVisibility(View.GONE);
				}
				// The text reads as the subject in brackets, then each tag as "#name# " with a
				// clickable span, then the message.
				holder.textView_note_me.append("[" + dto.getSubject() + "]  ");
				for (int i = 0; i < dto.getTags().size(); i++) {
					SpannableString s = new SpannableString("#" + dto.getTags().get(i).getTagname() + "# ");
					s.setSpan(new URLSpanNoUnderline(dto.getTags().get(i).getTagurl(), dto.getTags().get(i).getTagname(), "friend_list_tag"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.textView_note_me.append(s);
				}
				

				holder.textView_note_me.append(dto.getMessage());

				// LinkMovementMethod makes the tag spans respond to taps. A tap on the text opens
				// the post the same way the row does.
				holder.textView_note_me.setMovementMethod(LinkMovementMethod.getInstance());
				holder.textView_note_me.setFocusable(false);
				holder.textView_note_me.setClickable(false);
				holder.textView_note_me.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChannelForward.UriForwardItem uriForwardItem = ChannelForward.returnUriForwardAdapterParams(dto.getAppurl());
						channelForward.redirectByForwardItemInBackground(uriForwardItem, new ChannelForward.RedirectCallBack() {
							@Override
							public void onError() {
								Toast.makeText(FriendCircleActivity.this, "网路连接错误或该帖子已被删除！", Toast.LENGTH_SHORT).show();
							}
						});

					}
				});
			}

			// The post must have a non-null attachment list.
			int photoNum = dto.getAttachments().size();

			holder.textView_note_me.setEllipsize(TextUtils.TruncateAt.END);
			// One picture is sized from its own dimensions, capped at 200dp on the longer side.
			// Two or more pictures, or none, keep the first slot at a fixed 85dp square.
			if (photoNum > 0) {
				if (photoNum == 1) {
					//单张图片走自动布局，多张图片走 设定固定值布局
					FriendCircleSectionDataAttachment objects = dto.getAttachments().get(0);
					// A height of "0" falls back to a 200dp square.
					if ("0".equals(objects.getHeight())) {
						LayoutParams pixm = holder.ivPic[0].getLayoutParams();
						pixm.height = (int) DipValue.dip200;
						pixm.width = (int) DipValue.dip200;
						holder.ivPic[0].setLayoutParams(pixm);
					} else {
						int h = 0, w = 0;
						String height = objects.getHeight();
						String width = objects.getWidth();
						LayoutParams pixm = holder.ivPic[0].getLayoutParams();
						if (height != null && !"".equals(height) && width != null && !"".equals(width)) {
							h = Integer.parseInt(height);
							w = Integer.parseInt(width);

							// The longer side becomes dip200 and the other side keeps the ratio in
							// integer math. If dip200 is 600 px, a picture 400 high and 300 wide
							// gets height 600 and width 600*300/400 = 450.
							if (h >= w) {
								pixm.height = (int) DipValue.dip200;
								pixm.width = (int) DipValue.dip200 * w / h;
							} else {
								pixm.height = (int) DipValue.dip200 * h / w;
								pixm.width = (int) DipValue.dip200;
							}
						} else {
							// Missing width or height also falls back to a 200dp square.
							pixm.height = (int) DipValue.dip200;
							pixm.width = (int) DipValue.dip200;
						}
						holder.ivPic[0].setLayoutParams(pixm);
					}
				} else {
					//多张图片固定为 85*85
					LayoutParams pixm = holder.ivPic[0].getLayoutParams();
					pixm.height = (int) DipValue.dip85;
					pixm.width = (int) DipValue.dip85;
					holder.ivPic[0].setLayoutParams(pixm);
				}
			} else {
				LayoutParams pixm = holder.ivPic[0].getLayoutParams();
				pixm.height = (int) DipValue.dip85;
				pixm.width = (int) DipValue.dip85;
				holder.ivPic[0].setLayoutParams(pixm);
			}
			// Slots are filled from the third down to the first. A used slot shows its thumbnail,
			// plus a play overlay when isvideo is "1". An unused slot is made INVISIBLE, so it
			// still takes space, and is reset with an empty URL and the placeholder.
			if (photoNum > 2) {
				FriendCircleSectionDataAttachment  object = dto.getAttachments().get(2);
				if(TextUtils.equals("1", object.getIsvideo())){
					holder.viewVideoPlay[2].setVisibility(View.VISIBLE);
				}else{
					holder.viewVideoPlay[2].setVisibility(View.GONE);
				}
				holder.ivPic[2].setVisibility(View.VISIBLE);
				frescoDownloader.download(object.getSmall(),  holder.ivPic[2], R.drawable.pic_bbs_list_bg);
			} else {
				holder.viewVideoPlay[2].setVisibility(View.GONE);
				holder.ivPic[2].setVisibility(View.INVISIBLE);
				frescoDownloader.download("",  holder.ivPic[2], R.drawable.pic_bbs_list_bg);
			}

			if (photoNum > 1) {
				FriendCircleSectionDataAttachment  object = dto.getAttachments().get(1);
				if(TextUtils.equals("1", object.getIsvideo())){
					holder.viewVideoPlay[1].setVisibility(View.VISIBLE);
				}else{
					holder.viewVideoPlay[1].setVisibility(View.GONE);
				}
				holder.ivPic[1].setVisibility(View.VISIBLE);
				frescoDownloader.download(object.getSmall(),  holder.ivPic[1], R.drawable.pic_bbs_list_bg);
			} else {
				holder.viewVideoPlay[1].setVisibility(View.GONE);
				holder.ivPic[1].setVisibility(View.INVISIBLE);
				frescoDownloader.download("",  holder.ivPic[1], R.drawable.pic_bbs_list_bg);
			}
			// The first slot also controls the whole picture row, which is hidden (GONE) when the
			// post has no attachments.
			if (photoNum > 0) {
				FriendCircleSectionDataAttachment  object = dto.getAttachments().get(0);
				if(TextUtils.equals("1", object.getIsvideo())){
					holder.viewVideoPlay[0].setVisibility(View.VISIBLE);
				}else{
					holder.viewVideoPlay[0].setVisibility(View.GONE);
				}
				holder.ivPic[0].setVisibility(View.VISIBLE);
				frescoDownloader.download(object.getSmall(),  holder.ivPic[0], R.drawable.pic_bbs_list_bg);
				holder.linearLayout_pic_me.setVisibility(View.VISIBLE);
			} else {
				holder.viewVideoPlay[0].setVisibility(View.GONE);
				holder.ivPic[0].setVisibility(View.INVISIBLE);
				frescoDownloader.download("",  holder.ivPic[0], R.drawable.pic_bbs_list_bg);
				holder.linearLayout_pic_me.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	//加载列表数据（刷新或加载更多）
	class ListAsyncTask extends AsyncTask<String, String, FriendCircleListNewDto> {
		/**
		 * Mode for the first page. The request omits pagedata, and the result replaces the rows
		 * and is cached.
		 */
		private static final int DATA_REFRESH = 10;
		/**
		 * Mode for the next page. The request sends pagedata, and the result is appended.
		 */
		private static final int DATA_ADDMORE = 11;
		/**
		 * Config key under which the raw first-page response is stored in the database.
		 */
		private final String NEW_KEY = "bbs_friendCircle_list";
		private int _status = 0;

		public ListAsyncTask(int status) {
			_status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Setting the flag here also covers the refresh paths, which do not set it before
			// execute().
			isLoading = true;
			if (_status == DATA_REFRESH) {
			} else if (_status == DATA_ADDMORE) {
			}
		}

		@Override
		protected FriendCircleListNewDto doInBackground(String... params) {
			FriendCircleListNewDto item = null;
			// Once the end is reached no request is made. The null result is handled like an empty
			// page.
			if (isNoMoreData) {
				return item;
			}
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("c", "credit");
			paramsMap.put("m", "friendcircle");
			paramsMap.put("uid", UserManager.sharedUserManager(FriendCircleActivity.this).getUid());
			// Refresh leaves out the cursor so the server returns the first page.
			if (_status != DATA_REFRESH) {
				paramsMap.put("pagedata", pagedata);
			}
			
			String result = HttpQuery.httpGetQuery("bbs.example/v48", "mapi.php", paramsMap);
			
			item = BBSService.getInstance().queryFriendCircleList_New(result);
			// Only a refresh whose response parsed is cached; load-more pages are not.
			if (_status == DATA_REFRESH && item != null) {
				mDBService.addConfigItem(NEW_KEY, result);
			}
			try{
				// The cursor advances on every parsed response, including a refresh, so the next
				// load-more continues from the page just shown.
				if(item !=null){
					pagedata = item.getPagedata();
				}
			}catch(Exception e){
				Log.e("error", e.getMessage(), e);
			}
			return item;
		}

		@Override
		protected void onPostExecute(FriendCircleListNewDto result) {
			super.onPostExecute(result);
			// A non-empty refresh replaces the rows, shows the footer's loading text and hides the
			// empty-state view. Null or empty marks the end, hides the footer and shows the
			// empty-state view. The pull animation is always stopped.
			if (_status == DATA_REFRESH) {
				if (result != null
						&& result.getList().size() > 0) {
					footerTextView.setVisibility(View.VISIBLE);
					footerTextView.setText("加载中...");
					listAdapter.refreshData(result.getList());
					linear_nomoredata.setVisibility(View.GONE);
				}else {
					isNoMoreData = true;
					footerTextView.setVisibility(View.GONE);
					linear_nomoredata.setVisibility(View.VISIBLE);
				}
				listview.onRefreshComplete();

			} else if (_status == DATA_ADDMORE) {
				// A non-empty page is appended and the footer keeps its loading text. Null or
				// empty marks the end and the footer shows the end-of-list text.
				if (result != null
						&& result.getList().size() > 0){
					listAdapter.addMoreData(result.getList());
					footerTextView.setVisibility(View.VISIBLE);
					footerTextView.setText("加载中...");
				}else {
					isNoMoreData = true;
					footerTextView.setText("没有更多数据了");
				}

			}
			// Clearing the flag last lets the scroll listener and footer start the next load.
			isLoading = false;
			
			
		}
	}

}
