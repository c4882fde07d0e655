/*
 * Builds a report form: the user picks a problem type and a report mode, types a description,
 * optionally fills in a name and phone, and attaches up to nine pictures shown in a four-column
 * grid. Picture paths live in picList, which the grid adapter, the delete and preview listeners,
 * the picker result and the upload all read by index, and each change to it is followed by
 * refreshGridHeight. On send, the form is checked on the UI thread, then submitPost re-encodes the
 * pictures and posts everything from an AsyncTask. A reply code of "1" opens the report list and
 * closes this screen. Type names come from a serialized list in shared preferences when it
 * decodes, with the built-in array kept otherwise.
 */
package com.almerex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almerex.util.CoreLoader;
import com.almefen.dto.BBSFileData;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.ImageUtil;
import com.almefen.view.ImageViewShow;
import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.Utils;

import com.almerex.data.TypeItem;
import com.almerex.data.ApiClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息首页四风 问题我来拍 活动
 */
public class InfoMainActivityAlmeRexSendPost extends NightModeActivity {
	private View titleView;
	private TextView titleText;
	private Button sendButton;

	/**
	 * Decoded in onCreate from typeJson; only the item texts are used, copied into typeNames.
	 */
	private ArrayList<TypeItem> typeList;

	private String typeJson;
	private EditText contentEdit;
	/**
	 * Holds a directory path once init has run; on a camera result this path itself is added as a
	 * picture, and it survives recreation under the "filePath" key.
	 */
	private String cameraFilePath;
	/**
	 * The two request codes must differ so onActivityResult can tell a camera result from a picker
	 * result.
	 */
	private static final int REQUESTCODE_CAMERA = 18574;
	private static final int REQUESTCODE_IMAGEPICKER = 18674;

	private RelativeLayout typeLayout, modeLayout, nameLayout, phoneLayout;
	private LinearLayout bottomLayout;
	private TextView typeText, modeText, wordCountText;
	TextView nameText, phoneText;
	private GridView picGrid;
	private PicGridAdapter picAdapter;

	/**
	 * One fifth of the screen width in pixels, set in init; each grid cell is a square of this
	 * size and each grid row adds this much height, e.g. a 1080-pixel-wide screen gives 216.
	 */
	private int pictureSize;
	/**
	 * Ordered picture list; a picture's index is the string tag its grid views carry, so removing
	 * one shifts the index of every later picture. Replaced wholesale on state restore.
	 */
	private ArrayList<BBSFileData> picList = new ArrayList<BBSFileData>();

	/**
	 * Both hold the 1-based position of the chosen dialog item as a string, e.g. the third type
	 * gives "3"; empty until a choice is made.
	 */
	private String problemId = "";
	private String reportType = "";
	/**
	 * Kept in step with the description by the text watcher in init and checked by the send
	 * button.
	 */
	private boolean overLimit = false;

	/**
	 * Used only if decoding the stored list in onCreate throws; problemId is the index into
	 * whichever array is in place when the type dialog is used, plus one.
	 */
	String[] typeNames = { "违规公款吃喝", "公款国内旅游", "公款出国旅游", "违规配备使用公务用车",
			"楼堂馆所违规问题", "违规发放津补贴或福利", "违规收送礼品礼金", "大办婚丧宴席", "提供或接受超标准接待",
			"接受或用公款参与高消费娱乐健身活动", "违规出入私人会所" };
	/**
	 * Order matters: picking the first entry sets reportType to "1", which submitPost treats as
	 * not real-name, so it sends an empty name and phone.
	 */
	String[] modeNames = { "匿名", "实名" };

	/**
	 * Reads back the three keys onSaveInstanceState writes; a missing or empty path or text keeps
	 * the current value, and a saved picture list replaces picList rather than merging with it.
	 * init must have run first, since this writes into contentEdit.
	 */
	private void restoreState(Bundle savedInstanceState) {
		String photoFilePath = savedInstanceState.getString("filePath");
		if (!TextUtils.isEmpty(photoFilePath)) {
			cameraFilePath = photoFilePath;
		}
		String s = savedInstanceState.getString("reContent");
		if (!TextUtils.isEmpty(s)) {
			contentEdit.setText(s);
		}

		@SuppressWarnings("unchecked")
		ArrayList<BBSFileData> d = (ArrayList<BBSFileData>) savedInstanceState
				.getSerializable("data");
		if (d != null) {
			picList = d;
		}

	}

	/**
	 * 反序列化 Base64 编码的问题类型列表
	 */
	public static ArrayList<TypeItem> decodeTypeList(String typeString)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {

		// Reverses Java serialization of a Base64 string with DEFAULT flags; bad Base64 throws
		// IllegalArgumentException, bad stream data throws IOException, and a stored object that
		// is not an ArrayList fails the cast with ClassCastException.
		byte[] mobileBytes = Base64.decode(typeString.getBytes(),
				Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		@SuppressWarnings("unchecked")
		ArrayList<TypeItem> list = (ArrayList<TypeItem>) ois.readObject();
		ois.close();
		return list;
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing unless the input service is active and a focused view with a window token
		// exists.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Sizes the grid for the pictures plus the trailing add cell in four columns, then redraws it.
	 * E.g. 3 pictures give 3/4+1 = 1 row, since the add cell fills the fourth slot; 4 pictures
	 * give 2 rows; 8 give 3 rows.
	 */
	private void refreshGridHeight() {

		int rowCount = (picList.size() / 4) + 1;

		int height = rowCount * pictureSize;
		picGrid.getLayoutParams().height = height;

		picAdapter.notifyDataSetChanged();

	}

	/**
	 * The delete icon's tag is the picture index as a string, read when pressed; the picture is
	 * removed only after the dialog's confirm button.
	 */
	View.OnClickListener deleteListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final String position = (String) v.getTag();
			final Dialog mydialog = new Dialog(
					InfoMainActivityAlmeRexSendPost.this,
					R.style.theme_dialog_alert);
			mydialog.setContentView(R.layout.layout_dialog_exit);
			TextView title = (TextView) mydialog.findViewById(R.id.tv_title);
			TextView content = (TextView) mydialog
					.findViewById(R.id.tv_content);

			Button ok = (Button) mydialog.findViewById(R.id.btn_ok);
			Button cancel = (Button) mydialog.findViewById(R.id.btn_cancel);
			title.setText("删除图片");
			content.setText("您确定删除该图片吗？");
			// ok
			ok.setText("确定");
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Integer.parseInt yields an int, so this calls List.remove(int) and removes
					// by index, not by value.
					picList.remove(Integer.parseInt(position));
					refreshGridHeight();
					mydialog.dismiss();
				}
			});
			// cancel
			cancel.setText("取消");
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mydialog.dismiss();
				}
			});
			mydialog.show();
		}
	};

	/**
	 * Starts ImageViewShow with "id" set to the tapped index, "imgSrc" holding every path in
	 * picList order, and "locFiles" set to true.
	 */
	View.OnClickListener previewListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String position = (String) v.getTag();

			int len = picList.size();
			String[] pa = new String[len];
			for (int i = 0; i < len; i++) {
				pa[i] = picList.get(i).getFilePath();
			}
			Intent i = new Intent(InfoMainActivityAlmeRexSendPost.this,
					ImageViewShow.class);

			Bundle bundle = new Bundle();
			bundle.putInt("id", Integer.valueOf(position));
			bundle.putStringArray("imgSrc", pa);
			bundle.putBoolean("locFiles", true);

			i.putExtras(bundle);
			startActivity(i);

		}
	};

	/**
	 * Cells are recycled, so the add cell can still carry this listener from an earlier picture
	 * cell. Its null tag sends the press to the add action instead and returns false, leaving the
	 * event unconsumed. A picture press returns true so the tap listener does not also run.
	 */
	OnLongClickListener longPressListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {

			final String position = (String) v.getTag();
			if (position == null) {
				v.performClick();
				return false;
			}

			final Dialog mydialog = new Dialog(
					InfoMainActivityAlmeRexSendPost.this,
					R.style.theme_dialog_alert);
			mydialog.setContentView(R.layout.layout_dialog_exit);
			TextView title = (TextView) mydialog.findViewById(R.id.tv_title);
			TextView content = (TextView) mydialog
					.findViewById(R.id.tv_content);

			Button ok = (Button) mydialog.findViewById(R.id.btn_ok);
			Button cancel = (Button) mydialog.findViewById(R.id.btn_cancel);
			title.setText("删除图片");
			content.setText("您确定删除该图片吗？");
			ok.setText("确定");
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					picList.remove(Integer.parseInt(position));
					refreshGridHeight();
					mydialog.dismiss();
				}
			});

			cancel.setText("取消");
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mydialog.dismiss();
				}
			});
			mydialog.show();
			return true;
		}
	};

	/**
	 * One cell per picture plus a final add cell; views are recycled through GridItemHolder, so
	 * each branch of getView sets the image, tag and delete icon visibility anew.
	 */
	final class PicGridAdapter extends BaseAdapter {

		class GridItemHolder {
			ImageView image;
			ImageView deleteIcon;

		}

		private LayoutInflater inflater;
		Set<WeakReference<Bitmap>> thumbRefs = new HashSet<WeakReference<Bitmap>>();

		public PicGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The extra slot is the add cell, always last.
			return picList.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			GridItemHolder holder = null;
			Bitmap scaledBmp;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bbssendpostgriditem,
						null);
				holder = new GridItemHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item);
				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.x);

				// New cells get a square pictureSize by pictureSize size; recycled cells keep the
				// size they were given.
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						pictureSize, pictureSize);
				convertView.setLayoutParams(param);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// Every position before the last is the picture at the same index in picList.
			if (position != getCount() - 1) {
				// ImageUtil.zoomBitmap runs on every bind, including when a recycled cell shows
				// the same picture again.
				scaledBmp = ImageUtil.zoomBitmap(picList.get(position)
						.getFilePath(), 50, 50);// 缩放
				thumbRefs.add(new WeakReference<Bitmap>(scaledBmp));
				// Positions travel as strings in view tags; the delete, preview and long-press
				// listeners parse them back.
				holder.deleteIcon.setTag(String.valueOf(position));
				holder.deleteIcon.setVisibility(View.VISIBLE);
				holder.deleteIcon.setOnClickListener(deleteListener);

				holder.image.setImageBitmap(scaledBmp);
				holder.image.setTag(String.valueOf(position));
				holder.image.setOnLongClickListener(longPressListener);
				holder.image.setOnClickListener(previewListener);

			} else {
				holder.image.setImageResource(R.drawable.bbs_sendpost_addpic);
				// A null tag marks the add cell for longPressListener.
				holder.image.setTag(null);

				holder.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nine pictures is the cap, matching the 9 - size count that pickImage
						// passes to the picker.
						if (picList != null && picList.size() >= 9) {
							Toast.makeText(getApplicationContext(), "超过最大张数",
									Toast.LENGTH_SHORT).show();
						} else {
							pickImage();
						}
					}
				});
				holder.deleteIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Runs on the AsyncTask background thread. Each picture is re-encoded into a copy in the cache
	 * directory, and the copy is uploaded. A picture that throws, including OutOfMemoryError, is left out
	 * of files and the rest are still sent. The raw server response is returned.
	 */
	public String submitPost() {
		String appuid = UserManager.sharedUserManager(ZstjApp.getInstance())
				.getUid();
		String appuname = UserManager.sharedUserManager(ZstjApp.getInstance())
				.getUserName();
		String content = contentEdit.getText().toString();
		// Anything other than "1", including the empty value before a mode is chosen, leaves
		// realName true, so the name and phone views are read.
		boolean realName = !"1".equals(reportType);
		String uname = realName ? nameText.getText().toString().trim() : "";
		String telphone = realName ? phoneText.getText().toString().trim() : "";

		Map<String, Object> map = new HashMap<String, Object>();
		if (problemId != null || !"".equals(problemId)) {
			map.put("problemid", problemId);
		}

		if (reportType != null || !"".equals(reportType)) {
			map.put("report_type", reportType);
		}

		if (content != null || !"".equals(content)) {
			map.put("content", content);
		}

		if (uname != null || !"".equals(uname)) {
			map.put("uname", uname);
		}

		if (telphone != null || !"".equals(telphone)) {
			map.put("telphone", telphone);
		}

		// A missing user id or name is sent as an empty string.
		if (appuid != null) {
			map.put("appuid", appuid);
		} else {
			map.put("appuid", "");
		}
		if (appuname != null) {
			map.put("appuname", appuname);
		} else {
			map.put("appuname", "");
		}

		List<String> lf = new LinkedList<String>();
		Bitmap bitmap = null;
		for (int i = 0; i < picList.size(); i++) {
			try {
				bitmap = ImageUtil.zoomCompressBitmap(picList.get(i)
						.getFilePath(), 400, 600, 100);
				// The copy is named by list index, an underscore and the source file name, e.g.
				// picture 2 named a.jpg becomes 2_a.jpg in the cache directory; the prefix keeps
				// same-named pictures from different folders from overwriting each other.
				String path = new File(getCacheDir(), i + "_"
						+ new File(picList.get(i).getFilePath()).getName())
						.getPath();
				// saveMyBitmap wraps any failure in a RuntimeException, which the catch below
				// turns into a skipped picture.
				saveMyBitmap(path, bitmap);
				lf.add(path);
			} catch (OutOfMemoryError e) {
				continue;
			} catch (Exception e) {
				continue;
			}
		}

		// files holds only the copies that were written, in picList order, so it can be shorter
		// than picList.
		map.put("files", lf);
		// The caller treats a null return as a failed send.
		return ApiClient.getInstance().submitAlmeRexReport(map);

	}

	/**
	 * Asks the picker for at most the remaining slots out of nine, e.g. 6 when three pictures are
	 * chosen; results arrive in onActivityResult under REQUESTCODE_IMAGEPICKER.
	 */
	public void pickImage() {
		ImagePickerUtils.imagePicker(contextAty, REQUESTCODE_IMAGEPICKER,
				9 - picList.size());
	}

	/**
	 * Must run after setContentView and before restoreState or refreshGridHeight, which use the
	 * views and adapter set here.
	 */
	public void init() {
		titleView = (View) findViewById(R.id.title);

		titleText = (TextView) titleView.findViewById(R.id.tvItemTitle);
		titleText.setText("“四风”问题我来拍");

		sendButton = (Button) findViewById(R.id.almerex_send);
		sendButton.setVisibility(View.VISIBLE);
		modeLayout = (RelativeLayout) findViewById(R.id.rel_fangshi);
		typeLayout = (RelativeLayout) findViewById(R.id.rel_leixing);
		nameLayout = (RelativeLayout) findViewById(R.id.rel_name);
		phoneLayout = (RelativeLayout) findViewById(R.id.rel_phonenum);
		bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
		typeText = (TextView) findViewById(R.id.textview_leixing);
		modeText = (TextView) findViewById(R.id.textview_fangshi);
		wordCountText = (TextView) findViewById(R.id.textView_zishu);
		nameText = (TextView) findViewById(R.id.textview_name);
		phoneText = (TextView) findViewById(R.id.textview_phonenum);

		LayoutInflater inflater = getLayoutInflater();
		picGrid = (GridView) findViewById(R.id.addpic);
		pictureSize = getWindowManager().getDefaultDisplay().getWidth() / 5;
		contentEdit = (EditText) findViewById(R.id.editText_postcontent);
		int firstSize = (int) contentEdit.getTextSize();

		// Starts one row tall; refreshGridHeight resizes it as pictures change.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				pictureSize * 5 - DensityUtils.dip2px(this, 24), pictureSize);
		picGrid.setLayoutParams(lp);

		picGrid.setNumColumns(4);

		picAdapter = new PicGridAdapter(this);
		picGrid.setAdapter(picAdapter);

		final LayoutInflater mInflater = LayoutInflater.from(this);

		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count ignores leading and trailing whitespace, so 505 characters ending in
				// 10 spaces count as 495 and stay within the limit.
				int count = s.toString().trim().length();
				wordCountText.setText(String.valueOf(count));
				if (count > 500) {
					overLimit = true;
					wordCountText.setTextColor(Color.RED);
				} else {
					overLimit = false;
					wordCountText.setTextColor(Color.BLACK);
				}

			}
		});

		// Each row opens its own input dialog; the confirm listeners write the entry into nameText
		// or phoneText, which submitPost reads.
		nameLayout.setOnClickListener(new NameInputDialogListener(this));
		phoneLayout.setOnClickListener(new PhoneInputDialogListener(this));

		typeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(
						InfoMainActivityAlmeRexSendPost.this);
				ab.setTitle("问题类型");
				ab.setItems(typeNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						typeText.setText(typeNames[arg1]);
						// Stores the 1-based item position as the type id, e.g. the first entry
						// gives "1".
						problemId = "" + (arg1 + 1);

					}
				});
				ab.create().show();
			}
		});
		modeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder ab = new AlertDialog.Builder(
						InfoMainActivityAlmeRexSendPost.this);
				ab.setTitle("举报方式");
				ab.setItems(modeNames, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						reportType = "" + (arg1 + 1);
						modeText.setText(modeNames[arg1]);
						// Shows the name and phone block only for the second entry of modeNames.
						if ("实名".equals(modeNames[arg1]))
							bottomLayout.setVisibility(View.VISIBLE);
						else
							bottomLayout.setVisibility(View.GONE);

					}
				});
				ab.create().show();
			}
		});
		sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				hideKeyboard();
				// Checks run in a fixed order and stop at the first failure: pictures, type,
				// length, then an empty description.
				if (picList == null || picList.size() == 0) {
					Toast toast = Toast.makeText(
							InfoMainActivityAlmeRexSendPost.this, "请选择图片！",
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// An unchosen type is detected by the type label still being empty.
				if ("".equals(typeText.getText().toString())) {
					Toast toast = Toast.makeText(
							InfoMainActivityAlmeRexSendPost.this,
							"请选择问题类型！", Toast.LENGTH_SHORT);
					toast.show();

				} else if (overLimit) {
					Toast.makeText(
							InfoMainActivityAlmeRexSendPost.this,
							"请输入少于500字的内容！", Toast.LENGTH_SHORT).show();
				} else {
					// Runs of blank lines are collapsed only for this emptiness check; submitPost
					// sends the text as typed.
					String contentString = contentEdit.getText().toString();
					while (contentString.contains("\n\n")) {
						contentString = contentString.replaceAll("\n\n", "\n");
					}
					if ("".equals(contentString)) {
						Toast toast = Toast.makeText(
								InfoMainActivityAlmeRexSendPost.this,
								"请输入描述信息！", Toast.LENGTH_SHORT);
						toast.show();
					} else {
						if (mProgressDialog != null
								&& !mProgressDialog.isShowing()) {
							mProgressDialog.show();
						}
						// Stays disabled until onPostExecute, so a second tap cannot start a
						// second upload while one runs.
						v.setEnabled(false);
						new AsyncTask<String, Void, String>() {
							private String responseJson = "";
							private String code;
							private String msg;

							@Override
							protected String doInBackground(String... params) {

								// code stays null when the response is null or not JSON, which
								// onPostExecute reports as a failed send.
								responseJson = submitPost();
								if (responseJson != null) {
									try {
										JSONObject json = new JSONObject(
												responseJson);
										code = json.optString("code");
										msg = json.optString("msg");

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								return code;
							}

							@Override
							protected void onPostExecute(String result) {
								if (mProgressDialog != null
										&& mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
									Log.e("CCCCCC", "ffffffffff   :" + result);
								}
								if (result != null) {
									// "1" is the success code: the list screen is flagged to
									// refresh, opened, and this screen finished; the server's msg
									// is shown for success and other codes alike.
									if ("1".equals(result)) {
										Intent intent = new Intent(
												InfoMainActivityAlmeRexSendPost.this,
												InfoMainActivityAlmeRex.class);
										InfoMainActivityAlmeRex.shouldRefresh = true;
										startActivity(intent);
										InfoMainActivityAlmeRexSendPost.this
												.finish();
									}
									Toast.makeText(
											InfoMainActivityAlmeRexSendPost.this,
											msg, Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											InfoMainActivityAlmeRexSendPost.this,
											"发送失败，请重新发送", Toast.LENGTH_SHORT)
											.show();
								}
								// Re-enabled on every outcome, including after finish on success.
								v.setEnabled(true);
							}

						}.execute((String) null);
					}
				}
			}
		});

		// camera file path
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cameraFilePath = Environment.getExternalStorageDirectory()
					+ "/zaitianjin_cache/";
		} else {
			cameraFilePath = getApplicationContext().getCacheDir().getPath();
		}

	}

	/**
	 * Results other than RESULT_OK are ignored. A picker result carries its paths as a
	 * serializable ArrayList under "picList", appended after the existing pictures.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUESTCODE_CAMERA) {
				picList.add(new BBSFileData(cameraFilePath));
				refreshGridHeight();
			} else if (requestCode == REQUESTCODE_IMAGEPICKER) {
				ArrayList<String> temp = (ArrayList<String>) data
						.getSerializableExtra("picList");
				if (temp != null) {
					for (String str : temp) {
						picList.add(new BBSFileData(str));

						// Runs once per appended path.
						refreshGridHeight();
					}
				}
			}
		}

	}

	/**
	 * Order matters: init first so restoreState and refreshGridHeight find their views, and the
	 * stored type list is decoded last, replacing typeNames, which the type dialog reads each time
	 * it opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.almerex_wopai);
		init();

		CoreLoader.loadNativeLibrary();

		// The picture source sheet opens with the screen; choosing pictures, tapping the sheet
		// itself or tapping cancel hides it.
		this.findViewById(R.id.almerex_sendpost_bottom).setVisibility(
				View.VISIBLE);

		this.findViewById(R.id.almerex_sendpost_bottom_selectpic)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImage();
						findViewById(R.id.almerex_sendpost_bottom)
								.setVisibility(View.GONE);
					}
				});

		this.findViewById(R.id.almerex_sendpost_bottom).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.almerex_sendpost_bottom)
								.setVisibility(View.GONE);
					}
				});
		this.findViewById(R.id.almerex_sendpost_bottom_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						findViewById(R.id.almerex_sendpost_bottom)
								.setVisibility(View.GONE);
					}
				});
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
			refreshGridHeight();
		}
		SharedPreferences sp = getSharedPreferences("sifengleixing",
				Context.MODE_PRIVATE);
		typeJson = sp.getString("params", "");

		try {
			// If decoding throws, typeNames keeps the built-in names; on success it is replaced
			// before the user can open the type dialog.
			typeList = decodeTypeList(typeJson);
			typeNames = new String[typeList.size()];
			for (int i = 0; i < typeList.size(); i++) {
				typeNames[i] = typeList.get(i).getText();
			}

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.hideSoftKeyboard(this);
	}

	/**
	 * Saves the description, camera path and picture list under the keys restoreState reads; the
	 * list goes in as a Serializable.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String s = contentEdit.getText().toString();
		outState.putString("reContent", s);
		outState.putString("filePath", cameraFilePath);
		outState.putSerializable("data", picList);
	}

	/**
	 * Overwrites the file at path s with a PNG of bmp. PNG is lossless, so the quality value has
	 * no effect. Any failure is rethrown as a RuntimeException.
	 */
	public void saveMyBitmap(String s, Bitmap bmp) {

		try {
			File f = new File(s);
			// createNewFile returns false for an existing file, and the stream opened below
			// truncates it, so an older copy is replaced.
			f.createNewFile();

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
					throw new IOException("PNG encoding failed");
				}
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} finally {
				// Closing runs even when encoding fails and the IOException is on its way out.
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception E) {
			throw new RuntimeException(E);
		}

	}
}
