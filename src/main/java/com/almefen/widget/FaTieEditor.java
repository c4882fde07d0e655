/*
 * Keeps a vertical rich-text editor as a flat list of child views: EditText runs, image blocks
 * (RelativeLayout containers) and video blocks (FrameLayout containers), told apart only by
 * container class. Inserting media splits the focused EditText at the caret and places the block
 * between the two halves. Backspace at the start of a run, or a close button, removes the block
 * and joins the neighbouring text. The child list is read back as JSON for drafts
 * (getJsonData/setEditRichData), as publish text with placeholders (getRichEditData) and as a
 * weighted character count. A shared urlMap links @-mention text to URLs and URLs to ids.
 */
package com.almefen.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.almefen.dto.FaceDto;
import com.almefen.util.DataChange;
import com.almefen.util.DensityUtils;
import com.almefen.util.FileUtil;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.util.VoiceUtil;
import com.almefen.view.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaTieEditor extends InterceptLinearLayout {

	/**
	 * Outside view that is set to GONE whenever an EditText gains focus or is clicked, so setView
	 * must be called before the user touches any text field.
	 */
	private View view;
	private MediaController mc;
	/**
	 * Set only through setFirstp, including by setEditRichData; nothing else in the class reads
	 * it.
	 */
	private String firstp;
	/**
	 * Local path of the single inserted video; deleting the video block removes this file's parent
	 * directory, and getJsonData writes it out as the video entry.
	 */
	private String videopath;
	/**
	 * Only used by getRichEditData, which writes the video placeholder only after setVideoUrl has
	 * given it a value.
	 */
	private String videoUrl;

	public FaTieEditor(Context context) {
		this(context, null);
	}

	public FaTieEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 编辑框的padding
	 */
	private  static final int EDIT_PADDING = 10;
	/**
	 * Given in dp and converted with dip2px; used as both top and bottom padding of the first
	 * EditText.
	 */
	private  static final int EDIT_FIRST_PADDING_TOP = 10; // 第一个EditText的paddingTop值


	/**
	 * Cover image path of the current video, stored beside videopath in the draft JSON and shown
	 * again by refreshEditText on every video block.
	 */
	String mFirstPic;

	/**
	 * Every constructor ends here, and init builds the first EditText, so the editor is never
	 * without a text run.
	 */
	public FaTieEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private LayoutInflater inflater;
	private InputMethodManager imm ;

	private Context context;

	// 最后不是图片的EditText
	public EditText lastFocusEdit;
	/**
	 * Set on allLayout with a 100 ms duration; while it runs, deletions are ignored, and it is
	 * detached around text merges so those are not animated.
	 */
	private LayoutTransition mTransitioner;// 只在图片View添加或remove时，触发transition动画
	/**
	 * Holds two kinds of entries filled by insertEmoji: mention text to URL, and URL to the span's
	 * tagName, which getAllAtUserIds reads as the user id.
	 */
	public Map<String, String> urlMap = new HashMap<String, String>();

	// 处理软键盘backSpace回退事件
	private OnKeyListener keyListener;

	// 监听文字框获取焦点
	private OnFocusChangeListener focusListener;

	// 图片叉掉处理
	public OnClickListener btnListener ;
	/**
	 * Calls deleteImageView before clearing mFirstPic and videopath, because deleteImageView still
	 * needs videopath to find the video directory to remove.
	 */
	public OnClickListener btnListener_video ;

	/**
	 * The same object as this; every child lookup and insertion goes through it.
	 */
	private LinearLayout allLayout;

	private LayoutClickListener mLayoutClickListener;

	private void init() {
		inflater = LayoutInflater.from(context);
		imm = (InputMethodManager)context.getSystemService(
		    Context.INPUT_METHOD_SERVICE);
		allLayout = this;
		this.setOrientation(LinearLayout.VERTICAL);
		allLayout.setBackgroundColor(Color.WHITE);
		setupLayoutTransitions();

		// Returns false so the EditText still performs its own deletion; onBackspacePress only
		// acts when the caret is already at position 0.
		keyListener = new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
						EditText edit = (EditText) v;
						onBackspacePress(edit);
					}
				}
				return false;
			}
		};

		// The close button sits directly inside the image container, so its parent is the block to
		// remove.
		btnListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				RelativeLayout parentView = (RelativeLayout) v.getParent();
				deleteImageView(parentView);
			}
		};


		btnListener_video = new OnClickListener() {

			@Override
			public void onClick(View v) {
				FrameLayout parentView = (FrameLayout) v.getParent();
				deleteImageView(parentView);
				mFirstPic = "";
				videopath = "";
			}
		};

		// Focus is the only thing that updates lastFocusEdit, which decides where images, videos,
		// emoji and voice text are inserted.
		focusListener = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					lastFocusEdit = (EditText) v;
					view.setVisibility(View.GONE);
				}
			}
		};

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
        // Unlike later runs, which use the richtextedit_padding_top dimension, the first EditText
        // is padded from EDIT_FIRST_PADDING_TOP.
        EditText editText1 = createEditText("", dip2px( EDIT_FIRST_PADDING_TOP));
        editText1.setHintTextColor(Color.parseColor("#bcbcbc"));
        allLayout.addView(editText1,lp);
		lastFocusEdit = editText1;

		// Only the first EditText gets this listener, so only it can keep scrolling its own text
		// inside a scrolling parent.
		editText1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == lastFocusEdit.getId()) {//表示触摸的是EditText
                    // While the text can still scroll, the parent is told not to intercept, so a
                    // vertical drag moves the text rather than the page; interception is allowed
                    // again on ACTION_UP.
                    if (canVerticalScroll(lastFocusEdit)) {//EditText需要竖直方向能滚动
                        // 处理EditText的触摸事件
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }

                }
				// Returning false leaves the event to the EditText for caret placement and focus.
				return false;
			}
		});
	}

	/*
	 * Add a new EditText to the ViewGroup
	 */
	private EditText createEditText(String hint, int paddingTop) {
		// Inflates the EditText from a layout and wires the shared key and focus listeners; every
		// run, whether created in init, on insert or on restore, passes through here.
		EditText editText = (EditText) inflater.inflate(R.layout.richtextedit_textview, null);
		editText.setOnKeyListener(keyListener);
		editText.setPadding(0, paddingTop, 0, paddingTop);
		editText.setHint(hint);
		editText.setOnFocusChangeListener(focusListener);
		editText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
			}
		});
		
		// Each edit schedules a new count through changeFontNumber; afterTextChanged then re-marks
		// every @-mention in the text with a link span taken from urlMap.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				changeFontNumber();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
            	Matcher matcher = matcher(s.toString());
            	while (matcher.find()) {
            		String url = urlMap.get(matcher.group());
            		s.setSpan(new URLSpanNoUnderline(url, matcher.group(),""), matcher.start(),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	}
			}
		});
		return editText;
	}

	/**
	 * Compares scroll offset with the overflow height. Example: layout height 500, visible height
	 * 300, difference 200; at scrollY 0 the check 0 < 199 gives true. With text shorter than the
	 * box, say a difference of -100, scrollY 0 fails both tests and gives false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		//滚动的距离
		int scrollY = editText.getScrollY();
		//滚动的 范围
		int scrollRange = editText.getLayout().getHeight();
		//除去内边距剩余的显示高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
		//滚动的最大距离
		int scrollDifference = scrollRange - scrollExtent;

		if(scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * 生成图片布局
	 */
	private RelativeLayout createImageLayout() {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.richtextedit_imageview, null);
		layout.findViewById(R.id.image_close).setOnClickListener(btnListener);
		return layout;
	}

	/**
	 * 生成视频布局
	 */
	private FrameLayout createVideoLayout() {
		FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.richtextedit_videoview, null);


		layout.findViewById(R.id.image_close).setOnClickListener(btnListener_video);
		return layout;
	}


	/**
	 * 处理软件盘上的回退键
	 *
	 */
	private void onBackspacePress(EditText editText) {
		// Merging or deleting only happens when the caret is at 0; anywhere else the key
		// listener's false return lets the EditText delete a character normally.
		int startSelection = editText.getSelectionStart();
		// 只有在光标已经顶到文本输入框的最前方，在判定是否删除之前的图片，或两个View合并
		if (startSelection == 0) {
			int editIndex = allLayout.indexOfChild(editText);
			// For the first child, index -1 is out of range and getChildAt returns null, so
			// nothing happens.
			View preView = allLayout.getChildAt(editIndex - 1); // 如果editIndex-1<0，返回null
			
			// The EditText that sits before a media block, two places back; the text of the
			// current run is merged into it.
			View preView1 = allLayout.getChildAt(editIndex - 2);
			if (null != preView) {
				// Media blocks cannot be removed while a layout animation is running, matching the
				// guard in deleteImageView and onImageCloseClick.
				if (!(preView instanceof EditText) && mTransitioner.isRunning()) {
					return;
				}
				if (preView instanceof RelativeLayout) {
					// 单纯删除图片
					onImageCloseClick(preView);
					EditText preEdit = (EditText) preView1;
					String preStr = preEdit.getText().toString();
					
					// 合并EditText
					String str = editText.getText().toString();
					// Detaching the transition stops removeView from animating and keeps the next
					// backspace from being ignored as animation-in-progress.
					allLayout.setLayoutTransition(null); 
					allLayout.removeView(editText);
					allLayout.setLayoutTransition(mTransitioner);
					preEdit.setText(preStr + str);
					preEdit.requestFocus();
					// Puts the caret at the join. Example: preStr "abc" and str "de" give "abcde"
					// with the caret at 3.
					preEdit.setSelection(preStr.length(), preStr.length());
					preEdit.requestFocus();
					// Re-applies mention and face spans to every run, because setText with a plain
					// String drops the spans from both halves.
					refreshEditText();
					lastFocusEdit = preEdit;
					preEdit.setSelection(preStr.length(), preStr.length());
				} else if (preView instanceof EditText) {
					
					String str = editText.getText().toString();
					EditText preEdit = (EditText) preView;
					String preStr = preEdit.getText().toString();

					allLayout.setLayoutTransition(null);
					allLayout.removeView(editText);
					allLayout.setLayoutTransition(mTransitioner);
					preEdit.setText(preStr + str);
					refreshEditText();
					preEdit.requestFocus();
					preEdit.setSelection(preStr.length(), preStr.length());
					lastFocusEdit = preEdit;
					
				}else if(preView instanceof FrameLayout){
					
						// 删除视频
						if (!mTransitioner.isRunning()) { // 如果当前动画正在进行，不接受点击事件

							// Removes the video block and its directory on disk, then clears
							// videopath so later JSON output has no video entry.
							int index = allLayout.indexOfChild(preView);
							View view = allLayout.getChildAt(index);
							   if(view instanceof FrameLayout){
									File file = new File(videopath);
									FileUtil.RecursionDeleteFile(file.getParentFile());
							   }
							allLayout.removeView(preView);
							videopath = "";
							
					}
					EditText preEdit = (EditText) preView1;
					String preStr = preEdit.getText().toString();
					
					// 合并EditText
					String str = editText.getText().toString();
					allLayout.setLayoutTransition(null); 
					allLayout.removeView(editText);
					allLayout.setLayoutTransition(mTransitioner);
					preEdit.setText(preStr + str);
					preEdit.requestFocus();
					preEdit.setSelection(preStr.length(), preStr.length());
					preEdit.requestFocus();
					refreshEditText();
					lastFocusEdit = preEdit;
					preEdit.setSelection(preStr.length(), preStr.length());
					
				}
			}
		}
	}
	

	/**
	 * Creates an EditText holding the text that follows the caret when media is inserted; the
	 * transition is detached so the new run appears without animation.
	 */
	private void addEditTextAtIndex(final int index, String editStr) {
		EditText editText_after = createEditText("",
				getResources().getDimensionPixelSize(
				R.dimen.richtextedit_padding_top));

       editText_after.setText(editStr);

		editText_after.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
			}
		});
		allLayout.setLayoutTransition(null);
		allLayout.addView(editText_after, index);
		allLayout.setLayoutTransition(mTransitioner);

	}
	
	
	
	/**
	 * 添加编辑框
	 *
	 */

	private void addEditTextAtIndexshow(final int index, String editStr) {
		 // Restores a text run from the draft: mention spans come from pattern, then every face
		 // symbol found in the text gets an image span.
		 String 	str1 = editStr;
		EditText editText_after = createEditText("",
				getResources().getDimensionPixelSize(
						R.dimen.richtextedit_padding_top));

	       /*判断输入的是否包含表情*/
	    	if(!editStr.equals("")){
				// ss is built once from the original text; only the span ranges are computed on
				// the working copy editStr.
				SpannableString ss = pattern(editStr, 0);
				for (ArrayList<FaceDto> data : FaceDto.getFaceData1()) {
					for (FaceDto faceDto : data) {

						// Each loop sets a span at the first remaining occurrence and then
						// overwrites it with underscores of the same length, so indices in editStr
						// still line up with ss. Example: a 3-character symbol at index 5 is
						// spanned over 5..8 and replaced by "___", and the next search finds the
						// following occurrence.
						while (editStr.contains(faceDto.getFaceSymbol())) {
							try {
								String  faceName = faceDto.getFaceName();
								String faceSymbol = faceDto.getFaceSymbol();
								String faceRegex = faceDto.getFaceRegex() ;

								ImageSpan span;
								// Face names containing "smiley_face_new_" are drawn at 20 dp, all
								// others at 30 dp.
								if (faceName.contains("smiley_face_new_")) {
									span = new ImageSpan(context,Bitmap
											.createScaledBitmap(getmapForStr(faceName),
													DensityUtils.dip2px(context,20), DensityUtils.dip2px(context,20),
													true));
								} else {
									span = new ImageSpan(context, Bitmap
											.createScaledBitmap(getmapForStr(faceName),
													DensityUtils.dip2px(context,30), DensityUtils.dip2px(context,30),
													true));
								}
								ss.setSpan(span, editStr.indexOf(faceSymbol), editStr.indexOf(faceSymbol) + faceSymbol.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								// 已处理的表情替换成同长度的占位符
								String tem = "";
								for (int i = 0; i < faceSymbol.length(); i++) {
								tem += "_";
								}
								editStr = editStr.replaceFirst(faceRegex, tem);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Restores the text after each face group so every group searches the full
					// original text.
					editStr = str1;
				}
				editText_after.setText(ss);
			}

		editText_after.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
			}
		});
		// Unlike addEditTextAtIndex, the transition is left attached here.
		allLayout.addView(editText_after, index);
	}


	private void setupLayoutTransitions() {
		mTransitioner = new LayoutTransition();
		allLayout.setLayoutTransition(mTransitioner);
		mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {

			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {

			}

			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}
		});
		// A 100 ms duration keeps the window in which deletes are refused short.
		mTransitioner.setDuration(100);
	}

	/**
	 * 图片叉掉处理
	 */
	private void onImageCloseClick(View view) {
		// The count runs 10 ms later, after the removal below has taken effect.
		changeFontNumber();
		if (!mTransitioner.isRunning()) {
			int index = allLayout.indexOfChild(view);
			View v = allLayout.getChildAt(index);
			if(v instanceof RelativeLayout) {
				// The image's file path is read from the DataImageView and passed to
				// ImageYaSuoUtils.deleteTempFile before the block is removed.
				ImageYaSuoUtils.deleteTempFile(((DataImageView) v.findViewById(R.id.edit_imageView)).getAbsolutePath());
			}
			allLayout.removeView(view);

		}
	}

	/**
	 * Posting with a 10 ms delay through a Handler on the calling thread's Looper lets the current
	 * change finish first; the result is broadcast as a string through the DataChange singleton.
	 */
	public void changeFontNumber() {
		new Handler().postDelayed(new Runnable(){
			public void run() {
				int fontNumber = getFontNumber();
				DataChange.getInstance().notifyDataChange(String.valueOf(fontNumber));
			} }, 10);
	}

	/**
	 * 删除图片的view
	 * @param view
	 */
	public void deleteImageView (View view) {
		// Requires the block to sit between two EditTexts, which insertImage and insertVideo set
		// up. The following run is removed and its text added to the preceding one.
		if (!mTransitioner.isRunning()) { // 如果当前动画正在进行，不接受点击事件
			if(view instanceof RelativeLayout) {
				ImageYaSuoUtils.deleteTempFile(((DataImageView) view.findViewById(R.id.edit_imageView)).getAbsolutePath());
			}else if(view instanceof FrameLayout){
				if(videopath!=null&&!"".equals(videopath)){
					File file = new File(videopath);
					FileUtil.RecursionDeleteFile(file.getParentFile());
				}
			}
			// Example: "ab", image, "cd" becomes a single run "ab" + "cd" = "abcd" with the caret
			// at 2.
			int index = allLayout.indexOfChild(view);
			View preView = allLayout.getChildAt(index - 1);
			View preView1 = allLayout.getChildAt(index + 1);
			EditText PreEt = (EditText) preView;
			// 文字合并
			String str1 = PreEt.getText().toString();
			EditText nextEt = (EditText) preView1;
			String str2 = nextEt.getText().toString();
			allLayout.setLayoutTransition(null);
			allLayout.removeView(nextEt);
			allLayout.removeView(view);
			allLayout.setLayoutTransition(mTransitioner); 

			PreEt.setText(str1 + str2);
			PreEt.requestFocus();
			PreEt.setSelection(str1.length());
			lastFocusEdit = PreEt;
			refreshEditText();

			changeFontNumber();
		}
	}

	public void insertImage(String path) {
		try {
			// The Toast shows when the file cannot be decoded; exceptions are only printed, so a
			// failure leaves the editor unchanged.
			Bitmap bitmap = getScaledBitmap(path, getWidth());
			if (null == bitmap) {
				Toast.makeText(context, "图片插入失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			insertImage(bitmap, path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertImage(Bitmap bitmap, String path) {
		// Splits the focused run at the caret. Example: "hello" with the caret at 2 keeps "he",
		// puts "llo" in a new run, and the image goes between them.
		String str = lastFocusEdit.getText().toString();
		int cursorIndex = lastFocusEdit.getSelectionStart();
		String str1 = str.substring(0, cursorIndex);
		int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);
		lastFocusEdit.setText(str1);
		String str2= str.substring(cursorIndex);
		// The text run is added first and the image is then inserted at the same index, which
		// pushes the text run to lastEditIndex + 2; swapping the two calls would put the image
		// after the tail text.
		addEditTextAtIndex(lastEditIndex + 1, str2);
		addImageViewAtIndex(lastEditIndex + 1, bitmap, path);
		// Moves focus to the tail run with the caret at its start, so typing continues straight
		// after the image.
		View view = allLayout.getChildAt(lastEditIndex + 2);
		if (view instanceof EditText){
			EditText edit = (EditText) view;
			edit.requestFocus();
			edit.setSelection(0);
		}
		changeFontNumber();
		hideKeyBoard();
	}


	/**
	 * 在光标处插入视频
	 * 
	 * @param videopath
	 *            插入文件路径
	 * @param data
	 *            数据
	 * @param firstpage
	 *            视频封面
	 */
	public void insertVideo(String videopath, Intent data, String firstpage) {

		// Both paths must be non-empty; otherwise the video fields are cleared and nothing is
		// inserted.
		if(firstpage!=null&&!"".equals(firstpage)&&videopath!=null&&!"".equals(videopath)){
			mFirstPic = firstpage;
			String str = lastFocusEdit.getText().toString();
			int cursorIndex = lastFocusEdit.getSelectionStart();
			
			// Unlike insertImage, both halves are trimmed, so spaces around the caret are lost.
			String str1 = str.substring(0, cursorIndex).trim();
			int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);
			lastFocusEdit.setText(str1);
			String str2= str.substring(cursorIndex).trim();
			addEditTextAtIndex(lastEditIndex + 1, str2);
			
			addVideoViewAtIndex(lastEditIndex + 1, videopath,firstpage);
			final View view = allLayout.getChildAt(lastEditIndex + 2);
			
			// Focus and the count wait 1000 ms, which lets the video block be laid out first.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					if (view instanceof EditText){
						EditText edit = (EditText) view;
						edit.requestFocus();
						edit.setSelection(0);
					}
					changeFontNumber();
				} }, 1000);
			
			// Set only after the block is added, and it overwrites any earlier video path, so only
			// one path is tracked.
			this.videopath = videopath;
			
		}else{
			mFirstPic = "";
			this.videopath ="";
			Toast.makeText(context, "视频插入失败，请重试", Toast.LENGTH_SHORT).show();
		}
		hideKeyBoard();
		
		
		
	}
	
	
	// 加载图片
	private Bitmap getScaledBitmap(String filePath, int widthPix) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int actualWidth;
		// The target width becomes 300 whenever widthPix is non-zero or the view is not yet
		// measured; since callers pass getWidth(), it is 300 once the editor has a width.
		actualWidth = getWidth();
		if (widthPix != 0 || actualWidth <= 0) {
			actualWidth = 300;// 设置导入图片时图片的宽度
		}

		// Decoding is subsampled by outWidth / target + 1. Example: a 1000 px wide file with
		// target 300 gives 1000/300 + 1 = 4, so about 250 px is decoded; files no wider than the
		// target decode at full size.
		int inSampleSize = 1;
		if (actualWidth > 0) {
			inSampleSize = options.outWidth > actualWidth ? options.outWidth
					/ actualWidth + 1 : 1;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;

		return BitmapFactory.decodeFile(filePath, options);

	}

	// 从assets/face中读取表情图片
	private Bitmap getmapForStr(String faceName) throws IOException {
		// Loads "face/<faceName>.png" from the app's assets; the stream is closed in finally, even
		// if decoding throws.
		InputStream is = getResources().getAssets().open("face/" + faceName + ".png");
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/*
	 * 刷新所有文本框中的@与表情显示，并重设视频封面的尺寸
	 */
	private void refreshEditText() {
		// Rebuilds spans in every text run and resizes every video cover. It is called after each
		// merge or insertion, and each setText here fires the TextWatcher again.
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View item = allLayout.getChildAt(i);
			if (item instanceof EditText) {
				EditText item_edit = (EditText) item;
				String item_str = item_edit.getText().toString();
				SpannableString ss = pattern(item_str, 0);
				// Face spans are built only when the text contains "smiley_"; otherwise the run
				// gets just the mention spans.
				if (!item_str.equals("")&&item_str.contains("smiley_")) {
					for (ArrayList<FaceDto> data : FaceDto.getFaceData1()) {
						String str = item_str;
						for (FaceDto faceDto : data) {
							while (str.contains(faceDto.getFaceSymbol())) {
								try {
									ImageSpan span;
									String faceName = faceDto.getFaceName();
									String faceSymbol = faceDto
											.getFaceSymbol();
									String faceRegex = faceDto.getFaceRegex();

									if (faceName
											.contains("smiley_face_new_")) {
										span = new ImageSpan(
												context,
												Bitmap
														.createScaledBitmap(
																getmapForStr(faceName),
																DensityUtils.dip2px(
																		context,
																		20),
																DensityUtils.dip2px(
																		context,
																		20),
																true));
									} else {
										span = new ImageSpan(
												context,
												Bitmap
														.createScaledBitmap(
																getmapForStr(faceName),
																DensityUtils.dip2px(
																		context,
																		30),
																DensityUtils.dip2px(
																		context,
																		30),
																true));
									}
									ss.setSpan(
											span,
											str.indexOf(faceSymbol),
											str.indexOf(faceSymbol)
													+ faceSymbol.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									String tem = "";
									for (int i1 = 0; i1 < faceSymbol
											.length(); i1++) {
										tem += "_";
									}
									// Same same-length underscore replacement as in
									// addEditTextAtIndexshow, which keeps span offsets in str and
									// ss aligned.
									str = str.replaceFirst(
											faceRegex, tem);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				item_edit.setText(ss);
			} else if (item instanceof FrameLayout) {
				ImageView imageView = (ImageView) item.findViewById(R.id.iv_firstpage);
				// When the editor is not measured yet, the width falls back to the saved
				// "screenwidth" setting (default "1080") minus 34 dp. Example at density 3: 1080 -
				// 102 = 978.
				int viewWidth = getWidth();
				if (viewWidth == 0) {
					viewWidth = Integer.parseInt(context.getSharedPreferences("screenparam", Context.MODE_PRIVATE)
							.getString("screenwidth","1080"))-DensityUtils.dip2px(context,34);
				}
				// A 4:3 box: 978 wide gives 978 * 3 / 4 = 733 high in integer maths.
				int viewHeight = viewWidth * 3 / 4;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
				params.gravity = Gravity.CENTER;
				imageView.setLayoutParams(params);

				// Every video block shows the same mFirstPic, since only one cover path is stored.
				imageView.setImageURI(Uri.parse(mFirstPic));
				imageView.setVisibility(View.VISIBLE);
			}

		}

	}

	@NonNull
	private Matcher matcher(String test) {
		//匹配有@的字符
		String regex_sharp = "@.[\\S]*";
		Pattern pattern_sharp = Pattern.compile(regex_sharp);
		Matcher matcher_sharp = pattern_sharp.matcher(test);
		return matcher_sharp;
	}

	/**
	 * Type 0 keeps the text and adds a link span on each mention; any other type swaps each
	 * mention for its URL from urlMap, leaving mentions with no URL unchanged.
	 */
	private SpannableString pattern(String test, int type) {  //  0:展示     1:发表
		SpannableString ss = new SpannableString(test);
		Matcher matcher = matcher(test);
		while (matcher.find()) {
			String url = urlMap.get(matcher.group());
			if (type == 0) {
				ss.setSpan(
						new URLSpanNoUnderline(url, matcher.group(),""),
						matcher.start(),
						matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				if (!TextUtils.isEmpty(url)) {
					ss = new SpannableString(ss.toString().replace(matcher.group(),url));
				}
			}
		}
		return ss;
	}

	/**
	 * 获取发表用的正文、图片路径及视频信息，图片在正文中以占位符表示
	 */
	public HashMap<String,Object> getRichEditData() {
		// Concatenates all runs in order, with mentions turned into URLs; image paths are
		// collected in order and video cover and file are returned under separate keys.
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		StringBuilder sb = new StringBuilder();
		int childCount = allLayout.getChildCount();
		List<String>  ImgUrls = new ArrayList<String>();
		int index = 0;
		String firstPage = "";
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);

			if (listChild instanceof EditText) {
				EditText et = (EditText) listChild;
				sb.append(pattern(et.getText().toString(), 1).toString());
			} else if (listChild instanceof RelativeLayout) {
				DataImageView imageview =  (DataImageView)listChild.findViewById(R.id.edit_imageView);
				ImgUrls.add(imageview.getAbsolutePath());
				// The Nth image becomes "[:image_N_image:]", with N counting from 0 in order of
				// appearance, and matches its position in imgUrls.
				sb.append( "[:image_"+ index + "_image:]");
				index++;
			} else if (listChild instanceof FrameLayout) {
				DataImageView imageview =  (DataImageView)listChild.findViewById(R.id.iv_firstpage);

				firstPage = imageview.getAbsolutePath();

				// With no videoUrl set, the video block adds nothing to the text.
				if(videoUrl!=null){
					sb.append("[:video_"+ videoUrl + "_video:]");
				}
			}
		}

		hashMap.put("text",sb.toString());
		hashMap.put("firstPage",firstPage);
		hashMap.put("videofile",videopath);
		hashMap.put("imgUrls",ImgUrls);
		return hashMap;

	}



	/**
	 * 获取正文中@到的用户id
	 * @return
	 */
	public List<String> getAllAtUserIds() {
		// A set removes ids repeated across runs or mentions, so the returned order is not
		// defined.
		Set<String> _hashMap = new HashSet<String>();
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);
			if (listChild instanceof EditText) {
				String text = ((EditText) listChild).getText().toString();
				if (!TextUtils.isEmpty(text)) {
					
					
					Matcher matcher = matcher(text);
			    			while (matcher.find()) {
								String key = matcher.group();
			    				// Two-step lookup in urlMap: mention text to URL, then URL to the
			    				// id recorded by insertEmoji.
			    				String urlStr = urlMap.get(key);
								if (!TextUtils.isEmpty(urlStr)){
									String id = urlMap.get(urlStr);
									if (!TextUtils.isEmpty(id)){
										_hashMap.add(id);
									}
								}
							}
					
				}
			}
		}

		return   Arrays.asList(_hashMap.toArray(new String[0]));
	}

	/**
	 * 根据绝对路径添加view
	 *
	 * @param bitmap
	 * @param absolutePath
	 */
	private void addImageViewAtIndex(final int index, Bitmap bitmap ,String absolutePath) {
		
		// Builds an image block and inserts it at index; callers supply the surrounding text runs.
		RelativeLayout imageLayout = createImageLayout();
		DataImageView imageView = (DataImageView) imageLayout.findViewById(R.id.edit_imageView);
		
		imageView.setImageBitmap(bitmap);
		imageView.setBitmap(bitmap);
		imageView.setAbsolutePath(absolutePath);
		
		// Width equals the editor width; height keeps the bitmap's proportions. Example: width
		// 1000 and a 300x150 bitmap give 1000 * 150 / 300 = 500.
		int viewWidth = getWidth()*100/100;
		int viewHeight = viewWidth * bitmap.getHeight() / bitmap.getWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth , viewHeight );
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView.setLayoutParams(layoutParams);
		allLayout.addView(imageLayout, index);
		refreshEditText();
	}
	
	/**
	 * Sizes the video view and cover to the same 4:3 box as refreshEditText; the cover shows until
	 * play is pressed.
	 */
	private void addVideoViewAtIndex(final int index, final String videopath, String firstpage) {
		FrameLayout videoLayout = createVideoLayout();

		final VideoView vv_videoview = (VideoView)videoLayout.findViewById(R.id.vv_videoview);
		mFirstPic = firstpage;
		final ImageView img_play = (ImageView)videoLayout.findViewById(R.id.btn_play);
		final DataImageView iv_firstpage = (DataImageView)videoLayout.findViewById(R.id.iv_firstpage);
		int viewWidth = getWidth();
		if (viewWidth == 0) {
			viewWidth = Integer.parseInt(context.getSharedPreferences("screenparam", Context.MODE_PRIVATE)
					.getString("screenwidth","1080"))-DensityUtils.dip2px(context,34);
		}
		int viewHeight = viewWidth * 3 / 4;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth,viewHeight);
		params.gravity = Gravity.CENTER;
		vv_videoview.setLayoutParams(params);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(viewWidth,viewHeight);
		params1.gravity = Gravity.CENTER;
		iv_firstpage.setLayoutParams(params1);

		iv_firstpage.setAbsolutePath(mFirstPic);
		iv_firstpage.setImageURI(Uri.parse(firstpage));
		// If the file is missing, the method returns before addView, so no block is inserted,
		// though mFirstPic has already been set.
		final File file = new File(videopath);
		if(!file.exists()){
			Toast.makeText(context,"视频文件路径错误",Toast.LENGTH_SHORT).show();
			return;
		}
		vv_videoview.setVideoPath(file.getAbsolutePath());
		vv_videoview.requestFocus();//获取焦点,
		 img_play.setBackgroundResource(R.drawable.video_play);
		// One button toggles play and pause; it hides after each press and returns when the video
		// is touched or finishes.
		img_play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_firstpage.setVisibility(View.GONE);
				if(vv_videoview.isPlaying()){
					//播放的时候停止
					vv_videoview.pause();
					img_play.setBackgroundResource(R.drawable.video_play);
				}else{
					//停止的时候继续播放
					vv_videoview.start();
					img_play.setBackgroundResource(R.drawable.video_pause);
				}
				img_play.setVisibility(View.GONE);
			}
		});

		// Touching the video shows the button and hides it again after 2 s if the video is still
		// playing; returning true consumes the touch.
		vv_videoview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				img_play.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (vv_videoview.isPlaying() && img_play.getVisibility() == View.VISIBLE) {
							img_play.setVisibility(View.GONE);
						}
					}
				}, 2000);
				return true;
			}
		});
		vv_videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				img_play.setBackgroundResource(R.drawable.video_play);
				img_play.setVisibility(View.VISIBLE);
			}
		});
		allLayout.addView(videoLayout, index);
		refreshEditText();
	}
	
	/**
	 * Hands the focused run to VoiceUtil.showDialog.
	 */
	public void insertYuYinText() {
		VoiceUtil.showDialog(context,lastFocusEdit);
	}


	//隐藏键盘
	public void hideKeyBoard() {

		//强制隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
		// Uses the focused run's window token, so lastFocusEdit must be attached to a window.
		imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
	}

	/**
	 * 设置编辑框的内容
	 * @param objects
	 */

	public void setEditRichData(String objects) throws JSONException {
		// Rebuilds the editor from getJsonData output, inserting entry i at child index i; after
		// full success the initial empty run from init ends up last.
		JSONArray jsonArray = new JSONArray(objects);
		int length=jsonArray.length();
		for(int i=0;i<length;i++){
			try {
				JSONObject json = jsonArray.optJSONObject(i);
				String str = json.optString("type");
				String str1 = json.optString("str");
				// Type "0" is text, "1" an image path and "2" "videoPath|coverPath". An empty
				// value, an image that fails to decode, or any exception stops the restore at that
				// entry.
				if ("0".equals(str)){
					addEditTextAtIndexshow(i, str1);
				}else if ("1".equals(str)) {
					if (null == str1 || "".equals(str1)) {
						break;
					}
					Bitmap bitmap = getScaledBitmap(str1, getWidth());
					if (null == bitmap || bitmap.getWidth() <= 0) {
						break;
					}
					addImageViewAtIndex(i, bitmap, str1);
				}else if("2".equals(str)){
					if(str1==null||"".equals(str1)){
						break;
					}
					// The string is split on the literal "|" (escaped because split takes a
					// regex); a value without "|" throws here and ends the loop.
					String[] split = str1.split("\\|");
					String video = split[0];
					String img = split[1];

					if(video!=null&&!"".equals(video)&&img!=null&&!"".equals(img)){
						addVideoViewAtIndex(i, video,img);
						setFirstp(img);
						setVideopath(video);
						videopath = video;
					}
				}

			}catch(Exception e){
				e.printStackTrace();
				break;
			}
		}

	}

	public interface LayoutClickListener {
		void layoutClick();
	}
	/**
	 * The listener is called on each ACTION_UP seen by onInterceptTouchEvent.
	 */
	public void setLayoutClickListener(LayoutClickListener layoutClickListener) {
		this.mLayoutClickListener = layoutClickListener;
	}

	public EditText getLastFocusEdit(){
		return lastFocusEdit;
	}

	/**
	 * Inserts a span-carrying text at the caret of the focused run. Each link span is recorded in
	 * urlMap twice: trimmed text to URL, and URL to tagName.
	 */
	public void insertEmoji(SpannableString ssender) {

		int length = ssender.length();
		URLSpanNoUnderline[] spans = ssender.getSpans(0, length, URLSpanNoUnderline.class);
		for (URLSpanNoUnderline span : spans) {
			urlMap.put(ssender.toString().trim(),span.getURL());
			urlMap.put(span.getURL(),span.tagName);
		}

		/**
		 * 获取光标所在位置
		 */
		int index = lastFocusEdit.getSelectionStart();
		lastFocusEdit.getText().insert(index, ssender);
	}

	/**
	 * Counts image blocks by container class; getVideoCount does the same for video blocks.
	 */
	public int getImageCount() {
		int count = 0;
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);
			if (listChild instanceof RelativeLayout) {
				count++;
			}
		}
		return count;
	}

	public int getVideoCount() {
		int count = 0;
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);
			if (listChild instanceof FrameLayout) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 统计字数，图片按10计，视频按15计
	 */
	public int getFontNumber() {
		// Weighted count: each run counts its UTF-8 byte length divided by 3, each image 10 and
		// each video 15.
		int count = 0;
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);
			if (listChild instanceof EditText) {
				String str = ((EditText) listChild).getText().toString();
				int number;
				// Decoding UTF-8 bytes as ISO-8859-1 gives one char per byte, so length() is the
				// byte count. Example: "你好" is 6 bytes and counts 2; "abc" is 3 bytes and counts
				// 1.
				try {
					// 按UTF-8字节数折算
					number = new String(str.getBytes("utf-8"), "iso-8859-1").length() / 3;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					number = 0;
				}
				count += number;
			} else if (listChild instanceof RelativeLayout) {
				count += 10;
			} else if (listChild instanceof FrameLayout) {
				count += 15;
			}
		}
		return count;
	}

	/**
	 * Writes each child as {"type","str"} in layout order, the format setEditRichData reads back;
	 * an empty result gives "" rather than "[]".
	 */
	public String getJsonData() throws JSONException {
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		int childCount = allLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View listChild = allLayout.getChildAt(i);
			jsonObject = new JSONObject();
			if (listChild instanceof EditText) {
				EditText et = (EditText) listChild;
				// Only an empty last run is dropped; empty runs elsewhere are kept so positions
				// survive a restore.
				if (i == childCount-1 && "".equals(et.getText().toString())) {
					break;
				}
				jsonObject.put("type", "0");
				jsonObject.put("str", et.getText().toString());
				jsonArray.put(jsonObject);

			} else if (listChild instanceof RelativeLayout) {
				DataImageView imageview =  (DataImageView)listChild.findViewById(R.id.edit_imageView);
				jsonObject.put("type", "1");
				jsonObject.put("str", imageview.getAbsolutePath());
				jsonArray.put(jsonObject);
			} else if (listChild instanceof FrameLayout) {
				// A video block is written only when both videopath and mFirstPic are set.
				if(videopath!=null&&!"".equals(videopath)){
					if(mFirstPic!=null&&!"".equals(mFirstPic)) {
						jsonObject.put("type", "2");
						jsonObject.put("str", videopath + "|" + mFirstPic);
						jsonArray.put(jsonObject);
					}
				}
			}
		}
		if (jsonArray.length()>0){
			return jsonArray.toString();
		}
		return "";
	}

	/**
	 * Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 =
	 * 28.
	 */
	public int dip2px(float dpValue) {
		return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + 0.5F);
	}

	public String getFirstp() {
		return firstp;
	}

	public void setFirstp(String firstp) {
		this.firstp = firstp;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Notifies the layout listener on ACTION_UP, then defers to the superclass, so children still
	 * receive the touch unless the superclass intercepts it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LayoutClickListener layoutClickListener = this.mLayoutClickListener;
			if (layoutClickListener != null) {
				layoutClickListener.layoutClick();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public void setIntercept(boolean intercept) {
		super.setIntercept(intercept);
	}

	/**
	 * Limits only the focused run, which is the first EditText unless focus has moved.
	 */
	public void setEditMaxHeight(int maxHeight) {
		lastFocusEdit.setMaxHeight(maxHeight);
	}

	/**
	 * Changes the hint only when child 0 is still an EditText.
	 */
	public void setFirstEditTextHint(String hint) {
		if (hint != null) {
			View first = allLayout.getChildAt(0);
			if (first instanceof EditText) {
				((EditText) first).setHint(hint);
			}
		}
	}

	/**
	 * Replaces the focused run's text and puts the caret at the end; null or empty input is
	 * ignored.
	 */
	public void setText(String str) {
		if (!TextUtils.isEmpty(str)) {
			lastFocusEdit.setText(str);
			lastFocusEdit.setSelection(str.length());
		}
	}
}
