/*
 * Shows a reply box for a forum post, lets the user type, dictate or insert emoji, and sends the
 * text as a reply to the post's thread. onCreate reads the PostDetailModel extra first, which sets
 * mTid, and then calls init, which restores any draft stored under that thread id. Sending fetches
 * a sign token, posts the reply in a background task, and on success appends a GodCommentBean to
 * the model's popular comments and returns the model as the activity result. Closing by tapping
 * outside stores the current text as a draft, and a successful send removes it.
 */
package com.almefen.view.rebuild.ui.aty;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.dto.FaceDto;
import com.almefen.service.BBSService;
import com.almefen.service.ToastHelper;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.util.VoiceUtil;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.forum.FaceAdapter;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.DraftItemBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.beans.GodCommentBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.PermissionUtil;
import com.almefen.view.rebuild.utils.PopupTipUtils;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.widget.pagerIndicator.PagerIndicator;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comment screen that returns the updated PostDetailModel to its caller under "result_model" with
 * RESULT_OK when the reply succeeds.
 */
public class AddListCommentActivity extends HMBaseActivity {

    /**
     * Intent key for the serialized PostDetailModel, written by startForResult and read by
     * getArgs.
     */
    public static final String ARG_MODEL = "arg_model";
    public static final String ARG_AUTHOR_NAME = "arg_author_name";
    public static final String ARG_AUTHOR_ID = "arg_author_id";
    public static final String ARG_FID = "arg_fid";
    public static final String ARG_TID = "arg_tid";
    @BindView(R.id.add_list_comment_root_view)
    View mRootView;
    @BindView(R.id.list_comment_input)
    EditText mInputEt;
    @BindView(R.id.list_comment_mic)
    ImageView mMicIv;
    @BindView(R.id.list_comment_face)
    ImageView mFaceIv;
    @BindView(R.id.list_comment_send)
    View mSendBtn;

    @BindView(R.id.vPager)
    ViewPager vPager;
    @BindView(R.id.face_pager_indicator)
    PagerIndicator face_pager_indicator;
    @BindView(R.id.face_controller_one)
    LinearLayout face_controller_one;
    @BindView(R.id.face_controller_two)
    LinearLayout face_controller_two;
    @BindView(R.id.face_controller_three)
    LinearLayout face_controller_three;
    @BindView(R.id.face_controller)
    LinearLayout face_controller;
    @BindView(R.id.comment_face_layout)
    FrameLayout faceView;

    /**
     * Thread id from the model's plist: it keys the stored draft and is the reply target. It stays
     * null when the model or its plist is missing, and saveDraft then stores nothing.
     */
    private String mTid;
    private String mFid;

    private PostDetailModel model;
    private InputMethodManager imm;

    /**
     * Filled by insertEmoji: for each URLSpanNoUnderline in inserted text it maps the trimmed text
     * to the URL and the URL to the span's tag name.
     */
    public Map<String, String> urlMap = new HashMap<>();

    /**
     * Reads the draft for mTid as a DraftItemBean whose text is a JSON array of HContent parts,
     * and joins their str values in order. A stored value that does not parse as a DraftItemBean
     * is taken as the plain draft text. Returns an empty string when the text part yields null.
     */
    private String getCache(){
        StringBuilder builder = new StringBuilder();
        String raw = XmlUtil.getString(contextAty, "reply", mTid);
        DraftItemBean data = StringUtil.JsonParseObject(raw, DraftItemBean.class);
        if (data!=null){
            List<HContent> contents = StringUtil.JsonParseArray(data.getText(), HContent.class);
            if (contents!=null){
                for (HContent content: contents){
                    builder.append(content.getStr());
                }
            }
        } else if (raw != null) {
            // saveDraft stores the raw input text, not a DraftItemBean, so such a draft is
            // restored through this branch unless it happens to parse as a bean.
            builder.append(raw);
        }
        return builder.toString();
    }

    /**
     * Called only after a successful send, so the sent text is not offered again as a draft.
     */
    private void clearDraft(){
        XmlUtil.removeKey(contextAty, "reply", mTid);
    }

    /**
     * One part of a stored draft's JSON array; getCache reads only str.
     */
    static class HContent implements Serializable {
        private String type, str;

        public String getStr() {
            return str;
        }

        public String getType() {
            return type;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @OnClick({R.id.face_controller_one, R.id.face_controller_two, R.id.face_controller_three})
    void onFaceClick(View view) {
        onClickEmoji(view);
    }

    private void onClickEmoji(View view) {
        // The tapped tab's tag must be a String holding a page index such as "0", "1" or "2", or
        // parseInt throws.
        int position = Integer.parseInt((String) view.getTag());
        vPager.setCurrentItem(position);
    }

    /**
     * The caller receives the updated model in onActivityResult under "result_model" when the
     * reply is posted.
     */
    public static void startForResult(Activity activity, int requestCode, PostDetailModel model) {
        Intent intent = new Intent(activity, AddListCommentActivity.class);
        intent.putExtra(ARG_MODEL, model);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including those from saveDraft and a successful send, so each
        // close uses the bottom slide animation.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Needs mTid from getArgs before it runs, because getCache looks up the draft by that id.
     */
    protected void init() {

        if (!TextUtils.isEmpty(getCache())) {
            mInputEt.setText(getCache());
            mInputEt.setSelection(getCache().length());
            // The watcher below is not attached yet, so setText does not enable the button and it
            // is enabled here by hand.
            mSendBtn.setEnabled(true);
        }

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only empty input disables sending; whitespace-only text still enables it, and
                // sendComment rejects that case with a toast.
                mSendBtn.setEnabled(s.length() > 0);
            }
        });

        // Hides the emoji panel whenever the input gains focus or is tapped; showFaceView clears
        // focus before showing the panel, so the two do not overlap.
        mInputEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) faceView.setVisibility(View.GONE);
        });
        mInputEt.setOnClickListener((v) -> faceView.setVisibility(View.GONE));

        // The tooltip is shown once: the flag defaults to true and is set to false right after the
        // tooltip appears, 500 ms later.
        if (XmlUtil.getBoolean(this, "list_add_comment_mic_tip", true)) {
            mMicIv.postDelayed(() -> {
                PopupTipUtils.createTooltipAsTop(mMicIv, "试试语音回复吧~")
                        .dismissOnInsideTouch(true)
                        .dismissOnOutsideTouch(true)
                        .showArrow(true)
                        .build()
                        .show();
                XmlUtil.saveBoolean(this, "list_add_comment_mic_tip", false);
            }, 500);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list_comment);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setWindowAttributes();
        // getArgs must precede init so that mTid is set before the draft lookup.
        getArgs();
        init();

        // 监听软键盘变化
        addKeyboardListener(this, faceView);
    }

    @OnClick(R.id.list_comment_mic)
    void onMicClick(View view) {
        insertVoiceText();
    }

    private void insertVoiceText() {
        // Asks for RECORD_AUDIO; on grant the voice dialog writes into mInputEt, and on denial
        // nothing happens.
        PermissionUtil.get().requestRunTimePermission(this, new String[]{Manifest.permission.RECORD_AUDIO}, new IPermission() {
            @Override
            public void onGranted() {
                VoiceUtil.showDialog(AddListCommentActivity.this, mInputEt);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });
    }

    /**
     * Stores the current text as a draft, then closes the screen.
     */
    public void onOutsideDismiss(View view) {
        saveDraft();
        finish();
    }

    private void saveDraft(){
        if (TextUtils.isEmpty(mTid)) return;
        String text = mInputEt.getText().toString();
        // Empty text is not written, so an earlier stored draft for this thread stays in place
        // when the user clears the box and leaves.
        if (!TextUtils.isEmpty(text)) {
            // 缓存草稿
            XmlUtil.saveString(contextAty, "reply", mTid, text);
        }
        finish();
    }

    @OnClick(R.id.list_comment_face)
    void onFaceShow(View view) {
        // Hides the keyboard first and shows the emoji panel 100 ms later, through hideSoft.
        hideSoft(view, this::showFaceView);
    }

    private void showFaceView() {
        // Returns early when the panel is already open, so the tab selection is not reset.
        if (faceView.getVisibility() == View.VISIBLE) return;
        mInputEt.clearFocus();
        faceView.setVisibility(View.VISIBLE);
        face_controller.setVisibility(View.VISIBLE);

        face_controller_one.setSelected(true);
        face_controller_two.setSelected(false);
        face_controller_three.setSelected(false);
        createFaceView();
    }


    private void createFaceView() {

        // The pages are built only once; later calls reuse the adapter that is already set.
        if (vPager != null && vPager.getAdapter() != null) return;

        ArrayList<GridView> views = new ArrayList<>();
        // Builds one GridView page per group returned by FaceDto.getFaceData1(), and passes the
        // page index j to FaceAdapter.
        for (int j = 0; j < FaceDto.getFaceData1().size(); j++) {
            ArrayList<FaceDto> data = (ArrayList<FaceDto>) FaceDto.getFaceData1().get(j);
            final GridView face_gridview = (GridView) LayoutInflater.from(this).inflate(R.layout.face_select_gridview, null);
            face_gridview.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            face_gridview.setAdapter(new FaceAdapter(data, AddListCommentActivity.this,j));

            face_gridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Stops the ViewPager parent from intercepting this grid's touches, and
                    // returns false so the grid still handles the event and its item clicks.
                    face_gridview.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            face_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    int currentPosition = vPager.getCurrentItem();
                    FaceAdapter.FaceViewHolder fv=(FaceAdapter.FaceViewHolder)arg1.getTag();
                    FaceDto dto= fv.getDto();

                    int size;
                    // Emoji from pages 0 and 1 are scaled to 30 dp squares and emoji from later
                    // pages to 20 dp. For example, a tap on page 2 gives a bitmap scaled to
                    // dip2px(20) on each side.
                    if (currentPosition < 2) {
                        size = 30;
                    } else {
                        size = 20;
                    }
                    ImageSpan span = new ImageSpan(vPager.getContext(), Bitmap.createScaledBitmap(fv.getBitmap(), DensityUtils.dip2px(vPager.getContext(), size), DensityUtils.dip2px(vPager.getContext(), size), true));
                    String faceSymbol = dto.getFaceSymbol();
                    SpannableString spannableString = new SpannableString(faceSymbol);
                    // The ImageSpan covers the whole symbol, so the editor shows the bitmap while
                    // the text, and so the sent content, holds the symbol string.
                    spannableString.setSpan(span, 0, dto.getFaceSymbol().length(), 0x21);
                    insertEmoji(spannableString);
                }
            });
            views.add(face_gridview);
        }
        // The pages are the prebuilt grids: instantiateItem adds the stored view, destroyItem
        // removes it, and views match their keys by identity.
        vPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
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
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == (arg1);
            }

        });
        face_pager_indicator.setRoundCount(FaceDto.getFaceData1().size());
        // The indicator is given the page count but kept hidden.
        face_pager_indicator.setVisibility(View.GONE);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageSelected(int arg0) {
                // Keeps the three tab views in step with the page. A page index above 2 leaves the
                // tab selection unchanged, while the indicator still moves.
                if (arg0==0){
                    face_controller_one.setSelected(true);
                    face_controller_two.setSelected(false);
                    face_controller_three.setSelected(false);

                }else if (arg0==1){
                    face_controller_one.setSelected(false);
                    face_controller_two.setSelected(true);
                    face_controller_three.setSelected(false);

                }else if (arg0==2){
                    face_controller_one.setSelected(false);
                    face_controller_two.setSelected(false);
                    face_controller_three.setSelected(true);
                }
                face_pager_indicator.setCurrentIndex(arg0);
            }
        });

    }

    private void insertEmoji(SpannableString spannableString) {
        int len = spannableString.length();
        URLSpanNoUnderline[] what = spannableString.getSpans(0, len, URLSpanNoUnderline.class);
        for (URLSpanNoUnderline span: what) {
            urlMap.put(spannableString.toString().trim(), span.getURL());
            urlMap.put(span.getURL(), span.tagName);
        }
        // Inserts at the selection start; any selected text is kept rather than replaced.
        int start = mInputEt.getSelectionStart();
        Editable editable = mInputEt.getText();
        editable.insert(start, spannableString);
    }

    private void getArgs(){
        model = (PostDetailModel) getIntent().getSerializableExtra(ARG_MODEL);
        // When the model or its plist is null, mFid and mTid stay null.
        if (model!=null && model.getPlist() != null) {
            mFid = model.getFid();
            mTid = model.getPlist().getTid();
        }
    }

    private void hideSoft(View view, Runnable runnable) {
        // Hides the keyboard, relayouts the root, then runs the callback after 100 ms.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mRootView.requestLayout();
        if (runnable!=null) mRootView.postDelayed(runnable, 100);
    }

    private void setWindowAttributes() {
        WindowManager manager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the full screen width and centers it.
        p.width = metrics.widthPixels;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.list_comment_send)
    void onSubmit(View v){
        sendComment(v);
    }

    public void sendComment(View view) {
        Logger.d("input=" + mInputEt.getText().toString());
        String content = StringUtil.filterEnter(mInputEt.getText().toString());

        // Text that filterEnter reduces to empty is rejected before the button is disabled or any
        // request starts.
        if (TextUtils.isEmpty(content)) {
            showToast("空空如也啊，先写点内容吧");
            return;
        }

        // Disables the tapped view, which is the send button when called from onSubmit. Both the
        // token failure path and onPostExecute enable mSendBtn again.
        view.setEnabled(false);
        HMDialogHelper.with().showWaiting(this, "正在发布中...");
        PostModel.getSignToken(this, new ResultBack<String>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                HMDialogHelper.with().waitingDismiss();
                mSendBtn.setEnabled(true);
                showToast(TextUtils.isEmpty(msg) ? "发送失败，请重试":msg);
            }

            @Override
            public void onSuccess(String result) {
                // The task starts only after a sign token arrives, and it carries the filtered
                // content.
                new SendPostAsyncTask(result, content).execute();
            }
        });

    }

    /**
     * Posts the reply off the main thread using the token and filtered text captured at creation,
     * and reads mTid, mFid and model from the activity.
     */
    class SendPostAsyncTask extends AsyncTask<Void, Void, ApiResult>{

        private String token;
        private String content;
        public SendPostAsyncTask(String token, String content){
            this.token = token;
            this.content = content;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ApiResult doInBackground(Void... voids) {
            ApiResult data = null;

            String strData = BBSService.getInstance().replyAuthor(token, mTid, content, "", model.isAssignment(),null);
            if (!TextUtils.isEmpty(strData)) {
                Logger.d(strData);
                data = StringUtil.JsonParseObject(strData, ApiResult.class);

                // Analytics are recorded only when the response parses and reports success.
                if (data != null && data.isSuccess()) {
                    showToast("评论成功");
                    HYHYDataAnalysis.getInstance().dataAanlysis(mTid,
                            39,
                            mFid, "", "", "bbs_huitie");
                }
            }

            // An empty or unparsable response becomes a failure result with code -1, so
            // onPostExecute always receives a non-null ApiResult.
            if (data == null) {
                data = new ApiResult<>(-1,"评论失败，请稍候重试", null);
            }

            return data;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            mSendBtn.setEnabled(true);
            HMDialogHelper.with().waitingDismiss();
            // On success the new comment is built from the current user and the raw input text,
            // not the filtered content.
            if (result.isSuccess()) {

                Intent intent = getIntent();
                GodCommentBean newComment = new GodCommentBean();
                newComment.setTid(mTid);
                newComment.setAuthorid(mUserManager.getUid());
                newComment.setAuthor(mUserManager.getUserName());
                newComment.setAuthor_appurl("hyhy://www.zaitianjin.net/forward?type=29&authorid="+mUserManager.getUid());
                newComment.setRecommend_add("0");
                newComment.setRealavatar(mUserManager.getAvatar());
                newComment.setMessage(mInputEt.getText().toString());

                // model.getPopular_comment() must return a mutable, non-null list here, since the
                // new comment is added to it in place.
                List<GodCommentBean> beans = model.getPopular_comment();
                beans.add(newComment);
                model.setPopular_comment(beans);

                // The model goes back on the activity's own launch intent, which is the result
                // intent.
                intent.putExtra("result_model", model);
                setResult(RESULT_OK, intent);
                clearDraft();
                finish();
            } else {
                // On failure the screen stays open and shows the result's code and message.
                new ToastHelper(AddListCommentActivity.this).show(String.format("%1s：%2s", result.getCode(), result.getCodemsg()));
            }
        }
    }

}
