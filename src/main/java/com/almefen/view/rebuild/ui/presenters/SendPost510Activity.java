/*
 * Lets the user compose and publish a forum post made of rich text with emoji and @-mentions, plus
 * either up to nine images or one video, an optional topic or event header, and a location picked
 * from nearby places. onCreate reads intent extras, filling empty ones from a saved draft of the
 * same type, then binds views, starts a location lookup and runs initUi, which builds the picture
 * grid, restores the draft and loads a post passed in for editing. Results from the pickers return
 * through onActivityResult, which updates shared fields such as videoPath, lon, lat and tagName
 * and then re-evaluates the publish button through getEnabled. Going back either discards or saves
 * a draft as JSON under "postcontent" plus the type, while publishing runs an authentication call
 * and hands the parameters built by getPostParams to UploadService.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.almefen.dto.FaceDto;
import com.almefen.util.DensityUtils;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.IPermission;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.forum.FaceAdapter;
import com.almefen.view.rebuild.base.AnimCommon;
import com.almefen.view.rebuild.base.HMBaseActivity;
import com.almefen.view.rebuild.model.DraftItemBean;
import com.almefen.view.rebuild.model.PoiAddressBean;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.PostTopicBean;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.model.beans.PlistBean;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.PictureAdapter;
import com.almefen.view.rebuild.ui.adapters.SimpleItemTouchHelperCallback;
import com.almefen.view.rebuild.ui.aty.HelpVideoAty;
import com.almefen.view.rebuild.ui.aty.PostTopicAty;
import com.almefen.view.rebuild.ui.aty.SelectAddressAty;
import com.almefen.view.rebuild.ui.dialog.BottomDialog;
import com.almefen.view.rebuild.ui.views.SpacesItemDecoration;
import com.almefen.view.rebuild.utils.HMDialogHelper;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.txrecord.IUploadHelperImpl;
import com.almefen.view.txrecord.UploadService;
import com.almefen.widget.FaTieEditor;
import com.almefen.widget.ProgressIndicator;
import com.almefen.widget.pagerIndicator.PagerIndicator;
import com.almefen.zstj.map.OnBDLocationCallback;
import com.almefen.zstj.map.PoiBean;
import com.almefen.zstj.map.ZBDMapUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.lcw.library.imagepicker.data.MediaFile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SendPost510Activity extends HMBaseActivity {

    // 配置参数变量
    private boolean isAnonymous = false;
    /**
     * getArgs clamps any value above 1 to TYPE_INFORMATION. The value indexes the two-entry
     * hintText and noticeTxt arrays and also selects the draft key.
     */
    private int mType = 0;// 0 普通发帖，1 生活情报
    /**
     * Set from the picked MediaFile or from a restored draft. getPostVideoParamsBean sends it as
     * videoFrom 1 when true and 0 when false, but only for video posts.
     */
    private boolean isVideoTX = false;
    /**
     * Stored into the draft by getDraftItemBean whenever the picture adapter is in video mode, and
     * read back by initDrafData.
     */
    public MediaFile mMediaFile = null;
    /**
     * Takes one of "normal", "topic" or "event". initPostView uses it to pick the header, and it
     * is forwarded to PostVideoParamsBean as the post channel.
     */
    private String postChannel = "normal";

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}
    public static final int TYPE_NORMAL = 0;// 普通发帖
    public static final int TYPE_INFORMATION = 1;// 生活情报

    // 发帖参数
    private String fid, fname, ishd, typeid, tid;
    private String des;// 描述信息
    private String eventTitle;// 活动标题
    /**
     * When non-empty, both getEnabled and onNextStep require at least one image. It is also sent
     * as activity_id.
     */
    private String activity_id = "";// 活动id
    private String tagName, tagcls;// 话题参数
    /**
     * Kept as strings and parsed with StringUtil.str2Num. An information post (mType 1) needs both
     * to parse to values greater than 0.
     */
    private String lon = "", lat = "";// 经纬度
    private String telphone_market = "安卓";
    /**
     * Holds the editor's JSON form, not its plain text. isDraft and getDraftItemBean refresh it
     * before they use it.
     */
    private String text = "";
    /**
     * A non-empty value means a video is attached. It blocks picking pictures or a second video,
     * and it is cleared when the video item is removed from the grid.
     */
    private String videoPath;
    private boolean isModify;

    private final String plan_tips = "今日还可参与%1s次";
    /**
     * The limit 9 is repeated as literals in toPickPictures, updatePictures, getPostParams and
     * initUi. Change them together.
     */
    private final int MAX_PICTURES = 9;

    @BindView(R.id.title_bar_title)
    TextView mTitleTv;
    @BindView(R.id.title_bar_right)
    FrameLayout mTitleBarRight;
    @BindView(R.id.title_bar_right_tv)
    TextView mTitleBarRightTv;
    // 输入框区域
    private View mRootView;
    FaTieEditor contentEditor;
    private View faceView;
    private View anonymityView;
    private RecyclerView picRecycler;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    // 生活情报活动区域
    @BindView(R.id.tv_event)
    TextView mTvEvent;
    // 通告区域
    @BindView(R.id.view_notice)
    View mNoticeView;
    @BindView(R.id.tv_notice)
    TextView mNoticeTv;
    // 话题区域
    @BindView(R.id.event_topic_view)
    View mEventTopicView;
    @BindView(R.id.iv_topic_close)
    ImageView mIvTopicClose;
    @BindView(R.id.tv_topic)
    TextView mTvTopic;
    @BindView(R.id.tv_more_topic)
    View mTvMoreTopic;
    // 圈子区域
    @BindView(R.id.publish_circle_tv)
    TextView mCircleTv;
    @BindView(R.id.address_container)
    LinearLayout mAddressContainer;
    @BindView(R.id.tv_address)
    TextView mTvAddress;


    // 表情区域
    private ViewPager vPager;
    private LinearLayout face_controller_one, face_controller_two, face_controller_three, face_controller;
    private PagerIndicator face_pager_indicator;



    private InputMethodManager imm;
    /**
     * LOCAL_IMAGE and REQUEST_PICK_VIDEO are public so that picker code can use the same request
     * codes. Every code here is routed by onActivityResult.
     */
    public static final int LOCAL_IMAGE = 1001;
    private static final int REQUEST_AT_FOCUS = 1002;
    private static final int REQUEST_SELECT_PLATE = 1003;
    public static final int REQUEST_PICK_VIDEO = 1004;
    private static final int REQUEST_TOPIC = 1005;
    private static final int REQUEST_PICK_LOCATION = 1006;
    private static final int REQUEST_SELECT_CIRCLE = 1007;

    /**
     * Set only when an existing post is passed as the "model" extra. In that case getArgs skips
     * filling from the draft, initUi loads the post's content, and getPostParams sends its tid and
     * pid.
     */
    private PostDetailModel mPostDetail;
    private PictureAdapter pictureAdapter;
    /**
     * The place chosen from the chip row or the address picker. When it is set, getPostParams also
     * sends its city, district, business area and text.
     */
    private PoiAddressBean mPoiAddressBean;

    private ProgressIndicator mProgress;

    /**
     * Up to six nearby places from startLocation. initAddressView appends one more entry that
     * opens the full address picker.
     */
    private List<PoiAddressBean> mPoiAddressList = new ArrayList<>();
    /**
     * onDestroy cancels any animator in this list that is still running, then empties the list.
     */
    private List<ObjectAnimator> mAnimatorList = new ArrayList<>();


    /**
     * Called when the address picker returns a named address, so that no nearby-place chip still
     * appears chosen.
     */
    private void clearPreselectionState() {
        for (int i = 0; i < mAddressContainer.getChildCount(); i++) {
            mAddressContainer.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Saving null for the current type's key drops that type's draft before the screen closes.
     */
    private void clearSavedPost() {
        saveCacheData(mType, null);
        finish();
    }

    /**
     * Built lazily on the first showFaceView. The guard returns once the pager has an adapter, so
     * later calls reuse the same pages. One GridView is made per face group from
     * FaceDto.getFaceData1().
     */
    private void createFaceView() {
        if (vPager != null && vPager.getAdapter() != null) return;

        final ArrayList<View> pagerViews = new ArrayList<>();

        for (int i = 0; i < FaceDto.getFaceData1().size(); i++) {
            ArrayList<FaceDto> item = FaceDto.getFaceData1().get(i);
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.face_select_gridview, null);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setAdapter(new FaceAdapter(item, this, i));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                        long id) {
                    // The size follows the pager's current page, not the grid's own index i. Faces
                    // picked on page 0 or 1 become 30dp squares, and those on page 2 or later
                    // become 20dp.
                    final int index = vPager.getCurrentItem();
                    FaceAdapter.FaceViewHolder holder = (FaceAdapter.FaceViewHolder) itemView.getTag();
                    FaceDto dto = holder.getDto();
                    int size = 0;
                    if (index < 2) {
                        size = 30;
                    } else {
                        size = 20;
                    }
                    ImageSpan imageSpan = new ImageSpan(vPager.getContext(), Bitmap
                            .createScaledBitmap(holder.getBitmap(), DensityUtils.dip2px(
                                    vPager.getContext(), size),
                                    DensityUtils.dip2px(vPager.getContext(),
                                            size), true));
                    String resourceKey = dto.getFaceSymbol();
                    SpannableString spannableString = new SpannableString(resourceKey);
                    // The span covers the whole face symbol, so the editor text keeps the symbol
                    // while showing the bitmap. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed next to
                    // it out of the span.
                    spannableString.setSpan(imageSpan, 0, dto.getFaceSymbol()
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentEditor.insertEmoji(spannableString);
                }
            });
            pagerViews.add(gridView);
        }

        // Pages are built in advance. instantiateItem attaches the stored view and returns that
        // same view as the key, which is why isViewFromObject compares by identity.
        vPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return pagerViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pagerViews.get(position));
                return pagerViews.get(position);
            }
        });

        // The indicator is given the page count but hidden. The three face_controller tabs show
        // the current page instead, and onPageSelected only toggles them for positions 0 to 2.
        face_pager_indicator.setRoundCount(FaceDto.getFaceData1().size());
        face_pager_indicator.setVisibility(View.GONE);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    face_controller_one.setSelected(true);
                    face_controller_two.setSelected(false);
                    face_controller_three.setSelected(false);
                } else if (position == 1) {
                    face_controller_one.setSelected(false);
                    face_controller_two.setSelected(true);
                    face_controller_three.setSelected(false);
                } else if (position == 2) {
                    face_controller_one.setSelected(false);
                    face_controller_two.setSelected(false);
                    face_controller_three.setSelected(true);
                }
                face_pager_indicator.setCurrentIndex(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 获取草稿数据
     */
    private DraftItemBean getCacheData() {
        // The key is "postcontent" plus mType, so normal and information posts each keep a
        // separate draft.
        return StringUtil.JsonParseObject(XmlUtil.getString(
                contextAty, "postcontent" + mType),
                DraftItemBean.class);
    }

    private void getCircle(Intent data) {
        showToast("选择圈子返回");
    }

    /**
     * 关闭软键盘
     */
    private void hideSoft(View view, Runnable runnable) {
        // Hides the keyboard and asks for a relayout. The action is then posted 100 ms later on
        // the root view, so it runs after that request instead of inline.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mRootView.requestLayout();
        if (runnable != null) {
            mRootView.postDelayed(runnable, 100);
        }
    }

    /**
     * Rebuilds the chip row from mPoiAddressList. For example, six places give seven chips:
     * indices 0 to 5 select a place and index 6, the appended entry, opens SelectAddressAty. An
     * empty list hides the row.
     */
    private void initAddressView() {
        if (mPoiAddressList.isEmpty()) {
            mAddressContainer.removeAllViews();
            mAddressContainer.setVisibility(View.GONE);
        } else {
            PoiAddressBean change = new PoiAddressBean();
            change.text = "查看更多位置";
            mPoiAddressList.add(change);
            mAddressContainer.setVisibility(View.VISIBLE);
            mAddressContainer.removeAllViews();
            for (int i = 0; i < mPoiAddressList.size(); i++) {
                TextView address = new TextView(this);
                address.setTextColor(getResources().getColorStateList(R.color.selector_color_gray_2_white));
                address.setTextSize(14F);
                address.setBackground(drawable(R.drawable.selector_gray_bg_round));
                address.setText(mPoiAddressList.get(i).getText());
                address.setGravity(Gravity.CENTER);
                address.setPadding(dp2px(16), 0, dp2px(16), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(30));
                // Every chip except the last gets a 4dp right gap.
                if (i != mPoiAddressList.size() - 1) {
                    params.rightMargin = dp2px(4);
                }
                // A copy of i for the lambda. A click on the chip that is already selected
                // (mLastIndex) is ignored.
                int clickIndex = i;
                address.setOnClickListener(v -> {
                    // 最后一项为“查看更多位置”
                    if (clickIndex == mPoiAddressList.size() - 1) {
                        toAddressList();
                        return;
                    } else if (mLastIndex == clickIndex) {
                        return;
                    }
                    setSelection(clickIndex);
                });
                mAddressContainer.addView(address, params);
            }
        }
    }

    /**
     * Restores the current type's draft into the editor, the grid, the address and the topic.
     * initNoDraft then runs in every case.
     */
    private void initDrafData() {
        IUploadHelperImpl.clearCache();
        DraftItemBean bean = getCacheData();
        if (bean != null) {
            List<PostDetailModel.AttachmentsBean> temp;
            text = bean.getText();

            if (!TextUtils.isEmpty(text)) {
                try {
                    contentEditor.setEditRichData(text);// 这里是edittext区域
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (bean.getBeans() != null && bean.getBeans().size() > 0) {
                temp = bean.getBeans();

                // A video draft is restored only if its first attachment file still exists.
                // Otherwise the text is cleared and the stored draft is dropped.
                if (bean.isVideo()) {
                    if (bean.isExist(temp.get(0).getBig())) {
                        isVideoTX = bean.isVideoTX();
                        mMediaFile = bean.getMediaFile();
                        videoPath = temp.get(0).getBig();
                        pictureAdapter.setData(temp);
                        pictureAdapter.setVideo(true);
                    } else {
                        text = "";
                        saveCacheData(mType, null);// 草稿箱数据也没了 置为空
                    }


                } else {
                    // Walks backward so that removing an entry does not shift entries not yet
                    // visited. For example, with [a,b,c] and b missing: i=2 keeps c, i=1 removes
                    // b, i=0 keeps a, giving [a,c].
                    for (int i = temp.size() - 1; i >= 0; i--) {
                        if (!bean.isExist(temp.get(i).getBig())) {
                            temp.remove(i);
                        }
                    }
                    if (temp.size() > 0) {
                        pictureAdapter.setData(temp);
                    }
                }
            }

            if (!TextUtils.isEmpty(bean.getLocation())) {
                mTvAddress.setText(bean.getLocation());
            }

            if (!TextUtils.isEmpty(bean.getTag())) {
                mTvTopic.setText(bean.getTag());
                mTvTopic.setVisibility(View.VISIBLE);
                mIvTopicClose.setVisibility(View.VISIBLE);
                mEventTopicView.setVisibility(View.VISIBLE);
            } else {
                mTvTopic.setVisibility(View.GONE);
                mIvTopicClose.setVisibility(View.GONE);
                mEventTopicView.setVisibility(View.GONE);
            }

        }
        // A non-empty des from the intent is set after any draft text was restored, so des
        // replaces it.
        initNoDraft();
    }

    /**
     * noticeTxt and hintText are indexed by mType (0 normal, 1 information).
     */
    private final String[] noticeTxt = new String[]{
            "发布违法违规、广告等信息，账号将被封禁！",
            "当前内容已申请加入生活情报站，文字描述详细，图片质量高，更容易通过审核并获得红包奖励！"
    };
    private final String[] hintText = new String[]{
            "记录你的生活，文字、图片描述详细，更容易获得关注~",
            "出行路况信息 / 正能量见闻 / 不文明行为曝光 / 优惠打折情报 / 靠谱好店推荐……"
    };

    /**
     * Sets the type's hint and decides the notice banner. With group level "4" and 5 threads the
     * banner is hidden. With level "3", or with 3 threads, it is shown. If there is no local user,
     * the banner's visibility is left as it is. An empty fid defaults to "42".
     */
    private void initNoDraft() {
        contentEditor.setFirstEditTextHint(hintText[mType]);

        // 情报站引导
        final UserModel userModel = getUserManager().getLocalUserInfo();
        if (userModel != null) {
            final int oldLevel = 3;
            Number level = StringUtil.str2Num(userModel.getGroupLevel());
            boolean isHighUser = level != null && level.intValue() > oldLevel && userModel.getThreads() > 3;
            if (isHighUser) {
                mNoticeView.setVisibility(View.GONE);
            } else {
                mNoticeView.setVisibility(View.VISIBLE);
                mNoticeTv.setText(noticeTxt[mType]);
            }
        }

        if (!TextUtils.isEmpty(this.des)) {
            contentEditor.setText(des);
        }
        if (TextUtils.isEmpty(this.fid)) {
            this.fid = "42";
        }
    }

    /**
     * "event" shows the event title, "topic" shows the tag name with no close button, and "normal"
     * hides the header. Any other channel leaves the layout's defaults. initDrafData runs after
     * this and can reset the topic views from the draft.
     */
    private void initPostView(String channel) {
        IUploadHelperImpl.clearCache();

        if (TextUtils.isEmpty(channel)) {
            channel = "normal";
        }

        switch (channel) {
            // 活动
            case "event":
                mEventTopicView.setVisibility(View.VISIBLE);
                mTvEvent.setText(!TextUtils.isEmpty(eventTitle) ? eventTitle : "");
                mTvEvent.setVisibility(View.VISIBLE);
                mTvTopic.setVisibility(View.GONE);
                mTvMoreTopic.setVisibility(View.GONE);
                mIvTopicClose.setVisibility(View.GONE);
                break;

            // 话题
            case "topic":
                mEventTopicView.setVisibility(View.VISIBLE);
                mTvTopic.setText(!TextUtils.isEmpty(tagName) ? tagName : "");
                mTvEvent.setVisibility(View.GONE);
                mTvTopic.setVisibility(View.VISIBLE);
                mTvMoreTopic.setVisibility(View.GONE);
                mIvTopicClose.setVisibility(View.GONE);
                break;

            // 无活动，无话题
            case "normal":
                mEventTopicView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs on every back navigation. Text or real images open the save/discard dialog. Otherwise
     * the stored draft is dropped and the screen closes without asking.
     */
    private void isDraft() {
        text = "";
        try {
            text = contentEditor.getJsonData();// 这里是获取输入信息区域
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(text) || pictureAdapter.getRealImageList().size() > 0) {
            showDraftDialog();
        } else {
            // 没有草稿
            saveCacheData(mType, null);
            finish();
        }
    }

    private void onButtonClickActions(View v) {
        // The action runs after the keyboard is hidden. The view's tag must be a numeric string. A
        // tag that cannot be parsed leaves num null, and then nothing happens.
        hideSoft(v, () -> {
            Object tag = v.getTag();
            Number num = null;
            if (tag instanceof String) {
                try {
                    // NumberFormat parses with the default locale. For example, tag "3" becomes 3,
                    // which opens the image picker.
                    num = NumberFormat.getInstance().parse(String.valueOf(tag));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (num != null) {
                switch (num.intValue()) {
                    // 表情
                    case 0:
                        showFaceView();
                        break;
                    // 语音
                    case 2:
                        // Voice input needs RECORD_AUDIO at run time. On denial nothing is
                        // inserted and no message is shown.
                        requestRunTimePermission(new String[]{Manifest.permission.RECORD_AUDIO}, new IPermission() {
                            @Override
                            public void onGranted() {
                                contentEditor.insertYuYinText();
                            }

                            @Override
                            public void onDenied(List<String> list) {
                            }
                        });
                        break;

                    // 图片
                    case 3:
                        // Passes the count of real images, which excludes placeholders, so the
                        // picker can offer the remainder.
                        toPickPictures(pictureAdapter.getRealImageList().size());
                        break;

                    // @我的关注
                    case 1:
                        onClickAt();
                        break;

                    // 视频
                    case 4:
                        toPickVideo(false);
                        break;
                }
            }
        });
    }

    private void onClickAt() {
        startActivityForResult(new Intent(this, AtMyFocusListActivity.class), REQUEST_AT_FOCUS);
    }

    private void onClickEmoji(View v) {
        // The tab's tag must be an integer string naming a pager page. Any other tag throws
        // NumberFormatException.
        int index = Integer.parseInt((String) v.getTag());
        vPager.setCurrentItem(index);
    }

    /**
     * 发布
     */
    private void postAsync() {
        // The uploading flag is set before the authentication request. It is cleared only in
        // onFailure and is left set on success, when UploadService takes over.
        ZstjApp.getInstance().setUploading(true);
        final HashMap<String, Object> richEditData = contentEditor.getRichEditData();
        final String text = (String) richEditData.get("text");
        HMDialogHelper.with().showWaiting(this, "");
        // Authenticates with the target fid and the plain text. A false result is sent to
        // onFailure with code -2, which also dismisses the waiting dialog.
        PostModel.authentication(this, fid, text, new ResultBack<Boolean>() {
            @Override
            public void onFailure(int code, String msg) {
                ZstjApp.getInstance().setUploading(false);
                if (TextUtils.isEmpty(msg)) {
                    msg = "暂时无法发帖，请稍候重试";
                }
                HMDialogHelper.with().waitingDismiss();
                // For example, code 403 with an empty message shows "Error-403：" followed by the
                // default text.
                showToast("Error-" + code + "：" + msg);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    HMDialogHelper.with().waitingDismiss();
                    UploadService.postingVideo(SendPost510Activity.this, getPostVideoParamsBean());
                    finish();
                } else {
                    onFailure(-2, "暂时无法发帖，请稍候重试");
                }
            }
        });
    }

    /**
     * 获取是否发布可以点击
     */
    private boolean getEnabled() {
        // Mirrors the checks in onNextStep without messages, and only drives the publish button's
        // look. For an information post with lon "116.4" and lat "39.9" it returns true once an
        // image and an address are present. If lat is "0" it returns false.
        List<String> images = pictureAdapter.getRealImageList();

        boolean isNullContent;
        final HashMap<String, Object> objectMap = contentEditor.getRichEditData();
        // A null map or a missing "text" key counts as empty text.
        final String text = objectMap != null && objectMap.containsKey("text") ? (String) objectMap.get("text") : "";
        isNullContent = TextUtils.isEmpty(text) && (images == null || images.size() == 0);
        if (isNullContent) {// 无输入（没有文字且没有图片）
            return false;
        }

        if (!TextUtils.isEmpty(activity_id)) {// 带有活动参数
            if (images == null || images.size() == 0) {// 且为空
                return false;
            }
        }

        if (mType == 1) {// 情报（多校验两个参数）
            if ((images == null || images.size() == 0) && TextUtils.isEmpty(videoPath)) {// 没带图图或视频
                return false;
            }

            Number LNG = StringUtil.str2Num(lon);
            Number LAT = StringUtil.str2Num(lat);
            if (TextUtils.isEmpty(mTvAddress.getText())) {
                return false;
            } else if (LNG == null || LAT == null || LNG.doubleValue() <= 0 || LAT.doubleValue() <= 0) {
                return false;
            }
        }

        // 默认为可发布
        return true;
    }

    private void getFocus(Intent data) {
        // Builds the mention markup "[:at_<uid>@|@<username> _at:]" as the span's target, while
        // the visible text is "@<username> " with a trailing space. For example, uid "12" and
        // username "u1" show "@u1 ". An empty username inserts nothing.
        String uid = data.getStringExtra("result_data_uid");
        String username = data.getStringExtra("result_data_username");

        String at = String.format("[:at_%1s@|@%2s _at:]", uid, username);
        if (!TextUtils.isEmpty(username)) {
            SpannableString spanableInfo = new SpannableString("@" + username + " ");
            spanableInfo.setSpan(new URLSpanNoUnderline(at, uid, ""), 0, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentEditor.insertEmoji(spanableInfo);
        }
    }

    private void getLocation(Intent data) {
        // If the bean is null, lon and lat keep their previous values. An empty address clears the
        // field, shows the chip row again and calls setSelection(-1), which unselects all chips
        // and resets mLastIndex.
        PoiAddressBean bean = (PoiAddressBean) data.getSerializableExtra("address");
        String txt = "";
        if (bean != null) {
            lon = bean.getLongitude();
            lat = bean.getLatitude();
            txt = bean.getAddress();
            mPoiAddressBean = bean;
        }

        if (TextUtils.isEmpty(txt)) {
            mTvAddress.setText("");
            mAddressContainer.setVisibility(View.VISIBLE);
            setSelection(-1);
        } else {
            mTvAddress.setText(txt);
            clearPreselectionState();
            mAddressContainer.setVisibility(View.GONE);
        }
    }

    private Map<String, String> getPostParams() {
        // Builds the form fields for the post. getPostVideoParamsBean uses it both for publishing
        // and for saving drafts.
        Map<String, String> map = new HashMap<>();

        map.put("uid", Utils.getUid());
        map.put("username", Utils.getUserManager().getUserName());
        map.put("salf", Utils.getUserManager().getSalf());
        map.put("fid", fid);
        if (!TextUtils.isEmpty(fname)) {
            map.put("fname", fname);
        }
        // ishd "1" sends typeid as special together with the intent's tid. When editing, the
        // post's own tid put below overwrites it.
        if ("1".equals(ishd)) {
            map.put("special", typeid);
            map.put("tid", tid);
        }

        // 匿名
        if ("73".equals(fid)) {
            // Sent only for fid "73", the same condition under which initUi shows the switch.
            map.put("isanonymous", isAnonymous ? "1" : "0");
        }

        if (mPostDetail != null && mPostDetail.getPlist() != null) {
            String tid = mPostDetail.getPlist().getTid();
            if (!TextUtils.isEmpty(tid)) {
                map.put("tid", tid);
            }

            String pid = mPostDetail.getPlist().getPid();
            if (!TextUtils.isEmpty(pid)) {
                map.put("pid", pid);
            }
        }

        // 情报站
        Utils.mapPut(map, "activity_id", activity_id);

        Utils.mapPut(map, "eventTitle", eventTitle);

        Utils.mapPut(map, "tagName", tagName);
        // The same topic name is sent under both "tagName" and "tags".
        Utils.mapPut(map, "tags", tagName);
        Utils.mapPut(map, "tagcls", tagcls);

        // 提及
        Utils.mapPut(map, "atIds", JSON.toJSONString(contentEditor.getAllAtUserIds()));

        // 机型信息
        Utils.mapPut(map, "telphone_marker", mUserManager.isPhoneModelOn() ? mUserManager.getPhoneModel() : "");

        final HashMap<String, Object> richEditData = contentEditor.getRichEditData();
        String message = (String) richEditData.get("text");
        message = StringUtil.filterEnter(message);

        try {
            if (!TextUtils.isEmpty(message)) {
                map.put("message", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<PostDetailModel.AttachmentsBean> temp = pictureAdapter.getRealImageListBean();
        if (temp != null && temp.size() > 0) {
            List<PostDetailModel.AttachmentsBean> subList = new LinkedList<>();
            // Only the first nine attachments are sent. For example, 11 beans give a files list of
            // 9.
            final int max = 9;
            if (temp.size() > max) {
                subList.addAll(temp.subList(0, max));
            } else {
                subList.addAll(temp);
            }
            map.put("files", JSON.toJSONString(subList));

            if (TextUtils.isEmpty(message)) {
                try {
                    // Fallback text when the message is empty. The local message stays empty, so
                    // if a video is also present the next block overwrites this with "分享视频".
                    map.put("message", "分享图片");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(videoPath)) {
            map.put("videoPath", videoPath);

            if (TextUtils.isEmpty(message)) {
                try {
                    map.put("message", "分享视频");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Address, lon and lat are passed to mapPut on every call, even when they are empty.
        Utils.mapPut(map, "address", mTvAddress.getText().toString());
        Utils.mapPut(map, "thread_lon", lon);
        Utils.mapPut(map, "thread_lat", lat);// 加个经纬度

        // 选中了位置时额外上传地址信息
        if (mPoiAddressBean != null) {
            if (!TextUtils.isEmpty(mPoiAddressBean.getCity())) {
                Utils.mapPut(map, "thread_city", mPoiAddressBean.getCity());
            }
            if (!TextUtils.isEmpty(mPoiAddressBean.getDistrict())) {
                Utils.mapPut(map, "thread_district", mPoiAddressBean.getDistrict());// 区县
            }
            if (!TextUtils.isEmpty(mPoiAddressBean.getBusinessArea())) {
                Utils.mapPut(map, "business_areas", mPoiAddressBean.getBusinessArea());// 商圈
            }
            if (!TextUtils.isEmpty(mPoiAddressBean.getText())) {
                Utils.mapPut(map, "detail_address", mPoiAddressBean.getText());// 详细地址
            }
        }

        return map;
    }

    /**
     * 获取图片返回
     */
    private void getPic(Intent data) {
        @SuppressWarnings("unchecked")
        List<String> tempList = (ArrayList<String>) data.getSerializableExtra("picList");
        if (tempList != null) {
            ArrayList<PostDetailModel.AttachmentsBean> diffImage = new ArrayList<>();

            if (pictureAdapter != null && tempList.size() > 0) {
                pictureAdapter.setVideo(false);
                updatePictures(tempList, diffImage);
            }
        }
    }

    private void getPlate(Intent data) {
        // Sets the target fid from the result and publishes at once, without running the checks in
        // onNextStep.
        fid = data.getStringExtra("fid");
        postAsync();
    }

    /**
     * 获取草稿数据
     */
    public static DraftItemBean getPostCacheData(int oldType) {
        // A static variant that reads the draft for any type through the application context, so
        // it can be called without this screen.
        return StringUtil.JsonParseObject(XmlUtil.getString(
                ZstjApp.getInstance(), "postcontent" + oldType),
                DraftItemBean.class);
    }

    @NonNull
    private PostVideoParamsBean getPostVideoParamsBean() {
        // videoFrom is 1 for a video with isVideoTX, 0 for any other video, and 2 when no video is
        // attached. join is true only for information posts.
        final boolean video = pictureAdapter.isVideo();

        Map<String, String> map = new HashMap<>();
        final PostVideoParamsBean postVideoParamsBean = new PostVideoParamsBean(map);

        postVideoParamsBean.setJoin(mType == 1);// 情报站配置
        postVideoParamsBean.setType(mType);// 帖子类型
        map.putAll(getPostParams());// 通用发帖参数
        postVideoParamsBean.setPostChannel(postChannel);// 发帖渠道

        postVideoParamsBean.setVideo(video);
        if (video) {
            map.put("key_video_editer_path", videoPath);
            postVideoParamsBean.setVideoFrom(isVideoTX ? 1 : 0);
            postVideoParamsBean.setVideoPath(videoPath);
        } else {
            // 无视频
            postVideoParamsBean.setVideoFrom(2);
        }

        return postVideoParamsBean;
    }

    /**
     * 获取话题返回
     */
    private void getTopic(Intent data) {
        // A null bean keeps the previous tagName. The header and its close button show only while
        // tagName is non-empty.
        PostTopicBean bean = (PostTopicBean) data.getSerializableExtra("topic");
        if (bean != null) {
            tagcls = bean.getTagcls();
            tagName = bean.getTagname();
        }
        if (TextUtils.isEmpty(tagName)) {
            mEventTopicView.setVisibility(View.GONE);
            mIvTopicClose.setVisibility(View.GONE);
            mTvTopic.setVisibility(View.GONE);
            mTvTopic.setText("");
        } else {
            mEventTopicView.setVisibility(View.VISIBLE);
            mIvTopicClose.setVisibility(View.VISIBLE);
            mTvTopic.setVisibility(View.VISIBLE);
            mTvTopic.setText(tagName);
        }
    }

    private void getVideo(Intent data) {
        // A valid result replaces every grid item with a single attachment of type 1 marked
        // isvideo, pointing at the picked path. A missing file or an empty path only shows an
        // error toast.
        mMediaFile = (MediaFile) data.getSerializableExtra("mediaFile");

        if (pictureAdapter != null && mMediaFile != null && !TextUtils.isEmpty(mMediaFile.getPath())) {
            isVideoTX = mMediaFile.isVideoTX();
            videoPath = mMediaFile.getPath();
            pictureAdapter.setVideo(true);
            pictureAdapter.clear();// 图片和视频只能二选一
            PostDetailModel.AttachmentsBean temp = new PostDetailModel.AttachmentsBean();
            temp.setType(1);
            temp.setBig(videoPath);
            temp.setIsvideo(1);
            pictureAdapter.add(temp);
        } else {
            showToast("选择视频出错，请重试");
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_topic_close, R.id.tv_more_address, R.id.tv_more_topic})
    public void onViewClicked(View view) {
        // These ids are wired by ButterKnife, so ButterKnife.bind in onCreate must run first.
        // Closing the topic clears both tagName and tagcls, so neither is sent.
        switch (view.getId()) {
            case R.id.iv_topic_close:
                tagName = "";
                tagcls = "";
                mIvTopicClose.setVisibility(View.GONE);
                mTvTopic.setText("");
                mTvTopic.setVisibility(View.GONE);
                mEventTopicView.setVisibility(View.GONE);
                break;

            // 打开位置列表
            case R.id.tv_more_address:
                toAddressList();
                break;
            case R.id.tv_more_topic:
                Intent intent = new Intent(this, PostTopicAty.class);
                startActivityForResult(intent, REQUEST_TOPIC);
                break;
        }
    }

    protected void toAddressList() {
        // The result comes back as REQUEST_PICK_LOCATION and is handled by getLocation.
        Intent intent = new Intent(this, SelectAddressAty.class);
        startActivityForResult(intent, REQUEST_PICK_LOCATION);
    }

    /**
     * size is the number of images already added. The picker is asked for the remainder, so with 4 entries
     * it allows 5 more. From 9 entries on, only the limit toast is shown.
     */
    public void toPickPictures(int size) {
        // A video already attached blocks images. Picked images come back under LOCAL_IMAGE and go
        // to getPic.
        if (!TextUtils.isEmpty(videoPath)) {
            showToast("图片和视频只能添加一种哦");
            return;
        }

        final int maxPictureNumber = 9;// 绝对值写死的

        if (size < maxPictureNumber) {
            ImagePickerUtils.imagePicker(contextAty, LOCAL_IMAGE, maxPictureNumber - size);
        } else {
            showToast(String.format("最多只能添加%1s张图片", maxPictureNumber));
        }
    }

    private void toPickVideo(boolean flag) {
        // Only warns: one toast when a video is already set, another when the grid has any items.
        if (!TextUtils.isEmpty(videoPath)) {
            showToast("每个动态只能添加一个视频哦");
            return;
        }
        if (pictureAdapter != null && pictureAdapter.getData().size() > 0) {
            showToast("图片和视频只能添加一种哦");
        }
    }

    @Deprecated
    private void getPostConfig() {
    }

    /**
     * 更新图片选择器显示区域
     */
    private void updatePictures(List<String> temp, List<PostDetailModel.AttachmentsBean> diffImage) {
        for (PostDetailModel.AttachmentsBean attachmentsBean : pictureAdapter.getData()) {
            if (attachmentsBean.getType() != 2 && attachmentsBean.getType() != 3) {// 非添加图片或视频
                diffImage.add(attachmentsBean);
            }
        }

        for (String item : temp) {
            PostDetailModel.AttachmentsBean bean = new PostDetailModel.AttachmentsBean();
            bean.setType(0);
            bean.setBig(item);
            diffImage.add(bean);
        }

        // 不足9张时追加添加按钮
        final int maxPictureNumber = 9;
        if (diffImage.size() < maxPictureNumber) {
            PostDetailModel.AttachmentsBean bean = new PostDetailModel.AttachmentsBean();
            bean.setType(2);
            diffImage.add(bean);
        }

        pictureAdapter.replaceAll(diffImage);
        updateSelectButton();
    }

    // 更新发布按钮状态
    private void updateSelectButton() {
        // Only the selected state changes, and the button stays clickable. onNextStep re-runs the
        // checks and explains any failure.
        final boolean enabled = getEnabled();

        mTitleBarRightTv.setSelected(enabled);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the animation pair stored by startForResult, then plays the slide-out on exit.
        AnimCommon.clear();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    public void getArgs() {
        // Must run before initViews and initUi. It sets mType, which getCacheData depends on, and
        // imm, which hideSoft uses.
        mType = getIntent().getIntExtra("type", TYPE_NORMAL);
        if (mType > 1) {
            mType = TYPE_INFORMATION;
        }

        fid = getIntent().getStringExtra("fid");
        fname = getIntent().getStringExtra("fname");
        tagName = getIntent().getStringExtra("tagName");
        tagcls = getIntent().getStringExtra("tagcls");
        ishd = getIntent().getStringExtra("ishd");
        typeid = getIntent().getStringExtra("typeid");
        tid = getIntent().getStringExtra("tid");
        des = getIntent().getStringExtra("des");

        final String tempChannel = getIntent().getStringExtra("postChannel");
        // A missing or empty extra keeps the default "normal".
        postChannel = TextUtils.isEmpty(tempChannel) ? postChannel : tempChannel;// 默认为普通发帖
        eventTitle = getIntent().getStringExtra("eventTitle");
        activity_id = getIntent().getStringExtra("activity_id");

        mPostDetail = (PostDetailModel) getIntent().getSerializableExtra("model");
        // Only for new posts: fid, fname and tagName come from the saved draft's parameter map of
        // the same type, and only where the intent left them empty.
        if (mPostDetail == null) {// 当前没有传帖子进来，从草稿补全参数
            DraftItemBean bean = getCacheData();
            if (bean != null && bean.getPostBean() != null && bean.getType() == mType) {// 如果有配置
                PostVideoParamsBean postVideoParamsBean = bean.getPostBean();
                Map<String, String> map = postVideoParamsBean.getMap();
                if (map != null) {
                    if (TextUtils.isEmpty(this.fid) && map.containsKey("fid")) {// 未被赋值则重新赋值
                        this.fid = map.get("fid");
                    }
                    if (TextUtils.isEmpty(this.fname) && map.containsKey("fname")) {// 未被赋值则重新赋值
                        this.fname = map.get("fname");
                    }
                    if (TextUtils.isEmpty(this.tagName) && map.containsKey("tagName")) {// 未被赋值则重新赋值
                        this.tagName = map.get("tagName");
                    }
                }
                if (TextUtils.isEmpty(postChannel)) {
                    postChannel = postVideoParamsBean.getPostChannel();
                }
            }
        }

        // 实例化
        mProgress = new ProgressIndicator(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @NonNull
    protected DraftItemBean getDraftItemBean() {
        try {
            text = contentEditor.getJsonData();// 这里是获取输入信息区域
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final DraftItemBean bean = new DraftItemBean(text, pictureAdapter.getRealImageList());
        bean.setBeans(pictureAdapter.getRealImageListBean());
        bean.setLocation(mTvAddress.getText().toString());
        bean.setTag(mTvTopic.getText().toString());
        bean.setType(mType);
        bean.setPostBean(getPostVideoParamsBean());
        if (pictureAdapter.isVideo()) {// 有视频的时候保存视频源
            bean.setMediaFile(getMediaFile());
            bean.setVideo(true);
            bean.setVideoTX(isVideoTX);
        }
        return bean;
    }

    public MediaFile getMediaFile() {
        return mMediaFile;
    }

    @Override
    protected void initUi() {
        contentEditor.setView(faceView);
        // 手动给个最大高度
        final int maxEditHeight = DensityUtils.dip2px(200f);
        contentEditor.setEditMaxHeight(maxEditHeight);

        // The anonymity switch appears only for fid "73" with the stored "anonymous" flag set to
        // "1". getPostParams sends isanonymous under the same fid condition.
        boolean hasAnonymous = "73".equals(fid) && "1".equals(XmlUtil.getString(SendPost510Activity.this, "anonymous"));
        if (hasAnonymous) {// 特权用户
            anonymityView.setVisibility(View.VISIBLE);
            Switch switchAnonymity = findViewById(R.id.switch_anonymity);
            switchAnonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isAnonymous = isChecked;
                }
            });
        } else {
            anonymityView.setVisibility(View.GONE);
        }

        // A zero change duration makes item updates redraw without the default change animation.
        picRecycler.getItemAnimator().setChangeDuration(0);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        picRecycler.setLayoutManager(layoutManager);
        pictureAdapter = new PictureAdapter(this);
        pictureAdapter.onAttachedToRecyclerView(picRecycler);
        // Removing the video clears videoPath and leaves video mode, so pictures can be picked
        // again.
        pictureAdapter.setOnItemRemovedListener(new PictureAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int position, boolean isRemovedVideo) {
                pictureAdapter.remove(position);
                if (isRemovedVideo) {
                    videoPath = "";
                    pictureAdapter.setVideo(false);
                }
                updateSelectButton();
            }
        });
        picRecycler.setAdapter(pictureAdapter);
        picRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(4f)));
        SimpleItemTouchHelperCallback itemTouchHelperCallback = new SimpleItemTouchHelperCallback(pictureAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(picRecycler);

        // Attached only to the edit box that was last focused at this moment. Each text change
        // re-evaluates the publish button.
        contentEditor.getLastFocusEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSelectButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // 初始化文案入口
        initPostView(postChannel);

        initDrafData();

        // initDrafData has already defaulted an empty fid to "42", so only an explicit "0" keeps
        // the layout's own title text.
        if (!(TextUtils.isEmpty(fid) || "0".equals(fid))) {// 传了圈子id
            mTitleBarRightTv.setText("发布");
        }

        // Editing an existing post: a video sets videoPath and video mode. Otherwise the grid gets
        // the post's images plus placeholders. For example, 4 images give 5 items (one add), no
        // images give an add item and a video item, and 9 images give no placeholder.
        if (mPostDetail != null && mPostDetail.getPlist() != null) {
            PlistBean plist = mPostDetail.getPlist();
            List<PostDetailModel.AttachmentsBean> dataList = new ArrayList<>();
            if (plist.getAttachments() != null) {
                dataList.addAll(plist.getAttachments());
            }

            boolean isVideo = !TextUtils.isEmpty(plist.getVideo());
            if (isVideo) {
                videoPath = plist.getVideo();
                pictureAdapter.setVideo(isVideo);
            } else if (dataList.size() == 0) {// 无图无视频（键入添加视频或图片）
                PostDetailModel.AttachmentsBean temp = new PostDetailModel.AttachmentsBean();
                temp.setType(2);// 头模型
                dataList.add(temp);
                // 视频的模型
                PostDetailModel.AttachmentsBean temp2 = new PostDetailModel.AttachmentsBean();
                temp2.setType(3);
                dataList.add(temp2);
            } else if (dataList.size() < 9) {// 有图但小于9张
                PostDetailModel.AttachmentsBean temp = new PostDetailModel.AttachmentsBean();
                temp.setType(2);// 头模型
                dataList.add(temp);
            }

            if (pictureAdapter != null) {
                pictureAdapter.replaceAll(dataList);
            }

            contentEditor.setText(plist.getMessage());

            mTvAddress.setText(plist.getAddress());
        }

        updateSelectButton();
    }

    @Override
    public void initViews() {
        mRootView = findView(R.id.send_post_root_view);
        contentEditor = findViewById(R.id.send_post_editor_view);

        faceView = findViewById(R.id.send_post_face_layout);
        picRecycler = findView(R.id.send_post_pics_recycler);
        anonymityView = findViewById(R.id.anonymity_layout);

        face_pager_indicator = findView(R.id.face_pager_indicator);
        vPager = findView(R.id.vPager);
        face_controller = findView(R.id.face_controller);
        face_controller_one = findView(R.id.face_controller_one);
        face_controller_two = findView(R.id.face_controller_two);
        face_controller_three = findView(R.id.face_controller_three);
        face_controller_one.setSelected(true);
        View.OnClickListener controllerClickListener = v -> onClickEmoji(v);
        face_controller_one.setOnClickListener(controllerClickListener);
        face_controller_two.setOnClickListener(controllerClickListener);
        face_controller_three.setOnClickListener(controllerClickListener);

        // 编辑框
        View button0 = findView(R.id.send_post_face_btn);
        View button1 = findView(R.id.send_post_mic_btn);
        View button2 = findView(R.id.send_post_image_btn);
        View button3 = findView(R.id.send_post_at_btn);
        View button4 = findView(R.id.send_post_video_btn);
        View.OnClickListener buttonClickListener = v -> onButtonClickActions(v);
        button0.setOnClickListener(buttonClickListener);
        button1.setOnClickListener(buttonClickListener);
        button2.setOnClickListener(buttonClickListener);
        button3.setOnClickListener(buttonClickListener);
        button4.setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored. Every handled result ends by
        // re-evaluating the publish button.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case LOCAL_IMAGE:
                    getPic(data);
                    break;
                case REQUEST_AT_FOCUS:
                    getFocus(data);
                    break;
                case REQUEST_SELECT_PLATE:
                    getPlate(data);
                    break;
                case REQUEST_PICK_VIDEO:
                    getVideo(data);
                    break;
                case REQUEST_TOPIC:
                    getTopic(data);
                    break;
                case REQUEST_PICK_LOCATION:
                    getLocation(data);
                    break;
                case REQUEST_SELECT_CIRCLE:
                    getCircle(data);
                    break;
            }
            updateSelectButton();
        }
    }

    public void onBBSRuleClick(View view) {
        // Hands a fixed in-app route string to jumpToActivity.
        String params = "hyhy://www.forward.example/forward?type=8&ishiddenBottom=1&channelName=社区文明公约&url=%68%74%74%70%3A%2F%2F%68%74%6D%6C%2E%65%78%70%61%6E%64%2E%7A%61%69%74%69%61%6E%6A%69%6E%2E%6E%65%74%2F%7A%61%69%74%69%61%6E%6A%69%6E%2F%69%6E%64%65%78%2E%70%68%70%3F%6D%3D%41%70%70%26%61%3D%73%71%72%75%6C%65";
        jumpToActivity(params);
    }

    // 点击回退按钮------------------------------------------------------------
    public void onclickBack(View view) {
        // The on-screen back button follows the same draft check as the hardware back key.
        isDraft();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 初始化显示设置
        setCustomStatus(true);
        super.onCreate(savedInstanceState);
        setHiddenTitleBar(true);
        setContentView(R.layout.activity_send_post_510);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        disableSlideBack();

        // 获取Intent参数
        getArgs();

        // 初始化控件
        initViews();

        // 定位
        startLocation();

        // 初始化业务
        if (mType == 1) {
            // Information posts play the help video once, on first entry.
            showFirstVideo();
            getPostConfig();
        }

        initUi();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog if it is still showing so it does not outlive the
        // activity.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }

        if (!mAnimatorList.isEmpty()) {
            for (int i = 0; i < mAnimatorList.size(); i++) {
                ObjectAnimator animator = mAnimatorList.get(i);
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            }
            mAnimatorList.clear();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open face panel. Otherwise it runs the draft check.
        // Either way the event is consumed, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果表情键盘弹出时，点击回退键，关闭表情
            if (faceView.getVisibility() == View.VISIBLE) {
                faceView.setVisibility(View.GONE);
                return true;
            }
            isDraft();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Repeats the checks in getEnabled but explains each failure. For an information post it
     * requires an image or a video, a non-empty address, and lon and lat both above 0 before
     * postAsync runs.
     */
    public void onNextStep(View view) {
        List<String> images = pictureAdapter.getRealImageList();

        final HashMap<String, Object> richEditData = contentEditor.getRichEditData();
        final String text = richEditData != null && richEditData.containsKey("text") ? (String) richEditData.get("text") : "";
        boolean isNullContent = TextUtils.isEmpty(text) && (images == null || images.size() == 0);
        if (isNullContent) {// 无输入（没有文字且没有图片）
            showToast("空空如也啊，先写点内容吧~");
            return;
        }

        if (!TextUtils.isEmpty(activity_id)) {// 带有活动参数
            if (images == null || images.size() == 0) {// 且为空
                showToast("请添加图片或视频来参加活动哦~");
                return;
            }
        }

        if (mType == 1) {// 生活情报站
            if (images == null || images.size() == 0) {// 当前非视频或无图片
                if (TextUtils.isEmpty(videoPath)) {// 没有视频（两种都为空）
                    HMDialogHelper.with().showPositiveDialog(this, "提示", "您即将发布的内容正在申请加入生活情报站，请上传相关图片或视频，并选择准确的事发地点。", "知道了", null);
                    return;
                }// 有视频就带过了
            }// 这里是有图片

            Number LNG = StringUtil.str2Num(lon);
            Number LAT = StringUtil.str2Num(lat);
            if (TextUtils.isEmpty(mTvAddress.getText())) {// 没有地址
                HMDialogHelper.with().showPositiveDialog(this, "提示", "您即将发布的内容正在申请加入生活情报站，请上传相关图片或视频，并选择准确的事发地点。", "知道了", null);
                return;
            } else if (LNG == null || LAT == null || LNG.doubleValue() <= 0 || LAT.doubleValue() <= 0) {// 经纬度异常
                HMDialogHelper.with().showPositiveDialog(this, "提示", "该地理位置无效，请重新选择", "知道了", null);
                return;
            }
        }

        postAsync();
    }

    public void onPlanDesClick(View v) {
        // Stores that the rules were viewed, then opens the rules route.
        getUserManager().addConfigItem("user_view_rule_status", true);
        jumpToActivity("hyhy://www.forward.example/forward?type=8&ishiddenBottom=1&channelName=生活情报站&url=%20http%3A%2F%2Fhtml.forum-app.example%2Fforum%2Findex.php%3Fm%3DApp%26a%3DthingsAroundRule66");
    }

    /**
     * 首次进入时播放引导视频
     */
    private void showFirstVideo() {
        // The flag is set only after the video screen is launched, 300 ms later. Leaving within
        // that delay means the video is offered again next time.
        final boolean video = getUserManager().getConfig("user_post_video_status");
        if (video) return;
        mTitleTv.postDelayed(() -> {
            HelpVideoAty.startActivity(SendPost510Activity.this);
            getUserManager().addConfigItem("user_post_video_status", true);
        }, 300L);
    }

    /**
     * 显示草稿箱暂存dialog
     */
    private void showDraftDialog() {
        // The dialog's setCamera callback saves the current draft for this type and closes.
        // setPicAlbum discards the draft and closes.
        new BottomDialog.Builder(contextAty, "", "") {
            @Override
            public void setCamera() {
                DraftItemBean bean = getDraftItemBean();
                saveCacheData(mType, bean);
                finish();
            }

            @Override
            public void setPicAlbum() {
                clearSavedPost();
            }
        }.create().show();
    }

    private void showFaceView() {
        // 已经展示了就中断
        if (faceView.getVisibility() == View.VISIBLE) {
            return;
        }

        faceView.setVisibility(View.VISIBLE);
        face_controller.setVisibility(View.VISIBLE);
        face_controller_one.setSelected(true);
        face_controller_two.setSelected(false);
        face_controller_three.setSelected(false);

        createFaceView();
    }

    private void startLocation() {
        // Runs only when hasLocation() is true. A location fix leads to a nearby-place search, and
        // its results become the chip row.
        if (hasLocation()) {
            // 直接开启定位
            ZBDMapUtils mapUtils = ZBDMapUtils.Companion.with(this);
            if (mapUtils != null) {
                mapUtils
                        .setOnLocationCallback(new OnBDLocationCallback() {
                            @Override
                            public void onLocationResult(boolean succeed, @Nullable BDLocation response) {
                                super.onLocationResult(succeed, response);

                                // A null fix starts no search, so the chip row stays hidden.
                                if (response != null) {
                                    mapUtils.doReverseGeoCodeResult(
                                            new LatLng(response.getLatitude(), response.getLongitude()),
                                            5000
                                    ).setPageNum(0);
                                }
                            }

                            @Override
                            public void onPoiSearchResult(boolean succeed, @Nullable List<? extends PoiBean> response) {
                                super.onPoiSearchResult(succeed, response);
                                if (succeed && response != null && response.size() > 0) {
                                    List<PoiAddressBean> poiBeans = new ArrayList<>();
                                    // Keeps at most six places. For example, 10 results give 6
                                    // chips plus the "more" chip. A failed or empty result leaves
                                    // the current list untouched.
                                    for (int i = 0, size = Math.min(6, response.size()); i < size; i++) {
                                        PoiBean bean = response.get(i);
                                        PoiAddressBean poiBean = new PoiAddressBean();
                                        poiBean.province = bean.province;
                                        poiBean.city = bean.city;
                                        poiBean.district = bean.district;
                                        poiBean.text = bean.text;
                                        poiBean.detailAddress = bean.detailAddress;
                                        poiBean.latitude = bean.latitude;
                                        poiBean.longitude = bean.longitude;
                                        poiBean.businessArea = bean.businessArea;
                                        poiBeans.add(poiBean);
                                    }

                                    mPoiAddressList.clear();
                                    mPoiAddressList.addAll(poiBeans);
                                    initAddressView();
                                }
                            }
                        })
                        .startLocation();
            }

        }
    }

    private List<String> testList() {
        return Arrays.asList("普天创新园",
                "天百中心",
                "智慧山",
                "海泰信息广场",
                "科馨别墅",
                "复康路");
    }

    /**
     * The index of the selected chip, or -1 when none is selected. initAddressView compares clicks
     * against it.
     */
    private int mLastIndex = -1;
    /**
     * Chip order matches mPoiAddressList, so child i maps to place i. The chosen place supplies
     * lon, lat and the address text. An index with no matching child, such as -1, selects nothing
     * and resets mLastIndex to -1.
     */
    private void setSelection(int clickIndex) {
        int tempIndex = -1;
        for (int i = 0; i < mAddressContainer.getChildCount(); i++) {
            mAddressContainer.getChildAt(i).setSelected(i == clickIndex);
            if (i == clickIndex) {
                tempIndex = i;
                mPoiAddressBean = mPoiAddressList.get(i);
                lon = mPoiAddressBean.getLongitude();
                lat = mPoiAddressBean.getLatitude();
                mTvAddress.setText(mPoiAddressBean.getAddress());
                updateSelectButton();
            }
        }
        mLastIndex = tempIndex;
    }

    /**
     * Opens the screen in the "topic" channel with the given type, forum and topic.
     */
    public static void startForResult(Activity aty, int requestCode, int type, String fid, String fname, String tagcls, String tagName) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent starter = new Intent(aty, SendPost510Activity.class);
        starter.putExtra("type", type);
        starter.putExtra("fid", fid);
        starter.putExtra("fname", fname);
        starter.putExtra("tagName", tagName);
        starter.putExtra("tagcls", tagcls);
        starter.putExtra("postChannel", "topic");// 发帖频道
        aty.startActivityForResult(starter, requestCode);
        aty.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * Opens the screen in the "event" channel, adding the event title and id, so publishing then
     * requires an image.
     */
    public static void startForResult(Activity aty, int requestCode, int type, String fid, String fname, String tagcls, String tagName, String eventTitle, String activity_id) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent starter = new Intent(aty, SendPost510Activity.class);
        starter.putExtra("type", type);
        starter.putExtra("fid", fid);
        starter.putExtra("fname", fname);
        starter.putExtra("tagName", tagName);
        starter.putExtra("tagcls", tagcls);
        starter.putExtra("postChannel", "event");// 发帖频道
        starter.putExtra("eventTitle", eventTitle);
        starter.putExtra("activity_id", activity_id);
        aty.startActivityForResult(starter, requestCode);
        aty.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * Here type comes before requestCode, the reverse of the other overloads.
     */
    public static void startForResult(Activity aty, int type, int requestCode) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent starter = new Intent(aty, SendPost510Activity.class);
        starter.putExtra("type", type);
        aty.startActivityForResult(starter, requestCode);
        aty.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * Opens an existing post for editing as a normal post, with type 0.
     */
    public static void startForResult(Activity aty, int requestCode, PostDetailModel model) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent starter = new Intent(aty, SendPost510Activity.class);
        starter.putExtra("type", 0);
        starter.putExtra("model", model);
        aty.startActivityForResult(starter, requestCode);
        aty.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * Passes no type and no channel, so getArgs falls back to TYPE_NORMAL and "normal".
     */
    public static void startForResult(final Activity aty, int request, final String fid, final String tagcls, final String tagName) {
        AnimCommon.set(R.anim.slide_bottom_in, 0);
        Intent starter = new Intent(aty, SendPost510Activity.class);
        starter.putExtra("fid", fid);
        starter.putExtra("tagName", tagName);
        starter.putExtra("tagcls", tagcls);
        aty.startActivityForResult(starter, request);
        aty.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
    }

    /**
     * 草稿或历史数据保存
     */
    public static void saveCacheData(int oldType, DraftItemBean bean) {
        // Serializes the bean under "postcontent" plus the type. Callers pass null to drop that
        // type's draft.
        XmlUtil.saveString(ZstjApp.getInstance(), "postcontent" + oldType, StringUtil.toJSONString(bean));
    }
}
