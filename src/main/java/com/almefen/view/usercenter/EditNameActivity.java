/*
 * Lets the user change their nickname. onCreate fills the edit box from the "name" and "uid"
 * intent extras. onClickNext checks connectivity and rejects empty input, then starts UploadName,
 * which sends the uid and the new name to BBSService off the main thread. A result code of 1
 * starts a second task that refetches the profile, writes it into UserManager's config and closes
 * the screen, first opening BindMoBilePhoneActivity when the phone is not verified. Other
 * recognised codes only show a toast and leave the screen open.
 */
package com.almefen.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.UserManager;
import com.almefen.util.NetUtil;
import com.almefen.view.R;
import com.almefen.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EditNameActivity extends BaseActivity {
	EditText editText;
	String name;
	/**
	 * Set once in onCreate and read by both background tasks; if it is null or empty, the profile
	 * refresh returns false and the screen stays open.
	 */
	String uid;
	
	/**
	 * Joins the items with the "divider__divider" separator placed only between them, so ["a","b"]
	 * becomes "adivider__dividerb" and a single item comes back unchanged; a null or empty list
	 * yields null.
	 */
	private String listToString(ArrayList<String> list){
		if( null != list){
			int listCount = list.size();
			if( 0 < listCount ){
				StringBuilder builder = new StringBuilder();
				for(int i = 0; i < listCount; i++){
					builder.append(list.get(i));
					if( i != listCount - 1 ){
						builder.append("divider__divider");
					}
				}
				return builder.toString();
			}
		}
		
		return null;
	}
	
	/**
	 * Copies every profile field into UserManager config items under fixed keys. Numeric fields
	 * are turned into strings by concatenating them with "", and medals are flattened by
	 * listToString. It is called from the refresh task's doInBackground, so it runs off the main
	 * thread.
	 */
	private void saveUserInfoDto(UserInfoDto userInfo){
		UserManager.sharedUserManager(this).addConfigItem("username",userInfo.getUserName());
		UserManager.sharedUserManager(this).addConfigItem("password","");
		UserManager.sharedUserManager(this).addConfigItem("uid",""+userInfo.getUid());
		UserManager.sharedUserManager(this).addConfigItem("salf",""+userInfo.getSalf());
		UserManager.sharedUserManager(this).addConfigItem("extcreditlimit",""+userInfo.getExpLimit());
		UserManager.sharedUserManager(this).addConfigItem("extcredits2",""+userInfo.getGold());
		UserManager.sharedUserManager(this).addConfigItem("extcredits4",""+userInfo.getExp());
		UserManager.sharedUserManager(this).addConfigItem("groupname",userInfo.getGroupName());
		UserManager.sharedUserManager(this).addConfigItem("groupLevel",userInfo.getGroupLevel());
		UserManager.sharedUserManager(this).addConfigItem("groupcolor", userInfo.getGroupColor());
		UserManager.sharedUserManager(this).addConfigItem("groupicon",userInfo.getGroupIcon());
		UserManager.sharedUserManager(this).addConfigItem("sign",userInfo.getSign());
		UserManager.sharedUserManager(this).addConfigItem("mobile",userInfo.getMobile());
		UserManager.sharedUserManager(this).addConfigItem("avatar",userInfo.getAvatar());
		UserManager.sharedUserManager(this).addConfigItem("medals", listToString(userInfo.getMedals()));
		UserManager.sharedUserManager(this).addConfigItem("gender",""+userInfo.getGender());
		UserManager.sharedUserManager(this).addConfigItem("residedist",""+userInfo.getResidedist());
		UserManager.sharedUserManager(this).addConfigItem("follownum",""+userInfo.getFollownum());
		UserManager.sharedUserManager(this).addConfigItem("befollownum",""+userInfo.getBefollownum());
		UserManager.sharedUserManager(this).addConfigItem("xunzhangnum",""+userInfo.getXunzhangnum());
		UserManager.sharedUserManager(this).addConfigItem("normaluser",userInfo.getNormalUser());
	}

	/**
	 * Bound to a view click. Only NetUtil.isNetworking decides whether the upload is attempted;
	 * without a network a long toast is shown and nothing is sent.
	 */
	public void onClickNext(View view){
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		boolean wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		boolean internet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		
		if(NetUtil.isNetworking(view.getContext())){
			String s =editText.getText().toString();
			// Only a completely empty string is rejected here, so whitespace-only names are sent.
			// Length is not checked locally; result codes 107 and 108 produce the length toasts.
			if(s.isEmpty()){
				Toast.makeText(EditNameActivity.this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				new UploadName(s).execute();
				
			}
		}else{
			Toast.makeText(getApplicationContext(), "抱歉，网络连接失败，请检查网络！",
					Toast.LENGTH_LONG).show();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editname);
		
		editText=(EditText) findViewById(R.id.et);
		View title=findViewById(R.id.title);
		((TextView)title.findViewById(R.id.tvItemTitle)).setText("用户名修改");
		
		name=getIntent().getStringExtra("name");
		uid=getIntent().getStringExtra("uid");
		// Placing the selection at name.length() puts the caret after the prefilled text rather
		// than at its start.
		if(name!=null && !name.equals("")){
			editText.setText(name);
			editText.setSelection(name.length());
		}
		
		//首次获取焦点时不显示光标
 	    editText.setCursorVisible(false);
 	    // The cursor stays hidden until the first touch. Returning false lets the EditText still
 	    // handle the touch itself, so focus and the keyboard work as usual.
 	    editText.setOnTouchListener(new View.OnTouchListener() {

 	            @Override
 	            public boolean onTouch(View v, MotionEvent event) {
 	                switch (event.getAction()) {
 	                case MotionEvent.ACTION_DOWN:
 	                    editText.setCursorVisible(true);// 点击时显示光标
 	                    break;
 	                }
 	                return false;
 	            }

 	    });
	}

	/**
	 * Holds its own copy of the new name, which hides the activity's name field inside this class;
	 * doInBackground ignores its varargs because execute() is called with none.
	 */
	class UploadName extends AsyncTask<String, Void, Integer>{
		String name;
		
		public UploadName(String name) {
			super();
			this.name = name;
		}

		@Override
		protected Integer doInBackground(String... strings){
			// Stays 0 if editNameCode throws JSONException. 0 matches no branch in onPostExecute,
			// so the user then sees no message.
			int code = 0;
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("username", name);
			
            try {
				code = BBSService.getInstance().editNameCode(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            return code;	
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			// 1 means the rename succeeded; the local profile is then reloaded from the server
			// before the screen can close.
			if(integer == 1){
				//登录
				AsyncTask<Void,Void,Boolean> refreshUserInfoTask = new AsyncTask<Void, Void, Boolean>() {

        			@Override
        			protected Boolean doInBackground(Void... voids) {
        				Map<String, String> params = new HashMap<String, String>();
        				params.put("uid", uid);
        				if (TextUtils.isEmpty(uid)) {
        					return false;
        				}

        				// Integer.valueOf needs uid to be numeric text; the empty case was already
        				// returned above.
        				String resultString = BBSService.getInstance().refreshUserInfo(Integer.valueOf(uid));
        				UserInfoDto userInfoDto = BBSService.getInstance().getUserInfoDto(resultString);
        				if (userInfoDto != null) {
        					saveUserInfoDto(userInfoDto);
        					
        					return true;
        				} else {
        					return false;
        				}
        			}

        			@Override
        			protected void onPostExecute(Boolean aBoolean) {
        				super.onPostExecute(aBoolean);

        				// A false result shows no message and keeps the activity open.
        				if(aBoolean){
        					Toast.makeText(EditNameActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
        					// After a successful refresh the activity always finishes, but an
        					// unverified phone first sends the user to the phone-binding screen.
        					if (!UserManager.sharedUserManager(EditNameActivity.this).isVerifyPhone()) {
        						Intent intent=new Intent();
        						intent.setClass(EditNameActivity.this, BindMoBilePhoneActivity.class);
        						startActivity(intent);
        						finish();
        					} else {
        						finish();
        					}
        				}

        			}
        		};
        		refreshUserInfoTask.execute();
				
			}else if(integer == 101){
				Toast.makeText(EditNameActivity.this, "昵称包含敏感字符", Toast.LENGTH_SHORT).show();
			}else if(integer == 103){
				Toast.makeText(EditNameActivity.this, "昵称已存在", Toast.LENGTH_SHORT).show();
			}else if(integer == 107){
				Toast.makeText(EditNameActivity.this, "昵称不得小于3个字符", Toast.LENGTH_SHORT).show();
			}else if(integer == 108){
				Toast.makeText(EditNameActivity.this, "昵称不得大于15个字符", Toast.LENGTH_SHORT).show();
			}else if(integer == 115){
				Toast.makeText(EditNameActivity.this, "该用户以前已经修改过昵称了", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
