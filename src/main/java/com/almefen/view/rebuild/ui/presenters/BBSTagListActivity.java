/*
 * Shows the posts for one forum tag on top of the plate list screen it extends, with a header
 * holding an ad banner, a cover image, the title, a description and counters. A refresh runs a
 * banner ad request and a first-page list request. Load-more sends the stored pageData cursor
 * instead. Each successful list result updates the shared model, tagid and fid, which the
 * favourite, share and send-post actions read later. Favourite state is read from the local
 * database and changed through a server call that updates the database only on success. The upload
 * progress receiver is registered in onResume and removed in onPause.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.almefen.dto.InfoMainListItemDto;
import com.almefen.service.ADService;
import com.almefen.service.ChannelForward;
import com.almefen.service.UserManager;
import com.almefen.util.HttpQuery;
import com.almefen.util.XmlUtil;
import com.almefen.view.R;
import com.almefen.view.base.GlideApp;
import com.almefen.view.base.ZstjApp;
import com.almefen.view.rebuild.model.BBSListModel;
import com.almefen.view.rebuild.model.PostVideoParamsBean;
import com.almefen.view.rebuild.ui.adapters.AnalysisDelegate;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.Utils;
import com.almefen.view.txrecord.UploadReceiver;
import com.almefen.view.txrecord.UploadService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSTagListActivity extends BBSPlateListActivity {
    private Button sendPostBtn;
    private String tagName;
    private String tagid;
    private TextView tagViewNumTv;
    private View ly_popmenu;
    private BBSListModel model;
    private View uploadView;
    private String tagcls;
    private BGABanner mBannerView;
    private String tag = "";

    /**
     * Only the "name" extra is set here, so tagcls read in initInject is null on this path and the
     * tag category is left out of every request map below.
     */
    public static void start(Context context, String name) {
        Intent intent = new Intent(context, BBSTagListActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Returns the tag name where the base class returns null, so this screen's cache key differs
     * per tag.
     */
    @Override
    protected String getCacheKey() {
        return tagName;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Posting needs a logged-in user and then a verified phone, and each failed check
        // redirects and stops. While an upload is running only a toast appears. Otherwise the post
        // editor opens with the current fid, channel and tag, and its result comes back under
        // request code 1002.
        sendPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mUserManager.getUid())) {
                    userLogin();
                    return;
                }
                if (!mUserManager.isVerifyPhone()) {
                    ChannelForward.navigator2BindPhone(false);
                    return;
                }
                if (ZstjApp.getInstance().isUploading()) {
                    showToast("有任务正在进行，请稍后");
                } else {
                    Intent intent = new Intent(BBSTagListActivity.this, SendPost510Activity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", channelName);
                    intent.putExtra("tagName", tagName);//圈子标签名称
                    intent.putExtra("tagcls", tagcls);//圈子标签分类
                    intent.putExtra("postChannel", "topic");//发帖位置
                    startActivityForResult(intent, 1002);
                    overridePendingTransition(R.anim.slide_bottom_in, 0);
                }
            }
        });

        // Both more-menu entries route to the public handlers below, which also hide the menu.
        rightMoreSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteClick(v);
            }
        });
        rightMoreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick(v);
            }
        });
    }

    @Override
    protected void initInject() {
        super.initInject();
        // tagName feeds every request, the share URL and the upload bundle, and tagcls is added to
        // requests only when non-empty.
        tagName = getIntent().getStringExtra("name");
        tagcls = getIntent().getStringExtra("tagcls");
    }

    @Override
    protected void initUi() {
        super.initUi();
        // Gives the adapter fixed labels for this topic list's type and for its view, click and
        // tag locations.
        mAdapter.setAnalysisDelegate(new AnalysisDelegate() {
            @Override
            public String getType() {
                return "bbs_topic_list";
            }

            @Override
            public String getViewLocation() {
                return "bbs_topic_list_view";
            }

            @Override
            public String getClickLocation() {
                return "bbs_topic_list_click";
            }

            @Override
            public String getTagLocation() {
                return "bbs_topic_list_tag";
            }
        });
        mAdapter.setTagClickable(false);
        // initBanner reads mBannerView, which initViews assigns from the inflated header.
        initBanner();
    }

    @Override
    protected void initViews() {
        super.initViews();
        sendPostBtn = (Button) findViewById(R.id.send_post_btn);
        // Inflates the tag header and points the parent's headerView, forumImage, forumName and
        // description fields at its views, so the parent's header code uses this layout.
        headerView = getLayoutInflater().inflate(R.layout.bbs_list_tag_header, null);
        mBannerView = (BGABanner) headerView.findViewById(R.id.bbs_list_tag_header_banner);
        forumImage = (ImageView) headerView.findViewById(R.id.bbs_list_tag_header_img);
        forumName = (TextView) headerView.findViewById(R.id.bbs_list_tag_header_name);
        description = (TextView) headerView.findViewById(R.id.bbs_list_tag_header_des);
        tagViewNumTv = (TextView) headerView.findViewById(R.id.bbs_list_tag_header_views);
        ly_popmenu = findViewById(R.id.ly_popmenu);

        uploadView = headerView.findViewById(R.id.upload_progress_parent);

        // The cover height is three eighths of the screen width; for example, a 1080 px screen
        // gives 1080 * 3 / 8 = 405 px.
        forumImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getScreenWidth() * 3 / 8));
    }

    /***
     *
     * 收藏
     */
    public void favouriteClick(View view) {
        // Whether to remove or save is decided by the local database record for this uid and
        // tagid, not by asking the server. The menu is hidden at once while the task runs.
        if (mDBService.isTagSaved(mUserManager.getUid(), tagid)) {
            new DeleteFavoriteAsyncTask().execute();
        } else {
            new SaveFavoriteAsyncTask().execute();
        }
        ly_popmenu.setVisibility(View.GONE);
    }

    /**
     * Sends the removal request off the UI thread. Only on code "1" is the local record dropped;
     * both the database change and the toasts are posted back through runOnUiThread.
     */
    class DeleteFavoriteAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            map.put("c", "user");
            map.put("m", "tagsdel");
            map.put("uid", getUserManager().getUid());

            map.put("tagid", tagid);

            String result = HttpQuery.httpGetQuery("bbs.example/v730", "mapi.php", map);
            // A null or non-JSON result makes the JSONObject constructor throw; it is caught and
            // printed, so no toast is shown in that case.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.optString("code");

                // optString returns "" for a missing key, so only an exact "1" counts as success.
                if (code != null && "1".equals(code)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDBService.removeTag(mUserManager.getUid(), tagid);
                            Toast.makeText(mContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext(), "网络异常，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * 分享按钮
     *
     * @param v
     */
    public void shareClick(View v) {
        // Reached from the more menu, which rightAction opens only once a list result has set
        // model; the tag's cover URL is used as the share image.
        showSharePopupWindow(model.getForumico(), false, R.style.qm_bottom_sheet);
        ly_popmenu.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar shows only the more icon, which toggles the popup menu through
        // rightAction.
        setRightText("");
        setRightImage(R.drawable.title_more_black);
        getRightButton().setVisibility(View.VISIBLE);

        setTitleText("话题");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is given the header's progress view, the list and the refresh layout to
        // update while this screen is visible.
        UploadReceiver.registerUploadReceiver(uploadView, mContentRecycler, mRefresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so that no receiver stays attached while the
        // screen is paused.
        UploadReceiver.unregisterUploadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tag is set only by registerReceiver from saved settings or cached upload params; it
        // stays "" otherwise, so this extra unregister happens only when that tag equals this
        // screen's tag.
        if (!TextUtils.isEmpty(tag) && TextUtils.equals(tag, tagName)) {
            UploadReceiver.unregisterUploadReceiver();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getStringExtra("key_video_editer_path");
        intent.getStringExtra("coverpath");
        intent.getStringExtra("descmsg");
        String tempTag = intent.getStringExtra("tagName");
        // The incoming tag is stored through XmlUtil under "tagName", the key registerReceiver
        // later compares with this screen's tag.
        XmlUtil.saveString("tagName", tempTag);
        intent.getIntExtra("type", 0);

        // When the new intent is for this same tag, the list jumps back to its first item.
        if (!TextUtils.isEmpty(tempTag) && tagName.equals(tempTag)) {
            ((LinearLayoutManager) mContentRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    private void showUploadProgress(String path, String coverPath, String desc, int srcType) {
        ((LinearLayoutManager) mContentRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // Switches the parent's listShowStyle to 1 after scrolling the list to the top.
        listShowStyle = 1;
    }

    private void startUploadService(String videoPath, String coverPath, String des, int srcType) {
        Intent intent1 = new Intent(this, UploadService.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putString("imagePath", coverPath);
        bundle.putString("videoDes", des);
        bundle.putInt("videoFrom", srcType);
        bundle.putString("fid", fid);
        bundle.putString("tagName", tagName);
        bundle.putString("tagCls", tagcls);//圈子标签分类
        // Everything goes under the single "data" key as one bundle, including the current fid,
        // tag and category.
        intent1.putExtra("data", bundle);//在service中可以接受到
        // From Android O on, a service started while the app may be in the background has to be
        // started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent1);
        } else {
            startService(intent1);
        }
    }


    @Override
    protected void onLoadData(boolean isRefresh) {
        // Status 1 is the paging request that sends the stored pageData cursor.
        new BBSTagListAsyncTask(1, true).execute();
    }

    @Override
    protected void onRefreshData(boolean isInit) {
        // A refresh clears the no-more-data flag, reloads the banner ads and requests the first
        // page with status 0, which sends no pagedata.
        mRefresh.setNoMoreData(false);
        new AdAsyncTask().execute();
        new BBSTagListAsyncTask(0, true).execute();
    }

    class AdAsyncTask extends AsyncTask<String, String, ArrayList<InfoMainListItemDto>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<InfoMainListItemDto> doInBackground(String... params) {
            // The ad filter is a URL-encoded JSON array with one object; for example, tag "abc"
            // gives [{"tagname":"abc"}], encoded as %5B%7B%22tagname%22%3A%22abc%22%7D%5D. If
            // building fails, tagString stays "".
            String tagString = "";
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tagname", tagName);
                jsonArray.put(jsonObject);
                tagString = URLEncoder.encode(jsonArray.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return ADService.getBQADJsonData(14, "", "", "", tagString);
        }

        @Override
        protected void onPostExecute(ArrayList<InfoMainListItemDto> dto) {
            super.onPostExecute(dto);

            // The banner shows only when ads came back and auto-plays only with two or more; an
            // empty tip list is passed, so items show no captions.
            if (dto != null && dto.size() > 0) {
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.setAutoPlayAble(dto.size() > 1);
                mBannerView.setData(dto, new ArrayList<String>());
            } else {
                mBannerView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * _status 0 requests the first page and 1 requests the next; needOrderBy adds the parent's
     * sort parameters through putOrderBy.
     */
    class BBSTagListAsyncTask extends AsyncTask<Boolean, String, BBSListModel> {
        private int _status = 0;
        private boolean needOrderBy;

        BBSTagListAsyncTask(int status, boolean needOrderBy) {
            super();
            this._status = status;
            this.needOrderBy = needOrderBy;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected BBSListModel doInBackground(Boolean... params) {
            Map<String, String> map = new HashMap<>();

            map.put("tagname", tagName);
            map.put("c", "forum");
            map.put("m", "getlistbytag");
            if (tagcls != null && !"".equals(tagcls))
                map.put("tagcls", tagcls);

            if (_status == 1) {
                // An absent cursor is still sent as an empty pagedata value, so every paging
                // request carries the key.
                if (!TextUtils.isEmpty(pageData)) {
                    map.put("pagedata", pageData);
                } else {
                    map.put("pagedata", "");
                }
            }
            if (needOrderBy) {
                putOrderBy(map);
            }
            try {
                BBSListModel data = parseDataList(map);
                if (data != null) {
                    // The cursor is updated only from a non-null result and is read by the next
                    // paging request; a failure leaves it unchanged.
                    pageData = data.getPagedata();

                    return data;
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage(), e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(BBSListModel data) {
            super.onPostExecute(data);
            // Even a null result goes to setListData with the status. The header and the shared
            // model, tagid and fid change only on success.
            setListData(_status, data, tagName);
            if (data != null) {
                model = data;
                tagid = model.getTagid();
                fid = model.getFid();
                // The send button stays hidden until the first successful result, which also
                // supplies the fid it passes on.
                sendPostBtn.setVisibility(View.VISIBLE);

                // The server may rename the button; an empty name keeps the current text.
                if (!TextUtils.isEmpty(data.getForumbtnname())) {
                    sendPostBtn.setText(data.getForumbtnname());
                }
                String titleText = model.getForumname();
                forumName.setText("#" + titleText + "#");

                String desText = model.getForumdes();
                if (!TextUtils.isEmpty(desText)) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(desText);
                } else {
                    description.setVisibility(View.GONE);
                }

                String img = model.getForumico();
                if (!TextUtils.isEmpty(img)) {
                    forumImage.setVisibility(View.VISIBLE);
                    // The same 3/8-of-width height as in initViews is set again before loading,
                    // because the image may have been hidden earlier.
                    forumImage.getLayoutParams().height = getScreenWidth() * 3 / 8;
                    HMImageLoader.loadCenterCrop(img, forumImage);

                } else {
                    forumImage.setVisibility(View.GONE);
                }

                // Counter line in the form "<views>参与   <replies>讨论" (participants, discussions),
                // each count passed through formatNum.
                tagViewNumTv.setText(formatNum(String.valueOf(model.getTotalviews())) + "参与   " + formatNum(String.valueOf(model.getTotalreplies())) + "讨论");
            }
        }
    }

    /*************************************************************************/
    /***********************
     * 添加收藏
     **************************/
    class SaveFavoriteAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... param) {
            // With no user name it calls userLogin and returns null, which onPostExecute turns
            // into the default network-error toast.
            if (UserManager.sharedUserManager(getApplicationContext()).getUserName() == null
                    || UserManager.sharedUserManager(getApplicationContext())
                    .getUserName().equals("")) {
                userLogin();
                return null;
            }
            Map<String, String> map = new HashMap<>();
            map.put("c", "user");
            map.put("m", "tagsstore");
            map.put("uid", UserManager.sharedUserManager(getApplicationContext()).getUid());
            map.put("tagname", tagName);
            map.put("tagid", tagid);
            if (tagcls != null && !"".equals(tagcls))
                map.put("tagcls", tagcls);

            String result = HttpQuery.httpGetQuery("bbs.example/v730",
                    "mapi.php", map);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Message order: code "1" saves the tag locally and reports success, "977" means
            // already saved, and otherwise a non-blank server msg replaces the default
            // network-error text.
            String message = "网络异常，请稍后再试";
            if (result != null && !"".equals(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("msg");
                    if (code != null && "1".equals(code)) {
                        message = "收藏成功";
                        mDBService.saveTag(mUserManager.getUid(), tagid);
                    } else if (code != null && "977".equals(code)) {
                        message = "您已经收藏过了";
                    } else if (msg != null && !"".equals(msg.trim())) {
                        message = msg;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showToast(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The share link carries the tag name, and each branch below appends tagcls when it is
        // non-empty.
        String url = "https://html-expand.example/index.php?m=Tags&a=taglistnew&tagname=" + tagName;

        String tag = "掌上天津话题";
        // message.obj carries the share thumbnail bitmap; message.what selects the target.
        Bitmap bitmap = (Bitmap) message.obj;
        // Nothing is shared until a list result has set model, since the description and counts
        // come from it.
        if (model == null)
            return;
        String des = model.getForumdes();
        String content = tag + "\"" + tagName + "\"" + "有" + formatNum(String.valueOf(model.getTotalreplies())) + "讨论  |  " + formatNum(String.valueOf(model.getTotalviews())) + "围观";
        switch (message.what) {
            case 0://微信朋友圈
                if (tagcls != null && !"".equals(tagcls))
                    url += "&tagcls=" + tagcls;
                // The description is cut to its first 50 characters; for example, a 120-character
                // text keeps characters 0 to 49, and a null or empty one gives "".
                shareToWeixinFriends(BBSTagListActivity.this, (des == null || "".equals(des)) ? "" : (des.length() > 50 ? des.substring(0, 50) : des), url, content, bitmap);
                break;
            case 1://微信好友
                if (tagcls != null && !"".equals(tagcls))
                    url += "&tagcls=" + tagcls;
                shareToWeixin(BBSTagListActivity.this, (des == null || "".equals(des)) ? "" : (des.length() > 50 ? des.substring(0, 50) : des), url, content, bitmap);
                break;

            case 2://新浪微博
                if (tagcls != null && !"".equals(tagcls))
                    url += "&tagcls=" + tagcls;

                // The Weibo share gets the summary text with the link appended and no image.
                shareToSinaWeiBo(content + url, null);
                break;
        }

    }

    private void initBanner() {
        // Item width is the screen minus 32dp. Height is 160/690 of the screen width; for example,
        // 1080 px gives 172800 / 690 = 250 px by integer division.
        final int width = getScreenWidth() - dp2px(32);
        final int height = (getScreenWidth() * 160) / 690;

        ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
        // The banner is 24dp taller than the item image to fit the 12dp top and bottom padding set
        // on each item.
        params.height = height + dp2px(24);
        mBannerView.setLayoutParams(params);
        mBannerView.setAdapter(new BGABanner.Adapter<ImageView, InfoMainListItemDto>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                itemView.setPadding(dp2px(16), dp2px(12), dp2px(16), dp2px(12));
                GlideApp.with(getApplicationContext())
                        .load(model.getPic())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(itemView);
            }
        });

        mBannerView.setDelegate(new BGABanner.Delegate<ImageView, InfoMainListItemDto>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable InfoMainListItemDto model, int position) {
                // A click opens the ad's app URL only when the item has a model.
                if (model != null) {
                    jumpToActivity(model.getAppUrl());
                }
            }
        });
    }

    /**
     * 显示或隐藏更多菜单
     *
     * @param v
     */
    @Override
    public void rightAction(View v) {
        // Does nothing before the first list result, which is what makes shareClick and the
        // favourite actions able to rely on model and tagid.
        if (model == null) {
            return;
        }
        if (ly_popmenu.getVisibility() == View.GONE) {
            ly_popmenu.setVisibility(View.VISIBLE);
            TextView temp = (TextView) findViewById(R.id.bbs_tv_favorite);
            // On opening, the label comes from the local database: "取消收藏" (remove favourite) when
            // saved, otherwise "收藏".
            if (mDBService.isTagSaved(getUserManager().getUid(), tagid)) {
                temp.setText("取消收藏");
            } else {
                temp.setText("收藏");
            }
        } else {
            ly_popmenu.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only to a logged-in user. If the tag saved by onNewIntent matches, the normal upload
     * receiver is attached. Otherwise the cached PostVideoParams are parsed, and if they belong to
     * this tag an error-state receiver is attached with them. Every other case hides the progress
     * view. The tag field set here is what onDestroy compares.
     */
    private void registerReceiver() {
        if (uploadView != null) {
            if (Utils.getUserManager().isLogin()) {
                tag = XmlUtil.getString("tagName");
                if (TextUtils.isEmpty(tag) || !TextUtils.equals(tag, tagName)) {
                    String path = StringUtil.getDataFromCache("PostVideoParams");
                    PostVideoParamsBean bean = StringUtil.JsonParseObject(path, PostVideoParamsBean.class);
                    if (bean != null) {
                        tag = bean.getMap().get("tagName");
                        if (tagName.equals(tag)) {
                            UploadReceiver.registerUploadReceiverError(bean, uploadView, mContentRecycler, mRefresh);
                        } else {
                            uploadView.setVisibility(View.GONE);
                        }
                    } else {
                        uploadView.setVisibility(View.GONE);
                    }
                } else {
                    UploadReceiver.registerUploadReceiver(uploadView, mContentRecycler, mRefresh);
                }
            } else {
                uploadView.setVisibility(View.GONE);
            }
        }
    }
}
