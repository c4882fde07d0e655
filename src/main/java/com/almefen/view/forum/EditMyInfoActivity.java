/*
 * Shows the signed-in user's name, avatar and signature from the UserInfoDto in the "dto" extra,
 * and lets the user replace the avatar by camera or gallery and edit the signature through
 * activities started for result. onActivityResult scales the picked image, writes it under a
 * folder on external storage at filePath and sets changeFlag. submit uploads uid, signature, salt
 * and, only when changeFlag is set, that file from a worker thread, and EditHandler handles the
 * reply on the main thread. On success, an avatar change also triggers a credits request whose
 * result CredistsHandler shows as a custom toast.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CreditsDto;
import com.almefen.dto.UserInfoDto;
import com.almefen.imageviewloader.BaseImageDownloader.OnSetBitmapListener;
import com.almefen.service.BBSService;
import com.almefen.service.CreditsService;
import com.almefen.service.UserManager;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.base.NightModeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class EditMyInfoActivity extends NightModeActivity {
	
	/**
	 * 调用系统摄像头的请求码
	 */
	private static final int PHOTOHRAPH = 1;
	/**
	 * 调用本地图库图片的请求码
	 */
	private static final int LOCAL_IMAGE = 2;
	/**
	 * 修改签名的请求码
	 */
	private static final int SET_SIGN = 3;
	
	/**
	 * Launching intent; its "dto" extra must hold a UserInfoDto, because onCreate reads the
	 * signature from it without a null check.
	 */
	private Intent mIntent;
	/**
	 * 用于显示标题的文本
	 */
	private TextView tvTitle;
	/**
	 * 用于更新用户个人信息的消息处理处理
	 */
	Handler mHandler;
	
	/**
	 * 提交修改用户信息表单的
	 */
	private Button btnSubmit;
	/**
	 * 头像上传本地图片的链接
	 */
	private LinearLayout llUploadAvatar;
	
	/**
	 * 用户名
	 */
	private TextView tvName;
	/**
	 * 个人签名
	 */
	private TextView tvSign;
	/**
	 * Signature row; a tap opens EditUserSignActivity with the current sign, and the reply comes
	 * back under SET_SIGN.
	 */
	private LinearLayout llSign;
	/**
	 * 用户信息bean
	 */
	UserInfoDto mUserInfo;
	/**
	 * 用户个人签名
	 */
	String sign;
	/**
	 * 头像图片
	 */
	private ImageView ivAvatar;
	/**
	 * 头像是否修改
	 */
	boolean changeFlag = false;
	
	/**
	 * 保存在SD卡上的路径
	 */
	String filePath;
	/**
	 * Holds either the storage folder or, in onActivityResult, the camera output file; only its
	 * existence is checked.
	 */
	File file;
	
	/**
	 * 对应积分活动的handler
	*/
	Handler sendCreditsHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place before any content view is
		// created.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		mIntent = this.getIntent();
		// Both handlers are built here on the main thread, so their handleMessage runs on the UI
		// thread even when worker threads send to them.
		mHandler = new EditHandler();
		mUserInfo = (UserInfoDto) mIntent.getSerializableExtra("dto");
		sign = mUserInfo.getSign();
		sendCreditsHandler=new CredistsHandler();
		setContentView(R.layout.activity_edit_my_info);
		findView();
		// filePath always ends in "/" here; each later pick trims back to this folder before
		// adding a file name.
		if (isExternalStorageWriteable()) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/zaitianjin/";
			file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last level of the path.
				file.mkdir();
			}
		} else {
			Toast.makeText(this, "内存卡已被移除，拍照和上传图片等功能暂不可用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载界面并设置监听器
	 */
	private void findView() {
		View titleView = findViewById(R.id.rl_title);
		tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
		tvTitle.setText("编辑资料");
		btnSubmit = (Button) titleView.findViewById(R.id.btn_right);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		llUploadAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
		llUploadAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storage is checked again on every tap because the card may be removed after
				// onCreate.
				if (isExternalStorageWriteable()) {
					filePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/zaitianjin/";
					file = new File(filePath);
					if (!file.exists()) {
						file.mkdir();
					}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditMyInfoActivity.this);
				builder.setTitle("选择头像来源");
				builder.setSingleChoiceItems(new String[] { "相机", "相册" }, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									// Cuts any file name left from an earlier pick. For example,
									// ".../zaitianjin/123TempImageIcon.jpg" becomes
									// ".../zaitianjin/", and a new timestamped name is appended.
									filePath = filePath.substring(0,
											filePath.lastIndexOf("/") + 1);

									filePath += System.currentTimeMillis()
											+ "TempImageIcon.jpg";

									getPicFromCamera(filePath);
									dialog.dismiss();
								} else {
									// The gallery branch only trims to the folder;
									// onActivityResult appends the file name once an image comes
									// back.
									filePath = filePath.substring(0,
											filePath.lastIndexOf("/") + 1);
									Intent intent = new Intent();
									// 开启Pictures画面Type设定为image
									intent.setType("image/*");
									// 使用Intent.ACTION_GET_CONTENT这个Action
									intent.setAction(Intent.ACTION_GET_CONTENT);
									// 取得相片后返回本画面
									startActivityForResult(intent,
											EditMyInfoActivity.LOCAL_IMAGE);
									dialog.dismiss();
								}
							}

						});
				builder.show();
			}		else {
				Toast.makeText(EditMyInfoActivity.this, "内存卡已被移除，拍照和上传图片等功能暂不可用",
						Toast.LENGTH_SHORT).show();
			}

			}
		});
		llSign = (LinearLayout) findViewById(R.id.ll_sign);
		llSign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditMyInfoActivity.this, EditUserSignActivity.class);
				// A null sign is sent as "" so the signature editor never receives a null extra.
				if (sign==null) {
					sign="";
				}
				intent.putExtra("sign", sign);
				startActivityForResult(intent, SET_SIGN);
			}
		});
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		
		setBitmap(mUserInfo.getAvatar(), ivAvatar,this);	
		tvName.setText(mUserInfo.getUserName());
		refreshUserSign();

	}
	/**
	 * Calls removePic on filename before downloading it again, then draws the bitmap with corners
	 * rounded at radius 8 through the listener.
	 */
	public void setBitmap(String filename, ImageView view, Context context) {

		imageDownloadLocation.removePic(filename);
		imageDownloadLocation.download( filename, view,new OnSetBitmapListener() {
			
			@Override
			public void onSetBitmap(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(ImageUtil.toRoundCorner(bitmap,8));
			}
		});
	}
	/**
	 * True only for MEDIA_MOUNTED; a read-only mount gives a different state and counts as not
	 * writeable.
	 */
	final boolean isExternalStorageWriteable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	/**
	 * 刷新用户签名
	 */
	private void refreshUserSign() {
		if (mUserInfo.getSign() != null) {
			tvSign.setText(mUserInfo.getSign());
		} else {
			tvSign.setText((""));
		}
		
	}
	
	/**
	 * Creates or overwrites bitName and writes mBitmap as PNG. Each IO step catches and prints its
	 * own exception, and the following steps still run.
	 */
	private void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File(bitName);
		
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so the quality value 100 has no effect on the output.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	
	
	/**
	 * 提交修改
	 */
	final void submit() {
		// Shown here and dismissed by EditHandler on both the success and the failure path.
		mProgressDialog.show();
		// The update is a network call, so it runs off the main thread; the reply string goes back
		// to mHandler as obj of a message with what 0.
		new Thread() {
			public void run() {
				String resut = "";
				// changeFlag is set only after a scaled image has been saved to filePath. Without
				// it, null is passed as the file and the avatar is left unchanged.
				if (changeFlag) {
					resut = BBSService.updateUserInfo(mUserInfo.getUid(), new File(
                        filePath), sign, UserManager.sharedUserManager(getApplicationContext()).getSalf(), 0, "", "");
				} else {
					resut = BBSService.updateUserInfo(mUserInfo.getUid(), null, sign,
							UserManager.sharedUserManager(getApplicationContext()).getSalf(), 0, "", "");
				}
				mHandler.obtainMessage(0, resut).sendToTarget();
			};
		}.start();
	}

	/**
	 * Decodes in two passes: first bounds only, then pixels with a sample size. For example, a
	 * 1000x600 photo with limits 200x135 gives width scale ceil(5.0)=5 and height scale
	 * ceil(4.44)=5, so inSampleSize is 5. The decoder rounds this down to the power of two 4,
	 * which yields about 250x150. Any exception yields null.
	 */
	private Bitmap zoomBitmap(String srcPath, int maxWidth, int maxHeight) {
	    
	    try {
	        BitmapFactory.Options ops = new BitmapFactory.Options();
	        // 设置仅为解码边缘，此时解码出来的bitmap为Null
	        ops.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(srcPath, ops);
	        // 缩放值
	        int widthScale = (int) Math.ceil((double) ops.outWidth / maxWidth);
	        int heightScale = (int) Math.ceil((double) ops.outHeight / maxHeight);
	        // Sampling applies when either side exceeds its limit, using the larger scale. If both
	        // sides already fit, the full-size image is decoded.
	        if (widthScale > 1 || heightScale > 1) {
	            ops.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
	        }
	        ops.inJustDecodeBounds = false;
	        Bitmap smallBitmap = BitmapFactory.decodeFile(srcPath, ops);
	        return smallBitmap;
	    } catch (Exception e) {
	        e.getStackTrace();
	    }
	    Bitmap dummy = null;
	    return dummy;
	}

	
	public void getPicFromCamera(String filePath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = Uri.fromFile(new File(filePath));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTOHRAPH);
	}
	
	/**
	 * Opens ModifyUserActivty and closes this screen only when the "normaluser" config item exists
	 * and is not "true", the same case in which onResume keeps the hint and role rows visible.
	 */
	public void modifyuserinfo(View v){
		String s = mDBService.getConfigItem("normaluser");
		if(s != null && !s.equals("true")){
			startActivity(new Intent(this,ModifyUserActivty.class));
			finish();
		}
	}
	
	/**
	 * Each branch decides by requestCode and by whether a file or data came back; resultCode is
	 * not consulted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			if (requestCode == PHOTOHRAPH) {
				// The camera returns no bitmap in data when EXTRA_OUTPUT is given, so the photo is
				// detected by its file existing at filePath.
				file = new File(filePath);
				if (file.exists()) {
					Bitmap bitmap;
					// The photo is scaled to at most about 200x135 and saved back over the same
					// path, replacing the full-size file that submit would upload.
					bitmap = zoomBitmap(filePath, 200, 135);
					if(bitmap != null){
						saveMyBitmap(filePath, bitmap);
						ivAvatar.setImageBitmap(bitmap);
						changeFlag = true;
					}
				}
			} else if (requestCode == EditMyInfoActivity.LOCAL_IMAGE) {
				if (data != null) {
					Uri mImageCaptureUri = data.getData();
					Bitmap image = null;
					// A content uri is resolved to a file path through the MediaStore DATA column.
					Cursor cursor = getContentResolver().query(
							mImageCaptureUri, null, null, null, null);
					String imgePath ="";
					if (cursor!= null) {
						 // Every row is read, so the path from the data column of the last row is
						 // the one used.
						 while (cursor.moveToNext()) {  
							 imgePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
							  }  
						cursor.close();
					} else {
						imgePath = mImageCaptureUri.toString().substring(7);
						// The uri text is URL-decoded as UTF-8 so escapes such as %20 become real
						// characters.
						imgePath=URLDecoder.decode(imgePath, "utf-8");
					}
					// filePath was trimmed to the folder when the dialog was used, so this names a
					// new file there. The scaled copy at most 250x250 is written to it, and submit
					// uploads that copy rather than the gallery original.
					filePath += System.currentTimeMillis() + "TempImageIcon.jpg";
					image = zoomBitmap(imgePath, 250, 250);
					saveMyBitmap(filePath, image);
					ivAvatar.setImageBitmap(image);
					changeFlag = true;
				}
	
			}
			else if (requestCode==EditMyInfoActivity.SET_SIGN) {
				if (data != null) {
					// The new signature is only held locally here; it reaches the server on
					// submit.
					sign=data.getStringExtra("sign");
					tvSign.setText(sign);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure while handling a result clears the flag, so submit sends no file.
			changeFlag = false; //如果出错，把标志位置为false
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera output path that onSaveInstanceState stored under "filePath".
		filePath = savedInstanceState.getString("filePath");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hint and role rows are hidden unless the "normaluser" config item is set to
		// something other than "true".
		String s = mDBService.getConfigItem("normaluser");
		if(s == null || s.equals("true")){
			findViewById(R.id.llHint).setVisibility(View.GONE);
			findViewById(R.id.ll_role).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@SuppressLint("HandlerLeak")
	class EditHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			// Success requires the reply to equal {"code":1} exactly; extra fields or whitespace
			// count as failure.
			if (result != null && result.equals("{\"code\":1}")) {
				Toast.makeText(EditMyInfoActivity.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				// The new signature is cached in the local config only after the server accepts
				// it.
				mDBService.addConfigItem("sign", sign);
				if (changeFlag) {
					//头像修改被修改发送积分，积分策略中需要头像修改时候发送他的uid
						//发送_____头像修改_____收获积分
						new Thread(){
								public void run(){
									super.run();
									// The credits request needs a known uid, and its CreditsDto is
									// handed to sendCreditsHandler for display.
									if(UserManager.sharedUserManager(getApplicationContext()).getUid() != null){
										Map<String, String> maps = new HashMap<String, String>();
										maps.put("action", "setavatar");
					                    maps.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
					                    maps.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));
					                    CreditsDto dto = CreditsService.getInstance().sendCredits(maps);
					                    Message msg = new Message();
					                    msg.obj = dto;
					                    sendCreditsHandler.sendMessage(msg);
									}
								}
						}.start();
						
						// 更新了头像，图片缓存也删除掉
						File fromFileCache = imageDownloadLocation.getFileLocationCache().getFromFileCache(mUserInfo.getAvatar());
						// Deletes the cached file for the avatar URL so the next load downloads
						// the new picture.
						if(fromFileCache!= null&& fromFileCache.exists())
						{
							fromFileCache.delete();
						}
				}
				finish();
			} else {

				Toast.makeText(EditMyInfoActivity.this, "修改失败", Toast.LENGTH_SHORT)
						.show();
				System.out.println("resut: " + result);
			}
			mProgressDialog.dismiss();
		}
	}
	//增加积分任务对应的操作，toast显示提示语句
	class CredistsHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CreditsDto dto=(CreditsDto) msg.obj;
			// A toast appears only when errorid is 1 and updatecredit is true, and each amount is
			// added only when it parses to a non-zero value. For example, ext2 "5" and ext4 "0"
			// give rulename+"成功  津币增加   +5".
			if (dto.getErrorid()==1&&dto.isUpdatecredit()) {
				String prompt=dto.getRulename()+"成功";
				if (Integer.parseInt(dto.getExtcredits2())!=0) {
					prompt=prompt+"  津币增加   +"+dto.getExtcredits2();
				}
				if (Integer.parseInt(dto.getExtcredits4())!=0) {
					prompt=prompt+"  成长增加   +"+dto.getExtcredits4();
				}
				View sendcredistsView=getLayoutInflater().inflate(R.layout.layout_sendcredits, null);
				Toast toast=new Toast(getApplicationContext());
				toast.setView(sendcredistsView);
				TextView tvNote=(TextView) sendcredistsView.findViewById(R.id.tv_credits);
				tvNote.setText(prompt);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	}
}
