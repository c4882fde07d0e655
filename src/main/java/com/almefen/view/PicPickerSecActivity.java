/*
 * Lets the user pick one image from the device's media store, either from all images or from one
 * folder, or take a new photo, and returns it as a URI in the result intent. onCreate builds the
 * views and asks for storage read permission. onResume, once that permission is held, runs
 * getListData: findPics queries MediaStore, makeGroups groups the results by directory, and both
 * adapters are then refreshed. The folder list slides in and out with 300 ms animations, and the
 * shared animating flag blocks overlapping toggles. The camera tile captures into filePath, which
 * is kept across recreation for onActivityResult, and a crop result is resized and sent to a
 * server by UpLoadPic.
 */
package com.almefen.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.almefen.dto.PicPickerFileDto;
import com.almefen.imageviewloader.LocalImageLoader;
import com.almefen.service.ToastHelper;
import com.almefen.service.UserManager;
import com.almefen.util.FileUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.view.base.IPermission;
import com.almefen.view.base.NightModeFragmentActivity;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.PermissionUtil;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PicPickerSecActivity extends NightModeFragmentActivity {
	/**
	 * Runs the delayed runnables that end the folder-list animations; it is built with the
	 * activity, so it is bound to the UI thread's looper.
	 */
	final Handler handler = new Handler();
	public static final String PIC_PICKER_KEY_RESULT_LIST = "picList";
	private com.almefen.service.ToastHelper toastHelper;
	private boolean mutiSelect;
	private int maxSelect;
	private GridView gridView;
	private PicAdapter picAdapter;
	private ListView lvFolders;
	private int itemWidth;
	private TextView tvFolderName;
	private View vFolderBackground;
	private FrameLayout fFolderBackground;
	private AlphaAnimation showBackgroundAnim;
	private TranslateAnimation showListViewAnim;
	private AlphaAnimation hideBackgroundAnim;
	private TranslateAnimation hideListViewAnim;
	/**
	 * Holds the cache directory after create(), then the full path of the pending capture after
	 * takePhoto(); onSaveInstanceState saves it so onActivityResult can still find the photo after
	 * recreation.
	 */
	private String filePath;
	private ArrayList<PicPickerFileDto> allPics = new ArrayList<PicPickerFileDto>();
	/**
	 * The newest picture of each directory, in order of first appearance (the query sorts by
	 * DATE_ADDED descending); entry i matches groupLengthes[i] and folder-list row i + 1.
	 */
	private ArrayList<PicPickerFileDto> groupFirstFile = new ArrayList<PicPickerFileDto>();
	private FolderAdapter folderAdapter;
	private int groupLengthes[];
	/**
	 * showFolderSelect says whether the folder list is open; animating blocks new show or hide
	 * requests for the 300 ms an animation runs.
	 */
	private boolean showFolderSelect = false;
	private boolean animating = false;
	private static final int REQUEST_CODE_PHOTOHRAPH = 0x3479;
	private Bundle savedInstanceState;
	public static final String PIC_PICK_KEY_MAX_SELECT = "maxselect";

	/**
	 * Runs only after read permission is granted; mkdir creates one directory level, and a
	 * non-empty saved filePath replaces the default so a restored capture path wins.
	 */
	private void create() {
		// 初始化默认的缓存路径
		if (isExternalStorageWriteable()) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/zaitianjin_cache/";
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} else {
			Toast.makeText(PicPickerSecActivity.this, "内存卡已被移除，拍照和上传图片等功能暂不可用",
					Toast.LENGTH_SHORT).show();
		}

		// Read from the field that onCreate set, because the permission callback that calls
		// create() gets no bundle.
		Bundle bundle = savedInstanceState;
		if (bundle != null) {
			String path = bundle.getString("filePath");
			if (path != null && !path.equals(""))
				filePath = path;
		}
	}

	private void findPics() {
		allPics = new ArrayList<PicPickerFileDto>();
		String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor c = PicPickerSecActivity.this.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					try {
						PicPickerFileDto oneFile = new PicPickerFileDto();
						String id = c.getString(0);
						long date = c.getLong(1);
						String title = c.getString(2);
						String displayName = c.getString(3);
						String path = c.getString(4);
						oneFile.setId(id);
						oneFile.setDateAdd(date);
						oneFile.setTitle(title);
						oneFile.setFileName(displayName);
						oneFile.setPath(path);
						// For "/sdcard/DCIM/Camera/a.jpg" the directory is "/sdcard/DCIM/Camera"
						// and the short name is "Camera"; a null path or one without a slash
						// throws, and the catch skips only that row.
						oneFile.setDirectory(path.substring(0,
								path.lastIndexOf("/")));
						String[] folders = path.split("/");
						oneFile.setShortDirectory(folders[folders.length - 2]);
						allPics.add(oneFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (c.moveToNext());
			}
			c.close();
		}
		// 移除不存在的文件
		ArrayList<PicPickerFileDto> toRemove = new ArrayList<PicPickerFileDto>();
		for (PicPickerFileDto fileDto : allPics) {
			if (!(new File(fileDto.getPath())).exists()) {
				toRemove.add(fileDto);
			}
		}
		for (PicPickerFileDto rm : toRemove) {
			allPics.remove(rm);
		}
	}

	/**
	 * findPics must run before makeGroups, which reads allPics; in folder mode the grid is
	 * re-filtered from the fresh allPics by the current folder's directory, and the selection is
	 * kept.
	 */
	private void getListData() {
		findPics();
		makeGroups();
		folderAdapter.notifyDataSetChanged();
		if (picAdapter.isLoadAll)
			picAdapter.replaceAll(allPics);
		else
			picAdapter.replaceAll(picAdapter.getPicToloadByFirstPic());
	}

	/**
	 * The frame is hidden only after 300 ms, the animation length, so the slide-out stays visible;
	 * setFillAfter holds the end state until then.
	 */
	private void hideFolderList() {
		if (!animating) {
			animating = true;
			vFolderBackground.startAnimation(hideBackgroundAnim);
			lvFolders.startAnimation(hideListViewAnim);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					fFolderBackground.setVisibility(View.GONE);
					showFolderSelect = false;
					animating = false;
				}
			}, 300);
		}
	}

	private void init() {
		gridView = (GridView) findViewById(R.id.grid_view);
		// Three columns share the width minus 3 dp of gaps; on a 1080 px screen where dp2px(3) is
		// 9, (1080 - 9) / 3 = 357 px per item.
		itemWidth = (getScreenWidth() - dp2px(3)) / 3;
		gridView.setColumnWidth(itemWidth);
		// allPics is still empty here; getListData fills the adapter later.
		picAdapter = new PicAdapter(allPics);
		gridView.setAdapter(picAdapter);

		tvFolderName = (TextView) this.findViewById(R.id.tv_folder_name);
		vFolderBackground = this.findViewById(R.id.view_folders_background);
		fFolderBackground = (FrameLayout) this
				.findViewById(R.id.frame_folders_background);
		lvFolders = (ListView) this.findViewById(R.id.listview_folders);

		showBackgroundAnim = new AlphaAnimation(0, 1);
		showBackgroundAnim.setDuration(300);
		showBackgroundAnim.setFillAfter(true);
		// Slides the list up from one own height below to its place; the hide animation does the
		// reverse.
		showListViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1, Animation.RELATIVE_TO_SELF, 0);
		showListViewAnim.setDuration(300);
		showListViewAnim.setFillAfter(true);

		hideBackgroundAnim = new AlphaAnimation(1, 0);
		hideBackgroundAnim.setDuration(300);
		hideBackgroundAnim.setFillAfter(true);
		hideListViewAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 1);
		hideListViewAnim.setDuration(300);
		hideListViewAnim.setFillAfter(true);

		tvFolderName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!animating) {
					if (!showFolderSelect)
						showFolderList();
					else {
						hideFolderList();
					}
				}
			}
		});

		vFolderBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideFolderList();
			}
		});

		folderAdapter = new FolderAdapter();
		lvFolders.setAdapter(folderAdapter);
		lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Row 0 is the all-pictures entry, so row n maps to groupFirstFile[n - 1].
				if (position == 0) {
					picAdapter.loadAll();
					tvFolderName.setText("所有图片");
				} else {
					PicPickerFileDto info = groupFirstFile.get(position - 1);
					tvFolderName.setText(info.getShortDirectory());
					picAdapter.loadByFirstPic(info);
				}
				folderAdapter.select(position);
				hideFolderList();
			}
		});
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount returns false.
	 */
	private boolean isExternalStorageWriteable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageWriteable = true;
		}
		return mExternalStorageWriteable;
	}

	/**
	 * The first pass collects distinct directories in first-seen order, and the second counts
	 * pictures per directory; dirs [A, B, A] give groupFirstFile [pic0, pic1] and groupLengthes
	 * [2, 1].
	 */
	private void makeGroups() {
		groupFirstFile = new ArrayList<PicPickerFileDto>();
		ArrayList<String> picDirectories = new ArrayList<String>();
		for (PicPickerFileDto pic : allPics) {
			String directory = pic.getDirectory();
			if (!picDirectories.contains(directory)) {
				picDirectories.add(directory);
				groupFirstFile.add(pic);
			}
		}
		for (PicPickerFileDto file : groupFirstFile) {
			Log.i("picFolders", file.getDirectory());
		}
		groupLengthes = new int[picDirectories.size()];
		for (PicPickerFileDto pic : allPics) {
			int index = picDirectories.indexOf(pic.getDirectory());
			if (index != -1) {
				groupLengthes[index]++;
			}
		}
	}

	/**
	 * Unlike hideFolderList it doesn't check animating; the folder-name click handler checks
	 * before calling.
	 */
	private void showFolderList() {
		fFolderBackground.setVisibility(View.VISIBLE);
		vFolderBackground.startAnimation(showBackgroundAnim);
		lvFolders.startAnimation(showListViewAnim);
		showFolderSelect = true;
		animating = true;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				animating = false;
			}
		}, 300);
	}

	/**
	 * Lists one row per directory plus row 0 for all pictures; selectPos marks the checked row.
	 */
	class FolderAdapter extends BaseAdapter {
		private int selectPos = 0;

		@Override
		public int getCount() {
			return groupFirstFile.size() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pic_picker_folder_item, null);
				viewHolder = new FolderViewHolder();
				viewHolder.ivTitle = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_title);
				viewHolder.ivChecked = (ImageView) convertView
						.findViewById(R.id.iv_checked);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tvCount = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FolderViewHolder) convertView.getTag();
			}
			if (position == selectPos) {
				viewHolder.ivChecked.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivChecked.setVisibility(View.GONE);
			}
			PicPickerFileDto groupFirstPic;
			// Row 0's thumbnail is the newest picture overall; with no pictures an empty DTO is
			// used so the row still binds.
			if (position == 0) {
				if (groupFirstFile.size() > 0)
					groupFirstPic = groupFirstFile.get(0);
				else
					groupFirstPic = new PicPickerFileDto();
				viewHolder.tvCount.setVisibility(View.GONE);
				viewHolder.tvTitle.setText("所有图片");
			} else {
				groupFirstPic = groupFirstFile.get(position - 1);
				viewHolder.tvCount.setVisibility(View.VISIBLE);
				viewHolder.tvCount.setText(groupLengthes[(position - 1)] + "");
				viewHolder.tvTitle.setText(groupFirstPic.getShortDirectory());
			}
			String thumbPath = groupFirstPic.getPath();
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(FileUtil.getUriForFile(convertView.getContext(),thumbPath))
					.build();
			// Passing the recycled view's old controller lets Fresco reuse it for the new request.
			PipelineDraweeController controller = (PipelineDraweeController) Fresco
					.newDraweeControllerBuilder()
					.setOldController(viewHolder.ivTitle.getController())
					.setImageRequest(request)
					.build();
			viewHolder.ivTitle.setController(controller);
			return convertView;
		}

		public void select(int pos) {
			selectPos = pos;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	class FolderViewHolder {
		SimpleDraweeView ivTitle;
		ImageView ivChecked;
		TextView tvTitle;
		TextView tvCount;
	}

	/**
	 * Grid adapter; in all-pictures mode position 0 is the camera tile, so the count is size + 1
	 * and picture i sits at position i + 1.
	 */
	class PicAdapter extends BaseAdapter {
		private static final int COLOR_ITEM_CHECKED = 0x88000000;
		private static final int COLOR_ITEM_NORMAL = 0x00000000;
		private LocalImageLoader imageLoader;
		private ArrayList<PicPickerFileDto> selectedPics;
		private ArrayList<PicPickerFileDto> picsToLoad = new ArrayList<PicPickerFileDto>();
		boolean isLoadAll = true;
		/**
		 * The folder shown when isLoadAll is false; getPicToloadByFirstPic reads its directory, so
		 * it must be set before that call.
		 */
		private PicPickerFileDto lastGroupFirstFile;

		public PicAdapter(ArrayList<PicPickerFileDto> picPathes) {
			this.picsToLoad.addAll(picPathes);
			this.imageLoader = new LocalImageLoader(PicPickerSecActivity.this,
					itemWidth / 2);
			selectedPics = new ArrayList<PicPickerFileDto>();
		}

		/**
		 * Filters allPics rather than picsToLoad, so after a refresh the folder shows its current
		 * contents.
		 */
		private ArrayList<PicPickerFileDto> getPicToloadByFirstPic() {
			String path = lastGroupFirstFile.getDirectory();
			ArrayList<PicPickerFileDto> re = new ArrayList<PicPickerFileDto>();
			for (PicPickerFileDto pic : allPics) {
				if (path.equals(pic.getDirectory())) {
					re.add(pic);
				}
			}
			return re;
		}

		@Override
		public int getCount() {
			return isLoadAll ? (picsToLoad.size() + 1) : picsToLoad.size();
		}

		public ArrayList<PicPickerFileDto> getSelectedPics() {
			return selectedPics;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pic_pickersec_grid_item, null);
				viewHolder = new PicViewHolder();
				viewHolder.fItem = (FrameLayout) convertView
						.findViewById(R.id.frame_item);
				viewHolder.fItem.getLayoutParams().width = itemWidth;
				viewHolder.fItem.getLayoutParams().height = itemWidth;
				viewHolder.ivTitle = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_title);
				viewHolder.fPicPickerCamera = (FrameLayout) convertView
						.findViewById(R.id.frame_pic_picker_camera);
				viewHolder.fPicPickerCamera.getLayoutParams().height = itemWidth;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PicViewHolder) convertView.getTag();
			}
			// 全部图片模式下第 0 项是拍照入口
			final PicPickerFileDto file =  (isLoadAll && position != 0) ? picsToLoad.get(position - 1) : (picsToLoad.size() > 0 ? picsToLoad.get(position) : new PicPickerFileDto());
			if (isLoadAll && position == 0) {
				viewHolder.fPicPickerCamera.setVisibility(View.VISIBLE);
				viewHolder.fItem.setVisibility(View.GONE);
				// CAMERA permission is requested on each tap, and only onGranted starts the
				// capture.
				viewHolder.fPicPickerCamera.setOnClickListener(view -> {
					PermissionUtil.get().requestRunTimePermission(PicPickerSecActivity.this, new String[]{Manifest.permission.CAMERA}, new IPermission() {
						@Override
						public void onGranted() {
							takePhoto();
						}

						@Override
						public void onDenied(List<String> deniedPermissions) {
							PermissionUtil.get().showTipsDialog(PicPickerSecActivity.this, deniedPermissions, null);
						}
					});
				});
			}
			else {
				String path =  file.getPath();
				Uri uri = FileUtil.getUriForFile(convertView.getContext(),path);
				// Reassigned on every bind so a recycled view returns its current picture; the URI
				// is set on the launching intent and returned with RESULT_OK.
				convertView.setOnClickListener(v -> {
					Intent i = getIntent();
					i.setData(uri);
					setResult(RESULT_OK, i);
					finish();
				});
				viewHolder.fPicPickerCamera.setVisibility(View.GONE);
				viewHolder.fItem.setVisibility(View.VISIBLE);
				HMImageLoader.load(uri,viewHolder.ivTitle);
			}

			return convertView;
		}

		/**
		 * Does nothing if already showing all; otherwise reloads from allPics, invalidates the
		 * grid so the camera tile returns, and clears the selection.
		 */
		public void loadAll() {
			if (!isLoadAll) {
				isLoadAll = true;
				picsToLoad.clear();
				picsToLoad.addAll(allPics);
				notifyDataSetInvalidated();
				selectedPics.clear();
			}
		}

		public void loadByFirstPic(PicPickerFileDto firstPic) {
			// Folders are compared by reference, so the same group entry reloads only when coming
			// from all-pictures mode.
			if (lastGroupFirstFile != firstPic || isLoadAll) {
				isLoadAll = false;
				lastGroupFirstFile = firstPic;
				ArrayList<PicPickerFileDto> pics = getPicToloadByFirstPic();
				picsToLoad.clear();
				picsToLoad.addAll(pics);
				notifyDataSetInvalidated();
				selectedPics.clear();
			}
		}

		/**
		 * Swaps the data but keeps the mode and selection, which is why getListData picks the list
		 * by isLoadAll.
		 */
		public void replaceAll(List<PicPickerFileDto> picPathes) {
			this.picsToLoad.clear();
			this.picsToLoad.addAll(picPathes);
			this.notifyDataSetChanged();
		}
	}

	class PicViewHolder {
		SimpleDraweeView ivTitle;
		FrameLayout fItem;
		FrameLayout fPicPickerCamera;
		FrameLayout fCheckboxOut;
		CheckBox cb;
		FrameLayout fCheckboxClick;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_picker);
		this.savedInstanceState = savedInstanceState;
		((TextView)findViewById(R.id.tvItemTitle)).setText("选择图片");
		toastHelper = new ToastHelper(this);
		// Defaults to 12 when the extra is absent; only exactly 1 turns multi-select off.
		maxSelect = getIntent().getIntExtra(PIC_PICK_KEY_MAX_SELECT, 12);
		mutiSelect = maxSelect != 1;
		init();

		// Runs after init() so the adapters exist; the media folders are prepared only on grant.
		PermissionUtil.get().requestRunTimePermission(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new IPermission() {
			@Override
			public void onGranted() {
				create();
			}

			@Override
			public void onDenied(List<String> deniedPermissions) {
				PermissionUtil.get().showTipsDialog(PicPickerSecActivity.this,deniedPermissions,null);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so PermissionUtil can call the IPermission callbacks registered above.
		PermissionUtil.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume while permission is held, so images added elsewhere appear on
		// return.
		if(PermissionUtil.get().hasPermissions(PicPickerSecActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}))
			getListData();
	}

	/**
	 * 裁剪图片输出文件的uri。
	 */
	private Uri mUri;

	/**
	 * 裁剪图片的请求码
	 */
	private static final int REQUEST_CODE_CUT_PHOTO = 5;

	/**
	 * 裁剪图片。
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a 2:1 crop of size by size / 2 pixels, e.g. 800 gives 800 x 400, written to
		// FileUtil.URI_BASE_PATH plus the URI's path; mUri is set only after the crop activity has
		// started.
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			// From API 24 on, the cropper needs these grants to use a content URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("outputX", size);// 输出图片大小
			intent.putExtra("outputY", size/2);
			String path=FileUtil.URI_BASE_PATH + uri.getPath();
			Uri parse = Uri.fromFile(new File(path));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, parse);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO);
			mUri = parse;
		} catch (ActivityNotFoundException anfe) {
			String errorMessage = "Your device doesn't support the crop action!";
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_LONG);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动拍照程序
	 */
	final void takePhoto() {
		// The file name embeds System.currentTimeMillis() so each capture gets a new path; the app
		// cache directory is used when external storage isn't mounted.
		if (isExternalStorageWriteable()) {
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/zaitianjin_cache/"
					+ System.currentTimeMillis()
					+ "TempImageIcon.jpg";
		} else {
			filePath = getApplicationContext().getCacheDir().getPath()
					+ "/"
					+ System.currentTimeMillis()
					+ "TempImageIcon.jpg";
		}
		Log.e("CCCCCC", "takePhoto           :::::" + filePath);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this URI, so onActivityResult finds the photo through filePath, not
		// through the returned intent.
		i.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, filePath));
		startActivityForResult(i, REQUEST_CODE_PHOTOHRAPH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes only if the capture file exists, returning the path as a one-item list under
		// PIC_PICKER_KEY_RESULT_LIST and its URI as the intent data.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTOHRAPH) {
			File file = new File(filePath);
			if (file.exists()) {
				Intent i = getIntent();
				ArrayList<String> list = new ArrayList<String>();
				list.add(filePath);
				i.putExtra(PIC_PICKER_KEY_RESULT_LIST, list);
				i.setData(FileUtil.getUriForFile(PicPickerSecActivity.this,filePath));
				setResult(resultCode, i);
				finish();
			}
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CUT_PHOTO) {
			String path = mUri.getPath();
			Logger.d("path=" + path);
			path = path.replace("file:///", "");
			String thumb = ImageYaSuoUtils.getResizePath(path);
			new UpLoadPic(this).execute(thumb);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the pending capture path so create() can restore it after recreation.
		outState.putString("filePath", filePath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Receives the uploaded image's homeimg value after a successful upload.
	 */
	public interface PicUploadCallback {
		void onCompleted(String picUrl);
	}

	/**
	 * Holds the activity weakly so a long upload doesn't keep a finished activity in memory.
	 */
	public static class UpLoadPic extends AsyncTask<String, String, String> {
		WeakReference<Activity> weakReference;
		private PicUploadCallback mCallback;

		public UpLoadPic(Activity activity) {
			this.weakReference = new WeakReference<Activity>(activity);
		}

		public UpLoadPic(Activity activity, PicUploadCallback uploadCallback) {
			this.weakReference = new WeakReference<Activity>(activity);
			this.mCallback = uploadCallback;
		}

		@Override
		protected String doInBackground(String... params) {
			// Posts the form fields c, m, uid and salf, with the single file path in params[0] as
			// the upload.
			Map<String, String> map = new HashMap<>();
			map.put("c", "user");
			map.put("m", "sethomeimg");
			map.put("uid", UserManager.sharedUserManager(weakReference.get())
					.getUid());
			map.put("salf", UserManager.sharedUserManager(weakReference.get())
					.getSalf());
			List<String> file = new LinkedList<>();
			file.add(params[0]);
			String resultStr = HttpQuery.post("bbs.forum.example/v730/mapi.php", map, file);
			return resultStr;
		}

		@Override
		protected void onPostExecute(String str) {
			super.onPostExecute(str);
			Logger.d("upload-----" + str);
			// If the activity was collected, the result is dropped without any toast.
			if (weakReference.get() == null)
				return;
			try {
				JSONObject json = new JSONObject(str);
				// Code 1 is success; 114 and 113 get specific messages, and other codes or parse
				// failures fall back to the network-error toast.
				int code = json.optInt("code");
				JSONObject dataObject = json.optJSONObject("data");
				String data = dataObject != null ? dataObject.optString("homeimg") : "";
				if (code == 1) {
					Toast.makeText(weakReference.get(), "修改成功",
							Toast.LENGTH_SHORT).show();
					// The activity is finished only when it is a PicPickerSecActivity, compared by
					// simple class name; the callback runs only when one is set and homeimg is
					// non-empty.
					if (weakReference
							.get()
							.getClass()
							.getSimpleName()
							.equals(PicPickerSecActivity.class.getSimpleName())) {
						weakReference.get().setResult(RESULT_OK);
						weakReference.get().finish();
					}
					if (!TextUtils.isEmpty(data)) {
						if (mCallback != null) {
							mCallback.onCompleted(data);
						}
					}
				} else if (code == 114) {
					Toast.makeText(weakReference.get(), " 上传失败",
							Toast.LENGTH_SHORT).show();
				} else if (code == 113) {
					Toast.makeText(weakReference.get(), " 上传图片格式错误",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(weakReference.get(), " 网络连接错误，请检查后重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(weakReference.get(), " 网络连接错误，请检查后重试",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
