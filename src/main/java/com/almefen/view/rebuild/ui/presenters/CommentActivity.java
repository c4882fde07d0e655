/*
 * Composes a reply either to a thread's author or to one of its floors, and returns the server
 * response to the caller through setResult. The static start helpers put the ids into the Intent,
 * and onCreate reads them back in getArgs, builds the views and restores any draft saved under the
 * thread id. Toolbar buttons insert faces, voice text or @ mentions into the FaTieEditor, or open
 * the image picker, whose results return through onActivityResult. sendComment uploads the
 * pictures, fetches a sign token and runs SendPostAsyncTask, which calls BBSService and finishes
 * on success. The back key and onOutsideDismiss save the text and pictures as a draft and close
 * the screen.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.almefen.dto.FaceDto;
import com.almefen.service.BBSService;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.forum.FaceAdapter;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.DraftItemBean;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.SimpleThreadPool;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.upload.QiNiuBean;
import com.almefen.view.rebuild.utils.upload.QiNiuUploadListener;
import com.almefen.widget.CustomDialog;
import com.almefen.widget.FaTieEditor;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends HMBaseActivity {
    /**
     * Request codes that route results in onActivityResult: the image picker, the @ focus list and
     * the advanced-mode screen.
     */
    private static final int LOCAL_IMAGE = 1001;
    private static final int REQUEST_AT_FOCUS = 1002;
    private static final int REQUEST_ADVANCED_MODE = 1003;
    /**
     * Upper bound on attached pictures; toPickPictures asks the picker for only the remaining
     * slots, so with 1 picture attached it asks for 3 - 1 = 2.
     */
    private final int MAX_PICTURES = 3;
    private FaTieEditor richText;
    private View mRootView;
    /**
     * Filled from Intent extras in getArgs; tid also serves as the key of the saved draft, and
     * every field is null when its extra is missing.
     */
    private String tid, replyUsername, fid, replyContent;
    /**
     * replyPid decides the reply kind: when it is empty, isReplyAuthor is true and the reply goes
     * to the thread author.
     */
    private String replyPid, replyUid;
    private View faceView, atBtn;
    private View faceBtn, micBtn, imageBtn;
    private TextView advancedModeBtn;
    private LinearLayout face_controller;
    private LinearLayout face_controller_one;
    private LinearLayout face_controller_two;
    private LinearLayout face_controller_three;
    private ViewPager vPager;
    /**
     * text holds the draft as the editor's JSON, not plain text; it is reset and refilled by
     * saveDraft.
     */
    private String text = "", title;
    /**
     * Picture paths read from or written to the draft; after initData it may be null if the stored
     * draft had no list.
     */
    private List<String> imgUrls = new ArrayList<>();
    private PagerIndicator face_pager_indicator;

    /**
     * Read from the "assignment" extra (default false) and sent only on the reply-to-author path.
     */
    private boolean isAssignment;

    /**
     * Bound by ButterKnife.bind in onCreate, so it is null before that call; SendPostAsyncTask and
     * the token failure path re-enable it.
     */
    @BindView(R.id.submit_btn)
    View submitBtn;

    private InputMethodManager imm;
    private GridView picGridView;
    private PictureAdapter pictureAdapter;

    /**
     * Starts with no extras, so tid is null: initData skips the draft, saveDraft closes without
     * saving, and the reply goes to the author.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, CommentActivity.class);// 回复楼主
        context.startActivity(it);
    }

    /**
     * The extra keys must match those read in getArgs; with no "repid" extra this opens a reply to
     * the thread author.
     */
    public static void startForResult(Activity context, int requestCode, String fid, String tid, String replyUid, String replyUsername) {
        Intent it = new Intent(context, CommentActivity.class);// 回复楼主
        it.putExtra("fid", fid);
        it.putExtra("tid", tid);
        it.putExtra("userid", replyUid); // 回复的那个人的id
        it.putExtra("replyname", replyUsername);// 回复的那个人
        context.startActivityForResult(it, requestCode);
    }

    /**
     * Same as the overload above, but also passes the assignment flag that replyAuthor receives.
     */
    public static void startForResult(Activity context, int requestCode, String fid, String tid, String replyUid, String replyUsername, boolean isAssignment) {
        Intent it = new Intent(context, CommentActivity.class);// 回复楼主
        it.putExtra("fid", fid);
        it.putExtra("tid", tid);
        it.putExtra("userid", replyUid); // 回复的那个人的id
        it.putExtra("replyname", replyUsername);// 回复的那个人
        it.putExtra("assignment", isAssignment);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * Putting "repid" makes isReplyAuthor false, so noDraftRichText hides the image, face and @
     * buttons and replyComment uses replyOther with the quoted replyContent.
     */
    public static void startForResult(Activity context, int requestCode, String fid, String tid, String repId, String replyUid, String replyUsername, String replyContent) {
        Intent it = new Intent(context, CommentActivity.class);// 回复其他用户
        it.putExtra("fid", fid);
        it.putExtra("tid", tid);
        it.putExtra("userid", replyUid);
        it.putExtra("repid", repId);
        it.putExtra("replyname", replyUsername);// 回复的那个人
        it.putExtra("replyContent", replyContent);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * Floor-reply variant that also writes the assignment flag; replyOther does not take it, so it
     * has no effect on the request built here.
     */
    public static void startForResult(Activity context, int requestCode, String fid, String tid, String repId, String replyUid, String replyUsername, String replyContent, boolean isAssignment) {
        Intent it = new Intent(context, CommentActivity.class);// 回复其他用户
        it.putExtra("fid", fid);
        it.putExtra("tid", tid);
        it.putExtra("userid", replyUid);
        it.putExtra("repid", repId);
        it.putExtra("replyname", replyUsername);// 回复的那个人
        it.putExtra("replyContent", replyContent);
        it.putExtra("assignment", isAssignment);
        context.startActivityForResult(it, requestCode);
    }

    /**
     * Each close path (saveDraft, a successful send, the advanced-mode result) goes through here
     * and plays the bottom slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Missing extras give null strings and false. Nothing in this class puts "title".
     */
    public void getArgs() {
        Intent it = getIntent();
        isAssignment = it.getBooleanExtra("assignment", false);
        fid = it.getStringExtra("fid");
        tid = it.getStringExtra("tid");
        title = it.getStringExtra("title");
        replyUid = it.getStringExtra("userid");
        replyPid = it.getStringExtra("repid");
        replyUsername = it.getStringExtra("replyname");
        replyContent = it.getStringExtra("replyContent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // Must run before anything touches submitBtn.
        ButterKnife.bind(this);
        setWindowAttributes();
        // Order matters: getArgs must fill tid and replyPid before init and initData. init creates
        // richText and pictureAdapter, which initData fills from the draft. addKeyboardListener
        // needs faceView, set in findViews.
        getArgs();
        init();
        initData();
        addKeyboardListener(this, faceView);
    }

    /** =============== Override ====================== */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down and saves the draft instead. saveDraft always calls finish,
        // so the default back handling is not needed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveDraft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 转入相应的功能
     * 表情/语音/图片/At
     */
    private void onButtonClickActions(final View view) {
        // Hides the keyboard first and runs the action 100 ms later. The view's tag must be a
        // String holding a number: "0" shows faces, "1" inserts voice text, "2" opens the picker
        // and "3" opens the @ list. Any other tag type, or a tag that does not parse, does
        // nothing.
        hideSoft(view, () -> {
            Object tag = view.getTag();
            Number index = null;
            if (tag instanceof String) {
                try {
                    // NumberFormat.parse reads the leading number of the tag, so "2" becomes 2. A
                    // tag with no number throws ParseException, which is only printed.
                    index = NumberFormat.getInstance().parse(String.valueOf(tag));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (index == null) {
                return;
            }
            switch (index.intValue()) {
                case 3:
                    onClickAt();
                    break;
                case 2:
                    //图片
                    List<String> photos = getPictures();
                    // Passes the number of pictures already attached, so the picker's limit or the
                    // "maximum" toast follows from MAX_PICTURES.
                    toPickPictures(photos.size());
                    break;
                case 1:
                    //语音
                    insertVoiceText();
                    break;
                case 0:
                    showFaceView();
                    break;
            }
        });
    }

    /**
     * Writes an empty string over the draft stored for this thread in the "reply" store rather
     * than removing the key.
     */
    private void clearDraft() {
        XmlUtil.saveString(contextAty, "reply", tid, "");
    }

    /**
     * Hides the keyboard for the view's window and requests a layout of the root view. The
     * callback is posted on the root view with a 100 ms delay rather than run at once. imm must
     * already be set by init.
     */
    private void hideSoft(View view, Runnable onHide) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mRootView.requestLayout();
        if (onHide != null)
            mRootView.postDelayed(onHide, 100);
    }

    private void showFaceView() {
        // Returns early while the panel is visible, so tab selection is reset only when the panel
        // is shown again.
        if (faceView.getVisibility() == View.VISIBLE) return;
        faceView.setVisibility(View.VISIBLE);
        face_controller.setVisibility(View.VISIBLE);
        face_controller_one.setSelected(true);
        face_controller_two.setSelected(false);
        face_controller_three.setSelected(false);
        createFaceView();
    }

    /**
     * Builds the face pager only once; an adapter already set on vPager means the pages exist.
     */
    private void createFaceView() {

        if (vPager != null && vPager.getAdapter() != null)
            return;

        // 将表情数据加入图标Item中
        final ArrayList<View> views = new ArrayList<View>();
        // One GridView page is built for each group in FaceDto.getFaceData1(), and each page gets
        // its own FaceAdapter with the page index.
        for (int i = 0; i < FaceDto.getFaceData1().size(); i++) {
            final ArrayList<FaceDto> faces1 = (ArrayList<FaceDto>) FaceDto.getFaceData1().get(i);
            final GridView face_gridview = (GridView) LayoutInflater.from(this).inflate(R.layout.face_select_gridview, null);
            face_gridview.setSelector(new ColorDrawable(0));
            FaceAdapter inlineFaceAdapter = new FaceAdapter(faces1, this, i);
            face_gridview.setAdapter(inlineFaceAdapter);

            face_gridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Asks the parent not to intercept this gesture, so horizontal moves inside
                    // the grid are not taken by the ViewPager. Returning false still lets the grid
                    // handle the touch and item clicks.
                    face_gridview.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            face_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    int currentIndex = vPager.getCurrentItem();
                    FaceAdapter.FaceViewHolder holder = (FaceAdapter.FaceViewHolder) itemView.getTag();
                    FaceDto faceDto = holder.getDto();
                    // Face bitmaps on the first two pages are scaled to 30dp and those on later
                    // pages to 20dp; for example, a face picked on page 2 gets 20dp, converted to
                    // pixels by DensityUtils.
                    int faceSize = 20;
                    if (currentIndex < 2) {
                        faceSize = 30;
                    }
                    Context context = vPager.getContext();
                    holder.getBitmap();
                    Bitmap bitmap = holder.getBitmap();
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dip2px(vPager.getContext(), (float) faceSize), DensityUtils.dip2px(vPager.getContext(), (float) faceSize), true);
                    ImageSpan imageSpan = new ImageSpan(context, newBitmap);
                    String showString = faceDto.getFaceSymbol();
                    SpannableString spannableString = new SpannableString(showString);
                    // The image span covers the whole face symbol, so the symbol text stays in the
                    // editor's data while the bitmap is what is drawn.
                    spannableString.setSpan(imageSpan, 0, faceDto.getFaceSymbol().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    insertText(spannableString);
                }
            });
            views.add(face_gridview);
        }
        // A pager over the prebuilt pages: instantiateItem adds the page and returns the view
        // itself as its key, so isViewFromObject can compare by identity and destroyItem removes
        // that same view.
        vPager.setAdapter(new PagerAdapter() {

            // 销毁position位置的界面
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The indicator gets one dot per page but is hidden; onPageSelected still keeps its index
        // current.
        face_pager_indicator.setRoundCount(FaceDto.getFaceData1().size());
        face_pager_indicator.setVisibility(View.GONE);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 to 2 have a matching controller; selecting any later page updates
                // just the indicator.
                switch (position) {
                    case 0:
                        face_controller_one.setSelected(true);
                        face_controller_two.setSelected(false);
                        face_controller_three.setSelected(false);
                        break;
                    case 1:
                        face_controller_one.setSelected(false);
                        face_controller_two.setSelected(true);
                        face_controller_three.setSelected(false);
                        break;
                    case 2:
                        face_controller_one.setSelected(false);
                        face_controller_two.setSelected(false);
                        face_controller_three.setSelected(true);
                        break;
                }
                face_pager_indicator.setCurrentIndex(position);
            }
        });
    }

    /**
     * Jumps the pager to the page named by the controller's tag, read with Integer.parseInt. A tag
     * that is not a numeric String throws.
     */
    private void onClickEmoji(View view) {
        String index = (String) view.getTag();
        int i = Integer.parseInt(index);
        vPager.setCurrentItem(i);
    }

    /**
     * Generic wrapper so callers can assign the result without a cast.
     */
    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Must run before any other method uses these views. The first controller is preselected to
     * match page 0 of the pager.
     */
    private void findViews() {
        mRootView = findView(R.id.comment_root_view);
        faceView = findView(R.id.comment_face_layout);
        richText = (FaTieEditor) findView(R.id.comment_editor_view);
        picGridView = (GridView) findView(R.id.comment_pics_recycler);
        face_pager_indicator = (PagerIndicator) findView(R.id.face_pager_indicator);
        vPager = (ViewPager) findView(R.id.vPager);
        face_controller = (LinearLayout) findView(R.id.face_controller);
        face_controller_one = (LinearLayout) findView(R.id.face_controller_one);
        face_controller_two = (LinearLayout) findView(R.id.face_controller_two);
        face_controller_three = (LinearLayout) findView(R.id.face_controller_three);
        face_controller_one.setSelected(true);
        face_controller_one.setOnClickListener(v -> {
            // 点击了“1”
            onClickEmoji(v);
        });
        face_controller_two.setOnClickListener(v -> {
            // 点击了“2”
            onClickEmoji(v);
        });
        face_controller_three.setOnClickListener(v -> {
            // 点击了“3”
            onClickEmoji(v);
        });
        faceBtn = findView(R.id.comment_face_btn);
        micBtn = findView(R.id.comment_mic_btn);
        imageBtn = findView(R.id.comment_image_btn);
        atBtn = findView(R.id.comment_at_btn);
        advancedModeBtn = (TextView) findView(R.id.comment_tool_bar_advanced_mode);

        // The four toolbar buttons share one listener, and their tags tell onButtonClickActions
        // which action to run.
        View.OnClickListener listener = this::onButtonClickActions;
        faceBtn.setOnClickListener(listener);
        micBtn.setOnClickListener(listener);
        imageBtn.setOnClickListener(listener);
        atBtn.setOnClickListener(listener);
        advancedModeBtn.setOnClickListener(this::toAdvancedMode);
    }

    /**
     * Returns the adapter's own list, so callers see later adds and removes. Before init creates
     * the adapter it returns a fresh empty list.
     */
    private List<String> getPictures() {
        return pictureAdapter != null ? pictureAdapter.getData() : new ArrayList<>();
    }

    /**
     * 是否回复楼主（没有回复楼层id）
     */
    private boolean isReplyAuthor() {
        // True when no floor id was passed (null or empty), meaning the reply targets the thread
        // author.
        return TextUtils.isEmpty(this.replyPid);
    }

    /**
     * 读取该帖子保存的回复草稿
     */
    private void initData() {
        // Without a thread id there is no draft key, so only the hint and button setup run.
        if (TextUtils.isEmpty(tid)) {
            noDraftRichText();
            return;
        }
        // The draft is JSON of DraftItemBean stored under tid. When it is restored, the editor
        // content comes back and the cursor moves to the end of the last focused edit box. Errors
        // from either step are only printed, so a broken draft leaves the editor as it is.
        DraftItemBean item = StringUtil.JsonParseObject(XmlUtil.getString(contextAty, "reply", tid), DraftItemBean.class);
        if (item != null) {
            text = item.getText();
            this.imgUrls = item.getImgUrls();
            if (!TextUtils.isEmpty(text)) {
                try {
                    richText.setEditRichData(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    richText.getLastFocusEdit().setSelection(richText.getLastFocusEdit().getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // imgUrls can be null when the draft has no picture list, hence the check before
            // filling the adapter.
            if (imgUrls != null && imgUrls.size() > 0) {
                pictureAdapter.setData(imgUrls);
            }
        }
        // Runs whether or not a draft was found, so the hint and the floor-reply button hiding
        // always apply.
        noDraftRichText();
    }

    private void noDraftRichText() {
        // Default hint; a floor reply with a known username replaces it with one naming that user.
        richText.setFirstEditTextHint("来说点什么吧");
        if (!isReplyAuthor()) {
            if (!TextUtils.isEmpty(replyUsername)) {
                richText.setFirstEditTextHint("回复" + replyUsername + ":");
            }
            // A floor reply keeps only text and the mic button: replyOther sends no images or
            // assignment flag.
            imageBtn.setVisibility(View.GONE);
            faceBtn.setVisibility(View.GONE);
            atBtn.setVisibility(View.GONE);
        }
    }

    /** =============== InitViews ====================== */
    private void init() {
        // imm must exist before hideSoft is used, and findViews must run before the editor and
        // grid are configured.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        findViews();
        richText.setView(faceView);
        // Caps the editor height at 100dp converted to pixels.
        richText.setEditMaxHeight(DensityUtils.dip2px(100.0F));
        // The adapter starts empty; initData and the picker result fill it later.
        pictureAdapter = new PictureAdapter(this, new ArrayList<String>(), R.layout.pick_pic_preview_item);
        picGridView.setAdapter(pictureAdapter);
    }

    /** =============== InsertFace ====================== */
    private void insertText(SpannableString spanStr) { // 方法用于向输入框里添加内容
        // Used both for face images and for @ mention spans, which go in at the editor's current
        // input point.
        richText.insertEmoji(spanStr);
    }

    @Deprecated
    private void toAdvancedMode(View view) {
        // Shows a toast and does nothing else.
        showToast("功能不可用");
    }

    private void insertVoiceText() {
        // Asks for RECORD_AUDIO at run time. Only a grant inserts the voice text, and a denial is
        // silently ignored.
        PermissionUtil.get().requestRunTimePermission(this, new String[]{Manifest.permission.RECORD_AUDIO}, new IPermission() {
            @Override
            public void onGranted() {
                richText.insertYuYinText();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Focus returns to the last edit box for every result, including a cancel, before
        // resultCode is checked.
        richText.lastFocusEdit.requestFocus();
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AT_FOCUS) {
                String uid = data.getStringExtra("result_data_uid");
                String username = data.getStringExtra("result_data_username");
                // Builds the hidden link for the mention: uid "7" and username "u1" give
                // "[:at_7@|@u1 _at:]". The visible text is "@u1 " with the span covering all of
                // it, including the trailing space.
                String atUrl = String.format("[:at_" + "%1s@|@%2s _at:]", uid, username);
                // An empty username inserts nothing, even if a uid came back.
                if (!TextUtils.isEmpty(username)) {
                    SpannableString ss = new SpannableString("@" + username + " ");
                    URLSpanNoUnderline urlSpanEx = new URLSpanNoUnderline(atUrl, uid, "");
                    ss.setSpan(urlSpanEx, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    insertText(ss);
                }
            } else if (requestCode == LOCAL_IMAGE) {
                List<String> result = null;
                final List<String> finalResult;
                final List<String> pictures = new ArrayList<>();
                // Gallery picks in "picList" take precedence over camera shots in "takephotoList".
                // When both are null, nothing happens and no waiting dialog is shown.
                List<String> result1 = (ArrayList<String>) data.getSerializableExtra("picList");
                List<String> result2 = (ArrayList<String>) data.getSerializableExtra("takephotoList");
                if (result1 != null) {
                    result = result1;
                } else if (result2 != null) {
                    result = result2;
                }
                if (result != null) {
                    HMDialogHelper.with().showWaiting(this, "图片处理中...");
                    finalResult = result;
                    // Resizing runs on a pool thread and empty paths are skipped. The list is
                    // filled on that thread and read only inside the runOnUiThread block, which
                    // also closes the waiting dialog. If no path survives, nothing is added.
                    SimpleThreadPool.newInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            for (String s : finalResult) {
                                if (!TextUtils.isEmpty(s)) {
                                    String local = ImageYaSuoUtils.getResizePath(s);
                                    pictures.add(local);
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HMDialogHelper.with().waitingDismiss();
                                    if (pictureAdapter != null && pictures.size() > 0)
                                        pictureAdapter.addAll(pictures);
                                }
                            });
                        }
                    });

                }
            } else if (requestCode == REQUEST_ADVANCED_MODE) {
                // Passes the advanced-mode result straight to this screen's caller and closes.
                setResult(resultCode, data);
                finish();
            }
        }
    }

    private void toPickPictures(int photos) {
        int selected = photos;
        // Opens the picker for the remaining slots only; with 3 or more attached it just shows a
        // toast with the limit.
        if (selected < MAX_PICTURES) {
            ImagePickerUtils.imagePicker(contextAty, LOCAL_IMAGE, MAX_PICTURES - selected);
        } else {
            showToast(String.format("最多只能添加%1s张图片", MAX_PICTURES));
        }
    }

    /**
     * 打开@关注的人列表
     */
    private void onClickAt() {
        // Result comes back as REQUEST_AT_FOCUS with "result_data_uid" and "result_data_username".
        Intent intent = new Intent(this, AtMyFocusListActivity.class);
        this.startActivityForResult(intent, REQUEST_AT_FOCUS);
    }

    /**
     * Public entry that behaves like the back key: it saves the draft and closes.
     */
    public void onOutsideDismiss(View parent) {
        saveDraft();
    }

    private void saveDraft() {
        // Without a thread id there is no key to save under, so the screen just closes.
        if (TextUtils.isEmpty(tid)) {
            finish();
            return;
        }
        text = "";
        imgUrls = pictureAdapter.getData();
        // The editor is serialized only when the last focused edit box has text; otherwise text
        // stays empty. A JSON error is printed and also leaves it empty.
        if (!TextUtils.isEmpty(richText.getLastFocusEdit().getText().toString())) {
            try {
                text = richText.getJsonData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No text and no pictures overwrites any stored draft with an empty string. Otherwise the
        // text and picture list are stored as JSON under tid. The screen closes either way.
        if (TextUtils.isEmpty(text) && imgUrls.size() == 0) {
            clearDraft();
        } else {
            DraftItemBean item = new DraftItemBean(text, imgUrls);
            XmlUtil.saveString(contextAty, "reply", tid, JSON.toJSONString(item));
        }
        finish();
    }

    //============发表帖子相关=============

    private void setWindowAttributes() {
        // Stretches the window to the full screen width in pixels and centers it.
        WindowManager manager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = metrics.widthPixels; // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER); // 设置居中
    }

    /**
     * Clears the post content and @-link map stored under fixed keys, which are not tied to a
     * thread id, and empties the editor's urlMap.
     */
    private void clearSavedPost() {
        XmlUtil.saveString(this, "postcontent", "");
        XmlUtil.saveString(this, "post_at_links", "");
        richText.urlMap.clear();
    }

    /**
     * When a stored post exists, a dialog asks whether to continue it. Confirming loads the
     * content into the editor and, if present, the saved link map. Cancelling erases both through
     * clearSavedPost.
     */
    private void restorePost() {
        final String content = XmlUtil.getString(this, "postcontent");
        final String links = XmlUtil.getString(this, "post_at_links");
        if (!TextUtils.isEmpty(content)) {
            CustomDialog.create(CustomDialog.CustomDialogType.TEXT, this, "", "上次编辑的动态还没有发出，是否继续？", "确定", "取消", new CustomDialog.DialogListener() {
                @Override
                public void clickOk(CustomDialog dialog) {
                    dialog.dismiss();
                    try {
                        richText.setEditRichData(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(links)) {
                        richText.urlMap = StringUtil.JsonParseObject(links, new TypeReference<Map<String, String>>() {
                        }.getType());
                    }
                }

                @Override
                public void clickCancel(CustomDialog dialog) {
                    dialog.dismiss();
                    clearSavedPost();
                }

                @Override
                public void cancel(CustomDialog dialog) {
                }

                @Override
                public void dismiss(CustomDialog dialog) {
                }
            });
        }
    }

    /**
     * Stores the editor JSON and its link map under the fixed post keys; null or empty JSON saves
     * nothing and keeps the previous values.
     */
    private void savePost() {
        try {
            String json = richText.getJsonData();
            if (json == null || "".equals(json)) return;
            XmlUtil.saveString(this, "postcontent", json);
            XmlUtil.saveString(this, "post_at_links", JSON.toJSONString(richText.urlMap));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from doInBackground, so the BBSService call runs off the UI thread. Both paths send
     * the editor's text and the @ user ids as JSON. Only the author path sends the uploaded images
     * and the assignment flag; the floor path sends the reply target's ids, name and quoted
     * content instead.
     */
    private String replyComment(final String token, final List<Map> images) {
        String atUserIdsJson = JSON.toJSONString(richText.getAllAtUserIds());
        String content = (String) richText.getRichEditData().get("text");
        if (isReplyAuthor()) {
            return BBSService.getInstance().replyAuthor(token, tid, content, atUserIdsJson, isAssignment, images);
        }
        return BBSService.getInstance().replyOther(token, fid, replyPid, tid, replyUid, replyUsername, replyContent, content, atUserIdsJson);
    }

    /**
     * Sends the reply and reads the response on a background thread, then reports the result on
     * the UI thread. code, codemsg and data carry the parsed response from one step to the other.
     */
    class SendPostAsyncTask extends AsyncTask<Void, Void, Void> {
        private String code, codemsg, data;
        private List<Map> images;
        private String token;
        private String resultBack;

        public SendPostAsyncTask(String token, List<Map> images) {
            this.token = token;
            this.images = images;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            resultBack = replyComment(token, images);
            // A null or empty response, or one that fails to parse, leaves code null, which later
            // gives the generic failure toast. optString returns "" for a missing key, so a
            // response with no "code" key gives an empty code with the same outcome.
            if (resultBack != null && !"".equals(resultBack)) {
                try {
                    JSONObject obj = new JSONObject(resultBack);
                    code = obj.optString("code");
                    data = obj.optString("data");
                    codemsg = obj.optString("codemsg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (code != null) {
                // Only code "1" counts as success; the analytics call differs between author
                // replies and floor replies.
                if (code.equals("1")) {

                    if (isReplyAuthor()) {

                        HashMap<String, String> dynamicBaseInfo = new HashMap<>();
                        //当前阅读动态ID
                        dynamicBaseInfo.put("tid", tid);
                        //版块ID
                        dynamicBaseInfo.put("fid", fid);
                        //版块名称
                        dynamicBaseInfo.put("tname","");

                        HYHYDataAnalysis.getInstance().dataAanlysis(tid, 39, fid, "", "", "bbs_huitie");

                    } else {
                        HYHYDataAnalysis.getInstance().dataAnalysis(tid, "bbs_dianping", fid, "", "", "bbs_dianping", replyUid);
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            submitBtn.setEnabled(true);
            HMDialogHelper.with().waitingDismiss();
            // On success the caller gets "result" (the response's data field) and "data" (the
            // whole raw response). Temp picture files are deleted and the draft cleared on a pool
            // thread, while finish runs at once.
            if (code != null && code.equals("1")) {
                showToast("发送成功");
                Intent it = new Intent();
                it.putExtra("result", data);
                it.putExtra("data", resultBack);
                setResult(RESULT_OK, it);
                SimpleThreadPool.newInstance().execute(() -> {
                    List<String> paths = pictureAdapter.getData();
                    for (int i = 0; i < paths.size(); i++) {
                        ImageYaSuoUtils.deleteTempFile(paths.get(i));
                    }
                    clearDraft();
                });
                finish();
            } else {
                // A non-blank codemsg from the server wins over every code-specific message below.
                // For example, code "706" with codemsg "x" shows "x".
                if (codemsg != null && !"".equals(codemsg.trim())) {
                    Toast.makeText(CommentActivity.this, codemsg.trim(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Each known code gets its own fixed toast and the method returns; a code matching
                // none of them falls through to the generic retry toast at the end.
                if (code != null && code.trim().equals("911")) {
                    Toast.makeText(CommentActivity.this, "您已经被禁言，没有权限进行操作！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (code != null && code.trim().equals("912")) {
                    Toast.makeText(CommentActivity.this, "网络异常,数据加载异常", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (code != null && code.trim().equals("-101")) {
                    Toast.makeText(CommentActivity.this, "抱歉，您尚未输入标题或内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("-102")) {
                    Toast.makeText(CommentActivity.this, "抱歉，您的标题超过 25 个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("-103")) {
                    Toast.makeText(CommentActivity.this, "抱歉，您的动态超过 5000 个字符的限制", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("-104")) {
                    Toast.makeText(CommentActivity.this, "抱歉，您的动态小于 10 个字符的限制", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("-105")) {
                    Toast.makeText(CommentActivity.this, "非法操作,缺少用户", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("-106")) {
                    Toast.makeText(CommentActivity.this, "非法操作,缺少分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("601")) {
                    Toast.makeText(CommentActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code != null && code.trim().equals("706")) {
                    Toast.makeText(CommentActivity.this, "抱歉，您的内容包含敏感词汇", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(code) && "7066".equals(code)) {
                    showToast("今日您已发过匿名帖");
                    return;
                }

                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "-504")) {
                    showToast("网络超时，请确保网络连接通畅");
                    return;
                }

                if (!TextUtils.isEmpty(code) && TextUtils.equals(code, "-505")) {
                    showToast("网络异常，请检查网络连接");
                    return;
                }

                Toast.makeText(CommentActivity.this, "回复失败，请重新尝试发送", Toast.LENGTH_SHORT).show();

            }
        }
    }

    public void sendComment(View view) {
        // Refuses to send when the editor text, with line breaks filtered and trimmed, is empty
        // and no picture is attached; text alone or pictures alone are enough.
        if (TextUtils.isEmpty(StringUtil.filterEnter((String) richText.getRichEditData().get("text")).trim()) && getPictures().isEmpty()) {
            showToast("空空如也啊，先写点内容吧");
            return;
        }
        HMDialogHelper.with().showWaiting(this, "正在发布中...");
        // Pictures are uploaded first. A successful upload yields the image maps, then a sign
        // token, then SendPostAsyncTask. Each failure path dismisses the waiting dialog and shows
        // an error.
        PostModel.upload(getPictures(), new ResultBack<QiNiuBean>() {
            @Override
            public void onSuccess(QiNiuBean result) {
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("Error-" + code + "：" + msg);
                HMDialogHelper.with().waitingDismiss();
            }
        }, new QiNiuUploadListener() {
            @Override
            public void onProgress(String flag, double percent) {
            }

            @Override
            public boolean onCancel() {
                return false;
            }

            // images holds the upload results and is passed unchanged to the task, where only the
            // author path sends them.
            @Override
            public void onComplete(boolean isSuccess, final List<Map> images) {
                if (isSuccess) {
                    PostModel.getSignToken(CommentActivity.this, new ResultBack<String>() {
                        @Override
                        public void onSuccess(String token) {
                            new SendPostAsyncTask(token, images).execute();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            HMDialogHelper.with().waitingDismiss();
                            submitBtn.setEnabled(true);
                            if (TextUtils.isEmpty(msg)) {
                                msg = "发送失败，请重试";
                            }
                            showToast("Error-" + code + "：" + msg);
                        }
                    });
                } else {
                    HMDialogHelper.with().waitingDismiss();
                    showToast("发送失败，请重试");
                }
            }
        });
    }

    /**
     * Grid adapter for attached picture paths. Each cell is a square with a preview that opens the
     * full gallery and a delete button.
     */
    class PictureAdapter extends SuperAdapter<String> {

        public PictureAdapter(Context ctx, List<String> data, int layoutId) {
            super(ctx, data, layoutId);
        }

        @Override
        public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, String data) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Cell side is the grid's right edge minus 8dp, split in three; with right = 728px and
            // 8dp = 24px, each cell is 704 / 3 = 234px.
            int width = (picGridView.getRight() - DensityUtils.dip2px(8.0F)) / 3;
            setParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ImageView deleteView;

            ImageView imageView = (ImageView) holder.findViewById(R.id.pic_preview_image);
            HMImageLoader.load(data, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a preview of every attached path, starting at the tapped cell.
                    HMImageLoader.toPreviewImageUrls(getOuter(), getData(), layoutPosition);
                }
            });
            deleteView = (ImageView) holder.findViewById(R.id.preview_delete);
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the picture at the bound position, then recomputes the grid height
                    // for the new count.
                    remove(layoutPosition);
                    setParams();
                }
            });
        }

        /**
         * Sets the grid height from the picture count. With right = 720px a cell is 240px: 0
         * pictures gives 0 and hides the grid, 1 to 3 give 240, and more than 3 give 288.
         */
        private void setParams() {
            int childWidth = picGridView.getRight() / 3;
            ViewGroup.LayoutParams param = picGridView.getLayoutParams();
            if (getData().size() > 3) {
                param.height = (int) (childWidth * 1.2);
            } else if (getData().size() == 0) {
                param.height = 0;
            } else {
                param.height = childWidth;
            }
        }

        /**
         * Gives the anonymous click listeners inside the adapter a reference to the enclosing
         * activity.
         */
        final CommentActivity getOuter() {
            return CommentActivity.this;
        }
    }
}
