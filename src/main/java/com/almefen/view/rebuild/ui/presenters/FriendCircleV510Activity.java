/*
 * Shows a paged feed of posts for the signed-in user under a header with their cover image, avatar
 * and name. initViews finds the views and inflates the header. initUi sizes the header and wires
 * the RecyclerView to BBSListAdapter, initEvents attaches click and pull listeners, and both use
 * views that initViews assigns, so it must run before them. getData loads the profile and the
 * first page, and each refresh or load-more runs a FriendCircleListAsyncTask whose onPostExecute
 * ends the SmartRefreshLayout state, fills the adapter and toggles the empty-state view.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.almefen.core.ui.HYHYUIImageView;
import com.almefen.util.HttpQuery;
import com.almefen.view.R;
import com.almefen.view.base.DipValue;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.model.PostModel;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;
import app.http.ApiResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class FriendCircleV510Activity extends BaseBBSListActivity {

    /**
     * Request code used when onClickFaTie opens the post editor for a result.
     */
    private static final int REQUEST_CODE_CREATE = 1001;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecycler;
    private HYHYUIImageView backgroundImage;
    private TextView nickNameTv;
    private HYHYUIImageView userIcon;
    private BBSListAdapter mAdapter;
    private View headerView;
    /**
     * Null until getUserInfo succeeds, which is why the avatar click checks it before use.
     */
    private UserModel mUserModel;
    /**
     * Set only from the loaded profile; it stays null or empty when there is no custom cover, and
     * then the cover click does nothing.
     */
    private String backgroundUrl;
    private View noDataView;

    /**
     * Refresh (status 0) clears the no-more-data flag first so pull-up works again after an
     * earlier load hit the end, then requests without a cursor.
     */
    private void onRefreshData() {
        mRefresh.setNoMoreData(false);
        new FriendCircleListAsyncTask(0).execute();
    }

    /**
     * Load-more (status 1) sends the pagedata cursor saved from the previous parsed response.
     */
    private void onLoadData() {
        new FriendCircleListAsyncTask(1).execute();
    }

    private void getUserInfo() {
        // A failure is only logged, so the header keeps its empty views and the click guards keep
        // it from using a missing profile.
        UserModel.getUserInfo(this, getUserManager().getUid(), new ResultBack<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                mUserModel = userModel;
                setUserInfo();
            }
            @Override
            public void onFailure(int code, String errMsg) {
                Logger.d(String.format("code=%1s, msg=%2s",code,errMsg));
            }
        });
    }

    private void setUserInfo() {
        // An empty homeimg falls back to the bundled psbanner drawable; a URL is loaded
        // center-cropped.
        backgroundUrl = mUserModel.getHomeimg();
        if (TextUtils.isEmpty(backgroundUrl)) {
            HMImageLoader.load(R.drawable.psbanner, backgroundImage);
        } else {
            HMImageLoader.loadCenterCrop(backgroundUrl, backgroundImage);
        }
        HMImageLoader.loadCircle(mUserModel.getRealavatar(), userIcon);
        nickNameTv.setText(mUserModel.getUsername());
    }

    @Override
    protected void getData() {
        // The profile and the first feed page are requested independently; neither waits for the
        // other.
        getUserInfo();
        onRefreshData();
    }

    @Override
    protected void initEvents() {
        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(backgroundUrl)) {
                    HMImageLoader.toPreviewImage(FriendCircleV510Activity.this, backgroundUrl);
                }
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile page only once a profile with both uid and username has
                // loaded.
                if (mUserModel != null && !TextUtils.isEmpty(mUserModel.getUid()) && !TextUtils.isEmpty(mUserModel.getUsername()))
                    UserInfoCenterActivity.start(FriendCircleV510Activity.this, mUserModel.getUid(), mUserModel.getUsername());
            }
        });
        // Pull-down fetches a fresh first page and pull-up fetches the next page through the saved
        // cursor.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }

    @Override
    protected void initInject() {
        super.initInject();
    }

    @Override
    protected void initUi() {
        headerView.setBackgroundColor(Color.WHITE);
        ViewGroup.LayoutParams lp = backgroundImage.getLayoutParams();
        // The cover is full screen width and half as tall, with integer division: a 1080 wide
        // screen gives a 540 high image, and 1081 also gives 540.
        int size = (int) DipValue.screen_width;
        int bgSize = size / 2;
        lp.height = bgSize;
        lp.width = size;
        backgroundImage.setLayoutParams(lp);
        // Posted so it runs after layout, when headerView has a real height; the empty-state view
        // gets a top margin of that height plus one so it starts below the header.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) noDataView.getLayoutParams();
                fl.setMargins(0, headerView.getHeight() + 1, 0, 0);
                noDataView.requestLayout();
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(mLayoutManager);

        mAdapter = new BBSListAdapter(this);
        mAdapter.deleteItemFromList(this);
        mAdapter.onAttachedToRecyclerView(mRecycler);
        // The header inflated in initViews becomes part of the adapter, so it scrolls together
        // with the posts.
        mAdapter.addHeaderView(headerView);
        mRecycler.setAdapter(mAdapter);
        closeDefaultAnimator(mRecycler);
    }

    @Override
    protected void initViews() {
        TextView tvItemTitle = (TextView) this.findViewById(R.id.tvItemTitle);
        tvItemTitle.setText("好友圈");
        // Tapping the title scrolls the list to position 0 with no offset.
        tvItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        mRefresh = (SmartRefreshLayout) findViewById(R.id.friend_circle_refresh);
        mRecycler = (RecyclerView) findViewById(R.id.friend_circle_recycler);
        noDataView = findViewById(R.id.friend_circle_no_data);

        // Inflated without a parent because initUi attaches it through mAdapter.addHeaderView; the
        // cover, name and avatar views are looked up inside it, not in the activity layout.
        headerView = getLayoutInflater().inflate(R.layout.friendcirclehead, null);
        backgroundImage = (HYHYUIImageView) headerView.findViewById(R.id.friendcircle);
        nickNameTv = (TextView) headerView.findViewById(R.id.tv_nickname);
        userIcon = (HYHYUIImageView) headerView.findViewById(R.id.avatar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to updateModel together with the
        // adapter.
        updateModel(data, requestCode, mAdapter);
    }

    public void onClickFaTie(View view) {
        // A user who is not signed in goes to the login flow; otherwise the editor opens for a
        // result so its outcome comes back through onActivityResult.
        if (!isLogin()) {
            userLogin();
        } else {
            SendPost510Activity.startForResult(this, 0, REQUEST_CODE_CREATE);
        }
    }

    /**
     * Paging cursor shared by all FriendCircleListAsyncTask instances: written whenever a response
     * parses with a data object, on refresh or load-more, and read only by load-more requests.
     */
    private String pagedata;

    class FriendCircleListAsyncTask extends AsyncTask<String, String, String> {

        /**
         * 0 means refresh and 1 means load-more; it decides whether pagedata is sent and which
         * SmartRefreshLayout finish call is made.
         */
        private int _status = 0;

        public FriendCircleListAsyncTask(int status) {
            super();
            _status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception from the request is logged and null is returned, which onPostExecute
            // handles like an empty response.
            String result = null;
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("c", "credit");
            parmas.put("m", "friendcircle");
            parmas.put("uid", getUserManager().getUid());
            if (_status == 1) {
                parmas.put("pagedata", pagedata);
            }
            try {
                result = HttpQuery.httpGetQuery("bbs.portal.example/v730", "mapi.php", parmas);
            } catch (Exception e) {
                Log.e("error", e.getMessage(), e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty body or a parse failure leaves temArticles null and ends the current pull
            // as failed; a parsed list ends it as successful.
            if (!TextUtils.isEmpty(result)) {
                List<PostDetailModel> temArticles = null;
                try {
                    Type type = new TypeReference<ApiResult<PostModel.ListBean>>() {
                    }.getType();
                    ApiResult<PostModel.ListBean> apiResult = StringUtil.JsonParseObject(result, type);
                    if (apiResult != null) {
                        PostModel.ListBean models = apiResult.getData();
                        if (models != null) {
                            pagedata = models.getPageData();
                            temArticles = models.getList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temArticles == null) {
                    //请求失败，加载请求上一页失败
                    if (_status == 0) {
                        mRefresh.finishRefresh(false);
                    } else {
                        mRefresh.finishLoadMore(false);
                    }
                } else {
                    // A successful refresh with zero items keeps the old rows because replaceAll
                    // only runs for a non-empty list; an empty load-more marks that no more data
                    // exists so further pull-ups stop.
                    if (_status == 0) {
                        mRefresh.finishRefresh();
                        if (temArticles.size() > 0) {
                            mAdapter.replaceAll(temArticles);
                        }
                    } else {
                        if (temArticles.size() == 0) {
                            mRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefresh.finishLoadMore();
                            mAdapter.addAll(temArticles);
                        }
                    }
                }
            } else {
                //请求失败，加载请求上一页失败
                if (_status == 0) {
                    mRefresh.finishRefresh(false);
                } else {
                    mRefresh.finishLoadMore(false);
                }
            }
            // The empty-state view depends only on how many items the adapter holds after this
            // response, so a failed refresh over existing rows leaves it hidden.
            if (mAdapter.getData().size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base title bar; the title shown is the tvItemTitle view from this layout,
        // which initViews sets up.
        setHiddenTitleBar(true);
        setBaseContentView(R.layout.activity_friend_circle_v510);
    }
}
