/*
 * Lets the user write a Sina Weibo post, optionally attach a picture, and send it through the
 * HYHYSinaWeibo helper. A caller starts the screen with sendPostSinaWeibo, which passes the text
 * and picture bytes in the Intent and parks the result callback in a static field that initData
 * then takes over. Pictures from the preset bytes, the camera or the gallery are scaled or
 * decoded, written as a temp file under filePath, and shown in the preview. On send, that file is
 * posted if it exists; without an access token, an SSO login is started instead.
 */
package com.almefen.view;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.social.HYHYShare;
import com.almefen.social.HYHYShare.HYHYShareCallBack;
import com.almefen.social.sinawb.HYHYSinaWeibo;
import com.almefen.util.FileUtil;
import com.almefen.util.StringUtil;
import com.almefen.view.base.NightModeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeiBoMessageSendActivity extends NightModeActivity {
	private static final int PHOTOHRAPH = 1;// 使用照相机拍照获取图片的请求码
	private static final int LOCAL_IMAGE = 2;
	private Button btnSend;
	private ImageView btnBack;
	private TextView wordCount, title;
	private EditText editText;
	private ImageView imageViewFaceIcon;
	private HYHYSinaWeibo sinaWeibo;
	
	/**
	 * Handoff slot between sendPostSinaWeibo and initData, so it must be set before the activity
	 * is launched; initData clears it after copying it into hyhy_callback.
	 */
	private static HYHYShareCallBack static_hyhy_callback;
	private HYHYShareCallBack hyhy_callback;
	/**
	 * Posted from initData when external storage is not writeable, so the toast warns that photo
	 * and upload features are unavailable.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler showInfoHandler    = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(getApplicationContext(), "内存卡已被移除，拍照和上传图片等功能暂不可用", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Either the storage directory ending in "/" or that directory plus a timestamped file name;
	 * it stays empty when storage is not writeable.
	 */
	private String filePath = "";// 保存拍照图片路径
	/**
	 * Set only when a picture was decoded and shown; the send button uses it to allow a post with
	 * no typed text.
	 */
	private boolean haspic = false;
	
	/**
	 * 方法说明：新浪发送带图文章分享
	 */
	public static final void sendPostSinaWeibo(Context mContext, String sinaShareContent, byte[] sinaSharePic, HYHYShareCallBack sharecallback) {
		// Stored statically because a callback object cannot travel in the Intent extras.
		static_hyhy_callback = sharecallback;
		Intent intent = new Intent(mContext, WeiBoMessageSendActivity.class);
		intent.putExtra("_HYHY_SINAWEIBO_CONTENT", sinaShareContent);
		intent.putExtra("_HYHY_SINAWEIBO_PIC", sinaSharePic);
		mContext.startActivity(intent);
	}
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sina_weibo_share_update);
		sinaWeibo = HYHYShare.createShareSinaWBFactory(this);
		initData();
	}
	
	
	private void initData(){
		hyhy_callback = static_hyhy_callback;
		static_hyhy_callback=null;
		btnSend = (Button) findViewById(R.id.submit);
		btnSend.setVisibility(View.VISIBLE);
		btnBack = (ImageView) findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		editText = (EditText) findViewById(R.id.edit);
		wordCount = (TextView) findViewById(R.id.wordCount);
		title = (TextView) findViewById(R.id.tvItemTitle);
		imageViewFaceIcon = (ImageView) findViewById(R.id.image);
		title.setText("发表新微博");
		/**
		 * 检测所输入的字符数，并通知剩余的字符数到EditText下的TextView控件
		 */
		String text = editText.getText().toString();
		int len = StringUtil.chineseLength(text);
		// Remaining characters are 140 minus half of chineseLength; if chineseLength returns 20,
		// the counter shows 130.
		wordCount.setText("" + (140 - len / 2));
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				int len = StringUtil.chineseLength(editText.getText().toString());
				wordCount.setText(String.valueOf(140 - len / 2));
			}
		});
		editText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String input = editText.getText().toString();
				int len = StringUtil.chineseLength(input);
				wordCount.setText(String.valueOf(140 - len / 2));
				return false;
			}
		});
		String shareContent = getIntent().getStringExtra("_HYHY_SINAWEIBO_CONTENT");
		byte[] sinapic = getIntent().getByteArrayExtra("_HYHY_SINAWEIBO_PIC");
		// Creates the temp directory up front so that later writes by the camera and by
		// saveMyBitmap have a folder to land in.
		if(FileUtil.isExternalStorageWriteable()){
			filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaitianjin/";
			File file = new File(filePath);
			if (!file.exists())
				file.mkdirs();
		}else{
			showInfoHandler.sendEmptyMessage(0);
		}
		// The preset picture is decoded only when storage can be written, since it is saved to a
		// file before posting.
		if(sinapic != null && FileUtil.isExternalStorageWriteable()){
			Bitmap bitmap = BitmapFactory.decodeByteArray(sinapic, 0, sinapic.length);
			// The name is appended once here; onCameraClick and onPicClick later cut filePath back
			// to the directory before adding a new name.
			filePath += System.currentTimeMillis() + "TempImageIcon.jpg";
			if (bitmap != null) {
				haspic = true;
				saveMyBitmap(filePath, bitmap);
				imageViewFaceIcon.setVisibility(View.VISIBLE);
				imageViewFaceIcon.setImageBitmap(bitmap);
			}
		}
		editText.setText(shareContent);
		
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter label is used as the emptiness test: 140 means nothing was typed, so
				// a send with neither text nor picture is refused.
				if(Integer.parseInt(wordCount.getText().toString())==140&&!haspic){
					Toast.makeText(WeiBoMessageSendActivity.this, "请输入想说的内容~", Toast.LENGTH_SHORT).show();
				}else{
					// A picture-only post gets placeholder text, as the post call always receives
					// the edit text.
					if(Integer.parseInt(wordCount.getText().toString())==140&&haspic){
						editText.setText("分享图片");
					}
					if(sinaWeibo.getAccessToken()!=null){
						if (mProgressDialog != null && !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						// filePath may still be only the directory or empty, so isFile decides
						// whether a picture goes with the post.
						File f = new File(filePath);
						if(f.isFile()){
							sinaWeibo.postWeibo(editText.getText().toString(),filePath ,hyhy_callback);
						}else{
							sinaWeibo.postWeibo(editText.getText().toString(),(String) null ,hyhy_callback);
						}
						finish();
					}else{
						// Without a token, this branch only authorizes and shows the outcome; the
						// user has to press send again to post.
						sinaWeibo.ssoLogin(new HYHYShare.HYHYShareCallBack() {
							@Override
							public void onComplete(boolean isSuccess, int code) {

								String msg = isSuccess ? "授权成功" : "授权失败";
								Toast.makeText(WeiBoMessageSendActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	}

	 @Override
	 protected void onResume() {
		 super.onResume();
		 // The progress dialog shown before posting is closed whenever the screen comes back or
		 // leaves the foreground.
		 if (mProgressDialog != null && mProgressDialog.isShowing()) {
			 mProgressDialog.dismiss();
		 }
	 }

	 @Override
	 public void onPause() {
		 super.onPause();
		 if (mProgressDialog != null && mProgressDialog.isShowing()) {
			 mProgressDialog.dismiss();
		 }
	 }


	/**
	 * 处理拍照和选择本地图片的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded first so the SSO login started from the send button can
		// finish, whatever the request code.
		sinaWeibo.onActivityResult(requestCode, resultCode, data); // 新浪微博分享回调
		if (requestCode == PHOTOHRAPH){
			// The camera wrote its full-size photo to filePath through EXTRA_OUTPUT; it is scaled
			// to about 250 by 250 and saved over the same file.
			if (new File(filePath).exists()) {
				Bitmap bmap = zoomBitmap(filePath, 250, 250);
				if (bmap != null){
					haspic = true;
					saveMyBitmap(filePath, bmap);
					imageViewFaceIcon.setVisibility(View.VISIBLE);
					imageViewFaceIcon.setImageBitmap(bmap);
				}
			}
		}else if(requestCode == LOCAL_IMAGE){
			if(data!=null){
				// This local name holds the chosen source image, while this.filePath names the
				// temp copy that is written and later posted.
				String filePath = getFilePath(data);
				// Relies on onPicClick having cut filePath back to the directory, so only one
				// timestamped name is appended.
				this.filePath += System.currentTimeMillis() + "TempImageIcon.jpg";
				Bitmap bmap = zoomBitmap(filePath, 250, 250);
				if (bmap != null) {
					haspic = true;
					saveMyBitmap(this.filePath, bmap);
					imageViewFaceIcon.setVisibility(View.VISIBLE);
					imageViewFaceIcon.setImageBitmap(bmap);
				}
			}
		}
	}

	/**
	 * 点击拍照图标
	 */
	public void onCameraClick() {
		// lastIndexOf returns -1 on an empty path, so substring(0, 0) keeps it empty rather than
		// failing.
		filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);// 去掉文件名字
		filePath += System.currentTimeMillis() + "TempImageIcon.jpg";
		getPicFromCamera(filePath);
	}

	/**
	 * 点击上传图像的图标
	 */
	public void onPicClick() {
		filePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);// 去掉文件名字
		Intent i=new Intent();
		i.setType("image/*");//相片类型  
        i.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(i, LOCAL_IMAGE); // 回调本界面
	}

	/**
	 * 分享图片
	 * @param v
	 */
	public void onshareclick(View v){
		String[] items = new String[]{"本地图片","相机"};
		DialogInterface.OnClickListener listerner = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the gallery and index 1 the camera, matching the order of items.
				switch(which){
				case 0:
					dialog.cancel();
					onPicClick();
					break;
				case 1:
					dialog.cancel();
					onCameraClick();
					break;
				}
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择").setItems(items, listerner).create();
		dialog.show();
	}
	/**
	 * 照相获取图片
	 */
	public void getPicFromCamera(String filePath) {
		// 激活相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Passing the target file makes the camera save there, which onActivityResult checks under
		// PHOTOHRAPH.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, PHOTOHRAPH);
	}

	/**
	 * 写图片文件到SD卡
	 */
	private void saveMyBitmap(String filePath, Bitmap mBitmap) {
		// Exceptions are only printed, so a failed save leaves no file, and the send button then
		// posts without a picture.
		File f = new File(filePath);
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// The data is written as lossless PNG at quality 100, whatever extension the path has.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Nothing was opened, so there is nothing to flush or close.
		if (fOut == null) {
			return;
		}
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
	 * 缩小图片
	 */
	private Bitmap zoomBitmap(String path, int width, int height) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
			// no pixels.
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			int widthRatio = (int) Math.ceil(opts.outWidth / (double) width);
			int heightRatio = (int) Math.ceil(opts.outHeight / (double) height);
			// Downsampling happens when either side exceeds the target, using the larger ratio.
			// 1000x600 against 250x250 gives 4 and 3, so inSampleSize is 4. 1000x200 gives 4 and
			// 1, so inSampleSize is 4 too.
			if (widthRatio > 1 || heightRatio > 1) {
				if (widthRatio > heightRatio) {
					opts.inSampleSize = widthRatio;
				} else {
					opts.inSampleSize = heightRatio;
				}
			}
			// The second decode loads pixels using the chosen sample size; it returns null if the
			// file cannot be decoded.
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, opts);
			return bitmap;
		} catch (Exception e) {
			// Any failure yields null, which callers treat as "no picture".
			e.getStackTrace();
			return null;
		}
	}
	/**
	 * 获取文件的绝对路径
	 */
	@SuppressWarnings("deprecation")
	private String getFilePath(Intent data) {
		Uri uri = data.getData();
		String selectedImagePath = "";
		// Everything after the text "FileProvider" in the URI is taken as the path.
		if (uri.toString().indexOf("FileProvider") != -1) {
			selectedImagePath = uri.toString().substring(uri.toString().indexOf("FileProvider") + "FileProvider".length(), uri.toString().length());
		} else {
			// For file URIs, removing the scheme leaves the plain file-system path.
			if (uri.toString().indexOf("file://") != -1) {
				selectedImagePath =uri.toString().replaceAll("file://", "");
			} else {
				Cursor cursor = null; 
				try { 
					// For other URIs the media store is queried and the data column of the last row is
					// used. If nothing is found, an empty string is returned.
					cursor = getContentResolver().query(uri, null, null, null, null); 
					while (cursor.moveToNext()){ 
						selectedImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); 
					}
				} catch (Exception e) { 
					
				} finally { 
					if (cursor != null && !cursor.isClosed()) { 
						cursor.close(); 
						}			
					} 	
				}
			}
		
		return selectedImagePath;
	}

}
