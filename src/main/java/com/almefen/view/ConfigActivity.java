/*
 * Builds a settings screen with a logout row and two rounded lists whose rows either open other
 * screens or toggle stored preferences. Each list is filled by one of the inner adapters and then
 * given its full content height, so every row is shown at once. Toggle rows read their initial
 * state from the config store and write back on change. The friend-message toggle is written only
 * after the on/off server task reports success. Logout sends the device's push token and user id
 * to the server, then clears local login state and returns to the main tab.
 */
package com.almefen.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CreditsDto;
import com.almefen.mod.user.ui.person.AboutActivity;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.social.HYHYShare;
import com.almefen.util.HttpQuery;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.widget.MoreRoundListView;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
@SuppressLint("HandlerLeak")
public class ConfigActivity extends NightModeActivity {
	private LinearLayout mLinearlayout_logout;
	private UserManager userManager;
	private ChannelForward channelForward;
	private MoreRoundListView listview03;
	private MoreRoundListView listview04;
	public String pic;
	public String uid;
	public String userName;
	/**
	 * Row titles for the first list; this array and key3 are read by the same row position, so
	 * they must stay the same length and in the same order.
	 */
	private String[] title3 = { "新浪微博账号管理", "只接收关注好友私信", "推送声音提醒", "夜间模式", "不接收通知" };
	/**
	 * Config keys for the title3 rows, where "1" means on. Rows 0 and 3 have empty keys because
	 * the account row has no checkbox and night mode is read from and written to the application
	 * object instead.
	 */
	private String[] key3 = { "", "recievefriendmsg", "showmessagesound", "", "dontnotifycomet" };
	/**
	 * Rows of the second list: 0 clears the caches, 1 opens the about screen, 2 is a checkbox
	 * stored under "setwinnotice".
	 */
	private String[] title4 = { "清除图片缓存", "关于掌上天津", "津币商城中奖通知" };
	private AlertDialog alert;
	private TextView exchangeTv;

	/**
	 * Measures every row with measure(0, 0), an unspecified width and height, then adds one
	 * divider per gap. For example, 3 rows of 40px with 2px dividers give 120 + 2 × 2 = 124px. The
	 * height is written back into the layout params.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Deletes depth-first because File.delete only removes a directory once it is empty, so
	 * children go before their parent. A path that is neither a file nor a directory, such as a
	 * missing one, is left alone.
	 */
	public void delete_cache(File dir) {
		if (dir.isFile()) {
			dir.delete();
		} else if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles returns null when the directory cannot be read; in that case the directory
			// is deleted directly, which only succeeds if it is already empty.
			if (files == null || files.length == 0) {
				dir.delete();

			} else {
				for (int i = 0; i < files.length; i++) {
					delete_cache(files[i]);

				}
				dir.delete();
			}
		}

	}

	/**
	 * Receives the message sent after the cache-clearing calls in the second list's click handler.
	 * It shows the progress dialog, then a worker thread posts the toast through
	 * ShowMessageHandler so the toast is made on the main thread.
	 */
	private final Handler ClearPicCache = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			new Thread() {
				public void run() {
					ShowMessageHandler.sendEmptyMessage(0);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}.start();
		}
	};

	/**
	 * Bound to the main looper because it is created with the activity. This lets a background
	 * thread trigger the cache-cleared toast.
	 */
	private final Handler ShowMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(getApplicationContext(), "缓存已经全部清除", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		TextView tv = (TextView) findViewById(R.id.tvItemTitle);
		tv.setText("设置");

		mLinearlayout_logout = (LinearLayout) findViewById(R.id.linearLayout_logout);

		// userManager is read again inside logoutAsync and both server tasks, so it must be set
		// before any of them can run.
		userManager = UserManager.sharedUserManager(this);
		channelForward = new ChannelForward(this);
		mLinearlayout_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new logoutAsync().execute();
			}
		});
		MoreRoundListViewAdapter02 roundListViewAdapter02 = new MoreRoundListViewAdapter02(this, title3);
		listview03 = (MoreRoundListView) findViewById(R.id.roundlistview03);
		listview03.setAdapter(roundListViewAdapter02);

		listview03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions follow title3: row 0 starts Weibo single sign-on. The checkbox rows
				// are handled by their own listeners in the adapter, not here.
				switch (position) {
				case 0:
					weiBoAuthorize();

					break;
				case 8:
					Intent i = new Intent(ConfigActivity.this, AntiDisturbActivity.class);
					startActivity(i);
					break;
				default:
					break;
				}
			}
		});
		// Must run after setAdapter, because the height is summed from the adapter's rows.
		setListViewHeightBasedOnChildren(listview03);
		MoreRoundListViewAdapter rdaItemView = new MoreRoundListViewAdapter(ConfigActivity.this, title4);
		listview04 = (MoreRoundListView) findViewById(R.id.roundlistview04);
		listview04.setAdapter(rdaItemView);
		listview04.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0: {
					// Every clearing step shares one try, so a failure skips the remaining steps.
					// The completion message below is still sent, so the toast appears either way.
					try {
						WebView x5w = new WebView(ConfigActivity.this);
						x5w.clearHistory();
						x5w.clearFormData();
						// Passing true also removes the WebView's disk cache files, not only the
						// in-memory cache.
						x5w.clearCache(true);
						getApplication().deleteDatabase("webview.db");
						getApplication().deleteDatabase("webviewCookiesChromium.db");
						getApplication().deleteDatabase("webviewCache.db");
						// The WebView data directory sits under the app's private data path for
						// this package and is removed recursively.
						File file = new File("/data/data/com.almefen.view/app_webview/");
						delete_cache(file);
						frescoDownloader.clearpicAll();
					} catch (Exception e) {
						e.printStackTrace();
					}
					ClearPicCache.sendEmptyMessage(0);

				}
					break;
				case 1:
					Intent i = new Intent(ConfigActivity.this, AboutActivity.class);
					startActivity(i);
					break;
				default:
					break;
				}

			}

		});
		setListViewHeightBasedOnChildren(listview04);

		exchangeTv = (TextView) findViewById(R.id.mine_exchange_account);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	/**
	 * Any dialog left open when the screen was left is closed on return. The logout row is shown
	 * only while a user id is stored, so it disappears after logout or when nobody is signed in.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (alert != null) {
			alert.dismiss();
		}
		String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
		if (uid != null) {
			mLinearlayout_logout.setVisibility(View.VISIBLE);
		} else {
			mLinearlayout_logout.setVisibility(View.GONE);
		}

		// isLogin is called on each resume, and the exchange account view is then hidden whatever
		// the result.
		if (exchangeTv != null) {
			isLogin();
			exchangeTv.setVisibility(View.GONE);
		}

	}

	/**
	 * Server logout is best effort: every failure in the background step is caught. As a result,
	 * onPostExecute always clears the local session, whatever the server replied.
	 */
	private class logoutAsync extends AsyncTask<String, String, Void> {

		@Override
		protected Void doInBackground(String... params) {

			try {
				String deviceToken;
				String brand = Build.BRAND;
				// The push token is taken from the push service that matches the device brand.
				// Huawei and Honor use a token saved in the "huaweitoken" preferences, Meizu uses
				// its push id, and every other brand uses the Mi push registration id.
				if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
					// Used only when no token has been saved under "token" in the "huaweitoken"
					// preferences; it is built from the device IMEI and a fixed suffix.
					String token = "0" + ZstjApp.getImei() + "300000379300CN01";
					SharedPreferences rootPreferences = getSharedPreferences("huaweitoken", android.content.Context.MODE_PRIVATE);
					deviceToken = rootPreferences.getString("token", token);
				} else if ("meizu".equals(brand.toLowerCase())) {
					deviceToken = PushManager.getPushId(ConfigActivity.this);
				} else {
					deviceToken = MiPushClient.getRegId(ConfigActivity.this);
				}

				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("uid", userManager.getUid());
				postParams.put("token", deviceToken);
				HttpQuery.httpGetQuery("push.example/3.7", "logout.php", postParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The order matters: the avatar and the static user DTO are cleared, then the session is
		 * ended and cached images dropped, before the activity finishes. The main tab is then
		 * opened with "TAB_MAIN" selected, and the stored "lastSignUpTime" is removed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			UserManager.sharedUserManager(ConfigActivity.this).removeConfigItem("avatar");
			if (null != mUserInfoDto) {
				mUserInfoDto.setAvatar("");
				mUserInfoDto = null;
			}
			userManager.logout();
			// Clears the public uid field, which is separate from the local uid read in onResume.
			uid = null;
			frescoDownloader.clearpicAll();
			finish();
			mLinearlayout_logout.setVisibility(View.GONE);
			MainTabActivity.startMainActivityAndCheckTag(ConfigActivity.this, "TAB_MAIN");
			mDBService.removeConfigItem("lastSignUpTime");
		}
	}

	/**
	 * Switches friend-only private messages on at the server by sending isjsmess=1. It succeeds
	 * only when the JSON "code" is 1; a network error, bad JSON or any other code counts as
	 * failure.
	 */
	private class PulltoOnServerTask extends AsyncTask<String, String, Boolean> {
		CheckBox cb;

		public PulltoOnServerTask(CheckBox cb) {
			this.cb = cb;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("filter", "lastpost");
				postParams.put("c", "user");
				postParams.put("m", "modjsmess");
				postParams.put("uid", userManager.getUid());
				postParams.put("isjsmess", "1");
				String jsonstring = HttpQuery.httpGetQuery("bbs.example/v730", "mapi.php", postParams);
				JSONObject jsonObject = new JSONObject(jsonstring);
				if (!(1 == jsonObject.optInt("code"))) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		/**
		 * On success the stored "recievefriendmsg" becomes "1". On failure the checkbox is reset
		 * to the stored value and a toast is shown; if the stored value is neither "0" nor "1",
		 * the checkbox is left as the user set it.
		 */
		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				mDBService.addConfigItem("recievefriendmsg", "1");
			} else {
				if ("0".equals(mDBService.getConfigItem("recievefriendmsg"))) {
					cb.setChecked(false);
				} else if ("1".equals(mDBService.getConfigItem("recievefriendmsg"))) {
					cb.setChecked(true);
				}
				Toast.makeText(ConfigActivity.this, "开启只接收关注好友功能失败", Toast.LENGTH_SHORT).show();

			}

		}

	}

	/**
	 * The same request as PulltoOnServerTask with isjsmess=0. On success it stores "0"; on failure
	 * it resets the checkbox the same way.
	 */
	private class PulltoOffServerTask extends AsyncTask<String, String, Boolean> {
		CheckBox cb;

		public PulltoOffServerTask(CheckBox cb) {
			this.cb = cb;
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("filter", "lastpost");
				postParams.put("c", "user");
				postParams.put("m", "modjsmess");
				postParams.put("uid", userManager.getUid());
				postParams.put("isjsmess", "0");
				String jsonstring = HttpQuery.httpGetQuery("bbs.example/v730", "mapi.php", postParams);
				JSONObject jsonObject = new JSONObject(jsonstring);
				if (!(1 == jsonObject.optInt("code"))) {
					return false;
				} else {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				mDBService.addConfigItem("recievefriendmsg", "0");
			} else {
				if ("0".equals(mDBService.getConfigItem("recievefriendmsg"))) {
					cb.setChecked(false);
				} else if ("1".equals(mDBService.getConfigItem("recievefriendmsg"))) {
					cb.setChecked(true);
				}
				Toast.makeText(ConfigActivity.this, "关闭只接收关注好友功能失败", Toast.LENGTH_SHORT).show();

			}

		}

	}

	// 微博认证
	public void weiBoAuthorize() {
		// The progress dialog stays up until the sign-on callback reports a result, and it is
		// closed on both success and failure.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		HYHYShare.createShareSinaWBFactory(this).ssoLogin(new HYHYShare.HYHYShareCallBack() {
			@Override
			public void onComplete(boolean isSuccess, int MsgWhat) {

				if (isSuccess) {

					sendCredits(1);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(ConfigActivity.this, "认证成功", Toast.LENGTH_LONG).show();
				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Static, so it is shared by every instance of this activity; logout blanks its avatar and
	 * then drops the reference.
	 */
	public static UserInfoDto mUserInfoDto;

	@Deprecated
	public void sendCredits(int MsgWhat) {
	}

	/**
	 * Expects msg.obj to be a CreditsDto. Nothing is shown unless errorid is 1 and updatecredit is
	 * true.
	 */
	Handler sendCreditsHandler = new Handler() {
		public void handleMessage(Message msg) {

			CreditsDto creditsResult = (CreditsDto) msg.obj;
			if (creditsResult.getErrorid() == 1 && creditsResult.isUpdatecredit()) {
				String showCredit = creditsResult.getRulename() + "成功";
				// The gained amounts must be numeric text, because they are parsed outside the
				// try. If the stored total does not parse, the exception is swallowed and the
				// total stays as it was. Example: stored "10" plus gained "5" stores "15".
				if (Integer.parseInt(creditsResult.getExtcredits2()) != 0) {
					// 津币
					showCredit += "  " + "津币增加" + "   +" + creditsResult.getExtcredits2();
					String s = mDBService.getConfigItem("extcredits2");
					try {
						int i = Integer.parseInt(s);
						int addi = Integer.parseInt(creditsResult.getExtcredits2());
						mDBService.addConfigItem("extcredits2", (i + addi) + "");
					} catch (Exception e) {

					}

				}

				if (Integer.parseInt(creditsResult.getExtcredits4()) != 0) {
					// 成长
					showCredit += "  " + "成长增加" + "   +" + creditsResult.getExtcredits4();
					String s = mDBService.getConfigItem("extcredits4");
					try {
						int i = Integer.parseInt(s);
						int addi = Integer.parseInt(creditsResult.getExtcredits4());
						mDBService.addConfigItem("extcredits4", (i + addi) + "");
					} catch (Exception e) {

					}
				}
				// The text is shown in a custom toast layout, centred horizontally.
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.credit_toast, null);
				Toast toast = new Toast(getApplicationContext());
				toast.setView(layout);
				TextView tv = ((TextView) layout.findViewById(R.id.TextViewInfo));
				tv.setText(showCredit);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		};

	};

	/***************************** View Adapter *********************************/
	public class MoreRoundListViewAdapter02 extends BaseAdapter implements ListAdapter {

		final String[] title;
		private LayoutInflater inflater;

		public MoreRoundListViewAdapter02(Context context, String[] title) {
			this.title = title;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Each call inflates a fresh row instead of reusing itemView. This means each checkbox
		 * listener is tied to its own position.
		 */
		@Override
		public View getView(final int position, View itemView, ViewGroup arg2) {
			// Row 0, the Weibo account row, has no checkbox; every other row is a checkbox row.
			if (position != 0) {
				itemView = inflater.inflate(R.layout.more_round01_listview, null);
				TextView titleView = (TextView) itemView.findViewById(R.id.more_round01_textview);
				final CheckBox cb = (CheckBox) itemView.findViewById(R.id.type1selected);
				titleView.setText(title[position]);

				// Night mode's checked state comes from the application object, because its key in
				// key3 is empty.
				if (position == 3) {
					cb.setChecked(ZstjApp.getInstance().isNightMode());
				} else {
					cb.setChecked("1".equals(mDBService.getConfigItem(key3[position])));
				}

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Row 1 goes through a server task before anything is stored, and row 3
						// switches the theme at once. Rows 2 and 4 write "1" or "0" straight to
						// the config store under their key3 entry.
						switch (position) {
						case 1:
							if (isChecked) {
								new PulltoOnServerTask(cb).execute();
							} else {
								new PulltoOffServerTask(cb).execute();
							}
							break;
						case 3:
							if (isChecked) {
								((ZstjApp) getApplication()).setNightMode(true);
								mNightMode.nightMode();
							} else {
								((ZstjApp) getApplication()).setNightMode(false);
								mNightMode.dayMode();
							}
							break;
						default:
							mDBService.addConfigItem(key3[position], isChecked ? "1" : "0");
							break;
						}
					}
				});

			} else {
				itemView = inflater.inflate(R.layout.more_round_listview, null);
				TextView titleView = (TextView) itemView.findViewById(R.id.more_textview);
				titleView.setText(title[position]);

			}
			return itemView;
		}

	}

	/**************** View Adapters *****************/
	public class MoreRoundListViewAdapter extends BaseAdapter implements ListAdapter {

		private String[] title;
		private LayoutInflater inflater;

		public MoreRoundListViewAdapter(Context context, String[] title) {
			this.title = title;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows are inflated fresh on every call; getItem and getItemId simply return the position.
		 */
		@Override
		public View getView(final int position, View itemView, ViewGroup arg2) {
			// Only position 2 gets a checkbox, stored under "setwinnotice"; every other row is a
			// plain text row.
			if (position == 2) {
				itemView = inflater.inflate(R.layout.more_round01_listview, null);
				TextView titleView = (TextView) itemView.findViewById(R.id.more_round01_textview);
				CheckBox cb = (CheckBox) itemView.findViewById(R.id.type1selected);
				titleView.setText(title[position]);
				if (position == 2) {
					cb.setChecked("1".equals(mDBService.getConfigItem("setwinnotice")));
				}

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (position == 2) {
							if (isChecked) {
								mDBService.addConfigItem("setwinnotice", "1");
							} else {
								mDBService.addConfigItem("setwinnotice", "0");
							}
						}
					}
				});

			} else {
				// Plain rows carry only their title text, and their clicks are handled by the
				// list's item click listener in onCreate.
				itemView = inflater.inflate(R.layout.more_round_listview, null);
				TextView titleView = (TextView) itemView.findViewById(R.id.more_textview);
				ImageView pic = (ImageView) itemView.findViewById(R.id.more_roundpic);
				titleView.setText(title[position]);
			}
			return itemView;
		}

	}

}
