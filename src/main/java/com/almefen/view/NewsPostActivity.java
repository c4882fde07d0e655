/*
 * Screen for composing and sending a contributed article with a title, body text and up to nine
 * local images. Each image comes from the camera or a picker, is copied or written under the
 * directory kept in filePath, passes through ArtFilterActivity and is then added to imagelist,
 * which GridAdapter shows as thumbnails followed by an add cell. On submit, a background task
 * re-encodes each image in sendNewSubject and posts the form through postNewsArticleWithPic, where
 * the reply's JSON code decides success. An unsent title and body are saved with XmlUtil when the
 * screen finishes and offered back on the next onCreate, with face symbols turned into inline
 * images.
 */
package com.almefen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.dto.BBSFileData;
import com.almefen.dto.ContentDto;
import com.almefen.dto.CreditsDto;
import com.almefen.dto.FaceDto;
import com.almefen.service.DataService;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.HttpQuery;
import com.almefen.util.ImageUtil;
import com.almefen.util.MACUtil;
import com.almefen.util.PrettyDateFormat;
import com.almefen.util.StringUtil;
import com.almefen.util.WebpUtils;
import com.almefen.util.XmlUtil;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.forum.ArtFilterActivity;
import com.almefen.view.topnews.ContentGalleryFragmentWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;


public class NewsPostActivity extends NightModeActivity {
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * picker, filter and camera results apart.
	 */
	private final static int LOCAL_IMAGE   =  98674  ;
	private final static int FINAL_IMAGE   =  98574  ;
	private final static int PHOTOHRAPH  =  15885;
	private String reTitle,reContent;
	private LayoutInflater inflater;
	TextView editTextPostsTitle;
	EditText editTextContent; 
    /**
     * Holds BBSFileData entries, each wrapping a local file path; list order is both the grid
     * order and the upload order, and the add handlers refuse a tenth entry.
     */
    ArrayList imagelist=new ArrayList();
    /**
     * Set in init to twice the body text size; bitmapToBig scales face images to this square size.
     */
    private float editTextLineHeight;
    
	String uid;
	private GridAdapter gridAdapter;
	private String uname;
	private String typeid;
	
	private Button btnSubmit;
	
	private GridView addpicGridView;
	int itemWidth;
	private LinearLayout addpicLinearLayout;
	private ImageView currentView;
	/**
	 * Shared across the picking steps: init stores a directory ending in "/", showShareMenu and
	 * onActivityResult append a generated file name, and the camera, filter and final result all
	 * use the full path. It is saved in the instance state so a camera result still finds it after
	 * the activity is recreated.
	 */
	String filePath;

	/**
	 * Set by the submit task; finish reads it to decide between saving and clearing the draft.
	 */
	boolean finshState=false;
	
	/**
	 * One listener instance serves every cell; each reads the cell position from the clicked
	 * view's tag.
	 */
	View.OnClickListener onXClickListener = new DeleteImageClickListener(this);
	View.OnClickListener imageClickListener = new ImageClickListener(this);
	View.OnLongClickListener imageLongclickListener = new ImageLongClickListener(this);
	
	/**
	 * Recycles every thumbnail still reachable through its weak reference, then empties the set so
	 * the same bitmaps are not recycled twice.
	 */
	final void recyleBitmaps(Set bitmaps){
		for (Iterator iterator = bitmaps.iterator(); iterator.hasNext();) {
			WeakReference ref = (WeakReference) iterator.next();
			 Bitmap b = (Bitmap) ref.get();
			   if (b != null)
				   b.recycle();
		}
		bitmaps.clear();
	}
	 
	public void OnClicaddPic(View view) {
		ImageView iv = (ImageView) view;
		// A null tag marks the add cell, since getView tags only real thumbnails with their
		// position.
		if (null == iv.getTag()) {
			if (imagelist != null&&imagelist.size() >= 9)
				   Toast.makeText(getApplicationContext(), "超过最大张数", Toast.LENGTH_SHORT).show();
			   else {
				   currentView  = iv;
				   showShareMenu();
			   }
		}
	}

	/**
	 * Empty strings count as "no draft" because restorePost tests both values with
	 * TextUtils.isEmpty.
	 */
	final void clearSavedPost() {
		XmlUtil.saveString(this, "postnewstitle", "");
		XmlUtil.saveString(this, "postnewscontent", "");
    }
	
	/**
	 * Skipped after a successful send; when both fields are empty any older draft is left as it
	 * was.
	 */
	private void savePost() {
		if(!finshState){
			String title = editTextPostsTitle.getText().toString();
			String content = editTextContent.getText().toString();
			if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
				XmlUtil.saveString(this, "postnewscontent", content);
				XmlUtil.saveString(this, "postnewstitle", title);
			}
		}
	}
	
	/**
	 * Offers the saved draft in a yes/no dialog; yes fills the fields, no erases the draft.
	 */
	private void restorePost() {
		final String title = XmlUtil.getString(this, "postnewstitle");
		final String content = XmlUtil.getString(this, "postnewscontent");
		if(!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("投稿")
			.setMessage("您上次编辑的投稿还没有发出，是否继续？");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							
							SpannableString spannableString = new SpannableString(content);
							// Each group of faces rescans from the original content, so masks
							// added for one group do not carry into the next.
							for (ArrayList<FaceDto> faceData : (ArrayList<ArrayList<FaceDto>>) FaceDto.getFaceData()) {
								String faceContent = content;
								for (FaceDto faceDto : faceData) {
									while (faceContent.contains(faceDto.getFaceSymbol())) {
										try {
											String faceName = faceDto.getFaceName();
											String faceSymbol = faceDto.getFaceSymbol();
											String regex = faceDto.getFaceRegex();
											// Example: content "ab:)c:)" with symbol ":)" spans 2
											// to 4, the first ":)" is masked to "__", and the next
											// indexOf finds 5, so each occurrence gets its own
											// span at unchanged offsets.
											int index = faceContent.indexOf(faceSymbol); 
											spannableString.setSpan(new ImageSpan(getBigBitmapForStr(faceName), ImageSpan.ALIGN_BOTTOM), index, index+faceSymbol.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											
											// mask the matched symbol so the next search finds the following occurrence
											String fDescription = "";
											for(int i  = 0; i < faceSymbol.length(); i++){
												fDescription += "_";
											}
											// The mask has the symbol's length so later indexes
											// still match positions in spannableString;
											// replaceFirst uses the face's regex while indexOf
											// uses the plain symbol.
											faceContent = faceContent.replaceFirst(regex, fDescription);
										} catch (Exception e) {
											e.printStackTrace();
											break;
										}
									}
								}
							}
						    editTextContent.setText(spannableString);
							editTextPostsTitle.setText(title);
							
							
					}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearSavedPost();
					}
			}).show();
		}
	}
	
	
	public void sendCredits() {
	}
	
	/**
	 * Builds a toast from a CreditsDto; with error id 1 and a credit update it lists the rule name
	 * plus any non-zero extcredits2 and extcredits4 gains, otherwise it shows a plain success
	 * message.
	 */
	Handler sendCreditsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CreditsDto credit = (CreditsDto) msg.obj;
			if(credit.getErrorid() == 1 && (credit.isUpdatecredit())) {
				String creditMessage = credit.getRulename() + "成功";
				if(Integer.parseInt(credit.getExtcredits2()) != 0) {
					creditMessage += "" + "  津币增加   +" + credit.getExtcredits2();
				}
				if(Integer.parseInt(credit.getExtcredits4()) != 0) {
					creditMessage += "" + "  成长增加   +" + credit.getExtcredits4();
				}
				LayoutInflater inflater = getLayoutInflater();
				View creditView = inflater.inflate(R.layout.custom_toast,null);
				Toast creditToast = new Toast(getApplicationContext());
				creditToast.setView(creditView);
				TextView creditMessageView = (TextView) creditView
						.findViewById(R.id.message);
				creditMessageView.setText(creditMessage);
				creditToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				creditToast.show();
				
			} else {
				Toast.makeText(getApplicationContext(), "主题发布成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	/**
	 * Sends the map as a plain form post and reports true only when the JSON reply has a "code"
	 * that trims to "1"; a parse failure or missing key is caught and gives false.
	 */
	public static boolean postNewsArticle(Map post){
		boolean bResult = false;
		
		
		final String sResult = HttpQuery.httpPostQuest("api.article.example", "contribute.php", post);
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(sResult);
			String code = jsonObject.getString("code");
			if(code != null && code.trim().equals("1"))
				bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bResult;
		
	}
	
	public static boolean postNewsArticleWithPic(Map post){
		// String concatenation turns a missing key into the text "null" rather than a Java null.
		final String uid = "" + post.get("uid");  
		final String uname = "" + post.get("uname");
		final String typeid = "" + post.get("typeid");
		final String title = "" + post.get("title");
		final String content = "" + post.get("content");
		final String mac =  "" + post.get("mac");
		// "action" is added before branching so both the plain and the multipart request carry it.
		post.put("action", "insert");
		
		boolean bResult = false;
		List files = (List) post.get("files");
		// Without files the "files" key is removed and the request falls back to postNewsArticle.
		if(files == null || files.size() ==0 ){
			post.remove("files");
			bResult = NewsPostActivity.postNewsArticle(post );
		}else {
			       // The multipart request sends these text fields next to the file list; the same
			       // "code" check decides the result.
			       Map <String,String> textparams=new HashMap <String,String>();
			       textparams.put("uid", uid);
			       textparams.put("uname",uname);
			       textparams.put("typeid", typeid);
			       textparams.put("title", title);
			       textparams.put("content", content);
			       textparams.put("mac", mac);
			       textparams.put("action", "insert");
			       
			       String rLt = "";
			       
					try {
						rLt = HttpQuery.post("api.article.example/contribute.php",textparams,files);
						JSONObject jsonObject = new JSONObject(rLt);
						 String code = jsonObject.getString("code");
						if(code != null && code.trim().equals("1"))
							bResult = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		}
	
		
		return bResult;
	}
	
	/**
	 * Runs on the submit task's background thread; it builds the request map, writes a re-encoded
	 * copy of each image and returns the server result.
	 */
	final boolean sendNewSubject( String content,String title) {
		Map post = new HashMap();
		// uid and uname are sent only for a non-blank uid; otherwise the post goes out without
		// them.
		if (uid != null&&!uid.trim().equals("")) {
			post.put("uid", uid);
			post.put("uname", uname);
		}
		post.put("typeid", typeid);
		post.put("title", title);
		post.put("content", content);
		post.put("mac",MACUtil.getLocalMacAddress(getApplicationContext()));
		List rIms = new LinkedList();
		Bitmap bitmap=null;
		Bitmap resizeBit=null;
		// Each image is first tried as WebP; a null bitmap from an empty or missing file falls
		// back to decoding straight from the path.
		for (int i = 0; i < imagelist.size(); i++) {
			// webp images are decoded here and re-saved as png before upload
			try {
				 byte[] bytes = WebpUtils.streamToBytes(new FileInputStream(((BBSFileData) imagelist.get(i)).getFilePath()));
				 if(bytes.length > 0)
					 bitmap = WebpUtils.webpToBitmap(bytes);
				 else
			        bitmap=null;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				bitmap=null;
			}
			try {
				String path;
				if(bitmap!=null){
					// The decoded bitmap is passed through ImageUtil.zoomCompressBitmap with the
					// same fixed limits as the path branch.
					resizeBit =  	ImageUtil.zoomCompressBitmap(bitmap,400,600, 100);
					path = ((BBSFileData) imagelist.get(i)).getFilePath();
					// Only a trailing ".webp" is swapped, e.g. "/d/a.webp" becomes "/d/a.png",
					// because the copy is written as PNG.
					if(path.contains(".webp") && path.lastIndexOf(".webp") == path.length() - 5){
						 path = path.substring(0, path.length() - 5) + ".png";
					}
				}else{
					resizeBit =  	ImageUtil.zoomCompressBitmap(((BBSFileData) imagelist.get(i)).getFilePath(),400,600, 100);	
					path = ((BBSFileData) imagelist.get(i)).getFilePath();
				}
					 // The PNG is written over the file at path, so a non-WebP image replaces its
					 // own local copy.
					 saveMyBitmap(path, resizeBit);
					// Only written paths are collected; an image that throws, including
					// OutOfMemoryError, is left out of the upload.
					rIms.add(path);
			}catch(OutOfMemoryError e){
				
			}catch (Exception e) {
				
			}
		}
		post.put("files", rIms);
		return postNewsArticleWithPic(post);
	}
	
	/**
	 * Creates or overwrites the file and writes the bitmap as PNG; any failure, including compress
	 * returning false, is rethrown as a RuntimeException.
	 */
	public void saveMyBitmap(String imagePath, Bitmap bitmap) {
		try {
			File f = new File(imagePath);
			f.createNewFile();
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// PNG is lossless, so the quality value 100 has no effect here.
			boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
			if (!saved)
				throw new IOException("compress returned false");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Loads face/<key>.png from the assets; a missing asset throws IOException to the caller.
	 */
	final Bitmap getBigBitmapForStr(String key) throws IOException {
		String path = "face/" + key + ".png";
		AssetManager am = getResources().getAssets();
		InputStream is = am.open(path);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
		// If scaling throws, the unscaled bitmap is returned instead.
		try {
			b = bitmapToBig(b);
		} catch (RuntimeException e) {
		}
		return b;
	}
	
	
	/**
	 * Saves the typed text, the current picture path and the image list so a recreated activity
	 * can rebuild the form.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		String title = editTextPostsTitle.getText().toString();
		String content = editTextContent.getText().toString();
		outState.putString("reTitle", title);
		outState.putString("reContent", content);
		outState.putString("filePath", filePath);
		
		outState.putSerializable("data", imagelist);
	}

	/**
	 * Each value is applied only when present, so an empty saved value keeps what init or the
	 * layout set.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
		String filepath = savedInstanceState.getString("filePath");
		if (!TextUtils.isEmpty(filepath))
			filePath = filepath;
		
		 reTitle = savedInstanceState.getString("reTitle");
		 if(!TextUtils.isEmpty(reTitle))
			 editTextPostsTitle.setText(reTitle);
		 
		 reContent = savedInstanceState.getString("reContent");
		 if(!TextUtils.isEmpty(reContent))
			 editTextContent.setText(reContent);
		 
		 // The restored list replaces imagelist; onCreate then calls loadPicData so the grid
		 // matches it.
		 ArrayList data = (ArrayList) savedInstanceState.getSerializable("data");
		
		 if(data!=null)
		   imagelist=data;

	}

	/**
	 * Must run after setContentView because it looks up views; it also picks the picture
	 * directory.
	 */
	public void init() {
		
		 ((TextView) findViewById(R.id.tv_news_title)).setText("投稿");
		 inflater = this.getLayoutInflater();
		 
		 addpicGridView = (GridView) findViewById(R.id.add_picGridView);
		 WindowManager wm = this.getWindowManager();
		 // Example: a 1080 px wide display gives 216 px cells; the grid is five cells wide minus
		 // 24 dp yet shows four columns.
		 itemWidth = wm.getDefaultDisplay().getWidth() / 5;
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					itemWidth * 5 - DensityUtils.dip2px(this, 24), itemWidth);
		 addpicGridView.setLayoutParams(params);
		 addpicGridView.setNumColumns(4); 
		 addpicGridView.setFadingEdgeLength(0);
		 
		 gridAdapter = new GridAdapter(this,this);
		 addpicGridView.setAdapter(gridAdapter);
		 
		 
		 editTextPostsTitle = (TextView) findViewById(R.id.editTextPostsTitle);
		 editTextContent = (EditText) findViewById(R.id.editTextContent);
		 editTextLineHeight=editTextContent.getTextSize()*2;

		 btnSubmit = (Button)findViewById(R.id.btnSubmit);
		 btnSubmit.setVisibility(View.VISIBLE);
		 btnSubmit.setOnClickListener(submitClick);
		 
		 // Replaces the inflater assigned above with one built from the activity context.
		 inflater=LayoutInflater.from(this);
		 
		 // Both the external path and the cache path end with "/". Callers always cut back
		 // to the last "/" before appending a file name.
		 if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
			 filePath =  Environment.getExternalStorageDirectory() + "/zaitianjin_cache/";
		  }else {
			  filePath = getApplicationContext().getCacheDir().getPath() + "/";
		  }
		 
	}

	
	/**
	 * Shows one thumbnail per entry in imagelist followed by a single add cell, and tracks decoded
	 * thumbnails for recycling.
	 */
	final class GridAdapter extends BaseAdapter {
		/**
		 * Weak references to every thumbnail created by getView; recyleBitmaps empties it.
		 */
		Set bitmapSet = new HashSet();
		NewsPostActivity activity;
		private LayoutInflater inflater;

		public GridAdapter(NewsPostActivity activity, Context context) {
			this.activity = activity;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * The list itself comes from imagelist; this only frees old thumbnails and asks for a
		 * redraw.
		 */
		public void replaceNewData(ArrayList newData) {
			recyleBitmaps(bitmapSet); 
			this. notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One extra cell for the add button, so an empty list still shows it.
			return imagelist.size()+1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gridview_img_item, null);
				holder = new ViewHolder(this);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic_img);
				holder.x = (ImageView) convertView.findViewById(R.id.x_img);
				convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// the last cell is the "add picture" button
			if (position != getCount() - 1) {
				Bitmap bm=null;
				
				  // A new 50 by 50 thumbnail is decoded on every bind, which is why each one is
				  // tracked in bitmapSet.
				  bm = ImageUtil.zoomBitmap(((BBSFileData) imagelist.get(position)).getFilePath(), 50, 50);
				
				 bitmapSet.add(new WeakReference(bm)); 
				// The position is stored as a string tag; the delete and view listeners parse it
				// back to an index.
				holder.x.setTag(position + "");
				holder.x.setVisibility(View.VISIBLE);
				holder.x.setOnClickListener(onXClickListener);
				holder.pic.setImageBitmap(bm);
				holder.pic.setTag(position + "");
				holder.pic.setOnLongClickListener(imageLongclickListener);
				holder.pic.setOnClickListener(imageClickListener);
				
			} else {
				holder.pic.setImageResource(R.drawable.btn_plus);
				// Clearing the tag matters because the recycled view may have shown a thumbnail
				// before.
				holder.pic.setTag(null);
				holder.pic.setOnClickListener(new View.OnClickListener() {

									public void onClick(View v) {
										if (imagelist != null&&imagelist.size() >= 9)
											Toast.makeText(
													getApplicationContext(),
													"超过最大张数", 
													Toast.LENGTH_SHORT).show();
										else {
											showShareMenu();
										}
									}
								});
				holder.x.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches the picture and delete views of a grid cell so recycled views skip findViewById.
	 */
	final static class ViewHolder {
		GridAdapter adapter;

		ImageView pic;
		ImageView x;

		ViewHolder(GridAdapter adapter) {
			this.adapter = adapter;
		}

	}

	/**
	 * Grid height is (size / 4 + 1) rows, e.g. 4 images plus the add cell fill 5 cells and give 2
	 * rows, while 3 images give 1 row.
	 */
	final void loadPicData() {
		int supH= (imagelist.size()/4 + 1)* itemWidth;
		addpicGridView.getLayoutParams().height = supH;
		gridAdapter.notifyDataSetChanged();
	}
	

	final class DeleteImageClickListener implements View.OnClickListener {
		final NewsPostActivity activity;

		DeleteImageClickListener(NewsPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			final String tag = (String) v.getTag();
			new AlertDialog.Builder(activity)
					.setTitle("删除图片")
					.setMessage("您确定删除该图片吗？")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// parseInt returns an int, so this calls ArrayList.remove by
									// index rather than by object.
									imagelist.remove(Integer.parseInt(tag));
									loadPicData();
									dialog.cancel();
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									dialog.cancel();
								}
							}).show();

		}

	}

	final class ImageClickListener implements View.OnClickListener {
		final NewsPostActivity activity;

		ImageClickListener(NewsPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tag holds the tapped cell's index, which becomes the starting image in the
			// viewer.
			String tag = (String) v.getTag();
			String[] temporyList = new String[imagelist.size()];
			for (int i = 0; i < temporyList.length; i++) {
				temporyList[i] = ((BBSFileData) imagelist.get(i)).getFilePath();
			}
			Intent intent = new Intent(activity, ImageViewShow.class);
			Bundle bundle = new Bundle();
			bundle.putInt("id", Integer.valueOf(tag));
			bundle.putStringArray("imgSrc", temporyList);
			bundle.putBoolean("locFiles", true);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

	final class ImageLongClickListener implements View.OnLongClickListener {
		final NewsPostActivity activity;

		ImageLongClickListener(NewsPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(View v) {
		    final String tag = (String) v.getTag();
			// A null tag means the add cell, so a long press acts as a normal tap there.
			if (null == tag)
				v.performClick();
			else {
				new AlertDialog.Builder(activity)
						.setTitle("删除图片")
						.setMessage("您确定删除该图片吗？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										imagelist.remove(Integer.parseInt(tag));
										loadPicData();
										dialog.cancel();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.cancel();

									}
								}).show();
			}
			// Returning true consumes the long press so no click follows it.
			return true;
		}

	}
	
	View.OnClickListener submitClick = new View.OnClickListener() {
		public void onClick(View v) {
			final String title = (editTextPostsTitle.getText()) + "";
			final String content = (editTextContent.getText()) + "";
			
			// Checks run in order: empty title, empty body, body chineseLength of 39 or less, then
			// title chineseLength of 9 or less; only a form passing all four is sent.
			if(title.equals(""))
				Toast.makeText(NewsPostActivity.this, "亲，要写个标题哦~", Toast.LENGTH_SHORT).show();
			else if(content.equals(""))
				Toast.makeText(NewsPostActivity.this, "亲，还没有写投稿内容哦~", Toast.LENGTH_SHORT).show();
			else if(StringUtil.chineseLength(content) <= 39)
				Toast.makeText(NewsPostActivity.this, "亲，投稿内容不能少于20个字，再多写几个吧", Toast.LENGTH_SHORT).show();
			else if(StringUtil.chineseLength(title) <= 9)
				Toast.makeText(NewsPostActivity.this, "亲，标题最少要5个字哦~", Toast.LENGTH_SHORT).show();
			else{
				if (mProgressDialog != null&&!mProgressDialog.isShowing())
					   mProgressDialog.show();
				AsyncTask<Void, Void,Void> task=new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					// The send runs off the main thread; finshState is then read in onPostExecute
					// on the main thread.
					finshState = sendNewSubject(content, title);
					// Credits are requested only for a signed-in user after a successful send.
					if(uid != null&&!uid.trim().equals("") && finshState){
						sendCredits();
					}
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					if (mProgressDialog != null&& mProgressDialog.isShowing())
				    	   mProgressDialog.dismiss();
					// On success the result is RESULT_OK and finish clears the draft because
					// finshState is true.
					if(finshState) {
						Toast.makeText(NewsPostActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
						setResult(Activity.RESULT_OK);
						NewsPostActivity.this.finish();
					} else 
						Toast.makeText(NewsPostActivity.this, "发表不成功，请重新发送", Toast.LENGTH_SHORT).show();
				}
				};
				task.execute((Void)null);
			}
		}
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, hence before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newspost);
		uid = getIntent().getStringExtra("uid");
		uname= getIntent().getStringExtra("uname");
		typeid = getIntent().getStringExtra("typeid");
		init();
		
		// Restores a recreated screen's state before restorePost may offer the stored draft.
		if(savedInstanceState!=null){
			onRestoreInstanceState(savedInstanceState);
			loadPicData();
		}
		
		restorePost();
	}

	/**
	 * Saves the draft after a failed or cancelled send and clears it after a successful one,
	 * before the activity closes.
	 */
	@Override
	public void finish() {
		if(!finshState)
			savePost();
		else
			clearSavedPost();
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			
			case LOCAL_IMAGE:
				if (data != null) {
					String filePath1 = ImageUtil.getFilePathFromUri(this,data.getData());
					// Cutting back to the last "/" drops the previous file name, e.g. ".../a.jpg"
					// becomes ".../", before a new name is appended.
					filePath =filePath. substring(0, filePath.lastIndexOf("/") + 1);
					filePath += ( System.currentTimeMillis() + "TempImageIcon"+ PrettyDateFormat.getDate2All(new Date())+ ".jpg");
					try {
						FileUtil.copyFile(filePath1, filePath);
						// A copy that did not produce the file is reported through the same toast
						// as any other read failure.
						if (!new File(filePath).exists()) throw new FileNotFoundException(filePath);
						filterPic(filePath);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
					}
	            }
				break;
				
			case PHOTOHRAPH:
				// The camera wrote to filePath, chosen in showShareMenu before the capture
				// started.
				if (new File(filePath).exists())
					filterPic(filePath);
	            break;
	            
			case FINAL_IMAGE:
	               // The filter result is taken from filePath, the same path that was passed to
	               // filterPic.
	               imagelist.add(new BBSFileData(filePath));
	               loadPicData();
				break;
			}
		}
	}


	/**
	 * Asks the camera app to write the photo to the given path; the result arrives as PHOTOHRAPH.
	 */
	public void getPicFromCamera(String path) {
		
     	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
     	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
     	startActivityForResult(intent,PHOTOHRAPH);
		
	}
	
	/**
	 * Offers camera or local gallery as the source; both choices first reduce filePath to its
	 * directory.
	 */
	public void showShareMenu(){
		String[] items =new String[]{"相机","本地"};
		 new AlertDialog.Builder(this)
       .setTitle("图片来源")
       .setItems(items, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int which) {
           	switch(which){
           	case 0:
           		// The new name combines the current milliseconds and a formatted date, so each
           		// capture gets its own file.
           		filePath =filePath. substring(0, filePath.lastIndexOf("/") + 1);
           		filePath += ( System.currentTimeMillis() + "TempImageIcon"
						+ PrettyDateFormat.getDate2All(new Date()) + ".jpg");
           		getPicFromCamera(filePath);
           		dialog.cancel();
           		break;
           	case 1:
           		// Only the directory is kept here; onActivityResult appends the file name once the
           		// picked image is known.
           		filePath =filePath. substring(0, filePath.lastIndexOf("/") + 1);
           			Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, LOCAL_IMAGE);
           		  dialog.cancel();
           		break;
           	}
           }
       }).create().show();
	}
	
	
	/**
	 * Scales the bitmap to a square of editTextLineHeight pixels, e.g. a 32 px face with a 40 px
	 * text size becomes 80 by 80.
	 */
	private Bitmap bitmapToBig(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float sX = editTextLineHeight / w;
		float sY = editTextLineHeight / h;
		Matrix matrix = new Matrix();
		matrix.postScale(sX, sY);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);
		// createBitmap can hand back the source unchanged when nothing is scaled, so the source is
		// recycled only when a new bitmap was made.
		if (resizeBmp.getHeight() != h || resizeBmp.getWidth() != w) {
			bitmap.recycle();
		}
		return resizeBmp;
	}
	
	
	/**
	 * Opens the filter screen on the picked image; its result arrives as FINAL_IMAGE.
	 */
	private void filterPic(String filePath) {
		Intent intent = new Intent(this,ArtFilterActivity.class);
		intent.putExtra("filepath", filePath);
		this.startActivityForResult(intent, FINAL_IMAGE);
	}

	/**
	 * Shows the contribution rules page behind the progress dialog, fetching and caching its
	 * content first if needed.
	 */
	public void onRulesClick(View v){
        new AsyncTask<Void,Void,Void>(){

        	@Override
        	protected void onPostExecute(Void result) {
        		if(mProgressDialog != null && mProgressDialog.isShowing())
        			mProgressDialog.dismiss();
        	};
        	
        	@Override
        	protected void onPreExecute() {
        		if (mProgressDialog != null&&!mProgressDialog.isShowing())
	                mProgressDialog.show();
        	};
        	
			@Override
			protected Void doInBackground(Void... params) {
				  // The rules content is downloaded only when no local copy exists for the fixed
				  // type and article ids, and stored when the fetch returns data.
				  if(mDBService.selectContext("710", "117038732") == null){
						Map configParams = new HashMap();
						  String articleId = "117038732";
				           String type = "710";
				           configParams.put(  "typeid",   type);
						     configParams.put(  "articleId",   articleId+"");
					  		configParams.put("imei", mDBService.getConfigItem("imei"));
					  		configParams.put("version", mDBService.getConfigItem("version"));
					  		configParams.put("client", mDBService.getConfigItem("client"));
					  		configParams.put("action", "content");
					 	  		
					       ContentDto  contentData = DataService.getContentData(configParams);
					        if(contentData != null)
					          mDBService.insertContent(contentData);			
				    }
				  // Opened whether or not the fetch succeeded.
				  ContentGalleryFragmentWebActivity.startActivity(NewsPostActivity.this, "117038732", "710", "投稿规则", null, null, null);	  
				  return null;
			}
        }.execute();

	}

}
