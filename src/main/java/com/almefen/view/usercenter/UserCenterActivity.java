/*
 * Shows the signed-in user's profile and counters, or a login panel when no uid is stored, and
 * routes taps to feature screens, most of which first ask the user to log in. onResume registers
 * two message receivers and loads UserManager's local user copy into the static mUserInfoDto. It
 * then asks UserManager to refresh, and the callback posts to MyInfoHandler, which re-reads the
 * local copy and redraws on the main thread. onPause unregisters both receivers, so the red dots
 * only follow pushed messages while the screen is in front.
 */
package com.almefen.view.usercenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.comet.message.MessageBNS;
import com.almefen.comet.message.MessageReceiver;
import com.almefen.comet.util.UnreadMessageUtil;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.DBService;
import com.almefen.service.DataAnalysis;
import com.almefen.service.DataService;
import com.almefen.service.MessageService.TuiJianMessageReceiver;
import com.almefen.service.SignupHelper;
import com.almefen.service.SignupHelper.SignupListener;
import com.almefen.service.UserManager;
import com.almefen.service.UserManager.UserManagerCallBack;
import com.almefen.util.XmlUtil;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.mod.user.ui.person.CollectionActivity;
import com.almefen.jax.base.ui.qrcode.MyCaptureActivity;
import com.almefen.view.ConfigActivity;
import com.almefen.view.ContactUsActivity;
import com.almefen.view.LoginActivity;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.MyLotteryActivity;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.MyCoinDetailsActivity;
import com.almefen.view.forum.NoticeListActivity;
import com.almefen.view.forum.PromptListActivity;
import com.almefen.view.forum.UserForumInfoActivity;
import com.almefen.view.fragment.InfoMainTuijianFragmentActivity;
import com.almefen.view.shop.ShopCollectionFragmentActivity;
import com.almefen.widget.CircledImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * mProgressDialog, mDBService and imageDownloader are not declared in this class, so they are
 * inherited from NightModeActivity or one of its ancestors.
 */
public class UserCenterActivity extends NightModeActivity{

	private TextView tvTitle;
	private LinearLayout linearLayout_more;
	private LinearLayout linearLayout_about;
	private LinearLayout linearLayout_exchange;
	private LinearLayout linearLayout_qrcode;

	private Button btnSignup;
	private LinearLayout llUserInfo;
	private CircledImageView ivAvatar;
	private TextView tvName;
	private TextView tvSign;
	private FrameLayout flUserInfo;
	private FrameLayout llLogin;
	private LinearLayout mLLGuanzhu;
	private LinearLayout mLLFensi;
	private LinearLayout mLLJinbi;
	private LinearLayout mLLXunzhang;
	private TextView mGuanzhuNumber;
	private TextView mFensiNumber;
	TextView mJinbiNumber;
	private TextView mXunzhangNumber;
	/**
	 * Static, so every instance and the nested classes see the same value; it is rebuilt by
	 * toUserInfoDto from the local user record and is null when that record is null.
	 */
	public static UserInfoDto mUserInfoDto;
	/**
	 * Static login key: empty or null means logged out. It is re-read from UserManager in onResume
	 * and onActivityResult, and the click handlers gate on it with TextUtils.isEmpty.
	 */
	public static String uid;
	private Button btnReload;
	/**
	 * Lets refreshUserInfo run only one background thread at a time; volatile so the worker's
	 * reset is seen by the main thread, and cleared again in onCreate.
	 */
	static volatile boolean isRequesting;
	private LinearLayout linearLayout_mingxi;
	private ImageView ivPrivateMessageRedPoint;
	ImageView ivTuijianRedPoint;
	private ImageView ivPromptRedPoint;
	Handler mHandler;
	private int PINGLUN_ADMIN = 288746 ;
	private int DIANZAN_ADMIN = 288747;
	private int TONGZHI_ADMIN = 288748;
	private RedDotMessageReceiver dotMessageReceiver;
	SignupHelper signupHelper;
	UserManager userManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		disableSlideBackAndEnableExitDialog();
		super.onCreate(savedInstanceState);
		// Created on the main thread in onCreate, so handleMessage runs there and can touch views
		// even when messages come from worker threads.
		mHandler = new MyInfoHandler(this);
		mDBService = DBService.getSharedDBService(this);
		isRequesting = false;
		setContentView(R.layout.usercenter_test);
		// Must follow setContentView, because findView looks its views up in that layout.
		findView();
		// Both receivers are only created here; they are registered in onResume and unregistered
		// in onPause.
		receiver = new MyMessageReceiver(this);
		dotMessageReceiver = new RedDotMessageReceiver(this);
		userManager = UserManager.sharedUserManager(this);
	}
	
	 private MyMessageReceiver receiver;
	/**
	 * Recomputes the private-message red dot when a pushed message of class 1, 2 or 3 arrives
	 * unread; other classes and read messages are ignored.
	 */
	static class MyMessageReceiver extends MessageReceiver {
			final UserCenterActivity activity;
			
			MyMessageReceiver(UserCenterActivity activity){
				this.activity = activity;
			}
		@Override
		protected void getNewMessage(MessageBNS messageBNS) {
			int messageCLass = messageBNS.getData().getMessageClass();
			if ((messageCLass == 1
					|| messageCLass == 3
					|| messageCLass == 2)
					&& !messageBNS.getData().isRead()) {
				activity.checkNewMessageAndUpdateRedPoint();
			} 
		}

	}

	

	 /**
	  * Mirrors the stored "remotemessage" flag onto the recommend red dot: 1 shows it, any other
	  * value (default 0) hides it.
	  */
	 static class RedDotMessageReceiver extends TuiJianMessageReceiver{

		final UserCenterActivity activity;
		
		RedDotMessageReceiver(UserCenterActivity activity){
			this.activity = activity;
		}
		@Override
		public void checkMessage() {
			
			if (XmlUtil.getInt(activity, "remotemessage",
					"remotemessage", 0) == 1) {
				// The view change is posted with runOnUiThread so it lands on the main thread
				// whatever thread calls checkMessage.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						activity.ivTuijianRedPoint.setVisibility(View.VISIBLE);
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						activity.ivTuijianRedPoint.setVisibility(View.GONE);
					}
				});
			}
			
		
		}

	}
	
	 /**
	  * Parses the static uid, so a null or non-numeric uid throws inside the try and the dot keeps
	  * its current state. The dot shows if either a new private message or a new prompt exists for
	  * that uid; ivPromptRedPoint is not touched here.
	  */
	 final void checkNewMessageAndUpdateRedPoint() {
		try {
			int _uid = Integer.valueOf(UserCenterActivity.uid);
			boolean isHasRedPoint = UnreadMessageUtil.hasNewPm(this, _uid) || UnreadMessageUtil.hasNewPrompt(this, _uid);
			setRedPointVisibility(isHasRedPoint, ivPrivateMessageRedPoint);
		} catch (Exception e) {
		}
		
	}
	

	
	/**
	 * Opens the lottery screen with a "publicName" extra that holds its title text.
	 */
	final void exchange(){
		Intent intent1=new Intent(this,MyLotteryActivity.class);
		intent1.putExtra("publicName", "我的兑换码");
		startActivity(intent1);
	}

	/**
	 * Binds the views and their click listeners. signupHelper is created here because
	 * MaskController later calls it through the activity.
	 */
	private void findView() {
		View abs = findViewById(R.id.usercenter_abs_topbar);
		
		tvTitle = (TextView) abs.findViewById(R.id.tv_topbar_theme);
		tvTitle.setText("我");
		btnSignup = (Button) findViewById(R.id.usercenter_btn_signup);

		btnSignup.setVisibility(View.VISIBLE);
		signupHelper = new SignupHelper(this);
		btnReload = (Button) abs.findViewById(R.id.topbar_btn_reload);
		ivAvatar = (CircledImageView) findViewById(R.id.usercenter_iv_userinfo_avatar);
		tvName = (TextView) findViewById(R.id.usercenter_tv_userinfo_name);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		llLogin = ( FrameLayout) findViewById(R.id.ll_login);
		ivPrivateMessageRedPoint = (ImageView) findViewById(R.id.iv_private_message_red_point);
		ivPromptRedPoint = (ImageView) findViewById(R.id.iv_prompt_red_point);
		ivTuijianRedPoint = (ImageView) findViewById(R.id.iv_tuijian_redpoint);
		flUserInfo = (FrameLayout) findViewById(R.id.usercenter_fl_userinfo);
		flUserInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickEdit(v);
			}
		});
		llUserInfo = (LinearLayout) findViewById(R.id.usercenter_ll_userinfo);
		mLLGuanzhu = (LinearLayout) findViewById(R.id.ll_user_info_guanzhu);
		// Follow and fan entries open the same list screen and differ only in the "type" extra (1
		// here, 2 below). Both read mUserInfoDto directly, so it must already be loaded, which
		// onResume does when a uid exists.
		mLLGuanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this,
						AttentionAndFansListActivity.class);
				intent.putExtra("uid",
						UserCenterActivity.mUserInfoDto.getUid());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		mLLFensi = (LinearLayout) findViewById(R.id.ll_user_info_fensi);
		mLLFensi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this,
						AttentionAndFansListActivity.class);
				intent.putExtra("uid",
						UserCenterActivity.mUserInfoDto.getUid());
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		mLLJinbi = (LinearLayout) findViewById(R.id.ll_jinbi);
		// When logged out, tapping the gold counter does nothing, whereas the detail entry below
		// shows the login dialog.
		mLLJinbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!TextUtils.isEmpty(uid)){
					myCoinDetailTask=new MyCoinDetailTask(UserCenterActivity.this);
					myCoinDetailTask.execute();
				}
			}
		});
		mLLXunzhang = (LinearLayout) findViewById(R.id.ll_xunzhang);
		mGuanzhuNumber = (TextView) findViewById(R.id.tv_user_guanzhu);
		mFensiNumber = (TextView) findViewById(R.id.tv_user_fensi);
		mJinbiNumber = (TextView) findViewById(R.id.tv_user_jinbi);
		mXunzhangNumber = (TextView) findViewById(R.id.tv_user_xunzhang);
		View abs1 = findViewById(R.id.usercenter_abs_topbar);
		// Hides a top-bar child that is looked up by a literal resource id instead of an R
		// constant.
		abs1.findViewById(2131165618).setVisibility(View.GONE);
		linearLayout_more = (LinearLayout) findViewById(R.id.linearLayout_more);
		
		linearLayout_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each entry logs a "clickUserCenter" event with its own label before or after
				// navigating.
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "设置");
				Intent intent = new Intent(UserCenterActivity.this, ConfigActivity.class);
				
				startActivity(intent);

			}
		});
		linearLayout_about= (LinearLayout) findViewById(R.id.linearLayout_about);
		linearLayout_about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this,ContactUsActivity.class));
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "联系我们");
			}
		});
		linearLayout_exchange = (LinearLayout) findViewById(R.id.linearLayout_exchange);
		linearLayout_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same gate as most entries: a non-empty uid opens the feature, otherwise the
				// login dialog is shown; the analytics event is logged in both cases.
				if(!TextUtils.isEmpty(uid)){
					exchange();
				}else{
					toastToLogin();
				}
				
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "我的兑换码");
			}
		});
		
		linearLayout_mingxi = (LinearLayout) findViewById(R.id.linearLayout_mingxi);
		linearLayout_mingxi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(uid)){
					// Starts the same MyCoinDetailTask as the gold counter; its onPreExecute shows
					// the progress dialog.
					myCoinDetailTask=new MyCoinDetailTask(UserCenterActivity.this);
					myCoinDetailTask.execute();
				}else{
					toastToLogin();
				}
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "我的任务");
			}
		});
		
		
		
		linearLayout_qrcode = (LinearLayout) findViewById(R.id.linearLayout_qrcode);
		linearLayout_qrcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this,MyCaptureActivity.class));
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "扫一扫");
			}
		});
		
		findViewById(R.id.ll_shoucang).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(uid)){
				startActivity(new Intent(UserCenterActivity.this,CollectionActivity.class));
				}else{
					toastToLogin();
				}
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "我的收藏");
			}
		});
		
		findViewById(R.id.ll_shangpin_shoucang).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(uid)){
				startActivity(new Intent(UserCenterActivity.this,ShopCollectionFragmentActivity.class));
				}else{
					toastToLogin();
				}
				DataAnalysis.onEvent(UserCenterActivity.this, "clickUserCenter", "商品收藏");
			}
		});
		
	}

	/**
	 * Runs on the main thread. A success message does not read msg.obj; it re-reads UserManager's
	 * local record and redraws, but only when mUserInfoDto was already non-null. Both cases
	 * dismiss the progress dialog inside their branch.
	 */
	@SuppressLint("HandlerLeak")
	static class MyInfoHandler extends Handler {
		private static final int HANDLE_GET_USER_INFO = 100;
		private static final int HANDLE_GET_USER_NET_ERROR = 110;

		final UserCenterActivity activity;
		
		MyInfoHandler(UserCenterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_GET_USER_INFO:
				// With no loaded user, nothing is redrawn and the dialog is left as it is.
				if (mUserInfoDto != null) {
					UserInfoDto userInfoDto = toUserInfoDto(activity.userManager.getLocalUserInfo());
					if(userInfoDto!=null){
						mUserInfoDto = userInfoDto;
						activity.setLayoutWhenUserHasLogin();
					}
					activity.mProgressDialog.dismiss();
				}
				break;
			case HANDLE_GET_USER_NET_ERROR:
				Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				activity.mProgressDialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Runs the network refresh on a new thread. The check-and-set of isRequesting sits inside a
	 * lock on the class, so two threads cannot both pass it; a second caller returns at once
	 * without posting anything.
	 */
	private void refreshUserInfo() {
		new Thread() {
			public void run() {
				synchronized (UserCenterActivity.class) {
					if(isRequesting)
						return;
					
					isRequesting = true;
				}
				Map<String, String> data = new HashMap<String, String>();
				data.put("uid", String.valueOf(mUserInfoDto.getUid()));
				String result = BBSService.getInstance()
						.refreshUserInfo(mUserInfoDto.getUid());
				// A non-null result posts the success code with the result attached, and null
				// posts the error code; MyInfoHandler turns either into UI work on the main
				// thread.
				if (result != null) {
					mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_INFO,
							result).sendToTarget();
				} else {
					mHandler.obtainMessage(
							MyInfoHandler.HANDLE_GET_USER_NET_ERROR, result)
							.sendToTarget();
				}
				// Cleared only after the message is posted, so another refresh can start from then
				// on.
				isRequesting = false;
			}
		}.start();

	}

	/**
	 * Requires a non-null mUserInfoDto. Counters are shown with String.valueOf, so a count of 0
	 * displays as "0", and an empty signature is replaced by placeholder text.
	 */
	final void setLayoutWhenUserHasLogin() {
		btnSignup.setVisibility(View.VISIBLE);
		llLogin.setVisibility(View.GONE);
		flUserInfo.setVisibility(View.VISIBLE);
		llUserInfo.setVisibility(View.VISIBLE);
		tvName.setText(mUserInfoDto.getUserName());
		mGuanzhuNumber.setText(String.valueOf(mUserInfoDto.getFollownum()));

		mFensiNumber.setText(String.valueOf(mUserInfoDto.getBefollownum()));
		mJinbiNumber.setText(String.valueOf(mUserInfoDto.getGold()));
		mXunzhangNumber.setText(String.valueOf(mUserInfoDto.getXunzhangnum()));
		String sign = mUserInfoDto.getSign();
		if(TextUtils.isEmpty(sign)){//sign为空时
			tvSign.setText("太懒了~木有写签名");
		}else{
			tvSign.setText(sign);
		}
		
		// The avatar URL is removed from imageDownloader before the download call for the same URL
		// into ivAvatar.
		imageDownloader.removePic(mUserInfoDto.getAvatar());
		imageDownloader.download(mUserInfoDto.getAvatar(), ivAvatar);
		checkNewMessageAndUpdateRedPoint();
	}

	/**
	 * Also hides the reload button, which setLayoutWhenUserHasLogin never shows again.
	 */
	private void setLayoutWhenUserHasNotLogin() {
		btnSignup.setVisibility(View.GONE);
		llLogin.setVisibility(View.VISIBLE);
		flUserInfo.setVisibility(View.GONE);
		llUserInfo.setVisibility(View.GONE);
		btnReload.setVisibility(View.GONE);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden dot takes up no layout space.
	 */
	private void setRedPointVisibility(boolean visible ,View redPoint){
		if(visible){
			redPoint.setVisibility(View.VISIBLE);
		}else{
			redPoint.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Despite its name, this shows a yes/no AlertDialog rather than a toast. "Yes" opens
	 * LoginActivity through userlogin(null); "No" has a null listener, so it only closes the
	 * dialog.
	 */
	final void toastToLogin(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请先登录").setMessage("您还没有登录，是否现在登录？");
		builder.setPositiveButton("是",new DialogInterface.OnClickListener() {//加载同意和不同意按钮
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				userlogin(null);
			}
		})
		.setNegativeButton("否", null)
		.show();
	}

	/**
	 * Ignores requestCode and resultCode and re-reads login state whenever any started screen
	 * returns. When logged in it redraws from local data and also starts the thread refresh.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uid = userManager.getUid();
		if (!TextUtils.isEmpty(uid)) {
			mUserInfoDto = toUserInfoDto(userManager.getLocalUserInfo());
			setLayoutWhenUserHasLogin();
			refreshUserInfo();
		} else {
			setLayoutWhenUserHasNotLogin();
		}

		// The modify-password row is hidden when a user name exists but normalUser is null, or
		// when normalUser equals "true". Example: user "a" with normalUser "false" leaves the row
		// as it was.
		String user = userManager.getUserName();
		String normalUser = userManager.getNormalUser();
		if (user != null) 
		{
			if(normalUser==null)
				findViewById(R.id.linearLayout_modify_password).setVisibility(View.GONE);
		}
		if(normalUser!=null)
			if(normalUser.equals("true"))
				findViewById(R.id.linearLayout_modify_password).setVisibility(View.GONE);
	}

	public void onClickEdit(View view) {
		Intent intent = new Intent(this, NewUserInfoActivity.class);
		// The uid is turned into a string by concatenating "", because the receiving screen reads
		// a string extra.
		intent.putExtra("uid", mUserInfoDto.getUid() + "");
		startActivity(intent);
	}

	public void onClickModifyUserInfo(View v) {
		startActivity(new Intent(this, ModifyUserActivty.class));
	}

	public void onClickMore(View v) {
		startActivity(new Intent(this, ConfigActivity.class));
	}

	public void onClickMyPosts(View v) {
		// Reads the uid fresh from UserManager instead of the static field; the analytics event is
		// logged whether or not the user is logged in.
		String uid = UserManager.sharedUserManager(getApplicationContext())
				.getUid();
		if(!TextUtils.isEmpty(uid))
			startPostListActivity(uid);
		else
			toastToLogin();
		DataAnalysis.onEvent(this, "clickMyPost");
	}

	public void onClickNotice(View v) {

		if(TextUtils.isEmpty(uid)){
			toastToLogin();
		}else{
			// Integer.parseInt requires a numeric uid; a non-numeric one throws
			// NumberFormatException here.
			NoticeListActivity.startActivity(this, Integer.parseInt(uid));
		}
		
	}

	public void onClickPrivateMessage(View v) {
		DataAnalysis.onEvent(this, "clickUserCenter", "私信");
		if(!TextUtils.isEmpty(uid)){
			startActivity(new Intent(this,MessageActivity.class));
		}else{
			toastToLogin();
		}
	}

	public void onClickPrompt(View v) {
		if (TextUtils.isEmpty(uid)) {
			toastToLogin();
		} else {
			PromptListActivity.startActivity(this, Integer.parseInt(uid));
		}
		DataAnalysis.onEvent(this, "clickUserCenter", "提醒");
	}
	
	public void onClickRecommend(View v){
		if(TextUtils.isEmpty(uid)) {
			toastToLogin();
		} else {
			// Hides the recommend broadcast before the list opens.
			TuiJianMessageReceiver.hiddenBroadcastMessage(this);
			startActivity(new Intent(this,InfoMainTuijianFragmentActivity.class));
		}
	}

	public void onClickShowMedals(View v) {
		// Not gated on login. A null uid is written into the query as "null" by string
		// concatenation, and only username and salf are URL-encoded through encodeParam.
		String uid = UserManager.sharedUserManager(getApplicationContext())
				.getUid();
		String username = UserManager.sharedUserManager(
				getApplicationContext()).getUserName();
		String salf = UserManager.sharedUserManager(getApplicationContext())
				.getSalf();
		String mac = ZstjApp.getMac();
		String imei = ZstjApp.getImei();
		int gsm = ZstjApp.getGSM();
		Intent intent = new Intent(this, NewBrowserViewActivity.class);
		intent.putExtra("publicName", "勋章说明");
		intent.putExtra("hiddenmask", "true");
		intent.putExtra("hiddenmenu", "true");
		intent.putExtra("hiddenbottom", "hidden");
		intent.putExtra("URL",
				"https://html.expand.example/Subject/index.php?&uid="
						+ uid + "&username=" + encodeParam(username) + "&salf=" + encodeParam(salf)
						+ "&mac=" + mac + "&imei=" + imei + "&gsm=" + gsm);
		startActivity(intent);
	}
	public void onClickSignup(View view){
		// A new MaskController is built on each tap; its constructor looks the overlay views up
		// again and reattaches itself as their click listener.
		MaskController maskController = new MaskController(this);
		maskController.showSignup();;
	}
	
	/**
	 * Drives the overlay "mask" and its two panels, modify-user-info and signup, and acts as the
	 * click listener for all their controls.
	 */
	static class MaskController implements View.OnClickListener{
		
	
		private FrameLayout maskSignup;
		final UserCenterActivity activity;
		private FrameLayout mask;
		private Button btnMaskModifyuser;
		private FrameLayout maskModifyuser;
		private View btnMaskSignup;
		private View maskClose;
		public MaskController(UserCenterActivity activity){
			this.activity = activity;
			mask = (FrameLayout) activity.findViewById(R.id.usercenter_mask);
			mask.setOnClickListener(this);
			maskModifyuser = (FrameLayout) activity.findViewById(R.id.usercenter_mask_modify_userinfo);
			maskModifyuser.setOnClickListener(this);
			maskSignup = (FrameLayout) activity.findViewById(R.id.usercneter_mask_signup);
			btnMaskModifyuser = (Button) activity.findViewById(R.id.btn_mask_modify_userinfo);
			btnMaskModifyuser.setOnClickListener(this);
			
			btnMaskSignup = activity.findViewById(R.id.btn_mask_signup);
			maskClose = activity.findViewById(R.id.mask_close);
			maskClose.setOnClickListener(this);
			btnMaskSignup.setOnClickListener(this);
		}
		
		/**
		 * Only the outer mask is hidden; the inner panel keeps the visibility last set on it.
		 */
		public void hideMask(){
			mask.setVisibility(View.GONE);
		}
		
		public void showModifyUserinfo(){
			mask.setVisibility(View.VISIBLE);
			maskModifyuser.setVisibility(View.VISIBLE);
		}
		
		public void showSignup(){
			mask.setVisibility(View.VISIBLE);
			maskSignup.setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){

			case R.id.btn_mask_modify_userinfo:
				Intent intent  =new Intent(activity, ModifyUserActivty.class);				
				activity.startActivity(intent);
				hideMask();
				break;
			case R.id.usercenter_mask_modify_userinfo:
				hideMask();
				break;
			case R.id.btn_mask_signup:

				// Every signup status goes through the default branch. It starts an async refresh
				// whose result reaches MyInfoHandler, and meanwhile redraws the gold counter at
				// once from the local record.
				activity.signupHelper.signup(new SignupListener() {
					@Override
					public void onSignupComplete(int status) {
						switch (status) {
						default:
							activity.userManager.refreshUserInfo(new UserManagerCallBack() {

								@Override
								public void onComplete(boolean isSuccess, String message) {
									if(isSuccess){
										activity.mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_INFO).sendToTarget();
									}else{
										activity.mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_NET_ERROR).sendToTarget();
									}
								}
							});
							mUserInfoDto = toUserInfoDto(activity.userManager.getLocalUserInfo());
							activity.mJinbiNumber.setText(String.valueOf(mUserInfoDto
									.getGold()));

							break;
						}
					}
				});


				// Runs straight after signup is started, without waiting for onSignupComplete.
				hideMask();
				break;
			case R.id.mask_close:
				hideMask();
				break;
			}

		}

	}
	
	/**
	 * onPreExecute shows the dialog. doInBackground queries the credit log (c=credit, m=creditLog)
	 * for the current uid and returns null on any exception. onPostExecute then shows a network
	 * toast for null, a "no records" toast for an empty list, or opens the details screen.
	 */
	static class MyCoinDetailTask extends AsyncTask<String, Integer, ArrayList> {
		final UserCenterActivity activity;
		
		MyCoinDetailTask(UserCenterActivity activity){
			this.activity = activity;
		}
		
		  @Override
		    protected ArrayList doInBackground(String... params) {
			  ArrayList result=null;
			  try {
				String uid=UserManager.sharedUserManager(activity.getApplicationContext()).getUid();
				HashMap<String,String> data=new HashMap<String, String>();
				data.put("c", "credit");
				data.put("m", "creditLog");
				data.put("uid", uid);
				result=DataService.getCionDetail(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
		        return result;
		        
		    }
		
		@SuppressWarnings("unchecked")
		@Override
	    protected void onPostExecute(ArrayList result) {
			activity.mProgressDialog.dismiss();
			if(result!=null){
					if(result.size()==0){
							Toast.makeText(activity, "近期暂无相关记录", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent(activity,MyCoinDetailsActivity.class);
						// ArrayList is Serializable, so the list travels through the
						// putExtra(String, Serializable) overload.
						intent.putExtra("data",result);
						activity.startActivity(intent);
					}
			}else{
				Toast.makeText(activity, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
			
	    }
		
		@Override
	    protected void onPreExecute() {
	        activity.mProgressDialog.show();
	    }
	
}

	protected MyCoinDetailTask myCoinDetailTask;

	public void onReloaddata(View view){
		// The dialog is dismissed by MyInfoHandler once the thread posts; if a refresh is already
		// running, the new call returns early and the running one posts instead.
		mProgressDialog.show();
		refreshUserInfo();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the regist calls in onResume; after this no pushed message updates the dots.
		receiver.unregist(this);
		dotMessageReceiver.unregist(this);
	}
	/**
	 * The View overload, suited to a layout onClick, uses the static uid; the String overload
	 * below uses the uid it is given.
	 */
	public void startPostListActivity(View view) {
		Intent intent = new Intent(UserCenterActivity.this,
				UserForumInfoActivity.class);
		intent.putExtra("uid", uid);
		startActivity(intent);
	}
	
	public void startPostListActivity(String uid){
		Intent intent = new Intent(UserCenterActivity.this,
				UserForumInfoActivity.class);
		intent.putExtra("uid", uid);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Receivers are registered each time the screen comes to the front, matching the
		// unregister calls in onPause.
		receiver.regist(this, 0);
		dotMessageReceiver.regist(this, 0);

		// Applies the stored flag at once, because RedDotMessageReceiver only reacts to later
		// checks.
		if (XmlUtil.getInt(this, "remotemessage",
				"remotemessage", 0) == 1) {
			ivTuijianRedPoint.setVisibility(View.VISIBLE);
		} else {
			ivTuijianRedPoint.setVisibility(View.GONE);
		}
		uid = userManager.getUid();
		if (!TextUtils.isEmpty(uid)) {
			mUserInfoDto = toUserInfoDto(userManager.getLocalUserInfo());
			setLayoutWhenUserHasLogin();
			
			// The refresh result is routed through mHandler, so the redraw runs on the main thread
			// whatever thread calls onComplete.
			userManager.refreshUserInfo(new UserManagerCallBack() {
				
				@Override
				public void onComplete(boolean isSuccess, String result) {
					if(isSuccess){
						mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_INFO).sendToTarget();
					}else{
						mHandler.obtainMessage(MyInfoHandler.HANDLE_GET_USER_NET_ERROR).sendToTarget();
					}
				}
			});
		} else {
			setLayoutWhenUserHasNotLogin();
		}


	}

	public void userlogin(final View v) {
		// The View argument is unused, which is why toastToLogin can pass null.
		startActivity(new Intent(this,LoginActivity.class));
	}


	/** The signed-in user as the old screens show it (exp is extcredits4, gold extcredits2); null stays null. */
	static UserInfoDto toUserInfoDto(com.almefen.view.rebuild.model.UserModel m) {
		if (m == null) {
			return null;
		}
		// uid and both credit fields go through toInt, so missing or non-numeric values become 0;
		// the thirteenth constructor argument is always null.
		return new UserInfoDto(toInt(m.getUid()), m.getUsername(), toInt(m.getExtcredits2()),
				toInt(m.getExtcredits4()), m.getExtcreditlimit(), m.getGroupname(), m.getRealavatar(),
				m.getRealavatar2(), m.getHomeimg(), m.getGroupicon(), m.getInfo(), m.getNormaluser(), null,
				m.getSalf(), m.getGender(), m.getResidedist(), m.getMobile(), m.getGroupLevel(), m.getGroupcolor());
	}

	/**
	 * A null argument becomes the four-letter string "null", because String.valueOf resolves to
	 * the Object overload. UTF-8 is a charset every Java platform must support, so the fallback
	 * that returns s unencoded is not reached in practice.
	 */
	private static String encodeParam(String s) {
		if (s == null) {
			return String.valueOf(s);
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Trims before parsing: " 42 " gives 42, while null, "" or "abc" give 0.
	 */
	private static int toInt(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
