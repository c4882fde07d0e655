/*
 * Shows one user's profile page: a header with avatar, wall picture, group label, medals and
 * counters, and below it a pull-to-refresh list holding either that user's threads or their
 * replies. UserInfoTask runs on every onResume and passes its UserInfoDto to setDatas, which fills
 * the header. FatieUserInfoListTask and HuitieUserInfoListTask fetch pages by a server cursor and
 * feed ListViewAdapter, whose getView picks the row style from the shared flag. Tab taps, pull
 * refresh, footer taps and scrolling to the end all start list tasks, gated by isLoading and
 * isNoMoreData, while listGeneration drops results that belong to an earlier tab. When the
 * viewer's uid equals the viewed uid the page offers coin details and a wall-picture change
 * through pick, crop and upload; otherwise it shows follow and private-message controls.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.almefen.comet.message.chat.ConversationDto;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.dto.BBSSectionDataDto.BBSSectionDataAttachment;
import com.almefen.dto.UserInfoDto;
import com.almefen.service.BBSService;
import com.almefen.service.ChannelForward;
import com.almefen.service.DBService;
import com.almefen.service.UserManager;
import com.almefen.util.DensityUtils;
import com.almefen.util.HYHYDataAnalysis;
import com.almefen.util.HttpQuery;
import com.almefen.util.PrettyDateFormat;
import com.almefen.jax.base.style.URLSpanNoUnderline;
import com.almefen.view.LoginActivity;
import com.almefen.view.NewBrowserViewActivity;
import com.almefen.view.PicPickerSecActivity;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;
import com.almefen.view.base.NightModeActivity;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.ui.presenters.CommentActivity;
import com.almefen.view.rebuild.utils.HMPhotoUtil;
import com.almefen.view.forum.ChatActivity;
import com.almefen.view.forum.MyCoinDetailsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新版个人中心
 */
public class NewUserInfoActivity extends NightModeActivity {

    /**
     * Pull-to-refresh wrapper. Its inner ListView carries mHeaderView as a list header and
     * footerView as a list footer, so the whole profile header scrolls together with the post
     * rows.
     */
    private PullToRefreshListView mListview;
    private RelativeLayout mRLUserinfo;
    /**
     * background holds the wall picture; on the viewer's own profile a tap on it starts the pick,
     * crop and upload chain. imageView_avatar opens the enlarged avatar overlay once setDatas has
     * run.
     */
    private HYHYUIImageView background, imageView_avatar;
    private LinearLayout imageView_groupIcon;
    /**
     * tv_g shows the group label built in setDatas: the group name alone when the level is "-1",
     * otherwise "V" plus the level, a space and the name.
     */
    private TextView textView_userName, textView_sign, tv_g;
    private ImageView imageView_sex;
    private TextView textView_area;
    private RelativeLayout ly_head;

    /**
     * ly_waikuang frames the medal row and is hidden when the user has no medals. huizhang
     * receives up to six medal views that setDatas creates, and ly_shuoming has its bottom margin
     * set according to whether medals are shown.
     */
    private RelativeLayout ly_waikuang;
    private RelativeLayout huizhang;
    private RelativeLayout ly_shuoming;
    /**
     * Overlay for the enlarged avatar. The avatar click shows it with the head_in animation; a tap
     * on showpic or the back key plays head_out and hides it again.
     */
    private LinearLayout ly_showpic;
    private HYHYUIImageView showpic;

    /**
     * Uid of the profile being viewed, taken from the "uid" extra. Whenever it equals selfid the
     * page runs in own-profile mode.
     */
    private String userid;
    /**
     * Name from the "uname" extra; it is only used as the targetusername value of the medal page
     * URL.
     */
    private String username;
    /**
     * Uid of the logged-in viewer, or null when nobody is logged in, in which case the page never
     * enters own-profile mode.
     */
    private String selfid;
    private LinearLayout mLLGuanzhu;
    private LinearLayout mLLFensi;
    private LinearLayout mLLJinbi;
    private LinearLayout mLLXunzhang;
    private TextView mGuanzhuNumber;
    private TextView mFensiNumber;
    private TextView mJinbiNumber;
    private TextView mXunzhangNumber;
    private TextView mShiJian;
    private Button mBianJi;

    private LinearLayout mLLFatie;
    private LinearLayout mLLHuitie;

    private LinearLayout bottomother;
    private LinearLayout bottomself;
    private String avatarUrl; //用户头像

    private LinearLayout mLyGuanZhu;
    private LinearLayout mLySiXin;

    /**
     * Header view inflated from newuserinfo_head. Most profile widgets, including both empty-state
     * views, are looked up inside it rather than in the activity layout.
     */
    private View mHeaderView;
    private ListViewAdapter mListViewAdapter;

    /**
     * Last profile loaded by UserInfoTask. It stays null until the first successful load, and
     * sendInfoMessage returns without acting while it is null.
     */
    private UserInfoDto userinfo;

    /**
     * True while the thread tab is shown and false for the reply tab. It selects which list task
     * refresh and paging start, and which branch getView uses to render every row.
     */
    private Boolean flag = true;
    /**
     * Month-day hour:minute pattern with no year, used only for the time stamp written into the
     * header once in onCreate.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
    private ImageView iv_guanzhu;
    private TextView tv_guanzhu;
    /**
     * Only ever set to 0 or 1 here: setDatas sets it from getResRelat, and the follow tasks flip
     * it after a successful call. The follow button's click handler picks the add or remove task
     * from it.
     */
    private int guanzhu = 0;//0:未关注   1:已关注
    /**
     * Local copy of the follower count. setDatas loads it from the server value, and the follow
     * tasks add or subtract 1 after success so the header changes without a reload.
     */
    private int fensinum;
    private ChannelForward channelForward;

    /**
     * A new instance is created and executed on every onResume; the field keeps only the latest
     * one.
     */
    protected UserInfoTask userinfotask;

    /**
     * Empty-state views for the two tabs. Both sit in the header, so the list still scrolls and
     * the footer stays below them.
     */
    private RelativeLayout nodataViewFaTie;
    private RelativeLayout nodataViewHuiTie;

    private View footerView;
    private TextView tvTitle;

    private TextView footerTextView;
    /**
     * Set when a page comes back empty. While true, both the scroll listener and the footer tap
     * skip loading; pull refresh and tab switches set it back to false.
     */
    private boolean isNoMoreData;

    /**
     * Turns an "<img src='...'>" tag into a drawable by parsing src as a resource id. Post rows
     * use it to put badge icons in front of a subject.
     */
    private Html.ImageGetter imageGetter;

    /**
     * Sent back as pagedata on load-more and replaced by the cursor the server returns with each
     * non-empty page. A refresh sends an empty cursor instead, and a tab switch resets it to "".
     */
    private String pagedata = "";//帖子标记
    private String pagedata2 = "";//回帖标记
    /**
     * True from a list task's onPreExecute until its onPostExecute ends. The tab switch methods
     * also clear it, because a task from the older tab returns early and never clears it.
     */
    private boolean isLoading = false;
    /**
     * Raised on every tab switch. A list task whose value differs from it belongs to an earlier
     * tab selection and leaves the list and cursors alone.
     */
    private volatile int listGeneration = 0;
    /**
     * The pick result (1001) starts a crop with REQUEST_BG_CROP, and the crop result (1002) starts
     * the upload; onActivityResult chains them by these codes.
     */
    private static final int REQUEST_BG_PICK = 1001;
    private static final int REQUEST_BG_CROP = 1002;

    /**
     * Wires every view and listener before the first list load, so showFatieListView is called
     * only after the adapter, header and footer are attached. The profile itself is not loaded
     * here but in onResume, which always follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableSlideBack();
        setContentView(R.layout.activity_newuserinfo);

        ly_showpic = (LinearLayout) findViewById(R.id.ly_showpic);
        showpic = (HYHYUIImageView) ly_showpic.findViewById(R.id.zoompic);
        // Tapping the enlarged avatar dismisses the overlay the same way onBackPressed does: it
        // plays head_out and sets the layout GONE.
        showpic.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(NewUserInfoActivity.this, R.anim.head_out);
                ly_showpic.setVisibility(View.VISIBLE);
                ly_showpic.startAnimation(anim);
                ly_showpic.setVisibility(View.GONE);
            }

        });

        mListview = (PullToRefreshListView) findViewById(R.id.newuserinfo_listview);
        // Only a pull at the top triggers a refresh; further pages come from the scroll listener
        // and the footer tap, not from pulling at the end.
        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Inflated with a null parent because it is added later as a list header, so the root's
        // layout parameters come from the ListView rather than from the layout file.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.newuserinfo_head, null);

        background = (HYHYUIImageView) mHeaderView.findViewById(R.id.background);

        ly_head = (RelativeLayout) mHeaderView.findViewById(R.id.background_geren_shangmian);

        // Sets the header block to half the screen width in height, e.g. a 1080 px wide screen
        // gives 1080 x 540. This 2:1 shape matches the 2:1 crop requested in onActivityResult.
        ViewGroup.LayoutParams headparams = ly_head.getLayoutParams();
        headparams.height = (int) DipValue.screen_width / 2;
        headparams.width = (int) DipValue.screen_width;
        ly_head.setLayoutParams(headparams);


        nodataViewFaTie = (RelativeLayout) mHeaderView.findViewById(R.id.nodataViewFaTie);
        nodataViewHuiTie = (RelativeLayout) mHeaderView.findViewById(R.id.nodataViewHuiTie);

        mRLUserinfo = (RelativeLayout) mHeaderView.findViewById(R.id.rl_userinfo);
        ly_waikuang = (RelativeLayout) mHeaderView.findViewById(R.id.ly_waikuang);
        huizhang = (RelativeLayout) mHeaderView.findViewById(R.id.huizhang);
        ly_shuoming = (RelativeLayout) mHeaderView.findViewById(R.id.rl_shuoming);

        imageView_avatar = (HYHYUIImageView) mHeaderView.findViewById(R.id.photo_geren);
        textView_userName = (TextView) mHeaderView.findViewById(R.id.name_geren);

        imageView_groupIcon = (LinearLayout) mHeaderView.findViewById(R.id.groupIcon_geren);
        tv_g = (TextView) mHeaderView.findViewById(R.id.tv_g);
        imageView_sex = (ImageView) mHeaderView.findViewById(R.id.xingbie_geren);
        textView_sign = (TextView) mHeaderView.findViewById(R.id.sign_geren); //qianming

        // Both extras come from the caller; if "uid" is missing, userid is null and the
        // own-profile checks fail, so the page shows the follow and message controls.
        userid = getIntent().getStringExtra("uid");
        username = getIntent().getStringExtra("uname");

        selfid = UserManager.sharedUserManager(getApplicationContext()).getUid();

        // Only the viewer's own profile makes the wall picture clickable. Other profiles leave
        // background without a listener.
        if (selfid != null && selfid.equals(userid)) {
            background.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(NewUserInfoActivity.this, PicPickerSecActivity.class), REQUEST_BG_PICK);
                }
            });
        }

        mLLGuanzhu = (LinearLayout) mHeaderView.findViewById(R.id.ll_guanzhu);
        mLLFensi = (LinearLayout) mHeaderView.findViewById(R.id.ll_fensi);
        mLLJinbi = (LinearLayout) mHeaderView.findViewById(R.id.ll_jinbi);
        mLLXunzhang = (LinearLayout) mHeaderView.findViewById(R.id.ll_xunzhang);
        mGuanzhuNumber = (TextView) mHeaderView.findViewById(R.id.number_guanzhu);
        mFensiNumber = (TextView) mHeaderView.findViewById(R.id.number_fensi);
        mJinbiNumber = (TextView) mHeaderView.findViewById(R.id.number_jinbi);
        mXunzhangNumber = (TextView) mHeaderView.findViewById(R.id.number_xunzhang);
        mShiJian = (TextView) mHeaderView.findViewById(R.id.textview_shijian);
        // Captured once at creation and never updated by later refreshes.
        String time = formatter.format(new Date(System.currentTimeMillis()));
        mShiJian.setText(time);

        mLLFatie = (LinearLayout) mHeaderView.findViewById(R.id.ll_head_fatie);
        mLLHuitie = (LinearLayout) mHeaderView.findViewById(R.id.ll_head_huitie);

        mLLFatie.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showFatieListView();
            }
        });

        mLLHuitie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHuitieListView();
            }
        });

        bottomother = (LinearLayout) findViewById(R.id.bottomother);
        bottomself = (LinearLayout) findViewById(R.id.bottomself);
        mLyGuanZhu = (LinearLayout) findViewById(R.id.newuserinfo_foot_guanzhu);
        mLySiXin = (LinearLayout) findViewById(R.id.newuserinfo_foot_sixin);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);

        tvTitle = (TextView) findViewById(R.id.freelook_title).findViewById(R.id.tvItemTitle);
        tvTitle.setText("个人主页");

        // Converts the img source back to an int with Integer.parseInt, so the src must be a
        // decimal resource id. The row code builds it by concatenating an R.drawable constant into
        // the tag.
        imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int imageID = Integer.parseInt(source);
                final Drawable drawable = NewUserInfoActivity.this.getResources().getDrawable(imageID);
                // The bounds are 16 sp wide and 0 px tall, as written here.
                drawable.setBounds(0, 0, DensityUtils.sp2px(NewUserInfoActivity.this, 16), 0);
                return drawable;
            }
        };

        // Disabled at tap so a second request cannot start while one is running; each follow
        // task's onPostExecute enables it again in every outcome. Both tasks read
        // userinfo.getUid(), so before the first profile load the request throws inside the task's
        // try and the network toast appears.
        mLyGuanZhu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mLyGuanZhu.setEnabled(false);
                if (guanzhu == 0) {
                    new UserInfoJiaGuanZhuTask().execute();
                } else if (guanzhu == 1) {
                    new UserInfoYiGuanZhuTask().execute();
                }
            }
        });

        footerView = LayoutInflater.from(NewUserInfoActivity.this).inflate(R.layout.list_moreitems, null);
        footerTextView = (TextView) footerView.findViewById(R.id.textView);

        // Footer tap: loads the next page of the current tab, unless a load is running or the tab
        // already reported no more data.
        footerTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoading && !isNoMoreData) {
                    if (flag) {
                        new FatieUserInfoListTask(FatieUserInfoListTask.DATA_ADDMORE).execute();
                    } else {
                        new HuitieUserInfoListTask(HuitieUserInfoListTask.DATA_ADDMORE).execute();
                    }
                }
            }
        });

        // Pull refresh: updates the "last updated" label, clears isNoMoreData and reloads page one
        // of the current tab. It does not raise listGeneration, so a load-more still in flight for
        // the same tab keeps its result.
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                isNoMoreData = false;
                if (flag) {
                    new FatieUserInfoListTask(FatieUserInfoListTask.DATA_REFRESH).execute();
                } else {
                    new HuitieUserInfoListTask(HuitieUserInfoListTask.DATA_REFRESH).execute();
                }
            }
        });

        // Runs on every scroll state change, idle included. Because the footer is the last child
        // of the ListView, the position test is true exactly when the footer row is on screen, and
        // the next page of the current tab is requested.
        mListview.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1 && !isNoMoreData) {
                    if (flag) {
                        new FatieUserInfoListTask(FatieUserInfoListTask.DATA_ADDMORE).execute();
                    } else {
                        new HuitieUserInfoListTask(HuitieUserInfoListTask.DATA_ADDMORE).execute();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Headers and footers go onto the inner ListView before setAdapter is called, which older
        // Android versions require for header and footer views to appear.
        ListView mLvMessage = mListview.getRefreshableView();

        mLvMessage.addHeaderView(mHeaderView);
        mLvMessage.addFooterView(footerView);

        mListViewAdapter = new ListViewAdapter();
        mLvMessage.setAdapter(mListViewAdapter);

        // Forwarding helper used by the row and text taps; each tap resolves the item's appurl and
        // redirects in the background.
        channelForward = new ChannelForward(this);

        // Own profile shows the self bottom bar and opens coin details from the coin block; any
        // other profile shows the follow and message bar and leaves the coin block without a
        // listener.
        if (selfid != null && selfid.equals(userid)) {
            bottomother.setVisibility(View.GONE);
            bottomself.setVisibility(View.VISIBLE);

            mLLJinbi.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewUserInfoActivity.this, MyCoinDetailsActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            bottomother.setVisibility(View.VISIBLE);
            bottomself.setVisibility(View.GONE);
        }

        // First list load. It raises listGeneration from 0 to 1 and starts a thread-tab refresh.
        showFatieListView();

		// A tap on the title bar scrolls the list back to the top.
		findViewById(R.id.freelook_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ListView)mListview.getRefreshableView()).smoothScrollToPositionFromTop(0, 0, 800);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((ListView)mListview.getRefreshableView()).setSelection(0);
					}
				}, 800);
			}
		});
    }

    /**
     * The picked picture is cropped 2:1, as the header is, into the crop file; the crop is
     * uploaded as the background and the returned picture loaded into it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK, or that has another request code, is ignored; a
        // cancelled pick or crop leaves the wall picture as it was.
        super.onActivityResult(requestCode, resultCode, data);
        // Built from the same temp path on each call, so the crop step writes to this path and the
        // upload step later reads outPutUri.getPath() from it.
        Uri outPutUri = Uri.fromFile(new File(HMPhotoUtil.TEMP_URI_PATH));
        if (resultCode == RESULT_OK && requestCode == REQUEST_BG_PICK) {
            // Crops the picked image to a 2:1 aspect with an 800 x 400 output size and returns
            // under REQUEST_BG_CROP, which starts the upload branch below.
            HMPhotoUtil.cropImageUri(this, data.getData(), outPutUri, 2, 1, 800, 400, REQUEST_BG_CROP);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_BG_CROP) {
            // Uploads the crop file; when the upload reports the new picture URL, the callback
            // loads it into the header with psbanner as placeholder.
            new PicPickerSecActivity.UpLoadPic(this, new PicPickerSecActivity.PicUploadCallback() {
                @Override
                public void onCompleted(String picUrl) {
                    frescoDownloader.download(picUrl, background, R.drawable.psbanner);
                }
            }).execute(outPutUri.getPath());
        }
    }


    /**
     * Reloads the profile every time the page becomes visible, so changes made on screens opened
     * from here show on return. Each load calls setDatas again, which rebuilds the medal views and
     * replaces the header listeners.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userinfotask = new UserInfoTask();
        userinfotask.execute();
    }

    /**
     * Must run on the UI thread with userinfo already set; UserInfoTask calls it from
     * onPostExecute only after a non-null result.
     */
    public void setDatas() {

        avatarUrl = userinfo.getAvatar();
        frescoDownloader.downloadCircle(avatarUrl,imageView_avatar,R.drawable.imagefaceo);
        frescoDownloader.download(userinfo.getBackgroundwall(), background, R.drawable.psbanner);
        // Shows the enlarged avatar only when a big avatar URL is present; an empty or null URL
        // shows a "data request failed, please retry" toast instead.
        imageView_avatar.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (userinfo.getBigavatar() != null && !userinfo.getBigavatar().equals("")) {
                    frescoDownloader.download(userinfo.getBigavatar(), showpic);
                    Animation anim = AnimationUtils.loadAnimation(NewUserInfoActivity.this, R.anim.head_in);
                    ly_showpic.setVisibility(View.VISIBLE);
                    ly_showpic.startAnimation(anim);

                } else {
                    Toast.makeText(NewUserInfoActivity.this, "数据请求失败，请重试", Toast.LENGTH_SHORT).show();
                }


            }
        });
        textView_userName.setText(userinfo.getUserName());
        String usersign = userinfo.getSign();
        // Treats the literal string "null" like an empty signature and shows the default text in
        // that case.
        if (TextUtils.isEmpty(usersign) || usersign.equals("null")) {
            textView_sign.setText("太懒了~木有写签名");
        } else {
            textView_sign.setText(usersign);
        }
        // Concatenating "" turns the gender value into a string, so the "1" and "2" comparisons
        // below work on its text form.
        String sex = userinfo.getGender() + "";
        userinfo.getResidedist();

        // The shape background is set first and then cast to GradientDrawable, so myshape must be
        // a shape drawable; the color set below tints only this view's instance.
        imageView_groupIcon.setBackgroundResource(R.drawable.myshape);
        GradientDrawable giftDismissDrawable = (GradientDrawable) imageView_groupIcon.getBackground();
        // A color without "#" falls back to black, e.g. "ff0000" gives black while "#ff0000" gives
        // red.
        if (userinfo.getGroupColor() == null || "".equals(userinfo.getGroupColor()) || !userinfo.getGroupColor().contains("#")) {
            giftDismissDrawable.setColor(Color.parseColor("#000000"));
        } else {
            giftDismissDrawable.setColor(Color.parseColor(userinfo.getGroupColor()));
        }
        // Example: level "3" and name "Admin" give "V3 Admin"; level "-1" gives just "Admin".
        if ("-1".equals(userinfo.getGroupLevel()))
            tv_g.setText(userinfo.getGroupName());
        else
            tv_g.setText("V" + userinfo.getGroupLevel() + " " + userinfo.getGroupName());

        // Genders other than "1" and "2" leave the sex icon's background unchanged.
        if ("1".equals(sex)) {
            imageView_sex.setBackgroundResource(R.drawable.nan);
        } else if ("2".equals(sex)) {
            imageView_sex.setBackgroundResource(R.drawable.nv);
        }

        ArrayList<String> array = userinfo.getMedals();
        // A null medal list counts as zero medals.
        int i = array == null ? 0 : array.size();

        // With no medals the frame is hidden and the description gets a 10 dp bottom margin; with
        // medals the margin is 6 dp.
        if (i == 0) {
            ly_waikuang.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.topMargin = 0;
            params.bottomMargin = DensityUtils.dip2px(this, 10);
            ly_shuoming.setLayoutParams(params);
        } else if (i > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.topMargin = 0;
            params.bottomMargin = DensityUtils.dip2px(this, 6);
            ly_shuoming.setLayoutParams(params);

            // Removes the medal views from any earlier setDatas call, because onResume reloads the
            // profile and would otherwise stack duplicates.
            huizhang.removeAllViews();
            ly_waikuang.setVisibility(View.VISIBLE);
            // Shows at most six medals, taking list entries 0 to 5; e.g. 8 medals gives k = 1..6.
            // Each view gets id k so the next one can be placed RIGHT_OF k - 1, chaining them left
            // to right.
            for (int k = 1; k <= i && k <= 6; k++) {
                SimpleDraweeView v = new SimpleDraweeView(this);
                v.setId(k);
                v.setScaleType(ScaleType.CENTER_INSIDE);

                frescoDownloader.download(array.get(k - 1), v);


                // Each medal is 15 x 15 dp with 1 dp side margins; the first one (k = 1) has no
                // RIGHT_OF rule and sits at the left edge.
                LayoutParams params1 = new LayoutParams(DensityUtils.dip2px(this, 15), DensityUtils.dip2px(
                        this, 15));
                params1.setMargins(DensityUtils.dip2px(this, 1), 0, DensityUtils.dip2px(this, 1), 0);
                if (k != 1)
                    params1.addRule(RelativeLayout.RIGHT_OF, k - 1);
                huizhang.addView(v, params1);
            }
        }

        // Both counters open AttentionAndFansListActivity for this uid: type 1 from the follow
        // block, type 2 from the fans block.
        mLLGuanzhu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewUserInfoActivity.this, AttentionAndFansListActivity.class);
                intent.putExtra("uid", userinfo.getUid());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        mLLFensi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUserInfoActivity.this, AttentionAndFansListActivity.class);
                intent.putExtra("uid", userinfo.getUid());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        mGuanzhuNumber.setText(String.valueOf(userinfo.getFollownum()));

        // Resynced from the server on every load, overwriting any local +1 or -1 made by the
        // follow tasks.
        fensinum = userinfo.getBefollownum();
        mFensiNumber.setText(String.valueOf(userinfo.getBefollownum()));

        // Digit count picks the text size: up to 4 digits uses 15 sp, 5 to 8 keeps the current
        // size, more than 8 uses 13 sp; e.g. 12345 has 5 digits and keeps the size.
        int jinbilength = String.valueOf(userinfo.getGold()).length();
        if (jinbilength <= 4) {
            mJinbiNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mJinbiNumber.setText(String.valueOf(userinfo.getGold()));
        } else if (jinbilength > 4 && jinbilength <= 8) {
            mJinbiNumber.setText(String.valueOf(userinfo.getGold()));
        } else {
            mJinbiNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mJinbiNumber.setText(String.valueOf(userinfo.getGold()));
        }
        mXunzhangNumber.setText(String.valueOf(userinfo.getXunzhangnum()));

        // Own profile leaves the follow button alone. For others, getResRelat values 908 and 910
        // show the follow state with guanzhu 0, 907 and 909 the followed state with guanzhu 1, and
        // any other value keeps the previous state.
        if (selfid != null && selfid.equals(userid)) {

        } else {
            if (908 == userinfo.getResRelat() || 910 == userinfo.getResRelat()) {
                iv_guanzhu.setImageResource(R.drawable.icon_jiaguanzhu);
                tv_guanzhu.setText("关注");
                guanzhu = 0;
            } else if (907 == userinfo.getResRelat() || 909 == userinfo.getResRelat()) {
                iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
                tv_guanzhu.setText("已关注");
                guanzhu = 1;
            }
        }
    }

    /**
     * Returns the inherited mDBService; the adapter and like listeners use it to read and write
     * the local like state.
     */
    public DBService getDBService() {
        return mDBService;
    }

    /**
     * 显示帖子
     */
    public void showFatieListView() {
        // Switches to the thread tab. Resetting the cursor and flags and raising listGeneration
        // must come before the new task is built, because the task records the generation when it
        // is constructed and tasks from the previous tab must see a different value.
        mLLFatie.setSelected(true);
        mLLHuitie.setSelected(false);
        nodataViewFaTie.setVisibility(View.GONE);
        nodataViewHuiTie.setVisibility(View.GONE);

        flag = true;
        pagedata = "";
        isNoMoreData = false;
        // Cleared here because a task from the previous tab will now return early without clearing
        // it, which would otherwise block paging for good.
        isLoading = false;
        listGeneration++;

        new FatieUserInfoListTask(FatieUserInfoListTask.DATA_REFRESH).execute();

    }


    /**
     * 显示回帖
     */
    public void showHuitieListView() {
        // Same reset sequence as showFatieListView, but for the reply tab and its own cursor
        // pagedata2.
        mLLFatie.setSelected(false);
        mLLHuitie.setSelected(true);
        nodataViewFaTie.setVisibility(View.GONE);
        nodataViewHuiTie.setVisibility(View.GONE);

        flag = false;
        pagedata2 = "";
        isNoMoreData = false;
        isLoading = false;
        listGeneration++;

        new HuitieUserInfoListTask(HuitieUserInfoListTask.DATA_REFRESH).execute();
    }

    //显示TA的粗略及资料头像、姓名等
    private class UserInfoTask extends AsyncTask<String, String, UserInfoDto> {

        /**
         * Fetches the profile off the UI thread and, on success, passes it to setDatas; any
         * exception or null result ends in the network toast.
         */
        protected void onPreExecute() {
        }

        @Override
        protected UserInfoDto doInBackground(String... params) {
            UserInfoDto userInfoDto = null;
            try {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("uid", userid);
                // fangkeuid carries the viewer's uid and may be null when nobody is logged in.
                requestParams.put("fangkeuid", selfid);
                userInfoDto = BBSService.getInstance().queryUserInfo(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfoDto;
        }

        @Override
        protected void onPostExecute(UserInfoDto result) {
            if (result != null) {
                userinfo = result;
                setDatas();
                System.out.println("KKKK:" + userinfo.getBigavatar());
            } else {
                Toast.makeText(NewUserInfoActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Removes the follow relation ("m" = "minus") between selfid and the viewed user. Only a
     * result of 1 counts as success; any other value shows the failure toast, and null shows the
     * network toast.
     */
    private class UserInfoYiGuanZhuTask extends AsyncTask<String, String, Integer> {

        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer userInfoDto = null;
            try {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("m", "minus");
                requestParams.put("uid", selfid);
                requestParams.put("guanzhuid", userinfo.getUid() + "");
                requestParams.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());
                userInfoDto = BBSService.getInstance().queryUserInfoGuanZhu(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfoDto;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != null) {
                if (1 == result) {
                    iv_guanzhu.setImageResource(R.drawable.icon_jiaguanzhu);
                    tv_guanzhu.setText("关注");
                    guanzhu = 0;
                    // Mirrors the server change locally: the follower count drops by one and the
                    // chat-limit entry is removed from the local database, with the followed uid
                    // as first argument and selfid as second.
                    fensinum--;
                    mFensiNumber.setText(String.valueOf(fensinum));
                    Toast.makeText(NewUserInfoActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    DBService.getSharedDBService(NewUserInfoActivity.this)
                            .deleteChatLimit(userinfo.getUid() + "", selfid);
                } else {
                    Toast.makeText(NewUserInfoActivity.this, "取消失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewUserInfoActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
            // Re-enables the follow button in every outcome, success, failure and network error
            // alike, ending the lock taken at click time.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mLyGuanZhu.setEnabled(true);
                }
            });
        }

    }

    /**
     * Adds a follow relation ("m" = "add"); a result of 1 switches the button to the followed
     * state, raises the follower count by one and records a chat-limit entry with selfid first and
     * the followed uid second.
     */
    private class UserInfoJiaGuanZhuTask extends AsyncTask<String, String, Integer> {

        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            Integer userInfoDto = null;
            try {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("m", "add");
                requestParams.put("uid", selfid);
                requestParams.put("guanzhuid", userinfo.getUid() + "");
                requestParams.put("salf", UserManager.sharedUserManager(getApplicationContext()).getSalf());
                userInfoDto = BBSService.getInstance().queryUserInfoGuanZhu(requestParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfoDto;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result != null) {
                if (1 == result) {
                    iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
                    tv_guanzhu.setText("已关注");
                    guanzhu = 1;
                    fensinum++;
                    mFensiNumber.setText(String.valueOf(fensinum));
                    Toast.makeText(NewUserInfoActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    DBService.getSharedDBService(NewUserInfoActivity.this)
                            .addChatLimit(selfid, userinfo.getUid() + "");
                } else {
                    Toast.makeText(NewUserInfoActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(NewUserInfoActivity.this, "您的网络不给力，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mLyGuanZhu.setEnabled(true);
                }
            });
        }

    }

    /**
     * Loads the viewed user's replies ("m" = "viewthread2"), either page one (DATA_REFRESH) or the
     * next page after pagedata2 (DATA_ADDMORE).
     */
    private class HuitieUserInfoListTask extends AsyncTask<String, Void, UserInfoNoteDto> {
        private static final int DATA_REFRESH = 10;
        private static final int DATA_ADDMORE = 11;//加载更多

        private int _status = 0;
        /**
         * Recorded on the UI thread when the task is constructed; both the cursor update and
         * onPostExecute compare it with the current listGeneration.
         */
        private final int generation = listGeneration;

        public HuitieUserInfoListTask(int status) {
            this._status = status;
        }

        protected void onPreExecute() {
            // Marks a load in progress so scroll and footer triggers do nothing until
            // onPostExecute clears it; only load-more changes the footer text.
            isLoading = true;
            if (_status == DATA_REFRESH) {
            } else if (_status == DATA_ADDMORE) {
                footerTextView.setText("加载中...");
            }
        }

        @Override
        protected UserInfoNoteDto doInBackground(String... params) {
            UserInfoNoteDto userInfoNoteDto = null;
            try {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("uid", userid);
                requestParams.put("m", "viewthread2");

                // A refresh always asks from the start with an empty cursor; load-more sends the
                // stored cursor, or an empty one when it is null.
                if (_status == DATA_REFRESH) {
                    requestParams.put("pagedata", "");
                } else if (pagedata2 != null) {
                    requestParams.put("pagedata", pagedata2);
                } else {
                    requestParams.put("pagedata", "");
                }

                userInfoNoteDto = BBSService.getInstance().queryUserInfoNoteDto(requestParams);

                // The cursor advances only for a non-empty page of the current generation, so an
                // empty page keeps the old cursor and a stale task cannot overwrite the new tab's
                // cursor.
                if (generation == listGeneration && userInfoNoteDto != null && userInfoNoteDto.getUserinfolist() != null && userInfoNoteDto.getUserinfolist().size() > 0) {
                    pagedata2 = userInfoNoteDto.getPagedata();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfoNoteDto;
        }

        @Override
        protected void onPostExecute(UserInfoNoteDto result) {
            // A result from an earlier tab selection is discarded whole: no list change, no footer
            // text, no isLoading reset.
            if (generation != listGeneration) {
                return;
            }
            if (result != null) {
                List<UserInfoNoteMeDto> mylist = result.getUserinfolist();//此处为list对象
                // A refresh with rows replaces the adapter contents. An empty refresh clears the
                // list, shows the reply empty view with text for the own or another profile,
                // blanks the footer and stops further paging.
                if (_status == DATA_REFRESH) {
                    if (mylist != null && mylist.size() > 0) {
                        mListViewAdapter.refreshData(mylist);
                        mListview.onRefreshComplete();
                    } else if (mylist == null || mylist.size() == 0) {
                        mListViewAdapter.refreshData(null);
                        mListview.onRefreshComplete();
                        nodataViewFaTie.setVisibility(View.GONE);
                        nodataViewHuiTie.setVisibility(View.VISIBLE);
                        if (selfid != null && selfid.equals(userid)) {
                            ((TextView) nodataViewHuiTie.findViewById(R.id.tv3)).setText("您还没有回过帖子呦，赶紧去掌");
                            ((TextView) nodataViewHuiTie.findViewById(R.id.tv4)).setText("津社区分享参与问题讨论吧！");
                        } else {
                            ((TextView) nodataViewHuiTie.findViewById(R.id.tv3)).setText("TA还没回过帖呢～");
                            ((TextView) nodataViewHuiTie.findViewById(R.id.tv4)).setText("");
                        }

                        if (nodataViewHuiTie.getVisibility() == View.VISIBLE) {
                            footerTextView.setText("");
                        }
                        isNoMoreData = true;
                    }
                } else if (_status == DATA_ADDMORE) {
                    // Load-more appends a non-empty page and resets the footer text. An empty page
                    // stops paging and shows "no more data" unless the empty view is already
                    // showing.
                    if (mylist != null && mylist.size() > 0) {
                        mListViewAdapter.addMoreData(mylist);
                        footerTextView.setText("加载更多...");
                    } else if (mylist == null || mylist.size() == 0) {
                        if (nodataViewHuiTie.getVisibility() != View.VISIBLE) {
                            footerTextView.setText("没有更多数据了");
                        }
                        isNoMoreData = true;
                    }
                }
            } else {
                // A null result, which doInBackground returns after any exception, shows a toast
                // and restores the footer text; isNoMoreData stays as it was, so the next scroll
                // or footer tap retries.
                Toast.makeText(NewUserInfoActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                footerTextView.setText("加载更多...");
            }
            // Reached only for the current generation, since stale tasks returned above.
            isLoading = false;
        }

    }

    /**
     * Loads the viewed user's threads ("m" = "viewthread") with the same refresh, load-more,
     * cursor and generation rules as the reply task, using pagedata as its cursor.
     */
    private class FatieUserInfoListTask extends AsyncTask<String, Void, UserInfoNoteDto> {
        private static final int DATA_REFRESH = 10;
        private static final int DATA_ADDMORE = 11;//加载更多

        private int _status = 0;
        private final int generation = listGeneration;

        public FatieUserInfoListTask(int status) {
            this._status = status;
        }

        protected void onPreExecute() {
            isLoading = true;
            if (_status == FatieUserInfoListTask.DATA_REFRESH) {
            } else if (_status == FatieUserInfoListTask.DATA_ADDMORE) {
                footerTextView.setText("加载中...");
            }
        }

        @Override
        protected UserInfoNoteDto doInBackground(String... params) {
            UserInfoNoteDto userInfoNoteDto = null;
            try {
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("uid", userid);
                requestParams.put("m", "viewthread");

                if (_status == FatieUserInfoListTask.DATA_REFRESH) {
                    requestParams.put("pagedata", "");
                } else if (pagedata != null) {
                    requestParams.put("pagedata", pagedata);
                } else {
                    requestParams.put("pagedata", "");
                }

                userInfoNoteDto = BBSService.getInstance().queryUserInfoNoteDto(requestParams);

                // Advances pagedata only for a non-empty page of the current generation, as in the
                // reply task.
                if (generation == listGeneration && userInfoNoteDto != null && userInfoNoteDto.getUserinfolist() != null && userInfoNoteDto.getUserinfolist().size() > 0) {
                    pagedata = userInfoNoteDto.getPagedata();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userInfoNoteDto;
        }

        @Override
        protected void onPostExecute(UserInfoNoteDto result) {
            // Drops results that belong to an earlier tab selection.
            if (generation != listGeneration) {
                return;
            }
            if (result != null) {
                List<UserInfoNoteMeDto> mylist = result.getUserinfolist();//此处为list对象
                if (_status == FatieUserInfoListTask.DATA_REFRESH) {
                    if (mylist != null && mylist.size() > 0) {
                        mListViewAdapter.refreshData(mylist);
                        mListview.onRefreshComplete();
                        // Unlike the reply task, a non-empty thread refresh also hides the thread
                        // empty view.
                        nodataViewFaTie.setVisibility(View.GONE);
                    } else if (mylist == null || mylist.size() == 0) {
                        mListViewAdapter.refreshData(null);
                        mListview.onRefreshComplete();
                        // An empty first page shows the thread empty view, blanks the footer and
                        // sets isNoMoreData so scrolling does not request more.
                        nodataViewHuiTie.setVisibility(View.GONE);
                        nodataViewFaTie.setVisibility(View.VISIBLE);

                        if (selfid != null && selfid.equals(userid)) {
                            ((TextView) nodataViewFaTie.findViewById(R.id.tv1)).setText("您还没有发过帖呢，赶紧去掌");
                            ((TextView) nodataViewFaTie.findViewById(R.id.tv2)).setText("津社区分享您的生活吧！");
                        } else {
                            ((TextView) nodataViewFaTie.findViewById(R.id.tv1)).setText("TA还没发过帖呢～");
                            ((TextView) nodataViewFaTie.findViewById(R.id.tv2)).setText("");
                        }
                        if (nodataViewFaTie.getVisibility() == View.VISIBLE) {
                            footerTextView.setText("");
                        }
                        isNoMoreData = true;
                    }
                } else if (_status == FatieUserInfoListTask.DATA_ADDMORE) {
                    if (mylist != null && mylist.size() > 0) {
                        mListViewAdapter.addMoreData(mylist);
                        footerTextView.setText("加载更多...");
                    } else if (mylist == null || mylist.size() == 0) {
                        if (nodataViewFaTie.getVisibility() != View.VISIBLE) {
                            footerTextView.setText("没有更多数据了");
                        }
                        isNoMoreData = true;
                    }
                }
            } else {
                Toast.makeText(NewUserInfoActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                footerTextView.setText("加载更多...");
            }
            // Clears the busy flag only for the current generation.
            isLoading = false;
        }

    }

    /**
     * 立即私信
     *
     * @param view
     */
    public void sendInfoMessage(View view) {
        // Does nothing until the profile has loaded. A missing viewer or target uid opens the
        // login screen; otherwise a chat opens with both uids, which Integer.parseInt requires to
        // be decimal numbers.
        if (userinfo != null) {
            if (selfid == null || "".equals(selfid) || userid == null || "".equals(userid)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                ChatActivity.startActivity(this, new ConversationDto(-1, Integer.parseInt(selfid), Integer.parseInt(userid),
                        userinfo.getUserName(), avatarUrl, null, 0, 0));
            }
        }
    }

    /**
     * 跳转至资料详情页
     *
     * @param v
     */
    public void ToDetail(View v) {
        // Passes the whole loaded profile as the "dto" extra, so UserInfoDto has to be
        // Serializable or Parcelable for this putExtra call; before the first load the extra is
        // null.
        Intent intent = new Intent(this, NewUserInfoDetailActivity.class);
        intent.putExtra("dto", userinfo);
        startActivity(intent);
    }

    /**
     * 跳转至徽章列表
     */
    public void onClickShowMedals(View v) {
        // Builds the medal web page URL from the viewer's credentials and device values plus the
        // viewed user's uid and name; every string value is passed through Uri.encode, and the int
        // gsm is appended as it is.
        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
        String uname = UserManager.sharedUserManager(getApplicationContext()).getUserName();
        String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();
        String mac = ZstjApp.getMac();
        String imei = ZstjApp.getImei();
        int gsm = ZstjApp.getGSM();
        Intent intent = new Intent(this, NewBrowserViewActivity.class);
        // These extras ask the browser screen to hide its mask, menu, scan entry and bottom bar
        // and to show the "徽章" title.
        intent.putExtra("publicName", "徽章");
        intent.putExtra("hiddenmask", "true");
        intent.putExtra("hiddenmenu", "true");
        intent.putExtra("hiddensaoyisao", "true");
        intent.putExtra("ishiddenbottom", "1");
        intent.putExtra("URL", "https://html.forum-sample.example/site/index.php?m=Medal&a=index&uid=" + Uri.encode(uid)
                + "&username=" + Uri.encode(uname) + "&salf=" + Uri.encode(salf) + "&mac=" + Uri.encode(mac)
                + "&imei=" + Uri.encode(imei) + "&gsm=" + gsm + "&targetuid=" + Uri.encode(userid)
                + "&targetusername=" + Uri.encode(username));

        startActivity(intent);
    }

    /**
     * One backing list serves both tabs. getView reads flag at render time, so the list contents
     * and flag are expected to match; a tab switch sets flag and its refresh then replaces the
     * data.
     */
    class ListViewAdapter extends BaseAdapter {

        private List<UserInfoNoteMeDto> userInfoNoteMeDtolist;

        /* 构造 */
        public ListViewAdapter() {
            userInfoNoteMeDtolist = new ArrayList<UserInfoNoteMeDto>();
        }

        /* 加入更多记录 */
        public boolean addMoreData(List<UserInfoNoteMeDto> datas) {
            // Appends a non-empty page and returns true; null or empty input changes nothing and
            // returns false.
            boolean ret = false;
            if (datas != null && datas.size() > 0) {
                ret = true;
                userInfoNoteMeDtolist.addAll(datas);
                notifyDataSetChanged();
            }

            return ret;
        }

        /* 设置新数据 */
        public void refreshData(List<UserInfoNoteMeDto> datas) {
            // A non-empty list replaces the rows; null clears them; an empty non-null list keeps
            // the current rows. Both list tasks pass null for an empty refresh, so an empty tab
            // ends with no rows.
            if (datas != null && datas.size() > 0) {
                userInfoNoteMeDtolist.clear();
                userInfoNoteMeDtolist.addAll(datas);
            }
            if (datas == null) {
                userInfoNoteMeDtolist.clear();
            }
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return userInfoNoteMeDtolist.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoNoteMeDtolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, which is enough because the adapter reports no stable
            // ids.
            return position;
        }

        /**
         * Both tabs share the userinfo_list_huitie_item layout. A recycled row keeps its
         * ViewHolder in the view tag, so every branch below sets visibility, text and listeners
         * again for the new item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            int tipetype = 0; // 0是帖子，1是回帖

            if (flag) {
                tipetype = 0;
            } else {
                tipetype = 1;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(NewUserInfoActivity.this).inflate(
                        R.layout.userinfo_list_huitie_item, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.itemPortrait = (HYHYUIImageView) convertView.findViewById(R.id.itemPortrait);
                viewHolder.textview_author = (TextView) convertView.findViewById(R.id.textview_author);
                viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textview_time);
                viewHolder.textView_note_me = (TextView) convertView.findViewById(R.id.textview_note_me);
                viewHolder.imageview_zan = (ImageView) convertView.findViewById(R.id.img_zan);
                viewHolder.linear_zan = (LinearLayout) convertView.findViewById(R.id.linear_zan);

                viewHolder.ll_other = (LinearLayout) convertView.findViewById(R.id.ll_other);
                viewHolder.textView_note_other = (TextView) convertView.findViewById(R.id.textview_note_other);
                viewHolder.bbs_newforum_img = (ImageView) convertView.findViewById(R.id.bbs_newforum_img);

                viewHolder.textview_zannumber = (TextView) convertView.findViewById(R.id.textview_zannumber);
                viewHolder.imageView_comment = (ImageView) convertView.findViewById(R.id.img_comment);
                viewHolder.textview_commentnumber = (TextView) convertView.findViewById(R.id.textview_commentnumber);
                viewHolder.listline = (View) convertView.findViewById(R.id.list_line);
                viewHolder.textview_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewHolder.textview_readnumber = (TextView) convertView.findViewById(R.id.textview_readnumber);
                viewHolder.iv_readnumber = (ImageView) convertView.findViewById(R.id.iv_readnumber);

                // Three picture slots and three matching video-play marks, indexed 0 to 2 in the
                // order the attachments appear.
                viewHolder.ivPic[0] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic1_me);
                viewHolder.ivPic[1] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic2_me);
                viewHolder.ivPic[2] = (HYHYUIImageView) convertView.findViewById(R.id.imageView_pic3_me);
                viewHolder.viewVideoPlay[0] = convertView.findViewById(R.id.imageView_play1);
                viewHolder.viewVideoPlay[1] = convertView.findViewById(R.id.imageView_play2);
                viewHolder.viewVideoPlay[2] = convertView.findViewById(R.id.imageView_play3);
                viewHolder.linearLayout_pic_me = (LinearLayout) convertView.findViewById(R.id.linearLayout_pic_me);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Case 0 renders a thread row, case 1 a reply row with the quoted post; tipetype
            // follows flag.
            switch (tipetype) {
                case 0://帖子
                    viewHolder.ll_other.setVisibility(View.GONE);

                    final UserInfoNoteMeDto dto = userInfoNoteMeDtolist.get(position);
                    viewHolder.dto = dto;
                    frescoDownloader.downloadCircle(dto.getRealavatar(),viewHolder.itemPortrait,R.drawable.imagefaceo);

                    viewHolder.textview_author.setText(dto.getAuthor());
                    // The dateline is a count of seconds as a string, turned into milliseconds for
                    // PrettyDateFormat, e.g. "90" becomes 90000; a non-numeric value makes
                    // parseLong throw.
                    long dataLong = Long.parseLong(dto.getDateline()) * 1000;
                    String timeGap = PrettyDateFormat.getTimeGap(
                            PrettyDateFormat.format2DateTimeString(dataLong), new Date());
                    viewHolder.textView_time.setText(timeGap);

                    viewHolder.textview_type.setVisibility(View.VISIBLE);
                    viewHolder.textview_type.setText(dto.getForumname());

                    // Liked state comes from the local database under the key pid + "_" + tid,
                    // e.g. pid 12 and tid 34 give "12_34"; the like listeners write and delete
                    // this same key.
                    boolean iszan_Liebiao = getDBService().selectIszan_Liebiao(dto.getPid() + "_" + dto.getTid());
                    if (iszan_Liebiao) {
                        viewHolder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                    } else {
                        viewHolder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                    }

                    // The listener captures the liked state at bind time; after a successful like
                    // the list is notified, the row is rebound and the next tap gets the new
                    // state.
                    viewHolder.linear_zan.setOnClickListener(new MyListener(viewHolder, dto, iszan_Liebiao));

                    // Comment tap: logged-in users open CommentActivity with the thread, forum,
                    // author and post ids and an empty layer; others go to login with fid, tid and
                    // subject.
                    viewHolder.imageView_comment.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (isLogin()) {
                                Intent intent = new Intent(NewUserInfoActivity.this,
                                        CommentActivity.class);
                                intent.putExtra("tid", dto.getTid() + "");
                                intent.putExtra("fid", dto.getFid() + "");
                                intent.putExtra("fname", dto.getSubject());
                                intent.putExtra("layer", "");
                                intent.putExtra("reuserid", dto.getAuthorid() + "");
                                intent.putExtra("repid", dto.getPid() + "");
                                startActivityForResult(intent, 0);
                            } else {
                                Intent intent = new Intent(NewUserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("fid", dto.getFid());
                                intent.putExtra("tid", dto.getTid());
                                intent.putExtra("fname", dto.getSubject());
                                startActivityForResult(intent, 0);
                            }
                        }
                    });

                    viewHolder.textview_zannumber.setText(dto.getRecommend_add());
                    viewHolder.textview_commentnumber.setText(dto.getReplies());

                    viewHolder.iv_readnumber.setVisibility(View.VISIBLE);
                    viewHolder.textview_readnumber.setVisibility(View.VISIBLE);
                    viewHolder.textview_readnumber.setText(dto.getViews());

                    // Cleared first because the text below is built by appending into a recycled
                    // view.
                    viewHolder.textView_note_me.setText("");//qingkong shuju
                    // An empty subject shows only the message with no badge. Otherwise one badge
                    // is chosen by priority: assignShare 1 gives forum_shang, else digest "1"
                    // gives forum_jing, else rate "1" gives forum_jia; e.g. assignShare 0, digest
                    // "1" and rate "1" gives only forum_jing.
                    if ("".equals(dto.getSubject())) {
                        viewHolder.textView_note_me.setText(dto.getMessage() + "");
                        viewHolder.bbs_newforum_img.setVisibility(View.GONE);
                    } else {
                        if (userInfoNoteMeDtolist != null && 1 == dto.getAssignShare()) {
                            // The resource id is written into the img src as a number; imageGetter
                            // parses it back to load the icon.
                            viewHolder.textView_note_me.append(Html.fromHtml("<img src='"
                                    + R.drawable.forum_shang + "'/>", imageGetter, null));
                            viewHolder.bbs_newforum_img.setVisibility(View.VISIBLE);
                            viewHolder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_double);
                        } else if (userInfoNoteMeDtolist != null && 1 != dto.getAssignShare() && "1".equals(dto.getDigest())) {
                            viewHolder.textView_note_me.append(Html.fromHtml("<img src='"
                                    + R.drawable.forum_jing + "'/>", imageGetter, null));
                            viewHolder.bbs_newforum_img.setVisibility(View.VISIBLE);
                            viewHolder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jing1);
                        } else if (userInfoNoteMeDtolist != null && 1 != dto.getAssignShare() && !"1".equals(dto.getDigest()) && "1".equals(dto.getRate())) {
                            viewHolder.textView_note_me.append(Html.fromHtml("<img src='"
                                    + R.drawable.forum_jia + "'/>", imageGetter, null));
                            viewHolder.bbs_newforum_img.setVisibility(View.VISIBLE);
                            viewHolder.bbs_newforum_img.setBackgroundResource(R.drawable.forum_list_jiafen);
                        } else {
                            viewHolder.bbs_newforum_img.setVisibility(View.GONE);
                        }
                        // Text order: badge icon, "[subject]" with two spaces, each tag as a
                        // "#name# " span, then the message.
                        viewHolder.textView_note_me.append("[" + dto.getSubject() + "]  ");

                        for (int j = 0; j < dto.getTags().size(); j++) {
                            SpannableString spannable = new SpannableString("#" + dto.getTags().get(j).getTagname() + "# ");

                            // Each tag span spans its whole "#name# " text and carries the tag
                            // URL, the tag name and the "personal_list_tag" label.
                            spannable.setSpan(new URLSpanNoUnderline(dto.getTags().get(j).getTagurl(), dto.getTags().get(j).getTagname(), "personal_list_tag"), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            viewHolder.textView_note_me.append(spannable);
                        }
                        viewHolder.textView_note_me.append(dto.getMessage());

                        // LinkMovementMethod lets the tag spans react to taps inside the text.
                        viewHolder.textView_note_me.setMovementMethod(LinkMovementMethod
                                .getInstance());
                        viewHolder.textView_note_me.setFocusable(false);
                        viewHolder.textView_note_me.setClickable(false);

                        // A tap on the text redirects through the item's appurl and then records
                        // an analytics event with the author id, type, forwarded channelId,
                        // subject, dateline and "personal_list" as source.
                        viewHolder.textView_note_me.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ChannelForward.UriForwardItem mUriForwardItem = ChannelForward
                                        .returnUriForwardAdapterParams(dto.getAppurl());
                                channelForward.redirectByForwardItemInBackground(mUriForwardItem, new ChannelForward.RedirectCallBack() {
                                    @Override
                                    public void onError() {
                                        Toast.makeText(NewUserInfoActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Analytics are recorded right after the redirect starts. The
                                // channelId forward parameter is read as a String, so a non-String
                                // value there throws ClassCastException.
                                HYHYDataAnalysis.getInstance().dataAanlysis(dto.getAuthorid(), dto.getType(), mUriForwardItem.getForwardParams().get("channelId"), dto.getSubject(), dto.getDateline() + "", "personal_list");
                            }
                        });
                    }

                    // Attachment count sets the first picture's size: exactly one attachment uses
                    // a single large picture, while none or several use an 85 dp square.
                    int listCount = dto.getAttachments().size();

                    viewHolder.textView_note_me.setEllipsize(TruncateAt.END);
                    if (listCount > 0) {
                        if (listCount == 1) {
                            BBSSectionDataAttachment att4 = dto.getAttachments().get(0);
                            // A height of "0", or a missing height or width, gives a 200 x 200 dp
                            // box. Otherwise the longer side is 200 dp and the other scales in
                            // integer math, e.g. h = 300 and w = 600 give 100 x 200 dp, and h =
                            // 100, w = 300 give 66 x 200 dp.
                            if ("0".equals(att4.getHeight())) {
                                ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                                params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                viewHolder.ivPic[0].setLayoutParams(params);
                            } else {
                                String height = att4.getHeight();
                                String width = att4.getWidth();
                                ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                                if (height != null && !"".equals(height) && width != null && !"".equals(width)) {
                                    int h = Integer.parseInt(height);
                                    int w = Integer.parseInt(width);
                                    if (h >= w) {
                                        params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                        params.width = DensityUtils.dip2px(NewUserInfoActivity.this, w * 200 / h);
                                    } else {
                                        params.height = DensityUtils.dip2px(NewUserInfoActivity.this, h * 200 / w);
                                        params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                    }
                                } else {
                                    params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                    params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                }
                                viewHolder.ivPic[0].setLayoutParams(params);
                            }
                        } else {
                            ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                            params.height = params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 85);
                            viewHolder.ivPic[0].setLayoutParams(params);
                        }
                    } else {
                        ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                        params.height = params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 85);
                        viewHolder.ivPic[0].setLayoutParams(params);
                    }

                    // Slots are filled from the third to the first. A missing slot becomes
                    // INVISIBLE so the remaining pictures keep their places, and loading "" clears
                    // an image left over from a recycled row.
                    if (listCount > 2) {
                        BBSSectionDataAttachment att3 = dto.getAttachments().get(2);
                        if ("1".equals(att3.getIsvideo())) {
                            viewHolder.viewVideoPlay[2].setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.viewVideoPlay[2].setVisibility(View.GONE);
                        }
                        viewHolder.ivPic[2].setVisibility(View.VISIBLE);

                        frescoDownloader.download(att3.getSmall(), viewHolder.ivPic[2], R.drawable.pic_bbs_list_bg);
                    } else {
                        viewHolder.viewVideoPlay[2].setVisibility(View.GONE);
                        viewHolder.ivPic[2].setVisibility(View.INVISIBLE);

                        frescoDownloader.download("", viewHolder.ivPic[2], R.drawable.pic_bbs_list_bg);
                    }


                    if (listCount > 1) {
                        BBSSectionDataAttachment att2 = dto.getAttachments().get(1);
                        if ("1".equals(att2.getIsvideo())) {
                            viewHolder.viewVideoPlay[1].setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.viewVideoPlay[1].setVisibility(View.GONE);
                        }
                        viewHolder.ivPic[1].setVisibility(View.VISIBLE);

                        frescoDownloader.download(att2.getSmall(), viewHolder.ivPic[1], R.drawable.pic_bbs_list_bg);
                    } else {
                        viewHolder.viewVideoPlay[1].setVisibility(View.GONE);
                        viewHolder.ivPic[1].setVisibility(View.INVISIBLE);

                        frescoDownloader.download("", viewHolder.ivPic[1], R.drawable.pic_bbs_list_bg);
                    }


                    // With no attachments the whole picture row is GONE, so text-only posts take
                    // no picture space.
                    if (listCount > 0) {
                        BBSSectionDataAttachment att1 = dto.getAttachments().get(0);
                        if ("1".equals(att1.getIsvideo())) {
                            viewHolder.viewVideoPlay[0].setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.viewVideoPlay[0].setVisibility(View.GONE);
                        }
                        viewHolder.ivPic[0].setVisibility(View.VISIBLE);

                        frescoDownloader.download(att1.getSmall(), viewHolder.ivPic[0], R.drawable.pic_bbs_list_bg);
                        viewHolder.linearLayout_pic_me.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.viewVideoPlay[0].setVisibility(View.GONE);
                        viewHolder.ivPic[0].setVisibility(View.INVISIBLE);

                        frescoDownloader.download("", viewHolder.ivPic[0], R.drawable.pic_bbs_list_bg);

                        viewHolder.linearLayout_pic_me.setVisibility(View.GONE);
                    }

                    // Row tap redirects through the item's appurl; any exception while resolving
                    // it shows a connection error toast.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {
                            try {

                                if (dto != null) {
                                    ChannelForward.UriForwardItem mUriForwardItem = ChannelForward
                                            .returnUriForwardAdapterParams(dto.getAppurl());
                                    channelForward.redirectByForwardItemInBackground(mUriForwardItem, new ChannelForward.RedirectCallBack() {

                                        @Override
                                        public void onError() {
                                            Toast.makeText(NewUserInfoActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Toast.makeText(NewUserInfoActivity.this, "网络连接错误!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    break;
                // Reply row: it shows no read count and no badge, and renders the reply text plus,
                // when the replied-to post exists, its pictures and a quote box.
                case 1://回帖

                    viewHolder.ll_other.setVisibility(View.GONE);
                    viewHolder.bbs_newforum_img.setVisibility(View.GONE);
                    final UserInfoNoteMeDto dtohuti = userInfoNoteMeDtolist.get(position);
                    viewHolder.dto = dtohuti;

                    frescoDownloader.downloadCircle(dtohuti.getRealavatar(),viewHolder.itemPortrait,R.drawable.imagefaceo);

                    viewHolder.iv_readnumber.setVisibility(View.GONE);
                    viewHolder.textview_readnumber.setVisibility(View.GONE);

                    viewHolder.textview_author.setText(dtohuti.getAuthor());
                    long dataLonghuti;
                    dataLonghuti = Long.parseLong(dtohuti.getDateline()) * 1000;
                    String timeGaphuti = PrettyDateFormat.getTimeGap(
                            PrettyDateFormat.format2DateTimeString(dataLonghuti), new Date());
                    viewHolder.textView_time.setText(timeGaphuti);

                    viewHolder.textview_type.setText(dtohuti.getForumname());

                    boolean iszan_Liebiao_huti = getDBService()
                            .selectIszan_Liebiao(dtohuti.getPid() + "_" + dtohuti.getTid());
                    if (iszan_Liebiao_huti) {
                        viewHolder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                    } else {
                        viewHolder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                    }

                    viewHolder.linear_zan
                            .setOnClickListener(new MyHuitieListener(viewHolder, dtohuti, iszan_Liebiao_huti));

                    // The reply comment tap sends layer "0" and the reply author's name, and takes
                    // the subject from the replied-to thread; logged-out users go to login as in
                    // the thread row.
                    viewHolder.imageView_comment.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (isLogin()) {
                                Intent intent = new Intent(NewUserInfoActivity.this,
                                        CommentActivity.class);
                                intent.putExtra("tid", dtohuti.getTid() + "");
                                intent.putExtra("fid", dtohuti.getFid() + "");
                                intent.putExtra("fname", dtohuti.getRelatthread().getSubject());
                                intent.putExtra("layer", "0");
                                intent.putExtra("replyname", dtohuti.getAuthor());
                                intent.putExtra("reuserid", dtohuti.getAuthorid() + "");
                                intent.putExtra("repid", dtohuti.getPid() + "");
                                startActivityForResult(intent, 0);
                            } else {
                                Intent intent = new Intent(NewUserInfoActivity.this, LoginActivity.class);
                                intent.putExtra("fid", dtohuti.getFid());
                                intent.putExtra("tid", dtohuti.getTid());
                                intent.putExtra("fname", dtohuti.getSubject());
                                startActivityForResult(intent, 0);
                            }
                        }
                    });

                    viewHolder.textview_zannumber.setText(dtohuti.getRecommend_add());
                    viewHolder.textview_commentnumber.setText(dtohuti.getReplies());
                    viewHolder.textview_readnumber.setText(dtohuti.getViews());

                    // The replied-to post; when it is null, the picture slots and quote box are
                    // left as the recycled row had them.
                    UserInfoNoteOtherDto dtohuti2 = dtohuti.getRelatthread();

                    viewHolder.textView_note_me.setEllipsize(TruncateAt.END);
                    // Concatenating "" shows a null message as the text "null" rather than
                    // failing.
                    viewHolder.textView_note_me.setText(dtohuti.getMessage() + "");
                    if (dtohuti2 != null) {
                        // Picture sizing and slot filling follow the same rules as the thread row,
                        // using the reply's own attachments.
                        int listCount_ziping = dtohuti.getAttachments().size();
                        if (listCount_ziping > 0) {
                            if (listCount_ziping == 1) {
                                BBSSectionDataAttachment att4 = dtohuti.getAttachments().get(0);
                                if ("0".equals(att4.getHeight())) {
                                    ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                                    params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                    params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                    viewHolder.ivPic[0].setLayoutParams(params);
                                } else {
                                    String height = att4.getHeight();
                                    String width = att4.getWidth();
                                    ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                                    if (height != null && !"".equals(height) && width != null && !"".equals(width)) {
                                        int h = Integer.parseInt(height);
                                        int w = Integer.parseInt(width);
                                        if (h >= w) {
                                            params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                            params.width = DensityUtils.dip2px(NewUserInfoActivity.this, w * 200 / h);
                                        } else {
                                            params.height = DensityUtils.dip2px(NewUserInfoActivity.this, h * 200 / w);
                                            params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                        }
                                    } else {
                                        params.height = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                        params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 200);
                                    }
                                    viewHolder.ivPic[0].setLayoutParams(params);
                                }
                            } else {
                                ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                                params.height = params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 85);
                                viewHolder.ivPic[0].setLayoutParams(params);
                            }
                        } else {
                            ViewGroup.LayoutParams params = viewHolder.ivPic[0].getLayoutParams();
                            params.height = params.width = DensityUtils.dip2px(NewUserInfoActivity.this, 85);
                            viewHolder.ivPic[0].setLayoutParams(params);
                        }

                        if (listCount_ziping > 2) {
                            BBSSectionDataAttachment att3 = dtohuti.getAttachments().get(2);
                            if ("1".equals(att3.getIsvideo())) {
                                viewHolder.viewVideoPlay[2].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.viewVideoPlay[2].setVisibility(View.GONE);
                            }
                            viewHolder.ivPic[2].setVisibility(View.VISIBLE);

                            frescoDownloader.download(att3.getSmall(), viewHolder.ivPic[2], R.drawable.pic_bbs_list_bg);
                        } else {
                            viewHolder.viewVideoPlay[2].setVisibility(View.GONE);
                            viewHolder.ivPic[2].setVisibility(View.INVISIBLE);

                            frescoDownloader.download("", viewHolder.ivPic[2], R.drawable.pic_bbs_list_bg);
                        }


                        if (listCount_ziping > 1) {
                            BBSSectionDataAttachment att2 = dtohuti.getAttachments().get(1);
                            if ("1".equals(att2.getIsvideo())) {
                                viewHolder.viewVideoPlay[1].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.viewVideoPlay[1].setVisibility(View.GONE);
                            }
                            viewHolder.ivPic[1].setVisibility(View.VISIBLE);

                            frescoDownloader.download(att2.getSmall(), viewHolder.ivPic[1], R.drawable.pic_bbs_list_bg);
                        } else {
                            viewHolder.viewVideoPlay[1].setVisibility(View.GONE);
                            viewHolder.ivPic[1].setVisibility(View.INVISIBLE);
                            frescoDownloader.download("", viewHolder.ivPic[1], R.drawable.pic_bbs_list_bg);
                        }


                        if (listCount_ziping > 0) {
                            BBSSectionDataAttachment att1 = dtohuti.getAttachments().get(0);
                            if ("1".equals(att1.getIsvideo())) {
                                viewHolder.viewVideoPlay[0].setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.viewVideoPlay[0].setVisibility(View.GONE);
                            }

                            viewHolder.ivPic[0].setVisibility(View.VISIBLE);
                            frescoDownloader.download(att1.getSmall(), viewHolder.ivPic[0], R.drawable.pic_bbs_list_bg);
                            viewHolder.linearLayout_pic_me.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.viewVideoPlay[0].setVisibility(View.GONE);
                            viewHolder.ivPic[0].setVisibility(View.INVISIBLE);
                            frescoDownloader.download("", viewHolder.ivPic[0], R.drawable.pic_bbs_list_bg);
                            viewHolder.linearLayout_pic_me.setVisibility(View.GONE);
                        }

                        // The quote box reads "回复" + author + ":" + message when isThread is "0",
                        // or the subject when it is "1"; any other isThread value leaves the
                        // previous text.
                        viewHolder.ll_other.setVisibility(View.VISIBLE);

                        if (listCount_ziping == 0) {
                            String isThread = dtohuti2.getIsThread();
                            if ("0".equals(isThread)) {

                                viewHolder.textView_note_other.setText("回复" + dtohuti2.getAuthor()
                                        + ":" + dtohuti2.getMessage());
                            } else if ("1".equals(isThread)) {

                                viewHolder.textView_note_other.setText("回复" + dtohuti2.getAuthor()
                                        + ":" + dtohuti2.getSubject());
                            }
                        } else {
                            // With attachments the quote is cut to its first 31 characters once it
                            // exceeds 30 and always ends with "[图片]", e.g. a 40-character quote
                            // becomes 31 characters plus the marker and a 30-character one stays
                            // whole.
                            String isThread = dtohuti2.getIsThread();
                            if ("0".equals(isThread)) {
                                String data = "回复" + dtohuti2.getAuthor() + ":" + dtohuti2.getMessage();
                                if (data.length() > 30) {
                                    viewHolder.textView_note_other.setText(data.substring(0, 31) + "" + "[图片]");
                                } else {
                                    viewHolder.textView_note_other.setText(data + "" + "[图片]");
                                }
                            } else if ("1".equals(isThread)) {
                                String data = "回复" + dtohuti2.getAuthor() + ":" + dtohuti2.getSubject();
                                if (data.length() > 30) {
                                    viewHolder.textView_note_other.setText(data.substring(0, 31) + "" + "[图片]");
                                } else {
                                    viewHolder.textView_note_other.setText(data + "" + "[图片]");
                                }
                            }
                        }
                    }
                    // Reply row tap redirects through the reply's appurl, with the same error
                    // toasts as the thread row.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {
                            try {

                                if (dtohuti != null) {
                                    ChannelForward.UriForwardItem mUriForwardItem = ChannelForward
                                            .returnUriForwardAdapterParams(dtohuti.getAppurl());
                                    channelForward.redirectByForwardItemInBackground(mUriForwardItem, new ChannelForward.RedirectCallBack() {

                                        @Override
                                        public void onError() {
                                            Toast.makeText(NewUserInfoActivity.this, "网络错误!", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Toast.makeText(NewUserInfoActivity.this, "网络连接错误!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }

    }

    /**
     * Holds one recycled row's views. dto points at the item last bound to that row, and the like
     * listeners update its like count through holder.dto.
     */
    class ViewHolder {
        TextView textView_time;
        /**
         * Video-play marks, one per picture slot, shown when the matching attachment has isvideo
         * "1".
         */
        View[] viewVideoPlay = new View[3];
        HYHYUIImageView itemPortrait;
        HYHYUIImageView[] ivPic = new HYHYUIImageView[3];//帖子中的图片
        TextView textView_note_me, textView_note_other;
        TextView textview_zannumber;
        TextView textview_author;//留言作者
        ImageView imageview_zan;//赞的imageview
        LinearLayout linear_zan;//点赞
        LinearLayout ll_other;//自评时回复
        ImageView bbs_newforum_img;//加分精华等
        ImageView imageView_comment;//评论

        TextView textview_commentnumber;//评论数
        View listline;//listview中分割线
        TextView textview_type;
        TextView textview_readnumber;
        ImageView iv_readnumber;
        UserInfoNoteMeDto dto;
        View linearLayout_pic_me;
    }

    /**
     * Field set for a reply row; its picture slots are typed as SimpleDraweeView.
     */
    class HuitieViewHolder {
        View[] viewVideoPlay = new View[3];
        HYHYUIImageView itemPortrait;
        SimpleDraweeView[] ivPic = new SimpleDraweeView[3];
        TextView textView_note_me, textView_note_other;
        TextView textView_time;
        TextView textview_zannumber;
        TextView textview_author;//留言作者
        ImageView imageView_zan;//赞的imageview
        LinearLayout linear_zan;//点赞
        LinearLayout ll_other;//自评时回复

        ImageView imageView_comment;//评论

        TextView textview_commentnumber;//评论数
        View listline;//listview中分割线
        TextView textview_type;
        TextView textview_readnumber;
        UserInfoNoteMeDto dto;
        LinearLayout linearLayout_pic_me;
    }

    /**
     * 子评时的监听
     */
    class MyHuitieListener implements OnClickListener {

        /**
         * The holder, item and liked state captured when the row was bound.
         */
        private ViewHolder holder = null;
        private UserInfoNoteMeDto dto = null;
        private boolean isZan = false;

        public MyHuitieListener(ViewHolder holder, UserInfoNoteMeDto dto, boolean isZan) {
            super();
            this.holder = holder;
            this.dto = dto;
            this.isZan = isZan;
        }

        /**
         * Likes or unlikes a reply, keyed by its pid. A non-empty user name counts as logged in,
         * the same rule isLogin uses; otherwise the login screen opens.
         */
        @Override
        public void onClick(View v) {
            if (UserManager.sharedUserManager(getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(getApplicationContext()).getUserName().equals("")) {
                // Disabled until the server answers, so repeated taps cannot send parallel
                // requests; onPostExecute re-enables it before parsing the reply.
                holder.linear_zan.setEnabled(false);
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        String name = UserManager.sharedUserManager(getApplicationContext()).getUserName();
                        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();

                        Map<String, String> paramsMap_data = new HashMap<String, String>();
                        paramsMap_data.put("c", "forum");
                        paramsMap_data.put("uid", uid);
                        paramsMap_data.put("pid", dto.getPid() + "");
                        paramsMap_data.put("username", name);
                        paramsMap_data.put("salf", salf);
                        paramsMap_data.put("mac", ZstjApp.getMac());
                        // An unlike sends "qxpraise" with qfen "pp"; a like sends "ppraise" with
                        // the author id.
                        if (isZan) {
                            paramsMap_data.put("m", "qxpraise");
                            paramsMap_data.put("qfen", "pp");
                        } else {
                            paramsMap_data.put("authorid", dto.getAuthorid() + "");
                            paramsMap_data.put("m", "ppraise");
                        }
                        // Posts the form to mapi.php and returns the raw response; a null response
                        // skips all handling below.
                        String result_data = HttpQuery.httpPostQuest("bbs.forum-sample.example/v48", "mapi.php", paramsMap_data);
                        return result_data;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        holder.linear_zan.setEnabled(true);
                        try {
                            if (result != null) {
                                // A missing or non-integer "code" throws, and the catch only logs
                                // it, so the row stays unchanged.
                                int code = new JSONObject(result).getInt("code");
                                // Code 1 applies the action that was requested. 903 is handled as
                                // a like and 923 as an unlike whatever was requested, while 902
                                // and 907 only show their toasts.
                                if (code == 1) {
                                    if (isZan) {
                                        Toast.makeText(NewUserInfoActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();

                                        // The count is a numeric string and never drops below
                                        // zero, e.g. "1" becomes "0" and "0" stays "0"; a
                                        // non-numeric count throws after the toast and before the
                                        // count and local key change.
                                        int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                        numData = numData - 1 > 0 ? numData - 1 : 0;
                                        holder.dto.setRecommend_add(numData + "");
                                        holder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                                        getDBService().deleteIsLuntan_zan(dto.getPid() + "_"
                                                + dto.getTid());
                                    } else {
                                        Toast.makeText(NewUserInfoActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();

                                        int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                        numData = numData + 1;
                                        holder.dto.setRecommend_add(numData + "");
                                        holder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                                        getDBService().addIsLuntan_zan(dto.getPid() + "_"
                                                + dto.getTid());
                                    }
                                    // Rebinds the visible rows so the new count appears and each
                                    // like listener is rebuilt with the new liked state.
                                    mListViewAdapter.notifyDataSetChanged();
                                } else if (code == 903) {// 点赞成功
                                    Toast.makeText(NewUserInfoActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();

                                    int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                    numData = numData + 1;
                                    holder.dto.setRecommend_add(numData + "");
                                    holder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                                    getDBService().addIsLuntan_zan(dto.getPid() + "_"
                                            + dto.getTid());
                                    mListViewAdapter.notifyDataSetChanged();

                                } else if (code == 923) {// 取消赞
                                    Toast.makeText(NewUserInfoActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();

                                    int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                    numData = numData - 1 > 0 ? numData - 1 : 0;
                                    holder.dto.setRecommend_add(numData + "");
                                    holder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                                    getDBService().deleteIsLuntan_zan(dto.getPid() + "_"
                                            + dto.getTid());
                                    mListViewAdapter.notifyDataSetChanged();
                                } else if (code == 902) {
                                    Toast.makeText(NewUserInfoActivity.this, "您不能给自己的帖子点赞！", Toast.LENGTH_SHORT).show();
                                } else if (code == 907) {
                                    Toast.makeText(NewUserInfoActivity.this, "您已经点过赞了呦！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NewUserInfoActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.execute();

            } else {
                userLogin();
            }

        }
    }

    /**
     * 点赞的监听事件
     */
    class MyListener implements OnClickListener {
        /**
         * The holder, item and liked state captured when the thread row was bound.
         */
        private ViewHolder holder = null;
        private UserInfoNoteMeDto dto = null;
        private boolean isZan = false;

        public MyListener(ViewHolder holder, UserInfoNoteMeDto dto, boolean isZan) {
            super();
            this.holder = holder;
            this.dto = dto;
            this.isZan = isZan;
        }

        /**
         * Likes or unlikes a thread; the request uses the tid, but the local like key is still pid
         * + "_" + tid, matching what getView reads.
         */
        @Override
        public void onClick(View v) {
            if (UserManager.sharedUserManager(getApplicationContext()).getUserName() != null && !UserManager.sharedUserManager(getApplicationContext()).getUserName().equals("")) {
                holder.linear_zan.setEnabled(false);
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        String name = UserManager.sharedUserManager(getApplicationContext()).getUserName();
                        String uid = UserManager.sharedUserManager(getApplicationContext()).getUid();
                        String salf = UserManager.sharedUserManager(getApplicationContext()).getSalf();

                        Map<String, String> paramsMap_data = new HashMap<String, String>();
                        paramsMap_data.put("c", "forum");
                        paramsMap_data.put("uid", uid);
                        paramsMap_data.put("tid", dto.getTid() + "");
                        paramsMap_data.put("username", name);
                        paramsMap_data.put("salf", salf);
                        paramsMap_data.put("mac", ZstjApp.getMac());
                        // An unlike sends "qxpraise" without qfen; a like sends "praise" with the
                        // author id.
                        if (isZan) {
                            paramsMap_data.put("m", "qxpraise");
                        } else {
                            paramsMap_data.put("authorid", dto.getAuthorid() + "");
                            paramsMap_data.put("m", "praise");
                        }
                        String result_data = HttpQuery.httpPostQuest("bbs.forum-sample.example/v48", "mapi.php", paramsMap_data);
                        return result_data;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        holder.linear_zan.setEnabled(true);
                        try {
                            if (result != null) {
                                int code = new JSONObject(result).getInt("code");
                                // The response handling matches the reply listener: 1 follows the
                                // requested action, 903 counts as a like, 923 as an unlike, and
                                // 902, 907 and other codes show toasts only.
                                if (code == 1) {
                                    if (isZan) {
                                        Toast.makeText(NewUserInfoActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();

                                        int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                        numData = numData - 1 > 0 ? numData - 1 : 0;
                                        holder.dto.setRecommend_add(numData + "");
                                        holder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                                        getDBService().deleteIsLuntan_zan(dto.getPid() + "_"
                                                + dto.getTid());
                                    } else {
                                        Toast.makeText(NewUserInfoActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();

                                        int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                        numData = numData + 1;
                                        holder.dto.setRecommend_add(numData + "");
                                        holder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                                        getDBService().addIsLuntan_zan(dto.getPid() + "_"
                                                + dto.getTid());
                                    }
                                    mListViewAdapter.notifyDataSetChanged();
                                } else if (code == 903) {// 点赞成功
                                    Toast.makeText(NewUserInfoActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();

                                    int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                    numData = numData + 1;
                                    holder.dto.setRecommend_add(numData + "");
                                    holder.imageview_zan.setBackgroundResource(R.drawable.zan_press);
                                    getDBService().addIsLuntan_zan(dto.getPid() + "_"
                                            + dto.getTid());
                                    mListViewAdapter.notifyDataSetChanged();

                                } else if (code == 923) {// 取消赞
                                    Toast.makeText(NewUserInfoActivity.this, "取消点赞成功！", Toast.LENGTH_SHORT).show();

                                    int numData = Integer.parseInt(holder.dto.getRecommend_add());
                                    numData = numData - 1 > 0 ? numData - 1 : 0;
                                    holder.dto.setRecommend_add(numData + "");
                                    holder.imageview_zan.setBackgroundResource(R.drawable.zan_default);
                                    getDBService().deleteIsLuntan_zan(dto.getPid() + "_"
                                            + dto.getTid());
                                    mListViewAdapter.notifyDataSetChanged();
                                } else if (code == 902) {
                                    Toast.makeText(NewUserInfoActivity.this, "您不能给自己的帖子点赞！", Toast.LENGTH_SHORT).show();
                                } else if (code == 907) {
                                    Toast.makeText(NewUserInfoActivity.this, "您已经点过赞了呦！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NewUserInfoActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();

            } else {
                userLogin();
            }

        }
    }

    /**
     * 判断是否为登录状态
     *
     * @return
     */
    public boolean isLogin() {
        // Login is judged only by a non-null, non-empty user name from UserManager.
        if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
                || UserManager.sharedUserManager(getApplicationContext()).getUserName().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * 跳转至登录页
     */
    public void userLogin() {
        // Request code 0 matches neither background code, so onActivityResult ignores the result;
        // onResume then reloads the profile on return.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the enlarged avatar overlay with the head_out animation; only when it
        // is hidden does back finish the page.
        if (ly_showpic.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.head_out);
            ly_showpic.startAnimation(anim);
            ly_showpic.setVisibility(View.GONE);
        } else {
            finish();
        }

    }

}
