/*
 * Runs the search screen. A keyword submitted from the keyboard or a history chip starts a new
 * search whose response fills two sections, city news and posts. Load-more fetches further post
 * pages for the same keyword. searchWithKeyword() handles every request: it resets the screen for
 * a new search and sends the encoded keyword, plus on load-more the cursor that setData() stored
 * from the previous response. Recent keywords are read in initInject(), shown as chips and saved
 * after each completed request.
 */
package com.almefen.view.rebuild.ui.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.almerex.util.ContentDecoder;
import com.almefen.service.DBService;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.ObjectObserver;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.net.HMRetrofitTool;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.aty.AddListCommentActivity;
import com.almefen.view.rebuild.ui.aty.CityNewsListActivity;
import com.almefen.view.rebuild.utils.StringUtil;
import com.almefen.view.rebuild.utils.ViewClickUtil;
import com.almefen.widget.ClearEditText;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * @description: 搜索页
 **/
public class SearchActivity extends BasePostDetailActivity {

    private SmartRefreshLayout mRefreshView;
    private NestedScrollView mScrollView;
    private View mUsersView;
    private View mNewsView;
    private View mNotFoundView;
    private RecyclerView mNewsRecycler;
    private RecyclerView mUsersRecycler;

    private View mCloseView;

    private ClearEditText mInputView;
    private View mHistoryView;
    private View mHistoryTitle;

    private QMUIFloatLayout mFloatView;

    /**
     * Paging cursor from the last successful response. It is sent as pagedata on load-more.
     */
    private String mPageData;

    /**
     * Keyword of the last submitted search; load-more pages continue this search.
     */
    private String mSearchKeyword;

    private BBSListAdapter cityNewsAdapter;

    private BBSListAdapter snsAdapter;

    /**
     * Search history with the newest keyword first. It can grow past ten entries in memory, but
     * only the first ten are saved.
     */
    private List<String> mHistoryList = new ArrayList<>();

    private TextView mNewsHeaderTv;
    private TextView mUsersHeaderTv;

    @Override
    protected void initViews() {
        super.initViews();
        mRefreshView = findViewById(R.id.sns_search_refresh);
        mScrollView = findViewById(R.id.sns_search_scroll);
        mNewsView = findViewById(R.id.sns_search_news_view);
        mUsersView = findViewById(R.id.sns_search_users_view);

        mNewsRecycler = findViewById(R.id.sns_search_news_recycler);
        mUsersRecycler = findViewById(R.id.sns_search_users_recycler);

        mInputView = findViewById(R.id.sns_search_input);
        mCloseView = findViewById(R.id.sns_search_close);
        mHistoryView = findViewById(R.id.sns_search_history);
        mHistoryTitle = findViewById(R.id.sns_search_history_tv);

        mNewsHeaderTv = findViewById(R.id.sns_search_news_header_tv);
        mUsersHeaderTv = findViewById(R.id.sns_search_users_header_tv);

        mFloatView = findViewById(R.id.sns_search_float_view);

        mNotFoundView = findViewById(R.id.sns_search_not_found);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_activity_search);

        // initViews() fills the view fields that initEvents() then uses, so it must run first.
        initViews();
        initEvents();
    }

    @Override
    protected void initInject() {
        super.initInject();

        // The saved JSON array of keywords is added to the in-memory list.
        List<String> list = StringUtil.JsonParseArray(DBService.getSharedDBService(this).getConfigItem("search_input_history"), String.class);
        mHistoryList.addAll(list);
    }

    private void addFloatTextView() {

        mFloatView.removeAllViews();

        // Duplicates are removed and the first-seen order is kept, so [a, b, a] becomes [a, b].
        // Then one chip is built for each entry.
        LinkedHashSet<String> historyList = new LinkedHashSet<String>(mHistoryList);
        mHistoryList.clear();
        mHistoryList.addAll(historyList);

        for (String str : mHistoryList) {
            TextView view = new TextView(this);
            view.setBackgroundResource(R.drawable.selector_press_bg_round_gray);
            view.setMinWidth(dp2px(70));
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
            view.setTextSize(12);
            view.setText(str);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (ViewClickUtil.isDoubleClick(1500)) {
                        return;
                    }

                    CharSequence text = ((TextView) v).getText();
                    mInputView.setText(text);
                    mInputView.setSelection(text.length());
                    // The chip starts a new search, so searchWithKeyword() drops the mPageData
                    // argument and begins from the first page.
                    searchWithKeyword(text.toString(), mPageData, false);
                }
            });
            mFloatView.addView(view);
        }
    }

    /**
     * The news adapter loses both its header and its footer, the posts adapter only its header.
     * Any exception is printed and ignored.
     */
    private void clear() {

        try {
            mNewsRecycler.removeAllViews();
            cityNewsAdapter.replaceAll(new ArrayList<PostDetailModel>());
            cityNewsAdapter.removeHeaderView();
            cityNewsAdapter.removeFooterView();
            mNewsView.setVisibility(View.GONE);

            mUsersRecycler.removeAllViews();
            snsAdapter.replaceAll(new ArrayList<PostDetailModel>());
            snsAdapter.removeHeaderView();
            mUsersView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to both adapters together with a position remembered when the screen was
        // opened. The posts adapter gets userClick, which the comment delegate sets.
        if (cityNewsAdapter != null) {
            cityNewsAdapter.onActivityResult(requestCode, resultCode, data, cityClick);
        }

        if (snsAdapter != null) {
            snsAdapter.onActivityResult(requestCode, resultCode, data, userClick);
        }
    }

    private int cityClick = -1;

    private int userClick = -1;

    @Override
    protected void initEvents() {
        super.initEvents();
        mCloseView.setOnClickListener(view -> finish());

        QMUIKeyboardHelper.showKeyboard(mInputView, 500);

        // Clearing the input returns to the history view: results are emptied, the chips are
        // rebuilt and the not-found view is hidden.
        mInputView.setOnClearListener(() -> {
            clear();
            showHistories();
            mNotFoundView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        });
        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed. Other actions return false and
                // keep their default handling. Input that is blank after trimming only shows a
                // toast.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:

                        String keyword = mInputView.getText().toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            searchWithKeyword(keyword, null, false);
                        } else {
                            showToast("请先输入点内容");
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });


        showHistories();

        // Tapping the history title wipes the history both in memory and in the saved config item.
        mHistoryTitle.setOnClickListener(view -> {
            mHistoryView.setVisibility(View.GONE);
            mHistoryList.clear();
            mDBService.removeConfigItem("search_input_history");
            mFloatView.removeAllViews();
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mNewsRecycler.setLayoutManager(manager);
        cityNewsAdapter = new BBSListAdapter(this);
        cityNewsAdapter.onAttachedToRecyclerView(mNewsRecycler);
        mNewsRecycler.setAdapter(cityNewsAdapter);

        // Item change animations run with zero duration.
        mNewsRecycler.getItemAnimator().setChangeDuration(0);

        // With nested scrolling off, both lists scroll as part of the enclosing NestedScrollView
        // and not on their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNewsRecycler.setNestedScrollingEnabled(false);
        }

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mUsersRecycler.setLayoutManager(manager1);
        snsAdapter = new BBSListAdapter(this);
        snsAdapter.onAttachedToRecyclerView(mUsersRecycler);
        mUsersRecycler.setAdapter(snsAdapter);

        mUsersRecycler.getItemAnimator().setChangeDuration(0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUsersRecycler.setNestedScrollingEnabled(false);
        }

        snsAdapter.setOnPraiseClickListener((view, position, model, tag) -> setPraiseAnimation(view, model.getPlist().getRealavatar(), tag));

        // Remembers the tapped position for onActivityResult() and opens the comment screen for a
        // result under request code 1342.
        snsAdapter.setDelegate((userClick, model) -> {
            this.userClick = userClick;
            AddListCommentActivity.startForResult(SearchActivity.this, 1342, model);
        });

        snsAdapter.setShareDelegate(new BBSListAdapter.ShareDelegate() {
            @Override
            public void onShareClick(int position, PostDetailModel mDetailModel) {
                SearchActivity.this.mDetailModel = mDetailModel;
                showSharePopupWindow(mDetailModel.getShareimg(), true);
            }
        });

        // Pull-to-refresh does nothing here; only load-more is handled. Load-more uses the
        // keyword of the last submitted search, not text edited without submitting.
        mRefreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                String keyword = mSearchKeyword;
                searchWithKeyword(keyword, mPageData, true);
            }
        });
    }

    /**
     * Starts a new search when isLoadMore is false and otherwise fetches the next page for
     * keyword, with sinceId as the cursor. An empty keyword stops with a toast. This includes a
     * load-more before any search, while mSearchKeyword is still null.
     */
    private void searchWithKeyword(final String keyword, String sinceId, final boolean isLoadMore) {

        if (TextUtils.isEmpty(keyword)) {
            showToast("请先输入点内容");
            return;
        }

        // A new search records its keyword for later load-more, drops any cursor passed in,
        // re-enables load-more, scrolls to the top and empties the previous results.
        if (!isLoadMore) {
            showLoading();
            mSearchKeyword = keyword;

            mHistoryView.setVisibility(View.GONE);
            sinceId = null;
            mRefreshView.setEnableLoadMore(true);
            mScrollView.scrollTo(0, 0);
            clear();
        }

        Map<String, String> map = new HashMap<>();

        try {
            // If ContentDecoder.encode throws, the request is sent without "seaword".
            map.put("seaword", ContentDecoder.encode(keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cursor goes only with load-more, and only when it is non-empty.
        if (isLoadMore && !TextUtils.isEmpty(sinceId)) {
            map.put("pagedata", sinceId);
        }

        // New searches and load-more use different endpoints, and both responses are parsed as a
        // SearchBean.
        HMRetrofitTool.getInstance().<ApiResult<SearchBean>>_post(this, "http://search.example/v740" + (isLoadMore ? "/searchDataBySeaword" : "/searchListBySeaword"), new TypeReference<ApiResult<SearchBean>>() {
        }.getType(), map, null, false).subscribe(new ObjectObserver<ApiResult<SearchBean>>() {

            @Override
            public void onComplete() {
                super.onComplete();

                if (mRefreshView != null) {
                    mRefreshView.finishLoadMore();
                }
                hideDialog();

                // The keyword is pushed to the front on every completion, load-more included.
                // An existing equal entry is removed first, so the keyword appears only once.
                mHistoryList.remove(keyword);
                mHistoryList.add(0, keyword);

                // keep at most 10 history entries
                List<String> dataList = new ArrayList<>();
                // For example, with 12 entries in memory the first 10 are saved, while the
                // in-memory list keeps all 12.
                if (mHistoryList.size() > 10) {
                    dataList.addAll(mHistoryList.subList(0, 10));
                } else {
                    dataList.addAll(mHistoryList);
                }

                mDBService.addConfigItem("search_input_history", StringUtil.toJSONString(dataList));
            }

            @Override
            protected void next(ApiResult<SearchBean> result) {

                SearchBean plate = result.getData();
                // Every successful response goes through setData(), which appends the posts and
                // replaces the city news.
                if (result.isSuccess()) {

                    setData(plate);
                } else if (!isLoadMore) {
                    // A failed new search clears the lists; a failed load-more keeps loaded pages.
                    clear();
                }

                try {
                    mRefreshView.finishLoadMore(result.isSuccess());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Load-more stays enabled only while the page had posts and a non-empty
                    // cursor. For example, 5 posts with an empty pageData turn it off. Any
                    // exception is printed, and the previous load-more setting stays.
                    mRefreshView.setEnableLoadMore(!plate.getList().isEmpty() && !TextUtils.isEmpty(plate.getPageData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(SearchBean plate) {

        // A null body clears both sections and leaves mPageData and the not-found view unchanged.
        if (plate == null) {
            clear();
            return;
        }

        // The cursor is stored first, so the next load-more continues from this page.
        mPageData = plate.getPageData();

        try {
            // Headers and footer text use the current input text, which can differ from
            // mSearchKeyword if the text was edited after submitting.
            String str = mInputView.getText().toString();

            mUsersHeaderTv.setText(str + "最新动态");
            mNewsHeaderTv.setText(str + "最新资讯");

            // City news is replaced on every response, but an empty or missing list keeps what is
            // already shown.
            List<PostDetailModel> cityList = plate.getCityList();
            if (cityList != null && !cityList.isEmpty()) {
                cityNewsAdapter.replaceAll(cityList);
                mNewsView.setVisibility(View.VISIBLE);
            }

            List<PostDetailModel> list = plate.getList();
            if (list != null && !list.isEmpty()) {
                // Posts are appended. A new search has already cleared them, so its first page
                // starts from an empty list.
                snsAdapter.addAll(list);
                if (plate.isCityListState()) {
                    View view = View.inflate(this, R.layout.sns_search_news_footer, null);
                    TextView textView = view.findViewById(R.id.sns_search_news_footer_tv);

                    textView.setText(String.format("查看关于“%s”更多资讯", str));

                    // The link opens CityNewsListActivity with the input text at tap time as
                    // keyword, and that screen encodes it into seaword.
                    view.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();

                        bundle.putString("keyword", mInputView.getText().toString());

                        CityNewsListActivity.start(SearchActivity.this, bundle);
                    });

                    // Only one footer is kept: any earlier one is removed before the new one is
                    // added.
                    if (cityNewsAdapter.hasFooterView()) {
                        cityNewsAdapter.removeFooterView();
                    }
                    cityNewsAdapter.addFooterView(view);
                }
                mUsersView.setVisibility(View.VISIBLE);
            }

            // Sections whose adapter is empty are hidden again. The not-found view takes the
            // scroll view's place only when both are empty.
            if (cityNewsAdapter.isEmpty()) {
                mNewsView.setVisibility(View.GONE);
            }

            if (snsAdapter.isEmpty()) {
                mUsersView.setVisibility(View.GONE);
            }

            if (cityNewsAdapter.isEmpty() && snsAdapter.isEmpty()) {
                mNotFoundView.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            } else {
                mNotFoundView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHistories() {
        // Chips are rebuilt only when there is history; otherwise the history area is hidden.
        if (mHistoryList.isEmpty()) {
            mHistoryView.setVisibility(View.GONE);
        } else {
            mHistoryView.setVisibility(View.VISIBLE);
            addFloatTextView();
        }

    }
}
