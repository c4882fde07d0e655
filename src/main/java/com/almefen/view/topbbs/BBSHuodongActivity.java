/*
 * Hosts a BBSListFragmentHuodong in its container and adds a top menu that opens a share panel for
 * Sina Weibo and two WeChat targets. In onCreate a background task fetches share data as JSON into
 * four fields, which the share buttons read when clicked; until that fetch finishes they hold
 * null. Each share button runs on a worker task, and a WeChat send that does not start is reported
 * through a main-thread Handler. The fragment reaches back through its callback interface:
 * redirects go to ChannelForward, and progress calls show or hide the base class dialog.
 */
package com.almefen.view.topbbs;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.social.HYHYShare;
import com.almefen.social.weixin.HYHYWeixin;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.view.R;
import com.almefen.view.WeiBoMessageSendActivity;
import com.almefen.view.base.NightModeFragmentActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSHuodongActivity extends NightModeFragmentActivity implements BBSListFragmentHuodong.HuoDongFragmentCallBack {
	private FragmentManager fm;

	private FrameLayout container;

	/**
	 * Carries out the redirect requests the list fragment passes to forwardTo.
	 */
	private ChannelForward channelForward;
	private LinearLayout bbs_menu_top;

	protected HYHYWeixin hyhyWeixin;

	private TextView mTextView;
	/**
	 * Share fields are written by GetShareParamAsync on a worker thread and read by the share
	 * buttons.
	 */
	private String shareTitle;
	private String shareDescription;
	private String sharePic;
	private String shareUrl;

	private LinearLayout ly_popmenu;
	private LinearLayout ly_popmenu_fragment;
	private RelativeLayout mask_bbsshare;

	private LinearLayout linear_sharesina;
	private LinearLayout linear_sharefriend;
	private LinearLayout linear_sharefriendcricle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化分享微信
		hyhyWeixin = HYHYShare.createShareWeiXinFactory(this);

		setContentView(R.layout.activity_bbs_huodong);

		channelForward = new ChannelForward(this);

		mTextView = (TextView) findViewById(R.id.title).findViewById(R.id.tvItemTitle);
		mTextView.setText("活动");

		// The share fetch starts before the views are wired; each share handler uses whatever the
		// fields hold at click time.
		new GetShareParamAsync().execute();
		init();
		// fm must be set before initFragment, since changeFragment uses it.
		fm = getSupportFragmentManager();
		container = (FrameLayout) findViewById(R.id.container);
		initFragment();
	}

	public void init() {
		bbs_menu_top = (LinearLayout) findViewById(R.id.bbs_menu_top);
		ly_popmenu = (LinearLayout) findViewById(R.id.ly_popmenu);
		mask_bbsshare = (RelativeLayout) findViewById(R.id.mask_bbsshare);

		ly_popmenu_fragment = (LinearLayout) findViewById(R.id.ly_popmenu_fragment);
		linear_sharesina = (LinearLayout) findViewById(R.id.linear_sharesina);
		linear_sharefriend = (LinearLayout) findViewById(R.id.linear_sharefriend);
		linear_sharefriendcricle = (LinearLayout) findViewById(R.id.linear_sharefriendcricle);

		bbs_menu_top.setVisibility(View.VISIBLE);
		bbs_menu_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top menu button toggles the pop-up menu open and closed.
				if (ly_popmenu.getVisibility() == View.GONE) {
					ly_popmenu.setVisibility(View.VISIBLE);
				} else {
					ly_popmenu.setVisibility(View.GONE);
				}

			}
		});

		ly_popmenu_fragment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing the share entry closes the menu and shows the share mask.
				ly_popmenu.setVisibility(View.GONE);
				mask_bbsshare.setVisibility(View.VISIBLE);
			}
		});

		linear_sharesina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... params) {
						String temp_Quote = shareUrl;
						String Title = shareTitle;
						// The Weibo text is the title followed directly by the link, with no
						// separator.
						WeiBoMessageSendActivity.sendPostSinaWeibo(BBSHuodongActivity.this, Title + temp_Quote, null, new HYHYShare.HYHYShareCallBack() {

							@Override
							public void onComplete(boolean isSuccess, int requestCode) {
								if (isSuccess) {
									Toast.makeText(BBSHuodongActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(BBSHuodongActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
						return null;
					}
				}.execute();

			}
		});

		linear_sharefriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... params) {
						String description = shareDescription;
						String Title = shareTitle;
						String weburl = shareUrl;
						// The WeChat description is cut to its first 50 characters.
						if (description != null && description.length() > 50) {
							description = description.substring(0, 50);
						}
						// getShareBigMap downloads the image, so it runs here off the main thread;
						// the bundled icon is used if no bitmap comes back.
						Bitmap thumb = getShareBigMap(sharePic);
						if (thumb == null) {
							Resources res = getResources();
							try {
								thumb = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
							} catch (Exception e) {
							}
						}
						boolean response = hyhyWeixin.sendAPageToFriend(Title, description, weburl, thumb, new HYHYShare.HYHYShareCallBack() {

							@Override
							public void onComplete(boolean isSuccess, int requestCode) {
								if (isSuccess) {
									Toast.makeText(BBSHuodongActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(BBSHuodongActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
								}
							}
						});

						// A false return means the send did not start; the message goes to
						// noWeixinInfoHandler so the toast is shown on the main thread, not this
						// worker.
						if (!response) {
							noWeixinInfoHandler.sendEmptyMessage(0);
						}
						return null;
					}
				}.execute();

			}
		});
		linear_sharefriendcricle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AsyncTask<String, String, String>() {
					@Override
					protected String doInBackground(String... params) {
						String description = shareDescription;
						String Title = shareTitle;
						String weburl = shareUrl;
						if (description != null && description.length() > 50) {
							description = description.substring(0, 50);
						}
						Bitmap thumb = getShareBigMap(sharePic);
						if (thumb == null) {
							Resources res = getResources();
							try {
								thumb = BitmapFactory.decodeResource(res, R.drawable.weixinicon);
							} catch (Exception e) {
							}
						}
						// Same steps as the friend share, sent through sendAPageToFriends.
						boolean response = hyhyWeixin.sendAPageToFriends(Title, description, weburl, thumb, new HYHYShare.HYHYShareCallBack() {

							@Override
							public void onComplete(boolean isSuccess, int requestCode) {
								if (isSuccess) {
									Toast.makeText(BBSHuodongActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(BBSHuodongActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
								}
							}
						});

						if (!response) {
							noWeixinInfoHandler.sendEmptyMessage(0);
						}
						return null;
					}
				}.execute();

			}
		});

	}

	/**
	 * Downloads and scales the share image; a null or empty URL, or any failure in download, cast
	 * or scaling, yields the bundled WeChat icon instead.
	 */
	private Bitmap getShareBigMap(String sharePic2) {
		Bitmap thumb = null;
		if (sharePic2 != null && !sharePic2.equals("")) {
			try {
				thumb = ImageUtil.weixinScale(((BitmapDrawable) ImageUtil.getDrawableFromUrl(sharePic2)).getBitmap());
			} catch (Exception e) {
			}
		}
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(getResources(), R.drawable.weixinicon);
		}
		return thumb;
	}

	private class GetShareParamAsync extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			HashMap<String, String> params = new HashMap<String, String>();
			// These three query parameters select the activity-share call on the remote endpoint.
			params.put("g", "api");
			params.put("m", "view");
			params.put("a", "activityshare");
			String response = HttpQuery.httpGetQuery("share.example/adv/", "go.php", params);

			JSONObject jr_data;
			try {
				// optString returns "" for missing keys; a reply that is not valid JSON leaves all
				// four fields as they were.
				jr_data = new JSONObject(response);
				shareTitle = jr_data.optString("name");
				shareDescription = jr_data.optString("descript");
				sharePic = jr_data.optString("pic");
				shareUrl = jr_data.optString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The result is not used; the task works only through the fields it sets.
			return null;
		}

	}

	@SuppressLint("HandlerLeak")
	protected final Handler noWeixinInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(BBSHuodongActivity.this, "请升级至最新版本微信！", Toast.LENGTH_SHORT).show();
		}
	};

	private void initFragment() {
		// Replaces the container's content with the activity list fragment.
		changeFragment(new BBSListFragmentHuodong());
	}

	public DBService getDBService() {
		// mDBService comes from the base activity.
		return mDBService;
	}

	private void changeFragment(Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, fragment);
		ft.commit();
	}

	@Override
	public void forwardTo(ChannelForward.ForwardItem fi, BBSListFragmentHuodong.HuoDongRedirectCallBack cb) {

		channelForward.redirectByForwardItemInBackground(fi, cb);
	}

	@Override
	public void showProgressDialog(BBSListFragmentHuodong.HuoDongRedirectCallBack cb) {
		// Shows the base class dialog only if it exists and is not already showing, so repeated
		// calls do nothing extra.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	@Override
	public void dismissProgressDialog() {
		// Dismisses only a dialog that exists and is showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void hiddenselfframe(View v) {
		// Hides whichever view is passed in.
		v.setVisibility(View.GONE);

	}

}
