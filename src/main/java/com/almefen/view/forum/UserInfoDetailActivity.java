/*
 * Shows the detailed profile carried in the "dto" Intent extra. When that profile belongs to the
 * logged-in user, it lets them change the avatar, the signature and, if the stored normaluser
 * config allows, the user name. Avatar and signature edits come back through onActivityResult and
 * are sent by updateHead or updateSign on a plain thread. The server reply is posted to mHandler
 * with what 0 for the avatar and 1 for the signature. mHandler reports the outcome, stores the
 * signature in config and clears cached avatar files, and after an avatar change it requests a
 * credit reward whose reply sendCreditsHandler displays.
 */
package com.almefen.view.forum;

import com.almefen.view.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.CreditsDto;
import com.almefen.dto.UserInfoDto;
import com.almefen.imageviewloader.BaseImageDownloader;
import com.almefen.service.BBSService;
import com.almefen.service.CreditsService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.view.LotteryIntroActivity;
import com.almefen.view.ModifyUserActivty;
import com.almefen.view.PicPickerActivity;
import com.almefen.view.base.NightModeActivity;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoDetailActivity extends NightModeActivity{
	
	private Intent mIntent;
	UserInfoDto mUserInfo;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvSign;
	private TextView tvGold;
	private ImageView ivAvatar;
	private ImageView ivGroup;
	private LinearLayout medalFrame;
	
	
	/**
	 * Request codes that let onActivityResult tell the picker result (LOCAL_IMAGE) from the
	 * signature editor result (SET_SIGN); PHOTOHRAPH is used only by getPicFromCamera.
	 */
	private static final int LOCAL_IMAGE = 0x002;
	private static final int PHOTOHRAPH = 1;// 拍照
	private static final int SET_SIGN = 3;//设置签名
	/**
	 * Current signature, replaced by the editor result; every upload sends it, so an avatar change
	 * resends the existing signature too.
	 */
	String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_detail);
		mIntent=getIntent();
		mUserInfo = (UserInfoDto) mIntent.getSerializableExtra("dto");
		sign = mUserInfo.getSign();
		
		tvTitle = (TextView) findViewById(R.id.title).findViewById(R.id.tv_tip);
		tvTitle.setText("个人资料");
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSign = (TextView) findViewById(R.id.tv_sign);
		ivAvatar = (ImageView) findViewById(R.id.iv_head);
		imageDownloader.download(mUserInfo.getAvatar(), ivAvatar);
		ivGroup = (ImageView) findViewById(R.id.iv_group);
		imageDownloadLocation.download(mUserInfo.getGroupIcon(), ivGroup);
		tvGold = (TextView) findViewById(R.id.tv_gold_value);
		tvGold.setText(mUserInfo.getGold()+"");
		tvName.setText(mUserInfo.getUserName());
		medalFrame = (LinearLayout) findViewById(R.id.medal_frame);
		refreshUserSign();
		configMedals();

		if (checkSelf()) {
			// A missing normaluser item is handled like "true" and keeps name change disabled;
			// only a stored value other than "true" enables it, the same test onClickChangeName
			// applies.
			if(mDBService.getConfigItem("normaluser")==null||mDBService.getConfigItem("normaluser").equals("true")){
				findViewById(R.id.rl_change_name).setEnabled(false);
				findViewById(R.id.iv_go_to_name).setVisibility(View.GONE);
			}else{
				findViewById(R.id.rl_change_name).setEnabled(true);
				findViewById(R.id.iv_go_to_name).setVisibility(View.VISIBLE);
			}
		} else {
			// On another user's profile all three edit rows are disabled and their indicators
			// hidden, so the change handlers below cannot be reached from them.
			findViewById(R.id.rl_change_name).setEnabled(false);
			findViewById(R.id.rl_change_head).setEnabled(false);
			findViewById(R.id.rl_change_sign).setEnabled(false);
			
			findViewById(R.id.iv_go_to_name).setVisibility(View.GONE);
			findViewById(R.id.iv_go_to_sign).setVisibility(View.GONE);
			findViewById(R.id.tv_right_sign).setVisibility(View.GONE);
		}
	}
	

	private boolean checkSelf() {
		// Compares the profile uid, as a string, with the logged-in uid; a null stored uid gives
		// false.
		return String.valueOf(mUserInfo.getUid()).equals(UserManager.sharedUserManager(this).getUid());
	}
	
	// 勋章每行最多5个
	private void configMedals(){
		ArrayList<String> medals = mUserInfo.getMedals();
		if(medals==null){
			return ;
		}
		
		// Lays the medal icons out in rows of five inside medalFrame; a null or empty list adds
		// nothing.
		int count = medals.size();
		if(count==0)
			return;
		// Example with 7 medals: rem = 2 and lineCount = 2, so row 0 takes indices 0 to 4 and the
		// last row takes rem = 2 icons, indices 5 and 6.
		int rem = count%5;
		int lineCount = count/5 + 1;
		for(int i=0;i<lineCount;i++){
			int innerCount = 5;
			
			// Only the last row is cut to the remainder; with 10 medals lineCount is 3 and the
			// third row receives rem = 0 icons.
			if(lineCount==i+1){
				innerCount = rem;
			}
			
			LinearLayout layout = new LinearLayout(this);
			// Padding and the 36dp icon size are converted to pixels for the screen density.
			int padding = DensityUtils.dip2px(this, 4);
			layout.setPadding(padding, padding, padding, padding);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			medalFrame.addView(layout);
			
			for(int j = 0;j<innerCount;j++){
				ImageView iv = new ImageView(this);
				iv.setPadding(padding, padding, padding, padding);
				layout.addView(iv,DensityUtils.dip2px(this, 36),DensityUtils.dip2px(this, 36));
				
				// i*5+j maps the row and column back to the medal's index in the list.
				String url = medals.get(i*5+j);
				
				imageDownloadLocation.download(url, iv);
			}
		}
		
	}

	/**
	 * Returns true only for the mounted state; read-only or absent storage gives false.
	 */
	private boolean isExternalStorageWriteable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * 调用拍照功能，保存在自定义路径下
	 * 
	 * @param path
	 */
	public void getPicFromCamera(String path) {
		// The camera writes the photo to the given path instead of returning it in the result
		// Intent; its result arrives with PHOTOHRAPH, which onActivityResult has no branch for.
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri uri = Uri.fromFile(new File(path));
		it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(it, PHOTOHRAPH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled results are ignored; any exception while handling, such as a null data
			// Intent, is caught and only printed.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == LOCAL_IMAGE) {
					// 头像这里只取了一张图片
					ArrayList<String> picList = (ArrayList<String>) data
							.getSerializableExtra("picList");
					// The picker was started with maxselect 1, so exactly one path is expected and
					// other sizes are ignored.
					if (picList != null && picList.size() == 1){
						String picPath = picList.get(0);
						// The 250x250 image is written to a cache file before updateHead
						// runs, so the upload sends the scaled picture rather than the original.
						Bitmap bitmap = ImageUtil.exifZoomBitMap(picPath, 250, 250);
						String headPath = new File(getCacheDir(), "head.png").getAbsolutePath();
						saveMyBitmap(headPath, bitmap);
						// Drops the cached file for the logged-in user's avatar URL so later loads
						// fetch the new picture.
						imageDownloadLocation.getFileLocationCache().removeFromFileCache(HttpQuery.getUserHead(UserManager.sharedUserManager(getApplicationContext()).getUid()));
						ivAvatar.setImageBitmap(bitmap);
						updateHead(headPath);

					}
				}else if(requestCode==SET_SIGN){
					// The field is replaced first because updateSign uploads the field's value,
					// not a parameter.
					sign = data.getStringExtra("sign");
					tvSign.setText(sign);
					updateSign();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBitmap(String url,ImageView iv){
		// Evicts the cached picture for url so a fresh copy is downloaded, then rounds its corners
		// with radius 8 when it is set.
		imageDownloadLocation.removePic(url);
		imageDownloadLocation.download(url, iv, new BaseImageDownloader.OnSetBitmapListener() {
			
			@Override
			public void onSetBitmap(ImageView iv, Bitmap bmp) {
				iv.setImageBitmap(ImageUtil.toRoundCorner(bmp, 8));
			}
		});
	}
	

	public void onClickChangeHead(View v) {
		Intent intent = new Intent(this, PicPickerActivity.class);
		// Single selection; onActivityResult handles only a one-item picList.
		intent.putExtra("maxselect", 1);
		startActivityForResult(intent, LOCAL_IMAGE);
	}
	
	public void onClickChangeName(View v) {
		// Same config test as onCreate; when it passes, the name editor opens and this screen
		// finishes.
		if(mDBService.getConfigItem("normaluser")!=null&&!mDBService.getConfigItem("normaluser").equals("true")){
			startActivity(new Intent(this, ModifyUserActivty.class));
			finish();
		}
	}
	
	public void onClickChangeSign(View v) {
		Intent intent = new Intent(this, EditUserSignActivity.class);
		// The editor receives an empty string rather than null when no signature exists.
		if(sign==null){
			sign="";
		}
		intent.putExtra("sign",sign);
		startActivityForResult(intent, SET_SIGN);
	}

	public void onClickShowMedals(View v) {
		Intent intent = new Intent(this, LotteryIntroActivity.class);
		intent.putExtra("publicName", "勋章说明");
		intent.putExtra("hiddenmask", "true");
		intent.putExtra("hiddenmenu", "true");
		startActivity(intent);
	}
	
	/**
	 * Created with the activity, so it handles messages on the main thread; msg.obj is the raw
	 * reply string and a JSON code of 1 counts as success. Parse failures are only logged, and the
	 * progress dialog is dismissed in every case.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(result);
				if(json.optInt("code")==1){
					Toast.makeText(UserInfoDetailActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
					// Stored for avatar changes as well, where sign holds the value that was just
					// resent.
					mDBService.addConfigItem("sign", sign);
					if(msg.what==0){
						// The credit request is network work, so it runs on its own thread and
						// hands the CreditsDto to sendCreditsHandler; nothing is sent when no uid
						// is stored.
						new Thread(){
							public void run() {
								super.run();
								if (UserManager.sharedUserManager(getApplicationContext()).getUid() != null) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("action", "setavatar");
									map.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
									map.put("mac", MACUtil.getLocalMacAddress(getApplicationContext()));
									CreditsDto creditsDto = CreditsService.getInstance().sendCredits(map);
									Message msg = new Message();
									msg.obj = creditsDto;
									sendCreditsHandler.sendMessage(msg);
								}
							};
						}.start();
						// Deletes the cached file of the avatar URL this screen opened with, so
						// the old picture is not shown again.
						File imgFile = imageDownloadLocation.getFileLocationCache().getFromFileCache(mUserInfo.getAvatar());
						if(imgFile!=null&&imgFile.exists()){
							imgFile.delete();
						}
					}
					
					try {
						// When the reply carries a data object, its avatar URL is evicted from the
						// file cache; without one the call throws and the exception is only
						// logged.
						JSONObject data = json.optJSONObject("data");
						String avatar = data.optString("avatar");
						imageDownloadLocation.getFileLocationCache().removeFromFileCache(avatar);
					} catch (Exception e) {
						Log.e("error", e.getMessage(),e);
					}
					
				}else{
					Toast.makeText(UserInfoDetailActivity.this,"修改失败",Toast.LENGTH_SHORT).show();
					System.out.println("resut: "+result);
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage(),e);
			}
			mProgressDialog.dismiss();
		};
	};
	
	
	private void refreshUserSign(){
		String sign = mUserInfo.getSign();
		if(!TextUtils.isEmpty(sign)){
			tvSign.setText(sign);
		}
	}

	/**
	 * 保存到本地图像sd卡上
	 * @param path 
	 * @param bitmap
	 */
	private void saveMyBitmap(String path,Bitmap bitmap) {
		File f = new File(path);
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
		try {
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateHead(final String path) {
		mProgressDialog.show();
		new Thread(){
			public void run() {
				// Both uploads call the same service method; this one passes the scaled head file
				// while updateSign passes null, and what 0 tells mHandler to request avatar
				// credits.
				String result = BBSService.updateUserInfo(mUserInfo.getUid(),
						new File(path), sign,
						UserManager.sharedUserManager(getApplicationContext())
								.getSalf(), 0, "", "");
				mHandler.obtainMessage(0, result).sendToTarget();
			};
		}.start();
	}
	
	private void updateSign(){
		mProgressDialog.show();
		new Thread(){
			public void run() {
				String result = BBSService.updateUserInfo(mUserInfo.getUid(),
						null, sign,
						UserManager.sharedUserManager(getApplicationContext())
								.getSalf(), 0, "", "");
				// what 1 makes mHandler skip the credit request and the avatar cache cleanup.
				mHandler.obtainMessage(1, result).sendToTarget();
			};
		}.start();
	}

	/**
	 * 根据指定的宽度 进行等比例裁剪
	 * 
	 * @param filePath
	 * @param newWidth
	 * @param newHeigh
	 * @return
	 */
	private Bitmap zoomBitmap(String filePath, final int newWidth, final int newHeigh) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode only reads the image dimensions into opts without allocating
			// pixels.
			opts.inJustDecodeBounds = true;
			// 获取这个图片的宽和高
			BitmapFactory.decodeFile(filePath, opts);
			int widthRatio = (int) Math.ceil(opts.outWidth / newWidth);
			int heightRatio = (int) Math.ceil(opts.outHeight / newHeigh);
			// Example: 1000x600 scaled for 250x250 gives widthRatio 4 and heightRatio 2, so
			// inSampleSize is 4; if either ratio is 1 or less, the default sample size is kept and
			// the file decodes at full size.
			if (widthRatio > 1 && heightRatio > 1) {
				if (widthRatio > heightRatio) {
					opts.inSampleSize = widthRatio;
				} else {
					opts.inSampleSize = heightRatio;
				}
			}
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, opts);
			return bitmap;
		} catch (Exception e) {
			e.getStackTrace();
		}

		return bitmap;
	}
	
	Handler sendCreditsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			CreditsDto dto = (CreditsDto) msg.obj;
			// A toast appears only when errorid is 1 and isUpdatecredit is set; any other reply is
			// dropped silently.
			if (dto.getErrorid() == 1) {
				//如果积分增加成功
				if (dto.isUpdatecredit()) {
					String result = dto.getRulename() + "成功";
					// Both credit amounts arrive as strings; each is appended only when it parses
					// as non-zero, so extcredits2 "5" with extcredits4 "0" adds only the first
					// bonus text.
					if(Integer.parseInt(dto.getExtcredits2())!=0){
						result += "  津币增加   +" + dto.getExtcredits2();
					}
					if(Integer.parseInt(dto.getExtcredits4())!=0){
						result += "  成长增加   +" + dto.getExtcredits4();
					}
					// A custom toast layout is inflated so the result text appears in tv_result,
					// centred horizontally.
					View contentView = getLayoutInflater().inflate(R.layout.view_toast_view, null);
					Toast toast = new Toast(getApplicationContext());
					toast.setView(contentView);
					TextView tvResult = (TextView) contentView.findViewById(R.id.tv_result);
					tvResult.setText(result);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}
		}
	};
}
