/*
 * Shows a forum user's profile, which may be the viewer's own, from a serialized user record
 * passed in the launching Intent. From it the viewer can open that user's threads, replies,
 * detailed profile or a chat. onCreate parses the "userdata" extra through BBSService and fills
 * the header views. It then compares the logged-in uid with the profile uid to decide whether the
 * send-message view is shown and how the thread and reply labels read. showSubject and
 * showReSubject fetch page 1 of a list on a background AsyncTask and start the list screen from
 * there; showMsg and onPostExecute both dismiss the shared progress dialog.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.view.MyCommentActivity;
import com.almefen.view.MyThreadActivity;
import com.almefen.view.base.NightModeActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends NightModeActivity {

	private ImageView imageView_avatar, imageView_groupIcon;
	private String avatarUrl;// 头像的url地址

	UserInfoDto userinfo;
	private TextView textView_userName, textView_sign;

	private View sendmessage;
	private View llInfo;

	String userid;

	private String selfid;
	private TextView tvTitle;

	private TextView tvFatie;

	private TextView tvHuitie;

	private String username;

	/**
	 * Posts to the UI thread because it is called from doInBackground, and dismisses the progress
	 * dialog before the toast so a failed load does not leave it showing.
	 */
	final void showMsg(final String txt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(UserInfoActivity.this, txt, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_info);
		imageView_avatar = (ImageView) findViewById(R.id.iv_head);
		textView_userName = (TextView) findViewById(R.id.tv_name);
		imageView_groupIcon = (ImageView) findViewById(R.id.iv_group);
		textView_sign = (TextView) findViewById(R.id.tv_sign);
		sendmessage = findViewById(R.id.sendmessage);

		avatarUrl = getIntent().getStringExtra("realavatar");
		String msg = getIntent().getStringExtra("userdata");
		BBSService service = BBSService.getInstance();
		userinfo = service.getUserInfoDto(msg);
		// userid and username are kept as fields because sendInfoMessage and both list loaders
		// read them later.
		userid = String.valueOf(userinfo.getUid());
		username = userinfo.getUserName();
		imageDownloader.download(avatarUrl, imageView_avatar);
		textView_userName.setText(userinfo.getUserName());
		if(!TextUtils.isEmpty(userinfo.getSign())){
			textView_sign.setText(userinfo.getSign());
		}
		imageDownloader.download(userinfo.getGroupIcon(), imageView_groupIcon);
		tvTitle = (TextView) findViewById(R.id.title).findViewById(R.id.tv_tip);
		tvTitle.setText("个人主页");

		selfid = UserManager.sharedUserManager(getApplicationContext())
				.getUid();

		tvFatie = (TextView) findViewById(R.id.tv_my_thread);
		tvHuitie = (TextView) findViewById(R.id.tv_my_reply);
		// The viewer counts as another user only when a non-empty uid is stored and differs from
		// the profile uid; a logged-out viewer (null or empty uid) takes the else branch, so the
		// send-message view is hidden and the labels read as one's own.
		if (selfid != null && !selfid.equals("") && !selfid.equals(userid)) {
			tvFatie.setText("TA的主题");
			tvHuitie.setText("TA的回复");
		} else {
			sendmessage.setVisibility(View.GONE);
			tvFatie.setText("我的主题");
			tvHuitie.setText("我的回复");
		}
		
		llInfo = findViewById(R.id.ll_user_info);
		// Hands the already parsed record to the detail screen as the "dto" extra, which
		// UserInfoDetailActivity reads back with getSerializableExtra.
		llInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, UserInfoDetailActivity.class);
				intent.putExtra("dto", userinfo);
				startActivity(intent);
			}
		});
	}

	/**
	 * Integer.parseInt needs both ids numeric; onCreate shows the view that calls this only when
	 * selfid is non-empty and differs from userid.
	 */
	public void sendInfoMessage(View v) {
		ConversationDto conversationDto = new ConversationDto(-1,Integer.parseInt(selfid),Integer.parseInt(userid),username,avatarUrl,null,0L,0);
		ChatActivity.startActivity(this, conversationDto);
	}

	public void showReSubject(View v) {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Both loaders request only page 1, keyed by the profile uid.
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", userid);
				map.put("page", "1");
				List list = BBSService.getInstance()
						.getUserCommentList(map);
				// The result counts as failed when the list holds the string "error"; showMsg then
				// reports it and no screen is started.
				if (list.contains("error")) {
					showMsg("无法获取数据");
				} else {
					// The comment list reaches MyCommentActivity through its static fields rather
					// than the Intent, so these assignments must come before startActivity.
					MyCommentActivity.forumCommentList = list;
					MyCommentActivity.userid = userid;
					Intent intent = new Intent(UserInfoActivity.this,
							MyCommentActivity.class);
					intent.putExtra("uid", userid);
					startActivity(intent);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after doInBackground, even when showMsg already dismissed
				// the dialog; the isShowing check makes the second dismiss harmless.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}.execute((Void) null);
	}

	public void showSubject(View v) {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", userid);
				map.put("page", "1");
				List list = BBSService.getInstance()
						.getUserThread(map);

				if (list.contains("error")) {
					showMsg("无法获取数据");
				} else {
					Intent intent = new Intent(UserInfoActivity.this,
							MyThreadActivity.class);
					// Unlike showReSubject, the thread list travels in the Intent, so it must be
					// Serializable at run time or this cast throws.
					intent.putExtra("forumThreadList", (Serializable) list);
					intent.putExtra("uid", userid);
					startActivity(intent);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}.execute((Void) null);
	}
}
